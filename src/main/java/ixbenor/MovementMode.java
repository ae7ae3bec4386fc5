package ixbenor;

/*
 * MovementMode.java
 *
 * How the robot moves.
 *
 */
public enum MovementMode
{
    NoMove,         // stand still
    /**
     * Enum constants are single instances, so destination is shared state that lasts as long as
     * the class stays loaded.
     */
    RandomPoint;    // drive to random points inside the field

    /*
     * Instance data
     */
    private Vector2D destination = null;    // point the robot drives to


    /*
     * Methods
     */

    // move the robot for one tick
    public final void move(ModularRobot robot)
    {
        if (this == NoMove)
        {
            return;
        }

        final RobotState state = Environment.getState();
        // A margin of two robot widths, 72 px, keeps new points away from the walls.
        final double margin = PhysicsUtil.ROBOT_WIDTH * 2;
        // A new point is picked once the robot is within one robot width, 36 px, of the old one.
        if (destination == null || destination.distance(state) < PhysicsUtil.ROBOT_WIDTH)
        {
            // pick a new point once the last one is reached
            destination = new Vector2D(margin + Math.random() * (Environment.getBattlefieldWidth() - 2 * margin),
                    margin + Math.random() * (Environment.getBattlefieldHeight() - 2 * margin));
        }

        // The three settings below read what moveTowards leaves in the state.
        state.moveTowards(destination);
        robot.setTurnRight(state.turnStep);
        // setMaxVelocity takes a speed, so the sign is dropped.
        robot.setMaxVelocity(Math.abs(state.targetVelocity));
        robot.setAhead(state.travel);
    }
}
