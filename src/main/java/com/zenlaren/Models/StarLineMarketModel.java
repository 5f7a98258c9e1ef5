/*
 * Five string fields with getters only, also used for Jackpot draws; winningNumberStarLine stays
 * null when the reply omits it, and market_time is never parsed here.
 */
package com.zenlaren.Models;

/**
 * A Star Line (or Jackpot) draw: name, time, status and result.
 */
public class StarLineMarketModel {
    private String market_id;
    private String market_name;
    private String market_time;
    private String active_status;
    private String winningNumberStarLine;

    public String getMarket_id() { return market_id; }
    public String getMarket_name() { return market_name; }
    public String getMarket_time() { return market_time; }
    public String getActive_status() { return active_status; }
    public String getWinningNumberStarLine() { return winningNumberStarLine; }
}
