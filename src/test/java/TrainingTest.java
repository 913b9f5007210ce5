/*
 * Starts a career on the advanced slot, pages through the tutorial texts with '5', records each
 * text's step and the game state it frames, then checks the training map and manual steering. It
 * sails that leg to its finish and checks that the training flags are cleared and the race's first
 * leg follows.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TrainingTest {

    /**
     * A new career on the advanced slot: the training route and texts, the tutorial framed over the
     * HUD (67 in place of 58), the finish with text 99, and the race's first leg straight after.
     */
    @Test
    public void trainingThenRace() throws Exception {
        Phone.start(true);
        Phone.choose(0);
        Phone.choose(1);
        Phone.choose(0);
        Phone.waitForScreen(0);
        Phone.press('5');
        Phone.waitForScreen(8);
        assertEquals(81, Phone.get(Scene.game.screen, "headerId"));
        assertEquals(82, Phone.get(Scene.game.screen, "step"));
        int[] steps = new int[11];
        GameState training = null;
        for (int i = 0; i < steps.length; i++) {
            // The screen is kept before each press so the wait below needs a new screen, not the
            // one already shown.
            Scene last = Scene.game.screen;
            Phone.press('5');
            Phone.waitFor(() -> Scene.game.screen != last && Phone.screenType() == 8
                    && Phone.get(Scene.game.screen, "hud") != null, "a tutorial text");
            steps[i] = (Integer) Phone.get(Scene.game.screen, "step");
            training = (GameState) Phone.get(Scene.game.screen, "hud");
        }
        Phone.press('5');
        assertEquals(0, GameState.map);
        assertEquals(true, training.level.manualMode);
        assertArrayEquals(new int[] {56, 57, 67, 59, 60, 61, 62, 63, 64, 65, 66}, steps);

        // training is reassigned in the loop, so the lambda needs this effectively final copy.
        GameState leg = training;
        Phone.waitFor(() -> Scene.game.screen == leg, "the training leg");
        Phone.sailToFinish(leg.level);
        Phone.waitForText(99);
        Phone.press('5');
        Phone.waitForScreen(0);
        // Both flags must be off here, or another training leg would follow.
        assertFalse(GameThread.trainingOnly || GameThread.trainingFirst);
        Phone.press('5');
        Phone.waitFor(() -> GameState.map == 1, "the first leg's text");
    }
}
