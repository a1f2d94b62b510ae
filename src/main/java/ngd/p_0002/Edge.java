/*
 * Segment from a to b with its difference, unit direction, midpoint and normal cached at
 * construction; the ball's flight and the collision shapes are both Edges, tested with intersect()
 * and sideOfEdge().
 */
package ngd.p_0002;

public class Edge {
	public Vec2 a;
	public Vec2 b;	
	public Vec2 a_sub_b;	
	public Vec2 a_sub_b_norm;
	public Vec2 middlePoint;
	public Vec2 normal;
	
	public Edge( Vec2 a, Vec2 b )
	{		
		this.a = a;
		this.b = b;		
		a_sub_b = a.sub(b);		
		a_sub_b_norm = a_sub_b.normalized();
		middlePoint = middlePoint();
		normal = Vec2.calcNormal( a_sub_b );		
	}
			
	
	// Segment intersection; returns null if the segments do not intersect
	public Vec2 intersect( final Edge e )
	{		
		Vec2 ret = null;
		
		Vec2 sub_a_eA = a.sub(e.a);		
		Vec2 thisA_sub_B = this.a_sub_b;
		Vec2 eA_sub_B = e.a_sub_b;
		
		// 2D cross product of the two directions, zero for parallel segments, which gives null. r
		// is the parameter along e and s along this, both accepted in [0,1]; e.g. this
		// (0,1)-(0,-1) and e (-1,0)-(1,0) give denominator 4, r = s = 0.5 and point (0,0).
		float denominator = eA_sub_B.y() * thisA_sub_B.x() - eA_sub_B.x() * thisA_sub_B.y();
		
		if( denominator != 0 )
		{		
			float r = ( sub_a_eA.x() * thisA_sub_B.y() -  sub_a_eA.y() * thisA_sub_B.x() ) / denominator;			
			if( !( ( r > 1.f ) || ( r < 0.f ) ))
			{				
				float s = ( sub_a_eA.x() * eA_sub_B.y() - sub_a_eA.y() * eA_sub_B.x() ) / denominator;				
				if( !( ( s > 1.f ) || ( s < 0.f ) ))
				{
					ret = e.a.sub( eA_sub_B.mul( r ) );
				}
			}
		}				
		return ret;		
	}
	
	
	public String toText()
	{
		return (   "A = " + a.toText() + " B: " + b.toText() );		
	}
	
	
	public Vec2 middlePoint()
	{
		return Vec2.calcMiddlePoint( a, b );
	}
	
	
	public boolean sideOfEdge( Vec2 point  )
	{
		Vec2 diffPointMiddlePoint = point.sub( middlePoint );
		// True only on the side opposite the normal; a point on the line gives false.
		return diffPointMiddlePoint.dot(normal) < 0;
	}

	
	public Vec2 reflectVectorOnNormal( final Vec2 a )
	{
		return Vec2.reflectVectorOnNormal( a, normal );
		
	}	
	
		
}
