/*
 * Runs the game's state machine one frame at a time. The progress methods advance the shared
 * InGameTime countdowns, move the game field, ball and racket, and switch mGameState when a
 * countdown runs out, a ball is lost or no blocks are left. Touch input for the racket is only
 * buffered, and moveRacket applies it once per frame. The title screen alternates with the demo
 * and high-score screens until closeTitleScreen starts stage 0 through nextLevel. Stages then
 * advance until the fourth is cleared, which leads to the congratulations screen. While mProgress
 * is PAUSE, every progress method except progressDemoGame does nothing.
 */
package ngd.p_0002;

import android.content.Context;

public class GameLogic {

	// Events occurring at any point in time
	public enum GAMESTATE {
		TITLESCREEN, DEMOSCREEN, READY, GAME, GAMEOVER, ONPAUSE, ONRESUME, STAGE_CLEAR, HIGHSCORESCREEN, CONGRATULATIONS
	};
	/**
	 * Current phase: the progress methods read it, and the set...Phase, prepare... and nextLevel
	 * methods write it.
	 */
	public GAMESTATE mGameState;

	public enum PROGRESS {RUNNING, PAUSE};
	/**
	 * While this is PAUSE the progress methods skip all work; onPause sets it, and nextLevel holds
	 * it at PAUSE while it reloads a stage.
	 */
	public PROGRESS mProgress;
	
	/**
	 * resetToDefault starts at -1, so the increment in nextLevel lands the first played stage on
	 * 0.
	 */
	public final int FIRST_STAGE = -1;
	/**
	 * Stays within -1..3 during play; nextLevel sends the game to the congratulations screen once
	 * it reaches 4.
	 */
	public int mCurrentStage;
	
	// GameLayout
	public final float mScreenWidthRelative;
	public final float mScreenHeightRelative;
	
	/**
	 * Eight blocks of this width fill the screen width; for example, width 480 gives blocks 60
	 * wide.
	 */
	public final float mBlockWidthRelative;
	public final float mBlockHeightRelative;
	
	/**
	 * The racket is a sixth of the screen wide and a fiftieth of it high.
	 */
	public final float mRacketWidthRelative;
	public final float mRacketHeightRelative;
	
	public GameField mGameField;
		
	/**
	 * Remaining lives: set to 3 by resetToDefault and decremented in progressGame when the ball
	 * leaves play.
	 */
	public int mBallAmount;

	public Racket mRacket;
	public Ball mBall;

	/**
	 * Latest x from setRacketPositionX, applied once per frame by moveRacket; resetBallAndRacket
	 * sets it back to 0.
	 */
	public float mRacketPositionXBuffer;	
	
	// SoundEffects
	public SoundEffects mSoundEffects;

	// is active menu
	public enum MENUSTATE { OFF, MAINMENU };
	public MENUSTATE mMenuState;
	    
	/**
	 * The order matters: GameField and Ball both receive mSoundEffects, and resetToDefault needs
	 * mGameField and mBall, so setupBallAndRacket must run before it.
	 */
	public GameLogic( final Context _activityContext,
			          final float _screenWidthRelative,
			          final float _screenHeightRelative
			          )
	{ 
		mSoundEffects = new SoundEffects(_activityContext);
		mScreenWidthRelative = _screenWidthRelative;
		mScreenHeightRelative = _screenHeightRelative;

		mBlockWidthRelative = mScreenWidthRelative / 8.0f;
		mBlockHeightRelative = mScreenHeightRelative / 30.0f;
		
		mRacketWidthRelative = mScreenWidthRelative / 6.0f;
		mRacketHeightRelative = mScreenHeightRelative / 50.0f;
											
		mGameField = new GameField( 8, 20,
				                    new Vec2( mBlockWidthRelative,
                                              mBlockHeightRelative
                                              ),
                                    mSoundEffects
                                  );
				
		final float yPositionRacket = 150.0f;
		
		setupBallAndRacket( yPositionRacket );
		
		setupGameStates();
		resetToDefault();
		
		InGameTime.resetTimeOutGetReadyCountDown();
		
		// With this false, the first title-screen timeout goes to the demo screen rather than the
		// high-score table.
		demoOrHighScoreScreen = false;
	}

