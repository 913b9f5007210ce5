import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LegTest {

    /**
     * A quick race from a new game: the chooser offers only the first leg, the boat answers its keys,
     * #, 0 and the left soft key open their screens, and reaching the finish ends the leg without
     * saving anything. The new career chosen from the mode menu after it still continues and quits
     * from the pause menu.
     */
    @Test
    public void sailsAQuickRaceLeg() throws Exception {
        // A new game wipes the record store, so only the first leg is open.
        Phone.start(true);
        Phone.choose(0);
        Phone.choose(0);
        Phone.choose(1);
        Phone.waitForScreen(5);
        assertEquals(1, Phone.get(Scene.game.screen, "itemCount"));
        Phone.choose(0);
        GameState race = Phone.toLeg();
        GameState.Level level = race.level;
        BoatPlayer boat = level.player;
        // The first leg sails map 1.
        assertEquals(1, GameState.map);

        // 4 turns counter-clockwise (the heading counts up), 6 clockwise
        int heading = level.heading;
        Phone.hold('4', 1500);
        // Headings wrap at 8; a turn of 1..3 steps either way shows the key turned the boat.
        int turned = (level.heading - heading + 8) % 8;
        assertTrue(turned > 0 && turned < 4);
        heading = level.heading;
        Phone.hold('6', 1500);
        turned = (heading - level.heading + 8) % 8;
        assertTrue(turned > 0 && turned < 4);

        Phone.press('2', '2', '2', '2');
        assertEquals(4, boat.choiceIndex);
        Phone.press(Phone.DOWN);
        assertEquals(3, boat.choiceIndex);
        int x = boat.posX, y = boat.posY;
        Phone.waitFor(() -> boat.posX != x || boat.posY != y, "the boat to sail");

        Phone.press('5');
        // Furled sails hold the top speed at 1.
        Phone.waitFor(() -> level.maxSpeed == 1, "furled sails to slow the boat");
        Phone.press('5');
        Phone.waitFor(() -> !boat.sailsFurled && level.maxSpeed > 1, "the sails set again");

        int sails = level.stats[2];
        Phone.hold('1', 700);
        assertTrue(level.stats[2] > sails);

        EnemyShip rival = ((EnemyShip[]) Phone.get(level, "rivals"))[0];
        int rivalX = rival.posX, rivalY = rival.posY;
        Phone.waitFor(() -> rival.posX != rivalX || rival.posY != rivalY, "a rival to sail");

        // 0 opens the map screen, type 6 at step 100.
        Phone.press('0');
        Phone.waitForScreen(6);
        assertEquals(100, Phone.get(Scene.game.screen, "step"));
        Phone.press('5');
        Phone.waitFor(() -> Scene.game.screen == race, "the leg again");
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(0);
        Phone.waitFor(() -> Scene.game.screen == race, "the leg after the pause menu");

        Phone.sailToFinish(level);
        Phone.waitForScreen(11);
        Phone.press('5');
        Phone.waitForScreen(4);
        // Bytes 0 and 26 of record 3 hold the legs won and the underway mark, and a quick race
        // leaves both at 0.
        byte[] saved = Phone.record(3);
        assertEquals(0, saved[0]);
        assertEquals(0, saved[26]);
        assertNotEquals(race, Scene.game.screen);

        Phone.choose(1);
        GameState training = Phone.trainingLeg();
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(0);
        Phone.waitFor(() -> Scene.game.screen == training, "the leg after continue");
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(1);
        Phone.waitForScreen(4);
        assertEquals(43, GameScreen.labelBase);
    }
}
