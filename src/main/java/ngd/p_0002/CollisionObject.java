/*
 * Places a shape made of Edges with a translation, a rotation in degrees and a scale, and bounces
 * the ball off it. When a setter has marked it dirty, updateMatrices() rebuilds the model matrix
 * T·R·S, its inverse S⁻¹·R⁻¹·T⁻¹ and rotation-only matrices for directions.
 * collideBallAndObjectWithModelMatrix() maps the ball's positions into local space and finds the
 * first edge the ball lies behind and whose segment the flight crosses. It then writes the hit
 * point and reflected direction back in world space.
 */
package ngd.p_0002;

import android.opengl.Matrix;
import android.util.Log;

public class CollisionObject 
{
	public float []mModelMatrix = new float[ 16 ];
	public float []mInvModelMatrix = new float[ 16 ];
	
	public float []mNormalMatrix = new float[ 16 ];
	public float []mInvNormalMatrix = new float[ 16 ];
	
	public Vec2 mTranslation = new Vec2(0,0);
	public Vec2 mScale = new Vec2(1,1);
	public float mRotation = 0.f;
	public boolean mDirtyFlag = true;
	public boolean mDirtyFlagRotation = true;
		
	public Edge[] mEdges;
		
	public CollisionObject(Edge[] edges)
	{	
		mEdges = edges;
		
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.setIdentityM(mInvModelMatrix, 0);
		
		Matrix.setIdentityM(mNormalMatrix, 0);
		Matrix.setIdentityM(mInvNormalMatrix, 0);
	}
	
	public void setRotation( float rotation )
	{
		mRotation = rotation;
		mDirtyFlagRotation = true;
		mDirtyFlag = true;		
	}
	
	/**
	 * The Vec2 is kept by reference, as in setTranslation(); changing it afterwards does not set
	 * mDirtyFlag, so the matrices keep the old value until another setter runs.
	 */
	public void setScale( Vec2 scale )
	{
		mScale = scale;		
		mDirtyFlag = true;
	}
	
	public void setTranslation( Vec2 translation )
	{
		mTranslation = translation;
		mDirtyFlag = true;		
	}
	
	
	public void updateMatrices()
	{		
		if( mDirtyFlag )
		{		
		
			Matrix.setIdentityM(mModelMatrix, 0);		
			
			Matrix.translateM(mModelMatrix, 0, mTranslation.x(), mTranslation.y(), 0.f );
			
			Matrix.rotateM(mModelMatrix, 0, mRotation, 0.0f, 0.0f, 1.0f);
			
			Matrix.scaleM(mModelMatrix, 0, mScale.x(), mScale.y(), 1.f );		
					
			// Normal matrices hold rotation only, so directions are turned but not scaled, and
			// they are rebuilt only when the rotation changed.
			if( mDirtyFlagRotation )
			{
				Matrix.setIdentityM(mNormalMatrix, 0);	
				Matrix.rotateM(mNormalMatrix, 0, mRotation, 0.0f, 0.0f, 1.0f);
			}	
			
			Matrix.setIdentityM(mInvModelMatrix, 0);
			
			// Post-multiplying scale, rotation, then translation gives the inverse of
			// translate·rotate·scale; both scale components must be non-zero.
			Matrix.scaleM(mInvModelMatrix, 0,  1.f/mScale.x(), 1.f/mScale.y(), 1.f );
			
			Matrix.rotateM(mInvModelMatrix, 0,  -mRotation, 0.0f, 0.0f, 1.0f);
			
			Matrix.translateM(mInvModelMatrix, 0, -mTranslation.x(), -mTranslation.y(), 0.f );
			
			if( mDirtyFlagRotation )
			{
				Matrix.setIdentityM(mInvNormalMatrix, 0);
				Matrix.rotateM(mInvNormalMatrix, 0, -mRotation, 0.0f, 0.0f, 1.0f);
			}		
			
			mDirtyFlag = false;
			mDirtyFlagRotation = false;
		}
	}
	
