package ngd.p_0002;

/**
 * add, sub, mul, rotate and normalized return new vectors; invert, set and setX/setY change this
 * one.
 */
public class Vec2
{
	public float[] mComponents = new float[2];

	public Vec2(float x, float y)
	{
		mComponents[0] = x;
		mComponents[1] = y;
	}

	public Vec2(Vec2 other)
	{
		mComponents[0] = other.x();
		mComponents[1] = other.y();
	}

	public Vec2()
	{
		mComponents[0] = 0;
		mComponents[1] = 0;
	}

	public float x()
	{
		return mComponents[0];
	}

	public float y()
	{
		return mComponents[1];
	}

	public void invertX()
	{
		mComponents[0] = -mComponents[0];
	}

	public void invertY()
	{
		mComponents[1] = -mComponents[1];
	}

	public void setX(float x)
	{
		mComponents[0] = x;
	}

	public void setY(float y)
	{
		mComponents[1] = y;
	}

	public void set(Vec2 other)
	{
		mComponents[0] = other.mComponents[0];
		mComponents[1] = other.mComponents[1];
	}

	public float length()
	{
		return (float) Math.sqrt(x() * x() + y() * y());
	}

	/*
	 * Returns a normalized vector.
	 */
	public Vec2 normalized()
	{
		float len = length();
		if (len == 0)
		{
			return new Vec2(0, 0);
		}
		else
		{
			return mul(1 / length());
		}
	}

	/*
	 * Adds each value of this vector with the other vector's values and
	 * stores them in a new returned vector.
	 */
	Vec2 add(Vec2 other)
	{
		Vec2 temp = new Vec2();

		temp.mComponents[0] = mComponents[0] + other.x();
		temp.mComponents[1] = mComponents[1] + other.y();

		return temp;
	}

	/*
	 * Subtracts each value of this vector with the other vector's values
	 * and stores them in a new returned vector.
	 */
	Vec2 sub(Vec2 other)
	{
		Vec2 temp = new Vec2();

		temp.mComponents[0] = mComponents[0] - other.x();
		temp.mComponents[1] = mComponents[1] - other.y();

		return temp;
	}

	/*
	 * Returns the result of the dot product.
	 */
	float dot(Vec2 other)
	{
		return mComponents[0] * other.x() + mComponents[1] * other.y();
	}

	/*
	 * Multiplies each value of this vector with the scalar value
	 * and stores them in a new returned vector.
	 */
	Vec2 mul(float scalar)
	{
		Vec2 temp = new Vec2();

		temp.mComponents[0] = mComponents[0] * scalar;
		temp.mComponents[1] = mComponents[1] * scalar;

		return temp;
	}

	/*
	 * Rotates the vector around the Z-Axis.
	 */
	Vec2 rotate(float angle)
	{
		// x' = x*cos(ang) - y*sin(ang)
		float x = (float) (x() * Math.cos(angle) - y() * Math.sin(angle));

		// y' = x*sin(ang) + y*cos(ang)
		float y = (float) (x() * Math.sin(angle) + y() * Math.cos(angle));

		return new Vec2(x, y);
	}

	/**
	 * Returns the unsigned angle in degrees, from 0 to 180. It is 0 when either vector has zero
	 * length.
	 */
	public static float getAngle(Vec2 a, Vec2 b)
	{
		float dot = a.dot(b);
		float dividend = a.length() * b.length();

		float angle = 0;

		if (dividend != 0)
		{
			angle = (float) (Math.acos(Math.max(-1.0f, Math.min(1.0f, dot / dividend))) * 180 / Math.PI);
		}

		return angle;
	}

	public String toText()
	{
		return "x: " + x() + ", y: " + y();
	}

	/*
	 * Returns a new calculated vector containing the values of the normal of v.
	 */
	public static Vec2 calcNormal(Vec2 v)
	{
		Vec2 temp = new Vec2();

		temp.mComponents[0] = -v.y();
		temp.mComponents[1] = v.x();

		return temp.normalized();
	}

	public static Vec2 calcMiddlePoint(Vec2 l1, Vec2 l2)
	{
		Vec2 mp = l1.add(l2);
		mp = mp.mul(0.5f);

		return mp;
	}

	public static float distance(Vec2 p1, Vec2 p2)
	{
		return (float) Math.sqrt(Vec2.distanceSquare(p1, p2));
	}

	public static float distanceSquare(Vec2 p1, Vec2 p2)
	{
		float xDiff = p1.x() - p2.x();
		float yDiff = p1.y() - p2.y();

		return xDiff * xDiff + yDiff * yDiff;
	}

	/*
	 * Returns the new, reflected vector from vector v on an edge
	 * with the normal vector n.
	 */
	public static Vec2 reflectVectorOnNormal(Vec2 v, Vec2 n)
	{
		float dp = Math.abs(n.dot(v));
		n = n.mul(2 * dp);
		return v.add(n);
	}

}
