/*
 * All three fields are final, so a bet never changes after construction. Unlike OddEvenBetItem
 * there is no setPoints, so the points of duplicates cannot be merged in place.
 */
package com.zenlaren.Models;

/**
 * An SP motor bet; the same panna in the same session is a duplicate.
 */
public class SPMotorBetItem {
    private final String panna;
    private final String points;
    private final String type;

    public SPMotorBetItem(String panna, String points, String type) {
        this.panna = panna;
        this.points = points;
        this.type = type;
    }

    public String getPanna() { return panna; }
    public String getPoints() { return points; }
    public String getType() { return type; }

    public boolean isDuplicate(SPMotorBetItem other) {
        return panna.equals(other.panna) && type.equalsIgnoreCase(other.type);
    }
}
