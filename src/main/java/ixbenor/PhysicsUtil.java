package ixbenor;

/*
 * PhysicsUtil.java
 *
 * Utility class holding the rules of Robocode physics.
 *
 */
public final class PhysicsUtil
{
    /*
     * Static data
     */
    public static final double MAX_VELOCITY = 8.0;     // pixels per tick
    public static final double ROBOT_WIDTH = 36.0;     // pixels


    /*
     * Methods
     */

    // speed of a bullet of the given power
    public static double bulletSpeed(double fpower)
    {
        // Power 1 gives 17, power 2 gives 14 and power 3 gives 11 px per tick.
        return 20.0 - 3.0 * fpower;
    }

    // largest angle, in degrees, a target can move while a bullet of the given power travels
    public static double maxEscapeAngle(double fpower)
    {
        // Power 3 gives asin(8/11), about 46.7 degrees, and power 1 gives about 28.1. Power must
        // stay below 4, where the speed would fall to 8.
        return Math.toDegrees(Math.asin(MAX_VELOCITY / bulletSpeed(fpower)));
    }

    // turn for one tick, limited by the turn rate at this velocity
    public static double headingChange(double turn, double velocity)
    {
        // Allows 10 degrees at rest and 4 at full speed 8.
        final double maxTurn = 10.0 - 0.75 * Math.abs(velocity);
        return MathUtil.clamp(turn, -maxTurn, maxTurn);
    }

    // change of velocity in one tick toward the desired velocity (accelerate by 1, brake by 2)
    public static double accelerate(double desiredVelocity, double velocity)
    {
        // Reverse motion is mirrored, so the rules below always see a velocity of at least zero.
        if (velocity < 0)
        {
            // mirror reverse motion
            return -accelerate(-desiredVelocity, -velocity);
        }
        if (desiredVelocity >= velocity)
        {
            // Speeding up is capped at 1 per tick.
            return Math.min(desiredVelocity - velocity, 1.0);
        }

        // brake, and accelerate backwards for the rest of the tick once stopped
        final double brakeTicks = velocity / 2.0;
        // Example: velocity 1 brakes for half a tick, losing 1 to stop, then gains 0.5 backwards,
        // so maxDrop is 1.5.
        final double maxDrop = (brakeTicks >= 1.0 ? 2.0 : velocity + (1.0 - brakeTicks));
        return -Math.min(velocity - desiredVelocity, maxDrop);
    }

    // limit velocity to the maximum in either direction
    public static double clampVelocity(double velocity)
    {
        return MathUtil.clamp(velocity, -MAX_VELOCITY, MAX_VELOCITY);
    }

    // distance covered while braking to a stop
    public static double stopDistance(double velocity)
    {
        double speed = Math.abs(velocity);
        double distance = 0;
        while (speed > 0)
        {
            // Sums the speed left after each braking tick. Example: from 8 this is 6+4+2+0 = 12.
            speed = Math.max(speed - 2.0, 0);
            distance += speed;
        }
        return distance;
    }

    // is the point at least margin away from every wall?
    public static boolean inField(Vector2D point, double margin)
    {
        // Bounds are inclusive, so a point exactly margin away from a wall counts as inside.
        return point.getX() >= margin && point.getX() <= Environment.getBattlefieldWidth() - margin
                && point.getY() >= margin && point.getY() <= Environment.getBattlefieldHeight() - margin;
    }

    // point pulled inside the margin
    public static Vector2D wallRedirect(Vector2D point, double margin)
    {
        // Only coordinates beyond the margin move, so a point already inside comes back with equal
        // coordinates.
        return new Vector2D(MathUtil.clamp(point.getX(), margin, Environment.getBattlefieldWidth() - margin),
                MathUtil.clamp(point.getY(), margin, Environment.getBattlefieldHeight() - margin));
    }

    // distance along the heading to the wall margin of half a robot
    public static double maxSpeedToWall(Vector2D point, double heading)
    {
        final double margin = ROBOT_WIDTH * 0.5;
        // Robocode headings start at north and run clockwise, so sin gives x and cos gives y.
        final double dx = Math.sin(Math.toRadians(heading));
        final double dy = Math.cos(Math.toRadians(heading));
        double result = Double.POSITIVE_INFINITY;
        // An axis is skipped only when its component is exactly zero.
        if (dx != 0)
        {
            final double wallX = (dx > 0 ? Environment.getBattlefieldWidth() - margin : margin);
            // Example: heading 90 from x 100 on an 800 px field gives 782 - 100 = 682. A point
            // already past the margin gives a negative distance.
            result = Math.min(result, (wallX - point.getX()) / dx);
        }
        if (dy != 0)
        {
            final double wallY = (dy > 0 ? Environment.getBattlefieldHeight() - margin : margin);
            result = Math.min(result, (wallY - point.getY()) / dy);
        }
        return result;
    }

    // how far position can orbit source in its direction before it nears a wall,
    // in escape angles of a power 2 bullet (at most 1.5)
    public static double wallDistance(Vector2D source, Vector2D position, boolean forward)
    {
        final double distance = source.distance(position);
        final double bearing = position.bearingTo(source);
        // This is the escape angle of a power 2 bullet, about 34.8 degrees, signed by the orbit
        // direction.
        final double angle = maxEscapeAngle(2.0) * (forward ? 1 : -1);
        double factor = 0;
        while (factor < 1.5)
        {
            // try the next step along the orbit
            final Vector2D point = source.copy();
            // Probes one step ahead, and factor advances only if that step stays in the field, so
            // the result is the last step found inside.
            point.addPolar(distance, bearing + angle * (factor + 0.05));
            if (!inField(point, ROBOT_WIDTH * 0.5))
            {
                break;
            }
            factor += 0.05;
        }
        // Repeated sums of 0.05 can stop just past 1.5, and the min caps them.
        return Math.min(factor, 1.5);
    }

    // distance a target at this velocity moves while a power 3 bullet travels the distance
    public static double lateralDistance(double velocity, double distance)
    {
        // A power 3 bullet moves 11 px per tick. Example: speed 8 at 440 px gives 320 px.
        return Math.abs(velocity) * distance / bulletSpeed(3.0);
    }
}
