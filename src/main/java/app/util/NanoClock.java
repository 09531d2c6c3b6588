package app.util;

/**
 * Time source for elapsed time; system() returns one shared instance backed by
 * TimeSource.nanoTime().
 */
public abstract class NanoClock {
    public static NanoClock system() { return system; }
    private static final NanoClock system = new NanoClock() {
        @Override public long readNanos() {
            return TimeSource.nanoTime();
        }
    };

    public abstract long readNanos();

    protected NanoClock() {}
}
