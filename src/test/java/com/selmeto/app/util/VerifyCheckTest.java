/*
 * Checks that isMobileNO and isMobilePhoneVerify accept a 138 or 199 eleven-digit number and
 * reject empty, ten- or twelve-digit, 128- or 2-prefixed and non-digit strings.
 */
package com.selmeto.app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VerifyCheckTest {
    @Test
    public void acceptsOnlyElevenDigitMainlandMobileNumbers() {
        assertTrue(VerifyCheck.isMobileNO("13812345678"));
        assertTrue(VerifyCheck.isMobilePhoneVerify("19912345678"));
        for (String bad : new String[]{"", "1381234567", "138123456789", "12812345678", "23812345678", "1381234567a"}) {
            assertFalse(bad, VerifyCheck.isMobileNO(bad));
            assertFalse(bad, VerifyCheck.isMobilePhoneVerify(bad));
        }
    }
}
