import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the MIDlet in MicroEmulator without a window, with the game's classes on the
 * test class path, and presses the phone's keys through the display's event queue.
 */
final class Phone {
    /**
     * DOWN is the 8 key, which moves a menu cursor down.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, DOWN = '8', FIRE = -5;

    /**
     * Starts the MIDlet with its record store kept in files under the test JVM's user.home, so it
     * lasts across a restart; a new game first deletes it.
     */
    static void start(boolean newGame) throws Exception {
        if (newGame) {
            delete(new File(System.getProperty("user.home"), ".microemulator"));
        }
        // Cleared so the first menu of the new run counts as new.
        lastMenu = null;
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "GlobalSailing"});
        // Type 4 is the main menu.
        waitForScreen(4);
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    static void press(int... keys) {
        for (int key : keys) {
            // Keys go through callSerially so they arrive on the display's event thread, as a real
            // key would; the 400 ms pause gives each press frames to take effect.
            serially(() -> Scene.game.keyPressed(key));
            serially(() -> Scene.game.keyReleased(key));
            pause(400);
        }
    }

    static void hold(int key, long millis) {
        serially(() -> Scene.game.keyPressed(key));
        pause(millis);
        serially(() -> Scene.game.keyReleased(key));
    }

    private static void serially(Runnable r) {
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(r);
    }

    /** The type of the GameScreen showing, or -1 while another scene or none is active. */
    static int screenType() {
        Scene s = Scene.game == null ? null : Scene.game.screen;
        return s instanceof GameScreen ? (Integer) get(s, "screenType") : -1;
    }

    static byte[] record(int index) {
        try {
            return RecordStorage.getRecord(index);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void waitForScreen(int type) {
        waitFor(() -> screenType() == type, "screen type " + type);
    }

    /** Waits for the text screen (type 8) showing text number text. */
    static void waitForText(int text) {
        waitFor(() -> screenType() == 8 && Integer.valueOf(text).equals(get(Scene.game.screen, "step")), "text " + text);
    }

    /**
     * Waits for a menu other than the last one chosen to take keys, moves its cursor down, and
     * confirms with 5.
     */
    static void choose(int down) {
        waitForMenu();
        for (int i = 0; i < down; i++) {
            press(DOWN);
        }
        press('5');
    }

    /** Waits for a menu as choose does, and backs out of it with the left soft key. */
    static void back() {
        waitForMenu();
        press(LEFT_SOFT);
    }

    private static void waitForMenu() {
        waitFor(() -> {
            Scene s = Scene.game.screen;
            // A menu is taken only once it has no redraw pending and is not the one last chosen,
            // so a press can't land twice on the same menu.
            return s != lastMenu && (screenType() == 4 || screenType() == 5) && !(Boolean) get(s, "pendingRedraw");
        }, "a menu");
        lastMenu = Scene.game.screen;
    }

    private static Scene lastMenu;

    /**
     * Confirms with 5 the screens before a leg (route, its text, dock, its hint, the boat's state)
     * until the leg is sailed.
     */
    static GameState toLeg() {
        waitFor(() -> {
            if (screenType() >= 0) {
                // Presses 5 on any GameScreen in front of the leg, on each poll.
                press('5');
            }
            return Scene.game.screen instanceof GameState;
        }, "a leg");
        return (GameState) Scene.game.screen;
    }

    /** The training leg, once its tutorial texts are confirmed. */
    static GameState trainingLeg() {
        GameState training = toLeg();
        waitFor(() -> {
            if (screenType() == 8) {
                press('5');
            }
            return Scene.game.screen == training;
        }, "the end of the tutorial");
        return training;
    }

    /** Puts the boat's centre at x, y, heading as given. */
    static void moveBoat(GameState.Level level, int x, int y, int heading) {
        level.heading = heading;
        // The sprite's corner lies 18 px above and left of its centre.
        level.player.posX = x - 18;
        level.player.posY = y - 18;
    }

    static void sailToFinish(GameState.Level level) {
        moveBoat(level, (Integer) get(level, "finishX"), (Integer) get(level, "finishY"), level.heading);
    }

    static void waitFor(BooleanSupplier condition, String what) {
        // Any wait fails after 30 s, naming what it waited for.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + ", showing type " + screenType());
            }
            pause(50);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
