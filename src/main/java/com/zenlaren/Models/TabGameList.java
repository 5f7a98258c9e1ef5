/*
 * Both fields have setters, so code can build an instance field by field; until a field is set,
 * its getter returns null.
 */
package com.zenlaren.Models;

/**
 * A game tab of a market.
 */
public class TabGameList {
    private String market_game_id;
    private String tab_game_name;

    public String getMarket_game_id() { return market_game_id; }
    public void setMarket_game_id(String market_game_id) { this.market_game_id = market_game_id; }
    public String getTab_game_name() { return tab_game_name; }
    public void setTab_game_name(String tab_game_name) { this.tab_game_name = tab_game_name; }
}
