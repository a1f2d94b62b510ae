/*
 * Drives the menu through key presses and taps on a 1080 x 1920 screen. The tests check that the
 * open menu freezes the ball, that PLAY closes it and restarts through the countdown, that leaving
 * the app stops the music and pauses the game, and that EXIT finishes the activity and calls
 * System.exit, which a security manager catches.
 */
package ngd.p_0002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

import java.security.Permission;

/** The PLAY / EXIT menu that Back, the Menu key and leaving the app bring up. */
public class MenuTest extends GameHarness {

	// PLAY and EXIT as drawn on a 1080 x 1920 screen.
	static final float PLAY_Y = 1344.0f;
	static final float EXIT_Y = 576.0f;

	/**
	 * A down and an up event are both sent, so a handler that acts on either one sees a full
	 * press.
	 */
	void pressKey(int keyCode) {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Test
	public void backHoldsTheGameAndPlayResumesItWithTheCountdown() throws Exception {
		startGame();
		frame(16);
		pressKey(KeyEvent.KEYCODE_BACK);
		// Copied before the frame: with the menu open, 500 ms must leave the ball's y unchanged.
		final Vec2 ball = new Vec2(logic.mBall.getCurrentPosition());
		frame(500);
		assertEquals(GameLogic.MENUSTATE.MAINMENU, logic.mMenuState);
		assertEquals(ball.y(), logic.mBall.getCurrentPosition().y(), 0.0f);

		// PLAY returns to READY rather than GAME, so play goes on only after the countdown.
		touch(MotionEvent.ACTION_UP, 540, PLAY_Y);
		assertEquals(GameLogic.MENUSTATE.OFF, logic.mMenuState);
		assertEquals(GameLogic.GAMESTATE.READY, logic.mGameState);
	}

	@Test
	public void menuKeyShowsTheMenu() throws Exception {
		pressKey(KeyEvent.KEYCODE_MENU);
		assertEquals(GameLogic.MENUSTATE.MAINMENU, logic.mMenuState);
	}

	@Test
	public void leavingPausesMusicAndGameAndComingBackShowsTheMenu() throws Exception {
		startGame();
		// The activity's pause and stop reach the view, which must stop the music and set progress
		// to PAUSE.
		controller.pause().stop();
		assertEquals(0, music());
		assertEquals(GameLogic.PROGRESS.PAUSE, logic.mProgress);

		// Coming back opens the menu and leaves the game in READY.
		controller.restart().resume();
		frame(500);
		assertEquals(GameLogic.MENUSTATE.MAINMENU, logic.mMenuState);
		assertEquals(GameLogic.GAMESTATE.READY, logic.mGameState);

		touch(MotionEvent.ACTION_UP, 540, PLAY_Y);
		while (logic.mGameState == GameLogic.GAMESTATE.READY) {
			frame(250);
		}
		// After the countdown, stage 0's music loop03 plays again.
		assertEquals(R.raw.loop03, music());
	}

	@Test
	public void exitFinishesTheActivityAndEndsTheProcess() throws Exception {
		pressKey(KeyEvent.KEYCODE_BACK);
		SecurityManager previous = System.getSecurityManager();
		// checkPermission is left empty so that only exit is refused; checkExit turns System.exit
		// into a SecurityException that carries the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			touch(MotionEvent.ACTION_UP, 540, EXIT_Y);
			fail("EXIT did not end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The earlier manager is put back even on failure, so later tests can exit normally.
			System.setSecurityManager(previous);
		}
		// The exception stopped the code that called exit, so finishing can only be true if finish
		// ran before it.
		assertTrue(controller.get().isFinishing());
	}
}
