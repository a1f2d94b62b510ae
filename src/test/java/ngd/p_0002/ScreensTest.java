/*
 * Watches the screens shown without any input, by passing frames only. The tests check the title
 * with its music and muted effects, the order title, demo, title, high scores, title, demo over 32
 * s, the demo playing on its own and starting over when its ball is lost, and the ten-entry high
 * score table.
 */
package ngd.p_0002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The screens shown before a game: title, demo and high scores. */
public class ScreensTest extends GameHarness {

	@Test
	public void launchShowsTitleWithItsMusicAndEffectsMuted() throws Exception {
		frame(16);
		assertEquals(GameLogic.GAMESTATE.TITLESCREEN, logic.mGameState);
		assertNotEquals(0, game.mShader.mProgram);
		assertNotEquals(0, game.mShaderBackgroundLevel04.mProgram);
		assertEquals(R.raw.introsound_02, music());
		// Effects are muted on the title screen.
		assertEquals(0.0f, logic.mSoundEffects.mVolumeSoundEffects, 0.0f);
	}

	@Test
	public void titleGivesWayToDemoAndHighScoresInTurn() throws Exception {
		List<GameLogic.GAMESTATE> states = new ArrayList<>();
		states.add(logic.mGameState);
		// 320 frames of 100 ms is 32 s; only changes of state are recorded, so the list gives the
		// order of the screens.
		for (int ii = 0; ii < 320; ++ii) {
			frame(100);
			if (states.get(states.size() - 1) != logic.mGameState) {
				states.add(logic.mGameState);
			}
		}
		assertEquals(List.of(GameLogic.GAMESTATE.TITLESCREEN, GameLogic.GAMESTATE.DEMOSCREEN,
				GameLogic.GAMESTATE.TITLESCREEN, GameLogic.GAMESTATE.HIGHSCORESCREEN,
				GameLogic.GAMESTATE.TITLESCREEN, GameLogic.GAMESTATE.DEMOSCREEN), states);
	}

	@Test
	public void demoPlaysItselfAndRestartsWhenTheBallIsLost() throws Exception {
		// 6 s on the title is enough to reach the demo.
		frame(6000);
		frame(16);
		assertEquals(GameLogic.GAMESTATE.DEMOSCREEN, logic.mGameState);
		final int demoBlocks = visibleBoxes();
		// DEMO_PATTERN shows 4 + 6 + 8 + 8 = 26 blocks.
		assertEquals(26, demoBlocks);
		assertEquals(3.75f, logic.mBall.mSpeed, 0.01f);
		final float boxY = logic.mGameField.getBox(63).getCenter().y();

		for (int ii = 0; ii < 200; ++ii) {
			frame(16);
		}
		assertTrue(visibleBoxes() < demoBlocks);
		// The blocks must not sink during the demo: box 63 is still where it was.
		assertEquals(boxY, logic.mGameField.getBox(63).getCenter().y(), 0.0f);
		// The racket stays within 9 units of the ball's x.
		assertEquals(logic.mBall.getCurrentPosition().x(), logic.mRacket.getCurrentPosition().x(), 9.0f);

		logic.mBall.setPositionAndLastPosition(new Vec2(0.0f, 248.0f));
		logic.mBall.setDirection(new Vec2(0.0f, 1.0f));
		frame(16);
		assertEquals(GameLogic.GAMESTATE.DEMOSCREEN, logic.mGameState);
		assertTrue(played(R.raw.out02));
		// A lost ball keeps the demo running, plays out02, and puts the ball back at y 115.
		assertEquals(115.0f, logic.mBall.getCurrentPosition().y(), 0.0f);
	}

	@Test
	public void highScoreScreenListsTheTenEntries() throws Exception {
		while (logic.mGameState != GameLogic.GAMESTATE.HIGHSCORESCREEN) {
			frame(500);
		}
		frame(16);
		// Ten entries, the first named ICE and the last worth 1000 points.
		assertEquals(10, game.mHighScore.mEntries.length);
		assertEquals("ICE", game.mHighScore.mEntries[0].mName);
		assertEquals(1000, game.mHighScore.mEntries[9].mScore);
	}
}
