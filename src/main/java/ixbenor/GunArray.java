package ixbenor;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/*
 * GunArray.java
 *
 * Class that holds an array of gun strategies.
 * All of the strategies are logged and trained with virtual aim and fire events.
 *
 */
public final class GunArray extends Gun
{
    /*
     * Instance data
     */
    private ArrayList guns = new ArrayList(5);  // array of all gun strategies available for logging
    private GunSelector selector = null;        // reference to current gun selector
    private double aimAngle = 0;                // last aiming angle chosen
    private LinkedList pending = new LinkedList();  // list of all recent fake waves fired
    private ArrayList shots = new ArrayList(10);    // list of waves created for most recent fire event

    
    /*
     * Constructor(s)
     */

    // Constructor
    public GunArray(ModularRobot source, GunSelector chooser)
    {
        super(source);
        selector = chooser;
    }


    /*
     * Methods
     */

    // called at the start of every round
    @Override
    public final void onRoundStart(int reset)
    {
        // Waves left from the previous round must not be scored against this round.
        pending.clear();
        shots.clear();
    }

    // called at the end of every round
    @Override
    public final void onRoundEnd(int reset)
    {
        // clear pending and fired waves
        pending.clear();
        // Both wave lists are emptied before each strategy ends its round and decays its bins by a
        // factor of 0.5.
        shots.clear();

        // inform all gun strategies of end of round
        for (int i=0; i<guns.size(); i++)
        {
            ((GunStrategy) guns.get(i)).endRound();

            // decay the internal weights for all bins
            ((GunStrategy) guns.get(i)).decay(0.5);
        }
    }

    // draw debug data
    @Override
    public final void paint(Graphics2D g2d)
    {
        if (Logger.isEnabled(6, 1))
        {
            for (int i=0; i<guns.size(); i++)
            {
                ((GunStrategy) guns.get(i)).paint(g2d);
            }
        }
    }

    // management
    public final void addGun(GunStrategy strategy)
    {
        guns.add(strategy);
        // The index is the strategy's position in guns. Per-wave arrays (aim angles, bins) use the
        // same order, so strategies must only be appended.
        strategy.setIndex(guns.size() - 1);
    }

