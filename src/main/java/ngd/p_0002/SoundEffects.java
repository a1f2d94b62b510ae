package ngd.p_0002;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Plays short effects through one SoundPool and background music through a single MediaPlayer that
 * loops the current track.
 */
public class SoundEffects
{
  public Context mContext;

  public SoundPool mSoundPool;

  /** SoundsEffects */
  public float mVolumeSoundEffects;                  // Variable sound effects volume. Required for in-game mute function.
  public final float VOLUME_SOUND_EFFECTS = 0.9f;    // fixed default sound effects volume.
  /**
   * Indexed by the SOUND_* constants below, so those constants must stay within 0..11.
   */
  public int[] mSoundEffectIDs = new int[12];
  public static final int SOUND_HIT_RACKET = 0;
  public static final int SOUND_HIT_BLOCK = 1;
  public static final int SOUND_HIT_WALL = 2;
  public static final int SOUND_BALL_OUT = 3;
  public static final int SOUND_SPAWN_BALL = 4;
  public static final int SOUND_COUNT_DOWN_LOW = 5;
  public static final int SOUND_COUNT_DOWN_HIGH = 6;
  public static final int SOUND_DREI = 7;
  public static final int SOUND_ZWEI = 8;
  public static final int SOUND_EINS = 9;
  public static final int SOUND_LOS = 10;
  public static final int SOUND_ZUSCHLECHT = 11;

  /** class variables for background music */
  public int[] mMusicIDs;
  public boolean mInitialized = false;
  MediaPlayer mMediaPlayer;
  public int mCurrentMusicID = -1;


  public SoundEffects(Context context)
  {
    mContext = context;
    mVolumeSoundEffects = VOLUME_SOUND_EFFECTS;

    initSounds();
  }

