/*
 * Renders every screen of a brick-and-ball game with OpenGL ES 2.0 and routes touch input, while
 * the rules, counters and state live in the GameLogic instance it creates. Each frame mainGameLoop
 * picks a draw method from the menu and game state, then lets GameLogic advance that state and its
 * counters; onTouchEvent uses the same states to choose an input handler. Every sprite and font
 * glyph is a Quad cut from one 512 x 512 atlas and drawn in a virtual 300 x 500 field, with world
 * +x on the screen's left and +y toward the bottom. All draw methods share scratch model, MVP and
 * view-projection matrices, so setResolution must run before drawing, and
 * setupViewProjectionMatrix rebuilds the matrix the others reuse.
 */
package ngd.p_0002;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

public class Game
{
  /**
   * Size of the virtual play field in world units; the projection, the touch conversions and the
   * text layout all scale to these 300 x 500 units, not to pixels.
   */
  public final float mScreenWidthRelative = 300.0f;
  public final float mScreenHeightRelative = 500.0f;
  
  /**
   * Layout is [width, height, 1/width, 1/height] in pixels, handed to every background shader;
   * setResolution overwrites all four entries.
   */
  public float[] mScreenResolution = new float[]{640.0f, 480.0f, 1.0f / 640.0f, 1.0f / 480.0f};
  
  /**
   * Receives the array returned by InGameTime each time drawStatus runs; indices 0 to 3 feed the
   * four timer fields in that order.
   */
  public int[] mTimeBuffer = new int[4];
  
  /**
   * World size of one font glyph at scale 1; the text methods step each next glyph by this width,
   * and the two status rows are this height apart.
   */
  public final float mFontWidthRelative = 12.0f;
  public final float mFontHeightRelative = 12.0f;
  
  /**
   * Backgrounds: mTexture for stage 1, mTexture5 for stage 2 and the demo screen, mTexture2 for
   * stage 3 and the ending, mTexture6 for stage 4 and the high-score screen, mTexture4 for the
   * title screen.
   */
  private Texture mTexture;
  private Texture mTexture2;
  /**
   * The 512 x 512 atlas holding the font row, logo, ready and game-over art, block and ball;
   * imageCoordinatesToTextureCoordinates assumes exactly this size.
   */
  private Texture mTextureAtlas;
  private Texture mTexture4;
  private Texture mTexture5;
  private Texture mTexture6;
  
  /**
   * Quad with default texture coordinates, reused for every full-field background.
   */
  private Quad mQuad;
  /**
   * Shared by every block and by the racket; callers prepare it once and then draw it many times.
   */
  private Quad mQuadBlock;
  private Quad mQuadBall;
  
  private Quad mQuadTitleLogo;
  private Quad mQuadTapToStart;
  private Quad mQuadTileCredits;
  
  private Quad mQuadReady;
  private Quad mQuadGameOver;
  
  /**
   * Glyph quads indexed by font index 0..63, one per 8-pixel column of the atlas's top row.
   */
  private Quad[] mQuadFont;
  
  /**
   * Scratch matrices shared by all draw methods: each draw rewrites mModelMatrix and mMVPMatrix,
   * so neither holds a value from one draw call to the next.
   */
  private final float[] mMVPMatrix = new float[16];
  /**
   * Projection times view, rebuilt only by setupViewProjectionMatrix and read by every draw until
   * the next rebuild.
   */
  private final float[] mVPMatrix = new float[16];
  private final float[] mProjMatrix = new float[16];
  private final float[] mVMatrix = new float[16];
  private final float[] mModelMatrix = new float[16];
  private final float[] mDistortionMatrix = new float[16];
  private final float[] mTempMatrix = new float[16];
  
  private final OpenGLES20Complete mActivityContext;
  
  public Shader mShader;
  
  public Shader mShaderTitleBackground;
  public Shader mShaderDemoBackground;
  public Shader mShaderCongratulationsBackground;
  
  public Shader mShaderMenuBackground;
  
  public Shader mShaderBackgroundLevel01;
  public Shader mShaderBackgroundLevel02;
  public Shader mShaderBackgroundLevel03;
  public Shader mShaderBackgroundLevel04;
  
  /**
   * Surface size in pixels from setResolution, used to turn touch pixels into field units.
   */
  private int mScreenWidth;
  private int mScreenHeight;

  public GameLogic mGameLogic;
  /**
   * Last touch position in raw pixels, written by the input handlers before they convert it.
   */
  float mTouchXPos;
  float mTouchYPos;
  public HighScore mHighScore;
  
  int mElapsedTime;
  long mTotalTime;
  
  /**
   * Builds GameLogic and HighScore first, then the font and sprite quads, shaders and textures,
   * and ends by letting GameLogic enter the title screen.
   */
  public Game(OpenGLES20Complete activityContext)
  {
    mActivityContext = activityContext;
    
    mGameLogic = new GameLogic(mActivityContext, mScreenWidthRelative, mScreenHeightRelative);
    
    mHighScore = new HighScore();

    mQuad = new Quad();
    
    // initializeFont needs only the atlas coordinate mapping, not the loaded atlas texture, so it
    // can run before the textures load.
    initializeFont();
    
    mShader = new Shader(mActivityContext);
    mShader.loadShader(R.raw.vertexshader, R.raw.fragmentshader);
    
    mTextureAtlas = new Texture();
    mTextureAtlas.load(mActivityContext, R.drawable.arcanographics08_v1);
    
    // mTexture4 and mTexture load the same drawable into two separate Texture objects; the title
    // screen binds one and stage 1 the other.
    mTexture4 = new Texture();
    mTexture4.load(mActivityContext, R.drawable.texture19_v1);
    
    mTexture = new Texture();
    mTexture.load(mActivityContext, R.drawable.texture19_v1);
    
    mTexture5 = new Texture();
    mTexture5.load(mActivityContext, R.drawable.texture22_v1);
    
    mTexture2 = new Texture();
    mTexture2.load(mActivityContext, R.drawable.texture24_v1);
    
    mTexture6 = new Texture();
    mTexture6.load(mActivityContext, R.drawable.mytexture46);
    
    mShaderTitleBackground = new Shader(mActivityContext);
    mShaderTitleBackground.loadShader(R.raw.vs_titlebackground, R.raw.fs_titlebackground);
    
    mShaderDemoBackground = new Shader(mActivityContext);
    mShaderDemoBackground.loadShader(R.raw.vs_background_demoscreen01, R.raw.fs_background_demoscreen01);
    
    mShaderCongratulationsBackground = new Shader(mActivityContext);
    mShaderCongratulationsBackground.loadShader(R.raw.vs_background_congratulations01, R.raw.fs_background_congratulations01);
    
    // Cuts the title logo and caption quads from the atlas; only their coordinates are needed
    // here, not the atlas image.
    setupTitleScreen();
    
    // IN-Game
    float[] qtc;
        
    qtc = new float[8];
    // Pixel rectangle at x 0, y 257, 512 x 115 of the atlas; the mapping turns it into u 0..1 and
    // v 257/512..372/512, about 0.502..0.727.
    imageCoordinatesToTextureCoordinates(0, 257, 512, 115, qtc);
    mQuadReady = new Quad(qtc);
    
    qtc = new float[8];
    imageCoordinatesToTextureCoordinates(0, 170, 512, 86, qtc);
    mQuadGameOver = new Quad(qtc);
    
    qtc = new float[8];
    imageCoordinatesToTextureCoordinates(300, 372, 60, 16, qtc);
    // The same block quad serves bricks and the racket; they differ only in the scale their draw
    // methods apply.
    mQuadBlock = new Quad(qtc);
    
    qtc = new float[8];
    imageCoordinatesToTextureCoordinates(228, 393, 18, 18, qtc);
    // 18 x 18 pixel ball sprite at 228, 393, giving u 0.4453..0.4805 and v 0.7676..0.8027;
    // drawPoint reuses it for debug markers.
    mQuadBall = new Quad(qtc);
    
    mShaderMenuBackground = new Shader(mActivityContext);
    mShaderMenuBackground.loadShader(R.raw.vs_menu_background, R.raw.fs_menu_background);
    
    mShaderBackgroundLevel01 = new Shader(mActivityContext);
    mShaderBackgroundLevel01.loadShader(R.raw.vs_background_level1, R.raw.fs_background_level1);
    
    mShaderBackgroundLevel02 = new Shader(mActivityContext);
    mShaderBackgroundLevel02.loadShader(R.raw.vs_background_level2, R.raw.fs_background_level2);
    
    mShaderBackgroundLevel03 = new Shader(mActivityContext);
    mShaderBackgroundLevel03.loadShader(R.raw.vs_background_level3, R.raw.fs_background_level3);
    
    mShaderBackgroundLevel04 = new Shader(mActivityContext);
    mShaderBackgroundLevel04.loadShader(R.raw.vs_background_level4, R.raw.fs_background_level4);
        

    // Runs after every shader, texture and quad exists, so the title state entered here can be
    // drawn on the first frame.
    prepareTitleScreen();
  }
  
