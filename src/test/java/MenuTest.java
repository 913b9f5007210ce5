import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {

    /**
     * Settings, About, Help and Exit from the main menu; backing out of the sound setting keeps it,
     * and it outlives a restart. The joystick's centre (FIRE) confirms as 5 does.
     */
    @Test
    public void menusSettingsAndExit() throws Exception {
        Phone.start(true);
        // Settings, Sound, Off
        Phone.choose(1);
        Phone.choose(0);
        Phone.choose(0);
        // Waits because the setting is saved after the key has been handled.
        Phone.waitFor(() -> Phone.record(0)[0] == 0, "sound off in record 0");
        // the settings open again: Sound, On, then Sound, Off
        Phone.choose(0);
        Phone.choose(1);
        Phone.waitFor(() -> Phone.record(0)[0] == 1, "sound on in record 0");
        Phone.choose(0);
        Phone.choose(0);
        Phone.waitFor(() -> Phone.record(0)[0] == 0, "sound off again");
        // Sound, then back, then back out of the settings to the main menu, then About
        Phone.choose(0);
        Phone.back();
        Phone.back();
        // Backing out of the sound setting keeps off.
        assertEquals(0, Phone.record(0)[0]);
        Phone.choose(2);
        Phone.waitForScreen(9);
        assertEquals(106, Phone.get(Scene.game.screen, "step"));
        Phone.hold(Phone.DOWN, 1000);
        assertTrue((Integer) Phone.get(Scene.game.screen, "scrollOffset") < 0);
        // FIRE confirms as 5 does.
        Phone.press(Phone.FIRE);
        Phone.choose(3);
        Phone.waitForScreen(9);
        assertEquals(48, Phone.get(Scene.game.screen, "step"));
        Phone.press('5');
        Phone.choose(4);
        Phone.waitFor(() -> !gameThreadAlive(), "the game to end");

        Phone.start(false);
        // A restart without a new game keeps record 0.
        assertEquals(0, Phone.record(0)[0]);
    }

    private static boolean gameThreadAlive() {
        // Extra room for threads started meanwhile; enumerate drops any that do not fit.
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        int n = Thread.enumerate(threads);
        for (int i = 0; i < n; i++) {
            if (threads[i] instanceof GameThread) {
                return true;
            }
        }
        return false;
    }
}
