package telretro.nano;

import robocode.AdvancedRobot;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

/**
 * Melee robot that keeps to a point near a wall of the battlefield.
 *
 * <p>The point slides along the wall with the distance to the current target,
 * and the robot fires harder at closer robots.
 * </p>
 */
public class MeleeSeed extends AdvancedRobot {
    // how long a distance from the walls should we hug
    private static final int MARGIN = 18;

    // size of the battlefield
    private static final int BFWIDTH = 1000;
    private static final int BFHEIGHT = 1000;

    // the side of the battlefield to hug
    static int side;

    // scaled distance to the current target
    static int distance;

    /**
     * Initialize the round, then leave scanning and moving to the events.
     */
    public void run() {
        // raise the priority of robot death events
        setEventPriority("RobotDeathEvent", 15);

        // large start values, kept small enough that distance + 40 does not overflow
        distance = 2147482647;
        side = 2147482647;

        // fast scan for enemies
        setTurnRadarRightRadians(2147482647);
    }

    /**
     * Move along the wall and attack the closest robots.
     */
    public void onScannedRobot(final ScannedRobotEvent event) {
        // calculate the distance to the robot
        final int robotDistance = MARGIN + (int)event.getDistance() / 3;

        // if this is the new minimum robot distance
        if (robotDistance < distance + 40) {
            // remember this as the min distance
            distance = robotDistance;

            // reverse the radar to stay on this robot
            setTurnRadarLeft(getRadarTurnRemaining());

            // point the gun at the robot
            setTurnGunRightRadians(Math.sin(event.getBearingRadians() + getHeadingRadians() - getGunHeadingRadians()));
        }

        // fire while we have energy, harder at closer robots
        if (getEnergy() > 3) {
            // Power grows with energy and opponents; 100 energy, 3 others and robotDistance 124
            // give about 12, which Robocode caps at 3.
            setFire(5 * getOthers() * getEnergy() / robotDistance);
        }

        // determine the spacing from the sides
        int spacingX = MARGIN;
        // Scan distances up to about 1414 keep robotDistance under 490, so the point never passes
        // the centre.
        int spacingY = robotDistance;
 
        // flip sides once the last move is finished
        if (getDistanceRemaining() == 0) {
            // Only the sign of side is used, so negating never changes its size and no overflow
            // can occur.
            side = -side;
        }

        // determine if sitting on top or right side
        if (side > 0) {
            // swap the spacings
            final int temp = spacingX;
            spacingX = spacingY;
            spacingY = temp;
        }

        // are we above the center of the board?
        if (getY() > BFHEIGHT / 2) {
            // Mirror the point onto the nearer wall.
            spacingY = BFHEIGHT - spacingY;
        }
 
        // are we right of the center of the board?
        if (getX() > BFWIDTH / 2) {
            spacingX = BFWIDTH - spacingX;
        }

        // how far away from the target are we
        final int dx = spacingX - (int)getX();
        final int dy = spacingY - (int)getY();
        // Passing dx before dy gives a Robocode heading, with 0 pointing north and angles
        // clockwise, so target is the bearing relative to our heading.
        final double target = Math.atan2(dx, dy) - getHeadingRadians();

        // turn towards the target, driving forwards or backwards
        setTurnRightRadians(Math.tan(target));

        // move towards that target
        setAhead(Math.cos(target) * Math.hypot(dx, dy));

        // perform all the moves
        execute();
    }

    /**
     * Reset the robot distance.
     */
    public void onRobotDeath(final RobotDeathEvent event) {
        // a larger distance
        distance = 2147482647;
    }

    /**
     * Make the robot we collided with an easy target to switch to.
     */
    public void onHitRobot(final HitRobotEvent event) {
        // Any robot with robotDistance under 71, that is closer than about 159 pixels, takes over
        // the lock; a touching robot at 36 pixels gives 30.
        distance = 31;
    }
}
