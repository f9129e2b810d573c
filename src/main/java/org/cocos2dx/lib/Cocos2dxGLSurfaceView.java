/*
 * Prepares an OpenGL ES 2 view and passes the engine's renderer straight to GLSurfaceView.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private Cocos2dxEditText mCocos2dxEditText;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		// This must come before setRenderer, because GLSurfaceView throws if the client version is
		// set after the renderer.
		setEGLContextClientVersion(2);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		setRenderer(renderer);
	}

	public void setCocos2dxEditText(Cocos2dxEditText editText) {
		mCocos2dxEditText = editText;
	}
}
