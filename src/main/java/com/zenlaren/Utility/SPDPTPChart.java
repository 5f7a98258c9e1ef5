/*
 * Builds each list on request by testing every non-decreasing digit triple against the digit and
 * against PattiValidator's type; nothing is cached between calls.
 */
package com.zenlaren.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The single (SP), double (DP) and triple (TP) pannas of a digit: those whose digit sum ends in that
 * digit, written as PanaFamilyChart writes them (ascending, 0 after 9: 127, 190, 550, 000).
 */
public class SPDPTPChart {

    public static List<String> getSpPannasForDigit(String digit) { return pannas(digit, "SP"); }

    public static List<String> getDpPannasForDigit(String digit) { return pannas(digit, "DP"); }

    public static List<String> getTpPannasForDigit(String digit) { return pannas(digit, "TP"); }

    private static List<String> pannas(String digit, String type) {
        List<String> result = new ArrayList<>();
        // Anything other than one character from 0 to 9, such as null, an empty string or "12",
        // gives an empty list.
        if (digit == null || !digit.matches("[0-9]")) {
            return result;
        }
        int sum = digit.charAt(0) - '0';
        // 0 ranks as 10, so walking 1..10 in ascending order writes each panna once, in chart order.
        for (int a = 1; a <= 10; a++) {
            for (int b = a; b <= 10; b++) {
                for (int c = b; c <= 10; c++) {
                    // a % 10 writes rank 10 as 0, so the ranks 1, 2 and 10 give "120".
                    String panna = "" + a % 10 + b % 10 + c % 10;
                    // Summing ranks keeps the last digit of the written sum, because 10 and 0
                    // agree mod 10: 1 + 2 + 10 = 13 ends in 3, as 1 + 2 + 0 does.
                    if ((a + b + c) % 10 == sum && PattiValidator.getPattiType(panna).equals(type)) {
                        result.add(panna);
                    }
                }
            }
        }
        return result;
    }
}
