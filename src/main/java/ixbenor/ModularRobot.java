package ixbenor;

import java.awt.Graphics2D;
import robocode.AdvancedRobot;
import robocode.RobotDeathEvent;
import robocode.RoundEndedEvent;
import robocode.ScannedRobotEvent;
import robocode.StatusEvent;

/*
 * ModularRobot.java
 *
 * The robot Robocode loads: joins the scanner, target selector, gun array,
 * movement and profiler, and runs them every tick.
 *
 */
public class ModularRobot
        extends AdvancedRobot
{
    /*
     * Static data
     */
    // core components, replaced every round
    static Environment environment = null;
    static Scanner scanner = null;

    // how the robot moves
    static MovementMode movementMode = MovementMode.RandomPoint;

    // learning components, kept across rounds
    private static GunArray gun = null;

    /*
     * Instance data
     */
    TargetSelector selector = null;
    private Profiler profiler = null;


    /*
     * Constructor(s)
     */

    // Constructor
    public ModularRobot()
    {
        // ready before the first status event, which comes before run()
        environment = new Environment();
        scanner = new Scanner();
    }


    /*
     * Methods
     */

    public static MovementMode getMovementMode()
    {
        return movementMode;
    }

    // main loop
    @Override
    public void run()
    {
        // The guns are built only in the first run, so later rounds keep the trained strategies.
        if (gun == null)
        {
            gun = new GunArray(this, new GunSelector());
            gun.addGun(new HeadOnTargeting());
            gun.addGun(new GuessFactorTargeting(BinMode.Discrete));
            gun.addGun(new GuessFactorTargeting(BinMode.Weighted));
        }
        if (getRoundNum() == 0)
        {
            // Both paths point at the same file, and they are set once per battle.
            BattleData.setPaths(getDataFile("battle.dat"), getDataFile("battle.dat"));
        }

        // The selector and profiler are rebuilt each round, while the gun array only gets the new
        // robot.
        selector = new TargetSelector(this);
        profiler = new Profiler(this);
        gun.setRobot(this);
        gun.onRoundStart(getRoundNum());

        // turn gun and radar apart from the body, and keep the radar spinning
        setAdjustGunForRobotTurn(true);
        setAdjustRadarForGunTurn(true);
        // An infinite turn keeps the radar spinning without reissuing the command each tick.
        setTurnRadarRight(Double.POSITIVE_INFINITY);

        while (true)
        {
            profiler.newCycle();

            profiler.start("select");
            selector.update();
            gun.update();
            profiler.stop("select");

            final Target target = gun.getTarget();
            if (target != null && target.isAlive())
            {
                profiler.start("aim");
                final double power = gun.getFirePower();
                final Vector2D aimAt = gun.aim(target, power);
                // This is the bearing from our robot to the aim point minus the gun heading,
                // wrapped so the gun takes the shorter turn.
                final double turn = Vector2D.normalize180(aimAt.bearingTo(Environment.getState()) - getGunHeading());

                // fire when the gun is cool, already turned to the aim and the energy allows
                final double tolerance = Math.toDegrees(Math.atan(PhysicsUtil.ROBOT_WIDTH * 0.5 / target.getDistance()));
                // The check uses the turn still left before this tick's turn is set, so a shot
                // leaves along the current gun heading.
                if (getGunHeat() == 0 && Math.abs(turn) <= tolerance && power <= getEnergy())
                {
                    gun.onFire(target, power, aimAt);
                }
                // The turn is set every tick, whether or not the gun fired, so the gun keeps
                // tracking.
                setTurnGunRight(turn);
                profiler.stop("aim");
            }

            profiler.start("move");
            movementMode.move(this);
            profiler.stop("move");

            // execute sends every set call and waits for the next tick, which lets time pass in
            // the loop.
            execute();
        }
    }

    @Override
    public void onStatus(StatusEvent e)
    {
        // This keeps the shared statics current before the loop reads them.
        environment.update(this, e.getStatus());
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent e)
    {
        scanner.onScannedRobot(e);
    }

    @Override
    public void onRobotDeath(RobotDeathEvent e)
    {
        scanner.onRobotDeath(e);
    }

    @Override
    public void onPaint(Graphics2D g)
    {
        gun.paint(g);
    }

    @Override
    public void onRoundEnded(RoundEndedEvent e)
    {
        // The gun's learning carries over to the next round, while the profiler reports once per
        // round.
        gun.onRoundEnd(e.getRound());
        profiler.report();
    }

    @Override
    public void onBattleEnded(robocode.BattleEndedEvent e)
    {
        // Battle data is written once, when the battle ends.
        BattleData.saveFile();
    }
}
