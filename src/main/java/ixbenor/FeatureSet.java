package ixbenor;

/**
 * FeatureSet.java
 *
 * Set of features describing the current target situation, with the
 * kernel tables used to compare them.
 */
public final class FeatureSet
		extends FeatureSetBase
{
    // kernel width for multivariate kernel density estimator
    private double kernelWidth = 1.18;

    // Constructor
	public FeatureSet()
	{
        // size must match the number of rows in getTable() and the features filled in
        // computeFeatures.
        size = 10;
        features = new double[size];
	}

    // Extract and update new features
    @Override
    public final double[] computeFeatures(Environment env, Target target, double fpower)
	{
        double bspeed = PhysicsUtil.bulletSpeed(fpower);

        // absolute distance to target, normalized to number of ticks (approx.) for bullet
        final double distance = target.getDistance() / bspeed;
        // Distance expressed in bullet travel ticks. For example, 420 px at a bullet speed of 14
        // gives 30.
        features[0] = distance;

        // absolute value of target velocity
        features[1] = Math.abs(target.getAbsVelocity());

        // signed velocity, flipped when not moving forward
        features[2] = target.getSignedVelocity() * (target.isMovingForward() ? 1 : -1);

        // target acceleration
        features[3] = target.getAcceleration();

        // target average speed
        features[4] = target.getAverageSpeed(10);

        // lateral offset, normalized to bullet travel ticks
        features[5] = target.getLateralOffset() / distance;

        // advance offset, normalized to bullet travel ticks
        features[6] = target.getAdvanceOffset() / distance;

        // distance to wall ahead
        features[7] = PhysicsUtil.wallDistance(Environment.getState(), target.getPosition(), target.isMovingForward());

        // distance to wall behind
        features[8] = PhysicsUtil.wallDistance(Environment.getState(), target.getPosition(), !target.isMovingForward());

        // copied from the base feature values
        features[9] = values[3];

        return features;
	}

    // return kernels for multivariate kernel density estimation
    @Override
    public final double[][][] getBins()
    {
        // Built once on first call and cached. Later changes to the table are not reflected.
        if (bins == null)
        {
            final double[][] table = getTable();

            // create all half-kernels for this bin
            bins = new double[table.length][][];
            for (int k = 0; k < bins.length; k++)
            {
                bins[k] = new double[table[k].length][2];
                for (int z = 0; z < bins[k].length; z++)
                {
                    bins[k][z][0] = table[k][z];
                    // The bandwidth comes from the wider gap to a neighbour, divided by
                    // 2*kernelWidth. It is stored inverted as 1/(2*b^2) so gaussian() multiplies
                    // instead of divides. For example, gaps of 7 give b ≈ 2.97 and a factor ≈
                    // 0.0568. A row with a single value would give Infinity.
                    double delta1 = (z > 0 ? table[k][z] - table[k][z - 1] : 0);
                    double delta2 = (z < table[k].length - 1 ? table[k][z + 1] - table[k][z] : 0);
                    double bandwidth = Math.max(delta1, delta2) / (2 * kernelWidth);
                    bins[k][z][1] = 2 * (bandwidth * bandwidth);
                    bins[k][z][1] = 1 / bins[k][z][1];
                }
            }
        }

        return bins;
    }

    // table of observations that needs to be split into kernels
    @Override
    public final double[][] getTable()
    {
        if (table == null)
        {
            // One ascending row of kernel centres per feature; row k serves features[k].
            table = new double[][]{
                    {7.0, 14.0, 21.0, 28.0, 35.0, 42.0, 49.0, 56.0, 70.0, 84.0, 98.0},
                    {0.0, 0.25, 0.5, 0.85, 1.25, 1.75, 2.25, 3.0, 4.0, 6.25, 7.75},
                    {-2.0, -1.6, -1.2, -0.8, -0.4, 0.0, 0.4, 0.8, 1.2, 1.6, 2.0},
                    {-8.0, -5.0, -3.0, -1.0, 0.0, 1.0, 3.0, 5.0, 8.0},
                    {0.0, 13.0, 26.0, 39.0, 52.0, 65.0},
                    {0.0, 0.12, 0.25, 0.45, 0.65, 0.85, 1.0},
                    {0.0, 0.12, 0.25, 0.45, 0.65, 0.85, 1.0},
                    {0.0, 0.25, 0.5, 0.75, 1.0, 1.25, 1.50},
                    {0.0, 0.25, 0.5, 1.0},
                    {-1.0, -0.8, -0.6, -0.4, -0.2, 0.0, 0.2, 0.4, 0.6, 0.8, 1.0}
            };
        }
        return table;
    }

    // return probability of observing theta given kernel centered at k
    @Override
    public final double gaussian(double theta, double k, double bandwidth)
    {
        double diff = theta - k;
        // bandwidth is the inverted factor from getBins(). The result is 1 when theta equals k.
        // For example, diff 1 with 0.0568 gives ≈ 0.945.
        return Math.exp(-1.0 * (diff * diff) * bandwidth);
    }
}
