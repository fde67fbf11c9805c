/*
 * A fixed set of named icon mask shapes. The constructor is private, so these constants are the
 * only instances, and toString returns each one's stored key.
 */
package launcher.mi.launcher.icon;

/**
 * The mask shapes an adaptive icon can be drawn in; sNone keeps the icon's own shape.
 */
public final class AdaptiveIconShape {
    public static final AdaptiveIconShape sNone = new AdaptiveIconShape("none");
    public static final AdaptiveIconShape SQUARE = new AdaptiveIconShape("square");
    public static final AdaptiveIconShape CIRCLE = new AdaptiveIconShape("circle");
    public static final AdaptiveIconShape SQUIRCLE = new AdaptiveIconShape("squircle");
    public static final AdaptiveIconShape ROUNDED_SQUARE = new AdaptiveIconShape("round_square");
    public static final AdaptiveIconShape TEARDROP = new AdaptiveIconShape("teardrop");
    /**
     * The key can differ from the field name: here it is "mi_square", and ROUNDED_SQUARE's is
     * "round_square". Code that matches shapes by string must use these keys.
     */
    public static final AdaptiveIconShape MI_SHAPE = new AdaptiveIconShape("mi_square");

    private final String name;

    private AdaptiveIconShape(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
