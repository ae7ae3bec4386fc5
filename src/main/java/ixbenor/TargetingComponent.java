package ixbenor;

/*
 * TargetingComponent.java
 *
 * Base class for targeting components.
 * Useful place to put shared references to core components.
 *
 */
public abstract class TargetingComponent
{
    /*
     * Instance data
     */

    // reference to many core components, which can change at any time
    protected ModularRobot robot;
    protected Environment environment;
    protected Scanner scanner;
    
    // reference to current target for this tick
    protected Target target = null;

    // how close is considered to be point blank
    private double closeRange = 100.0;


    /*
     * Constructor(s)
     */

    // Constructor
    public TargetingComponent(ModularRobot source)
    {
        setRobot(source);
    }

    /*
     * Methods
     */

    // update references to the core components held by ModularRobot
    public final void setRobot(ModularRobot source)
    {
        // environment and scanner are read from ModularRobot statics at call time. Call this again
        // after those are replaced, because the fields keep the old references.
        robot = source;
        environment = ModularRobot.environment;
        scanner = ModularRobot.scanner;
    }

    // update strategy data for this cycle
    public abstract void update();

    // access target for this tick
    public final Target getTarget()
    {
        return target;
    }

    // determine fire power allowed by targeting component
    public double getFirePower()
    {
        if (ModularRobot.getMovementMode() == MovementMode.NoMove)
        {
            // Without movement, the limit is 3 or the current energy, whichever is smaller.
            return Math.min(3.0, Environment.getEnergy());
        }

        double power = 3.0;

        // reduce the limit as the target gets farther away
        if (target != null)
        {
            final double dist = target.getDistance();
            if (dist > closeRange)
            {
                // Beyond closeRange the limit falls linearly by 3 over 800 pixels, with a floor of
                // 0.1. For example, distance 500 gives 3*(1-400/800) = 1.5.
                power = Math.max(3.0 * (1.0 - ((dist - closeRange) / 800.0)), 0.10);
            }
        }

        // limit further when energy is low
        if (Environment.getEnergy() < 2.0)
        {
            // The energy caps apply after the distance cap and can only lower it.
            power = Math.min(power, 0.2);
        }
        else if (Environment.getEnergy() < 5.0)
        {
            power = Math.min(power, 1.0);
        }

        return power;
    }

}
