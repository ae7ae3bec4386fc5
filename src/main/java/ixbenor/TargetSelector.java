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

        final TargetSelector me = this;

        final Scanner scan = me.scanner;
        final Target closest = scan.closest;
        // The current target is kept unless it is alive and not point-blank, and the closest robot
        // is either nearer by switchMargin or point-blank itself.
        if (me.target != null && closest != null &&
                me.target != closest && me.target.isAlive()
                && me.target.getDistance() > me.minRange)
        {
            // consider switching targets if not point blank
            final boolean switchFar = (me.target.getDistance() > (closest.getDistance() + me.switchMargin));

            final boolean closeRange = (closest.getDistance() < me.minRange);
            if (switchFar || closeRange)
            {
                me.target = closest;
            }
        }
        else if (closest != null)
        {
            // Also picks a target when none is set or the current one is dead. When closest is
            // null, the target is left unchanged.
            me.target = closest;
        }

        if (me.target != null && Logger.isEnabled(7, 3))
        {
            // display name of current target for debugging
            Logger.log("Selected target " + (me.target.getName()));
        }
    }

}
