/**
 * Counts the time since it was made in ticks of 100 ms. Time spent paused is not counted, and
 * pause() may be called again while paused.
 */
final class GameTimer {

    private long start = System.currentTimeMillis();
    private long pausedAt;

    public final int getTicks() {
        long now = pausedAt != 0L ? pausedAt : System.currentTimeMillis();
        return (int) ((now - start) / 100L);
    }

    public final void pause() {
        if (pausedAt == 0L) {
            pausedAt = System.currentTimeMillis();
        }
    }

    public final void resume() {
        if (pausedAt != 0L) {
            start += System.currentTimeMillis() - pausedAt;
            pausedAt = 0L;
        }
    }
}
