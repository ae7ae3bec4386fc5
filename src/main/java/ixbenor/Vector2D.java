package ixbenor;

import java.awt.geom.Point2D;

/*
 * Vector2D.java
 *
 * Class that encapsulates 2D geometric data as a point/vector in one.
 *
 */
public class Vector2D
	extends Point2D.Double
{
	/*
	 * Methods
	 */

    // constructors
    public Vector2D()
    {
        super();
    }

	public Vector2D(double x, double y)
	{
		super(x, y);
	}

    // convert polar coordinates into Cartesian format (origin relative)
	public static Vector2D fromPolarDegrees(double distance, double heading)
	{
        return Vector2D.fromPolar(distance, Math.toRadians(heading));
	}
	
	public static Vector2D fromPolar(double distance, double angle)
	{
		Vector2D result = new Vector2D(0, 0);
		
		// see if distance sign indicates reverse course (ie. project in opposite direction)
		if (distance < 0)
		{
			distance = -distance;
			// A negative distance projects in the opposite direction.
			angle += Math.PI;
		}
		
		// 0 points along +y and angles grow clockwise, hence sin for x and cos for y. For example,
		// distance 10 at 90 degrees gives (10, 0).
		result.x = distance * Math.sin(angle);
		result.y = distance * Math.cos(angle);
		
		return result;
	}

    // convenient shorthand
    public static double normalize360(double angle)
    {
        return MathUtil.wrap(angle, 0, 360);
    }

    public static double normalize180(double angle)
    {
        return MathUtil.wrap(angle, -180, 180);
    }

    public static double normalizeRadians(double radians)
    {
        return MathUtil.wrap(radians, -Math.PI, Math.PI);
    }

    // fast "copy constructor"
    public final void set(Vector2D src)
    {
        // Copies coordinates into this object without allocating.
        this.x = src.getX();
        this.y = src.getY();
    }

    // return the deep copy (must be overridden accordingly)
    public Vector2D copy()
    {
        return new Vector2D(x, y);
    }

    // bearing in degrees (absolute, ie. not relative to robot)
    public final double bearingTo(Vector2D dstPoint)
    {
        // first get absolute y,x deltas
        double xTo = dstPoint.getX();
        double yTo = dstPoint.getY();
        // The deltas run from dstPoint to this point, so the result is this point's bearing as
        // seen from dstPoint. For example, this (10,0) and dstPoint (0,0) give 90.
        return Math.toDegrees(Math.atan2(this.x - xTo, this.y - yTo));
    }

    // bearing in radians
    public final double angleTo(Vector2D dstPoint)
    {
        return Math.atan2(this.x - dstPoint.getX(), this.y - dstPoint.getY());
    }

    // add vector to current location
	public final void add(Vector2D other)
	{
		this.x += other.getX();
		this.y += other.getY();
	}

    // add polar displacement to self
    public final void addPolar(double d, double heading)
    {
        add(fromPolarDegrees(d, heading));
    }
}
