/*
 * Full-screen MIDP canvas that passes drawing and key input to whichever Scene is in its public
 * screen field, and does nothing while that field is null. Key codes first go through mapKey, so
 * keypad digits, joystick game actions and handset soft keys reach the scene as one small shared
 * set of values. The static width and height start at 176 by 204 and follow sizeChanged, so other
 * classes can read the current size without holding the canvas.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
    public static int width;
    public static int height;
    /**
     * True until the first paint after construction or after showNotify, so render receives true
     * once after each; it stays true through paints made while screen is null.
     */
    private boolean firstPaint;
    public Scene screen;

    public GameCanvas() throws Exception {
        this.setFullScreenMode(true);
        width = 176;
        height = 204;
        this.firstPaint = true;
    }

    public final void sizeChanged(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
    }

    public final void showNotify() {
        this.firstPaint = true;
    }

    public final void run() {
        ElapsedTimer.sleep(15L);
    }

    /**
     * serviceRepaints blocks until the pending paint has run, so callers return only after the
     * scene has drawn the frame.
     */
    public final void refresh() {
        this.repaint();
        this.serviceRepaints();
    }

    public final void paint(Graphics graphics) {
        if (this.screen != null) {
            this.screen.render(graphics, this.firstPaint);
            this.firstPaint = false;
        }

    }

    public final void keyPressed(int keyCode) {
        if (this.screen != null) {
            this.screen.onKeyPress(this.mapKey(keyCode));
        }
    }

    public final void keyReleased(int keyCode) {
        if (this.screen != null) {
            this.screen.onKeyRelease(this.mapKey(keyCode));
        }
    }

    /**
     * Digits 2, 4, 6 and 8 become the UP, LEFT, RIGHT and DOWN game actions and 5 stays KEY_NUM5,
     * so keypad and joystick reach the scene as the same value; the joystick's FIRE, for example,
     * also becomes KEY_NUM5.
     */
    private int mapKey(int keyCode) {
        int mapped;
        switch (keyCode) {
            case '#':
            case '*':
                return keyCode;
            // Key 0 gives the same result as GAME_B and GAME_D below.
            case KEY_NUM0:
                mapped = 65286;
                break;
            case KEY_NUM1:
                mapped = 65281;
                break;
            case KEY_NUM2:
                mapped = UP;
                break;
            case KEY_NUM3:
                mapped = 65282;
                break;
            case KEY_NUM4:
                mapped = LEFT;
                break;
            case KEY_NUM5:
                mapped = KEY_NUM5;
                break;
            case KEY_NUM6:
                mapped = RIGHT;
                break;
            case KEY_NUM7:
                mapped = 65283;
                break;
            case KEY_NUM8:
                mapped = DOWN;
                break;
            case KEY_NUM9:
                mapped = 65284;
                break;
            default:
                // Reached only for codes other than '#', '*' and the digits, so the handset's own
                // game-action mapping decides these.
                switch (this.getGameAction(keyCode)) {
                    case UP:
                        mapped = UP;
                        break;
                    case LEFT:
                        mapped = LEFT;
                        break;
                    case RIGHT:
                        mapped = RIGHT;
                        break;
                    case DOWN:
                        mapped = DOWN;
                        break;
                    case FIRE:
                    case GAME_A:
                    case GAME_C:
                        mapped = KEY_NUM5;
                        break;
                    case GAME_B:
                    case GAME_D:
                        mapped = 65286;
                        break;
                    default:
                        // Soft keys reported by various handsets
                        switch (keyCode) {
                            case -22:
                            case -7:
                            case 22:
                                mapped = 65304;
                                break;
                            case -21:
                            case -6:
                            case 21:
                                mapped = 65303;
                                break;
                            default:
                                // Any other code is returned unchanged, so a scene can receive raw
                                // handset codes.
                                return keyCode;
                        }
                        break;
                }
                break;
        }
        return mapped;
    }
}
