/*
 * Identity is the number alone: selected plays no part in equals or hashCode, so a selected and an
 * unselected copy count as the same entry.
 */
package com.zenlaren.Models;

import java.util.Objects;

/**
 * A number of a game's number list; two models with the same number are equal.
 */
public class GameNumberModel {
    private String number;
    private boolean selected;

    public GameNumberModel(String number, boolean selected) {
        this.number = number;
        this.selected = selected;
    }

    public String getNumber() { return number; }

    @Override
    public boolean equals(Object o) {
        // Objects.equals treats two null numbers as equal, so such models match each other.
        return o instanceof GameNumberModel && Objects.equals(number, ((GameNumberModel) o).number);
    }

    @Override
    public int hashCode() { return Objects.hashCode(number); }
}
