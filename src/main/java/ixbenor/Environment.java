/*
 * Keeps one tick's snapshot of our own robot in static fields, so any component can read it
 * without holding an instance. The instance method update is the only writer: ModularRobot calls
 * it from onStatus with Robocode's status each tick, and the static getters and getState read what
 * it stored. Position, heading and velocity live together in one RobotStatus, while energy, gun
 * heading, round, time and field size sit in separate fields.
 */
package ixbenor;

/*
 * Environment.java
 *
 * Our robot as it stands this tick, shared statically by all components.
 *
 */
public final class Environment
{
    /*
     * Static data
     */
    static RobotStatus status = new RobotStatus(0, 0, 0, 0);
    /**
     * Until the first update these defaults are read; creating a new Environment does not reset
     * them, because the fields are static.
     */
    static double energy = 100.0;
    static double gunHeading = 0.0;
    static int roundNumber = 0;
    static long time = 0;
    static double battlefieldWidth = 800.0;
    static double battlefieldHeight = 600.0;


    /*
     * Methods
     */

    // refresh from the status Robocode delivers each tick
    public final void update(ModularRobot robot, robocode.RobotStatus s)
    {
        // A new RobotStatus replaces the old one rather than being changed in place, so all four
        // motion values change together.
        status = new RobotStatus(s.getX(), s.getY(), s.getHeading(), s.getVelocity());
        energy = s.getEnergy();
        gunHeading = s.getGunHeading();
        roundNumber = s.getRoundNum();
        time = s.getTime();
        // The field size comes from the robot, since the status event does not carry it.
        battlefieldWidth = robot.getBattleFieldWidth();
        battlefieldHeight = robot.getBattleFieldHeight();
    }

    // accessors
    public static double getX()
    {
        return status.getX();
    }

    public static double getY()
    {
        return status.getY();
    }

    public static double getHeading()
    {
        return status.heading;
    }

    public static double getVelocity()
    {
        return status.velocity;
    }

    public static double getEnergy()
    {
        return energy;
    }

    public static double getGunHeading()
    {
        return gunHeading;
    }

    public static int getRoundNumber()
    {
        return roundNumber;
    }

    public static long getTime()
    {
        return time;
    }

    public static double getBattlefieldWidth()
    {
        return battlefieldWidth;
    }

    public static double getBattlefieldHeight()
    {
        return battlefieldHeight;
    }

    // full motion state of our robot, as a new object
    public static RobotState getState()
    {
        // Built from the current status, so its position, heading and velocity all come from the
        // same tick.
        return new RobotState(status);
    }
}
