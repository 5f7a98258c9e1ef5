/*
 * Four string fields with getters only; date and time are kept apart as unparsed strings, and
 * nothing here handles the sign of amount.
 */
package com.zenlaren.Models;

/**
 * A wallet movement, bid or win of the member.
 */
public class TransectionHistoryModel {
    private String title;
    private String amount;
    private String date;
    private String time;

    public String getTitle() { return title; }
    public String getAmount() { return amount; }
    public String getDate() { return date; }
    public String getTime() { return time; }
}
