/*
 * Seven string fields with getters only, with names such as bat_number kept as written. The
 * amount, times and betting date are raw strings that nothing here parses, so any sum or date sort
 * must parse them first and handle null.
 */
package com.zenlaren.Models;

/**
 * A roulette bet of the member.
 */
public class RouletteTransactionHistoryModel {
    private String game_name;
    private String transaction_amount;
    private String bat_number;
    private String transaction_id;
    private String roulette_open_time;
    private String roulette_close_time;
    private String roulette_betting_date;

    public String getGame_name() { return game_name; }
    public String getTransaction_amount() { return transaction_amount; }
    public String getBat_number() { return bat_number; }
    public String getTransaction_id() { return transaction_id; }
    public String getRoulette_open_time() { return roulette_open_time; }
    public String getRoulette_close_time() { return roulette_close_time; }
    public String getRoulette_betting_date() { return roulette_betting_date; }
}
