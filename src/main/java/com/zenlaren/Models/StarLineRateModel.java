package com.zenlaren.Models;

/**
 * A Star Line game and its rate per 10 points.
 */
public class StarLineRateModel {
    private String gameName;
    private String gameAmount;

    public String getGameName() { return gameName; }
    public String getGameAmount() { return gameAmount; }
}