	/**
	 * Restarts the 5000 ms get-ready countdown; progressGame launches the ball when it expires.
	 */
	public void setReadyPhase(){
		mGameState = GAMESTATE.READY;
		InGameTime.resetTimeOutGetReadyCountDown();
}


	
	/**
	 * Stops the stage music and arms the 5000 ms game-over screen, which also clears its one-shot
	 * sound event.
	 */
	public void setGameOverPhase(){
		stopMusic();
		mGameState = GAMESTATE.GAMEOVER;
		InGameTime.resetTimeOutGameOverScreen();
	}
	
	public void setStageClearPhase(){
		mGameState = GAMESTATE.STAGE_CLEAR;
		InGameTime.resetTimeOutStageClearScreen();
	}
	
	public GAMESTATE getGameState(){
		return mGameState;
	}
	
	/**
	 * Picks the track from the stage: stage 0 plays track 10 and stage 3 plays track 13.
	 */
	public void playMusicFittingToStage(){
		mSoundEffects.playMusic( mCurrentStage+10);
	}
	
	public void stopMusic(){
		mSoundEffects.stopMusic();
	}
	
	/**
	 * Restores 3 lives, stage -1 with its field layout, a zero score, and the ball speeds for
	 * stage -1.
	 */
	public void resetToDefault(){
		mBallAmount = 3;
		mCurrentStage = FIRST_STAGE;
		mGameField.fillLevel( mCurrentStage );
		mGameField.resetScore();
		resetBallAndRacketNewStage();
	}
	
	public void setupGameStates() {
		mGameState = GAMESTATE.TITLESCREEN;
		mProgress = PROGRESS.RUNNING;
	}
	
	/**
	 * Places the ball above the racket at y = yPostion - half the racket height - 30; with screen
	 * height 500 the racket is 10 high, so the ball starts at 150 - 5 - 30 = 115. Both objects
	 * start at x 0.
	 */
	public void setupBallAndRacket( final float yPostion ) {
		final float yPositionBall =
				yPostion - 0.5f * mRacketHeightRelative - 30.0f;
		final float yPositionRacket = yPostion;
		
		mBall = new Ball( mScreenWidthRelative / 24.0f,
				          mScreenHeightRelative / 40.0f,
				          0.0f,
				          yPositionBall,
				          mScreenWidthRelative,
				          mScreenHeightRelative,
				          mSoundEffects
				          );
        mRacket = new Racket( mRacketWidthRelative,
     			              mRacketHeightRelative,
                              0.0f,
                              yPositionRacket
                              );

	}
	
	/**
	 * Takes the start and end ball speeds for the current stage from the game field; resetSpeed
	 * runs after both are set so that it picks them up.
	 */
	public void resetBallAndRacketNewStage() {
		final float startSpeed =
				  mGameField.getBallStartSpeed( mCurrentStage );
		final float endSpeed =
				  mGameField.getBallEndSpeed( mCurrentStage );	
		resetBallAndRacket();
		mBall.setStartSpeed(startSpeed);
		mBall.setEndSpeed(endSpeed);
		mBall.resetSpeed();
	}

	/**
	 * Keeps the ball's current speed settings and only returns both objects to their start
	 * positions; progressGame uses it after a lost ball.
	 */
	public void resetBallAndRacket() {
		mRacketPositionXBuffer = 0.0f;
		mBall.resetToStartPosition();
		mRacket.resetToStartPosition();
	}

	/**
	 * In the demo the racket copies the ball's x every frame instead of following touch input.
	 */
	public void setRacketToBallPositionForDemoGame() {
		mRacket.setPositionX( mBall.getCurrentPosition().x() );
	}
	
	// occurs with high frequency,
	// so only write to the mRacketPosition variable
	public void setRacketPositionX( float positionX) {
		mRacketPositionXBuffer = positionX;
	}
	
    // after every motion of the racket, the
	// ball-racket collision has to be checked
	public boolean moveRacket() {
		// Returns true on every call; ball contact is handled separately by checkBallHitsRacket.
		mRacket.setPositionX( mRacketPositionXBuffer );
		return true;
	}

