/*
 * Checks CommonUtil.isPhoneNumberValid: two 11-digit numbers starting 13 and 19 must pass, and six
 * inputs must fail.
 */
package com.elnera.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void phoneNumberCheck() {
        assertTrue(CommonUtil.isPhoneNumberValid("13812345678"));
        assertTrue(CommonUtil.isPhoneNumberValid("19900000000"));
        // The rejects are empty, 10 digits, 12 digits, a second digit of 2, a first digit of 2,
        // and a trailing letter. Each is used as the assertion message, so a failure names the
        // input.
        for (String bad : new String[]{"", "1381234567", "138123456789", "12812345678", "23812345678", "1381234567a"}) {
            assertFalse(bad, CommonUtil.isPhoneNumberValid(bad));
        }
    }
}
