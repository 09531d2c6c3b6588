/*
 * Checks that NanoClock.system() readings rise across a 2 ms sleep, and that Verifier.verify
 * passes on true but on false throws VerifyException with the %s template filled in.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.base.VerifyException;

import org.junit.Test;

public class ClockAndVerifierTest {

    @Test
    public void systemClockMovesForward() throws InterruptedException {
        long first = NanoClock.system().readNanos();
        Thread.sleep(2);
        assertTrue(NanoClock.system().readNanos() > first);
    }

    @Test
    public void verifyThrowsOnlyForFalseWithTheFormattedMessage() {
        Verifier.verify(true, "never %s", "thrown");
        try {
            Verifier.verify(false, "stop %s is unknown", "12-345");
            fail();
        } catch (VerifyException e) {
            assertEquals("stop 12-345 is unknown", e.getMessage());
        }
    }
}
