package ngd.p_0002;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The start activity. It shows the GL view and hands every lifecycle call, Back and the Menu key
 * on to it.
 */
public class OpenGLES20Complete extends Activity {

	private MyGLSurfaceView mGLView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mGLView = new MyGLSurfaceView(this);
		setContentView(mGLView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mGLView.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGLView.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGLView.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mGLView.onDestroy();
	}

	// Back opens the game's menu instead of leaving the activity.
	@Override
	public void onBackPressed() {
		mGLView.onBackButton();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			mGLView.onMenuButton();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
