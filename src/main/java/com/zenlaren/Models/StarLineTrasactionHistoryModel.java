/*
 * Five string fields with getters only; amount and date are raw strings, so totals or sorting must
 * parse them and handle null.
 */
package com.zenlaren.Models;

/**
 * A Star Line bet of the member.
 */
public class StarLineTrasactionHistoryModel {
    private String title;
    private String amount;
    private String number;
    private String transaction_id;
    private String date;

    public String getTitle() { return title; }
    public String getAmount() { return amount; }
    public String getNumber() { return number; }
    public String getTransaction_id() { return transaction_id; }
    public String getDate() { return date; }
}