	/**
	 * Returns false only on the frame the last ball is lost, and true otherwise, including while
	 * paused.
	 */
	public boolean progressGame() {
		boolean allBallsStillThere = true;
		if (mProgress != PROGRESS.PAUSE) {
			
			// blocks lower or get new life
			moveGameField();

			// sequence of state machine
			// only, when no pause is in gane
			if(mGameState == GAMESTATE.READY){
				// The racket can move during the countdown, but the ball stays unlaunched until
				// the countdown expires.
				moveRacket();
				if (InGameTime.timeOutGetReadyCountDown()){
					mGameState = GAMESTATE.GAME;
					playMusicFittingToStage();
					mBall.setBallLaunched();
				}
			} else 
				if( mGameState == GAMESTATE.GAMEOVER ){
					// Plays its sound once, when the 5000 ms game-over countdown falls below 4000,
					// about a second after it starts.
					if( InGameTime.eventGameOverScreen()){
						mSoundEffects.playSoundEffectZuSchlecht();
					}
					if (InGameTime.timeOutGameOverScreen()){
						mGameState = GAMESTATE.TITLESCREEN;
						prepareTitleScreen();
					}
				} else 
					if( mGameState == GAMESTATE.STAGE_CLEAR ){
						if (InGameTime.timeOutStageClearScreen()){
							// nextLevel either loads the next stage or, after the fourth, switches
							// to congratulations.
							nextLevel();
						}
						
					} else 
						if( mGameState == GAMESTATE.CONGRATULATIONS ){
							if(InGameTime.timeOutCongratulationsScreen()){
								mGameState = GAMESTATE.TITLESCREEN;
								mProgress = PROGRESS.RUNNING;
								prepareTitleScreen();
							}
						} else {
							// This branch handles GAME and any state not tested above; only here
							// does in-game time advance.
							InGameTime.addTimeInGame();
					
							// The ball moves before the racket, so the racket collision test uses
							// this frame's ball position.
							boolean ballStatus = moveBall();
							moveRacket();
							checkBallHitsRacket();
												
							if( !ballStatus ){
								// ball is not moving anymore,
								// because it is outside
								// the displayed area
								--mBallAmount;
								// The score and stage stay through the game over screen;
								// prepareTitleScreen resets them when it ends.
								if( mBallAmount <= 0 ){
									allBallsStillThere = false;
									// no more balls, end of game
									setGameOverPhase();                                                
								} else {
									// lost ball, so do not test
									// for mGameField block hits
									resetBallAndRacket();
									setReadyPhase();
								}
							} else {
								// ball is still moving, 
								// so test for mGameField hits
								final int blockCounter = checkBallHitsBlocks();
								if( blockCounter == 0){
									setStageClearPhase();
								}
							}
						}
		}
		return allBallsStillThere;
	}

	/**
	 * Takes no pause check of its own, because progressDemoScreen guards it. When the ball is
	 * lost, the whole game resets with resetToDefault instead of a life being taken.
	 */
	public void progressDemoGame() {
			// blocks lower or get new life
			moveGameField();
			InGameTime.addTimeInGame();
			final boolean ballStatus = moveBall();
			if( !ballStatus ){
				resetToDefault();
			}
			setRacketToBallPositionForDemoGame();
			checkBallHitsBlocks();
			checkBallHitsRacket();
	}
	
	
	/**
	 * Toggles on each title-screen timeout, so the demo and high-score screens alternate.
	 */
	boolean demoOrHighScoreScreen;
	
	public void progressTitleScreen() {
		if( mProgress != PROGRESS.PAUSE ) {
			if( InGameTime.timeOutTitleScreen() ) {
				if( !demoOrHighScoreScreen){
					mGameState = GAMESTATE.DEMOSCREEN;
					prepareDemoScreen();
					demoOrHighScoreScreen = true;
				} else {
					mGameState = GAMESTATE.HIGHSCORESCREEN;
					prepareHighScoreSreen();
					demoOrHighScoreScreen = false;
				}
			}
		}
	}
	

	/**
	 * The demo game still advances on the frame its timeout switches back to the title screen.
	 */
	public void progressDemoScreen() {
		if (mProgress != PROGRESS.PAUSE) {
			if( InGameTime.timeOutDemoScreen() ){
				mGameState = GAMESTATE.TITLESCREEN;
				prepareTitleScreen();
			}
			progressDemoGame();
		}
	}

