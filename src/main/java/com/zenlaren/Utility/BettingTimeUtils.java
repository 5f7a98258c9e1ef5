/*
 * Decides whether betting is closed by comparing the device clock's current minute of the day with
 * a cut-off three minutes before a given market open or close time. Both public checks run the
 * same steps: parse the time text into minutes since midnight, step back, wrap past midnight, then
 * compare. Blank input or an exception means not blocked.
 */
package com.zenlaren.Utility;

import java.util.Calendar;

public class BettingTimeUtils {

    private static final int BETTING_CLOSE_MINUTES = 3;

    public static boolean isOpenBettingBlocked(String marketOpenTime) {
        if (marketOpenTime == null || marketOpenTime.trim().isEmpty()) {
            return false;
        }

        try {
            Calendar calendar = Calendar.getInstance();
            int currentMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            int openMinutes = parseTimeToMinutes(marketOpenTime);

            // For "10:15 AM" this is 615 - 3 = 612, so betting is blocked from 10:12.
            int bettingCloseMinutes = openMinutes - BETTING_CLOSE_MINUTES;

            // A target within three minutes after midnight pushes the cut-off back to the previous
            // evening, e.g. 00:01 gives 1 - 3 + 1440 = 1438.
            if (bettingCloseMinutes < 0) {
                bettingCloseMinutes += 24 * 60;
            }

            // With an unwrapped cut-off, betting stays blocked until midnight, even after the
            // target itself has passed.
            if (bettingCloseMinutes <= openMinutes) {
                return currentMinutes >= bettingCloseMinutes;
            } else {
                // With a wrapped cut-off, betting is blocked from 23:58 up to, but not including,
                // 00:01 in that example.
                return currentMinutes >= bettingCloseMinutes || currentMinutes < openMinutes;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isCloseBettingBlocked(String marketCloseTime) {
        if (marketCloseTime == null || marketCloseTime.trim().isEmpty()) {
            return false;
        }

        try {
            Calendar calendar = Calendar.getInstance();
            int currentMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            int closeMinutes = parseTimeToMinutes(marketCloseTime);

            int bettingCloseMinutes = closeMinutes - BETTING_CLOSE_MINUTES;

            if (bettingCloseMinutes < 0) {
                bettingCloseMinutes += 24 * 60;
            }

            if (bettingCloseMinutes <= closeMinutes) {
                return currentMinutes >= bettingCloseMinutes;
            } else {
                return currentMinutes >= bettingCloseMinutes || currentMinutes < closeMinutes;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unparseable text falls through to 0, so it is treated as midnight.
     */
    private static int parseTimeToMinutes(String timeString) {
        if (timeString == null || timeString.trim().isEmpty()) {
            return 0;
        }

        try {
            String trimmedTime = timeString.trim();

            boolean isPM = trimmedTime.toUpperCase().contains("PM");
            boolean isAM = trimmedTime.toUpperCase().contains("AM");

            String timeOnly = trimmedTime
                    .replaceAll("(?i)(AM|PM)", "")
                    .trim();

            String[] parts = timeOnly.split(":");
            if (parts.length >= 2) {
                int hours = Integer.parseInt(parts[0]);
                int minutes = Integer.parseInt(parts[1]);

                // "2:30 PM" becomes 870 and "12:05 AM" becomes 5; without a marker the hour is
                // read as 24-hour time.
                if (isPM && hours != 12) {
                    hours += 12;
                } else if (isAM && hours == 12) {
                    hours = 0;
                }

                return hours * 60 + minutes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
