/*
 * Builds one shader program from vertex and fragment sources read out of raw resources, and feeds
 * it four vec4 uniforms. loadShader reads and compiles both sources, links them together with a
 * list of attribute names, and stores the program and uniform locations in fields. bind and
 * passToShader use those fields, so they need loadShader to have run first, on the thread that
 * owns the GL context.
 */
package ngd.p_0002;

import android.content.Context;
import android.opengl.GLES20;

public class Shader {

	private final Context mActivityContext;

	/**
	 * Handle to the linked shader program.
	 */
	public int mProgram;

	/**
	 * This will be used to pass in the color
	 */
	private int mColorHandle; // [r,g,b,opacity]

	private int mScreenResolutionHandle; // [width,height,0,0]
	private int mBallPositionHandle; // [x,y,0,0]
	private int mTimeShiftersHandle; // [incrementTime,time,0,0]
	/**
	 * Stores the context used to read the shader sources.
	 */
	public Shader(Context activityContext) {
		mActivityContext = activityContext;
	}
	
	public void bind() {
		// Add the program to the OpenGL ES environment
		GLES20.glUseProgram(mProgram);
	}

	public boolean loadShader(int vertexShader_resourceId, int fragmentShader_resourceId) {
		final String vertexShader = getVertexShader(vertexShader_resourceId);
		final String fragmentShader = getFragmentShader(fragmentShader_resourceId);

		final int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
		final int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

		// vPosition and vTexCoord in this list are the attribute names that Quad and Line look up
		// with glGetAttribLocation.
		mProgram = ShaderHelper.createAndLinkProgram(vertexShaderHandle, fragmentShaderHandle, new String[] {
				"vPosition", "vColor", "vNormal", "vTexCoord", "vScreenResolution", "vBallPosition", "vTimeShifters" });

		// Set uniform handles of the program.
		mColorHandle = GLES20.glGetUniformLocation(mProgram, "vColor");
		// A name the linked program does not use yields location -1, and GL ignores uniform
		// uploads to -1, so passToShader then silently skips that value.
		mScreenResolutionHandle = GLES20.glGetUniformLocation(mProgram, "vScreenResolution");
		mBallPositionHandle = GLES20.glGetUniformLocation(mProgram, "vBallPosition");
		mTimeShiftersHandle = GLES20.glGetUniformLocation(mProgram, "vTimeShifters");

		return true;
	}

	public String getVertexShader(int vertexShader_resourceId) {
		final String vertexShader = RawResourceReader.readTextFileFromRawResource(mActivityContext,
				vertexShader_resourceId);

		return vertexShader;
	}

	public String getFragmentShader(int fragmentShader_resourceId) {
		final String fragmentShader = RawResourceReader.readTextFileFromRawResource(mActivityContext,
				fragmentShader_resourceId);

		return fragmentShader;
	}

	public void passToShader(float[] color, float[] screenResolution, float[] ballPosition, float[] timeShifters) {

		// glUniform writes to the program currently in use, so the program is made current here
		// even if bind was already called.
		GLES20.glUseProgram(mProgram);
		// Pass in the color information
		GLES20.glUniform4fv(mColorHandle, 1, color, 0);
		// Each call reads four floats from offset 0, so every array passed in needs at least four
		// elements, laid out as the field comments show.
		GLES20.glUniform4fv(mScreenResolutionHandle, 1, screenResolution, 0);
		GLES20.glUniform4fv(mBallPositionHandle, 1, ballPosition, 0);
		GLES20.glUniform4fv(mTimeShiftersHandle, 1, timeShifters, 0);
	}
}