	public void progressHighScoreScreen() {
		if (mProgress != PROGRESS.PAUSE) {
			if( InGameTime.timeOutHighScoreScreen() ){
				mGameState = GAMESTATE.TITLESCREEN;
				prepareTitleScreen();
			}
		}
	}

	public void progressCongratulationsScreen() {
		if( mProgress != PROGRESS.PAUSE ){
			if(InGameTime.timeOutCongratulationsScreen()){
				mGameState = GAMESTATE.TITLESCREEN;
				prepareTitleScreen();
			}
		}
	}

	/**
	 * Resets the game, re-arms the 6000 ms title countdown, mutes sound effects and starts track
	 * 0.
	 */
	public void prepareTitleScreen() {
		resetToDefault();
		InGameTime.resetTimeOutTitleScreen();
		mSoundEffects.muteSoundEffects();
		mSoundEffects.playMusic(0);
	}

	/**
	 * resetToDefault runs after fillDemoLevel and itself calls fillLevel with stage -1.
	 */
	public void prepareDemoScreen() {
		mGameField.fillDemoLevel();
		resetToDefault();
		InGameTime.resetTimeOutDemoScreen();
	}
	
	public void prepareHighScoreSreen() {
		InGameTime.resetTimeOutHighScoreScreen();
	}
	
	/**
	 * Re-arms the 55000 ms congratulations countdown, rewinds the scroller to x 0 and starts track
	 * 15.
	 */
	public void prepareCongratulationsScreen() {
		InGameTime.resetTimeOutCongratulationsScreen();
		mSoundEffects.muteSoundEffects();
		mEndScrollersX = 0.0f;
		mSoundEffects.playMusic(15);
	}
	
	/**
	 * Unmutes effects before the start sound so that it can be heard. nextLevel moves the stage
	 * from -1 to 0 and sets READY, and total and in-game time restart from zero.
	 */
	public void closeTitleScreen() {
		stopMusic();
		mSoundEffects.unMuteSoundEffects();
		mSoundEffects.playSoundEffectStartGame();

		nextLevel();
		playMusicFittingToStage();
		resetBallAndRacketNewStage();
		setReadyPhase();
		
		InGameTime.resetTotalTime(); 
	}
	
	/**
	 * Holds PAUSE while the stage is loaded. Stage 4 goes to congratulations; otherwise the field
	 * is filled, the ball speeds and get-ready countdown reset, the counters are cleared and the
	 * stage music starts.
	 */
	public void nextLevel(){
		stopMusic();
		mProgress = PROGRESS.PAUSE;
		mGameState = GAMESTATE.GAME;
		++mCurrentStage;
		// 4 stages in total
		if( mCurrentStage >= 4 ){
			prepareCongratulationsScreen();
			
			mGameState = GAMESTATE.CONGRATULATIONS;		
			mProgress = PROGRESS.RUNNING;
		} else {
			mGameField.fillLevel( mCurrentStage );
			resetBallAndRacketNewStage();
			setReadyPhase();
			resetTimeShifters();
			mProgress = PROGRESS.RUNNING;
			mGameState = GAMESTATE.READY;
			playMusicFittingToStage();
		}
	}
	
	
	/**
	 * progressGame treats a false result as a lost ball.
	 */
	public boolean moveBall() {
			return mBall.move();
	}

	/**
	 * The hit sound plays only when treatBall reports true.
	 */
	public void checkBallHitsRacket() {
		final boolean retVal = mRacket.treatBall( mBall );
		if( retVal ){
			mSoundEffects.playSoundEffect_HitRacket();
		}
	}

	// returns the number of blocks left
	public int checkBallHitsBlocks() {
		return mGameField.treatBall( mBall );
	}

	
	public void onPause(){
		mProgress = PROGRESS.PAUSE;
	}
	
	/**
	 * GAME or READY drops back to READY with a fresh 5000 ms countdown, so play does not continue
	 * at once; all other states are kept.
	 */
	public void onResume(){
		if( (mGameState == GAMESTATE.GAME) ||
			(mGameState == GAMESTATE.READY) ){
			mGameState = GAMESTATE.READY;
			InGameTime.resetTimeOutGetReadyCountDown();
		}
		mProgress = PROGRESS.RUNNING;
	}

