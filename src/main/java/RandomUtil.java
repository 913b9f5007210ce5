import java.io.DataInputStream;
import java.util.Random;

public final class RandomUtil {

    /**RandomUtil: Utility class for loading resources & generating pseudo-random values as needed
    *   - Provides helper methods for resource loading and simple randomization features
    *   - Acts as a central RNG for the application
    */

    private static ElapsedTimer loader = new ElapsedTimer();

    public static DataInputStream openResource(String path) throws Exception {
        // ElapsedTimer is used only for its Class, so paths resolve from the JAR root. A missing
        // resource gives a null stream.
        return new DataInputStream(loader.getClass().getResourceAsStream(path));
    }

    private static Random random = new Random();

    private static int nextRandom() {
        return random.nextInt();
    }

    /**
     * The result lies from min up to, but not including, max, because of Math.abs of the
     * remainder. A range of zero throws ArithmeticException.
     */
    public static int randomRange(int min, int max) {
        return Math.abs(nextRandom() % (max - min)) + min;
    }
}
