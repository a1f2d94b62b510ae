/*
 * Keeps all game timing in static fields shared by the whole program. addTime records each frame's
 * milliseconds; every countdown subtracts that amount and reports true once it has reached zero or
 * below. The reset methods re-arm the countdowns, event methods return true once per reset when a
 * threshold is crossed, and phase methods tell which one-second band the get-ready countdown is
 * in. In-game time grows only through addTimeInGame, so it can stand still while total time runs
 * on.
 */
package ngd.p_0002;

public class InGameTime {
	/**
	 * All timeouts are in milliseconds.
	 */
	static final int TIMEOUT_TITLE_SCREEN = 6000;
	static final int TIMEOUT_DEMO_SCREEN = 6000;
	static final int TIMEOUT_HIGH_SCORE_SCREEN = 6000;
	static final int TIMEOUT_CONGRATULATIONS_SCREEN = 55000;
	static final int TIMEOUT_GAMEOVER_SCREEN = 5000;
	static final int TIMEOUT_STAGECLEAR_SCREEN = 3000;
	static final int TIMEOUT_GETREADY_COUNTDOWN = 5000;
	
	private static long mTotalTime = 0;
	
	private static long mInGameTotalTime = 0;
	
	/**
	 * The last frame's delta, which every countdown and addTimeInGame use.
	 */
	private static int mElapsedTime = 0;
	private static int mElapsedTimeInGame = 0;

	private static int mTimeTitleScreen = TIMEOUT_TITLE_SCREEN;
	private static int mTimeDemoScreen = TIMEOUT_DEMO_SCREEN;
	private static int mTimeHighScoreScreen = TIMEOUT_HIGH_SCORE_SCREEN;
	private static int mTimeCongratulationsScreen = TIMEOUT_CONGRATULATIONS_SCREEN;
	private static int mTimeGameOverScreen = TIMEOUT_GAMEOVER_SCREEN;
	private static int mTimeStageClearScreen = TIMEOUT_STAGECLEAR_SCREEN;
	private static int mTimeGetReadyCountDown = TIMEOUT_GETREADY_COUNTDOWN;
	
	/**
	 * One-shot flags, set when their event fires and cleared by the matching reset method.
	 */
	private static boolean mEventGameOverScreen = false;
	
	private static boolean mEventCountDown_Los = false;
	private static boolean mEventCountDown_Eins = false;
	private static boolean mEventCountDown_Zwei = false;
	private static boolean mEventCountDown_Drei = false;
	
	static public void resetTotalTime(){
		mTotalTime = 0;
		mInGameTotalTime = 0;
	}
	
	/**
	 * Must run before the countdowns each frame; otherwise they subtract the previous frame's
	 * delta.
	 */
	static public void addTime( final int millisecondsPassedSinceLastCall ){
		mElapsedTime = millisecondsPassedSinceLastCall;
		mTotalTime +=  millisecondsPassedSinceLastCall;
	}

	static public void addTimeInGame(){
		mInGameTotalTime += mElapsedTime;
		mElapsedTimeInGame = mElapsedTime;
	}
	
	static public int getElapsedTime(){
		return mElapsedTime;
	}

	static public int getElapsedTimeInGame(){
		return mElapsedTimeInGame;
	}
	
	// Time spent in the ingame-phase since its start
	static public int[] getTimeInHoursMinutesSecondsTenthsFromStart(){
		return getTimeInHoursMinutesSecondsTenths( mInGameTotalTime );
	}


	// Splits milliseconds into hours, minutes, seconds and hundredths
	static public int[] getTimeInHoursMinutesSecondsTenths( final long timeInMilliseconds ){
		final int[] timeArray = new int[4]; // hours, minutes, seconds, hundredth seconds
		timeArray[3] = (int)( timeInMilliseconds/10 ) % 100;
		timeArray[2] = (int)( timeInMilliseconds/1000 ) % 60;
		timeArray[1] = (int)( (timeInMilliseconds / (60 * 1000)) % 60);
		timeArray[0] = (int)( (timeInMilliseconds / (60 * 60 * 1000)) % 24);
		return timeArray;
	}
	
	static public void resetTimeOutTitleScreen(){
		mTimeTitleScreen = TIMEOUT_TITLE_SCREEN;
	}

	/**
	 * The check comes before the subtraction, so true comes one call after the value crosses zero:
	 * with 16 ms frames, 6000 reaches 0 after 375 calls and call 376 returns true.
	 */
	static public boolean timeOutTitleScreen(){
		if( mTimeTitleScreen <= 0 ){
			return true;
		}
		else {
			mTimeTitleScreen -= mElapsedTime;
			return false;
		}
	}

	static public void resetTimeOutDemoScreen(){
		mTimeDemoScreen = TIMEOUT_DEMO_SCREEN;
	}
	
	static public boolean timeOutDemoScreen(){
		if( mTimeDemoScreen <= 0 ){
			return true;
		}
		else {
			mTimeDemoScreen -= mElapsedTime;
			return false;
		}	
	}
	
	static public void resetTimeOutHighScoreScreen(){
		mTimeHighScoreScreen = TIMEOUT_HIGH_SCORE_SCREEN;
	}
	
