/*
 * Unit tests for StringUtils' account and code format checks and for DateUtils.todayStartMillis,
 * with no Android runtime. Each format check is tried with one valid value and values that break
 * length, prefix or character rules. The date test moves the default time zone so the local clock
 * reads 15h, then restores it.
 */
package com.ralvimex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;

/** The account and code checks that login and registration run before they send anything; the day's start. */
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

    @Test
    public void todayStartsAtMidnightInTheAfternoonToo() {
        TimeZone zone = TimeZone.getDefault();
        // The offset is chosen so local time is 15h. At 9h UTC, hours = (15 - 9 + 24) % 24 = 6,
        // giving UTC+6. At 20h UTC, hours = 19, and above 12 it becomes 19 - 24 = -5, so UTC-5
        // reads 15h.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int hours = (15 - utcHour + 24) % 24;
        TimeZone.setDefault(new SimpleTimeZone((hours > 12 ? hours - 24 : hours) * 3600000, "at 15h"));
        try {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(DateUtils.todayStartMillis());
            // The start of today must be midnight in the same zone, not midnight UTC or twelve
            // hours off.
            assertEquals(0, start.get(Calendar.HOUR_OF_DAY));
        } finally {
            // The default zone is global to the JVM, so it is restored even when the assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }
}
