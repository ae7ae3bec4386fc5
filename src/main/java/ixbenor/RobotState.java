package ixbenor;

/*
 * RobotState.java
 *
 * Class that represents full robot motion state.
 * Used for computing predicted robot locations.
 *
 */
public final class RobotState
        extends Vector2D
{
    /*
    * Instance data
    */

    // robocode inputs
    double heading = 0.0;                   // current heading, in degrees
    double velocity = 0.0;                  // current velocity, in pixels per robocode tick (pptr)
    private double absHeading = 0.0;        // absolute heading, regardless of driving direction
    private double absVelocity = 0.0;       // absolute velocity, regardless of driving direction
    private double signedVelocity = 0.0;    // last nonzero velocity, reflecting driving direction

    // private data
    double bearingOffset = 0.0;             // relative bearing of destination
    double travel = 0.0;                    // distance to travel (> 0 if forward, < 0 if reverse)
    double turnStep = 0.0;                  // signed turn for the next tick, in degrees
    double acceleration = 0.0;              // expected acceleration
    double targetVelocity = 0.0;            // target velocity for next tick
    boolean hitWall = false;                // true if bot can be projected into a wall

    // optimization
    private double lastHeading = 0.0;       // last heading update cycle, in degrees
    private double lastVelocity = 0.0;      // last velocity update cycle, in pixels pertick (pptr)
    private Vector2D cachedPoint = null;    // cached displacement from the last update

    
    /*
    * Constructor(s)
    */

    // Constructors
    public RobotState()
    {
    }
			                                                                        
	public RobotState(double xpos, double ypos, double hdg, double vel)
	{
		super(xpos, ypos);
		heading = hdg;
		velocity = vel;
        // Derives the absolute values and wraps heading right after construction.
        normalizeAngles();
	}

    public RobotState(Target target)
    {
        this(target.getPosition().getX(), target.getPosition().getY(),
                target.getHeading(), target.getVelocity());
    }

    public RobotState(Environment env)
    {
        this(Environment.getX(), Environment.getY(),
                Environment.getHeading(), Environment.getVelocity());
    }

    public RobotState(RobotStatus status)
    {
        this(status.getX(), status.getY(), status.heading, status.velocity);
    }

    // make pure point
    public final Vector2D toPoint()
    {
        return new Vector2D(x, y);
    }

    // derive absolute heading and velocity and normalize the angles
    private void normalizeAngles()
    {
        // strip out sign of velocity so that absHeading matches direction traveled
        absVelocity = Math.abs(velocity);

        // preserve last nonzero signed velocity, meaning current forward/reverse direction
        signedVelocity = (absVelocity > 0.001 ? velocity : signedVelocity);
        // signedVelocity keeps the last direction, so a robot that stopped while reversing keeps
        // absHeading pointing backwards. Speeds of 0.001 or less count as stopped.
        if (signedVelocity < 0)
        {
            // if moving in opposite direction, force heading to match
            absHeading = heading - 180.0;
        }
        else
        {
            absHeading = heading;
        }

        // now fix both to be within (-180,180]
        if (heading > 180 || heading < -180)
        {
            // Only values outside [-180,180] are wrapped; in-range values are left as they are.
            heading = normalize180(heading);
        }
        if (absHeading > 180 || absHeading < -180)
        {
            absHeading = normalize180(absHeading);
        }
    }

    /*
    * Methods
    */

    // Simulates motion for the given number of ticks with the given
    // turn rate (in degrees) and velocity.
    public final void advance(double turn, double desiredVelocity, long ticks)
    {
        long tick = 0;

        while (tick < ticks)
        {
            // The turn uses the velocity from before this tick's acceleration.
            heading += PhysicsUtil.headingChange(turn, velocity);
            velocity = PhysicsUtil.clampVelocity(velocity + PhysicsUtil.accelerate(desiredVelocity, velocity));
            normalizeAngles();

            hitWall = false;
            // 18 px is half a Robocode robot's width. Adding the speed triggers the wall check one
            // tick's travel early.
            final boolean outside = !PhysicsUtil.inField(this, 18.0 + absVelocity);
			if (outside)
			{
                // near a wall, so limit speed to the distance available
                double wallSpeed = PhysicsUtil.maxSpeedToWall(this, absHeading);
                // Only absVelocity is capped to the room left. velocity is zeroed below once
                // hitWall is set.
                if (absVelocity > wallSpeed - 0.0001)
                {
                    absVelocity = Math.max(wallSpeed, 0);
                    hitWall = true;
                }
			}

            // add polar delta, reusing previous point to avoid the trig operation
            if (cachedPoint != null &&
                    lastVelocity == absVelocity &&
                    lastHeading == absHeading &&
                    !hitWall)
            {
                // The stored displacement is reused only when speed and absolute heading exactly
                // equal the values it was built from.
                this.add(cachedPoint);
            }
            else
            {
                cachedPoint = fromPolarDegrees(absVelocity, absHeading);
                lastHeading = absHeading;
                lastVelocity = absVelocity;
                this.add(cachedPoint);
            }

            // After moving, a position outside the 18 px margin is pushed back in and the robot
            // stops.
            if (!PhysicsUtil.inField(this, 18.0))
            {
                hitWall = true;
                set(PhysicsUtil.wallRedirect(this, 18.0));
            }

            // stop after hitting a wall
            if (hitWall)
            {
                velocity = 0;
                absVelocity = 0;
            }
            
            tick++;
        }
    }


    // Move one tick towards a particular destination point, reversing instead of
    // turning more than 90 degrees and limiting speed near walls.
    public final void moveTowards(Vector2D destination, boolean debug)
    {
        normalizeAngles();

        double dist = destination.distance(this);

        bearingOffset = destination.bearingTo(this);
        final double stopDist = PhysicsUtil.stopDistance(velocity);

        // Relative to the current heading. Beyond ±90 the robot reverses instead; for example, 120
        // becomes -60 with negative travel.
        bearingOffset = normalize180(bearingOffset - heading);
        // reverse instead of turning more than 90 degrees
        travel = dist;
        if (bearingOffset > 90)
        {
            bearingOffset -= 180;
            travel = -travel;
        }
        else if (bearingOffset < -90)
        {
            bearingOffset += 180;
            travel = -travel;
        }

        double goalHdg;
        // Closer than 0.0001 px counts as arrived, so no turn is made.
        if (dist >= 0.0001)
        {
            turnStep = PhysicsUtil.headingChange(bearingOffset, velocity);
            goalHdg = normalize180(absHeading + turnStep);
        }
        else
        {
            turnStep = 0;
            goalHdg = absHeading;    // keep moving in same direction
        }

        // Near a wall, within stopping distance plus 26 px.
        if (!PhysicsUtil.inField(this, stopDist + 26))
        {
            // compute how fast we can move (and turn if needed) without hitting wall
            final double v0 = PhysicsUtil.maxSpeedToWall(this, absHeading) - stopDist;
            double v1 = PhysicsUtil.maxSpeedToWall(this, goalHdg) - stopDist;

            // If turning toward the goal would hit the wall but going straight would not, keep the
            // current heading.
            if (v1 < 0 && v0 > 0)
            {
                // as long as we can keep moving in current direction, then do it
                goalHdg = absHeading;
                turnStep = 0;
                v1 = v0;
            }

            // cap forward travel based on wall distance
            if (travel > 0)
            {
                // Only forward travel is capped; when v1 is not positive, forward travel becomes
                // 0.
                travel = (v1 > 0 ? MathUtil.clamp(travel, -v1, v1) : 0);
            }
        }

        targetVelocity = maxReachableVelocity(velocity, travel);
        acceleration = targetVelocity - velocity;

        if (debug)
        {
            Logger.log("moveTowards " +
                    " d=" + dist + " (" + travel + ") " +
                    " a=" + acceleration +
                    " v=" + velocity +
                    " m=" + PhysicsUtil.lateralDistance(velocity, dist) +
                    " dd=" + stopDist +
                    " wd=" + (PhysicsUtil.maxSpeedToWall(this, goalHdg) - stopDist) +
                    " nh=" + ((int) goalHdg)
            );
        }

        advance(turnStep, targetVelocity, 1);
    }

    // move with debug output when the movement log level allows it
    public final void moveTowards(Vector2D destination)
    {
        moveTowards(destination, Logger.isEnabled(5, 5));
    }

    // return velocity for the next tick when trying to cover the given distance
    private static double maxReachableVelocity(double initialVelocity, double maxDelta)
    {
        // A negative distance is mirrored, so only the forward case is computed.
        if (maxDelta < 0)
        {
            // mirror up
            return -maxReachableVelocity(-initialVelocity, -maxDelta);
        }

        final double mppt;
        if (maxDelta == java.lang.Double.POSITIVE_INFINITY)
        {
            // unbounded distance yields max velocity
            mppt = PhysicsUtil.MAX_VELOCITY;
        }
        else
        {
            // number of ticks needed to cover the distance, and the speed that allows it
            double ticks = Math.max(1, Math.ceil((Math.sqrt(maxDelta * 4.0 + 1) - 1) / 2));
            // ticks is the smallest n with n(n+1) >= maxDelta. For example, maxDelta 10 gives
            // ticks 3, peak 6 and mppt 4 + 4/3 ≈ 5.33.
            final double peak = (ticks / 2) * (ticks - 1) * 2.0;
            mppt = Math.min((ticks - 1) * 2.0 + (maxDelta - peak) / ticks, PhysicsUtil.MAX_VELOCITY);
        }

        // Going forward, speed may drop by at most 2 and rise by at most 1 per tick. For example,
        // v 8 with mppt 0 gives 6.
        if (initialVelocity >= 0)
        {
            // decelerate by up to 2, accelerate by up to 1
            return Math.max(initialVelocity - 2.0, Math.min(mppt, initialVelocity + 1.0));
        }

        // moving in reverse: decelerate first, then accelerate
        final double reverse = -initialVelocity / 2.0;
        // Brakes at 2 per tick until stopped, then uses the rest of the tick to accelerate at 1.
        // For example, v -1 gives -1 + (1 + 0.5) = 0.5 before the mppt cap.
        final double result = initialVelocity + (Math.min(1.0, reverse) * 2.0 + Math.max(0.0, 1.0 - reverse));
        return Math.max(initialVelocity - 1.0, Math.min(mppt, result));
    }

    // return a (deep) copy of current state
    @Override
    public Vector2D copy()
    {
        // Only position, heading and velocity are copied. The constructor recomputes the absolute
        // values; movement and cache fields start fresh.
        return new RobotState(x, y, heading, velocity);
    }

}
