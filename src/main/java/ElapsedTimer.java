/**
 * Measures milliseconds since the last mark() and pads out a frame. For example, sleepUntil(40)
 * called 15 ms after mark sleeps 25 ms, and does nothing once 40 ms have passed. An interrupted
 * sleep returns early without an error.
 */
public final class ElapsedTimer {
    private long startTime;

    public final synchronized void mark() {
        this.startTime = System.currentTimeMillis();
    }

    public final synchronized long elapsedMillis() {
        return System.currentTimeMillis() - this.startTime;
    }

    public final void sleepUntil(long targetMillis) {
        long remaining;
        if ((remaining = targetMillis - this.elapsedMillis()) > 0L) {
            sleep(remaining);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }
}
