package ixbenor;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import robocode.ScannedRobotEvent;

/*
 * Learning and aiming of the guess factor strategy.
 */
public class GuessFactorTargetingTest
{
    // features on kernel centres, so each wave weighs 1; F2 differs from F1 in feature 5 only
    private static final double[] F1 = {14, 0, 0, 0, 0, 0.25, 0, 0.5, 0, 0};
    private static final double[] F2 = {14, 0, 0, 0, 0, 0.65, 0, 0.5, 0, 0};
    private static final double[] UNSEEN = {14, 0, 0, 0, 0, 1.0, 0, 0.5, 0, 0};

    private Target target;

    @Before
    public void placeRobot()
    {
        // Environment is static and shared, so every test places the robot again.
        Environment.status = new RobotStatus(400, 300, 0, 0);
        // The instance is not kept. The tests reach the robot only through static fields of
        // ModularRobot.
        new ModularRobot();
        scan(90);
    }

    // target 200 px away at this bearing, moving clockwise around us
    private void scan(double bearing)
    {
        // A heading of π radians is south. The target sits east of us, since our heading is 0.
        ModularRobot.scanner.onScannedRobot(new ScannedRobotEvent("t", 100, Math.toRadians(bearing), 200, Math.PI, 8));
        target = ModularRobot.scanner.closest;
    }

    // waves fired at bearing 90 that meet the target at this guess factor
    private void record(GuessFactorTargeting gun, double factor, double[] features, int times)
    {
        scan(90);
        // The wave is built while the target is at bearing 90. The rescan then moves it by factor
        // times the max escape angle, which is where it meets the wave.
        final Wave wave = new Wave(target, 3.0, 90, new double[]{90}, new double[1][], features, false);
        scan(90 + factor * PhysicsUtil.maxEscapeAngle(3.0));
        for (int i=0; i<times; i++)
        {
            // Recording the same wave several times gives it more weight.
            gun.recordWave(target, wave, 90, null, features, false, 18);
        }
    }

    // guess factor the gun aims at for these features: within the robot's half width and a bin
    // of the learned one, as the band of marked bins is flat
    private double aim(GuessFactorTargeting gun, double[] features)
    {
        // featureSet is static, so it must be set before update() predicts.
        GunStrategy.featureSet.values = features;
        gun.update(ModularRobot.environment, target, 3.0);
        return gun.getBearingOffset() / PhysicsUtil.maxEscapeAngle(3.0);
    }

    @Test
    public void aimsAtLearnedGuessFactor()
    {
        // Each mode gets a fresh gun, so nothing learned carries over between modes.
        for (BinMode mode : BinMode.values())
        {
            final GuessFactorTargeting gun = new GuessFactorTargeting(mode);
            // With no waves yet, the aim is head-on, guess factor 0.
            assertEquals(0.0, aim(gun, F1), 1e-9);
            record(gun, 0.5, F1, 1);
            assertEquals(0.5, aim(gun, F1), 0.2);
        }
    }

    @Test
    public void discreteTrustsFinestPredictorWithDataWeightedSumsThemAll()
    {
        final GuessFactorTargeting discrete = new GuessFactorTargeting(BinMode.Discrete);
        final GuessFactorTargeting weighted = new GuessFactorTargeting(BinMode.Weighted);
        for (GuessFactorTargeting gun : new GuessFactorTargeting[]{discrete, weighted})
        {
            record(gun, 0.5, F1, 1);
            record(gun, -0.5, F2, 10);
        }
        // The finest predictor with data at F1 holds only the single wave at 0.5. The ten waves at
        // F2 sit in a different feature 5 bin.
        assertEquals(0.5, aim(discrete, F1), 0.2);
        // weights 1 + 2 + 4 for the one wave at F1, 1 each for the ten at F2
        assertEquals(-0.5, aim(weighted, F1), 0.2);
        // no finer predictor has seen this feature 5 bin
        assertEquals(-0.5, aim(discrete, UNSEEN), 0.2);
    }

    @Test
    public void wavesOffTheKernelsCountLess()
    {
        final GuessFactorTargeting gun = new GuessFactorTargeting(BinMode.Weighted);
        // distance 10.5 lies in the bin of 14, halfway to the kernel at 7: weight about 0.5
        final double[] between = (double[]) F1.clone();
        // Only the distance changes, so this wave differs from F1 in its kernel weight alone.
        between[0] = 10.5;
        record(gun, -0.5, between, 1);
        record(gun, 0.5, F1, 1);
        // The half-weight wave at -0.5 loses to the full-weight one at 0.5.
        assertEquals(0.5, aim(gun, F1), 0.2);
    }
}
