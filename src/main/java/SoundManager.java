/*
 * Plays eight preloaded sounds through MMAPI players under a priority rule. A sound starts only if
 * its priority is higher than the current level, and the level drops back to 0 when a player
 * reports end of media or a sound is stopped. The constructor builds the menu music player and
 * then the effect players, all with this object as listener.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundManager implements PlayerListener {

    /**
     * Indexed like players. For example, index 1 (priority 4) blocks every other sound until it
     * ends, while index 0 (priority 1) can be cut in on by indices 1, 3, 4 and 6.
     */
    private byte[] priorities = {1, 4, 1, 2, 3, 1, 2, 1};
    private int soundCount = 8;
    private Player[] players = new Player[soundCount];
    private int currentPriority = 0;

    public final void playerUpdate(Player p, String event, Object data) {
        // When sound effect is done, reset priority
        if (event == PlayerListener.END_OF_MEDIA && currentPriority != 0) {
            currentPriority = 0;
        }
    }

    public final void stopSound(int index) {
        try {
            players[index].stop();
        } catch (Exception ignored) {}
        // The level is cleared even when stop throws, so the next sound can play.
        currentPriority = 0;
    }

    public final void playSound(int index) {
        // Only play if this sound has higher priority than the current one
        if (priorities[index] > currentPriority) {
            currentPriority = priorities[index];
            try {
                players[index].realize();
                players[index].prefetch();
                players[index].start();
            } catch (Exception e) {
                // No end-of-media event follows a sound that did not start.
                currentPriority = 0;
            }
        }
    }

    public final void playMenuMusic() {
        // Prepare the menu music to loop infinitely
        try {
            if (players[0] != null) players[0].close();
            players[0] = Manager.createPlayer(
                    getClass().getResourceAsStream("/menu.mid"), "audio/midi");
            players[0].realize();
            players[0].prefetch();
            players[0].addPlayerListener(this);
            // A loop count of -1 repeats the music until it is stopped.
            players[0].setLoopCount(-1);
        } catch (Exception ignored) {}
    }

    private void loadEffects() {
        try {
            // An exception on any file ends the loop, so later indices stay unloaded.
            for (int i = 0; i < soundCount; i++) {
                if (players[i] != null) players[i].close();
                players[i] = Manager.createPlayer(
                        getClass().getResourceAsStream("/wav/" + i + ".wav"), "audio/wav");
                players[i].realize();
                players[i].prefetch();
                players[i].addPlayerListener(this);
            }
        } catch (Exception ignored) {}
    }

    public SoundManager() {
        playMenuMusic();
        loadEffects();
    }
}
