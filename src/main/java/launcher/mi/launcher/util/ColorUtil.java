/*
 * Colour math on packed ARGB ints. It computes the contrast ratio of a colour against the fixed
 * opaque background 0xFF303030, first compositing a translucent foreground over it, and converts
 * sRGB to CIE XYZ, to Lab, and back. luminance and labToRgb share one double[3] scratch buffer per
 * thread to avoid allocation, while rgbToLab writes into the caller's array.
 */
package launcher.mi.launcher.util;

import android.graphics.Color;

public final class ColorUtil {
    /**
     * Each thread lazily gets its own double[3]; its contents are overwritten by the next
     * luminance or labToRgb call on that thread.
     */
    private static final ThreadLocal threadBuffer = new ThreadLocal();

    /**
     * Returns (lighter + 0.05) / (darker + 0.05), from 1 up to 21. For white, 1.05 over 0x303030's
     * luminance of about 0.0296 plus 0.05 gives about 13.2.
     */
    public static double contrastRatio(int foreground) {
        int background = 0xFF303030;
        // The background constant is opaque, so this check cannot throw as written.
        if (Color.alpha(background) != 255) {
            String bg = Integer.toHexString(background);
            throw new IllegalArgumentException((new StringBuilder()).append("background can not be translucent: #").append(bg).toString());
        }
        // Source-over compositing onto the background: with an opaque background the result alpha
        // a is always 255, for example fAlpha 128 gives 255 - 0*127/255 = 255.
        if (Color.alpha(foreground) < 255) {
            int fAlpha = Color.alpha(foreground);
            int bgAlpha = Color.alpha(background);
            int a = 255 - (255 - bgAlpha) * (255 - fAlpha) / 255;
            int r = blendChannel(Color.red(foreground), fAlpha,
                    Color.red(background), bgAlpha, a);
            int g = blendChannel(Color.green(foreground), fAlpha,
                    Color.green(background), bgAlpha, a);
            int b = blendChannel(Color.blue(foreground), fAlpha,
                    Color.blue(background), bgAlpha, a);
            foreground = Color.argb(a, r, g, b);
        }

        double luminance1 = luminance(foreground) + 0.05;
        double luminance2 = luminance(background) + 0.05;

        // Now return the lighter luminance divided by the darker luminance
        return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
    }

    /**
     * Returns the Y component of XYZ scaled from 0–100 down to 0–1, so white gives 1.0 and black
     * 0.0.
     */
    private static double luminance(int color) {
        double[] result = getThreadBuffer();
        rgbToXyz(Color.red(color), Color.green(color), Color.blue(color),
                result);
        return result[1] / 100;
    }

    /**
     * Cube root above the 0.008856 threshold and the linear segment below it, which keeps the Lab
     * curve continuous near zero.
     */
    private static double labTransform(double t) {
        if (t > 0.008856) {
            return Math.pow(t, 0.333333);
        } else {
            return (903.3 * t + 16.0) / 116.0;
        }
    }

    /**
     * Integer source-over blend of one channel, returning 0 when the result alpha is 0 to avoid
     * dividing by zero. For example, fg 255 at alpha 128 over bg 48 at alpha 255 with a 255 gives
     * (8323200 + 1554480) / 65025 = 151.
     */
    private static int blendChannel(int fg, int fgAlpha, int bg, int bgAlpha,
                                    int a) {
        if (a == 0) {
            return 0;
        } else {
            return (fg * 255 * fgAlpha + bg * bgAlpha * (255 - fgAlpha))
                    / (255 * a);
        }
    }

    /**
     * Channels are linearized with the sRGB gamma curve and multiplied by the sRGB-to-XYZ matrix,
     * scaled to 0–100. The Y weights sum to 1, so white gives Y = 100.
     */
    private static void rgbToXyz(int red, int green, int blue, double[] outXyz) {
        if (outXyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }
        double r = (double) red / 255.0;
        double g = (double) green / 255.0;
        double b = (double) blue / 255.0;
        r = r < 0.04045 ? r / 12.92 : Math.pow((r + 0.055) / 1.055, 2.4);
        g = g < 0.04045 ? g / 12.92 : Math.pow((g + 0.055) / 1.055, 2.4);
        b = b < 0.04045 ? b / 12.92 : Math.pow((b + 0.055) / 1.055, 2.4);
        outXyz[0] = 100 * (r * 0.4124 + g * 0.3576 + b * 0.1805);
        outXyz[1] = 100 * (r * 0.2126 + g * 0.7152 + b * 0.0722);
        outXyz[2] = 100 * (r * 0.0193 + g * 0.1192 + b * 0.9505);
    }

