/*
 * Moves a ball through a screen centred on the origin and keeps its recent positions in a
 * RingBufferVec2, which Box and CollisionObject read back as the ball's path. Motion is a unit
 * direction times a scalar speed. move() nudges a nearly horizontal direction, raises the speed by
 * elapsed time and adds direction times speed to the current position. It pushes the result into
 * the buffer, then lets treatBoundaries() bounce it off the walls. Collision code writes position
 * and direction back through setPositionAndLastPosition() and setDirection().
 */
package ngd.p_0002;

public class Ball {
	private RingBufferVec2 mPositionRB;
	public float mWidthRelative = 5.0f;
	public float mHeightRelative= 5.0f;
	
	public Vec2 mStartPosition = new Vec2(0,0);
	public Vec2 mStartDirection = new Vec2(-0.75f,-0.8f).normalized();
	public float mStartSpeed = 3.75f;
	public float mEndSpeed = 8.75f;
	public float mBallAcceleration = 0.025f;
	public boolean mFirstLaunch = true;
	
	/**
	 * Starts as the same object as mStartDirection; both constructors then replace it, through
	 * resetToStartPosition(), with a new Vec2 built from the start direction.
	 */
	public Vec2 mDirection = mStartDirection;
	public float mSpeed = mStartSpeed;
	public SoundEffects mSoundEffects = null;
	public float mScreenWidth = 0.0f;
	public float mScreenHeight = 0.0f;
	
	public Ball()
	{
		mPositionRB = new RingBufferVec2(64,mStartPosition);
		resetToStartPosition();
	}
	
	public Ball( float widthRel, float heightRel, float startX, float startY, float screenWidth, float screenHeight, SoundEffects soundEffects )
	{
		mWidthRelative = widthRel;
		mHeightRelative = heightRel;
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
		mSoundEffects = soundEffects;
		mStartPosition = new Vec2( startX, startY );		
		mPositionRB = new RingBufferVec2(64,mStartPosition);
		resetToStartPosition();
	}
	
	public void setStartSpeed( float startSpeed )
	{
		mStartSpeed = startSpeed;
	}
	
	public void setEndSpeed( float endSpeed )
	{
		mEndSpeed = endSpeed;
	}
	
	public void resetSpeed()
	{
		mSpeed = mStartSpeed; 
	}
	
	public RingBufferVec2 getRingBuffer()
	{
		return mPositionRB;
	}
	
	/**
	 * Setting current and last to the same point makes this point the start of the next flight
	 * segment; collision code uses it to place the ball at a hit point.
	 */
	public void setPositionAndLastPosition(Vec2 pos )
	{
		mPositionRB.setCurrent(pos);
		mPositionRB.setLast(pos);
	}
	
	public void updatePositions( Vec2 pos )
	{
		mPositionRB.add(pos);		
	}
	
	public void setDirection( Vec2 dir )
	{
		mDirection = dir;
	}	
	
	public void setXPosition( float x )
	{
		mPositionRB.setCurrentX(x);
	}
	
	public void setYPosition( float y )
	{
		mPositionRB.setCurrentY(y);
	}
	
	public void invertDirectionX()
	{
		mDirection.invertX();
	}
	
	public void invertDirectionY()
	{
		mDirection.invertY();
	}
	
	/**
	 * Also sets mFirstLaunch back to true; speed is left unchanged, resetSpeed() handles that.
	 */
	public void resetToStartPosition()
	{
		setPositionAndLastPosition(mStartPosition);
		mPositionRB.reset();
		mDirection = new Vec2( mStartDirection );
		mFirstLaunch = true;
	}
	
	public boolean firstLaunch()
	{
		return mFirstLaunch;
	}
	
	public void setBallLaunched()
	{
		 mFirstLaunch = false;
	}
	
	public void normalizeDirection()
	{  
		mDirection = mDirection.normalized();
	}
	
