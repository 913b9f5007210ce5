import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameState extends Scene {

    /**GameState: Sails the legs of one session
    *   - update() runs the screens around each leg and the leg itself, and returns when the session ends
    *   - While a leg is sailed it is the active scene: it takes the keys and paints the sea and the HUD
    */

    public static int map;
    /**
     * Set to 4 to make the next render repaint the HUD band; render sets it back to 0 once it has.
     */
    public static int nextState;
    /**
     * Index 0 holds crew with no role, 1..3 the crew in each role; every session starts with 4
     * free and one in each role.
     */
    public static int[] crewPool = new int[4];
    /**
     * Copied from crewPool roles 1..3 at the start of each leg; index 3 falls with fatigue and
     * rises with rest.
     */
    public static int[] crewSkills = new int[4];
    /**
     * The role-3 crew at the start of the leg, so the crew lost in a leg is this less what
     * remains.
     */
    public static int skillThreshold;
    /**
     * Height in pixels of the HUD band at the bottom; the sea view is the screen height less this.
     */
    public static int hudTop = 32;
    public static boolean softKeyConfirmed;
    public static boolean eventPrompt;
    public static boolean hudChanged;
    /**
     * Cleared by render just before the effects paint, so it holds only what the last painted
     * frame left in it.
     */
    public static int event;
    public static int tileX;
    public static int tileY;
    /**
     * Reset to 0 each leg; any value above 0 when the player finishes loses the leg.
     */
    public static int finishedShips;

    /** Wear at which the hull or the sails break, crew fatigue that costs one crew member, and rest that brings one back. */
    private static final int HULL_MAX = 5000, SAIL_MAX = 5000, CREW_LIMIT = 3000, CREW_REST = 600;
    /**
     * The leg time shown counts every frame as FRAME_MILLIS. LAST_LEG is the leg whose win ends
     * the race.
     */
    private static final int FRAME_MILLIS = 70, LAST_LEG = 8;
    private static final int SAILING = 0, FINISHED = 1, BROKEN = 2, QUIT = 3;

    /**
     * Speed of each sail angle (columns 0..4) for the wind relative to the heading (rows 0..7, 0 with
     * the wind behind, 4 against it); -1 is a closed sail.
     */
    private static final int[][] SPEED_TABLE = {
        {1, 2, 3, 4, 3}, {2, 3, 4, 3, 2}, {3, 4, 3, 2, 1}, {2, 3, 2, 1, -1},
        {1, 1, -1, -1, -1}, {2, 3, 2, 1, -1}, {3, 4, 3, 2, 1}, {2, 3, 4, 3, 2}};

    /**
     * The wear from the last leg, scaled 0..3 for the boat-state screen; all 0 before the first
     * leg.
     */
    private UserStatus status;
    private boolean training;
    private boolean soundOn;
    Level level;
    private int frames;
    /**
     * A key from onKeyPress that opens a screen; answered after the frame's scene update, 0 when
     * none waits.
     */
    private int request;
    private int hullWorn, sailsWorn, crewLost;

    public void setStatus(UserStatus status) {
        this.status = status;
    }

    /**
     * Runs the whole session: the training leg, one quick-race leg, or the race legs after those the slot
     * has won, until the last leg is won, the boat breaks, a leg is lost or the player quits.
     */
    public void update() {
        training = GameThread.trainingOnly || GameThread.trainingFirst;
        int slot = status.currentSlot;
        int leg = training ? 0 : (GameThread.quickRace ? GameThread.quickRaceLeg : status.legsWon[slot]);
        // Stays false unless a training leg begun with trainingFirst is finished.
        status.alive = false;
        crewPool[0] = 4;
        crewPool[1] = crewPool[2] = crewPool[3] = 1;
        hullWorn = sailsWorn = crewLost = 0;
        try {
            // Sound is on when the first byte of record 0 is nonzero; read once per session.
            soundOn = RecordStorage.getRecord(0)[0] != 0;
            // Training and quick races never write the save; a race is marked underway before its
            // first leg, and finishRace clears the mark.
            if (!training && !GameThread.quickRace) {
                status.raceUnderway[slot] = 1;
                status.save();
            }
            while (true) {
                // Training always sails level 0.
                map = training ? 0 : leg;
                show(new GameScreen("/mapamundi.png", leg + 1, leg, 0));
                if (!training) {
                    show(new GameScreen(crewPool[0], crewPool[1], crewPool[2], crewPool[3], leg == 0 ? 0 : 1));
                    show(new GameScreen(hullWorn, sailsWorn, crewLost));
                }
                // A broken boat or a quit ends the session with legsWon unchanged, so the same leg
                // is sailed again next time.
                if (sail(slot == 1) != FINISHED) {
                    return;
                }
                if (training) {
                    show(new GameScreen(81, 99, null, 8, null));
                    status.alive = GameThread.trainingFirst;
                    return;
                }
                // The rivals that reached the finish first are ahead of the player.
                if (finishedShips > 0) {
                    sound(7);
                    show(new GameScreen(125, 126, null, 8, null));
                    return;
                }
                sound(1);
                // Example: 1290 frames * 70 / 1000 = 90 s, shown as "~1:30"; 65 s pads the seconds
                // to "~1:05".
                int seconds = frames * FRAME_MILLIS / 1000;
                show(new GameScreen(90, 0, "~" + seconds / 60 + (seconds % 60 < 10 ? ":0" : ":") + seconds % 60, 11, null));
                // A quick race sails a single leg and saves nothing.
                if (GameThread.quickRace) {
                    return;
                }
                if (leg == LAST_LEG) {
                    finishRace(slot);
                    return;
                }
                // The win is saved before the next leg's screens, so it still counts if that leg
                // is lost or quit.
                status.legsWon[slot] = ++leg;
                status.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishRace(int slot) throws Exception {
        show(new GameScreen("/final.png", 0, 0, 14));
        // Only the underway mark is cleared; legsWon keeps its value.
        status.raceUnderway[slot] = 0;
        status.save();
        GameThread.running = false;
        // Cleared first so that only the answer given on this screen can open the name entry.
        softKeyConfirmed = false;
        show(new GameScreen(16, TextRenderer.getString(74)));
        if (softKeyConfirmed) {
            show(new GameScreen(15, null));
            // The text "-1" is never stored; any other name replaces record 1 as its bytes.
            if (!GameScreen.inputText.equals("-1")) {
                RecordStorage.setRecord(1, GameScreen.inputText.getBytes());
            }
        }
    }

    /**
     * Runs the screen to its end and frees it; the pause menu doesn't use this, as it needs
     * runScreen's result.
     */
    private static void show(GameScreen screen) {
        screen.runScreen(1);
        screen.release();
    }

    private void sound(int index) {
        if (soundOn && GameScreen.soundManager != null) {
            GameScreen.soundManager.playSound(index);
        }
    }

    /**
     * Sails one leg of level map and returns FINISHED, BROKEN or QUIT.
     */
    private int sail(boolean manualMode) throws Exception {
        // A new Level each leg, so its wear stats start at zero on every leg.
        level = new Level(map, manualMode);
        for (int i = 1; i < 4; i++) {
            crewSkills[i] = crewPool[i];
        }
        skillThreshold = crewSkills[3];
        // More than 3 crew in role 1 boosts the boat; more than 3 in role 2 gives damage factor 1,
        // otherwise 2.
        level.ship.boosted = crewPool[1] > 3;
        level.ship.damageFactor = crewPool[2] > 3 ? 1 : 2;
        finishedShips = 0;
        event = 0;
        eventPrompt = false;
        // 4 makes the first frame paint the HUD band.
        nextState = 4;
        frames = 0;
        request = 0;
        ElapsedTimer timer = new ElapsedTimer();
        int end = SAILING;
        while (end == SAILING) {
            timer.mark();
            end = step();
            activate();
            Scene.updateScene();
            // The tutorial texts show once, after the first frame is painted; in manual mode text
            // 67 takes the place of 58.
            if (frames == 1 && training) {
                for (int text = 56; text <= 66; text++) {
                    show(new GameScreen(81, text == 58 && manualMode ? 67 : text, null, 8, this));
                }
                // The text screens covered the HUD, so it is repainted.
                nextState = 4;
            }
            // A key waiting on the frame the leg ended is never answered.
            if (end == SAILING && request != 0) {
                end = answer(request);
            }
            timer.sleepUntil(FRAME_MILLIS);
        }
        Scene.deactivate();
        // Example: hull wear 2500 * 3 / 5000 = 1; from HULL_MAX up it is 3.
        hullWorn = level.stats[1] * 3 / HULL_MAX;
        sailsWorn = level.stats[2] * 3 / SAIL_MAX;
        // Below zero when rest brought back more crew than fatigue took.
        crewLost = skillThreshold - crewSkills[3];
        if (end == BROKEN) {
            sound(4);
            // The hull is checked first, so when both hull and sails broke, the hull screen shows.
            boolean hull = level.stats[1] >= HULL_MAX;
            show(new GameScreen(hull ? 84 : 83, "/titulo.png", hull ? "/hull2.png" : "/sail0.png"));
        }
        return end;
    }

    /**
     * Opens the screen a key asked for: help on the event in force, the map, or the pause menu.
     */
    private int answer(int key) throws Exception {
        int end = SAILING;
        // # opens help only while an event is in force, at text 47 + event; event 3 gives text 50.
        if (key == Canvas.KEY_POUND && event != 0) {
            show(new GameScreen(55, 47 + event, null, 8, null));
        } else if (key == 65286) {
            show(new GameScreen(100, "/titulo.png", "/mapa.png"));
        } else if (key == 65303) {
            GameScreen pause = new GameScreen(2, 97, 4, true);
            // In sub-state 3, the one a session begun from the first mode menu sails in, the
            // menu returns the index chosen: 0 continue, 1 quit.
            GameScreen.subState = 3;
            if (pause.runScreen(2) == 1) {
                end = QUIT;
            }
            pause.release();
        }
        // A screen covered the leg, so the HUD is redrawn and the turn and throttle held from
        // before it are dropped.
        request = 0;
        nextState = 4;
        level.player.turnInput = 0;
        level.player.throttle = 0;
        return end;
    }

    /**
     * One frame of the leg: wind, the boat, the camera, the rivals and the weather, then the wear.
     */
    private int step() {
        Level l = level;
        BoatPlayer player = l.player;
        frames++;
        // The +8 keeps the result in 0..7 when the wind direction exceeds the heading: heading 1,
        // wind 3 gives 6.
        l.windIndex = (l.heading - l.windDirection + 8) % 8;
        if (l.manualMode) {
            // A closed sail (-1) counts as speed 0.
            l.maxSpeed = Math.max(0, l.speedTable[l.windIndex][l.sailAngle]);
        }
        int tile = l.map.tileAt(player.sternX, player.sternY);
        // Only tiles 0..2 under the stern let the boat move; a negative tile never does.
        player.moving = tile >= 0 && tile <= 2;
        tileX = player.sternX % l.map.size;
        tileY = player.sternY % l.map.size;
        boolean inStorm = player.centerX >= l.stormX && player.centerX < l.stormX + l.stormWidth
                && player.centerY >= l.stormY && player.centerY < l.stormY + l.stormHeight;
        // The storm sound plays only on entering the storm, not on every frame inside it.
        if (inStorm && !l.storm.active) {
            sound(3);
        }
        l.storm.active = inStorm;
        int hull = l.stats[1];
        player.update();
        // A rise in hull wear of 300 or more in one frame counts as a hit.
        if (l.stats[1] - hull >= 300) {
            sound(2);
            hudChanged = true;
        }
        // Centres the boat in the view above the HUD: on a 176x208 screen the view is 176 high, so
        // the offset is centre - 88 on both axes.
        l.map.setOffset(player.centerX - GameCanvas.width / 2, player.centerY - (GameCanvas.height - hudTop) / 2);
        l.cameraX = l.map.offsetX;
        l.cameraY = l.map.offsetY;
        // Rivals and effects update after the camera moves, so they see this frame's camera.
        for (int i = 0; i < l.rivals.length; i++) {
            l.rivals[i].update();
        }
        for (int i = 0; i < l.effects.length; i++) {
            l.effects[i].update();
        }
        // An event in force wears the sails and tires the crew while the sails are set.
        if (event != 0 && !player.sailsFurled) {
            // An event alone breaks the sails after about 834 frames (5000 / 6) and costs a crew
            // member every 300 frames (3000 / 10).
            l.stats[2] += 6;
            l.stats[3] += 10;
        }
        // Crew in role 3 never fall below 0, and rest has no upper bound here; the counter
        // restarts from 0 either way.
        if (l.stats[3] > CREW_LIMIT) {
            if (crewSkills[3] > 0) {
                crewSkills[3]--;
                sound(6);
            }
            l.stats[3] = 0;
            hudChanged = true;
        } else if (l.stats[3] < -CREW_REST) {
            crewSkills[3]++;
            l.stats[3] = 0;
            hudChanged = true;
        }
        // The HUD is repainted at least every 8 frames.
        if (frames % 8 == 0) {
            hudChanged = true;
        }
        // Breaking is checked before the finish, so a boat that breaks on the frame it arrives has
        // lost.
        if (l.stats[1] >= HULL_MAX || l.stats[2] >= SAIL_MAX) {
            return BROKEN;
        }
        // The finish is a square, within 39 pixels of it on each axis.
        if (Math.abs(player.centerX - l.finishX) < 40 && Math.abs(player.centerY - l.finishY) < 40) {
            return FINISHED;
        }
        return SAILING;
    }

    public void onKeyPress(int keys) {
        BoatPlayer player = level.player;
        switch (keys) {
            case Canvas.LEFT:
                player.turnInput = 1;
                break;
            case Canvas.RIGHT:
                player.turnInput = 2;
                break;
            case Canvas.UP:
                player.turnInput = 4;
                break;
            case Canvas.DOWN:
                player.turnInput = 8;
                break;
            case 65281:
                player.throttle = level.ship.boosted ? 4 : 3;
                break;
            case 65282:
                player.throttle = 1;
                break;
            case Canvas.KEY_NUM5:
                // 5 toggles the sails and redraws the HUD to show it.
                player.sailsFurled = !player.sailsFurled;
                hudChanged = true;
                sound(5);
                break;
            case Canvas.KEY_POUND:
            case 65286:
            case 65303:
                // Opening a screen waits until after the frame; see answer.
                request = keys;
                break;
        }
    }

    public void onKeyRelease(int keys) {
        // Only left, right and the throttle keys clear on release; the values set by up and down
        // stay until a new key or a screen clears them.
        if (keys == Canvas.LEFT || keys == Canvas.RIGHT) {
            level.player.turnInput = 0;
        } else if (keys == 65281 || keys == 65282) {
            level.player.throttle = 0;
        }
    }

    /**
     * The sea, the boats and the weather are clipped to the view above the HUD band, so the HUD is
     * drawn again only when it changed or was covered.
     */
    public void render(Graphics graphics, boolean repaintAll) {
        Level l = level;
        // Sea, boats and effects are clipped to the view so they never paint over the HUD band.
        graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height - hudTop);
        l.map.paint(graphics);
        for (int i = 0; i < l.rivals.length; i++) {
            l.rivals[i].paint(graphics);
        }
        l.player.paint(graphics);
        event = 0;
        for (int i = 0; i < l.effects.length; i++) {
            l.effects[i].paint(graphics);
        }
        graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        if (repaintAll || hudChanged || nextState == 4) {
            drawBackground(graphics);
            drawHud(graphics);
            hudChanged = false;
            nextState = 0;
        }
    }

    public void drawBackground(Graphics graphics) {
        graphics.setColor(16, 48, 90);
        graphics.fillRect(0, GameCanvas.height - hudTop, GameCanvas.width, hudTop);
    }

    /**
     * Each part stands where the tutorial frames it: compass, sail and hull bars, crew, speed lights,
     * sails set or furled, event prompt and speed.
     */
    public void drawHud(Graphics graphics) {
        Level l = level;
        BoatPlayer player = l.player;
        int top = GameCanvas.height - hudTop;
        graphics.setColor(255, 255, 255);
        graphics.drawArc(11, top + 2, 26, 26, 0, 360);
        int dx = l.finishX - player.centerX;
        int dy = l.finishY - player.centerY;
        // The needle uses the larger axis as its length, so it reaches up to 12 px: dx 100, dy -50
        // points to (+12, -6). At the finish far is 0 and no needle is drawn.
        int far = Math.max(Math.abs(dx), Math.abs(dy));
        if (far > 0) {
            graphics.drawLine(24, top + 15, 24 + dx * 12 / far, top + 15 + dy * 12 / far);
        }
        drawBar(graphics, top + 3, SAIL_MAX - l.stats[2], SAIL_MAX, 0x40c0ff);
        drawBar(graphics, top + 18, HULL_MAX - l.stats[1], HULL_MAX, 0xc08040);
        graphics.setColor(255, 255, 255);
        for (int role = 1; role < 4; role++) {
            // One mark per crew member in each role, 5 px apart.
            for (int j = 0; j < crewSkills[role]; j++) {
                graphics.fillRect(75 + j * 5, top + 6 + role * 6, 3, 2);
            }
        }
        for (int i = 0; i < 4; i++) {
            // Light i is lit while the speed is above i, so speed 2 lights two of the four.
            graphics.setColor(player.speed > i ? 0x40ff40 : 0x204020);
            graphics.fillRect(68 + i * 11, top, 8, 4);
        }
        graphics.setColor(0xdfeef6);
        graphics.fillRect(116, top + 1, 2, 15);
        if (!player.sailsFurled) {
            graphics.fillTriangle(119, top + 2, 119, top + 14, 129, top + 14);
        }
        if (eventPrompt) {
            graphics.setColor(200, 30, 30);
            graphics.fillRect(111, top + 19, 16, 12);
            TextRenderer.drawAlignedText(graphics, 119, top + 25, 4, 4, 1, "#");
        }
        TextRenderer.drawAlignedText(graphics, 146, top + 14, 4, 4, 0, String.valueOf(player.speed));
    }

    private static void drawBar(Graphics graphics, int y, int left, int max, int colour) {
        graphics.setColor(0x404040);
        graphics.fillRect(42, y, 30, 9);
        graphics.setColor(colour);
        // The bar shows what is left, out of 30 px: 2500 of 5000 gives 15 px; past the limit it
        // stays empty.
        graphics.fillRect(42, y, Math.max(0, left) * 30 / max, 9);
    }

    /** The boat as fitted at the dock. */
    public static final class Ship {
        public boolean boosted;
        public int damageFactor = 1;
    }

    /**
     * Level: the world of one leg, read from its level file after the TileMap's own bytes: start and
     * heading, finish, wind, pace, the storm's area, the rivals' route nodes, the rivals and the other
     * effects.
     */
    public static final class Level {
        public TileMap map;
        public int cameraX, cameraY;
        public int windDirection, windSpeed;
        public int heading, sailAngle, maxSpeed, windIndex;
        public boolean manualMode;
        public int[][] speedTable = SPEED_TABLE;
        public int[] stats = new int[4];
        public Effect storm;
        public Ship ship = new Ship();
        public int paceDivisor;
        public int[][] routes;
        BoatPlayer player;
        private EnemyShip[] rivals;
        private Effect[] effects;
        private int finishX, finishY, stormX, stormY, stormWidth, stormHeight;

        public Level(int number, boolean manualMode) throws Exception {
            DataInputStream in = RandomUtil.openResource("/level" + number + ".dat");
            // TileMap reads the head of the stream, so the fields below must be read in this
            // order.
            map = new TileMap(in, "/tiles.png", GameCanvas.width, GameCanvas.height - hudTop);
            this.manualMode = manualMode;
            // The player's boat comes first: the rivals take its wake images.
            player = new BoatPlayer(this);
            player.setPosition(in.readShort(), in.readShort());
            heading = in.readByte();
            finishX = in.readShort();
            finishY = in.readShort();
            windDirection = in.readByte();
            windSpeed = in.readByte();
            paceDivisor = in.readByte();
            stormX = in.readShort();
            stormY = in.readShort();
            stormWidth = in.readShort();
            stormHeight = in.readShort();
            // Each route node is x, y as shorts, then four bytes; all counts in the file are
            // signed bytes.
            routes = new int[in.readByte()][6];
            for (int i = 0; i < routes.length; i++) {
                routes[i][0] = in.readShort();
                routes[i][1] = in.readShort();
                for (int j = 2; j < 6; j++) {
                    routes[i][j] = in.readByte();
                }
            }
            rivals = new EnemyShip[in.readByte()];
            for (int i = 0; i < rivals.length; i++) {
                // The rival's start node, which must index routes.
                int node = in.readByte();
                rivals[i] = new EnemyShip(this);
                // Route nodes are where the sprite's centre passes, 18 pixels from its corner.
                rivals[i].place(routes[node][0] - 18, routes[node][1] - 18, in.readByte(), node);
            }
            storm = new Effect(this, 2, 0, 0);
            // The file's effect count doesn't include the storm, which always sits at index 0.
            effects = new Effect[in.readByte() + 1];
            effects[0] = storm;
            for (int i = 1; i < effects.length; i++) {
                effects[i] = new Effect(this, in.readByte(), in.readShort(), in.readShort());
            }
            in.close();
        }

        public boolean isOnScreen(int x, int y, int width, int height) {
            // Overlap with the view above the HUD; an edge that only touches it is outside.
            return x + width > cameraX && x < cameraX + GameCanvas.width
                    && y + height > cameraY && y < cameraY + GameCanvas.height - hudTop;
        }

        public boolean isClear(int x, int y) {
            // 36 x 36 is the boat sprite's size, whose centre lies 18 px from its corner.
            return isOnScreen(x, y, 36, 36);
        }
    }
}
