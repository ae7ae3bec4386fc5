/*
 * Checks GunArray with HeadOnTargeting as its only gun, from a robot at (400, 300) on an 800 by
 * 600 field. One test checks that a wave is scored only when it reaches the target it was fired
 * at. The other checks that with several targets, agreeing angles decide the aim before round 4
 * and the chosen target's own bearing decides it from then on.
 */
package ixbenor;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import robocode.ScannedRobotEvent;

/*
 * Wave scoring and the choice of angle among several targets.
 */
public class GunArrayTest
{
    private GunArray gun;
    private HeadOnTargeting headOn = new HeadOnTargeting();

    @Before
    public void placeRobot()
    {
        // Environment fields are static and shared by all tests, so each is reset before every
        // test.
        Environment.status = new RobotStatus(400, 300, 0, 0);
        Environment.battlefieldWidth = 800;
        Environment.battlefieldHeight = 600;
        Environment.energy = 100;
        Environment.time = 0;
        Environment.roundNumber = 0;
        final ModularRobot robot = new ModularRobot();
        gun = new GunArray(robot, new GunSelector());
        gun.addGun(headOn);
    }

    private Target scan(String name, double bearing, double distance)
    {
        ModularRobot.scanner.onScannedRobot(new ScannedRobotEvent(name, 100, Math.toRadians(bearing), distance, 0, 0));
        // Takes the last entry as the robot just scanned.
        return (Target) ModularRobot.scanner.targets.get(ModularRobot.scanner.targets.size() - 1);
    }

    @Test
    public void eachWaveIsScoredAgainstItsOwnVictim()
    {
        final Target near = scan("near", 90, 100);
        // At 500 px, far beyond the 99 px a wave covers by tick 9, so no wave scored against it
        // can have arrived.
        scan("far", 270, 500);
        gun.aim(near, 3.0);
        // a power 3 bullet covers 99 px in 9 ticks: only the wave at the near target arrives
        Environment.time = 9;
        gun.aim(near, 3.0);
        // A rate of 1.0 means exactly the wave at the near target was scored, as a hit.
        assertEquals(1.0, headOn.getHitRate(), 1e-9);
    }

    @Test
    public void anglesThatAgreeWinUntilRoundFour()
    {
        // Head-on angles are 10, 12 and 40; the first two lie within 2 degrees of each other.
        scan("a", 10, 300);
        scan("b", 12, 300);
        final Target target = scan("c", 40, 300);
        Environment.gunHeading = 25;
        final Vector2D aimAt = gun.aim(target, 3.0);
        // The aim point's bearing from our position is that of target a, not the selected target
        // c.
        assertEquals(10.0, aimAt.bearingTo(Environment.getState()), 1e-6);

        Environment.roundNumber = 4;
        // From round 4 the aim follows target c at bearing 40.
        assertEquals(40.0, gun.aim(target, 3.0).bearingTo(Environment.getState()), 1e-6);
    }
}
