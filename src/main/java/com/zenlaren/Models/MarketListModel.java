/*
 * Private fields with getters only. They are filled by deserialization of the server reply and,
 * through Converters, from the Gson JSON stored in the Room cache.
 */
package com.zenlaren.Models;

/**
 * A main (or Gali Deshawar) market: times, status, today's numbers; duration in minutes.
 */
public class MarketListModel {
    private String marketId;
    private String marketName;
    private String market_type;
    private String marketOpenTime;
    private String marketCloseTime;
    private String marketActiveStatus;
    private String marketTodayOpenNumber;
    private String delhiNumber;
    /**
     * A primitive long, so a missing key leaves 0 rather than null; the times and status are
     * strings that nothing here parses.
     */
    private long duration;

    public String getMarketId() { return marketId; }
    public String getMarketName() { return marketName; }
    public String getMarket_type() { return market_type; }
    public String getMarketOpenTime() { return marketOpenTime; }
    public String getMarketCloseTime() { return marketCloseTime; }
    public String getMarketActiveStatus() { return marketActiveStatus; }
    public String getMarketTodayOpenNumber() { return marketTodayOpenNumber; }
    public String getDelhiNumber() { return delhiNumber; }
    public long getDuration() { return duration; }
}
