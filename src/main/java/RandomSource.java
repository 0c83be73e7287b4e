import java.util.Random;

/**
 * Random numbers for the game. A seeded source gives the same sequence on every run.
 */
final class RandomSource {

    private final Random random;

    public RandomSource(boolean seeded) {
        random = seeded ? new Random(20L) : new Random();
    }

    /**
     * A number from 0 to i - 1.
     */
    public final int nextInt(int i) {
        return random.nextInt(i);
    }

    /**
     * Any int, negative ones included.
     */
    public final int next() {
        return random.nextInt();
    }
}
