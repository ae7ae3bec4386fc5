/*
 * Checks TargetSelector: it switches to a nearer robot only past a distance margin, replaces a
 * dead target, and sets fire power from distance, our energy and the movement mode.
 */
package ixbenor;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

/*
 * Target selection and fire power rules.
 */
public class TargetingTest
{
    private ModularRobot robot;

    @Before
    public void placeRobot()
    {
        // The scanner and Environment are static, so energy and position are reset and a fresh
        // selector built for every test.
        Environment.status = new RobotStatus(400, 300, 0, 0);
        Environment.energy = 100;
        robot = new ModularRobot();
        robot.selector = new TargetSelector(robot);
    }

    private void scan(String name, double distance)
    {
        // Every robot is scanned at bearing 0, so only distance differs.
        ModularRobot.scanner.onScannedRobot(new ScannedRobotEvent(name, 100, 0, distance, 0, 0));
    }

    @Test
    public void selectorSwitchesOnlyBeyondMarginAndReplacesDeadTarget()
    {
        scan("A", 300);
        robot.selector.update();
        // B is nearer, but by less than 15% of the 600 px side
        scan("B", 250);
        robot.selector.update();
        assertEquals("A", robot.selector.getTarget().getName());
        // Now 100 px nearer, beyond the 90 px margin, so B is taken.
        scan("B", 200);
        robot.selector.update();
        assertEquals("B", robot.selector.getTarget().getName());

        // With B dead the selector is expected to fall back to A.
        ModularRobot.scanner.onRobotDeath(new RobotDeathEvent("B"));
        robot.selector.update();
        assertEquals("A", robot.selector.getTarget().getName());
    }

    @Test
    public void firePowerFollowsDistanceEnergyAndMovement()
    {
        scan("A", 500);
        robot.selector.update();
        // At 500 px with 100 energy the expected power is 1.5, lowered to 1.0 at energy 4 and 0.2
        // at energy 1.
        assertEquals(1.5, robot.selector.getFirePower(), 1e-9);
        Environment.energy = 4;
        assertEquals(1.0, robot.selector.getFirePower(), 1e-9);
        Environment.energy = 1;
        assertEquals(0.2, robot.selector.getFirePower(), 1e-9);

        // movementMode is static; the finally block restores RandomPoint, so later tests do not
        // inherit NoMove even if this assertion fails.
        ModularRobot.movementMode = MovementMode.NoMove;
        try
        {
            assertEquals(1.0, robot.selector.getFirePower(), 1e-9);
        }
        finally
        {
            ModularRobot.movementMode = MovementMode.RandomPoint;
        }
    }
}
