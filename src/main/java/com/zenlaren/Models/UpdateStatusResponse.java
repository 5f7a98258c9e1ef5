/*
 * success is a primitive boolean, so an absent key reads as false.
 */
package com.zenlaren.Models;

/**
 * The reply to setLoginStatus.
 */
public class UpdateStatusResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
}
