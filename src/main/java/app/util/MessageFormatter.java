package app.util;

import com.google.common.base.Strings;

/**
 * Fills each "%s" of a template with the next argument, as Guava's verify messages do.
 */
public final class MessageFormatter {

    private MessageFormatter() {}

    public static String format(String template, Object... args) {
        return Strings.lenientFormat(template, args);
    }
}
