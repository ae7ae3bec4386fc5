package ixbenor;

import java.util.HashMap;
import java.util.Iterator;

/*
 * Profiler.java
 *
 * Utility class for profiling execution time.
 *
 */
public final class Profiler
	extends HashMap
{
    /*
     * Instance data
     */
    ModularRobot robot = null;              // reference to robot that owns this instance

    private long cycleCount = 0;            // number of times new cycle has been called
    long startNanos = 0;                    // nanoseconds when Profiler created


    /*
     * Constructor(s)
     */

    // Constructor
    public Profiler(ModularRobot source)
    {
        // Starts with room for 100 task names; the map holds one ProfileEntry per name.
        super(100);
        robot = source;
        startNanos = System.nanoTime();
    }


    /*
     * Methods
     */

    // helper to hide creation of individual entries
	private ProfileEntry entryFor(String key)
	{
		// Entries are created on first use, so start(), stop() and report() on an unseen name get
		// a fresh entry instead of null.
		if (!containsKey(key))
		{
			// create a new entry
			ProfileEntry entry = new ProfileEntry(this);
			put(key, entry);
            return entry;
		}
		else
		{
			// return existing entry
            return (ProfileEntry) get(key);
		}
	}

    // begin timing the details of an activity
    public final void start(String taskName)
    {
        ProfileEntry data = entryFor(taskName);

        // A second start() without a stop() does not time the gap; the ticks since the previous
        // start are added to skips instead.
        if (data.running)
        {
            // this task was not stopped, so count it as a skipped cycle
            data.skips += robot.getTime() - data.lastTime;
        }
        data.lastTime = robot.getTime();
        data.startNanos = System.nanoTime();
        data.running = true;
    }

    // stop timing the activity and log details
    public final void stop(String taskName)
    {
        ProfileEntry data = entryFor(taskName);
        stopEntry(data);
    }

    // helper to register tick durations
    private void stopEntry(ProfileEntry data)
    {
        if (!data.running)
        {
            return;
        }

        data.endNanos = System.nanoTime();
        data.running = false;

        // Counts Robocode ticks between start and stop. Only work that began and ended in the same
        // tick adds to cycles and the times. For example, start at tick 40 and stop at tick 42
        // adds 2 skips and no duration.
        long cpause = robot.getTime() - data.lastTime;
        if (cpause > 0)
        {
            // the task paused during this Robocode cycle, so consider it "skipped"
            data.skips += cpause;
        }
        else
        {
            long duration = data.endNanos - data.startNanos;

            // update stats if haven't been skipped during this robocode cycle
            data.cycles++;
            data.roundTime += duration;
            data.totalTime += duration;
            if (duration > data.peakTime)
                data.peakTime = duration;
        }
    }

    // does housekeeping when new cycle begins (helper)
    public final void newCycle()
    {
        // stop timers that run all cycle
		for (Iterator i = keySet().iterator(); i.hasNext(); )
		{
            ProfileEntry data = entryFor((String) i.next());
            // Clearing running here drops a task left open across a tick, so the next start() does
            // not count it as a skip.
            data.running = false;

            // reset for the newest round (skip count is kept)
            data.roundTime = 0;
        }

        // count cycles
        cycleCount++;
    }

    // display all recorded details with stats
    public final void report()
    {
		for (Iterator i = keySet().iterator(); i.hasNext(); )
		{
            String key = (String) i.next();
            ProfileEntry data = entryFor(key);
            if (data.running)
            {
                // the profile entry was not stopped, and will skew the results
                stopEntry(data);
            }

            // Times are stored in nanoseconds and printed in microseconds. If cycleCount is zero
            // but totalTime is not, avgrnd prints Long.MAX_VALUE. With no completed cycles,
            // totalTime is still zero, the division gives NaN, and percyc prints 0.
            System.out.println(
                    key + ": " +
                    "cycles=" + data.cycles + " " +
                    "skips=" + data.skips + " " +
                    "total=" + Math.round(data.totalTime / 1000.0) + " " +
                    "round=" + Math.round(data.roundTime / 1000.0) + " " +
                    "avgrnd=" + Math.round((double) data.totalTime / cycleCount / 1000) + " " +
                    "percyc=" + Math.round((double) data.totalTime / data.cycles / 1000) + " " +
                    "peak=" + Math.round(data.peakTime / 1000.0));
        }
    }

    // toString() method inherited from HashMap
}
