/*
 * Clears the colour and depth buffers before a new frame is drawn.
 */
package ngd.p_0002;

import android.opengl.GLES20;

public class GLUtility {

	public static void clearScreen() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}
}
