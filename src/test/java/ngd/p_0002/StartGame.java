package ngd.p_0002;

import org.junit.Test;

/**
 * The start command (see README): launches the game in Robolectric as GameHarness does and plays
 * the GL thread's frames in real time for -Dseconds (default 15), printing a line whenever the
 * game state, the menu or the stage changes. Its name keeps it out of `mvn test`.
 */
public class StartGame extends GameHarness {

	@Test
	public void run() {
		final long seconds = Long.parseLong(System.getProperty("seconds", "15"));
		final long start = System.currentTimeMillis();
		String last = "";
		while (System.currentTimeMillis() - start < seconds * 1000) {
			final String now = logic.mGameState + "  menu " + logic.mMenuState + "  stage " + logic.mCurrentStage;
			if (!now.equals(last)) {
				System.out.printf("%6.2f s  %s  score %d  balls %d%n", (System.currentTimeMillis() - start) / 1000.0, now,
						logic.getScore(), logic.mBallAmount);
				last = now;
			}
			renderer.onDrawFrame(null);
		}
	}
}
