package ixbenor;

import java.util.ArrayList;

/**
 * BinnedPredictor.java:  Bin-based predictor that selects best bin based on current features.
 */

public final class BinnedPredictor
{
    /*
     * Instance data
     */

    // resolution of the bins used throughout
    int binCount = 31;

    // lower edge of range
    private double minOffset = -1;
    private double range = 2;
    private double scale = 1 / range;

    // how to use the predictors
    BinMode mode = BinMode.Discrete;

    // values for each feature that decide which bin gets selected for current values
    ArrayList binValues = new ArrayList();

    // indices for each selector bin, so they can be regrouped by each predictor
    ArrayList bins = new ArrayList();

    // fixed weights for each predictor from weighted mode, in same order for each predictor
    ArrayList weights = new ArrayList();

    // list of predictors in the committee
    ArrayList predictors = new ArrayList();

    // cache predictions from last predict() call
    double[][] cache = null;


    /*
     * Constructor(s)
     */

    // Constructor
    public BinnedPredictor(int binCount, double minBoundary, double maxBoundary)
    {
        this.binCount = binCount;
        minOffset = minBoundary;
        // The range runs from minBoundary to maxBoundary. For example, -1 to 1 gives range 2 and
        // scale 0.5.
        range = maxBoundary - minOffset;
        scale = 1 / range;
    }


    /*
     * Methods
     */

    // record recent update
    public final void update(double offset, double bandwidth, double[] bins, double hitValue, double tweight)
    {
        // Modes other than Discrete and Weighted record nothing.
        switch (mode)
        {
            case Discrete:
            case Weighted:
                // look up the bin for each feature
                int[] featureBins = new int[binValues.size()];
                for (int n=0; n<binValues.size(); n++)
                {
                    featureBins[n] = binOf((double[]) binValues.get(n), bins[n]);
                }

                // compute the range of bins around the offset that are marked
                int centerBin = (int) Math.round(MathUtil.clamp((offset - minOffset) * scale, 0, 1) * (binCount - 1));
                // With 31 bins and a minimum of -1, offset 0 maps to bin 15. Bandwidth 0.1 gives
                // ceil(0.05*30) = 2, so bins 13 to 17 are marked.
                int binOffset = (int) Math.ceil((MathUtil.clamp(bandwidth * scale, 0, 1) * (binCount - 1)));
                int lowBin = centerBin - binOffset;
                int highBin = centerBin + binOffset;

                double[] update = new double[binCount];
                for (int j=0; j<update.length; j++)
                {
                    // Bins outside the band get 0. A band reaching past either end is cut off by
                    // the array bounds.
                    update[j] = (j >= lowBin && j <= highBin ? hitValue : 0);
                }

                // update each predictor
                for (int i=0; i<predictors.size(); i++)
                {
                    // A positive tweight selects the weighted update; zero or negative uses the
                    // default one.
                    if (tweight > 0)
                    {
                        ((BinWeights) predictors.get(i)).update(update, tweight, mapBins(i, featureBins));
                    }
                    else
                    {
                        ((BinWeights) predictors.get(i)).update(update, mapBins(i, featureBins));
                    }
                }
        }
    }

    // predict bin values for the current features
    public final double[] predict(double[] bins)
    {
        double[] result = null;
        
        if (cache == null)
        {
            // Sized from the predictor count at the first predict() call.
            cache = new double[predictors.size()][];
        }

        // look up the bin for each feature
        int[] featureBins = new int[binValues.size()];
        for (int n=0; n<binValues.size(); n++)
        {
            featureBins[n] = binOf((double[]) binValues.get(n), bins[n]);
        }

        switch (mode)
        {
            case Discrete:
                // use the last predictor that has at least one viable candidate (> 0)
                int viable = 0;
                for (int i=0; i<predictors.size(); i++)
                {
                    double[] predictions = ((BinWeights) predictors.get(i)).predict(mapBins(i, featureBins));

                    for (int j=0; j < predictions.length; j++)
                    {
                        if (predictions[j] > 0)
                        {
                            viable = i;
                            // Leaves only the inner scan; the remaining predictors are still
                            // evaluated and cached.
                            break;
                        }
                    }

                    cache[i] = predictions;

                    // return first predictor, or whatever predictor is viable
                    if (i == 0 || i == viable)
                    {
                        result = predictions;
                    }
                }
                break;

            case Weighted:
                // sum predictors after multiplying by corresponding weight
                double[] totals = new double[binCount];
                for (int i=0; i<totals.length; i++)
                {
                    totals[i] = 0;
                }

                for (int k=0; k<predictors.size(); k++)
                {
                    // sum the values from each predictor, as weighted
                    BinWeights predictor = (BinWeights) predictors.get(k);
                    double[] values = predictor.predict(mapBins(k, featureBins));
                    // weights must hold one Double per predictor, in the same order as predictors.
                    double factor = ((Double) weights.get(k)).doubleValue();

                    for (int m = 0; m < values.length; m++)
                    {
                        totals[m] += factor * values[m];
                    }

                    cache[k] = values;
                }

                // return collected result
                result = totals;
                break;
        }

        return result;
    }

    // helper to map local bins to global ones
    private int[] mapBins(int index, int[] bins)
    {
        // Each entry of this.bins lists, for one predictor, the feature indices it reads from the
        // global bin array.
        int[] map = (int[]) this.bins.get(index);
        int[] result = new int[map.length];
        for (int i=0; i < result.length; i++)
        {
            result[i] = bins[map[i]];
        }
        return result;
    }

    // return bin index holding value
    private int binOf(double[] edges, double value)
    {
        int result = 0;

        switch (mode)
        {
            case Discrete:
            case Weighted:
                // With edges {0,1,2}: -1 and 0 map to 0, 1.5 maps to 1, and 5 maps to 2 (the
                // last index, via the fallback).
                if (value <= edges[0])
                {
                    result = 0;
                }
                else
                {
                    boolean done = false;
                    for (int k = 0; k < edges.length - 1; k++)
                    {
                        if (value > edges[k] && value <= edges[k + 1])
                        {
                            result = k;
                            done = true;
                            break;
                        }
                    }
                    if (!done)
                    {
                        // use final bin by default
                        result = edges.length - 1;
                    }
                }
                break;

            default:
                break;
        }

        return result;
    }

}