    /**
     * rgbToXyz already rejects arrays whose length is not 3, so the later length check is reached
     * only with valid arrays. XYZ is divided by the D65 white reference (95.047, 100, 108.883)
     * before the Lab transform, and L is clamped to at least 0.
     */
    public static void rgbToLab(int inRgb, double[] outLab) {
        rgbToXyz(Color.red(inRgb), Color.green(inRgb), Color.blue(inRgb), outLab);

        // convert XYZ to Lab
        double x = outLab[0];
        double y = outLab[1];
        double z = outLab[2];

        if (outLab.length != 3) {
            throw new IllegalArgumentException("outLab must have a length of 3.");
        }
        x = labTransform(x / 95.047);
        y = labTransform(y / 100.0);
        z = labTransform(z / 108.883);
        outLab[0] = Math.max(0, 116.0 * y - 16.0);
        outLab[1] = 500 * (x - y);
        outLab[2] = 200 * (y - z);
    }

    /**
     * The lazily created array is stored and fetched again, so each later call on the thread
     * returns the same instance.
     */
    private static double[] getThreadBuffer() {
        Object bufferObj = threadBuffer.get();
        if (bufferObj == null) {
            bufferObj = new double[3];
            threadBuffer.set(bufferObj);
            bufferObj = threadBuffer.get();
        }
        return (double[]) bufferObj;
    }

    /**
     * Reverses rgbToLab: Lab goes to XYZ in the thread buffer, then through the inverse matrix and
     * sRGB gamma. The L threshold 7.999625 equals 903.3 × 0.008856, matching the forward cutoff.
     * Out-of-gamut values are clamped per channel.
     */
    public static int labToRgb(double l, double a, double b) {
        double[] result = getThreadBuffer();
        double fy = (l + 16.0) / 116.0;
        double fx = a / 500.0 + fy;
        double fz = fy - b / 200.0;
        double fx3 = Math.pow(fx, 3);
        double xr = fx3 > 0.008856 ? fx3 : (116.0 * fx - 16.0) / 903.3;
        double yr = l > 7.999625 ? Math.pow(fy, 3) : l / 903.3;

        double fz3 = Math.pow(fz, 3);
        double zr = fz3 > 0.008856 ? fz3 : (116.0 * fz - 16.0) / 903.3;

        result[0] = xr * 95.047;
        result[1] = yr * 100.0;
        result[2] = zr * 108.883;

        // matrix multiplication
        // red channel
        double r = (3.2406 * result[0] + -1.5372 * result[1] + -0.4986 * result[2]) / 100;
        // green channel
        double g = (-0.9689 * result[0] + 1.8758 * result[1] + 0.0415 * result[2]) / 100;
        // blue channel
        double blue = (0.0557 * result[0] + -0.2040 * result[1] + 1.0570 * result[2]) / 100;
        // gamma correct
        r = r > 0.003131 ? 1.055 * Math.pow(r, 0.416667) - 0.055 : 12.92 * r;
        g = g > 0.003131 ? 1.055 * Math.pow(g, 0.416667) - 0.055 : 12.92 * g;
        blue = blue > 0.003131 ? 1.055 * Math.pow(blue, 0.416667) - 0.055 : 12.92 * blue;

        return Color.rgb(clampChannel((int) Math.round(r * 255)), clampChannel((int) Math.round(g * 255)), clampChannel((int) Math.round(blue * 255)));
    }

    /**
     * Keeps a rounded channel within 0–255, so -3 becomes 0 and 270 becomes 255.
     */
    private static int clampChannel(int n) {

        if (n < 0) {
            n = 0;
        } else if (n > 255) {
            n = 255;
        }
        return n;
    }

}
