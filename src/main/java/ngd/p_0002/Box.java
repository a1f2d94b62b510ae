/*
 * Tests an axis-aligned box against the ball's recent path with Cohen–Sutherland outcodes. mLeft
 * is centre x plus half the width, so it holds the larger x bound and mRight the smaller; mTop
 * holds the smaller y and mBottom the larger. setNewPos() stretches the bounds over the area swept
 * between two centres. intersect() leaves its result in the public fields out, mIntersectionPoint
 * and mDistanceToIntersectionSquare for the caller to read.
 */
package ngd.p_0002;

public class Box {
	private Vec2 mCenter;
	private Vec2 mLastCenter;
	private Vec2 mCenterDiff;
	
	private float mLeft;
	private float mRight;
	private float mTop;
	private float mBottom;
	
	public boolean mVisible;
	
	private Vec2 mDimensions;
	
	final int INSIDE = 0; // 0000
	final int LEFT   = 1; // 0001
	final int RIGHT  = 2; // 0010
	final int BOTTOM = 4; // 0100
	final int TOP    = 8; // 1000

	public int out;
	
	public float mDistanceToIntersectionSquare	 = -1.f;
	public Vec2 mIntersectionPoint;
	
	public Box( Vec2 center, Vec2 dimensions )
	{
		mDimensions = new Vec2(dimensions);
		mIntersectionPoint = new Vec2();
		set( center );		
	}
	
	public void set( Vec2 center )
	{
		mCenter = new Vec2(center);
		mLastCenter = new Vec2( center );
		mCenterDiff = new Vec2(0,0);
		
		mVisible = true;

		// E.g. centre (10,20), dimensions (4,2): mLeft 12, mRight 8, mTop 19, mBottom 21.
		mLeft   = center.x() +  mDimensions.x() * 0.5f;
		mRight  = center.x() -  mDimensions.x() * 0.5f; 
		mTop    = center.y() -  mDimensions.y() * 0.5f; 
		mBottom = center.y() +  mDimensions.y() * 0.5f;
	}
	
	// Extends the bounds to cover the area swept from the last to the new center
	public void setNewPos( Vec2 newCenter )
	{
		mLastCenter = mCenter;		
		mCenter = new Vec2(newCenter);
		mCenterDiff = mCenter.sub(mLastCenter);
		
		float l = mLastCenter.x() +  mDimensions.x() * 0.5f;
		float r = mLastCenter.x() -  mDimensions.x() * 0.5f; 
		float t = mLastCenter.y() -  mDimensions.y() * 0.5f; 
		float b = mLastCenter.y() +  mDimensions.y() * 0.5f;
		
		// Each bound takes the outer of its old and moved value, so the box covers both positions;
		// e.g. dimensions (4,2), last centre (10,20), new (13,20): l 12, r 8, diff x 3, giving
		// mLeft 15 and mRight 8.
		mLeft   = Math.max( l , mCenterDiff.x() + l ); 
		mRight  = Math.min( r, mCenterDiff.x() + r );
		mTop = Math.min( t , mCenterDiff.y() +  t);
		mBottom = Math.max( b, mCenterDiff.y() +  b );
	}
	
	Vec2 getCenter()
	{
		return mCenter;
	}
	
	Vec2 getLastCenter()
	{
		return mLastCenter;
	}
	
	Vec2 getCenterDiff()
	{
		return mCenterDiff;
	}
	
	Vec2 getDimensions()
	{
		return mDimensions;
	}
	
	// Cohen–Sutherland out code of a point relative to the box
	int computeOutCode(final Vec2 point )
    {
        int code = INSIDE; 
        
        // x and y bits are set independently, so a point beyond both can get LEFT|BOTTOM = 5; a
        // point exactly on a bound counts as inside.
        if ( point.x() > mLeft )           
            code |= LEFT;
        else if ( point.x()  < mRight )
            code |= RIGHT;
        if ( point.y() > mBottom )
            code |= BOTTOM;
        else if ( point.y() < mTop )
            code |= TOP;
 
        return code; // return bitwise OR of all set bits to one Integer  number 
    }
	
	
	public String outCodeToString( int outcode  )
	{
		String output =  "";
		
		// Bits are listed TOP, BOTTOM, RIGHT, LEFT, each followed by a comma; 5 gives "BOTTOM,
		// LEFT, " and 0 an empty string.
		if ( ( outcode & TOP ) > 0 )  
			output += "TOP, ";
		
        if ( ( outcode & BOTTOM ) > 0 )
        	output += "BOTTOM, ";
        
        if ( ( outcode & RIGHT ) > 0 )
        	output += "RIGHT, ";
        
        if ( ( outcode & LEFT ) > 0 )
        	output += "LEFT, ";
        
        return output;
	}
	
