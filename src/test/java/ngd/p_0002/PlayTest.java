/*
 * Plays whole games through the harness: taps and drags on a 1080 x 1920 view, frames of a chosen
 * length, and direct edits of the ball and blocks to force hits, lost balls and cleared stages.
 * Each test starts from the title screen of a newly launched activity. It checks game state,
 * score, visible blocks and the sounds and music that the shadowed players report.
 */
package ngd.p_0002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A game from the tap on the title to its end. */
public class PlayTest extends GameHarness {

	@Test
	public void tapStartsStageOneWithCountdownAndRacketFollowingTheFinger() throws Exception {
		final MediaPlayer titleMusic = logic.mSoundEffects.mMediaPlayer;
		// A tap in the middle of the screen starts stage 0: READY, the start sound, and the title
		// music player released to END.
		touch(MotionEvent.ACTION_UP, 540, 960);
		assertEquals(GameLogic.GAMESTATE.READY, logic.mGameState);
		assertEquals(0, logic.mCurrentStage);
		assertTrue(played(R.raw.bing01));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(titleMusic).getState());

		// screenX(-75) is 540 + 75 * 3.6 = 810; during the countdown the ball must follow the
		// racket to x -75.
		touch(MotionEvent.ACTION_MOVE, screenX(-75.0f), 1500);
		frame(250);
		assertEquals(-75.0f, logic.mRacket.getCurrentPosition().x(), 0.01f);
		assertEquals(-75.0f, logic.mBall.getCurrentPosition().x(), 0.01f);

