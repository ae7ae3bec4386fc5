package ixbenor;

/*
 * BinMode.java
 *
 * How BinnedPredictor combines the predictors of its committee.
 *
 */
public enum BinMode
{
    /**
     * Constant names show up in gun names such as GuessFactorWeighted, which appear in logs.
     */
    Discrete,   // use the finest predictor that has data
    Weighted    // sum all predictors, multiplied by their weights
}
