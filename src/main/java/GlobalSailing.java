import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GlobalSailing extends MIDlet {

    /** GlobalSailing: The MIDlet class for Global Sailing
     *
     *   - This MIDlet manages the entire application
     */

    private Display display;
    private GameThread game;
    public static Image okImage, cancelImage;

    public void startApp() {
        try {
            // The null check makes startApp safe to call again after a pause, so the game thread
            // and images are created only on the first call.
            if (game == null) {
                // Display class instance
                display = Display.getDisplay(this);

                // GameThread class instance
                game = new GameThread(this);
                game.start();

                // Load the ok and cancel buttons
                okImage = Image.createImage("/ok.png");
                cancelImage = Image.createImage("/cancel.png");

            }

            // Show the game
            display.setCurrent(game.canvas);

        } catch (Exception e) { quit(); }
    }

    /**
     * Clearing the current screen is the only teardown, so the game thread keeps running until the
     * MIDlet is destroyed.
     */
    public void destroyApp(boolean unconditional) {
        this.display.setCurrent(null);
    }

    public void pauseApp() {}

    public final void quit() {
        destroyApp(true);
        notifyDestroyed();
    }

}
