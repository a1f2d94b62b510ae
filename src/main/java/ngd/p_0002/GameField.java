package ngd.p_0002;

/**
 * The blocks: columns x rows boxes laid edge to edge in a grid centred on x = 0 that starts at the
 * top of the 300 x 500 field (world +y points down the screen). Each stage shows its own pattern
 * of them, and during a stage they sink towards the racket.
 */
public class GameField {

	public final int NUMBER_BOXES;

	// The ball starts at y 115: once the lowest visible block reaches this line, the stage's
	// blocks get new life.
	public final float FLOOR_LINE = 80.0f;

	// Sinking speed of stage 0 in units per millisecond; stage n sinks n + 1 times as fast.
	public final float SINK_SPEED = 0.002f;

	public final int POINTS_PER_BLOCK = 100;

	// Rows from the top, '#' a visible block. Rows past the end of a pattern stay empty.
	static final String[] DEMO_PATTERN = {
		"........",
		"........",
		"..####..",
		".######.",
		"########",
		"########" };

	static final String[][] STAGE_PATTERNS = {
		{ "........",
		  "........",
		  "########",
		  "########",
		  "########" },
		{ "........",
		  "########",
		  "#.####.#",
		  "########",
		  "#.####.#",
		  "########" },
		{ "........",
		  "########",
		  "##.##.##",
		  "########",
		  "###..###",
		  "########",
		  "##.##.##",
		  "########" },
		{ "########",
		  "########",
		  "#.#.#.#.",
		  "########",
		  "########",
		  ".#.#.#.#",
		  "########",
		  "########",
		  "########" } };

	private final int mColumns;
	private final Vec2 mBlockDimensions;
	private final Box[] mBoxes;
	private final Vec2[] mStartPositions;
	private float mSinkOffset = 0.0f;
	private int mScore = 0;

	public SoundEffects mSoundEffects;

	public GameField( final int columns, final int rows, final Vec2 blockDimensions, final SoundEffects soundEffects )
	{
		mColumns = columns;
		mBlockDimensions = new Vec2( blockDimensions );
		mSoundEffects = soundEffects;
		NUMBER_BOXES = columns * rows;

		mBoxes = new Box[ NUMBER_BOXES ];
		mStartPositions = new Vec2[ NUMBER_BOXES ];
		for( int ii = 0; ii < NUMBER_BOXES; ++ii ){
			final int column = ii % columns;
			final int row = ii / columns;
			mStartPositions[ii] = new Vec2( ( column - ( columns - 1 ) * 0.5f ) * mBlockDimensions.x(),
					                        -250.0f + ( row + 0.5f ) * mBlockDimensions.y() );
			mBoxes[ii] = new Box( mStartPositions[ii], mBlockDimensions );
		}
	}

	public Box getBox( final int index ){
		return mBoxes[index];
	}

	/**
	 * Stages 0 to 3 only: any other stage, FIRST_STAGE included, keeps the field as it is, so the
	 * demo's layout survives the resetToDefault that follows fillDemoLevel.
	 */
	public void fillLevel( final int stage ){
		if( isPlayedStage( stage ) ){
			fill( STAGE_PATTERNS[stage] );
		}
	}

	public void fillDemoLevel(){
		fill( DEMO_PATTERN );
	}

	private void fill( final String[] pattern ){
		mSinkOffset = 0.0f;
		for( int ii = 0; ii < NUMBER_BOXES; ++ii ){
			final int row = ii / mColumns;
			mBoxes[ii].set( mStartPositions[ii] );
			mBoxes[ii].mVisible = ( row < pattern.length ) && ( pattern[row].charAt( ii % mColumns ) == '#' );
		}
	}

	private boolean isPlayedStage( final int stage ){
		return ( stage >= 0 ) && ( stage < STAGE_PATTERNS.length );
	}

	// blocks lower or get new life
	public void move( final int stage ){
		if( !isPlayedStage( stage ) ){
			return;
		}
		mSinkOffset += SINK_SPEED * ( stage + 1 ) * InGameTime.getElapsedTime();

		float lowestEdge = Float.NEGATIVE_INFINITY;
		for( int ii = 0; ii < NUMBER_BOXES; ++ii ){
			mBoxes[ii].setNewPos( new Vec2( mStartPositions[ii].x(), mStartPositions[ii].y() + mSinkOffset ) );
			if( mBoxes[ii].mVisible ){
				lowestEdge = Math.max( lowestEdge, mBoxes[ii].getCenter().y() + mBlockDimensions.y() * 0.5f );
			}
		}

		if( lowestEdge >= FLOOR_LINE ){
			fillLevel( stage );
		}
	}

	/**
	 * Of the visible boxes the ball's path crosses, the nearest one is hit. Returns the number of
	 * visible boxes left.
	 */
	public int treatBall( final Ball ball ){
		Box hitBox = null;
		int visibleBoxes = 0;
		for( int ii = 0; ii < NUMBER_BOXES; ++ii ){
			final Box box = mBoxes[ii];
			if( box.mVisible ){
				++visibleBoxes;
				if( box.intersect( ball ) &&
					( ( hitBox == null ) || ( box.mDistanceToIntersectionSquare < hitBox.mDistanceToIntersectionSquare ) ) ){
					hitBox = box;
				}
			}
		}

		if( hitBox != null ){
			hitBox.mVisible = false;
			--visibleBoxes;
			mScore += POINTS_PER_BLOCK;
			mSoundEffects.playSoundEffect_HitBlock();

			// Turned as Racket.treatBall does, and moved off the border by a small offset so the
			// next frame does not find the same hit again.
			final Vec2 offset = new Vec2( 0.0f, 0.0f );
			final float delta = 0.001f;
			if( hitBox.out == hitBox.RIGHT ){
				ball.invertDirectionX();
				offset.setX( -delta );
			} else if( hitBox.out == hitBox.LEFT ){
				ball.invertDirectionX();
				offset.setX( +delta );
			} else if( hitBox.out == hitBox.TOP ){
				ball.invertDirectionY();
				offset.setY( -delta );
			} else if( hitBox.out == hitBox.BOTTOM ){
				ball.invertDirectionY();
				offset.setY( +delta );
			}
			ball.setPositionAndLastPosition( hitBox.mIntersectionPoint.add( offset ) );
		}
		return visibleBoxes;
	}

	public float getBallStartSpeed( final int stage ){
		return isPlayedStage( stage ) ? 3.75f + 0.5f * ( stage + 1 ) : 3.75f;
	}

	public float getBallEndSpeed( final int stage ){
		return isPlayedStage( stage ) ? 8.75f + 0.25f * ( stage + 1 ) : 8.75f;
	}

	public void resetScore(){
		mScore = 0;
	}

	public int getScore(){
		return mScore;
	}
}
