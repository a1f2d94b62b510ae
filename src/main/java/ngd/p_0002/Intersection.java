/*
 * Pairs a hit flag with the point where the hit happened; the no-argument form means no hit, at
 * the origin.
 */
package ngd.p_0002;

public class Intersection {
	private boolean mDoesIntersect;
	private Vec2 mIntersectionPoint;
	
	public Intersection(){
		mDoesIntersect = false;
		mIntersectionPoint = new Vec2( 0.0f, 0.0f );		
	}
	
	/**
	 * Keeps the given vector reference as it is, without copying it.
	 */
	public Intersection( final boolean doesIntersect,
			             final Vec2 intersectionPoint ){
		setIntersection( doesIntersect, intersectionPoint );
	}
	
	public void setIntersection( final boolean doesIntersect,
			                     final Vec2 intersectionPoint ){
		mDoesIntersect = doesIntersect;
		mIntersectionPoint = intersectionPoint;
	}
}
