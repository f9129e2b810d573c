/*
 * GLSurfaceView calls these methods on its render thread. Creation does nothing, each size change
 * fits the viewport to the whole surface, and every frame is cleared.
 */
package org.cocos2dx.lib;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the native engine's renderer, which is not part of this project: it only clears
 * each frame.
 */
public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// glClearColor is never called, so the clear uses the GL default of zero in every channel.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	}
}
