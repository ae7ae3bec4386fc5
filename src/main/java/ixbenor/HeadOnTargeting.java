package ixbenor;

/*
 * HeadOnTargeting.java
 *
 * Very simple GunStrategy that just aims at the current target using headon gun.
 *
 */
public final class HeadOnTargeting
        extends GunStrategy
{
    /*
    * Constructor(s)
    */

    // Constructor
    public HeadOnTargeting()
    {
        name = "HeadOn";
    }

    /*
    * Methods
    */

    // update with current data from other components
    @Override
    public final void update(Environment environment, Target target, double firePower)
    {
        // point direct at the target
        targetBearing = target.getBearing();

        // by definition, headon has no offset
        aimOffset = 0;
        // Both fields are set before computeFireAngle runs; aimOffset stays 0, so only the bearing
        // varies.
        fireAngle = computeFireAngle(target);
    }

}
