/**
 * Runs the game's top-level flow on its own thread. loadResources opens storage and shows the
 * splash screens. A loop then shows the main menu and dispatches its result to a new game, the
 * options, one of two text screens or exit, and finally closes the store and calls game.quit().
 * The phase field lets one pass pick the next branch without the menu, and the public static flags
 * trainingOnly, trainingFirst, quickRace and quickRaceLeg are set before each GameState is
 * created. One UserStatus is shared by every session.
 */
public final class GameThread extends Thread {
    private GlobalSailing game;
    public GameCanvas canvas;
    private GameScreen splashScreen;
    private GameScreen menuScreen;
    private GameScreen optionScreen;
    private GameScreen slotScreen;
    private GameScreen legScreen;
    private GameScreen modeScreen;
    private GameScreen textScreen;
    /**
     * Mirrors saveData[0] != 0; this is the thread's copy, separate from GameScreen.soundEnabled.
     */
    private boolean soundEnabled;
    /**
     * Two-byte settings record kept at storage index 0: byte 0 is the sound switch and byte 1 is
     * set by the second options entry.
     */
    private byte[] saveData;
    public static boolean trainingOnly;
    public static boolean trainingFirst;
    public static boolean quickRace;
    public static int quickRaceLeg;
    /**
     * Chooses how the next loop pass starts: -1 shows the main menu, 3 opens the options, 4 exits,
     * and any other value starts a game, where 0 or 1 preselects that slot and 2 shows the slot
     * chooser.
     */
    public int phase;
    private int state;
    /**
     * The mode picked for the current game: 0 needs a race underway, 1 resets the slot, 2 picks a
     * leg for a quick race, 3 sets trainingOnly, and 100 sends the next pass to the slot chooser.
     */
    public static int menuChoice;
    public static boolean running;
    public static boolean started;
    private UserStatus status;

    public GameThread(GlobalSailing game) throws Exception {
        trainingOnly = false;
        trainingFirst = false;
        quickRace = false;
        this.game = game;
        this.canvas = new GameCanvas();
        running = true;
        this.phase = -1;
    }

    /**
     * Must finish before the loop starts, because it opens the record store that every later read
     * and write needs and hands the canvas to Scene before any screen runs.
     */
    private void loadResources() throws Exception {
        TextRenderer.loadImages();
        Scene.setGame(this.canvas);
        RecordStorage.open();
        this.saveData = new byte[2];
        if (this.splashScreen == null) {
            this.splashScreen = new GameScreen("/splash1.png", 1000);
        }

        this.splashScreen.runScreen(0);
        this.splashScreen.release();
        this.splashScreen = null;
        if (this.splashScreen == null) {
            this.splashScreen = new GameScreen(null, 1000);
        }

        this.splashScreen.runScreen(0);
        this.splashScreen.release();
        this.soundEnabled = true;
        this.status = new UserStatus();
        // A non-empty store restores the sound switch from byte 0; an empty one gets its records
        // built below.
        if (RecordStorage.recordCount() != 0) {
            this.saveData = RecordStorage.getRecord(0);
            this.soundEnabled = this.saveData[0] != 0;
        } else {
            // First run: create the settings record and placeholder records
            this.saveData[0] = 1;
            this.saveData[1] = 1;
            // Records are added in order, so store ids 1 to 5 line up with indexes 0 to 4:
            // settings at 0 and placeholders at 1 to 4. resetRecords then overwrites index 3 with
            // the 28-byte default stats.
            RecordStorage.addRecord(this.saveData);
            String emptyRecord = "*";
            RecordStorage.addRecord(emptyRecord.getBytes());
            RecordStorage.addRecord(emptyRecord.getBytes());
            RecordStorage.addRecord(emptyRecord.getBytes());
            RecordStorage.addRecord(emptyRecord.getBytes());
            UserStatus.resetRecords();
        }
    }

