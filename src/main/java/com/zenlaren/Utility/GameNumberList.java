/*
 * Holds one process-wide list of game number models in a static field, so any code can read or
 * replace it without an instance.
 */
package com.zenlaren.Utility;

import com.zenlaren.Models.GameNumberModel;

import java.util.ArrayList;
import java.util.List;

public class GameNumberList {
    private static List<GameNumberModel>gameNumberList=new ArrayList<>();

    public GameNumberList() {

    }

    public static List<GameNumberModel> getGameNumberList() {
        return gameNumberList;
    }

    public static void setGameNumberList(List<GameNumberModel> gameNumberList) {
        GameNumberList.gameNumberList = gameNumberList;
    }
}
