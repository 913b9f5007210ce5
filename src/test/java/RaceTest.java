import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RaceTest {

    /**
     * After the new career's training the race starts at its first leg: route text, shipyard with crew moved
     * between roles, the boat's state; a won leg is saved and the next one opens with the repair
     * texts, where a typhoon in view outranks the storm; a lost leg ends the session and stays to be
     * sailed again.
     */
    @Test
    public void winsOneLegAndLosesTheNext() throws Exception {
        Phone.start(true);
        Phone.choose(0);
        Phone.choose(0);
        Phone.choose(0);
        GameState training = Phone.trainingLeg();
        // The end of training shows text 99.
        Phone.sailToFinish(training.level);
        Phone.waitForText(99);
        Phone.press('5');

        Phone.waitForScreen(0);
        assertEquals(0, Phone.get(Scene.game.screen, "pathIndex"));
        Phone.press('5');
        Phone.waitForText(21);
        assertEquals(1, GameState.map);
        Phone.press('5');
        Phone.waitForText(86);
        Phone.press('5');
        Phone.waitForScreen(1);
        // Three moves into role 1, one back and one more leave 4 there and 1 free.
        Phone.press('6', '6', '6', '4', '6');
        assertEquals(4, GameState.crewPool[1]);
        assertEquals(1, GameState.crewPool[0]);
        Phone.press('5');
        Phone.waitForScreen(2);
        GameState race = Phone.toLeg();
        // More than 3 crew in role 1 boosts the boat.
        assertTrue(race.level.ship.boosted);
        // The race is marked underway before its first leg.
        assertEquals(1, Phone.record(3)[26]);

        Phone.sailToFinish(race.level);
        Phone.waitForScreen(11);
        Phone.press('5');
        Phone.waitForScreen(0);
        assertEquals(1, Phone.get(Scene.game.screen, "pathIndex"));
        // A won leg is saved at once.
        assertEquals(1, Phone.record(3)[0]);
        Phone.press('5');
        Phone.waitForText(22);
        Phone.press('5');
        Phone.waitForText(88);
        GameState next = Phone.toLeg();
        assertEquals(2, GameState.map);
        // in this leg's storm with its typhoon in view, # tells of the typhoon
        Phone.moveBoat(next.level, 300, 380, 2);
        Phone.waitFor(() -> next.level.storm.active, "the storm");
        Phone.press('#');
        // Text 50 is 47 plus the typhoon's event.
        Phone.waitForText(50);
        Phone.press('5');

        // A rival already at the finish makes the leg lost, shown as text 126.
        GameState.finishedShips = 1;
        Phone.sailToFinish(next.level);
        Phone.waitForText(126);
        Phone.press('5');
        Phone.waitForScreen(4);
        // The lost leg leaves the legs won unchanged.
        assertEquals(1, Phone.record(3)[0]);
    }
}