    public final void run() {
        try {
            this.loadResources();
            boolean done = false;

            do {
                if (this.phase == -1) {
                    if (this.menuScreen == null) {
                        this.menuScreen = new GameScreen(5, 31, 4, true);
                    }

                    if (GameScreen.soundEnabled) {
                        GameScreen.resetPending = true;
                    }

                    // The menu's result becomes the state; the menu screen is released here and
                    // rebuilt on every pass.
                    this.state = this.menuScreen.runScreen(2);
                    this.menuScreen.release();
                    this.menuScreen = null;
                } else {
                    this.state = this.phase == 3 ? 1 : (this.phase == 4 ? 4 : 0);
                }

                switch (this.state) {
                    case 0:
                        started = true;
                        int slot;
                        if (this.phase == 0) {
                            slot = 0;
                        } else if (this.phase == 1) {
                            slot = 1;
                        } else {
                            this.slotScreen = new GameScreen(2, 94, 4, true);
                            slot = this.slotScreen.runScreen(2);
                            this.slotScreen.release();
                            this.slotScreen = null;
                        }

                        // Slot 0 or 1 is kept in phase, so the next pass returns to the mode
                        // chooser for that slot; any other result sets phase to -1. For example,
                        // choosing slot 1 and playing brings back the mode chooser for slot 1,
                        // backing out of it shows the slot chooser, and backing out again shows
                        // the main menu.
                        this.phase = slot != 0 && slot != 1 ? -1 : slot;
                        // Any result except 100 becomes currentSlot and leads to the mode chooser.
                        if (slot != 100) {
                            this.status.currentSlot = slot;
                            this.modeScreen = new GameScreen(4, 43, 4, true);
                            menuChoice = this.modeScreen.runScreen(2);
                            this.modeScreen.release();
                            this.modeScreen = null;
                            if (menuChoice != 100) {
                                // Slots 0 and 1 are reloaded from storage before the mode is
                                // applied, replacing whatever those slots held in memory.
                                this.status.load();
                                RecordStorage.getRecord(1);
                                RecordStorage.getRecord(2);
                                // Mode 0 continues only while the slot's race is underway; with
                                // the flag at 0 it falls through to the next branches and, not
                                // being 1, 2 or 3, reaches continue without starting a session.
                                if (menuChoice == 0 && this.status.raceUnderway[this.status.currentSlot] == 1) {
                                    trainingOnly = false;
                                    trainingFirst = false;
                                } else if (menuChoice == 1) {
                                    trainingFirst = true;
                                    trainingOnly = false;
                                    this.status.legsWon[this.status.currentSlot] = 0;
                                    this.status.supplies[this.status.currentSlot] = 0;
                                    this.status.levels[this.status.currentSlot] = 0;
                                    this.status.stocks[this.status.currentSlot] = 0;
                                    this.status.stamina[this.status.currentSlot] = 0;
                                    this.status.health[this.status.currentSlot] = 0;
                                    this.status.energy[this.status.currentSlot] = 0;
                                    this.status.morale[this.status.currentSlot] = 0;
                                    this.status.speeds[this.status.currentSlot] = 3;
                                    this.status.ranges[this.status.currentSlot] = 3;
                                    this.status.reloads[this.status.currentSlot] = 3;
                                    this.status.capacities[this.status.currentSlot] = 7;
                                    this.status.ammo[this.status.currentSlot] = 0;
                                    this.status.raceUnderway[this.status.currentSlot] = 0;
                                } else if (menuChoice == 2) {
                                    trainingOnly = false;
                                    trainingFirst = false;
                                    quickRace = true;
                                    this.status.load();
                                    // The chooser lists one leg more than the slot has won, so with
                                    // none won it lists leg 1 only.
                                    this.legScreen = new GameScreen(this.status.legsWon[this.status.currentSlot] + 1, 2, 5, true);
                                    quickRaceLeg = this.legScreen.runScreen(2);
                                    if (quickRaceLeg != 100) {
                                        this.legScreen.release();
                                        this.legScreen = null;
                                    }
                                } else {
                                    if (menuChoice != 3) {
                                        continue;
                                    }

                                    trainingOnly = true;
                                    trainingFirst = false;
                                }

                                // Each session gets the shared status, so stats changed during
                                // play are what the next save writes.
                                GameState session = new GameState();
                                session.setStatus(this.status);
                                running = true;
                                // Progress is saved before play only for slots 0 and 1 in a normal
                                // game. Quick races and training never write the record here, and
                                // slot 2 is never stored because the record holds two slots.
                                if (this.status.currentSlot < 2 && !trainingOnly && !trainingFirst && !quickRace) {
                                    this.status.save();
                                }

                                session.update();
                                // A second session runs straight after the first when the player
                                // survived and it was no quick race, with both training flags
                                // cleared.
                                if (this.status.alive && !quickRace) {
                                    trainingFirst = false;
                                    trainingOnly = false;
                                    GameState nextSession = new GameState();
                                    nextSession.setStatus(this.status);
                                    running = true;
                                    // With both flags just cleared and quickRace false, only
                                    // currentSlot < 2 decides this save.
                                    if (this.status.currentSlot < 2 && !trainingOnly && !trainingFirst && !quickRace) {
                                        this.status.save();
                                    }

                                    nextSession.update();
                                }

                                // quickRace is cleared here because it is a static flag that
                                // would otherwise still be set for the next game.
                                quickRace = false;
                                System.gc();
                            } else {
                                this.phase = 2;
                            }
                        }
                        continue;
                    case 1:
                        // Set first, so leaving the options without a change returns to the main
                        // menu; each change sets phase 3 to reopen the options.
                        this.phase = -1;
                        this.optionScreen = new GameScreen(2, 39, 4, true);
                        int option = this.optionScreen.runScreen(2);
                        this.optionScreen.release();
                        this.optionScreen = null;
                        if (option == 0) {
                            this.optionScreen = new GameScreen(2, 41, 4, true);
                            int soundChoice = this.optionScreen.runScreen(2);
                            if (soundChoice != 100) {
                                // The chooser's index is stored as the byte, so index 0 turns
                                // sound off and any other index turns it on.
                                this.saveData[0] = (byte) soundChoice;
                            }
                            this.optionScreen.release();
                            this.optionScreen = null;
                            this.soundEnabled = this.saveData[0] != 0;
                            // Turning sound off stops sound 0 at once; turning it on plays it only
                            // if GameScreen.soundEnabled is also set.
                            if (!this.soundEnabled) {
                                GameScreen.soundManager.stopSound(0);
                                GameScreen.resetPending = false;
                            }

                            if (this.soundEnabled && GameScreen.soundEnabled) {
                                GameScreen.soundManager.playSound(0);
                                GameScreen.resetPending = true;
                            }

                            this.phase = 3;
                        } else if (option == 1) {
                            this.optionScreen = new GameScreen(2, 41, 4, true);
                            int secondChoice = this.optionScreen.runScreen(2);
                            if (secondChoice != 100) {
                                this.saveData[1] = (byte) secondChoice;
                            }
                            this.optionScreen.release();
                            this.optionScreen = null;
                            this.phase = 3;
                        }

                        // Record 0 is written after every visit to the options, whether or not a
                        // byte changed.
                        RecordStorage.setRecord(0, this.saveData);
                        continue;
                    case 2:
                        if (this.textScreen == null) {
                            this.textScreen = new GameScreen(33, 106, null, 9, null);
                        }

                        this.textScreen.runScreen(1);
                        this.textScreen.release();
                        this.textScreen = null;
                        continue;
                    case 3:
                        if (this.textScreen == null) {
                            this.textScreen = new GameScreen(55, 48, null, 9, null);
                        }

                        this.textScreen.runScreen(1);
                        this.textScreen.release();
                        this.textScreen = null;
                        continue;
                    // 100 from the menu and state 4 both end the loop; any unlisted state leaves
                    // the switch and repeats the loop with phase unchanged.
                    case 100:
                    case 4:
                        done = true;
                }
            } while (!done);

            // Reached only when the loop ends normally; an exception skips the close, but
            // game.quit() below runs either way.
            RecordStorage.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.game.quit();
    }
}
