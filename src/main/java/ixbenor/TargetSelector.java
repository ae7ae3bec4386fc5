package ixbenor;

/*
 * TargetSelector.java
 *
 * Class that selects the target from the list of potential targets provided by Scanner.
 *
 */
public final class TargetSelector
        extends TargetingComponent
{
    /*
     * Instance data
     */
    // how much closer does another target need to be before we abandon current one?
    // (approximately 15% of the smaller battlefield side)
    private double switchMargin = -1;
    /**
     * Twice the maximum velocity, in pixels.
     */
    private double minRange = PhysicsUtil.MAX_VELOCITY * 2;     // close/"point blank" (lower limit, in pixels)

    /*
     * Constructor(s)
     */

    // Constructor
    public TargetSelector(ModularRobot source)
    {
        super(source);
    }

    /*
     * Methods
     */

    // choose the target for this tick
    @Override
    public final void update()
    {
        if (switchMargin < 0)
        {
            // determine switch margin as f(battle size)
            switchMargin = Math.min(Environment.getBattlefieldWidth(), Environment.getBattlefieldHeight()) * 0.15;
        }

        final Target closest = scanner.closest;
        // The current target is kept unless it is alive and not point-blank, and the closest robot
        // is either nearer by switchMargin or point-blank itself.
        if (target != null && closest != null &&
                target != closest && target.isAlive()
                && target.getDistance() > minRange)
        {
            // consider switching targets if not point blank
            final boolean switchFar = (target.getDistance() > (closest.getDistance() + switchMargin));

            final boolean closeRange = (closest.getDistance() < minRange);
            if (switchFar || closeRange)
            {
                target = closest;
            }
        }
        else if (closest != null)
        {
            // Also picks a target when none is set or the current one is dead. When closest is
            // null, the target is left unchanged.
            target = closest;
        }

        if (target != null && Logger.isEnabled(7, 3))
        {
            // display name of current target for debugging
            Logger.log("Selected target " + target.getName());
        }
    }

}