		while (logic.mGameState == GameLogic.GAMESTATE.READY) {
			frame(250);
		}
		assertTrue(played(R.raw.drei_01) && played(R.raw.zwei_01) && played(R.raw.eins_01) && played(R.raw.los_01));
		assertEquals(GameLogic.GAMESTATE.GAME, logic.mGameState);
		// firstLaunch is false once the countdown has released the ball.
		assertFalse(logic.mBall.firstLaunch());
		assertEquals(R.raw.loop03, music());
	}

	@Test
	public void touchBeforeTheSurfaceExistsIsIgnored() {
		// This activity never gets onSurfaceCreated or onSurfaceChanged, so its view must turn the
		// touch down and return false.
		final OpenGLES20Complete activity = Robolectric.buildActivity(OpenGLES20Complete.class).setup().get();
		final ViewGroup content = activity.findViewById(android.R.id.content);
		assertFalse(content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 540, 960, 0)));
	}

	@Test
	public void ballBouncesOffWallRacketAndBlocks() throws Exception {
		startGame();
		// Each frame moves the racket under the ball so it is not lost; the loop ends once snare02
		// and claps01 have both played, or after 400 frames.
		for (int ii = 0; ii < 400 && !(played(R.raw.snare02) && played(R.raw.claps01)); ++ii) {
			touch(MotionEvent.ACTION_MOVE, screenX(logic.mBall.getCurrentPosition().x()), 1500);
			frame(16);
		}
		assertTrue(played(R.raw.hihat01));
		assertTrue(played(R.raw.claps01));
		assertTrue(played(R.raw.snare02));
		// Stage 0 shows 24 blocks, three full rows of 8, and each hit scores 100, so every 100
		// points means one block fewer.
		assertEquals(24 - logic.getScore() / 100, visibleBoxes());
		assertTrue(logic.getScore() >= 100);
		assertTrue(logic.mBall.getDirection().y() < 0.0f);
	}

	@Test
	public void blockHitFromTheSideTurnsTheBallBack() throws Exception {
		startGame();
		// Every box but 19 is hidden, so one hit clears the stage.
		for (int ii = 0; ii < logic.mGameField.NUMBER_BOXES; ++ii) {
			logic.mGameField.getBox(ii).mVisible = ii == 19;
		}
		final Box box = logic.mGameField.getBox(19);
		// The ball is level with box 19 and moving left, so the next frame strikes the box from
		// the side.
		logic.mBall.setPositionAndLastPosition(new Vec2(3.0f, box.getCenter().y()));
		logic.mBall.setDirection(new Vec2(-1.0f, 0.0f));
		frame(16);
		assertFalse(box.mVisible);
		assertEquals(100, logic.getScore());
		assertTrue(logic.mBall.getDirection().x() > 0.0f);
		// The ball is turned to the right and put back just off the box's side, at positive x.
		assertTrue(logic.mBall.getCurrentPosition().x() > 0.0f);
		assertEquals(GameLogic.GAMESTATE.STAGE_CLEAR, logic.mGameState);
	}

	@Test
	public void blocksLowerAndGetNewLifeAtTheFloor() throws Exception {
		touch(MotionEvent.ACTION_UP, 540, 960);
		final Box box = logic.mGameField.getBox(16);
		final float startY = box.getCenter().y();

		// Stage 0 sinks at 0.002 units per ms, so 60 s lowers the blocks by 120, more than the 100
		// checked.
		frame(60000);
		assertTrue(box.getCenter().y() > startY + 100.0f);
		box.mVisible = false;

		// 70 more seconds would add another 140, pushing the lowest visible block past the floor
		// line, so the stage pattern is filled again: boxes go back to their start and this box
		// shows again.
		frame(70000);
		assertEquals(startY, box.getCenter().y(), 0.0f);
		assertTrue(box.mVisible);
	}

	@Test
	public void lostBallsLeadToGameOverWithTheScoreKeptAndBackToTitle() throws Exception {
		startGame();
		final Box box = logic.mGameField.getBox(19);
		box.mVisible = true;
		// Set 11 units below the box centre and moving up, so the first frame hits it for 100
		// points.
		logic.mBall.setPositionAndLastPosition(new Vec2(box.getCenter().x(), box.getCenter().y() + 11.0f));
		logic.mBall.setDirection(new Vec2(0.0f, -1.0f));
		frame(16);
		assertEquals(100, logic.getScore());
		// Each of the three balls is sent down from y 248, just above the field's bottom edge at
		// 250, and is lost; the third one ends the game.
		for (int balls = 3; balls > 0; --balls) {
			while (logic.mGameState == GameLogic.GAMESTATE.READY) {
				frame(250);
			}
			logic.mBall.setPositionAndLastPosition(new Vec2(0.0f, 248.0f));
			logic.mBall.setDirection(new Vec2(0.0f, 1.0f));
			frame(16);
			assertTrue(played(R.raw.out02));
			assertEquals(balls > 1 ? GameLogic.GAMESTATE.READY : GameLogic.GAMESTATE.GAMEOVER, logic.mGameState);
			assertEquals(balls - 1, logic.mBallAmount);
		}
		// The score is kept through GAMEOVER.
		assertEquals(100, logic.getScore());
		// The sound must not come within the first 900 ms of GAMEOVER, only after more time has
		// passed.
		frame(900);
		assertFalse(played(R.raw.zuschlecht_01));
		frame(200);
		frame(16);
		assertTrue(played(R.raw.zuschlecht_01));
		frame(4000);
		frame(16);
		assertEquals(GameLogic.GAMESTATE.TITLESCREEN, logic.mGameState);
		assertEquals(R.raw.introsound_02, music());
		// Going back to the title resets the score to 0.
		assertEquals(0, logic.getScore());
	}

	@Test
	public void clearedStagesLeadToTheNextAndThenToCongratulations() throws Exception {
		// Visible blocks of STAGE_PATTERNS: 24; 8 + 6 + 8 + 6 + 8 = 36; 50 and 64 counted the same
		// way.
		final int[] blocks = { 24, 36, 50, 64 };
		final int[] music = { R.raw.loop03, R.raw.recording02_edit03_mono_2, R.raw.recording03_edit03_mono_2, R.raw.loop05 };
		float speed = 3.75f;
		startGame();
		for (int stage = 0; stage < 4; ++stage) {
			assertEquals(stage, logic.mCurrentStage);
			assertEquals(blocks[stage], visibleBoxes());
			// getBallStartSpeed is 3.75 + 0.5 * (stage + 1), so 4.25, 4.75, 5.25 and 5.75, each
			// above the one before.
			assertTrue(logic.mBall.mStartSpeed > speed);
			speed = logic.mBall.mStartSpeed;
			while (logic.mGameState == GameLogic.GAMESTATE.READY) {
				frame(250);
			}
			assertEquals(music[stage], music());

			// Every visible block is hidden but the last one found is shown again; the ball is
			// then shot up into it so one hit clears the stage.
			Box last = null;
			for (int ii = 0; ii < logic.mGameField.NUMBER_BOXES; ++ii) {
				if (logic.mGameField.getBox(ii).mVisible) {
					last = logic.mGameField.getBox(ii);
					last.mVisible = false;
				}
			}
			last.mVisible = true;
			logic.mBall.setPositionAndLastPosition(new Vec2(last.getCenter().x(), last.getCenter().y() + 11.0f));
			logic.mBall.setDirection(new Vec2(0.0f, -1.0f));
			frame(16);
			assertEquals(GameLogic.GAMESTATE.STAGE_CLEAR, logic.mGameState);
			// Waits out STAGE_CLEAR so the next pass of the loop starts at the following stage.
			frame(3000);
			frame(16);
		}
		assertEquals(GameLogic.GAMESTATE.CONGRATULATIONS, logic.mGameState);
		assertEquals(R.raw.abspann05, music());
		// After 55 s the congratulations screen gives way to the title.
		frame(55000);
		frame(16);
		assertEquals(GameLogic.GAMESTATE.TITLESCREEN, logic.mGameState);
	}
}