	// Keeps the ball from flying almost horizontally by nudging the y component
	public void antiHorizontal()
	{		
		// Triggers only when |x| exceeds 0.91. For example, direction (0.95, 0.312) gets y 0.313
		// and is renormalized, so repeated calls slowly steepen it; a y of exactly 0 is pushed
		// positive.
		if( ( mDirection.x() < -0.91 ) || ( mDirection.x()  >  0.91 ))
		{			
			float newY = 0.f;
			
			if( mDirection.y() >= 0.f )
			{
				newY = mDirection.y() + 0.001f;
			}else{
				newY = mDirection.y() - 0.001f;
			}
			
			mDirection.setY( newY );
			
			mDirection = mDirection.normalized();
		}	
	}
	
	public void addSpeed( float speed )
	{
		mSpeed += speed;
	}
	
	public Vec2 getMovementVector()
	{
		return mDirection.mul(mSpeed);
	}
	
	public void addSpin( Vec2 spinVector )
	{
		Vec2 ballMovementVector =  getMovementVector();
		// Direction becomes the normalized sum of movement and spin, while mSpeed is unchanged;
		// e.g. direction (1,0), speed 4, spin (0,3) gives (4,3), length 5, new direction
		// (0.8,0.6).
		Vec2 combinedVector = ballMovementVector.add( spinVector.mul(1.f) );
		float newSpeed = combinedVector.length();
		Vec2 newDirection = combinedVector.mul(1/newSpeed);
		mDirection = newDirection;
	}
		
	// Returns false when the ball has left the screen at the bottom
	public boolean treatBoundaries() 
	{
			Vec2 position = getCurrentPosition();
			
			// Only one wall is handled per call because of the else-if chain, checked in the order
			// upper x, lower x, lower y, upper y; mSoundEffects must be set whenever any of them
			// is crossed.
			if ( position.x() > mScreenWidth * 0.5f )	
			{
				mSoundEffects.playSoundEffect_HitWall();
				position.setX(mScreenWidth * 0.5f);
				mDirection.invertX();
			}else
			if ( position.x() < -mScreenWidth * 0.5f )	
			{
				mSoundEffects.playSoundEffect_HitWall();
				position.setX(-mScreenWidth * 0.5f);
				mDirection.invertX();						
			}else
				if ( position.y() < -mScreenHeight * 0.5f )	
				{
					mSoundEffects.playSoundEffect_HitWall();
					position.setY(-mScreenHeight * 0.5f);
					mDirection.invertY();	
				}else
					if ( position.y() > mScreenHeight * 0.5f )
					{
						// Past the upper y bound the ball is not clamped: its y direction is
						// zeroed and false tells the caller the ball is out.
						mSoundEffects.pauseMusic();
						mSoundEffects.playSoundEffect_BallOut();
						mDirection.setY(0.f);
						return false;
					}
			
			return true;
	}
		
	public boolean move()
	{
		antiHorizontal();
		
		// Speed grows by mBallAcceleration times the elapsed time scaled by 0.001, e.g. 0.025 × 16
		// × 0.001 = 0.0004 per call; the check comes before the addition, so mSpeed can end
		// slightly above mEndSpeed.
		float elapsedTime = InGameTime.getElapsedTime();	
		elapsedTime = elapsedTime * 0.001f;
				
		//Ball speed goes from mStartSpeed to mEndSpeed.
		if( mSpeed < mEndSpeed  )
			mSpeed += ( mBallAcceleration ) * elapsedTime;
						
		// The step is not scaled by time: each call moves one speed-length along the direction.
		Vec2 newPos = getCurrentPosition().add( getMovementVector() );
		
		updatePositions(newPos);
		
		return treatBoundaries();
	}
	
	public Vec2 getCurrentPosition()
	{
		return  mPositionRB.getCurrentValue();		
	}
	
	public Vec2 getLastPosition()
	{
		return mPositionRB.getLastValue();
	}
	
	
	public Vec2 getDirection()
	{
		return mDirection;
	}
	
	
}
