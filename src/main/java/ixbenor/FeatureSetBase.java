package ixbenor;

/*
 * FeatureSetBase.java
 *
 * Base class for sets of features describing a target situation.
 *
 */
public abstract class FeatureSetBase
{
    /*
     * Instance data
     */
    protected int size = 0;             // number of features
    /**
     * This array is overwritten on every computation, so a result that must be kept needs a copy,
     * as GunStrategy.computeBins makes.
     */
    protected double[] features;        // features of the latest computation (reused)
    protected double[] values;          // base values: the previous computation's features
    /**
     * GuessFactorTargeting passes the second entry to gaussian as its bandwidth argument.
     */
    protected double[][][] bins = null; // kernels per feature: {centre, inverted bandwidth}
    protected double[][] table = null;  // kernel centres per feature


    /*
     * Methods
     */

    // compute the features for the target
    public abstract double[] computeFeatures(Environment env, Target target, double fpower);

    // kernels for density estimation
    public abstract double[][][] getBins();

    // kernel centres per feature
    public abstract double[][] getTable();

    // probability of observing theta given kernel centred at k
    public abstract double gaussian(double theta, double k, double bandwidth);
}
