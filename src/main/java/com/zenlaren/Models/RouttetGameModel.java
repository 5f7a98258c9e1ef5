/*
 * The times and active status are unparsed strings with getters only; this is the element type of
 * DataResponse's routtetGameList.
 */
package com.zenlaren.Models;

/**
 * A roulette game with its times and status.
 */
public class RouttetGameModel {
    private String gameOpenTime;
    private String gameCloseTime;
    private String gameActiveStatus;

    public String getGameOpenTime() { return gameOpenTime; }
    public String getGameCloseTime() { return gameCloseTime; }
    public String getGameActiveStatus() { return gameActiveStatus; }
}
