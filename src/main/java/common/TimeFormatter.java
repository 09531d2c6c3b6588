/*
 * Normalises three- or four-digit times to HH:mm and returns anything else unchanged.
 */
package common;

/**
 * Bus times come as "HHmm" (or "H:mm"); they are shown as "HH:mm", e.g. "0530" -> "05:30".
 */
public final class TimeFormatter {

    private TimeFormatter() {}

    public static String format(String time) {
        String digits = time.replace(":", "").trim();
        if (digits.length() == 3) {
            // "5:30" strips to "530", is padded to "0530" and gives "05:30".
            digits = "0" + digits;
        }
        if (digits.length() != 4) {
            return time;
        }
        return digits.substring(0, 2) + ":" + digits.substring(2);
    }
}
