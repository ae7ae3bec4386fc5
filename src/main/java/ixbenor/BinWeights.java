package ixbenor;

/*
 * BinWeights.java
 *
 * One predictor of a BinnedPredictor committee: a row of bin weights for
 * every combination of the bins of its features.
 *
 */
public final class BinWeights
{
    /*
     * Instance data
     */
    private int[] sizes;            // number of bins of each feature
    /**
     * One row per combination of feature bins, and each row holds binCount weights.
     */
    private double[][] rows;        // weights per combination of feature bins


    /*
     * Constructor(s)
     */

    // Constructor
    public BinWeights(int binCount, int[] featureSizes)
    {
        sizes = featureSizes;
        int combinations = 1;
        for (int i=0; i<sizes.length; i++)
        {
            // Example: sizes {3, 4} give 12 rows, and an empty sizes array gives a single row.
            combinations *= sizes[i];
        }
        rows = new double[combinations][binCount];
    }


    /*
     * Methods
     */

    // add the update to the row of these feature bins
    public final void update(double[] update, int[] bins)
    {
        update(update, 1.0, bins);
    }

    // add the update, times tweight, to the row of these feature bins
    public final void update(double[] update, double tweight, int[] bins)
    {
        // predict returns this same stored row, so a caller that changes its result changes the
        // weights.
        final double[] row = rows[rowOf(bins)];
        for (int j=0; j<row.length; j++)
        {
            row[j] += update[j] * tweight;
        }
    }

    // weights for these feature bins
    public final double[] predict(int[] bins)
    {
        return rows[rowOf(bins)];
    }

    // scale all weights
    public final void decay(double factor)
    {
        for (int r=0; r<rows.length; r++)
        {
            for (int j=0; j<rows[r].length; j++)
            {
                rows[r][j] *= factor;
            }
        }
    }

    // index of the combination of feature bins
    private int rowOf(int[] bins)
    {
        int index = 0;
        for (int i=0; i<bins.length; i++)
        {
            // Mixed-radix index with the first feature most significant: sizes {3, 4} and bins {2,
            // 1} give 2*4+1 = 9. Each bin must lie in [0, size) for its feature.
            index = index * sizes[i] + bins[i];
        }
        return index;
    }
}