  /**
   * Glyph ii covers atlas pixels x 8*ii to 8*ii+7 on the top row; 64 glyphs of 8 pixels span the
   * full 512-pixel width, so index 63 is the last column.
   */
  public void initializeFont()
  {
    mQuadFont = new Quad[64];
    
    float[][] qtc = new float[64][8];
    for (int ii = 0; ii < 64; ++ii)
    {
      // For ii 1 this gives u 8/512..16/512, that is 0.015625..0.03125, and v 0..0.015625.
      imageCoordinatesToTextureCoordinates(0 + ii * 8, 0, 8, 8, qtc[ii]);
      mQuadFont[ii] = new Quad(qtc[ii]);
    }
  }
  
  /**
   * Draws a non-negative number right-aligned in exactly digits glyphs, padding with leading zeros
   * and dropping the highest digits when it has more. With 42 and 5 digits it draws 00042; with
   * 12345 and 3 it draws 345.
   */
  public void drawNumber(int number, int digits, float x, float y)
  {
    // Negative numbers draw nothing, not even the zero padding, so a ball count of -1 in
    // drawStatus leaves its field blank.
    if (number >= 0)
    {
      char[] n = new char[digits];
      
      for (int ii = 0; ii < digits; ++ii)
      {
        n[ii] = '0';
      }
      
      String str = String.valueOf(number);
      
      int count = digits;
      
      // count caps the copy at the shorter of the two lengths; digits 0 yields an empty array and
      // no glyph.
      if (str.length() < digits)
      {
        count = str.length();
      }
      
      for (int ii = 0; ii < count; ++ii)
      {
        // Copies from the last character backwards, filling n from its right end, which gives the
        // right alignment.
        n[digits - ii - 1] = str.charAt(str.length() - ii - 1);
      }
      
      // Goes through drawText, which binds no texture, so the atlas must already be bound.
      drawText(n, x, y);
    }
  }
  
  /**
   * Maps space to 38, 'A'..'Z' to 11..36 (code minus 54) and '0'..':' to 0..10, and clamps
   * anything else into 0..63. '!' has no special case here, unlike the other text methods. Glyph
   * ii is drawn at x - 12*ii; world +x is on the screen's left, so decreasing x runs left to
   * right. Binds no texture, so mTextureAtlas must already be bound.
   */
  public void drawText(char[] text, float x, float y)
  {    
    for (int ii = 0; ii < text.length; ++ii)
    {
      // The char's UTF-16 code is the starting index; an unmapped code under 64 keeps its own
      // value, so '.' (46) shows glyph 46, while 'a' (97) clamps to 63.
      int fontIndex = text[ii];
      
      if (fontIndex == 32) // space
      {
        fontIndex = 38;
      }
      else
      {
        if (fontIndex >= 65 && fontIndex <= 90) // A-Z
        {
          fontIndex -= 65 - 11;
        }

        if (fontIndex >= 48 && fontIndex <= 58) // 0 - 9
        {
          fontIndex -= 48;
        }

        if (fontIndex < 0)
        {
          fontIndex = 0;
        }

        if (fontIndex > 63)
        {
          fontIndex = 63;
        }
      }

      drawQuad(mQuadFont[fontIndex], mShader, x + (-mFontWidthRelative) * ii, y, mFontWidthRelative, mFontHeightRelative);
    }
  }
  
  /**
   * Sizes square glyphs so the whole string spans screenWidthRelative and centres it on x 0.
   * Example: 15 characters across 290 units give 19.33-unit glyphs, the first centred at 135.33
   * and the last at -135.33. An empty string draws nothing.
   */
  public void drawTextCentered(String text, float y, float screenWidthRelative)
  {
    float fontWidth_HeadLine = screenWidthRelative / text.length();
    float fontHeight_HeadLine = fontWidth_HeadLine;
    
    float headlinePosX = (text.length() * fontWidth_HeadLine * 0.50f) - 0.5f * fontWidth_HeadLine;
    // The text lands two base glyph heights, 24 units, lower on the screen than the y passed in,
    // since +y runs toward the bottom.
    drawTextSize(text.toCharArray(), headlinePosX, y + 2.0f * mFontHeightRelative, fontWidth_HeadLine, fontHeight_HeadLine);
  }
  
  /**
   * Same mapping as drawText plus '!' to 37, with a free glyph size. It binds the atlas for every
   * glyph, so text drawn after this call can rely on mTextureAtlas being bound.
   */
  public void drawTextSize(char[] text, float x, float y, float sizeX, float sizeY)
  {    
    for (int ii = 0; ii < text.length; ++ii)
    {
      int fontIndex = text[ii];
      
      if (fontIndex == 32) // space
      {
        fontIndex = 38;
      }
      else if (fontIndex == 33) // !
      {
        fontIndex = 37;
      }
      else
      {
        if (fontIndex >= 65 && fontIndex <= 90) // A-Z
        {
          fontIndex -= 65 - 11;
        }

        if (fontIndex >= 48 && fontIndex <= 58) // 0 - 9
        {
          fontIndex -= 48;
        }

        if (fontIndex < 0)
        {
          fontIndex = 0;
        }

        if (fontIndex > 63)
        {
          fontIndex = 63;
        }
      }
      
      mTextureAtlas.bind();

      drawQuad(mQuadFont[fontIndex], mShader, x + (-sizeX) * ii, y, sizeX, sizeY);
    }
  }
  
  /**
   * Draws at six times the base glyph size, 72 x 72 units per glyph, with the same character
   * mapping as drawTextSize; it binds no texture, so the caller must have bound the atlas.
   */
  public void drawTextSuperSize(char[] text, float x, float y)
  {    
    for (int ii = 0; ii < text.length; ++ii)
    {
      int fontIndex = text[ii];
      
      if (fontIndex == 32) // space
      {
        fontIndex = 38;
      }
      else if (fontIndex == 33) // !
      {
        fontIndex = 37;
      }
      else
      {
        if (fontIndex >= 65 && fontIndex <= 90) // A-Z
        {
          fontIndex -= 65 - 11;
        }

        if (fontIndex >= 48 && fontIndex <= 58) // 0 - 9
        {
          fontIndex -= 48;
        }

        if (fontIndex < 0)
        {
          fontIndex = 0;
        }

        if (fontIndex > 63)
        {
          fontIndex = 63;
        }
      }

      // Glyph centres step by 72 units; a start of len*36 - 36 centres a string, as drawReady and
      // drawGameOver compute it.
      drawQuad(mQuadFont[fontIndex], mShader, x + (-mFontWidthRelative) * ii * 6.0f, y, mFontWidthRelative * 6.0f, mFontHeightRelative * 6.0f);
    }
  }
  
  /**
   * Scales the 12-unit glyph by size with the mapping of drawTextSize; drawStageClear uses 5 and
   * drawMenu 4, giving 60- and 48-unit glyphs. Binds no texture.
   */
  public void drawTextSize(char[] text, float x, float y, float size)
  {
    for (int ii = 0; ii < text.length; ++ii)
    {
      int fontIndex = text[ii];
      
      if (fontIndex == 32) // space
      {
        fontIndex = 38;
      }
      else if (fontIndex == 33) // !
      {
        fontIndex = 37;
      }
      else
      {
        if (fontIndex >= 65 && fontIndex <= 90) // A-Z
        {
          fontIndex -= 65 - 11;
        }

        if (fontIndex >= 48 && fontIndex <= 58) // 0 - 9
        {
          fontIndex -= 48;
        }

        if (fontIndex < 0)
        {
          fontIndex = 0;
        }

        if (fontIndex > 63)
        {
          fontIndex = 63;
        }
      }

      drawQuad(mQuadFont[fontIndex], mShader, x - ii * mFontWidthRelative * size, y, mFontWidthRelative * size, mFontHeightRelative * size);
    }
  }
  
  /**
   * Same mapping as drawTextSize at the base 12-unit size, with x taken as an int.
   */
  public void drawText(char[] text, int digits, int x, float y)
  {
    for (int ii = 0; ii < text.length; ++ii)
    {
      int fontIndex = text[ii];
      
      if (fontIndex == 32) // space
      {
        fontIndex = 38;
      }
      else if (fontIndex == 33) // !
      {
        fontIndex = 37;
      }
      else
      {
        if (fontIndex >= 65 && fontIndex <= 90) // A-Z
        {
          fontIndex -= 65 - 11;
        }

        if (fontIndex >= 48 && fontIndex <= 58) // 0 - 9
        {
          fontIndex -= 48;
        }

        if (fontIndex < 0)
        {
          fontIndex = 0;
        }

        if (fontIndex > 63)
        {
          fontIndex = 63;
        }
      }

      drawQuad(mQuadFont[fontIndex], mShader, -mFontWidthRelative * ii + x, y, mFontWidthRelative, mFontHeightRelative);
    }
  }
 
