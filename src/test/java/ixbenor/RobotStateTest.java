/*
 * Checks RobotState motion on an 800 by 600 field: stopping at a wall, reversing rather than
 * turning more than 90 degrees, and accelerating toward a target.
 */
package ixbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/*
 * Motion model rules.
 */
public class RobotStateTest
{
    @Before
    public void field()
    {
        // RobotState reads the field size from these static fields, so they are set before each
        // test.
        Environment.battlefieldWidth = 800;
        Environment.battlefieldHeight = 600;
    }

    @Test
    public void stopsAtWall()
    {
        // heading south at full speed, 40 px above the bottom wall
        final RobotState state = new RobotState(400, 40, 180, 8);
        state.advance(0, 8, 5);
        // The centre stops 18 px from the wall, half the 36 px Robocode robot width, and speed
        // drops to zero.
        assertEquals(18.0, state.getY(), 1e-9);
        assertEquals(0.0, state.velocity, 1e-9);
        assertTrue(state.hitWall);
    }

    @Test
    public void reversesInsteadOfTurningBeyondNinetyDegrees()
    {
        final RobotState state = new RobotState(400, 300, 0, 0);
        // The point lies straight behind a north-facing robot, so it backs up with no turn.
        state.moveTowards(new Vector2D(400, 100), false);
        assertEquals(0.0, state.turnStep, 1e-9);
        assertTrue(state.travel < 0);
        // From rest, one step of acceleration in reverse gives -1.
        assertEquals(-1.0, state.velocity, 1e-9);
    }

    @Test
    public void acceleratesTowardTargetVelocity()
    {
        final RobotState state = new RobotState(400, 100, 0, 4);
        state.moveTowards(new Vector2D(400, 500), false);
        // Velocity 4 gains 1 to reach 5, and moving 5 px north takes y from 100 to 105.
        assertEquals(5.0, state.velocity, 1e-9);
        assertEquals(105.0, state.getY(), 1e-9);
    }
}
