/*
 * A translucent OpenGL surface drawn above other views. It asks for an ES 2 context when the
 * device reports support, with 8-bit RGBA and a 16-bit depth buffer. setRenderer keeps the
 * renderer as a StickerRenderer after handing it to GLSurfaceView. Touch events go straight to the
 * base class.
 */
package com.renmeria.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.renmeria.gl.StickerRenderer;

public class StickerGLView extends GLSurfaceView {

    /**
     * A boxed Boolean, so setInteractive can also store null.
     */
    private Boolean interactive = false;
    private StickerRenderer renderer;

    public StickerGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated from XML: the same GL context and translucent surface as below.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion packs the major version in its upper 16 bits, so 0x20000 means ES 2.0.
        if (am != null && am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000) {
            setEGLContextClientVersion(2);
        }
        // On top of the window and with a translucent format, the surface lets content behind it
        // show where the GL output is transparent.
        setZOrderOnTop(true);
        // Red, green, blue and alpha at 8 bits each, a 16-bit depth buffer, no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public StickerGLView(Context context) {
        super(context);
        // This constructor needs an Activity context.
        ActivityManager am = (ActivityManager)((Activity)context).getSystemService(Context.ACTIVITY_SERVICE);

        if (am != null)
        {
            ConfigurationInfo infos = am.getDeviceConfigurationInfo();
            if (infos.reqGlEsVersion >= 0x20000)
            {
                setEGLContextClientVersion(2);
            }
        }

        setZOrderOnTop(true);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public final void setInteractive(Boolean value) {
        interactive = value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Adds nothing to the base behaviour, so touches are not passed to the renderer here.
        return super.onTouchEvent(event);
    }

    @Override
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        super.setRenderer(renderer);

        // The cast runs after super.setRenderer has taken the renderer; any type other than
        // StickerRenderer throws ClassCastException.
        this.renderer = (StickerRenderer) renderer;
    }

}
