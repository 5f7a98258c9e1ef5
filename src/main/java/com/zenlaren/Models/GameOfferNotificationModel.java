/*
 * The only field is is_read, kept as a string, so any check on it is a string compare.
 */
package com.zenlaren.Models;

/**
 * A notification as counted for the unread badge.
 */
public class GameOfferNotificationModel {
    private String is_read;

    public String getIs_read() { return is_read; }
}
