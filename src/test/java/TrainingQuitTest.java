import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrainingQuitTest {

    /** Quitting the training from the pause menu returns to the menu with no race after it. */
    @Test
    public void quittingTrainingReturnsToTheMenu() throws Exception {
        Phone.start(true);
        Phone.choose(0);
        Phone.choose(0);
        Phone.choose(2);
        Phone.trainingLeg();
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(1);
        Phone.waitForScreen(4);
        assertEquals(43, GameScreen.labelBase);
        Phone.pause(1000);
        assertEquals(4, Phone.screenType());
    }
}
