package ixbenor;

import java.awt.Graphics2D;

/*
 * Gun.java
 *
 * Base class for guns: aims at the target chosen by the robot's TargetSelector.
 *
 */
public abstract class Gun
        extends TargetingComponent
{
    /*
     * Constructor(s)
     */

    // Constructor
    public Gun(ModularRobot source)
    {
        super(source);
    }


    /*
     * Methods
     */

    // take this tick's target from the selector
    @Override
    public void update()
    {
        // The gun follows the selector and keeps no target choice of its own.
        target = robot.selector.getTarget();
    }

    // determine aiming angle and return location of intended attack
    public abstract Vector2D aim(Target target, double fpower);

    // fire the real bullet
    public void onFire(Target target, double fpower, Vector2D aimAt)
    {
        // This only schedules the shot, and AdvancedRobot carries it out at the next execute.
        robot.setFire(fpower);
    }

    // called at the start and end of every round
    public abstract void onRoundStart(int reset);

    public abstract void onRoundEnd(int reset);

    // draw debug data
    public abstract void paint(Graphics2D g2d);
}
