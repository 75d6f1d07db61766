/*
 * Checks that OtpGenerator gives one code per 300-second window and counts the seconds left in it.
 */
package app.security.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class OtpGeneratorTest {

    @Test
    public void codeIsTheTruncatedHmacOfTheFiveMinuteWindowWithTheCountInserted() {
        OtpGenerator generator = new OtpGenerator();
        long time = 1700000000000L;
        assertEquals("41155713", generator.generateOtp("secret", time, 5));
        // same window, same code; next window, another code
        assertEquals("41155713", generator.generateOtp("secret", time + 1000, 5));
        assertNotEquals("41155713", generator.generateOtp("secret", time + 300000, 5));
        // 1700000000 s mod 300 is 200, so 100 seconds remain; that is also why time + 1000 stays
        // in the same window.
        assertEquals(300 - (time / 1000) % 300, generator.secondsRemaining(time));
    }
}
