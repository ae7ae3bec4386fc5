package ixbenor;

/*
 * MathUtil.java
 *
 * Utility class for small numeric helpers.
 *
 */
public final class MathUtil
{
    /*
     * Methods
     */

    // limit value to [lo, hi]
    public static double clamp(double value, double lo, double hi)
    {
        // If lo exceeds hi, the result is lo.
        return Math.max(lo, Math.min(hi, value));
    }

    // wrap value into [lo, hi)
    public static double wrap(double value, double lo, double hi)
    {
        final double range = hi - lo;
        // The remainder of a double keeps the sign of value - lo, so the second modulo lifts
        // negatives. Example: wrap(-10, 0, 360) gives 350.
        final double result = lo + ((value - lo) % range + range) % range;
        // rounding may land exactly on the upper end
        return (result >= hi ? lo : result);
    }

    // smaller of two values
    public static double min(double a, double b)
    {
        return (a < b ? a : b);
    }
}