	/**
	 * Handled the same way as onResume.
	 */
	public void onRestart() {
		if( (mGameState == GAMESTATE.GAME) ||
			(mGameState == GAMESTATE.READY) ){
			mGameState = GAMESTATE.READY;
			InGameTime.resetTimeOutGetReadyCountDown();
		}
		mProgress = PROGRESS.RUNNING;
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	
	
	
	
	
	/**
	 * prepareCongratulationsScreen sets this back to 0; nothing here changes it otherwise.
	 */
	public float mEndScrollersX = 0.0f;

	/**
	 * Frame counters that wrap at 256, 4096 and 1024 (indices 0, 1, 3); index 2 holds the current
	 * sine value scaled to 0..1.
	 */
	float[] mCounter = { 0.0f,
						 0.0f,
						 0.0f,
						 0.0f
						};
	// counter for 8 Bit-, 12 Bit-, 
	// sinus-, 10 Bit Overflow-Counter
	float[] mTimeShifters = { 0.0f,
 						      0.0f,
						      0.0f,
						      0.0f
						    };
	
	/**
	 * Sine phase in radians: it rises 0.005 per call and wraps at 2π, about 1257 calls.
	 */
	float mSinusCounter = 0.0f;
	
	/**
	 * Call once per frame. mTimeShifters repeat the periods of mCounter as fractions from 0 to 1,
	 * so after 128 calls mTimeShifters[0] is 0.5. The sine entries use (sin+1)/2, which gives 1 at
	 * a phase of π/2.
	 */
	public void updateCounters() {
		++mCounter[0];
		// 8 Bit-Counter:
		if (mCounter[0] >= 256.0f) {
			mCounter[0] = 0.0f;
		}
		
		++mCounter[1];
		// 12 Bit-Counter:
		if (mCounter[1] >= 4096.0f) {
			mCounter[1] = 0.0f;
		}
		
		// Sinus-Counter from 0.0f to 1.0f
		mCounter[2] = (float)(Math.sin(mSinusCounter) + 1.0) / 2.0f;
		
		++mCounter[3];
		// 10 Bit-Counter:
		if (mCounter[3] >= 1024.0f) {
			mCounter[3] = 0.0f;
		}
		
		// first shift register
		// 8 Bit-Counter:
		mTimeShifters[0] += 1.0f / 256.0f;
		if (mTimeShifters[0] >= 1.0f) {
			mTimeShifters[0] = 0.0f;
		}
		// second shift register
		// 12 Bit-Counter:
		mTimeShifters[1] += 1.0f / 4096.0f;
		if (mTimeShifters[1] >= 1.0f) {
			mTimeShifters[1] = 0.0f;
		}
		// third shift register
		// Sinus-Counter from 0.0f to 1.0f
		mTimeShifters[2] = ( (float)( Math.sin(mSinusCounter) + 1.0 ) / 2.0f );
		// fourth shift register
		// 10 Bit-Counter:
		mTimeShifters[3] += 1.0f / 1024.0f;
		if (mTimeShifters[3] >= 1.0f) {
			mTimeShifters[3] = 0.0f;
		}
		
		

		mSinusCounter += 0.005f;
		if (mSinusCounter >= 2.0f * Math.PI) {
			mSinusCounter = 0.0f;
		}
	}
	
	/**
	 * Zeroes the sine phase, the shifters and the counters, so each stage starts its effects from
	 * the same point.
	 */
	public void resetTimeShifters() {
		mSinusCounter = 0.0f;
		for (int i = 0; i < mTimeShifters.length; ++i) {
			mTimeShifters[i] = 0.0f;
		}
		for (int i = 0; i < mTimeShifters.length; ++i) {
			mCounter[i] = 0.0f; 
		}
	}



	public void moveGameField() {
		mGameField.move( mCurrentStage );
	}
	
	/**
	 * The score is kept by the game field, not in this class.
	 */
	public int getScore(){
		return mGameField.getScore();
	}
	
	public Ball getBall(){
		return mBall;
	}
}
