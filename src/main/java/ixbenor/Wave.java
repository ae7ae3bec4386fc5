package ixbenor;

/*
 * Wave.java
 *
 * Virtual bullet fired from our position at one target, used to score and
 * train the gun strategies.
 *
 */
public final class Wave
{
    /*
     * Instance data
     */
    private Target source;              // robot the wave was fired at
    private Vector2D origin;            // our position at fire time
    private long fireTime;
    final double power;
    private double speed;               // bullet speed
    final double bearing;               // bearing to the source at fire time
    final boolean forward;              // lateral direction of the source at fire time
    private double aimAngle;
    private double[] aimAngles;         // aim angle of each gun strategy
    private double[][] gunBins;         // predicted bins of each gun strategy
    private double[] binFactors;        // features of the source at fire time
    private boolean fired;              // true if a real bullet was fired
    private double fireHeading = 0.0;   // gun heading of the real bullet
    private double radius = 0.0;        // distance travelled so far


    /*
     * Constructor(s)
     */

    // Constructor
    public Wave(Target source, double fpower, double aimAngle, double[] aimAngles,
                double[][] gunBins, double[] binFactors, boolean fired)
    {
        this.source = source;
        // The origin and fire time are read from Environment here, so a wave must be built on the
        // same tick as the bullet it stands for.
        origin = Environment.getState().toPoint();
        fireTime = Environment.getTime();
        power = fpower;
        speed = PhysicsUtil.bulletSpeed(fpower);
        bearing = source.getBearing();
        forward = source.isMovingForward();
        this.aimAngle = aimAngle;
        this.aimAngles = aimAngles;
        this.gunBins = gunBins;
        this.binFactors = binFactors;
        this.fired = fired;
    }


    /*
     * Methods
     */

    // advance the wave to the current time
    public final void update()
    {
        // Recomputed from the fire time, not added per tick, so skipped updates do no harm. For
        // example, a power 3 bullet travels 11 px a tick, so after 9 ticks the radius is 99.
        radius = (Environment.getTime() - fireTime) * speed;
    }

    // is the wave front passing over the source?
    public final boolean isActive()
    {
        // Uses the source's position now, not at fire time, so the window follows the target as it
        // moves.
        return Math.abs(radius - source.getPosition().distance(origin)) <= PhysicsUtil.ROBOT_WIDTH * 0.5;
    }

    // has the wave front passed the source?
    public final boolean hasHit()
    {
        // Starts only where isActive ends, so the two are never true together.
        return radius > source.getPosition().distance(origin) + PhysicsUtil.ROBOT_WIDTH * 0.5;
    }

    // bearing from the origin to the source now
    public final double getBaseAngle()
    {
        return source.getPosition().bearingTo(origin);
    }

    // heading of the real bullet if fired, else the intended aim
    public final double getBulletAngle()
    {
        // fireHeading stays 0.0 until setFireHeading is called, so finish() alone makes this
        // return 0.
        return (fired ? fireHeading : aimAngle);
    }

    // mark as fired for real
    public final void finish()
    {
        fired = true;
    }

    // accessors
    public final Target getSource()
    {
        return source;
    }

    public final Vector2D getOrigin()
    {
        return origin;
    }

    /**
     * The arrays are the ones passed to the constructor, so changes made by a caller show up in
     * the wave.
     */
    public final double[] getAimAngles()
    {
        return aimAngles;
    }

    public final double[][] getGunBins()
    {
        return gunBins;
    }

    public final double[] getBinFactors()
    {
        return binFactors;
    }

    public final void setFireHeading(double heading)
    {
        fireHeading = heading;
    }
}
