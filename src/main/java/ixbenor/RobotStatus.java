package ixbenor;

/*
 * RobotStatus.java
 *
 * Snapshot of our robot's position and motion for one tick.
 *
 */
public final class RobotStatus
        extends Vector2D
{
    /*
     * Instance data
     */
    double heading = 0.0;       // in degrees
    double velocity = 0.0;      // in pixels per tick


    /*
     * Constructor(s)
     */

    // Constructor
    public RobotStatus(double xpos, double ypos, double hdg, double vel)
    {
        // Position is held in the Vector2D part, so getX and getY read it directly.
        super(xpos, ypos);
        heading = hdg;
        velocity = vel;
    }
}
