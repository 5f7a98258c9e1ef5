package com.zenlaren.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds candidate pannas from motor digits and checks bets against them. Empty or null input
 * yields an empty list.
 */
public class MotorGroupGenerator {

    /**
     * Generate SP (Single Panna) pannas from motor digits
     * All 3 digits must be different
     *
     * Example: Motor "1234" -> [123, 124, 134, 234]
     *
     * @param motorDigits digit string (e.g., "1234")
     * @return List of SP pannas
     */
    public static List<String> generateSPPannas(String motorDigits) {
        List<String> result = new ArrayList<>();

        if (motorDigits == null || motorDigits.trim().isEmpty()) {
            return result;
        }

        // Get unique digits from motor
        Set<Character> digitSet = new HashSet<>();
        for (char c : motorDigits.toCharArray()) {
            if (Character.isDigit(c)) {
                digitSet.add(c);
            }
        }

        // Sorting keeps each panna ascending, so "4213" yields 123, 124, 134, 234 in that order.
        // Non-digits are skipped and repeated digits count once.
        List<Character> digits = new ArrayList<>(digitSet);
        Collections.sort(digits);

        // Need at least 3 different digits
        if (digits.size() < 3) {
            return result;
        }

        // Generate all combinations of 3 different digits
        for (int i = 0; i < digits.size(); i++) {
            for (int j = i + 1; j < digits.size(); j++) {
                for (int k = j + 1; k < digits.size(); k++) {
                    String panna = String.valueOf(digits.get(i)) +
                            String.valueOf(digits.get(j)) +
                            String.valueOf(digits.get(k));

                    // Validate it's a proper SP
                    panna = PattiValidator.formatPatti(panna);
                    // Indices i < j < k always pick distinct digits, so every candidate here
                    // passes isSP and none repeats.
                    if (PattiValidator.isSP(panna) && !result.contains(panna)) {
                        result.add(panna);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Generate DP (Double Panna) pannas from motor digits
     * Exactly 2 digits must be same
     *
     * Example: Motor "1234" -> [112, 121, 211, 113, 131, 311, ...]
     *
     * @param motorDigits digit string (e.g., "1234")
     * @return List of DP pannas
     */
    public static List<String> generateDPPannas(String motorDigits) {
        List<String> result = new ArrayList<>();

        if (motorDigits == null || motorDigits.trim().isEmpty()) {
            return result;
        }

        // Get unique digits from motor
        Set<Character> digitSet = new HashSet<>();
        for (char c : motorDigits.toCharArray()) {
            if (Character.isDigit(c)) {
                digitSet.add(c);
            }
        }

        // HashSet order, so the output order does not follow the input order.
        Character[] digits = digitSet.toArray(new Character[0]);

        // Need at least 2 different digits
        if (digits.length < 2) {
            return result;
        }

        // Generate all DP combinations
        for (int i = 0; i < digits.length; i++) {
            // Each ordered pair of distinct digits gives three pannas, so n unique digits give
            // 3n(n-1). Digits 1 and 2 yield 112, 121, 211, 221, 212, 122, and "1234" yields 36.
            char sameDigit = digits[i];

            for (int j = 0; j < digits.length; j++) {
                if (i != j) { // Different digit
                    char diffDigit = digits[j];

                    // Create 3 variations: AAB, ABA, BAA
                    String panna1 = "" + sameDigit + sameDigit + diffDigit; // AAB
                    String panna2 = "" + sameDigit + diffDigit + sameDigit; // ABA
                    String panna3 = "" + diffDigit + sameDigit + sameDigit; // BAA

                    // Add if valid and not duplicate
                    addIfValid(result, panna1);
                    addIfValid(result, panna2);
                    addIfValid(result, panna3);
                }
            }
        }

        return result;
    }

    /**
     * Generate TP (Triple Panna) pannas from motor digits
     * All 3 digits must be same
     *
     * Example: Motor "1234" -> [111, 222, 333, 444]
     *
     * @param motorDigits digit string (e.g., "1234")
     * @return List of TP pannas
     */
    public static List<String> generateTPPannas(String motorDigits) {
        List<String> result = new ArrayList<>();

        if (motorDigits == null || motorDigits.trim().isEmpty()) {
            return result;
        }

        // Get unique digits from motor
        Set<Character> digitSet = new HashSet<>();
        for (char c : motorDigits.toCharArray()) {
            if (Character.isDigit(c)) {
                digitSet.add(c);
            }
        }

        // Generate TP for each unique digit
        for (Character digit : digitSet) {
            // There is no minimum digit count here: "5" yields [555], unlike SP and DP, which need
            // three and two distinct digits.
            String panna = "" + digit + digit + digit;
            addIfValid(result, panna);
        }

        return result;
    }

    /**
     * Check if a number can be generated from motor group
     *
     * Example: Motor "1234", User bets "112"
     *          112 contains: 1, 2
     *          Both 1 and 2 are in motor "1234" → VALID
     *
     * Example: Motor "1234", User bets "199"
     *          199 contains: 1, 9, 9
     *          9 is NOT in motor "1234" → INVALID
     *
     * @param number The 3-digit number user is betting
     * @param motorDigits The motor group digits
     * @return true if number uses only digits from motor group
     */
    public static boolean isNumberFromMotorGroup(String number, String motorDigits) {
        if (number == null || motorDigits == null) {
            return false;
        }

        // Repeated digits in the number are allowed, so "111" passes for any motor containing 1.
        // Non-digit characters fail the lookup below.
        if (number.length() != 3) {
            return false;
        }

        // Create set of motor digits
        Set<Character> motorSet = new HashSet<>();
        for (char c : motorDigits.toCharArray()) {
            if (Character.isDigit(c)) {
                motorSet.add(c);
            }
        }

        // Check if ALL digits in number are from motor
        for (char digitChar : number.toCharArray()) {
            if (!motorSet.contains(digitChar)) {
                // Found a digit not in motor → INVALID
                return false;
            }
        }

        // All digits from motor → VALID
        return true;
    }

    private static void addIfValid(List<String> list, String panna) {
        // Only length and duplicates are checked, not the digit pattern.
        if (panna != null && panna.length() == 3 && !list.contains(panna)) {
            list.add(panna);
        }
    }

    /**
     * Validate motor group input
     */
    public static boolean isValidMotorGroup(String motorDigits) {
        if (motorDigits == null || motorDigits.trim().isEmpty()) {
            return false;
        }

        // Only the ends are trimmed. An inner space or dash makes the group invalid, whereas the
        // generators just skip such characters.
        String cleaned = motorDigits.trim();

        // Check if all characters are digits
        for (char c : cleaned.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }

        // Get unique digits
        Set<Character> uniqueDigits = new HashSet<>();
        for (char c : cleaned.toCharArray()) {
            uniqueDigits.add(c);
        }

        // Need at least 3 unique digits for SP
        return uniqueDigits.size() >= 3;
    }

    /**
     * Generate SP pannas from a single digit using the SP/DP/TP chart
     *
     * @param digit Single digit (0-9)
     * @return List of SP pannas for this digit
     */
    public static List<String> generateSPPannasFromDigit(char digit) {
        // Character.isDigit also accepts non-ASCII Unicode digits, which pass through to the chart
        // lookup.
        if (!Character.isDigit(digit)) {
            return new ArrayList<>();
        }

        // The chart is keyed by the digit as a one-character string.
        return SPDPTPChart.getSpPannasForDigit(String.valueOf(digit));
    }

    /**
     * Generate DP pannas from a single digit
     *
     * @param digit Single digit (0-9)
     * @return List of DP pannas
     */
    public static List<String> generateDPPannasFromDigit(char digit) {
        if (!Character.isDigit(digit)) {
            return new ArrayList<>();
        }

        return SPDPTPChart.getDpPannasForDigit(String.valueOf(digit));
    }

    /**
     * Generate TP pannas from a single digit
     *
     * @param digit Single digit (0-9)
     * @return List of TP pannas
     */
    public static List<String> generateTPPannasFromDigit(char digit) {
        if (!Character.isDigit(digit)) {
            return new ArrayList<>();
        }

        return SPDPTPChart.getTpPannasForDigit(String.valueOf(digit));
    }
}
