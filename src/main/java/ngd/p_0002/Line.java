package ngd.p_0002;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Draws one segment with GL_LINES through indices 0 and 1. Each Line keeps its own vertices; the
 * draw list is the same for all and shared.
 */
public class Line {
	// tag for debugging
	private static final String TAG = "Model";
	
	/**
	 * Two vertices with two texture coordinates each. The no-argument and (start, end)
	 * constructors leave all four at 0.
	 */
	float[] textureCoords = { 0f, 0f, 0f, 0f };
	/**
	 * Set by the (start, end) constructor. The other constructors keep this default segment.
	 */
	float lineCoords[] = { -1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f };

	private FloatBuffer vertexBuffer;
	private static short drawOrder[] = { 0, 1 }; // order to draw vertices

	private FloatBuffer texCoordBuffer;
	private static ShortBuffer drawListBuffer;

	// Number of coordinates per vertex in this array
	static final int COORDS_PER_VERTEX = 3;
	static final int COORDS_PER_TEXCORD = 2;
	private static int vertexStride = COORDS_PER_VERTEX * 4; // 4 bytes per float
	private static int texCoordStride = COORDS_PER_TEXCORD * 4; // 4 bytes per float

	// Use to access and set the view transformation
	private int mMVPMatrixHandle;
	private int mPositionHandle;
	private int mTexCoordHandle;

	public Line() {
		setupVertexCoords(null, null);
		setupTexCoords(null);
		setupDrawList();
	}

	public Line(Vec2 start, Vec2 end) {
		setupVertexCoords(start, end);
		setupTexCoords(null);
		setupDrawList();
	}

	public Line(float[] newTextureCoords) {
		setupVertexCoords(null, null);
		setupTexCoords(newTextureCoords);
		setupDrawList();
	}

	/**
	 * Only x and y of each endpoint are written, so z stays 0. If either point is null, the
	 * default segment is kept.
	 */
	private void setupVertexCoords(Vec2 start, Vec2 end) {
		int oi = 0;
		// set the end points of the line (x and y only)
		if (start != null && end != null) {
			lineCoords[oi * COORDS_PER_VERTEX + 0] = start.x();
			lineCoords[oi * COORDS_PER_VERTEX + 1] = start.y();
			++oi;
			lineCoords[oi * COORDS_PER_VERTEX + 0] = end.x();
			lineCoords[oi * COORDS_PER_VERTEX + 1] = end.y();
			++oi;
		}

		// initialize vertex byte buffer for shape coordinates
		ByteBuffer bb = ByteBuffer.allocateDirect(lineCoords.length * 4);
		// GL reads the direct buffer as raw memory, so the floats must be in native byte order.
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.put(lineCoords);
		// Rewinds after put so GL reads from the first vertex, not from the end.
		vertexBuffer.position(0);
	}

	/**
	 * Arrays that are null or not exactly four floats long are ignored, but the buffer is still
	 * rebuilt.
	 */
	public void setupTexCoords(float[] newTextureCoords) {
		// set Texture Coordinates
		if (newTextureCoords != null && newTextureCoords.length == textureCoords.length) {
			for (int i = 0; i < textureCoords.length; ++i) {
				textureCoords[i] = newTextureCoords[i];
			}
		}

		ByteBuffer tcb = ByteBuffer.allocateDirect(textureCoords.length * 4); // 4 bytes per float
		tcb.order(ByteOrder.nativeOrder());
		texCoordBuffer = tcb.asFloatBuffer();
		texCoordBuffer.put(textureCoords);
		texCoordBuffer.position(0);
	}

	private void setupDrawList() {
		// initialize byte buffer for the draw list
		ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
		dlb.order(ByteOrder.nativeOrder());
		drawListBuffer = dlb.asShortBuffer();
		drawListBuffer.put(drawOrder);
		drawListBuffer.position(0);
	}

	/**
	 * Must run before draw(). Attribute pointers refer to client-side buffers, which GL reads when
	 * drawElements is called.
	 */
	public void prepareDrawing(int shaderProgram) {
		// Add program to OpenGL environment
		GLES20.glUseProgram(shaderProgram);

		// get handle to vertex shader's vPosition member
		mPositionHandle = GLES20.glGetAttribLocation(shaderProgram, "vPosition");

		// get handle to vertex shader's texCoord member
		mTexCoordHandle = GLES20.glGetAttribLocation(shaderProgram, "vTexCoord");

		// Enable a handle to the viewpointvertices
		GLES20.glEnableVertexAttribArray(mPositionHandle);

		// Enable a handle to the texturevertices
		GLES20.glEnableVertexAttribArray(mTexCoordHandle);

		// Prepare the viewpoint-coordinate data
		GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, vertexStride,
				vertexBuffer);

		// Prepare the texturecoordinate data
		GLES20.glVertexAttribPointer(mTexCoordHandle, COORDS_PER_TEXCORD, GLES20.GL_FLOAT, false, texCoordStride,
				texCoordBuffer);
	}

	public void draw(float[] mvpMatrix, int shaderProgram) {
		// get handle to shape's transformation matrix
		mMVPMatrixHandle = GLES20.glGetUniformLocation(shaderProgram, "uMVPMatrix");

		// Apply the projection and view transformation
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);

		// Width is in pixels. GL clamps it to the widths the device supports.
		GLES20.glLineWidth(8);
		GLES20.glDrawElements(GLES20.GL_LINES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	/**
	 * Call after draw() so these attribute arrays are not left enabled for the next shape.
	 */
	public void disableDrawing() {
		// Disable vertex array, texcoord array
		GLES20.glDisableVertexAttribArray(mPositionHandle);
		GLES20.glDisableVertexAttribArray(mTexCoordHandle);
	}
}
