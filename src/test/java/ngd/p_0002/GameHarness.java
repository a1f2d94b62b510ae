package ngd.p_0002;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * Launches the activity as the start command does and plays the GL thread's part: the renderer
 * gets its surface and its frames from here, with its clock moved so that each frame hands the
 * given time to InGameTime.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {

	ActivityController<OpenGLES20Complete> controller;
	View view;
	MyGLRenderer renderer;
	Game game;
	GameLogic logic;

	@Before
	public void launch() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(OpenGLES20Complete.class).setup();
		view = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		renderer = (MyGLRenderer) field(view, "mRenderer");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		game = (Game) field(renderer, "mGame");
		logic = game.mGameLogic;
	}

	static Object field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/** One frame in which milliseconds pass. */
	void frame(int milliseconds) throws Exception {
		Field lastTime = MyGLRenderer.class.getDeclaredField("mLastTime");
		lastTime.setAccessible(true);
		lastTime.setLong(renderer, SystemTime.getCurrentTimeMillis() - milliseconds);
		renderer.onDrawFrame(null);
	}

	void touch(int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** The screen x of 1080 at which the finger puts the racket to world x. */
	static float screenX(float worldX) {
		return 540.0f - worldX * 1080.0f / 300.0f;
	}

	boolean played(int resourceId) {
		return shadowOf(logic.mSoundEffects.mSoundPool).wasResourcePlayed(resourceId);
	}

	/** The raw resource of the music that plays, or 0. */
	int music() {
		MediaPlayer player = logic.mSoundEffects.mMediaPlayer;
		return player != null && player.isPlaying() ? shadowOf(player).getSourceResId() : 0;
	}

	int visibleBoxes() {
		int count = 0;
		for (int ii = 0; ii < logic.mGameField.NUMBER_BOXES; ++ii) {
			count += logic.mGameField.getBox(ii).mVisible ? 1 : 0;
		}
		return count;
	}

	/** Taps the title and plays through the countdown, in steps of 250 ms, into GAME. */
	void startGame() throws Exception {
		touch(MotionEvent.ACTION_UP, 540, 960);
		while (logic.mGameState == GameLogic.GAMESTATE.READY) {
			frame(250);
		}
	}
}
