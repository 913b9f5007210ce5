import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SailingRulesTest {

    /**
     * Land stops the boat and wears its hull; the storm, with its help on #, wears sails and crew
     * only while the sails are set; tired crew is lost and rested crew comes back; a broken hull ends the session.
     */
    @Test
    public void landWeatherCrewAndBrokenHull() throws Exception {
        Phone.start(true);
        Phone.choose(0);
        Phone.choose(0);
        Phone.choose(1);
        Phone.choose(0);
        GameState.Level level = Phone.toLeg().level;
        BoatPlayer boat = level.player;
        Phone.press('2', '2', '2', '2');

        // the land border of the map lies above row 2
        Phone.moveBoat(level, 400, 40, 2);
        // Driving onto land must already have worn the hull by at least 400.
        Phone.waitFor(() -> !boat.moving && boat.speed == 0, "the boat to stop on land");
        assertTrue(level.stats[1] >= 400);
        int hull = level.stats[1];
        // Once the boat has stopped, the hull must not wear any further over half a second.
        Phone.pause(500);
        assertEquals(hull, level.stats[1]);

        // Aim at the storm's centre, so stormX 100 and width 60 give x 130.
        int stormX = (Integer) Phone.get(level, "stormX") + (Integer) Phone.get(level, "stormWidth") / 2;
        int stormY = (Integer) Phone.get(level, "stormY") + (Integer) Phone.get(level, "stormHeight") / 2;
        Phone.moveBoat(level, stormX, stormY, 0);
        Phone.waitFor(() -> level.storm.active && GameState.event == 2 && GameState.eventPrompt, "the storm");
        int sails = level.stats[2], crew = level.stats[3];
        Phone.pause(500);
        assertTrue(level.stats[2] > sails && level.stats[3] > crew);
        Phone.press('#');
        Phone.waitForText(49);
        Phone.press('5');
        Phone.press('5');
        // Back into the storm after the help, sails and crew must now hold still.
        Phone.moveBoat(level, stormX, stormY, 0);
        Phone.pause(200);
        sails = level.stats[2];
        crew = level.stats[3];
        Phone.pause(500);
        assertEquals(sails, level.stats[2]);
        assertEquals(crew, level.stats[3]);

        // Crew wear of 3001 costs one crew member, and a negative value lets that member recover.
        level.stats[3] = 3001;
        Phone.waitFor(() -> GameState.crewSkills[3] == GameState.skillThreshold - 1, "a crew member lost");
        level.stats[3] = -595;
        Phone.waitFor(() -> GameState.crewSkills[3] == GameState.skillThreshold, "the crew member back");

        // A hull value of 5000 breaks the boat and ends the session.
        level.stats[1] = 5000;
        Phone.waitForScreen(6);
        assertEquals(84, Phone.get(Scene.game.screen, "step"));
        Phone.press('5');
        Phone.waitForScreen(4);
        assertEquals(43, GameScreen.labelBase);
    }
}
