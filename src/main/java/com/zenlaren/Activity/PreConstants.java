/*
 * Holds a process-wide static flag that starts as false.
 */
package com.zenlaren.Activity;

public class PreConstants {
    public static boolean isfirstopened = false;
}
