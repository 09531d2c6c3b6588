package app.util;

/**
 * Time source for elapsed time; system() returns one shared instance backed by
 * System.nanoTime().
 */
public abstract class NanoClock {
    public static NanoClock system() { return system; }
    private static final NanoClock system = new NanoClock() {
        @Override public long readNanos() {
            return System.nanoTime();
        }
    };

    public abstract long readNanos();

    protected NanoClock() {}
}