	public void collideBallAndObject( Ball ball )
	{
		Edge flight = new Edge(ball.getCurrentPosition(), ball.getLastPosition() );
		Vec2 dir = ball.getDirection();
					
		for( int i = 0; i < mEdges.length; i++ )
		{
			boolean c0 = mEdges[i].sideOfEdge( ball.getCurrentPosition() );			
			Vec2 i0 = flight.intersect(mEdges[i]);
												
			// Each hit moves the ball 1 unit off the edge along its normal. All edges are checked
			// and a later hit overwrites an earlier one, always reflecting the direction read
			// before the loop.
			float abstand = 1.f;	
			
			if ( i0 != null ) 
			{
				if( c0 )
				{					
					Vec2 pos = i0.add( mEdges[ i ].normal.mul(abstand) );
					Vec2 newDir = mEdges[ i ].reflectVectorOnNormal(dir).normalized();
										
					ball.setPositionAndLastPosition( pos );
					ball.setDirection( newDir );
					
				}
			}
		}
				
	}
	
	
	// Column-major matrix layout:
	// [0] [4] [8]  [12]
	// [1] [5] [9]  [13]
	// [2] [6] [10] [14]
	// [3] [7] [11] [15]
	
	public boolean collideBallAndObjectWithModelMatrix( Ball ball )
	{	
		updateMatrices();
		
		// mul() treats points as (x,y,0,1) so translation applies, while mulDir() uses only the
		// 2×2 part; e.g. translation (5,0) with no rotation or scale maps point (1,1) to local
		// (-4,1).
		Vec2 position = mul( mInvModelMatrix, ball.getCurrentPosition() );
		Vec2 lastPosition = mul( mInvModelMatrix, ball.getLastPosition() );
		Vec2 dir = mulDir( mInvNormalMatrix, ball.getDirection() );
		Edge flight = new Edge( position, lastPosition );	
		
		for( int i = 0; i < mEdges.length; i++ )
		{					
			boolean c0 = mEdges[i].sideOfEdge( position );			
			if( c0 )
			{
				Vec2 i0 = flight.intersect( mEdges[i] );
				if ( i0 != null ) 
				{
						Vec2 newDir = mEdges[ i ].reflectVectorOnNormal(dir);				
						
						// The ball is set exactly on the hit point with no offset, and only the
						// first qualifying edge is used.
						ball.setPositionAndLastPosition( mul( mModelMatrix, i0 ) );
						
						ball.setDirection( mulDir( mNormalMatrix, newDir ) );
					return true;
				}
			}
		}
		
		return false;
	}
	
	Vec2 mul( float[] m, Vec2 pA )
	{
		float z = 0.f;
		float w = 1.f;
		float newX = m[0] * pA.x() + m[4] * pA.y() + m[8] * z + m[12] * w;
		float newY = m[1] * pA.x() + m[5] * pA.y() + m[9] * z + m[13] * w;		 
		return new Vec2(newX, newY);		
	}
	
	Vec2 mulDir( float[] m, Vec2 pA )
	{
		float newX = m[0] * pA.x() + m[4] * pA.y() ;
		float newY = m[1] * pA.x() + m[5] * pA.y() ;		 
		return new Vec2(newX, newY);		
	}

	
	public void printMatrix( float[] matrix )
	{		
		Log.e("matrix", "-----------------------------------------------------");
		Log.e("matrix",""+matrix[0] + ", " + matrix[4] + ", " + matrix[8] + ", " + matrix[12] +  ", " );
		Log.e("matrix",""+matrix[1] + ", " + matrix[5] + ", " + matrix[9] + ", " + matrix[13] +  ", "  );
		Log.e("matrix",""+matrix[2] + ", " + matrix[6] + ", " + matrix[10] + ", " + matrix[14] +  ", " );
		Log.e("matrix",""+matrix[3] + ", " + matrix[7] + ", " + matrix[11] + ", " + matrix[15] +  ", " );
	}
}
