package ixbenor;

import java.util.LinkedList;
import robocode.ScannedRobotEvent;

/*
 * Target.java
 *
 * Class that holds what we know about one enemy robot, updated from each scan.
 *
 */
public final class Target
{
    /*
     * Instance data
     */
    private String name;
    private Vector2D position = new Vector2D();
    private double distance = 0.0;
    private double bearing = 0.0;           // absolute, in degrees within [0,360)
    private double heading = 0.0;           // in degrees
    private double velocity = 0.0;          // in pixels per tick
    /**
     * This stays zero until the first scan with a moving target.
     */
    private double signedVelocity = 0.0;    // last nonzero velocity
    private double acceleration = 0.0;      // velocity change per tick
    private double lateralOffset = 0.0;     // speed across the line from us
    private double advanceOffset = 0.0;     // speed along the line from us
    private boolean forward = true;         // moving clockwise around us
    private boolean alive = true;
    private long lastTime = -1;             // time of the previous scan
    private LinkedList speeds = new LinkedList();   // recent speeds, newest first


    /*
     * Constructor(s)
     */

    // Constructor
    public Target(String robotName)
    {
        name = robotName;
    }


    /*
     * Methods
     */

    // update from a scan, seen from our position and heading this tick
    public final void update(ScannedRobotEvent e)
    {
        // The scan bearing is relative to our heading, and adding the heading makes it absolute.
        bearing = Vector2D.normalize360(Environment.getHeading() + e.getBearing());
        distance = e.getDistance();
        position = Environment.getState().toPoint();
        position.addPolar(distance, bearing);
        heading = e.getHeading();

        // velocity change per tick since the previous scan
        final long time = Environment.getTime();
        // The first scan and repeated scans in one tick keep the old acceleration and avoid
        // dividing by zero.
        if (lastTime >= 0 && time > lastTime)
        {
            // velocity still holds the previous scan's value here and is overwritten just below.
            // Example: a change of 6 over 3 ticks gives 2.
            acceleration = (e.getVelocity() - velocity) / (time - lastTime);
        }
        lastTime = time;
        velocity = e.getVelocity();
        // The 0.001 tolerance treats near stops as stops, keeping the last moving velocity.
        if (Math.abs(velocity) > 0.001)
        {
            signedVelocity = velocity;
        }

        // split the velocity across and along the line from us
        final double relative = Math.toRadians(heading - bearing);
        // A positive sin means clockwise around us. Example: bearing 0 with heading 90 gives 1.
        final double lateral = velocity * Math.sin(relative);
        lateralOffset = Math.abs(lateral);
        // Both offsets are magnitudes, so they do not say whether the target approaches or
        // retreats.
        advanceOffset = Math.abs(velocity * Math.cos(relative));
        if (lateral != 0)
        {
            // keep the last direction while stopped
            forward = (lateral > 0);
        }

        speeds.addFirst(Double.valueOf(Math.abs(velocity)));
        // History is capped at 100 scans, with the oldest dropped first.
        if (speeds.size() > 100)
        {
            speeds.removeLast();
        }
    }

    // mean speed over the last scans
    public final double getAverageSpeed(int scans)
    {
        double sum = 0;
        // Asking for more scans than are stored averages over what is there, and an empty history
        // gives 0.
        final int count = Math.min(scans, speeds.size());
        for (int i=0; i<count; i++)
        {
            sum += ((Double) speeds.get(i)).doubleValue();
        }
        return (count > 0 ? sum / count : 0);
    }

    // called when the robot dies
    public final void kill()
    {
        alive = false;
    }

    // accessors
    public final String getName()
    {
        return name;
    }

    public final Vector2D getPosition()
    {
        return position;
    }

    public final double getDistance()
    {
        return distance;
    }

    public final double getBearing()
    {
        return bearing;
    }

    public final double getHeading()
    {
        return heading;
    }

    public final double getVelocity()
    {
        return velocity;
    }

    public final double getAbsVelocity()
    {
        return Math.abs(velocity);
    }

    public final double getSignedVelocity()
    {
        return signedVelocity;
    }

    public final boolean isMovingForward()
    {
        return forward;
    }

    public final double getAcceleration()
    {
        return acceleration;
    }

    public final double getLateralOffset()
    {
        return lateralOffset;
    }

    public final double getAdvanceOffset()
    {
        return advanceOffset;
    }

    public final boolean isAlive()
    {
        return alive;
    }
}
