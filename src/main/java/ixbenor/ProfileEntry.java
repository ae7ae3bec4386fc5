package ixbenor;

/*
 * ProfileEntry.java
 *
 * Timing record of one task for Profiler.
 *
 */
public final class ProfileEntry
{
    /*
     * Instance data
     */
    boolean running = false;        // started and not yet stopped
    long lastTime = 0;              // Robocode tick of the last start
    long skips = 0;                 // ticks lost to work left running across ticks
    long cycles = 0;                // completed timings
    /**
     * lastTime counts Robocode ticks, while the time fields below count wall-clock nanoseconds.
     */
    long startNanos = 0;            // nanoseconds at the last start
    long endNanos = 0;              // nanoseconds at the last stop
    long roundTime = 0;             // nanoseconds this cycle
    long totalTime = 0;             // nanoseconds in all
    long peakTime = 0;              // longest single timing, in nanoseconds


    /*
     * Constructor(s)
     */

    // Constructor
    public ProfileEntry(Profiler source)
    {
        // all counters start at zero
    }
}
