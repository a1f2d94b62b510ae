package ngd.p_0002;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * Creates an OpenGL ES 2.0 surface and forwards touch input and activity lifecycle calls to the
 * renderer.
 */
public class MyGLSurfaceView extends GLSurfaceView {

	private boolean mInitDone = false;
	private final MyGLRenderer mRenderer;

	public MyGLSurfaceView(OpenGLES20Complete context) {
		super(context);

		// Create an OpenGL ES 2.0 context. It is kept over onPause where the device can, so the
		// renderer does not build a new Game on resume.
		setEGLContextClientVersion(2);
		setPreserveEGLContextOnPause(true);

		// Set the Renderer for drawing on the GLSurfaceView
		mRenderer = new MyGLRenderer(context);
		setRenderer(mRenderer);

		// Render the view continuously
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		
		mInitDone = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Touch events arrive on the UI thread and are passed straight to the game.
		return mRenderer != null ? mRenderer.onTouchEvent(e) : false;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		if (mRenderer != null){
			mRenderer.onPause();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if (mRenderer != null){
			mRenderer.onResume();
		}
	}	
	
	public void onRestart(){
		if (mRenderer != null){
			mRenderer.onRestart();
		}
	}	
	
	public void onStart(){
		if (mRenderer != null){
			mRenderer.onStart();
		}
	}
	
	public void onStop(){
		if (mRenderer != null){
			mRenderer.onStop();
			
		}
	}
	
	public void onDestroy(){
		if (mRenderer != null){
			mRenderer.onDestroy();
		}
	}
	
	public void onBackButton() {
		if (mRenderer != null) {
			mRenderer.onBackButton();
		}		
	}

	public void onMenuButton() {
		if (mRenderer != null) {
			mRenderer.onMenuButton();
		}		
	}
	
}
