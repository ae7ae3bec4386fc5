/*
 * Runs a three-round battle on an 800 by 600 field in the real Robocode engine, pitting the robot
 * against two sample robots. An anonymous listener gathers the robot's console output turn by turn
 * and keeps its final results in two fields. The assertions read those fields only after the
 * battle returns: the robot took part, dealt bullet damage, printed profiler and per-strategy
 * hit-rate lines, and printed nothing containing "Exception" or "Error".
 */
package ixbenor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;
import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSpecification;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/*
 * Runs the robot in the real Robocode engine against sample robots.
 */
public class BattleTest
{
    /**
     * Stays null if no result has a team leader name starting with "ixbenor", which the
     * assertNotNull below then reports.
     */
    private BattleResults ours = null;
    private final StringBuilder output = new StringBuilder();

    @Test
    public void robotPlaysAgainstSampleRobots()
    {
        // target/robocode is the Robocode home that the build prepares
        final RobocodeEngine engine = new RobocodeEngine(new File("target/robocode"));
        // The callbacks only fill fields; runBattle below is called with waiting on, so both
        // fields are complete before any assertion reads them.
        engine.addBattleListener(new BattleAdaptor()
        {
            @Override
            public void onTurnEnded(TurnEndedEvent e)
            {
                // Each turn's snapshot carries only that turn's output, so appending every turn
                // builds the whole log.
                for (IRobotSnapshot robot : e.getTurnSnapshot().getRobots())
                {
                    if (robot.getName().startsWith("ixbenor"))
                    {
                        output.append(robot.getOutputStreamSnapshot());
                    }
                }
            }

            @Override
            public void onBattleCompleted(BattleCompletedEvent e)
            {
                for (BattleResults result : e.getSortedResults())
                {
                    if (result.getTeamLeaderName().startsWith("ixbenor"))
                    {
                        ours = result;
                    }
                }
            }
        });
        // The wildcard picks the repository entry whose name begins with ixbenor.ModularRobot.
        final RobotSpecification[] robots = engine.getLocalRepository("ixbenor.ModularRobot*,sample.SpinBot,sample.Crazy");
        engine.runBattle(new BattleSpecification(3, new BattlefieldSpecification(800, 600), robots), true);
        // Closed before the assertions, so a failing assertion does not leave the engine open.
        engine.close();

        assertNotNull("the robot took part", ours);
        assertTrue("the robot dealt bullet damage", ours.getBulletDamage() > 0);
        assertTrue("the profiler reported", output.indexOf("cycles=") >= 0);
        for (String strategy : new String[]{"HeadOn", "GuessFactorDiscrete", "GuessFactorWeighted"})
        {
            assertTrue(strategy + " logged its hit rate", output.indexOf(strategy + ": hit rate") >= 0);
        }
        // (?s) lets the dot cross line breaks, so one match covers the whole multiline log and any
        // single occurrence fails the test.
        assertFalse("no exception", output.toString().matches("(?s).*(Exception|Error).*"));
    }
}
