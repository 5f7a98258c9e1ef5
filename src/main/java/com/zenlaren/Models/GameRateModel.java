/*
 * gameAmount is a string; StarLineRateModel inherits both fields and their getters unchanged.
 */
package com.zenlaren.Models;

/**
 * A game and its rate per 10 points.
 */
public class GameRateModel {
    private String gameName;
    private String gameAmount;

    public String getGameName() { return gameName; }
    public String getGameAmount() { return gameAmount; }
}