	static public boolean timeOutHighScoreScreen(){
		if( mTimeHighScoreScreen <= 0 ){
			return true;
		}
		else {
			mTimeHighScoreScreen -= mElapsedTime;
			return false;
		}
	}
	
	static public int getTimeHighScoreScreen(){
		return mTimeHighScoreScreen;
	}
	
	static public void resetTimeOutCongratulationsScreen(){
		mTimeCongratulationsScreen = TIMEOUT_CONGRATULATIONS_SCREEN;
	}
	
	static public boolean timeOutCongratulationsScreen(){
		if( mTimeCongratulationsScreen <= 0 ){
			return true;
		} else {
			mTimeCongratulationsScreen -= mElapsedTime;
			return false;
		}
	}
	static public int getTimeCongratulationsScreen(){
		return mTimeCongratulationsScreen;
	}
	
	static public void resetTimeOutGameOverScreen(){
		mTimeGameOverScreen = TIMEOUT_GAMEOVER_SCREEN;
		mEventGameOverScreen = false;
	}
	
	static public boolean timeOutGameOverScreen(){
		if( mTimeGameOverScreen <= 0 ){
			return true;
		}
		else {
			mTimeGameOverScreen -= mElapsedTime;
			return false;
		}
	}
	
	static public int getTimeGameOverScreen(){
		return mTimeGameOverScreen;
	}
	
	/**
	 * Fires once per reset, when the 5000 ms screen countdown drops below 4000.
	 */
	static public boolean eventGameOverScreen(){
		if( (mTimeGameOverScreen < 4000) && !mEventGameOverScreen ){
			mEventGameOverScreen = true;
			return true;
		} else {
			return false;
		}
	}
	
	static public void resetTimeOutStageClearScreen(){
		mTimeStageClearScreen = TIMEOUT_STAGECLEAR_SCREEN;
	}
	
	static public boolean timeOutStageClearScreen(){
		if( mTimeStageClearScreen <= 0 ){
			return true;
		}
		else {
			mTimeStageClearScreen -= mElapsedTime;
			return false;
		}
	}
	
	/**
	 * Clears all four count-down flags, so each event fires again on the next countdown.
	 */
	static public void resetTimeOutGetReadyCountDown(){
		mTimeGetReadyCountDown = TIMEOUT_GETREADY_COUNTDOWN;
		mEventCountDown_Eins = false;
		mEventCountDown_Zwei = false;
		mEventCountDown_Drei = false;
		mEventCountDown_Los = false;
	}
	
	static public boolean timeOutGetReadyCountDown(){
		if( mTimeGetReadyCountDown <= 0 ){
			return true;
		}
		else {
			mTimeGetReadyCountDown -= mElapsedTime;
			return false;
		}
	}
	
	/**
	 * The bands are Los 0..999, Eins 1000..1999, Zwei 2000..2999 and Drei 3000..3999; at 4000 or
	 * above, or below 0, none of them is true.
	 */
	static public boolean phaseCountDown_Los(){
		return (mTimeGetReadyCountDown >= 0) && (mTimeGetReadyCountDown < 1000);
	}

	static public boolean phaseCountDown_Eins(){
		return (mTimeGetReadyCountDown >= 1000) && (mTimeGetReadyCountDown < 2000);
	}
	
	static public boolean phaseCountDown_Zwei(){
		return (mTimeGetReadyCountDown >= 2000) && (mTimeGetReadyCountDown < 3000);
	}

	static public boolean phaseCountDown_Drei(){
		return (mTimeGetReadyCountDown >= 3000) && (mTimeGetReadyCountDown < 4000);
	}
	
	/**
	 * Each event fires once per reset, when the countdown passes under its band's top; Drei fires
	 * first, just under 4000.
	 */
	static public boolean eventCountDown_Los(){
		if( (mTimeGetReadyCountDown < 1000) && !mEventCountDown_Los ){
			mEventCountDown_Los = true;
			return true;
		} else {
			return false;
		}
	}

	static public boolean eventCountDown_Eins(){
		if( (mTimeGetReadyCountDown < 2000) && !mEventCountDown_Eins ){
			mEventCountDown_Eins = true;
			return true;
		} else {
			return false;
		}
	}
	
	static public boolean eventCountDown_Zwei(){
		if( (mTimeGetReadyCountDown < 3000) && !mEventCountDown_Zwei ){
			mEventCountDown_Zwei = true;
			return true;
		} else {
			return false;
		}
	}

	static public boolean eventCountDown_Drei(){
		if( (mTimeGetReadyCountDown < 4000) && !mEventCountDown_Drei ){
			mEventCountDown_Drei = true;
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * True for the first 1024 ms of every 2048 ms of total time; for example 3000 % 2048 = 952,
	 * which gives true.
	 */
	static public boolean phaseTapToStart(){
		return ( (int)(mTotalTime % 2048) ) < 1024;
	}

	static public long getInGameTotalTime() {
		return mInGameTotalTime;
	}

	static public long getTotalTime() {
		return mTotalTime;
	}

}
