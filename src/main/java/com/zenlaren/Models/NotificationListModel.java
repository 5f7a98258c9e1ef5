/*
 * Field names such as cotent are used as they stand; all four values are strings with getters only
 * and stay null when absent.
 */
package com.zenlaren.Models;

/**
 * A notification of the member's list.
 */
public class NotificationListModel {
    private String title;
    private String cotent;
    private String created_time;
    private String seen_status;

    public String getTitle() { return title; }
    public String getCotent() { return cotent; }
    public String getCreated_time() { return created_time; }
    public String getSeen_status() { return seen_status; }
}
