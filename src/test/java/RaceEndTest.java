import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RaceEndTest {

    /**
     * With eight legs won, the quick race offers all nine; then mode 0 continues the race at the last
     * leg, whose win shows the ending, the race-over screen and the name screen, kept in record 1.
     */
    @Test
    public void lastLegEndsTheRace() throws Exception {
        Phone.start(true);
        byte[] saved = Phone.record(3);
        // Byte 0 is the legs won and byte 26 the underway mark.
        saved[0] = 8;
        saved[26] = 1;
        RecordStorage.setRecord(3, saved);
        Phone.choose(0);
        Phone.choose(0);
        Phone.choose(1);
        Phone.waitForScreen(5);
        // Eight legs won open all nine in the quick race.
        assertEquals(9, Phone.get(Scene.game.screen, "itemCount"));
        Phone.choose(0);
        Phone.sailToFinish(Phone.toLeg().level);
        Phone.waitForScreen(11);
        Phone.press('5');

        // Mode 0 continues the race at pathIndex 8.
        Phone.choose(0);
        Phone.waitForScreen(0);
        assertEquals(8, Phone.get(Scene.game.screen, "pathIndex"));
        Phone.sailToFinish(Phone.toLeg().level);
        assertEquals(9, GameState.map);
        Phone.waitForScreen(11);
        Phone.press('5');
        Phone.waitForScreen(14);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(16);
        assertEquals(TextRenderer.getString(74), Phone.get(Scene.game.screen, "label"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForScreen(15);
        // the character under the cursor, '0', then the last one, '&', which ends the name
        Phone.press('5', '4', '2', '5');
        Phone.waitForScreen(4);
        assertEquals("0", new String(Phone.record(1)));
        // The race end clears the underway mark but keeps the legs won.
        assertEquals(8, Phone.record(3)[0]);
        assertEquals(0, Phone.record(3)[26]);
    }
}
