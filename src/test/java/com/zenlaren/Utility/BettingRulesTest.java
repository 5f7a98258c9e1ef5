/*
 * Plain JUnit checks, with no app host, of PattiValidator, BettingTimeUtils, SPDPTPChart and
 * PanaFamilyChart together. Two tests change JVM-wide defaults, the time zone and the locale, and
 * restore them in finally so later tests run under the usual settings. The chart test ties the
 * three helpers together: every panna a chart lists must classify as its kind, sum to its digit,
 * and belong to its own family.
 */
package com.zenlaren.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;

/**
 * The rules the betting screens rest on: patti kinds, the time cut-off and panna families.
 */
public class BettingRulesTest {

    @Test
    public void pattiKindsAreExclusiveAndInputIsChecked() {
        // Kinds follow how many digits repeat: 147 has none (SP), 331 one pair (DP), 777 all three
        // (TP). Surrounding spaces are trimmed before classifying, while letters or a fourth digit
        // make the input invalid.
        assertEquals("SP", PattiValidator.getPattiType("147"));
        assertEquals("DP", PattiValidator.getPattiType("331"));
        assertEquals("TP", PattiValidator.getPattiType("777"));
        assertEquals("DP", PattiValidator.getPattiType(" 313"));
        assertEquals("TP", PattiValidator.getPattiType(" 777 "));
        assertEquals("INVALID", PattiValidator.getPattiType("12a"));
        assertEquals("INVALID", PattiValidator.getPattiType("1234"));
        assertFalse(PattiValidator.isValidPatti(null));
        // The results show non-digits dropped, the first three digits kept and short input
        // left-padded with zeros: " 1-2 " to "012", "12345" to "123", "" to "000".
        assertEquals("012", PattiValidator.formatPatti(" 1-2 "));
        assertEquals("123", PattiValidator.formatPatti("12345"));
        assertEquals("000", PattiValidator.formatPatti(""));
    }

    @Test
    public void bettingClosesThreeMinutesBeforeTheSessionTime() {
        TimeZone saved = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The zone offset is noon minus the current UTC minutes; at 09:15 UTC (555) it is +165
        // minutes, so local time reads 12:00. If the minute ticks over before the checks, local
        // time is 12:01, which the chosen times still allow.
        int utcMinutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        // A zone in which it is now 12:00, so the checks don't depend on the hour the test runs.
        TimeZone.setDefault(new SimpleTimeZone((12 * 60 - utcMinutes) * 60000, "noon"));
        try {
            // With a three-minute cut-off, 12:30 closes at 12:27, still ahead, while 12:02 closed
            // at 11:59. Close times take 12-hour AM/PM in either case, and a blank time isn't
            // blocked.
            assertFalse(BettingTimeUtils.isOpenBettingBlocked("12:30"));
            assertTrue(BettingTimeUtils.isOpenBettingBlocked("12:02"));
            assertTrue(BettingTimeUtils.isOpenBettingBlocked("11:00"));
            assertFalse(BettingTimeUtils.isCloseBettingBlocked("1:30 PM"));
            assertTrue(BettingTimeUtils.isCloseBettingBlocked("12:01 pm"));
            assertFalse(BettingTimeUtils.isCloseBettingBlocked(" "));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void chartGroupsEveryPannaByTheLastDigitOfItsSum() {
        java.util.Set<String> all = new java.util.HashSet<>();
        for (int d = 0; d <= 9; d++) {
            String digit = String.valueOf(d);
            for (String kind : new String[] {"SP", "DP", "TP"}) {
                java.util.List<String> pannas = kind.equals("SP") ? SPDPTPChart.getSpPannasForDigit(digit)
                        : kind.equals("DP") ? SPDPTPChart.getDpPannasForDigit(digit) : SPDPTPChart.getTpPannasForDigit(digit);
                for (String p : pannas) {
                    assertEquals(p, kind, PattiValidator.getPattiType(p));
                    // Subtracting 3 * '0' turns the three char codes into digit values; 147 gives
                    // 12, and 12 % 10 = 2, so 147 belongs under digit 2.
                    assertEquals(p, d, (p.charAt(0) + p.charAt(1) + p.charAt(2) - 3 * '0') % 10);
                    assertTrue(p, PanaFamilyChart.getFamilyForPanna(p).contains(p));
                    all.add(p);
                }
            }
        }
        // The set drops repeats, so 220 counts distinct pannas across all digits and kinds
        // together.
        assertEquals(220, all.size());
    }

    @Test
    public void familyIsFoundUnderAnyLocale() {
        Locale saved = Locale.getDefault();
        // A non-English default locale; the family lists must come out exactly as they do under
        // English.
        Locale.setDefault(new Locale("mr", "IN"));
        try {
            assertEquals(Arrays.asList("123", "128", "137", "178", "236", "268", "367", "678"),
                    PanaFamilyChart.getFamilyForPanna("678"));
            assertEquals(Arrays.asList("000", "500", "550", "555"), PanaFamilyChart.getFamilyForPanna("000"));
            // 321 has the digits of 123 but no family, so the lookup matches the exact string, not
            // its set of digits.
            assertTrue(PanaFamilyChart.getFamilyForPanna("321").isEmpty());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
