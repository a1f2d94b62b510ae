/*
 * Drives the game from the GLSurfaceView render thread: the surface callbacks create the Game and
 * give it the viewport size, and each frame advances the shared in-game clock by the wall time
 * since the previous frame, calls updateAndDraw, then sleeps to cap the rate. Lifecycle and button
 * calls are passed to the Game once it exists, and the pause, stop, start, restart and resume
 * paths reset the frame timestamp and set running, which alone decides whether a frame does any
 * work.
 */
package ngd.p_0002;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyGLRenderer implements GLSurfaceView.Renderer {

	private final OpenGLES20Complete mActivityContext;

	private Game mGame;
	private long mLastTime;
	private boolean running;

	public MyGLRenderer(OpenGLES20Complete activityContext) {
		mActivityContext = activityContext;
		mLastTime = SystemTime.getCurrentTimeMillis();
		running = true;
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {

		// Set the background frame color
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

		// A new Game is built each time the surface is created, so onSurfaceChanged, which the
		// view calls after this, finds one in place.
		mGame = new Game(mActivityContext);
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		
		if (running) {
			int max_fps = 60;
			// Integer division gives 16 ms rather than 16.67, so the cap is about 62 frames per
			// second; a frame whose work took 5 ms sleeps 11 ms, and one that took 20 ms does not
			// sleep.
			int frame_period = (1000 / max_fps);
			long beginTime = SystemTime.getCurrentTimeMillis();
			
			// Time since last call in ms
			int elapsedTime = (int) (beginTime - mLastTime);
			mLastTime = beginTime;
	
			// increase the game time
			InGameTime.addTime(elapsedTime);
	
			mGame.updateAndDraw();
	
			//frame pacing
			long timeDiff = SystemTime.getCurrentTimeMillis() - beginTime;
			
			int sleepTime = (int) (frame_period - timeDiff);
	
			if (sleepTime > 0) {
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
				}
			}
		}

	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		mGame.setResolution(width, height);
	}

	public boolean onTouchEvent(MotionEvent e) {
		// Touches that arrive before the surface has created the Game are reported as unhandled.
		return mGame != null ? mGame.onTouchEvent(e) : false;
	}

	public void onPause(){
		running = false;
		if (mGame != null) {
			mLastTime = SystemTime.getCurrentTimeMillis();
			mGame.onPause();
		}
	}
	
	public void onResume(){
		
		if (mGame != null) {
			mGame.onResume();
			// Taking the timestamp after resuming keeps the paused span out of the next frame's
			// elapsed time and so out of InGameTime.
			mLastTime = SystemTime.getCurrentTimeMillis();
		}
		running = true;
	}	
	
	public void onRestart(){

		if (mGame != null) {
			mGame.onRestart();
			mLastTime = SystemTime.getCurrentTimeMillis();
		}
		running = true;
	}	
	
	public void onStart(){
		if (mGame != null) {
			mGame.onStart();
			mLastTime = SystemTime.getCurrentTimeMillis();
		}
		running = true;
	}
	
	public void onStop(){
		running = false;
		if (mGame != null) {
			mLastTime = SystemTime.getCurrentTimeMillis();
			mGame.onStop();
		}
	}

	public void onDestroy(){
	}	
	
	public void onBackButton() {
		if (mGame != null) {
			mGame.onBackButton();
		}		
	}

	public void onMenuButton() {
		if (mGame != null) {
			mGame.onMenuButton();
		}		
	}
}
