/*
 * Builds a small BinnedPredictor by hand and checks which output bins update marks and how predict
 * combines sub-predictors. There are two feature edge arrays and two weighted sub-predictors, one
 * coarse on feature 0 and one finer on features 0 and 1. Discrete mode is expected to trust the
 * finer one where it has data, while Weighted mode sums both by weight.
 */
package ixbenor;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/*
 * Bin marking and the committee modes.
 */
public class BinnedPredictorTest
{
    // predictor over two features with edges {0,1,2}: one predictor on feature 0, one on both
    private BinnedPredictor predictor(int binCount, double min, double max, BinMode mode)
    {
        // mode, binValues, bins, weights and predictors are filled directly through package
        // access, with no other setup.
        final BinnedPredictor p = new BinnedPredictor(binCount, min, max);
        p.mode = mode;
        p.binValues.add(new double[]{0, 1, 2});
        p.binValues.add(new double[]{0, 1, 2});
        // Each row lists the feature indices a sub-predictor keys on.
        final int[][] maps = {{0}, {0, 1}};
        for (int i=0; i<maps.length; i++)
        {
            p.bins.add(maps[i]);
            // Gives weights 1 and 2, which the Weighted case sums.
            p.weights.add(Double.valueOf(i + 1));
            p.predictors.add(new BinWeights(binCount, maps[i].length == 1 ? new int[]{3} : new int[]{3, 3}));
        }
        return p;
    }

    @Test
    public void marksBandAroundOffset()
    {
        final BinnedPredictor p = predictor(31, -1, 1, BinMode.Discrete);
        // With 31 bins over -1..1 each bin is 2/31, about 0.0645, wide; the band 0.0±0.1 spans bin
        // positions 13.95 to 17.05, so bins 13 to 17 are expected marked.
        p.update(0.0, 0.1, new double[]{0.5, 0.5}, 1.0, 0);
        final double[] expected = new double[31];
        for (int j=13; j<=17; j++)
        {
            expected[j] = 1.0;
        }
        assertArrayEquals(expected, p.predict(new double[]{0.5, 0.5}), 1e-9);
    }

    @Test
    public void rangeRunsToMaxBoundary()
    {
        final BinnedPredictor p = predictor(5, -1, 3, BinMode.Discrete);
        // 5 bins over -1..3 are 0.8 wide; 1.0 sits at position 2.5, so only bin 2 is marked when
        // the half-width is zero.
        p.update(1.0, 0.0, new double[]{0.5, 0.5}, 1.0, 0);
        assertArrayEquals(new double[]{0, 0, 1, 0, 0}, p.predict(new double[]{0.5, 0.5}), 1e-9);
    }

    @Test
    public void valueOnFirstEdgeFallsInFirstBin()
    {
        final BinnedPredictor p = predictor(3, -1, 1, BinMode.Discrete);
        // Features 0.0 (on the first edge) in update and -1.0 in predict must reach the same cell
        // for the mark in bin 1 (0.0 at position 1.5) to show.
        p.update(0.0, 0.0, new double[]{0.0, 0.0}, 1.0, 0);
        assertArrayEquals(new double[]{0, 1, 0}, p.predict(new double[]{-1.0, -1.0}), 1e-9);
    }

    @Test
    public void discreteFallsBackToCoarserPredictorWeightedSums()
    {
        final BinnedPredictor discrete = predictor(3, -1, 1, BinMode.Discrete);
        final BinnedPredictor weighted = predictor(3, -1, 1, BinMode.Weighted);
        for (BinnedPredictor p : new BinnedPredictor[]{discrete, weighted})
        {
            // Over -1..1 in 3 bins, -1.0 marks bin 0 and 1.0 marks the last bin; both waves share
            // a feature-0 cell but differ in feature 1.
            p.update(-1.0, 0.0, new double[]{0.5, 0.5}, 1.0, 0);
            p.update(1.0, 0.0, new double[]{0.5, 1.5}, 1.0, 0);
        }
        // the finer predictor has data here, and none for feature 1 in its last bin
        assertArrayEquals(new double[]{1, 0, 0}, discrete.predict(new double[]{0.5, 0.5}), 1e-9);
        // Feature 1 of 2.5 finds no data in the finer predictor, so the coarse one, holding both
        // marks, answers.
        assertArrayEquals(new double[]{1, 0, 1}, discrete.predict(new double[]{0.5, 2.5}), 1e-9);
        // weights 1 and 2
        assertArrayEquals(new double[]{3, 0, 1}, weighted.predict(new double[]{0.5, 0.5}), 1e-9);
    }
}
