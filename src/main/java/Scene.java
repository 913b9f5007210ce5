import javax.microedition.lcdui.Graphics;

public abstract class Scene {

    /**Scene: Abstract base class for all game scenes
    *   - Defines the interface for rendering and input handling (subclasses must override)
    *   - Manages the activation and deactivation of the scene
    *   - Controls repainting and updating of the game
    */

    public static GameCanvas game;

    public static void setGame(GameCanvas newGame) {
        game = newGame;
    }

    public abstract void onKeyPress(int keys);

    public abstract void onKeyRelease(int keys);

    public abstract void render(Graphics graphics, boolean b);

    /**
     * Only one scene is active at a time, since the active scene is whichever one game.screen
     * points to.
     */
    public final void activate() {
        game.screen = this;
    }

    /**
     * Scene methods use the static game, so setGame must be called before any of them.
     */
    public static void deactivate() {
        game.screen = null;
    }

    public static void repaintScene() {
        game.repaint();
    }

    public static void updateScene() {
        game.refresh();
    }

}
