import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrainingQuitTest {

    /**
     * The tutorial mode returns to the mode menu with no race after it, when quit from the pause
     * menu and when sailed to its finish.
     */
    @Test
    public void tutorialModeReturnsToTheMenu() throws Exception {
        Phone.start(true);
        Phone.choose(0);
        Phone.choose(0);
        Phone.choose(2);
        Phone.trainingLeg();
        // The left soft key opens the pause menu, and its second entry quits.
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(1);
        staysAtTheModeMenu();

        Phone.choose(2);
        GameState training = Phone.trainingLeg();
        Phone.sailToFinish(training.level);
        Phone.waitForText(99);
        Phone.press('5');
        staysAtTheModeMenu();
    }

    /** The mode menu (labels from 43) shows, and no leg's screens follow it. */
    private static void staysAtTheModeMenu() {
        Phone.waitForScreen(4);
        assertEquals(43, GameScreen.labelBase);
        // Waiting a second gives any leg screen that would follow time to show.
        Phone.pause(1000);
        assertEquals(4, Phone.screenType());
    }
}
