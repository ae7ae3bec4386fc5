/*
 * Checks that Profiler counts work spanning ticks as skips, using a robot whose clock the test
 * sets, and that BattleData.saveFile throws a RuntimeException until paths are set.
 */
package ixbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import org.junit.Test;

/*
 * Profiler's tick accounting and BattleData's save check.
 */
public class ProfilerTest
{
    // a robot whose clock the test sets
    static class ClockedRobot extends ModularRobot
    {
        /**
         * Replaces the engine clock, so start and stop fall on chosen ticks.
         */
        long time = 0;

        @Override
        public long getTime()
        {
            return time;
        }
    }

    @Test
    public void workLeftRunningAcrossTicksCountsAsSkips()
    {
        final ClockedRobot robot = new ClockedRobot();
        final Profiler profiler = new Profiler(robot);
        // The span from tick 40 to 42 is expected to add 2 skips.
        robot.time = 40;
        profiler.start("aim");
        robot.time = 42;
        profiler.stop("aim");
        // A start and stop within tick 42; afterwards the entry must hold exactly one cycle.
        profiler.start("aim");
        profiler.stop("aim");

        final ProfileEntry entry = (ProfileEntry) profiler.get("aim");
        assertEquals(2, entry.skips);
        assertEquals(1, entry.cycles);
    }

    @Test
    public void saveNeedsPaths()
    {
        BattleData.setPaths(null, null);
        try
        {
            BattleData.saveFile();
            fail("saved without a path");
        }
        catch (RuntimeException expected)
        {
            // no save location was set
        }
        BattleData.setPaths(new File("battle.dat"), new File("battle.dat"));
        // Writes battle.dat in the working directory and must not throw.
        BattleData.saveFile();
    }
}
