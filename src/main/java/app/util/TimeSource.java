package app.util;

/**
 * The clock behind NanoClock.system(): the JVM's monotonic nanosecond counter.
 */
public final class TimeSource {

    private TimeSource() {}

    public static long nanoTime() {
        return System.nanoTime();
    }
}
