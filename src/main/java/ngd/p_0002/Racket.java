/*
 * Models the player's paddle as an axis-aligned Box that starts at a fixed relative position and
 * is moved only along x. treatBall asks the box whether the ball intersects it and, on a hit,
 * turns the ball according to the side that was struck, then places it just off that side. A hit
 * on the top face gets a direction that depends on where along the racket the ball landed,
 * computed through getReflectedDirection and getNormal.
 */
package ngd.p_0002;

public class Racket {

	private Box mBox;
	private final Vec2 mStartPos;
	private final Vec2 mNormal;

	private final float mBorderAngle = 12.25f;
	private final float mBorderReflectionAngle = 0.21380283f; // 12.25 degrees in radians
	
	public Racket(float widthRelative, float heightRelative, float startPosXRelative, float startPosYRelative) {
		mStartPos = new Vec2(startPosXRelative, startPosYRelative);
		mNormal = new Vec2(0f, -1f);

		Vec2 center = new Vec2(mStartPos);
		Vec2 dimensions = new Vec2(widthRelative, heightRelative);

		mBox = new Box(center, dimensions);
		
		resetToStartPosition();
	}	
	
	public void resetToStartPosition() {
		mBox.set(mStartPos);
	}	
	
	public void setPositionX(float positionX){
		// Only x is replaced; y keeps the box's current value.
		Vec2 newCenter = new Vec2(mBox.getCenter());
		newCenter.setX(positionX);
		mBox.setNewPos(newCenter);
	}
	
	public Vec2 getCurrentPosition(){
		return mBox.getCenter();
	}
	
	public Vec2 getPreviousPosition(){
		return mBox.getLastCenter();
	}
	
	public Vec2 getPositionDifference(){
		return mBox.getCenter().sub(mBox.getLastCenter());
	}
	
	public float getWidth(){
		return mBox.getDimensions().x();
	}
	
	public float getHeight(){
		return mBox.getDimensions().y();
	}
	
	/**
	 * Returns true on a hit. Sides RIGHT and LEFT flip x, BOTTOM flips y, and TOP uses the
	 * position-dependent reflection.
	 */
	public boolean treatBall(Ball ball){
		boolean hit = true;
		
		if (mBox.intersect(ball) == true){
			Vec2 offset = new Vec2(0f, 0f);
			final float delta = 0.001f; // to prevent intersection detection in the next cycle
			// mBox.out holds the side code of the intersection
			if(mBox.out == mBox.RIGHT){
				ball.invertDirectionX();
				offset.setX(-delta);
			}
			else if(mBox.out == mBox.LEFT){
				ball.invertDirectionX();
				offset.setX(+delta);
			}
			else if(mBox.out == mBox.TOP){
				reflectBall(ball);
				offset.setY(-delta);
			}
			else if(mBox.out == mBox.BOTTOM){
				ball.invertDirectionY();
				offset.setY(+delta);
			}
			// Both the current and the last position go to the intersection point plus the side
			// offset; if mBox.out matches none of the four sides, the offset stays zero and the
			// direction is left unchanged.
			ball.setPositionAndLastPosition(mBox.mIntersectionPoint.add(offset));
			
		}	
		else{
			hit = false;
		}
		
		return hit;
	}
	
	public void reflectBall(Ball ball) {
		Vec2 newDirection = getReflectedDirection(ball.getDirection(), ball.getCurrentPosition().x());
		ball.mDirection = newDirection;
	}
	
	public Vec2 getReflectedDirection(Vec2 direction, float xPosition) {
		// The offset is measured along x from the racket's center, so off-center hits tilt the
		// normal.
		float diff = xPosition - mBox.getCenter().x();
		return Vec2.reflectVectorOnNormal(direction, getNormal(diff));
	}	
	
	public Vec2 getNormal(float xPosition) {
		float halfWidth = mBox.getDimensions().x() * 0.5f;
		
		// Offsets beyond either end are clamped, so a ball outside the racket's width is treated
		// as hitting its nearest end.
		if(xPosition < -halfWidth){
			xPosition = -halfWidth;
		}
		else if(xPosition > halfWidth){
			xPosition = halfWidth;
		}
		float weight = xPosition / halfWidth; // -1f <= weight <= 1f
		
		// With width 0.2, halfWidth is 0.1; an offset of 0.05 gives weight 0.5 and angle 0.5 × π/2
		// × 0.21380283 ≈ 0.168 radians, while an offset of 0 leaves the normal (0, -1) unrotated.
		float angle = (float) (weight * Math.PI * 0.5) * mBorderReflectionAngle;
		
		return mNormal.rotate(angle);
	}
}
