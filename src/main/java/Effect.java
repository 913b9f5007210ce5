/*
 * Runs one of four screen effects picked by a type code: 1 drifting cloud images, 2 rain with
 * lightning flashes, 3 a wandering typhoon sprite and 4 a whirlpool sprite. The constructor loads
 * the art for its type once into static fields shared by all instances. After that, update moves
 * the effect and advances its sprite, and paint draws it. Clouds rely on update and paint
 * alternating, because update adds the camera offset and paint subtracts it again. Rain, typhoon
 * and whirlpool also write GameState.event, eventPrompt and hudChanged through the shared
 * lastState array.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Effect {

    /**Effect: Handles special effects like clouds, lightning, typhoons, and whirlpools
     *   - Each effect has its own initialization, update, and rendering logic
     *   - Shared resources are loaded once (static references for reuse across instances)
     */

    private static SpriteLoader whirlSequence, typhoonSequence;
    private static Image cloudImage1, cloudImage2, cloudImage3;
    private Sprite whirlSprite, typhoonSprite;
    private static boolean whirlLoaded, typhoonLoaded, cloudsLoaded;
    public int posX, posY;
    private final int[] whirlFrames          = {0,1,2};
    private final int[] typhoonFrames        = {0,1,2};
    private int driftX, driftY, type, driftTimer, timer;
    private GameState.Level world;
    private int rainCount = 0, flashTimer = 0, lightX, lightY;
    private boolean flashOn, flashPending;
    private int boltX, boltY, boltNextX, boltNextY;
    /**
     * Cloud positions in screen pixels, paired by index with cloudYs and cloudTypes; the -70
     * entries start outside the ±40 margin that drawClouds treats as visible.
     */
    private int[] cloudXs = {80, 100, 30, -70, -70, -70, -70, -70, -70, -70};
    private int[] cloudYs  = {20,  50, 40, -70, -70, -70, -70, -70, -70, -70};
    /**
     * Types 0 to 2 pick one of the three cloud images; anything above 2 marks a slot that
     * updateClouds moves to a screen edge, so the slots holding 3, 5 and 6 are placed on the first
     * update.
     */
    private int[] cloudTypes = {3, 1, 2, 5, 1, 6, 5, 6, 5, 1};
    /**
     * Shared by every Effect: slot 0 holds the code (2, 3 or 4) of the event effect now claiming
     * GameState.event, or 0, and slot 1 holds the code it replaced.
     */
    private static int[] lastState = new int[3];
    public boolean active;
    public static int whirlWidth = 54, whirlHeight = 54;
    public static int typhoonWidth = 29, typhoonHeight = 60;

    public Effect(GameState.Level world, int type, int tileX, int tileY) throws Exception {
        this.type  = type;
        this.world = world;
        driftX = 0; driftY = 0;
        timer  = 0;

        switch (this.type) {
            case 4: // Whirlpool
                if (!whirlLoaded) {
                    whirlSequence = new SpriteLoader("whirl");
                    whirlLoaded = true;
                }
                whirlSprite = SpriteLoader.createSprite(whirlSequence, whirlHeight, whirlHeight);
                whirlSprite.setFrameSequence(whirlFrames);
                posX = tileX; posY = tileY;
                break;

            case 3: // Typhoon
                if (!typhoonLoaded) {
                    typhoonSequence = new SpriteLoader("typhoon");
                    typhoonLoaded = true;
                }
                typhoonSprite = SpriteLoader.createSprite(typhoonSequence, typhoonWidth, typhoonHeight);
                typhoonSprite.setFrameSequence(typhoonFrames);
                // Starting at 18 means the first new drift is picked after 13 on-screen updates
                // (18 to 31) instead of 31.
                driftTimer = 18;
                posX = tileX; posY = tileY;
                break;

            case 1: // Clouds
                if (!cloudsLoaded) {
                    cloudImage1 = Image.createImage("/cloud1.png");
                    cloudImage2 = Image.createImage("/cloud2.png");
                    cloudImage3 = Image.createImage("/cloud3.png");
                    cloudsLoaded = true;
                }
                posX = tileX * this.world.map.tileWidth;
                posY = tileY * this.world.map.tileHeight;
                break;

            case 2: // Lightning/rain
                resetLightning();
                break;
        }
    }

    // Rain + lightning drawing logic
    private void drawRain(Graphics g) {
        // Rain thickens by one drop per call up to 50; when inactive, paint subtracts 3 before
        // calling here, so the count falls by a net 2 per frame.
        if (rainCount < 50) rainCount++;
        g.setColor(255, 255, 255);

        // A flash spans three calls: a spark drop sets flashOn, the next call draws a 4-pixel ring
        // and sets flashPending, and the call after that draws a 6-pixel ring; checking
        // flashPending first keeps both rings out of the same call.
        if (flashPending) {
            g.drawArc(lightX - 3, lightY - 3, 6, 6, 0, 360);
            flashPending = false; flashOn = false;
        }
        if (flashOn) {
            g.drawArc(lightX - 1, lightY - 2, 4, 4, 0, 360);
            flashOn = false; flashPending = true;
        }

        for (int i = 0; i < rainCount; i++) {
            int rx = RandomUtil.randomRange(0, GameCanvas.width);
            int ry = RandomUtil.randomRange(0, GameCanvas.height);
            int len = RandomUtil.randomRange(2, 7);
            // randomRange(0, 20) gives 0 to 19, so about one drop in 20 becomes a spark instead of
            // a diagonal streak.
            if (RandomUtil.randomRange(0, 20) != 0) {
                g.drawLine(rx, ry, rx + len, ry + len);
            } else {
                g.drawArc(rx, ry, 2, 2, 0, 360);
                lightX = rx; lightY = ry; flashOn = true;
            }
        }
    }

    private void resetLightning() {
        boltX = RandomUtil.randomRange(0, GameCanvas.width);
        boltY = 0; boltNextX = 0; boltNextY = 0;
    }

    private void drawLightning(Graphics g) {
        g.setColor(100, 255, 255);
        // Builds the bolt downward from the top edge in segments 10 to 29 pixels tall, shifting
        // sideways by -12 to 11 pixels each step, until it comes within 40 pixels of the bottom.
        while (boltNextY < GameCanvas.height - 40) {
            boltNextX = boltX + RandomUtil.randomRange(-12, 12);
            boltNextY = boltY + RandomUtil.randomRange(10, 30);
            g.drawLine(boltX, boltY, boltNextX, boltNextY);
            boltX = boltNextX; boltY = boltNextY;
        }
        // Zeroing boltNextY here is what lets the loop run again for the next bolt.
        resetLightning();
    }

    private void updateClouds() {
        for (int i = 0; i < cloudXs.length; i++) {
            if (cloudTypes[i] > 2) {
                if (RandomUtil.randomRange(0, 2) == 0) {
                    cloudXs[i] = RandomUtil.randomRange(0, GameCanvas.width);
                    // randomRange(0, 2) is 0 or 1, so y becomes -20 (above the screen) or height +
                    // 20 (below) with x anywhere; the else branch does the same on the left or
                    // right edge.
                    cloudYs[i] = RandomUtil.randomRange(0, 2) * (GameCanvas.height + 40) - 20;
                } else {
                    cloudXs[i] = RandomUtil.randomRange(0, 2) * (GameCanvas.width + 40) - 20;
                    cloudYs[i] = RandomUtil.randomRange(0, GameCanvas.height);
                }
                cloudTypes[i] = RandomUtil.randomRange(0, 10);
            }
        }
        for (int i = 0; i < cloudXs.length; i++) {
            // This addition cancels the subtraction in drawClouds only if the camera is unchanged
            // in between, so a camera move between update and paint shifts the clouds on screen.
            cloudXs[i] += world.cameraX;
            cloudYs[i] += world.cameraY;
        }
    }

    private void drawClouds(Graphics g) {
        for (int i = 0; i < cloudXs.length; i++) {
            cloudXs[i] -= world.cameraX;
            cloudYs[i] -= world.cameraY;

            // Past the 40-pixel margin the slot gets type 0 to 5; types 3 to 5 send it back to an
            // edge on the next update, while 0 to 2 keep drifting unseen.
            if (cloudXs[i] < GameCanvas.width + 40
                    && cloudXs[i] > -40
                    && cloudYs[i] < GameCanvas.height + 40
                    && cloudYs[i] > -40) {
                switch (cloudTypes[i]) {
                    case 0: g.drawImage(cloudImage1, cloudXs[i], cloudYs[i], Graphics.TOP | Graphics.LEFT); break;
                    case 1: g.drawImage(cloudImage2, cloudXs[i], cloudYs[i], Graphics.TOP | Graphics.LEFT); break;
                    case 2: g.drawImage(cloudImage3, cloudXs[i], cloudYs[i], Graphics.TOP | Graphics.LEFT); break;
                }
            } else {
                cloudTypes[i] = RandomUtil.randomRange(0, 6);
            }

            // Cloud movement based on the current wind direction
            switch (world.windDirection) {
                // Directions run counterclockwise from 0 = right: 2 is up (y shrinks), 4 is left
                // and 6 is down. Case 7 goes right and down at half speed, so windSpeed 3 moves 1
                // pixel per axis.
                case 0: cloudXs[i] += world.windSpeed; cloudYs[i] += 0; break;
                case 1: cloudXs[i] += world.windSpeed; cloudYs[i] -= world.windSpeed; break;
                case 2: cloudXs[i] += 0; cloudYs[i] -= world.windSpeed; break;
                case 3: cloudXs[i] -= world.windSpeed; cloudYs[i] -= world.windSpeed; break;
                case 4: cloudXs[i] -= world.windSpeed; cloudYs[i] += 0; break;
                case 5: cloudXs[i] -= world.windSpeed; cloudYs[i] += world.windSpeed; break;
                case 6: cloudXs[i] += 0; cloudYs[i] += world.windSpeed; break;
                case 7: cloudXs[i] += world.windSpeed / 2; cloudYs[i] += world.windSpeed / 2; break;
            }
        }
    }

    public final void update() {
        timer++;
        // Every 51 updates the event prompt is cleared, whatever the effect type.
        if (timer > 50) { GameState.eventPrompt = false; timer = 0; }

        switch (type) {
            case 3: // Typhoon drifting movement
                if (world.isOnScreen(posX, posY, typhoonWidth, typhoonHeight)) {
                    driftTimer++;
                    // driftX and driftY are each -2 to 1 and hold for 31 on-screen updates.
                    if (driftTimer > 30) {
                        driftTimer = 0;
                        driftX = RandomUtil.randomRange(-2, 2);
                        driftY = RandomUtil.randomRange(-2, 2);
                    }
                    posX += driftX;
                    posY += driftY;
                    typhoonSprite.setPosition(posX - world.cameraX + 14, posY - world.cameraY - 16);
                    typhoonSprite.nextFrame();
                    break;
                }
            case 1: updateClouds(); break;
            case 4: // Whirlpool only updates if on screen
                if (world.isOnScreen(posX, posY, whirlWidth, whirlHeight)) {
                    whirlSprite.setPosition(posX - world.cameraX, posY - world.cameraY);
                    whirlSprite.nextFrame();
                }
                break;
        }
    }

    public final void paint(Graphics g) {
        switch (type) {
            case 1: drawClouds(g); break;
            case 2: // Lightning + rain
                // While active, flashTimer runs a 32-paint cycle: a bolt at 28, a white screen at
                // 30, a second bolt at 31, and a grey screen at 32, which restarts the count.
                if (active) {
                    flashTimer++;
                    if (flashTimer == 28) drawLightning(g);
                    if (flashTimer == 30) { g.setColor(255,255,255); g.fillRect(0,0,GameCanvas.width,GameCanvas.height); }
                    if (flashTimer == 31) drawLightning(g);
                    if (flashTimer == 32) { g.setColor(200,200,200); g.fillRect(0,0,GameCanvas.width,GameCanvas.height); flashTimer = 0; }
                    drawRain(g);
                    // If a different non-zero event is set, rain prompts and pushes the old
                    // current code into slot 1 only when slot 1 is not already 2; with no event,
                    // or with rain's own event, it claims GameState.event and prompts on every
                    // paint.
                    if (GameState.event != 0 && GameState.event != 2) {
                        if (lastState[1] != 2) { GameState.eventPrompt = true; lastState[1] = lastState[0]; lastState[0] = 2; GameState.hudChanged = true; }
                    } else { GameState.eventPrompt = true; GameState.event = 2; lastState[0] = 2; GameState.hudChanged = true; }
                } else {
                    // Going inactive frees slot 0, but slot 1 keeps its value.
                    if (lastState[0] == 2) lastState[0] = 0;
                    if (rainCount > 0) { rainCount -= 3; drawRain(g); }
                }
                break;

            case 3: // Typhoon
                if (world.isOnScreen(posX, posY, typhoonWidth, typhoonHeight)) {
                    typhoonSprite.paint(g);
                    // An event of 4 lands in the else branch, so an active whirlpool event is
                    // replaced by the typhoon's code 3.
                    if (GameState.event != 0 && GameState.event != 3 && GameState.event != 4) {
                        if (lastState[1] != 3) { GameState.eventPrompt = true; lastState[1] = lastState[0]; lastState[0] = 3; GameState.hudChanged = true; }
                    } else { GameState.eventPrompt = true; GameState.event = 3; lastState[0] = 3; GameState.hudChanged = true; }
                } else if (lastState[0] == 3) lastState[0] = 0;
                break;

            case 4: // Whirlpool
                if (world.isOnScreen(posX, posY, whirlWidth, whirlHeight)) {
                    whirlSprite.paint(g);
                    if (GameState.event != 0 && GameState.event != 4) {
                        if (lastState[1] != 4) { GameState.eventPrompt = true; lastState[1] = lastState[0]; lastState[0] = 4; GameState.hudChanged = true; }
                    } else { GameState.eventPrompt = true; GameState.event = 4; lastState[0] = 4; GameState.hudChanged = true; }
                } else if (lastState[0] == 4) lastState[0] = 0;
                break;
        }

        // The effect recorded in lastState[0] overrides GameState.event after every paint.
        if (lastState[0] != 0) GameState.event = lastState[0];
    }
}
