package ixbenor;

import java.util.ArrayList;

/*
 * GunSelector.java
 *
 * Chooses the gun strategy with the best virtual hit rate, and keeps it
 * until the next shot.
 *
 */
public final class GunSelector
{
    /*
     * Instance data
     */
    private GunStrategy chosen = null;      // strategy for the next shot


    /*
     * Methods
     */

    // aim angle of the chosen strategy for this victim
    public final double select(Target victim, double fpower, ArrayList guns)
    {
        // The choice is made once and held until reset, so hit rates that change while aiming do
        // not switch guns.
        if (chosen == null)
        {
            for (int i=0; i<guns.size(); i++)
            {
                final GunStrategy s = (GunStrategy) guns.get(i);
                // The comparison is strict, so on equal hit rates the earliest strategy in the
                // list wins.
                if (chosen == null || s.getHitRate() > chosen.getHitRate())
                {
                    chosen = s;
                }
            }
        }
        // The list must be nonempty, or chosen stays null here.
        return chosen.getAimAngle();
    }

    // choose again for the next shot
    public final void reset()
    {
        chosen = null;
    }
}
