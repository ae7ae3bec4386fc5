package ixbenor;

/*
 * GuessFactorTargeting.java
 *
 * GunStrategy that aims at the guess factor where waves met targets with
 * similar features, learned by a BinnedPredictor.
 *
 */
public final class GuessFactorTargeting
        extends GunStrategy
{
    /*
     * Instance data
     */
    private BinnedPredictor predictor = new BinnedPredictor(31, -1, 1);


    /*
     * Constructor(s)
     */

    // Constructor
    public GuessFactorTargeting(BinMode mode)
    {
        // The mode is appended so the two guess factor strategies can be told apart in logs.
        name = "GuessFactor" + mode;
        predictor.mode = mode;

        // bin edges for every feature
        final double[][] table = featureSet.getTable();
        for (int n=0; n<table.length; n++)
        {
            // Each feature's centres also serve as its bins, so a feature's bin count is its
            // number of centres.
            predictor.binValues.add(table[n]);
        }

        // predictors over distance, lateral offset and wall distance, from coarse to fine
        addPredictor(new int[]{0}, 1.0);
        addPredictor(new int[]{0, 5}, 2.0);
        addPredictor(new int[]{0, 5, 7}, 4.0);
    }


    /*
     * Methods
     */

    // add a predictor over these features
    private void addPredictor(int[] features, double weight)
    {
        // The bins, weights and predictors lists are parallel by index, so all three must be added
        // together.
        final int[] sizes = new int[features.length];
        for (int i=0; i<features.length; i++)
        {
            sizes[i] = ((double[]) predictor.binValues.get(features[i])).length;
        }
        predictor.bins.add(features);
        predictor.weights.add(Double.valueOf(weight));
        predictor.predictors.add(new BinWeights(predictor.binCount, sizes));
    }

    // update with current data from other components
    @Override
    public final void update(Environment environment, Target target, double firePower)
    {
        targetBearing = target.getBearing();

        // predict from the features computed for this target, which the feature set keeps
        bins = predictor.predict(featureSet.values);

        // best bin, head-on when none stands out
        int best = bins.length / 2;
        // Only a strictly larger weight replaces the middle bin, so ties and all-zero rows aim
        // head-on. With 31 bins the middle is bin 15.
        for (int j=0; j<bins.length; j++)
        {
            if (bins[j] > bins[best])
            {
                best = j;
            }
        }

        // Maps a bin to a guess factor in [-1, 1]. With 31 bins, bin 0 gives -1, bin 15 gives 0
        // and bin 30 gives 1.
        final double factor = -1.0 + 2.0 * best / (bins.length - 1);
        // The offset is in degrees, and computeFireAngle flips its sign for a target moving
        // backward.
        aimOffset = factor * PhysicsUtil.maxEscapeAngle(firePower);
        fireAngle = computeFireAngle(target);
    }

    // score the wave, then learn where it met its target
    @Override
    public final void recordWave(Target target, Wave wave, double aimAngle, double[] bins, double[] features,
                                 boolean hit, double radius)
    {
        super.recordWave(target, wave, aimAngle, bins, features, hit, radius);

        // This is the guess factor of the wave's base angle, measured from the bearing stored in
        // the wave.
        final double offset = guessFactor(wave.bearing, wave.getBaseAngle(), wave.forward, wave.power);
        // the robot's half width seen from the origin, in guess factors
        final double distance = wave.getSource().getPosition().distance(wave.getOrigin());
        // Example: at 400 px, atan(18/400) is about 2.6 degrees, and power 2 gives an escape angle
        // of about 34.8, so the bandwidth is about 0.074.
        final double bandwidth = Math.toDegrees(Math.atan(PhysicsUtil.ROBOT_WIDTH * 0.5 / distance))
                / PhysicsUtil.maxEscapeAngle(wave.power);

        // weight by the kernel density of the features
        final double[][][] kernels = featureSet.getBins();
        // This is the product over features of each feature's best kernel density. One feature at
        // density zero cancels the whole update.
        double tweight = 1.0;
        for (int k=0; k<features.length; k++)
        {
            double density = 0;
            for (int z=0; z<kernels[k].length; z++)
            {
                density = Math.max(density, featureSet.gaussian(features[k], kernels[k][z][0], kernels[k][z][1]));
            }
            tweight *= density;
        }

        // Situations far from every kernel centre train with a smaller weight.
        predictor.update(offset, bandwidth, features, 1.0, tweight);
    }

    // scale the hit counts and the learned weights
    @Override
    public final void decay(double factor)
    {
        // Hit counts and learned weights decay by the same factor, so the hit rate and the
        // predictions age together.
        super.decay(factor);
        for (int i=0; i<predictor.predictors.size(); i++)
        {
            ((BinWeights) predictor.predictors.get(i)).decay(factor);
        }
    }
}
