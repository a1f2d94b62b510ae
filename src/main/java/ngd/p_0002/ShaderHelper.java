/*
 * Turns GLSL source into a compiled shader handle, and two such handles into a linked program
 * handle, checking GL's status after each step. compileShader's results are what
 * createAndLinkProgram attaches. Any failure deletes the half-built object and throws with GL's
 * info log, so a handle that is returned is nonzero and has passed its check.
 */
package ngd.p_0002;

import android.opengl.GLES20;

/**
 * Compiles shaders and links them into programs. A failed compile or link throws with GL's info
 * log.
 */
public class ShaderHelper {

	public static int compileShader(final int shaderType, final String shaderSource) {
		final int shaderHandle = GLES20.glCreateShader(shaderType);

		// glCreateShader returns 0 when no shader can be made, for example for an invalid type;
		// that case skips to the throw at the end.
		if (shaderHandle != 0) {
			GLES20.glShaderSource(shaderHandle, shaderSource);
			GLES20.glCompileShader(shaderHandle);

			final int[] compileStatus = new int[1];
			GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

			if (compileStatus[0] == 0) {
				// The log is read before the delete, since the handle is gone afterwards.
				final String log = GLES20.glGetShaderInfoLog(shaderHandle);
				GLES20.glDeleteShader(shaderHandle);
				throw new RuntimeException("Error compiling shader: " + log);
			}
			return shaderHandle;
		}

		throw new RuntimeException("Error creating shader.");
	}

	/**
	 * Each attribute name is bound to its index in the array before linking.
	 */
	public static int createAndLinkProgram(final int vertexShaderHandle, final int fragmentShaderHandle,
			final String[] attributes) {
		final int programHandle = GLES20.glCreateProgram();

		if (programHandle != 0) {
			GLES20.glAttachShader(programHandle, vertexShaderHandle);
			GLES20.glAttachShader(programHandle, fragmentShaderHandle);

			// Binding only takes effect at the next link, so it must come before glLinkProgram; a
			// two-name array puts the names at locations 0 and 1.
			if (attributes != null) {
				for (int i = 0; i < attributes.length; i++) {
					GLES20.glBindAttribLocation(programHandle, i, attributes[i]);
				}
			}

			GLES20.glLinkProgram(programHandle);

			final int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);

			// A zero link status means the shaders did not fit together; the program is deleted so
			// no half-linked handle is left behind.
			if (linkStatus[0] == 0) {
				final String log = GLES20.glGetProgramInfoLog(programHandle);
				GLES20.glDeleteProgram(programHandle);
				throw new RuntimeException("Error linking program: " + log);
			}
			return programHandle;
		}

		throw new RuntimeException("Error creating program.");
	}
}