  /**
   * Guarded by mInitialized, so a repeated call keeps the existing pool and sample IDs instead of
   * loading everything again.
   */
  public void initSounds()
  {
    if(!mInitialized)
    {
      // Initialize SoundPool
      //reference to SoundPool Class...
      // two important parameters; Maxstreams and Quality type
      // max streams: how many different sounds can play at one time
      // and the Quality of the SoundPool (currently a default of 100)
      mSoundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 100);

      // load() returns a sample ID straight away while decoding goes on in the background, so a
      // play() issued right after construction may be silent.
      mSoundEffectIDs[SOUND_HIT_RACKET] = mSoundPool.load(mContext, R.raw.claps01, 1); // sound effect SOUND_HIT_RACKET (ball bouncing of player paddle)
      mSoundEffectIDs[SOUND_HIT_BLOCK] = mSoundPool.load(mContext, R.raw.snare02, 1); // sound effect SOUND_HIT_BLOCK (ball bouncing of an obstacle)
      mSoundEffectIDs[SOUND_HIT_WALL] = mSoundPool.load(mContext, R.raw.hihat01, 1); // sound effect SOUND_HIT_WALL (ball bouncing of a wall)
      mSoundEffectIDs[SOUND_BALL_OUT] = mSoundPool.load(mContext, R.raw.out02, 1); // sound effect SOUND_BALL_OUT (player missed ball and loses life - ball falls out of levelfield)
      mSoundEffectIDs[SOUND_SPAWN_BALL] = mSoundPool.load(mContext, R.raw.bing01, 1); // sound effect SOUND_SPAWN_BALL (player pressed screen to spawn ball)
      // Slots 5 and 7 load the same file, as do slots 6 and 8; each load still gets its own sample
      // ID.
      mSoundEffectIDs[SOUND_COUNT_DOWN_LOW] = mSoundPool.load(mContext, R.raw.drei_01, 1); // sound effect SOUND_COUNT_DOWN_LOW (start game counter)
      mSoundEffectIDs[SOUND_COUNT_DOWN_HIGH] = mSoundPool.load(mContext, R.raw.zwei_01, 1); // sound effect SOUND_COUNT_DOWN_HIGH (start game counter)
      mSoundEffectIDs[SOUND_DREI] = mSoundPool.load(mContext, R.raw.drei_01, 1); // sound effect SOUND_DREI (start game counter)
      mSoundEffectIDs[SOUND_ZWEI] = mSoundPool.load(mContext, R.raw.zwei_01, 1); // sound effect SOUND_ZWEI (start game counter)
      mSoundEffectIDs[SOUND_EINS] = mSoundPool.load(mContext, R.raw.eins_01, 1); // sound effect SOUND_EINS (start game counter)
      mSoundEffectIDs[SOUND_LOS] = mSoundPool.load(mContext, R.raw.los_01, 1); // sound effect SOUND_LOS (start game counter)
      mSoundEffectIDs[SOUND_ZUSCHLECHT] = mSoundPool.load(mContext, R.raw.zuschlecht_01, 1); // sound effect SOUND_ZUSCHLECHT (start game loser)

      /** background music */
      mMusicIDs = new int[16];
      // These are raw resource IDs for MediaPlayer.create(), not SoundPool sample IDs. Indexes 0
      // to 9 all point to the same intro track.
      mMusicIDs[0] = R.raw.introsound_02;
      mMusicIDs[1] = R.raw.introsound_02;
      mMusicIDs[2] = R.raw.introsound_02;
      mMusicIDs[3] = R.raw.introsound_02;
      mMusicIDs[4] = R.raw.introsound_02;
      mMusicIDs[5] = R.raw.introsound_02;
      mMusicIDs[6] = R.raw.introsound_02;
      mMusicIDs[7] = R.raw.introsound_02;
      mMusicIDs[8] = R.raw.introsound_02;
      mMusicIDs[9] = R.raw.introsound_02;
      mMusicIDs[10] = R.raw.loop03;
      mMusicIDs[11] = R.raw.recording02_edit03_mono_2;
      mMusicIDs[12] = R.raw.recording03_edit03_mono_2;
      mMusicIDs[13] = R.raw.loop05;
      mMusicIDs[14] = R.raw.recording03_edit03_mono_2;
      mMusicIDs[15] = R.raw.abspann05;

      mInitialized = true;
    }
  }

  /**
   * soundID is a SOUND_* index, not a pool ID; a value outside 0..11 throws
   * ArrayIndexOutOfBoundsException. Priority 1, loop 0 (play once), rate 1f (normal speed).
   */
  public void playSound(int soundID, float volume)
  {
    mSoundPool.play(mSoundEffectIDs[soundID], volume, volume, 1, 0, 1f);
  }

  public void playSoundEffect_HitRacket()
  {
    playSound(SOUND_HIT_RACKET, mVolumeSoundEffects);
  }

  public void playSoundEffect_HitBlock()
  {
    playSound(SOUND_HIT_BLOCK, mVolumeSoundEffects);
  }

  public void playSoundEffect_HitWall()
  {
    playSound(SOUND_HIT_WALL, mVolumeSoundEffects);
  }

  public void playSoundEffect_BallOut()
  {
    playSound(SOUND_BALL_OUT, mVolumeSoundEffects);
  }

  public void playSoundEffectStartGame()
  {
    playSound(SOUND_SPAWN_BALL, mVolumeSoundEffects);
  }

  public void playSoundEffectCountDownLow()
  {
    playSound(SOUND_COUNT_DOWN_LOW, mVolumeSoundEffects);
  }

  public void playSoundEffectCountDownHigh()
  {
    playSound(SOUND_COUNT_DOWN_HIGH, mVolumeSoundEffects);
  }

  public void playSoundEffectDrei()
  {
    playSound(SOUND_DREI, mVolumeSoundEffects);
  }

  public void playSoundEffectZwei()
  {
    playSound(SOUND_ZWEI, mVolumeSoundEffects);
  }

  public void playSoundEffectEins()
  {
    playSound(SOUND_EINS, mVolumeSoundEffects);
  }

  public void playSoundEffectLos()
  {
    playSound(SOUND_LOS, mVolumeSoundEffects);
  }

  public void playSoundEffectZuSchlecht()
  {
    playSound(SOUND_ZUSCHLECHT, mVolumeSoundEffects);
  }

  /**
   * Only volumes used by later play calls change; effects already playing keep their volume.
   */
  public void muteSoundEffects(){mVolumeSoundEffects = 0.0f;}
  public void unMuteSoundEffects()
  {
    mVolumeSoundEffects = VOLUME_SOUND_EFFECTS;
  }

  /**
   * IDs outside 0..15 are ignored. Asking again for the current track restarts the existing
   * player, so a paused track continues where it stopped instead of starting over.
   */
  public void playMusic(int musicID)
  {
    if(musicID >= 0 && musicID < mMusicIDs.length) {
      if (mCurrentMusicID == musicID) {
        if (mMediaPlayer != null) {
          mMediaPlayer.start();
        }
      }
      else {
        // The old player is stopped, reset and released before a new one replaces it, so two
        // tracks never play at once and its native resources are freed.
        if (mMediaPlayer != null) {
          mMediaPlayer.stop();
          mMediaPlayer.reset();
          mMediaPlayer.release();
        }

        mMediaPlayer = MediaPlayer.create(mContext, mMusicIDs[musicID]);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();

        mCurrentMusicID = musicID;
      }
    }
  }

  public void pauseMusic()
  {
    if(mMediaPlayer != null) {
      mMediaPlayer.pause();
    }
  }

  /**
   * Does nothing after stopMusic(), because the reset player has no track and the ID is -1.
   */
  public void resumeMusic()
  {
    if(mMediaPlayer != null && mCurrentMusicID != -1) {
      mMediaPlayer.start();
    }
  }

  /**
   * The ID goes back to -1 on both branches, so a later playMusic() with the same ID builds a
   * fresh player instead of starting a reset one.
   */
  public void stopMusic()
  {
    if(mMediaPlayer == null) {
      mCurrentMusicID = -1;
    }
    else {
      mMediaPlayer.stop();
      mMediaPlayer.reset();
      mCurrentMusicID = -1;
    }
  }

}
