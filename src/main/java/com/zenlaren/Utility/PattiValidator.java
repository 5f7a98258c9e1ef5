package com.zenlaren.Utility;

/**
 * SP, DP and TP cannot overlap, so any valid patti matches exactly one of them.
 */
public class PattiValidator {

    /**
     * Validate if a number is a valid patti (3-digit number)
     *
     * @param number The number to validate
     * @return true if valid patti, false otherwise
     */
    public static boolean isValidPatti(String number) {
        if (number == null || number.trim().isEmpty()) {
            return false;
        }

        // Surrounding spaces are ignored for validation, so " 123 " passes.
        String cleaned = number.trim();

        // Must be exactly 3 digits
        if (cleaned.length() != 3) {
            return false;
        }

        // All characters must be digits
        for (char c : cleaned.toCharArray()) {
            // Character.isDigit also accepts non-ASCII Unicode digits.
            if (!Character.isDigit(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Check if a patti is SP (Single Panna)
     * All 3 digits are different
     *
     * Examples: 123, 456, 789, 147
     *
     * @param number The patti to check
     * @return true if it's SP, false otherwise
     */
    public static boolean isSP(String number) {
        if (!isValidPatti(number)) {
            return false;
        }

        number = number.trim();
        char d1 = number.charAt(0);
        char d2 = number.charAt(1);
        char d3 = number.charAt(2);

        // Valid SP: d1 != d2, d1 != d3, d2 != d3
        return d1 != d2 && d2 != d3 && d1 != d3;
    }

    /**
     * Check if a patti is DP (Double Panna)
     * Exactly 2 digits are same
     *
     * Examples: 112, 122, 113, 133, 221, 331
     *
     * @param number The patti to check
     * @return true if it's DP, false otherwise
     */
    public static boolean isDP(String number) {
        if (!isValidPatti(number)) {
            return false;
        }

        number = number.trim();
        char d1 = number.charAt(0);
        char d2 = number.charAt(1);
        char d3 = number.charAt(2);

        // Case 1: d1 == d2, d1 != d3
        boolean case1 = (d1 == d2) && (d1 != d3);

        // Case 2: d1 == d3, d1 != d2
        boolean case2 = (d1 == d3) && (d1 != d2);

        // Case 3: d2 == d3, d2 != d1
        boolean case3 = (d2 == d3) && (d2 != d1);

        return case1 || case2 || case3;
    }

    /**
     * Check if a patti is TP (Triple Panna)
     * All 3 digits are same
     *
     * Examples: 111, 222, 333, 444
     *
     * @param number The patti to check
     * @return true if it's TP, false otherwise
     */
    public static boolean isTP(String number) {
        if (!isValidPatti(number)) {
            return false;
        }

        number = number.trim();
        char d1 = number.charAt(0);
        char d2 = number.charAt(1);
        char d3 = number.charAt(2);

        // Valid TP: d1 == d2 == d3
        return d1 == d2 && d2 == d3;
    }

    /**
     * Get patti type as string
     *
     * @param number The patti
     * @return "SP", "DP", "TP", or "INVALID"
     */
    public static String getPattiType(String number) {
        // The order of the checks does not change the result, since the types are exclusive. Only
        // non-patti input reaches INVALID.
        if (isSP(number)) {
            return "SP";
        } else if (isDP(number)) {
            return "DP";
        } else if (isTP(number)) {
            return "TP";
        } else {
            return "INVALID";
        }
    }

    /**
     * Clean and format patti number
     * Removes spaces, dashes, etc.
     *
     * @param number Raw input
     * @return Cleaned patti or "000" if invalid
     */
    public static String formatPatti(String number) {
        // "000" is itself a valid TP, so callers cannot tell blank input from a real 000.
        if (number == null || number.trim().isEmpty()) {
            return "000";
        }

        // Remove all non-digit characters
        String cleaned = number.trim();
        StringBuilder digits = new StringBuilder();

        for (char c : cleaned.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }

        String result = digits.toString();

        // If more than 3 digits, take first 3
        if (result.length() > 3) {
            // Extra digits are cut, not rounded: "12345" gives "123".
            result = result.substring(0, 3);
        }

        // If less than 3 digits, pad with zeros
        while (result.length() < 3) {
            // Left-pads short input, e.g. "7" gives "007" and "1-2" gives "012".
            result = "0" + result;
        }

        return result;
    }
}