  /**
   * Draws the two field axes as edges with their normals: x from -150 to 150 along y 0, and y from
   * -250 to 250 along x 0.
   */
  public void drawDebug()
  {
    Vec2 startpoint0 = new Vec2(-150.0f, 0.0f);
    Vec2 endpoint0 = new Vec2(150.0f, 0.0f);
    
    Vec2 startpoint1 = new Vec2(0.0f, -250.0f);
    Vec2 endpoint1 = new Vec2(0.0f, 250.0f);
    
    Edge edge = new Edge(startpoint0, endpoint0);
    Edge edge2 = new Edge(startpoint1, endpoint1);
    
    drawEdge(edge);
    drawEdge(edge2);
  }
  
  /**
   * Runs once per frame: draw the current screen, let GameLogic advance it, then update counters.
   * In MAINMENU no progress method is called, so the game under the menu stays where it was while
   * its counters still update.
   */
  public void mainGameLoop()
  {
    if (mGameLogic.mMenuState == GameLogic.MENUSTATE.MAINMENU)
    {
      drawMenu();
      
      updateCounters();
    }
    else
    {
      // READY and GAME share handlers because drawInGame checks READY itself; a state without a
      // case here still gets updateCounters below.
      switch (mGameLogic.mGameState)
      {
      case TITLESCREEN:
        drawTitleScreen();

        progressTitleScreen();
        
        break;
        
      case DEMOSCREEN:
        drawDemoScreen();

        progressDemoScreen();
        
        break;

      case READY:
        drawInGame();

        progressGame();
        break;

      case GAME:
        drawInGame();

        progressGame();
        break;
        
      // Game over and stage clear draw their own screens but still advance through progressGame.
      case GAMEOVER:
        drawGameOver();

        progressGame();
        break;

      case STAGE_CLEAR:
        drawStageClear();

        progressGame();
        break;
        
      case HIGHSCORESCREEN:
        drawHighScoreScreen();
        
        progressHighScoreScreen();
        
        break;
        
      case CONGRATULATIONS:
        drawCongratulationsScreen();
        
        progressCongratulationsScreen();
        
        break;
      }

      updateCounters();
    }
  }
  
  /**
   * Order matters: opaque background first, then the blended ball, blocks and racket on the bound
   * atlas, then the status rows and, in READY, the countdown on top.
   */
  public void drawInGame()
  {
    // Rebuilds mVPMatrix before any world-space draw; the background and the sprites below all
    // read it.
    setupViewProjectionMatrix();
    
    drawLevelBackground();

    // The aim line is drawn before blending is turned on; drawLine itself switches blending off
    // and back on.
    if (mGameLogic.mGameState == GameLogic.GAMESTATE.READY)
    {
      drawBallDirectionIndicator();
    }
    
    enableBleding();

    // Binds the atlas once for the ball, blocks, racket and the later text, none of which bind a
    // texture themselves.
    mTextureAtlas.bind();
      
    drawBall();
    
    // Prepared once here, since drawPlayField and drawRacket call draw without prepareDrawing.
    mQuadBlock.prepareDrawing(mShader.mProgram);
    
    drawPlayField();
    drawRacket();
    
    disableBlending();
    
    // Status text is drawn with blending off, so each glyph quad overwrites what lies below it.
    drawStatus();

    if (mGameLogic.mGameState == GameLogic.GAMESTATE.READY)
    {
      drawReady();
    }
  }
  
