/*
 * Holds two corner points of a box, both starting at the origin.
 */
package ngd.p_0002;

public class BoundingBox 
{	
	public Vec2 mLowerLeft;
	public Vec2 mUpperRight;
	
	public BoundingBox()
	{
		mLowerLeft = new Vec2(0,0);
		mUpperRight = new Vec2(0,0);
	}
}
