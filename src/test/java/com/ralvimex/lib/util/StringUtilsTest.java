package com.ralvimex.lib.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The account and code checks that login and registration run before they send anything. */
public class StringUtilsTest {

    @Test
    public void mobileIsElevenDigitsFrom13To19() {
        assertTrue(StringUtils.isMobile("13812345678"));
        assertFalse(StringUtils.isMobile("12812345678"));
        assertFalse(StringUtils.isMobile("1381234567"));
        assertFalse(StringUtils.isMobile("138123456789"));
        assertFalse(StringUtils.isMobile(null));
    }

    @Test
    public void emailNeedsNameAtDottedDomain() {
        assertTrue(StringUtils.isEmail("angler.li@example.com"));
        assertFalse(StringUtils.isEmail("angler@example"));
        assertFalse(StringUtils.isEmail("13812345678"));
        assertFalse(StringUtils.isEmail(""));
    }

    @Test
    public void verifyCodeIsFourToSixDigits() {
        assertTrue(StringUtils.isVerifyCode("2048"));
        assertTrue(StringUtils.isVerifyCode("204816"));
        assertFalse(StringUtils.isVerifyCode("204"));
        assertFalse(StringUtils.isVerifyCode("20a8"));
    }
}
