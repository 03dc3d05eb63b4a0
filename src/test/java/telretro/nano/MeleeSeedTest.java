/*
 * Runs Robocode battles through its control API and checks MeleeSeed's behaviour against the
 * recorded turn snapshots. The battle helper collects every turn through a listener, and each test
 * then scans those snapshots. One test checks where MeleeSeed stays and which walls it reaches;
 * the other records when each duck dies and how hard it is hit. Robot index 0 is MeleeSeed, and
 * later indices follow the later coordinate pairs.
 */
package telretro.nano;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSetup;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.BulletState;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;
import robocode.control.snapshot.RobotState;

/**
 * Runs MeleeSeed in one-round battles on a 1000 x 1000 field against sitting ducks.
 */
public class MeleeSeedTest {
    /**
     * Run MeleeSeed at the first x, y and a sitting duck at each further x, y, and return every turn.
     */
    private static List<ITurnSnapshot> battle(final double... xy) {
        final List<ITurnSnapshot> turns = new ArrayList<>();
        final RobocodeEngine engine = new RobocodeEngine(new File("target"));
        engine.addBattleListener(new BattleAdaptor() {
            public void onTurnEnded(final TurnEndedEvent event) {
                turns.add(event.getTurnSnapshot());
            }
        });
        String robots = "telretro.nano.MeleeSeed*";
        // Each robot takes one x, y pair, so six values give three setups.
        final RobotSetup[] setups = new RobotSetup[xy.length / 2];
        for (int i = 0; i < setups.length; i++) {
            setups[i] = new RobotSetup(xy[2 * i], xy[2 * i + 1], 0.0);
            // Appending one duck for each pair after the first keeps the robot list in the same
            // order as the setups.
            robots += i > 0 ? ",sample.SittingDuck" : "";
        }
        // The battle has one round and a 0.1 gun cooling rate, and the true flag waits until the
        // battle ends, so the turn list is complete before the engine closes.
        engine.runBattle(new BattleSpecification(new BattlefieldSpecification(1000, 1000), 1, 450, 0.1, 100, false,
                engine.getLocalRepository(robots), setups), true);
        engine.close();
        return turns;
    }

    /**
     * Started in the top right quarter, MeleeSeed stays there and reaches both walls of its corner.
     */
    @Test
    public void movesAlongBothWallsOfItsCorner() {
        boolean top = false;
        boolean right = false;
        for (final ITurnSnapshot turn : battle(700, 800, 200, 200, 800, 200)) {
            final IRobotSnapshot seed = turn.getRobots()[0];
            // This is checked on every turn, so a single turn outside the quarter fails the test.
            assertTrue(seed.getX() > 500 && seed.getY() > 500);
            // A robot centre cannot pass 982 (1000 minus its 18 pixel half width), so above 970
            // means within 12 pixels of the wall.
            top |= seed.getY() > 970;
            right |= seed.getX() > 970;
        }
        assertTrue(top && right);
    }

    /**
     * MeleeSeed kills the near duck first, then the far one, and hits the near one harder.
     */
    @Test
    public void killsTheNearDuckFirstWithStrongerHits() {
        int nearDeath = -1;
        int farDeath = -1;
        // Starting at 3, the highest bullet power, lets any hit on the near duck only lower it.
        double weakestNear = 3;
        double strongestFar = 0;
        for (final ITurnSnapshot turn : battle(100, 100, 250, 100, 900, 900)) {
            final IRobotSnapshot[] robots = turn.getRobots();
            // Only the first turn that shows the duck dead is kept, because later turns leave the
            // value unchanged.
            nearDeath = nearDeath < 0 && robots[1].getState() == RobotState.DEAD ? turn.getTurn() : nearDeath;
            farDeath = farDeath < 0 && robots[2].getState() == RobotState.DEAD ? turn.getTurn() : farDeath;
            for (final IBulletSnapshot bullet : turn.getBullets()) {
                if (bullet.getState() == BulletState.HIT_VICTIM) {
                    if (bullet.getVictimIndex() == 1) {
                        weakestNear = Math.min(weakestNear, bullet.getPower());
                    } else {
                        strongestFar = Math.max(strongestFar, bullet.getPower());
                    }
                }
            }
        }
        // If the far duck never dies, farDeath stays -1 and this check fails.
        assertTrue(nearDeath >= 0 && nearDeath < farDeath);
        assertTrue(weakestNear > strongestFar);
    }
}
