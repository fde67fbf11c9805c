/*
 * A GLSurfaceView set up as a translucent overlay. Each constructor requests an OpenGL ES 2.0
 * context when the device reports support, places the surface above the window, and picks an
 * RGBA8888 config with a 16-bit depth buffer. setRenderer installs the renderer and also keeps it
 * as a StickerRenderer, and touches get the default handling.
 */
package com.belsanor.renmeria.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.renmeria.gl.StickerRenderer;

public class StickerGLView extends GLSurfaceView {

	private StickerRenderer renderer;
	private Boolean interactive = false;

	public StickerGLView (Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated from XML: the same GL context and translucent surface as below.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null && am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000) {
			setEGLContextClientVersion(2);
		}
		setZOrderOnTop(true);
		// Eight bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil;
		// the alpha channel is what lets the translucent format show through.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}
	
	public StickerGLView(Context context) {
		super(context);

        // The context must be an Activity here, otherwise the cast throws ClassCastException.
        ActivityManager am = (ActivityManager)((Activity)context).getSystemService(Context.ACTIVITY_SERVICE);

        // Use OpenGL ES 2.0 when the device supports it (the major version is in the upper 16 bits)
        if (am != null && am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000) {
            setEGLContextClientVersion(2);
        }
        
		setZOrderOnTop(true);
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}

	public final void setInteractive(Boolean interactive) {
		this.interactive = interactive;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setRenderer(Renderer renderer) {
		super.setRenderer(renderer);
		// Only a StickerRenderer is accepted; any other Renderer type throws ClassCastException
		// after super has already installed it.
		this.renderer = (StickerRenderer) renderer;
	}


}