    // determine aiming angle and return location of intended attack
    @Override
    public final Vector2D aim(Target target, double fpower)
    {
        final double round = Environment.getRoundNumber();

        // Makes sure at least one strategy exists before the per-strategy arrays below are sized.
        if (guns.isEmpty())
        {
            // by default, include barebones head-on targeting
            addGun(new HeadOnTargeting());
        }

        // handle any/all hits or near-hits
        for (Iterator i = pending.listIterator(); i.hasNext(); )
        {
            Wave wave = (Wave) i.next();
            wave.update();
            // A wave is removed once it is active or has hit. It is scored only if it is active,
            // its source is alive and our energy is above zero.
            if (wave.isActive() || wave.hasHit())
            {
                // register any waves that are active or did actually hit
                if (wave.isActive() && wave.getSource().isAlive() && Environment.getEnergy() > 0.0001)
                {
                    final double baseAngle = wave.getBaseAngle();
                    final double[] aimAngles = wave.getAimAngles();
                    final double[][] bins = wave.getGunBins();
                    final double[] features = wave.getBinFactors();
                    // The hit window is the distance from the source to the wave origin, capped at
                    // 18. The bullet counts as a hit when its angle is within that window of the
                    // base angle.
                    final double radius = MathUtil.min(18.0, wave.getSource().getPosition().distance(wave.getOrigin()));
                    final boolean hit = Math.abs(Vector2D.normalize180(wave.getBulletAngle() - baseAngle)) <= radius;

                    // mark the gun strategies as being hit or not
                    for (int m=0; m<guns.size(); m++)
                    {
                        ((GunStrategy) guns.get(m)).recordWave(target, wave, aimAngles[m], bins[m], features, hit, radius);
                    }
                }
                i.remove();
            }
        }

        // clear any waves from previous fire events inside this round
        shots.clear();

        // create waves for all targets we know about
        // Each entry is {angle, tolerance}.
        ArrayList anglesToFire = new ArrayList(10);
        // Stays infinite when the target is not among the scanned targets, so no candidate can tie
        // with it.
        double realAngle = Double.POSITIVE_INFINITY;
        for (Iterator j = scanner.targets.listIterator(); j.hasNext(); )
        {
            // let each gun strategy aim at current target
            Target victim = (Target) j.next();

            double[] angles = new double[guns.size()];
            double[] offsets = new double[guns.size()];
            double[][] allbins = new double[guns.size()][];
            // Computed once per victim and shared by the waves of every strategy.
            double[] features = GunStrategy.computeBins(robot, victim, fpower);
            for (int m=0; m<guns.size(); m++)
            {
                GunStrategy s = (GunStrategy) guns.get(m);
                // Each strategy must be updated before its aim angle, offset and bins are read.
                s.update(environment, victim, fpower);

                // save these for each new wave fired by each strategy
                angles[m] = s.getAimAngle();
                offsets[m] = s.getBearingOffset();
                allbins[m] = s.getBins();
            }

            double faim = selector.select(victim, fpower, guns);
            double radius = MathUtil.min(PhysicsUtil.ROBOT_WIDTH * 0.5, victim.getDistance());

            // only take update from actual target or angles close to the gun heading
            if (victim == target
                || Math.abs(Vector2D.normalize180(faim - Environment.getGunHeading())) <= (round * 20 + radius))
            {
                // Other victims qualify only within round*20 + radius of the gun heading, so the
                // window widens every round. For example, round 2 with radius 18 allows 58.
                anglesToFire.add(new double[]{faim, radius});
            }
            if (victim == target)
            {
                // keep target angle aside for comparisons
                realAngle = faim;
            }

            // create a wave for this fire event
            Wave w = new Wave(victim, fpower, faim, angles, allbins, features, false);
            pending.add(w);
            shots.add(w);
        }

        // With a single candidate its angle is used directly. After round 3 the real target's
        // angle always wins.
        if (anglesToFire.size() <= 1)
        {
            // just one candidate angle, so use what we have
            aimAngle = ((double[]) anglesToFire.get(0))[0];
        }
        else if (round > 3)
        {
            // otherwise use the angle chosen for the real target
            aimAngle = realAngle;
        }
        else
        {
            // find the angle that agrees with the most other angles,
            // preferring the real target's angle when tied
            int bestcount = -1;
            // Each candidate counts how many candidates fall within their tolerance of it, itself
            // included. For example, angles 10, 12 and 40 with tolerance 5 give counts 2, 2 and 1,
            // so 10 wins unless 12 is the real target's angle.
            for (int g=0; g<anglesToFire.size(); g++)
            {
                double[] checkMe = (double[]) anglesToFire.get(g);

                int count = 0;
                for (int h=0; h<anglesToFire.size(); h++)
                {
                    double[] checkHer = (double[]) anglesToFire.get(h);
                    // The tolerance of the compared entry is used, so counts need not be
                    // symmetric.
                    if (Math.abs(Vector2D.normalize180(checkMe[0] - checkHer[0])) < checkHer[1])
                    {
                        count++;
                    }
                }

                if (count > bestcount || count == bestcount && checkMe[0] == realAngle)
                {
                    // use this angle either if group is larger
                    // or if tied and it is fired for the actual target
                    bestcount = count;
                    aimAngle = checkMe[0];
                }
            }
        }

        // Works on a copy so the robot's own state is not shifted by addPolar.
        Vector2D aimAt = Environment.getState().copy();
        aimAt.addPolar(target.getDistance(), aimAngle);
        return aimAt;
    }

    // handle post-fire event by recording actual fire angle for gun logging
    @Override
    public final void onFire(Target target, double fpower, Vector2D aimAt)
    {
        if (Logger.isEnabled(6, 3))
        {
            Logger.log("GunArray:  Aiming at GF=" + Logger.format(GunStrategy.guessFactor(target.getBearing(), aimAngle, target.isMovingForward(), fpower)) +
                    " angle=" + Logger.format(Vector2D.normalize180(aimAt.bearingTo(Environment.getState()) - target.getBearing())) +
                    " bearing=" + Logger.format(aimAt.bearingTo(Environment.getState())));
        }

        super.onFire(target, fpower, aimAt);

        // Only waves from the latest aim() call are finished; shots is cleared at every aim.
        if (shots != null)
        {
            // finish the waves created for this fire event and record the gun heading
            for (int l=0; l<shots.size(); l++)
            {
                Wave w = (Wave) shots.get(l);
                w.finish();
                w.setFireHeading(Environment.getGunHeading());
            }
        }

        // reset the selector
        selector.reset();
    }


}
