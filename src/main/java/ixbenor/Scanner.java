package ixbenor;

import java.util.ArrayList;
import java.util.List;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

/*
 * Scanner.java
 *
 * Class that keeps the live targets from scan and death events.
 *
 */
public final class Scanner
{
    /*
     * Instance data
     */
    public List targets = new ArrayList();      // all live targets
    public Target closest = null;               // nearest live target


    /*
     * Methods
     */

    // record a scanned robot
    public final void onScannedRobot(ScannedRobotEvent e)
    {
        // Robots are matched by name, so a new name adds a target and a known name updates it.
        Target target = find(e.getName());
        if (target == null)
        {
            target = new Target(e.getName());
            targets.add(target);
        }
        target.update(e);
        // Any scan can change which target is nearest, so the search runs after every scan.
        findClosest();
    }

    // drop a robot that died
    public final void onRobotDeath(RobotDeathEvent e)
    {
        final Target target = find(e.getName());
        if (target != null)
        {
            // The target is marked dead before removal, so anyone still holding it sees isAlive
            // false.
            target.kill();
            targets.remove(target);
            findClosest();
        }
    }

    // target with this name, or null
    private Target find(String name)
    {
        for (int i=0; i<targets.size(); i++)
        {
            if (((Target) targets.get(i)).getName().equals(name))
            {
                return (Target) targets.get(i);
            }
        }
        return null;
    }

    // pick the nearest live target
    private void findClosest()
    {
        closest = null;
        for (int i=0; i<targets.size(); i++)
        {
            final Target target = (Target) targets.get(i);
            // The strict comparison keeps the earlier listed target on ties, and an empty list
            // leaves closest null.
            if (closest == null || target.getDistance() < closest.getDistance())
            {
                closest = target;
            }
        }
    }
}