  /**
   * Draws each visible box at its centre, scaled to the block size; invisible boxes are skipped.
   * Expects mQuadBlock prepared and the atlas bound.
   */
  public void drawPlayField()
  {
    final int NUMBER_BOXES = mGameLogic.mGameField.NUMBER_BOXES;
    
    for (int ii = 0; ii < NUMBER_BOXES; ++ii)
    {
      Box box = mGameLogic.mGameField.getBox(ii);
      
      if (box.mVisible == true)
      {
        final float x = box.getCenter().x();
        final float y = box.getCenter().y();
      
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, x, y, 0.0f);
        // Scale factors are half the block width and height, the same halving drawQuad applies to
        // its sizes.
        Matrix.scaleM(mModelMatrix, 0, mGameLogic.mBlockWidthRelative * 0.5f * 1.0f, mGameLogic.mBlockHeightRelative * 0.5f * 1.0f, 0.0f);

        // This multiplies the view-projection matrix by the model matrix, and stores the result in the MVP matrix.
        Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

        mQuadBlock.draw(mMVPMatrix, mShader.mProgram);
      }
    }
  }
  
  /**
   * Each of the four countdown phases is tested on its own; an active phase draws its 72-unit
   * glyph at the centre, and its event test starts the matching sound.
   */
  public void drawReady()
  {      
    if (InGameTime.phaseCountDown_Los() == true)
    {      
      // 2 glyphs of 72 units: 2*36 - 36 = 36, so the glyph centres are 36 and -36 and GO sits
      // centred.
      float xx = "GO".length() * mFontWidthRelative * 6.0f * 0.5f - 36.0f;
      
      drawTextSuperSize("GO".toCharArray(), xx, 0.0f);
      
      if (InGameTime.eventCountDown_Los() == true)
      {
        mGameLogic.mSoundEffects.playSoundEffectLos();
      }
    }
    
    if (InGameTime.phaseCountDown_Eins() == true)
    {      
      drawTextSuperSize("1".toCharArray(), 0.0f, 0.0f);
      
      if (InGameTime.eventCountDown_Eins() == true)
      {
        mGameLogic.mSoundEffects.playSoundEffectEins();
      }
    }
    
    if (InGameTime.phaseCountDown_Zwei() == true)
    {      
      drawTextSuperSize("2".toCharArray(), 0.0f, 0.0f);
      
      if (InGameTime.eventCountDown_Zwei() == true)
      {
        mGameLogic.mSoundEffects.playSoundEffectZwei();
      }
    }
    
    if (InGameTime.phaseCountDown_Drei() == true)
    {      
      drawTextSuperSize("3".toCharArray(), 0.0f, 0.0f);
      
      if (InGameTime.eventCountDown_Drei() == true)
      {
        mGameLogic.mSoundEffects.playSoundEffectDrei();
      }
    }
  }
  
  /**
   * Clears the colour buffer instead of drawing a background, then draws GAME above OVER, 72 units
   * apart around y 0.
   */
  public void drawGameOver()
  {
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    
    disableBlending();
    
    // 4*36 - 36 = 108 puts the four glyph centres at 108, 36, -36 and -108.
    float xx = "GAME".length() * mFontWidthRelative * 6.0f * 0.5f - 36.0f;
    
    drawTextSuperSize("GAME".toCharArray(), xx, -36.0f);
    drawTextSuperSize("OVER".toCharArray(), xx, 36.0f);
  }

  /**
   * The value row sits one glyph height above the status rows at y 220.
   */
  public void drawDebugInfo()
  {
    float x = 144.0f;
    float y = 232.0f;
    
    drawText("BALLSPEED:".toCharArray(), x, y - mFontHeightRelative);
    // Speed is scaled by 1000 and truncated to an int, so 0.2345 shows as 0000000234.
    drawNumber((int)(mGameLogic.mBall.mSpeed * 1000.0f), 10, x - mFontWidthRelative * 10.0f, y - mFontHeightRelative);
    
    drawBallRingBuffer();
  }
  
  /**
   * Marks the origin, x 100 and y 50; with the mirrored view the x marker appears left of centre
   * and the y marker below it.
   */
  public void drawCoordinateSystem()
  {
    drawPoint(new Vec2(0.0f, 0.0f));
    drawPoint(new Vec2(100.0f, 0.0f));
    drawPoint(new Vec2(0.0f, 50.0f));
  }
  
  /**
   * Draws a ball-sized point for each stored position, stepping back ii places from the ring
   * buffer's current index.
   */
  public void drawBallRingBuffer()
  {
    Ball ball = mGameLogic.getBall();
    RingBufferVec2 ringbuffer = ball.getRingBuffer();

    for (int ii = 0; ii < ringbuffer.getSize(); ++ii)
    {
      Vec2 value = ringbuffer.getValueCurrentIndexMinus(ii);

      drawPoint(value);
    }
  }
  
  /**
   * Two rows near the bottom at y 232 and 244: score and balls, then timer and stage. Columns are
   * whole 12-unit glyph offsets from x 144, so each number fills the slots right after its label.
   */
  public void drawStatus()
  {
    float x = 144.0f;
    float y = 232.0f;
    
    drawText("SCORE:".toCharArray(), x, y + 0.0f);
    // After the 6 glyphs of SCORE:, the 10-digit score starts at x 72 and ends at -36.
    drawNumber(mGameLogic.getScore(), 10, x - mFontWidthRelative * 6.0f, y + 0.0f);
    
    drawText(" BALLS:".toCharArray(), x - mFontWidthRelative * 16.0f, y + 0.0f);
    // The label starts 16 glyphs in; its two digits start 7 glyphs later, right after the 7
    // characters of " BALLS:". mBallAmount 0 gives -1 and a blank field.
    drawNumber(mGameLogic.mBallAmount - 1, 2, x - mFontWidthRelative * 23.0f, y + 0.0f);

    // Replaces the field with the array InGameTime returns rather than filling the existing one.
    mTimeBuffer = InGameTime.getTimeInHoursMinutesSecondsTenthsFromStart();

    // The template's spaces are placeholders: the numbers below are drawn over them at glyph
    // offsets 6, 8, 11 and 14, each later quad covering the space glyph, with the colons at
    // offsets 7, 10 and 13 between them.
    drawText("TIMER: :  :  :".toCharArray(), x - 0.0f, y + mFontHeightRelative);
    // One digit only: drawNumber keeps the last digit, so 12 would show as 2.
    drawNumber(mTimeBuffer[0], 1, x - mFontWidthRelative * 6.0f, y + mFontHeightRelative);
    drawNumber(mTimeBuffer[1], 2, x - mFontWidthRelative * 8.0f, y + mFontHeightRelative);
    drawNumber(mTimeBuffer[2], 2, x - mFontWidthRelative * 11.0f, y + mFontHeightRelative);
    drawNumber(mTimeBuffer[3], 2, x - mFontWidthRelative * 14.0f, y + mFontHeightRelative);

    drawText(" STAGE:".toCharArray(), x - mFontWidthRelative * 16.0f, y + mFontHeightRelative);
    // mCurrentStage counts from 0 and is shown from 1, in the same column as the ball count.
    drawNumber(mGameLogic.mCurrentStage + 1, 2, x - mFontWidthRelative * 23.0f, y + mFontHeightRelative);
  }
  
  /**
   * Draws a quad of sizex by sizey units centred at x, y with the given program; the model scale
   * gets half of each size, for example 6 for a 12-unit glyph.
   */
  public void drawQuad(Quad quad, Shader shader, float x, float y, float sizex, float sizey)
  {
    // Preparing on every call lets a glyph follow any other quad without extra setup.
    quad.prepareDrawing(shader.mProgram);
    Matrix.setIdentityM(mModelMatrix, 0);
    Matrix.translateM(mModelMatrix, 0, x, y, 0.0f);
    Matrix.scaleM(mModelMatrix, 0, sizex * 0.5f, 0.5f * sizey, 1.0f);
    Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);
    quad.draw(mMVPMatrix, shader.mProgram);
  }
  
  public void setupTitleScreen()
  {
    // title screen
    float[] qtc = new float[8];
    // Logo is the 512 x 97 strip at y 415; the tap caption is 180 x 27 at 0, 388 and the credits
    // caption 267 x 27 at 245, 388.
    imageCoordinatesToTextureCoordinates(0, 415, 512, 97, qtc);
    mQuadTitleLogo = new Quad(qtc);
    
    qtc = new float[8];
    imageCoordinatesToTextureCoordinates(0, 388, 180, 27, qtc);
    mQuadTapToStart = new Quad(qtc);
    
    qtc = new float[8];
    imageCoordinatesToTextureCoordinates(245, 388, 267, 27, qtc);
    mQuadTileCredits = new Quad(qtc);
  }
  
  public void prepareTitleScreen()
  {
    mGameLogic.prepareTitleScreen();
  }
  
  /**
   * Called by the title, demo and high-score input handlers on a finger lift.
   */
  public void closeTitleScreen()
  {
    mGameLogic.closeTitleScreen();
  }
  
  /**
   * Maps a pixel rectangle of the 512 x 512 atlas to four u, v pairs in the order right-bottom,
   * right-top, left-top, left-bottom, with v growing downward as pixel rows do; out must hold at
   * least 8 floats.
   */
  public void imageCoordinatesToTextureCoordinates(int x, int y, int width, int height, float[] out)
  {
    final float imageWidth = 512.0f;
    final float imageHeight = 512.0f;
    
    float left = x;
    float right = x + width;
    
    float top = y;
    float bottom = y + height;
    
    left /= imageWidth;
    right /= imageWidth;
    
    top /= imageHeight;
    bottom /= imageHeight;
    
    // Example: 300, 372, 60 x 16 gives right 360/512 = 0.703125, bottom 388/512 = 0.7578125, left
    // 0.5859375 and top 0.7265625.
    out[0] = right;
    out[1] = bottom;
    out[2] = right;
    out[3] = top;
    out[4] = left;
    out[5] = top;
    out[6] = left;
    out[7] = bottom;
  }
  
  /**
   * Binds mTexture4, feeds the counter, resolution, ball position and time shifters to the title
   * shader and draws mQuad over the field, then binds the atlas for the text drawn next.
   */
  public void drawBackgroundTitleScreen()
  {
    mTexture4.bind();
   
    // shader clock
    mShaderTitleBackground.passToShader(mGameLogic.mCounter, mScreenResolution, ballPositonToFloatArray(), mGameLogic.mTimeShifters);
    
    mQuad.prepareDrawing(mShaderTitleBackground.mProgram);

    {
      // Half-extents 150 x 246 around y -8, the same placement as the demo and high-score
      // backgrounds.
      Matrix.setIdentityM(mModelMatrix, 0);
      Matrix.translateM(mModelMatrix, 0, 0.0f, -8.0f, 0.0f);
      Matrix.scaleM(mModelMatrix, 0, 150.0f, 246.0f, 1.0f);

      // This multiplies the view-projection matrix by the model matrix, and stores the result in the MVP matrix.
      Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

      mQuad.draw(mMVPMatrix, mShader.mProgram);
    }
    
    mQuadTitleLogo.prepareDrawing(mShader.mProgram);
    
    // The atlas stays bound when this returns, so drawTitleScreen's text can follow without a
    // bind.
    mTextureAtlas.bind();
    
    // logo
    setupViewProjectionMatrix();
    {
      Matrix.setIdentityM(mModelMatrix, 0);
      Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, 0.0f);
      Matrix.scaleM(mModelMatrix, 0, 150.0f, 28.417969f, 1.0f);

      // This multiplies the view-projection matrix by the model matrix, and stores the result in the MVP matrix.
      Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);
    }
  }
  
  /**
   * Reuses the stage-4 background shader with the stage-2 texture, then binds the atlas like the
   * title background.
   */
  public void drawBackgroundDemoScreen()
  {
    // shader clock
    mShaderBackgroundLevel04.passToShader(mGameLogic.mCounter, mScreenResolution, ballPositonToFloatArray(), mGameLogic.mTimeShifters);
    
    mQuad.prepareDrawing(mShaderBackgroundLevel04.mProgram);
    
    mTexture5.bind();

    {
      Matrix.setIdentityM(mModelMatrix, 0);
      Matrix.translateM(mModelMatrix, 0, 0.0f, -8.0f, 0.0f);
      Matrix.scaleM(mModelMatrix, 0, 150.0f, 246.0f, 1.0f);

      // This multiplies the view-projection matrix by the model matrix, and stores the result in the MVP matrix.
      Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

      mQuad.draw(mMVPMatrix, mShader.mProgram);
    }
    
    mQuadTitleLogo.prepareDrawing(mShader.mProgram);
    
    mTextureAtlas.bind();
    
    // logo
    setupViewProjectionMatrix();
    {
      Matrix.setIdentityM(mModelMatrix, 0);
      Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, 0.0f);
      Matrix.scaleM(mModelMatrix, 0, 150.0f, 28.417969f, 1.0f);

      // This multiplies the view-projection matrix by the model matrix, and stores the result in the MVP matrix.
      Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);
    }
  }
  
  /**
   * Uses the stage-3 shader with the stage-4 texture; the atlas is not rebound here, so
   * drawHighScoreScreen's first text call, drawTextSize, binds it.
   */
  public void drawBackgroundHighScoreScreen()
  {
    // shader clock
    mShaderBackgroundLevel03.passToShader(mGameLogic.mCounter, mScreenResolution, ballPositonToFloatArray(), mGameLogic.mTimeShifters);
    
    mQuad.prepareDrawing(mShaderBackgroundLevel03.mProgram);
    
    mTexture6.bind();
    
    {
      Matrix.setIdentityM(mModelMatrix, 0);
      Matrix.translateM(mModelMatrix, 0, 0.0f, -8.0f, 0.0f);
      Matrix.scaleM(mModelMatrix, 0, 150.0f, 246.0f, 1.0f);

      // This multiplies the view-projection matrix by the model matrix, and stores the result in the MVP matrix.
      Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

      mQuad.draw(mMVPMatrix, mShader.mProgram);
    }
  }
  
  /**
   * Background, then the blended headline and tap caption, then the bottom credits line with
   * blending off.
   */
  public void drawTitleScreen()
  {
    drawBackgroundTitleScreen();
    
    enableBleding();
    
    // Four 72-unit glyphs: 4*36 - 36 = 108 centres them.
    float xx = "EEEE".length() * mFontWidthRelative * 6.0f * 0.5f - 36.0f;
    drawTextSuperSize("EEEE".toCharArray(), xx, 0.0f);
    
    // The caption is drawn only while InGameTime's tap phase is active.
    if (InGameTime.phaseTapToStart() == true)
    {
      String text = "TAP TO START";
      
      // 12 glyphs: 12*6 - 6 = 66, so the caption's centres run from 66 to -66 at y 52.
      float x = text.length() * mFontWidthRelative * 0.5f - 6.0f;
      float y = 52.0f;
      
      drawText(text.toCharArray(), x, y);
    }
    
    disableBlending();
    
    float x = 144.0f;
    // 25 glyphs from x 144 reach x -144, spanning the full 300-unit width at y 244.
    drawText("OTTO BERGMAN PAUL WINTERS".toCharArray(), x, 244.0f);
  }
  
  /**
   * Shows demo play over its background: caption, ball, blocks and racket blended, then the bottom
   * credits line.
   */
  public void drawDemoScreen()
  {
    drawBackgroundDemoScreen();
    
    enableBleding();
      
    if (InGameTime.phaseTapToStart() == true)
    {
      String text = "TAP TO START";
      
      float x = text.length() * mFontWidthRelative * 0.5f - 6.0f;
      float y = 52.0f;
      
      drawText(text.toCharArray(), x, y);
    }
    
    // The atlas is still bound from drawBackgroundDemoScreen, so the ball needs no bind.
    drawBall();
    
    // As in drawInGame, blocks and racket reuse this one preparation.
    mQuadBlock.prepareDrawing(mShader.mProgram);
    drawPlayField();
    drawRacket();
    
    disableBlending();
    
    float x = 144.0f;
    drawText("OTTO BERGMAN PAUL WINTERS".toCharArray(), x, 244.0f);
  }
  
  public void drawHighScoreScreen()
  {
    drawBackgroundHighScoreScreen();
    
    enableBleding();
    
    String headline = "HIGHSCORES";
    
    // 290 of the 300 units, leaving 5 units on each side.
    float screenWidthRelativeWithBorder = 290.0f;
    
    // 10 characters over 290 units give 29-unit glyphs; headlinePosX is 145 - 14.5 = 130.5,
    // centring them on x 0.
    float fontWidth_HeadLine = screenWidthRelativeWithBorder / headline.length();
    float fontHeight_HeadLine = fontWidth_HeadLine;
    
    float headlinePosX = (headline.length() * fontWidth_HeadLine * 0.50f) - 0.5f * fontWidth_HeadLine;
    // 28 units below the top edge at -250; drawTextSize is given another 24 on top of that.
    float headlinePosY = -250.0f + 28.0f;
    
    drawTextSize(headline.toCharArray(), headlinePosX, headlinePosY + 2.0f * mFontHeightRelative, fontWidth_HeadLine, fontHeight_HeadLine);
    
    // One row per entry. Each row's glyph size depends on the length of its own string, so rows
    // with longer names come out smaller. Rows step down by two glyph heights from y -136.
    for (int ii = 0; ii < mHighScore.MAX_ENTRIES; ++ii)
    {
      // Rank, name and score in fixed fields; with a 3-letter name and the rank and score at 2 and
      // 10 characters the row has 17 characters, so glyphs are 290/17, about 17.06 units.
      String name = Common.intToFixedLengthString(ii + 1, 2) + " " + mHighScore.mEntries[ii].mName + " " + Common.intToFixedLengthString(mHighScore.mEntries[ii].mScore, 10);
      
      float fontWidth_Score = screenWidthRelativeWithBorder / name.length();
      float fontHeight_Score = fontWidth_Score;
      
      float scorePosX = (name.length() * fontWidth_Score * 0.50f) - 0.5f * fontWidth_Score;
      
      float scorePosY = -136.0f;
      
      drawTextSize(name.toCharArray(), scorePosX, scorePosY + 2.0f * fontHeight_Score * ii, fontWidth_Score, fontHeight_Score);
    }
    
    if (InGameTime.phaseTapToStart() == true)
    {
      String text = "TAP TO START";
      
      float x = text.length() * mFontWidthRelative * 0.5f - 6.0f;
      float y = 52.0f;
      
      drawText(text.toCharArray(), x, y);
    }
    
    disableBlending();
    
    float x = 144.0f;
    drawText("OTTO BERGMAN PAUL WINTERS".toCharArray(), x, 244.0f);
  }
  
  /**
   * Draws the demo background, three centred headlines, a name line and an OK label, then the
   * debug axes.
   */
  public void drawHighScoreEntryScreen()
  {
    String text = "";
    
    float screenBorder = 10.0f;
    
    float screenWidthRelativeWithBorder = mScreenWidthRelative - screenBorder;
    
    drawBackgroundDemoScreen();
    
    enableBleding();
    
    drawTextCentered("CONGRATULATIONS", -250.0f, screenWidthRelativeWithBorder);
    
    drawTextCentered("A NEW HIGHSCORE", -230.0f, screenWidthRelativeWithBorder);
    
    drawTextCentered("ENTER YOUR NAME", -70.0f, screenWidthRelativeWithBorder);
    
    text = "AAA ";
    
    // "AAA " has 4 characters across the full 300 units, so each glyph is 75 units wide.
    drawTextCentered(text, 0.0f, mScreenWidthRelative);
    
    text = "OK";
    
    drawTextSize(text.toCharArray(), 5774.25f, 0.0f, 37.5f, 37.5f);
      
    drawDebug();
  }
  
  /**
   * Draws the ending: a three-line headline that first stays put, credit and greeting lines that
   * scroll up as mEndScrollersX falls, and a closing line that stops at y -20. It also lowers
   * mEndScrollersX, so every call moves the scroll.
   */
  public void drawCongratulationsScreen()
  {
    String text = "";
    
    float screenBorder = 10.0f;
    
    // All lines share the 290-unit width; a 23-character line gets 290/23, about 12.6-unit glyphs.
    float screenWidthRelativeWithBorder = mScreenWidthRelative - screenBorder;
    
    drawBackgroundCongratulationsScreen();
    
    float slide = 0.0f;
    
    // slide stays 0 until mEndScrollersX drops below -190; after that it follows mEndScrollersX +
    // 190, lifting the headline by the same amount.
    if (mGameLogic.mEndScrollersX + 250.0f - 60.0f < 0.0f)
    {
      slide = mGameLogic.mEndScrollersX + 250.0f - 60.0f;
    }
    
    text = "CONGRATULATIONS!";
    drawTextCentered(text, -50.0f + slide, screenWidthRelativeWithBorder);
    
    text = "YOU WON THE GAME";
    drawTextCentered(text, -30.0f + slide, screenWidthRelativeWithBorder);
    
    text = "YOU ARE A LEGEND";
    drawTextCentered(text, -10.0f + slide, screenWidthRelativeWithBorder);
    
    // roll is 500 at mEndScrollersX 0, placing the first credit line at y 250, the bottom edge;
    // each unit the scroller falls lifts all these lines one unit.
    float roll = 500.0f + mGameLogic.mEndScrollersX;
    
    text = " CREDITS ";
    drawTextCentered(text, -250.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     CODE OTTO BERGMAN ";
    drawTextCentered(text, -210.0f + roll, screenWidthRelativeWithBorder);
    
    text = "    MUSIC PAUL WINTERS ";
    drawTextCentered(text, -190.0f + roll, screenWidthRelativeWithBorder);
    
    text = "    MUSIC OTTO BERGMAN ";
    drawTextCentered(text, -170.0f + roll, screenWidthRelativeWithBorder);
    
    text = " GRAPHICS OTTO BERGMAN ";
    drawTextCentered(text, -150.0f + roll, screenWidthRelativeWithBorder);
    
    text = " SOUND FX OTTO BERGMAN ";
    drawTextCentered(text, -130.0f + roll, screenWidthRelativeWithBorder);
    
    text = "GREETINGS";
    drawTextCentered(text, -50.0f + roll, screenWidthRelativeWithBorder);
    
    text = "    GREGORY VERA HELENA";
    drawTextCentered(text, -10.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     MIRIAM OSCAR DIANA";
    drawTextCentered(text, 10.0f + roll, screenWidthRelativeWithBorder);
    
    text = "    ROSALIE TIM        ";
    drawTextCentered(text, 30.0f + roll, screenWidthRelativeWithBorder);
    
    text = "    CORINNA EDGAR      ";
    drawTextCentered(text, 50.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     DENNIS GUNTHER    ";
    drawTextCentered(text, 70.0f + roll, screenWidthRelativeWithBorder);
    
    text = "  ROSAMUNDE NATHANIEL  ";
    drawTextCentered(text, 90.0f + roll, screenWidthRelativeWithBorder);
    
    text = "       HUGO RUPERT     ";
    drawTextCentered(text, 110.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     ISOLDE MATTHEW    ";
    drawTextCentered(text, 130.0f + roll, screenWidthRelativeWithBorder);
    
    text = "       ELSA FREDERICK  ";
    drawTextCentered(text, 150.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     GERALD BRUNO      ";
    drawTextCentered(text, 170.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     ASTRID DIETMAR    ";
    drawTextCentered(text, 190.0f + roll, screenWidthRelativeWithBorder);
    
    text = "    LUDMILA BENEDIKT   ";
    drawTextCentered(text, 210.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     YVONNE RAPHAEL    ";
    drawTextCentered(text, 230.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     HEDWIG IVAN       ";
    drawTextCentered(text, 250.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     URSULA ALEXANDER  ";
    drawTextCentered(text, 270.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     KARINA GABRIELE   ";
    drawTextCentered(text, 290.0f + roll, screenWidthRelativeWithBorder);
    
    text = "    VIVIANE LEONARD    ";
    drawTextCentered(text, 310.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     ARNOLD GODWIN     ";
    drawTextCentered(text, 330.0f + roll, screenWidthRelativeWithBorder);
    
    text = "    WILHELM BALDWIN    ";
    drawTextCentered(text, 350.0f + roll, screenWidthRelativeWithBorder);
    
    text = "    CORDULA ELISABETH  ";
    drawTextCentered(text, 370.0f + roll, screenWidthRelativeWithBorder);
    
    text = "      EDWIN RALPH      ";
    drawTextCentered(text, 390.0f + roll, screenWidthRelativeWithBorder);
    
    text = "      NIGEL JONAS      ";
    drawTextCentered(text, 410.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     HAROLD GUSTAVE    ";
    drawTextCentered(text, 430.0f + roll, screenWidthRelativeWithBorder);
    
    text = "    HENRIKA IGNAZ      ";
    drawTextCentered(text, 450.0f + roll, screenWidthRelativeWithBorder);
    
    text = "      ELIAS IRMGARD    ";
    drawTextCentered(text, 470.0f + roll, screenWidthRelativeWithBorder);
    
    text = "    ROBERTO ANSELMO    ";
    drawTextCentered(text, 490.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     ULRICH SIEGMAR    ";
    drawTextCentered(text, 510.0f + roll, screenWidthRelativeWithBorder);
    
    text = " EVA FRIEDA BERNHARD   ";
    drawTextCentered(text, 530.0f + roll, screenWidthRelativeWithBorder);
    
    text = "     EGBERT GRETA      ";
    drawTextCentered(text, 550.0f + roll, screenWidthRelativeWithBorder);

    text = "        AND YOU        ";
    drawTextCentered(text, 590.0f + roll, screenWidthRelativeWithBorder);
    
    // The last line starts 650 below its origin like the others but is clamped at y -20, which it
    // reaches once mEndScrollersX falls below -1170.
    float sticky = 650.0f + roll;
    
    if (sticky < -20.0f)
    {
      sticky = -20.0f;
    }
    
    text = " THANK YOU FOR PLAYING ";
    drawTextCentered(text, sticky, screenWidthRelativeWithBorder);
    
    enableBleding();
    
    // Elapsed time times 0.025: 40 units of elapsed time scroll the text by one field unit.
    mGameLogic.mEndScrollersX -= InGameTime.getElapsedTime() * 0.025f;
  }
  
  /**
   * Premultiplied-alpha blending (source times one plus destination times one minus source alpha),
   * with culling and depth testing off; disableBlending switches only blending back off.
   */
  public void enableBleding()
  {
    GLES20.glDisable(GLES20.GL_CULL_FACE);
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    GLES20.glEnable(GLES20.GL_BLEND);
    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
  }
  
  public void disableBlending()
  {
    GLES20.glDisable(GLES20.GL_BLEND);
  }
  
  /**
   * Call on every surface size change before drawing; a width or height of 0 yields infinite
   * reciprocals in mScreenResolution.
   */
  public void setResolution(int width, int height)
  {
    mScreenWidth = width;
    mScreenHeight = height;
    
    // Pixel sizes and their reciprocals for the shaders.
    mScreenResolution[0] = mScreenWidth;
    mScreenResolution[1] = mScreenHeight;
    mScreenResolution[2] = 1.0f / mScreenWidth;
    mScreenResolution[3] = 1.0f / mScreenHeight;
    
    // orthographic projection covering the 300 x 500 play field
    Matrix.orthoM(mProjMatrix, 0, -mScreenWidthRelative * 0.5f, mScreenWidthRelative * 0.5f, mScreenHeightRelative * 0.5f, -mScreenHeightRelative * 0.5f, 0.1f, 200.0f);
    Matrix.setLookAtM(mVMatrix, 0, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
  }
  
  /**
   * Fills the whole 300 x 500 field with mQuad at half-extents 150 x 250, using whatever program
   * and texture the caller prepared.
   */
  public void drawFullScreenBackground()
  {
    Matrix.setIdentityM(mModelMatrix, 0);
    Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, 0.0f);
    Matrix.scaleM(mModelMatrix, 0, 150.0f, 250.0f, 1.0f);

    // This multiplies the view-projection matrix by the model matrix, and stores the result in the MVP matrix.
    Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);
    
    mQuad.draw(mMVPMatrix, mShader.mProgram);
  }
  
  /**
   * Stages 0 to 3 have their own backgrounds, stage 4 uses the ending background and any other
   * value the title background.
   */
  public void drawLevelBackground()
  {
    switch (mGameLogic.mCurrentStage)
    {
      case 0:
        drawBackgroundLevel01();
      break;
      
      case 1:
        drawBackgroundLevel02();
      break;
      
      case 2:
        drawBackgroundLevel03();
      break;
      
      case 3:
        drawBackgroundLevel04();
      break;
      
      case 4:
        drawBackgroundCongratulationsScreen();
      break;
      
      default:
        drawBackgroundTitleScreen();
      break;
    }
  }
  
  /**
   * Stage-1 background with mTexture. Half-extents 150 x 242 around y -16 put the lower edge at
   * 226 if the quad spans -1..1, as drawQuad's halving implies, above the status rows at 232 and
   * 244.
   */
  public void drawBackgroundLevel01()
  {
    // shader clock
    mShaderBackgroundLevel01.passToShader(mGameLogic.mCounter, mScreenResolution, ballPositonToFloatArray(), mGameLogic.mTimeShifters);
    
    mQuad.prepareDrawing(mShaderBackgroundLevel01.mProgram);
    
    mTexture.bind();
    
    Matrix.setIdentityM(mModelMatrix, 0);
    Matrix.translateM(mModelMatrix, 0, 0.0f, -16.0f, 0.0f);
    Matrix.scaleM(mModelMatrix, 0, 150.0f, 242.0f, 1.0f);
    Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

    mQuad.draw(mMVPMatrix, mShader.mProgram);
  }
  
  /**
   * Stage 2: own shader and mTexture5, same placement as stage 1.
   */
  public void drawBackgroundLevel02()
  {
    // shader clock
    mShaderBackgroundLevel02.passToShader(mGameLogic.mCounter, mScreenResolution, ballPositonToFloatArray(), mGameLogic.mTimeShifters);
    
    mQuad.prepareDrawing(mShaderBackgroundLevel02.mProgram);
    
    mTexture5.bind();
    
    Matrix.setIdentityM(mModelMatrix, 0);
    Matrix.translateM(mModelMatrix, 0, 0.0f, -16.0f, 0.0f);
    Matrix.scaleM(mModelMatrix, 0, 150.0f, 242.0f, 1.0f);
    Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

    mQuad.draw(mMVPMatrix, mShader.mProgram);
  }
  
  /**
   * Stage 3: own shader and mTexture2, same placement as stage 1.
   */
  public void drawBackgroundLevel03()
  {
    // shader clock
    mShaderBackgroundLevel03.passToShader(mGameLogic.mCounter, mScreenResolution, ballPositonToFloatArray(), mGameLogic.mTimeShifters);
    
    mQuad.prepareDrawing(mShaderBackgroundLevel03.mProgram);
    
    mTexture2.bind();
    
    Matrix.setIdentityM(mModelMatrix, 0);
    Matrix.translateM(mModelMatrix, 0, 0.0f, -16.0f, 0.0f);
    Matrix.scaleM(mModelMatrix, 0, 150.0f, 242.0f, 1.0f);
    Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

    mQuad.draw(mMVPMatrix, mShader.mProgram);
  }
  
  /**
   * Stage 4: own shader and mTexture6, same placement as stage 1.
   */
  public void drawBackgroundLevel04()
  {
    // shader clock
    mShaderBackgroundLevel04.passToShader(mGameLogic.mCounter, mScreenResolution, ballPositonToFloatArray(), mGameLogic.mTimeShifters);
    
    mQuad.prepareDrawing(mShaderBackgroundLevel04.mProgram);
    
    mTexture6.bind();
    
    Matrix.setIdentityM(mModelMatrix, 0);
    Matrix.translateM(mModelMatrix, 0, 0.0f, -16.0f, 0.0f);
    Matrix.scaleM(mModelMatrix, 0, 150.0f, 242.0f, 1.0f);
    Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

    mQuad.draw(mMVPMatrix, mShader.mProgram);
  }

  
  public void drawBackgroundHighScoreEntry()
  {
    GLUtility.clearScreen();
  }
  
  /**
   * Full-field ending background with mTexture2, used for the ending screen and for stage index 4.
   */
  public void drawBackgroundCongratulationsScreen()
  {
    // shader clock
    mShaderCongratulationsBackground.passToShader(mGameLogic.mCounter, mScreenResolution, ballPositonToFloatArray(), mGameLogic.mTimeShifters);
    
    mQuad.prepareDrawing(mShaderCongratulationsBackground.mProgram);
    
    mTexture2.bind();
    
    drawFullScreenBackground();
  }
  
  /**
   * Draws background, ball, then STAGE above CLEAR in 60-unit glyphs and the status rows. It does
   * not call setupViewProjectionMatrix, so it reuses the matrix from the last call.
   */
  public void drawStageClear()
  {
    drawLevelBackground();
    
    mTextureAtlas.bind();
    
    enableBleding();
    
    drawBall();
    
    disableBlending();
    
    mTextureAtlas.bind();
    
    // 5 glyphs of 60 units: 5*30 - 30 = 120, so the centres run from 120 to -120.
    float xx = "STAGE".length() * mFontWidthRelative * 5.0f * 0.5f - 30.0f;
    
    drawTextSize("STAGE".toCharArray(), xx, -30.0f, 5.0f);
    drawTextSize("CLEAR".toCharArray(), xx, 30.0f, 5.0f);
    
    drawStatus();
  }
  
  /**
   * Draws the pause menu over the current stage background: EXIT in the upper half at y -100 and
   * PLAY in the lower half at y 100, both in 48-unit glyphs.
   */
  public void drawMenu()
  {
    drawLevelBackground();

    disableBlending();
    
    mTextureAtlas.bind();
    
    float xx = 0;
    
    // The status rows appear only when the menu was opened during play.
    if (mGameLogic.mGameState == GameLogic.GAMESTATE.GAME || mGameLogic.mGameState == GameLogic.GAMESTATE.READY)
    {
      drawStatus();
    }
    
    // 4*24 - 24 = 72: EXIT's glyph centres run 72 to -72, so its outer edges are at plus and minus
    // 96, the bounds checkExitButtonPressed tests.
    xx = "EXIT".length() * mFontWidthRelative * 4.0f * 0.5f - mFontWidthRelative * 4.0f * 0.5f;
    
    drawTextSize("EXIT".toCharArray(), xx, -100.0f, 4.0f);
    
    xx = "PLAY".length() * mFontWidthRelative * 4.0f * 0.5f - mFontWidthRelative * 4.0f * 0.5f;
    
    drawTextSize("PLAY".toCharArray(), xx, 100.0f, 4.0f);
    
    // Blending is left on after the menu, so the next frame starts with it enabled.
    enableBleding();
  }
  
  /**
   * Draws the racket with the block quad at the racket size; needs mQuadBlock prepared and the
   * atlas bound by the caller.
   */
  public void drawRacket()
  {
    Vec2 position = mGameLogic.mRacket.getCurrentPosition();
    
    Matrix.setIdentityM(mModelMatrix, 0);
    Matrix.translateM(mModelMatrix, 0, position.x(), position.y(), 0.0f);
    Matrix.scaleM(mModelMatrix, 0, mGameLogic.mRacketWidthRelative * 0.5f * 1.0f, mGameLogic.mRacketHeightRelative * 0.5f * 1.0f, 0.0f);

    // This multiplies the view-projection matrix by the model matrix, and stores the result in the MVP matrix.
    Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

    mQuadBlock.draw(mMVPMatrix, mShader.mProgram);
  }
  
  /**
   * Prepares its own quad, so later block draws must prepare mQuadBlock again, as drawInGame does.
   */
  public void drawBall()
  {
    mQuadBall.prepareDrawing(mShader.mProgram);
    
    Matrix.setIdentityM(mModelMatrix, 0);
    Matrix.translateM(mModelMatrix, 0, mGameLogic.mBall.getCurrentPosition().x(), mGameLogic.mBall.getCurrentPosition().y(), 0.0f);
    Matrix.scaleM(mModelMatrix, 0, mGameLogic.mBall.mWidthRelative * 0.5f * 1.0f, mGameLogic.mBall.mHeightRelative * 0.5f * 1.0f, 0.0f);
    Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

    mQuadBall.draw(mMVPMatrix, mShader.mProgram);
  }
  
  /**
   * Places the camera at z -8 behind the field looking toward +z, which mirrors x so world +x ends
   * up on the screen's left; with the projection's bottom at +250, +y points toward the screen's
   * bottom.
   */
  public void setupViewProjectionMatrix()
  {
    float cameraZ = -8.0f;
    
    // Up vector is +y; the eye distance of 8 lies inside the projection's 0.1..200 depth range, so
    // the z 0 plane is visible.
    Matrix.setLookAtM(mVMatrix, 0,  0.0f, 0.0f, cameraZ, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
    Matrix.multiplyMM(mVPMatrix, 0, mProjMatrix, 0, mVMatrix, 0);  
  }
  
  public void updateAndDraw()
  {
    mainGameLoop();
  }
  
  /**
   * Dispatches by the same states as mainGameLoop; game over, stage clear, congratulations and any
   * other state ignore touches. Always returns true, so the event counts as handled.
   */
  public boolean onTouchEvent(MotionEvent e)
  {    
    if (mGameLogic.mMenuState == GameLogic.MENUSTATE.MAINMENU)
    {
      handleInputMenuScreen(e);
    }
    else
    {
      switch (mGameLogic.mGameState)
      {
      case TITLESCREEN:
        handleInputTitleScreen(e);
        break;
        
      case DEMOSCREEN:
        handleInputTitleScreen(e);
        break;
        
      case READY:
        handleInputReadyPhase(e);
        break;

      case GAME:
        handleInputInGame(e);
        break;
        
      case HIGHSCORESCREEN:
        handleInputTitleScreen(e);
        break;
      }
    }

    return true;
  }
  
  /**
   * Only a finger lift acts, so a tap leaves the screen on release, not on touch down.
   */
  public void handleInputTitleScreen(MotionEvent e)
  {
    if (e.getAction() == MotionEvent.ACTION_UP)
    {
      closeTitleScreen();
    }
  }
  
  /**
   * Every touch event moves the racket, and before its first launch the ball with it.
   */
  public void handleInputReadyPhase(MotionEvent e)
  {
    mTouchXPos = e.getX();
    mTouchYPos = e.getY();

    setRacketAndBallPosition();
  }
  
  public void handleInputInGame(MotionEvent e)
  {
    mTouchXPos = e.getX();
    mTouchYPos = e.getY();

    setRacketPosition();
  }
  
  /**
   * Acts only on finger lift; EXIT is checked before PLAY, and a lift on neither button does
   * nothing.
   */
  public void handleInputMenuScreen(MotionEvent e)
  {
    if (e.getAction() == MotionEvent.ACTION_UP)
    {
      if (checkExitButtonPressed(e) == true)
      {
        exitGame();
      }
      else if (checkPlayButtonPressed(e) == true)
      {
        // Leaves the menu and resumes GameLogic, which onPause and onResume leave in the menu.
        mGameLogic.mMenuState = GameLogic.MENUSTATE.OFF;
        
        mGameLogic.onResume();
      }
    }
  }
  
  /**
   * finish closes the activity and System.exit then ends the whole process.
   */
  public void exitGame()
  {
    mActivityContext.finish();
    System.exit(0);
  }
  
  public void resumeGame()
  {
    
  }
  
  /**
   * Converts the touch to field units and tests it against the box around the EXIT text. Touch y
   * is negated so the screen's top is +250, opposite to drawing; hence the box sits at +100 though
   * EXIT is drawn at -100. Example: on a 1920-pixel-high screen a touch at y 576 maps to 100.
   */
  public boolean checkExitButtonPressed(MotionEvent e)
  {
    mTouchXPos = e.getX();
    mTouchYPos = e.getY();

    // x is not negated here; the box is symmetric about 0, so the mirrored x makes no difference.
    float touchXRelative = (mTouchXPos - mScreenWidth * 0.5f) / mScreenWidth * mScreenWidthRelative;
    float touchYRelative = - (mTouchYPos - mScreenHeight * 0.5f) / mScreenHeight * mScreenHeightRelative;
    
    float size = 4.0f;
    
    float expandXFactor = 1.0f;
    float expandBoxYFactor = 1.0f;
    
    // Half-width 4*12*4/2 = 96 and half-height 24 match the 48-unit glyphs drawn by drawMenu.
    float left   = - ("EXIT".length() * mFontWidthRelative * size) * 0.5f * expandXFactor;
    float right  = + ("EXIT".length() * mFontWidthRelative * size) * 0.5f * expandXFactor;
    
    float top    = + 100.0f + (mFontHeightRelative * size) * 0.5f * expandBoxYFactor;
    float bottom = + 100.0f - (mFontHeightRelative * size) * 0.5f * expandBoxYFactor;
    
    if ((touchXRelative >= left && touchXRelative <= right) && (touchYRelative >= bottom && touchYRelative <= top))
    {
      return true;
    }
    
    return false;
  }
  
  /**
   * Same test for PLAY, whose box is centred at -100 in touch units, the lower half of the screen.
   */
  public boolean checkPlayButtonPressed(MotionEvent e)
  {
    mTouchXPos = e.getX();
    mTouchYPos = e.getY();

    float touchXRelative = (mTouchXPos - mScreenWidth * 0.5f) / mScreenWidth * mScreenWidthRelative;
    float touchYRelative = - (mTouchYPos - mScreenHeight * 0.5f) / mScreenHeight * mScreenHeightRelative;
    
    float size = 4.0f;
    
    float expandXFactor = 1.0f;
    float expandBoxYFactor = 1.0f;
    
    float left   = - ("PLAY".length() * mFontWidthRelative * size) * 0.5f * expandXFactor;
    float right  = + ("PLAY".length() * mFontWidthRelative * size) * 0.5f * expandXFactor;
    
    float top    = - 100.0f + (mFontHeightRelative * size) * 0.5f * expandBoxYFactor;
    float bottom = - 100.0f - (mFontHeightRelative * size) * 0.5f * expandBoxYFactor;
    
    if ((touchXRelative >= left && touchXRelative <= right) && (touchYRelative >= bottom && touchYRelative <= top))
    {
      return true;
    }
    
    return false;
  }

  public void progressGame()
  {
    mGameLogic.progressGame();
  } 
  
  public void progressTitleScreen()
  {
    mGameLogic.progressTitleScreen();
  } 
  
  public void progressDemoScreen()
  {
    mGameLogic.progressDemoScreen();
  } 
  
  public void progressHighScoreScreen()
  {
    mGameLogic.progressHighScoreScreen();
  } 
  
  public void progressCongratulationsScreen()
  {
    mGameLogic.progressCongratulationsScreen();
  }

  /**
   * Negating x matches the mirrored view: on a 1080-pixel-wide screen a touch at x 270 gives +75,
   * left of centre in the world as on the screen.
   */
  public void setRacketPosition()
  {
    float touchXRelative = - (mTouchXPos - mScreenWidth * 0.5f) / mScreenWidth * mScreenWidthRelative;
    
    mGameLogic.setRacketPositionX(touchXRelative);
  }
  
  /**
   * The ball follows the racket only in READY and only before its first launch.
   */
  public void setRacketAndBallPosition()
  {
    float touchXRelative = - (mTouchXPos - mScreenWidth * 0.5f) / mScreenWidth * mScreenWidthRelative;

    mGameLogic.setRacketPositionX(touchXRelative);
    
    GameLogic.GAMESTATE gameState = mGameLogic.getGameState();
    
    if (gameState == GameLogic.GAMESTATE.READY)
    {
      Ball ball = mGameLogic.mBall;
      
      if (ball.firstLaunch() == true)
      {
        ball.setXPosition(touchXRelative);
      }
    }
  }

  public void updateCounters()
  {
    mGameLogic.updateCounters();
  }
  
  /**
   * New array of [x, y, -x/300, -y/500]; a ball at 60, -100 gives [60, -100, -0.2, 0.2]. One is
   * allocated on every background draw.
   */
  public float[] ballPositonToFloatArray()
  {
    float[] fl = new float[4];
    fl[0] = mGameLogic.mBall.getCurrentPosition().x();
    fl[1] = mGameLogic.mBall.getCurrentPosition().y();
    fl[2] = mGameLogic.mBall.getCurrentPosition().x() / - mScreenWidthRelative;
    fl[3] = mGameLogic.mBall.getCurrentPosition().y() / - mScreenHeightRelative;
    return fl;
  }
  
  /**
   * Forces the menu so play does not continue straight away on return, pauses the music and passes
   * the pause on to GameLogic.
   */
  public void onPause()
  {
    mGameLogic.mMenuState = GameLogic.MENUSTATE.MAINMENU;
    
    mGameLogic.mSoundEffects.pauseMusic();

    mGameLogic.onPause();
  }
  
  /**
   * Also forces the menu; GameLogic.onResume runs again when PLAY is pressed.
   */
  public void onResume()
  {
    mGameLogic.mMenuState = GameLogic.MENUSTATE.MAINMENU;

    mGameLogic.onResume();
  }
  
  public void onRestart()
  {
    mGameLogic.onRestart();
  }
  
  public void onStart()
  {
    mGameLogic.onStart();
  }
  
  /**
   * Pauses only the music; the menu state is left as it is.
   */
  public void onStop()
  {
    mGameLogic.mSoundEffects.pauseMusic();
  }
  
  public void onDestroy()
  {
    
  }
  
  /**
   * On a finger lift within the top 50 field units of the screen, touch y above 200, it moves to
   * the next level.
   */
  public void debugInGame(MotionEvent e)
  {
    mTouchXPos = e.getX();
    mTouchYPos = e.getY();

    float touchYRelative = - (mTouchYPos - mScreenHeight * 0.5f) / mScreenHeight * mScreenHeightRelative;

    if (e.getAction() == MotionEvent.ACTION_UP)
    {
      if (touchYRelative > 200.0f)
      {
        mGameLogic.nextLevel();
      }
    }
  }
  
  /**
   * Both buttons only open the menu; mainGameLoop and onTouchEvent then switch to it.
   */
  public void onBackButton()
  {
    mGameLogic.mMenuState = GameLogic.MENUSTATE.MAINMENU;
  }
  
  public void onMenuButton()
  {
    mGameLogic.mMenuState = GameLogic.MENUSTATE.MAINMENU;
  }
  
  /**
   * Ball-sized marker at point, using the ball sprite.
   */
  public void drawPoint(Vec2 point)
  {
    mQuadBall.prepareDrawing(mShader.mProgram);
    
    Matrix.setIdentityM(mModelMatrix, 0);
    Matrix.translateM(mModelMatrix, 0, point.x(), point.y(), 0.0f);
    Matrix.scaleM(mModelMatrix, 0, mGameLogic.mBall.mWidthRelative * 0.5f * 1.0f, mGameLogic.mBall.mHeightRelative * 0.5f * 1.0f, 0.0f);
    Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

    mQuadBall.draw(mMVPMatrix, mShader.mProgram);
  }
  
  /**
   * Draws a world-space line with an identity model matrix, so the points are taken in field
   * units. Blending is off while the line draws and on afterwards, whatever it was before.
   */
  public void drawLine(Vec2 startpoint, Vec2 endpoint)
  {
    mTextureAtlas.bind();
    
    mQuadBlock.prepareDrawing(mShader.mProgram);
    
    Matrix.setIdentityM(mModelMatrix, 0);
    Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

    disableBlending();

    // A new Line is built on each call.
    Line line = new Line(startpoint, endpoint);
    line.prepareDrawing(mShader.mProgram);
    line.draw(mMVPMatrix, mShader.mProgram);
    
    enableBleding();
  }
  
  public void drawBallDirectionIndicator()
  {
    Ball ball = mGameLogic.getBall();
    
    Vec2 startPosition = ball.getCurrentPosition();
    // The aim line ends at the ball position plus 10 times its direction vector.
    Vec2 endPosition = startPosition.add(ball.getDirection().mul(10.0f));
    
    drawLine(startPosition, endPosition);
  }

  /**
   * Draws the edge, a line from its middle point along 10 times its normal, and points at both
   * ends and the middle.
   */
  public void drawEdge(Edge edge)
  {
    mTextureAtlas.bind();
    
    mQuadBlock.prepareDrawing(mShader.mProgram);
    
    Matrix.setIdentityM(mModelMatrix, 0);
    Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);

    disableBlending();

    Line line = new Line(edge.a, edge.b);
    line.prepareDrawing(mShader.mProgram);
    line.draw(mMVPMatrix, mShader.mProgram);
    
    Matrix.setIdentityM(mModelMatrix, 0);
    Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mModelMatrix, 0);
    
    Vec2 middlePoint = edge.middlePoint;
    Vec2 normal = edge.normal;

    Line norm = new Line(middlePoint, middlePoint.add(normal.mul(10.0f)));
    norm.prepareDrawing(mShader.mProgram);
    norm.draw(mMVPMatrix, mShader.mProgram);
    
    enableBleding();
    
    drawPoint(edge.a);
    drawPoint(edge.b);
    drawPoint(edge.middlePoint);
  }
  
  /**
   * Like drawEdge's first line but with the caller's model matrix and no normal or points.
   */
  public void drawEdgeWithModelMatrix(Edge edge, float[] modelMatrix)
  {
    mTextureAtlas.bind();
    
    mQuadBlock.prepareDrawing(mShader.mProgram);
    
    Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, modelMatrix, 0);

    disableBlending();

    Line line = new Line(edge.a, edge.b);
    line.prepareDrawing(mShader.mProgram);
    line.draw(mMVPMatrix, mShader.mProgram);
    
    enableBleding();
  }
 
}