	public boolean intersect( Ball ball ) 
	{
		// Cohen–Sutherland algorithm
		
		RingBufferVec2 ringBuffer =  ball.getRingBuffer();
			
		// Each pass takes the buffer entries at offsets ringBufferIndex and ringBufferIndex - 1
		// from the current one as a segment.
		for ( int ringBufferIndex = 0;  ringBufferIndex < ringBuffer.getSize(); ringBufferIndex++ )
		{
			
			Vec2 currentPoint 	 = ringBuffer.getValueCurrentIndexMinus( ringBufferIndex );
			Vec2 lastPoint 		= ringBuffer.getValueCurrentIndexMinus( ringBufferIndex - 1 );
			
			 int outcode0 = computeOutCode(lastPoint);
		     int outcode1 = computeOutCode(currentPoint);
		     
	         // Both ends inside: the box centre is recorded as the hit point and the scan moves on
	         // without returning true; if every segment is inside, the method ends false with out
	         // left as INSIDE.
	         if ( ( outcode0 | outcode1 ) == 0 ) 
	         { 
                 out = INSIDE;
                 mIntersectionPoint.setX(mCenter.x());
                 mIntersectionPoint.setY(mCenter.y());
                 mDistanceToIntersectionSquare = Vec2.distanceSquare( currentPoint, mIntersectionPoint );
                 continue;
	         } else 
	        	 if ( ( outcode0 & outcode1 ) > 0 ) {
	        		 return false;
	         } else 
	         {
	        	 float x = 0;
	        	 float y = 0;
	        	 
	             float x0 = lastPoint.x();
	             float y0 = lastPoint.y();
	             float x1 = currentPoint.x();
	             float y1 = currentPoint.y();
	        
	             // Only one clip is done, against the first set side in the order TOP, BOTTOM,
	             // RIGHT, LEFT. The code used is outcode0 if that end is outside, else outcode1.
	             // The divisor cannot be zero: equal y (or x) at both ends would have put the
	             // shared bit in both codes and returned false above.
	             int outcodeOut =  outcode0 > 0 ? outcode0 : outcode1;
	            
	             if ( ( outcodeOut & TOP )  > 0 )  
	             {
	            	 // E.g. mTop 19, last (10,17), current (10,20): x = 10 + 0 × 2 / 3 = 10, y =
	            	 // 19, out TOP.
	            	 x = x0 + ( x1 - x0 ) * ( mTop - y0 ) / ( y1 - y0 );
	            	 y = mTop;
	            	 out = TOP;
	            	 
	             } else if ( (  outcodeOut & BOTTOM )  > 0 ) 
	             {
	            	 x = x0 + ( x1 - x0 ) * ( mBottom - y0 ) / ( y1 - y0 );
	            	 y = mBottom;
	            	 out = BOTTOM;
	             } else 
	             if ( ( outcodeOut & RIGHT )  > 0 ) 
	             {
	            	 y = y0 + ( y1 - y0 ) * ( mRight - x0 ) / ( x1 - x0 );
	            	 x = mRight;
	            	 out = RIGHT;
	             } else 
	             if ( ( outcodeOut & LEFT )  > 0 ) 
	             {   
	            	 y = y0 + ( y1 - y0 ) * ( mLeft - x0 ) / ( x1 - x0 );
	            	 x = mLeft;
	            	 out = LEFT;
	             }
	 
	             mIntersectionPoint.setX(x);	            	 
	             mIntersectionPoint.setY(y);
	             
	             // Squared distance from currentPoint to the clipped point.
	             mDistanceToIntersectionSquare  = Vec2.distanceSquare(  currentPoint, mIntersectionPoint );
	       
	             return true;
	         }
		}		
	
		return false;	 
	}

}
