package ixbenor;

import java.util.Locale;

/*
 * Logger.java
 *
 * Utility class for debug output, enabled per component and level.
 * Components: 5 movement, 6 gun, 7 target selection.
 * Levels: 1 painting, 3 info, 5 detail.
 *
 */
public final class Logger
{
    /*
     * Static data
     */
    // highest level enabled for each component
    static int[] levels = {3, 3, 3, 3, 3, 3, 3, 3};


    /*
     * Methods
     */

    // is output at this level enabled for the component?
    public static boolean isEnabled(int component, int level)
    {
        // The component indexes levels directly, so it must be 0 to 7. Every limit defaults to 3,
        // so detail level 5 stays off.
        return level <= levels[component];
    }

    // print to the robot's console
    public static void log(String text)
    {
        System.out.println(text);
    }

    // value with two decimals
    public static String format(double value)
    {
        // Locale.US keeps the dot as the decimal separator whatever the default locale.
        return String.format(Locale.US, "%.2f", value);
    }
}
