package ngd.p_0002;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A square from -1 to 1 in x and y at z = 0, drawn as two triangles. The vertex and draw-list
 * buffers are static and are rebuilt with the same data by every constructor.
 */
public class Quad {
	// tag for debugging
	private static final String TAG = "Model";
	
	/**
	 * One (u, v) pair per vertex. Vertex (-1, 1) gets (1, 1), (-1, -1) gets (1, 0), (1, -1) gets
	 * (0, 0) and (1, 1) gets (0, 1).
	 */
	float[] textureCoords = { 1f, 1f, 1f, 0f, 0f, 0f, 0f, 1f };
	static float squareCoords[] = { -1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f };

	private static FloatBuffer vertexBuffer;
	/**
	 * Triangles 0-1-2 and 0-2-3 share the diagonal from vertex 0 to vertex 2.
	 */
	private static short drawOrder[] = { 0, 1, 2, 0, 2, 3 }; // order to draw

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

	public Quad() {
		setupVertexCoords();
		setupTexCoords(null);
		setupDrawList();
	}

	public Quad(float[] newTextureCoords) {
		setupVertexCoords();
		setupTexCoords(newTextureCoords);
		setupDrawList();
	}

	private void setupVertexCoords() {
		// initialize vertex byte buffer for shape coordinates
		ByteBuffer bb = ByteBuffer.allocateDirect(squareCoords.length * 4);
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.put(squareCoords);
		vertexBuffer.position(0);
	}

	/**
	 * Arrays that are null or not exactly eight floats long are ignored, but the buffer is still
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
	 * Must run before draw(), because the attribute pointers are read from these client-side
	 * buffers at draw time.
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

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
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
