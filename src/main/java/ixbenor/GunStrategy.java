package ixbenor;

import java.awt.Color;
import java.awt.Graphics2D;

/*
 * GunStrategy.java
 *
 * Base class for gun strategies that GunArray aims, scores and trains.
 *
 */
public abstract class GunStrategy
{
    /*
     * Static data
     */
    // features shared by all strategies
    static final FeatureSet featureSet = new FeatureSet();
    /**
     * All strategies share one feature set, so values holds whichever computation ran last.
     */
    static
    {
        // base values are zero before the first computation
        featureSet.values = new double[featureSet.size];
    }

    /*
     * Instance data
     */
    protected String name = "";
    protected double targetBearing = 0.0;   // absolute bearing to the target, in degrees
    protected double aimOffset = 0.0;       // degrees along the target's lateral direction
    protected double fireAngle = 0.0;       // absolute aim angle, in degrees
    protected double[] bins = null;         // last predicted bins
    protected int index = 0;                // position in the gun array
    /**
     * These are doubles so decay can scale them by fractions.
     */
    private double hits = 0.0;              // virtual hits, decayed
    private double shots = 0.0;             // virtual shots, decayed


    /*
     * Methods
     */

    // update with current data from other components
    public abstract void update(Environment environment, Target target, double firePower);

    // aim angle from the bearing and offset
    protected final double computeFireAngle(Target target)
    {
        // Backward movers get the offset mirrored, matching the sign flip in guessFactor.
        return Vector2D.normalize360(targetBearing + (target.isMovingForward() ? aimOffset : -aimOffset));
    }

    // score a wave that reached its target
    public void recordWave(Target target, Wave wave, double aimAngle, double[] bins, double[] features,
                           boolean hit, double radius)
    {
        shots++;
        // A virtual hit means the aim lay within radius degrees of the wave's base angle.
        if (Math.abs(Vector2D.normalize180(aimAngle - wave.getBaseAngle())) <= radius)
        {
            hits++;
        }
    }

    // scale the hit counts
    public void decay(double factor)
    {
        // Equal scaling leaves the hit rate unchanged while newer waves count more than older
        // ones.
        hits *= factor;
        shots *= factor;
    }

    // log the hit rate at the end of a round
    public final void endRound()
    {
        if (Logger.isEnabled(6, 3))
        {
            Logger.log(name + ": hit rate " + Logger.format(getHitRate()) + " of " + Logger.format(shots) + " waves");
        }
    }

    // draw the aim line
    public final void paint(Graphics2D g2d)
    {
        final Vector2D end = Environment.getState().toPoint();
        end.addPolar(100, fireAngle);
        // Hue steps of 0.2 give five colours, and index 5 wraps back to the colour of index 0.
        g2d.setColor(Color.getHSBColor(index / 5.0f, 1.0f, 1.0f));
        g2d.drawLine((int) Environment.getX(), (int) Environment.getY(), (int) end.getX(), (int) end.getY());
    }

    // the victim's features, as a copy kept for the next computation
    public static double[] computeBins(ModularRobot robot, Target victim, double fpower)
    {
        // The clone is needed because computeFeatures reuses its array. Without it, values would
        // change under later computations.
        final double[] features = featureSet.computeFeatures(ModularRobot.environment, victim, fpower).clone();
        featureSet.values = features;
        return features;
    }

    // guess factor of the aim angle
    public static double guessFactor(double bearing, double aimAngle, boolean forward, double fpower)
    {
        // Example: 10 degrees at power 2, whose escape angle is about 34.8, gives about 0.29,
        // negated for backward movers. The result is not clamped, so it can exceed 1.
        final double factor = Vector2D.normalize180(aimAngle - bearing) / PhysicsUtil.maxEscapeAngle(fpower);
        return (forward ? factor : -factor);
    }

    // accessors
    public final double getHitRate()
    {
        // A strategy with no waves scores 0 instead of dividing by zero.
        return (shots > 0 ? hits / shots : 0.0);
    }

    public final double getAimAngle()
    {
        return fireAngle;
    }

    public final double getBearingOffset()
    {
        return aimOffset;
    }

    public final double[] getBins()
    {
        return bins;
    }

    public final void setIndex(int position)
    {
        index = position;
    }
}
