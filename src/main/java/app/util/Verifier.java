/*
 * Throws VerifyException with a leniently formatted message when the condition is false, e.g.
 * verify(false, "got %s", 3) gives "got 3".
 */
package app.util;

import com.google.common.base.Strings;
import com.google.common.base.VerifyException;

public final class Verifier {

    public static void verify(boolean expression, String errorMessageTemplate, Object errorMessageArg) {
        if (!expression) {
            throw new VerifyException(Strings.lenientFormat(errorMessageTemplate, errorMessageArg));
        }
    }
}
