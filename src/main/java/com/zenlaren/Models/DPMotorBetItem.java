package com.zenlaren.Models;

/**
 * A DP motor bet; the same panna in the same session is a duplicate.
 */
public class DPMotorBetItem {
    private final String panna;
    private final String points;
    private final String type;

    public DPMotorBetItem(String panna, String points, String type) {
        this.panna = panna;
        this.points = points;
        this.type = type;
    }

    public String getPanna() { return panna; }
    public String getPoints() { return points; }
    public String getType() { return type; }

    public boolean isDuplicate(DPMotorBetItem other) {
        return panna.equals(other.panna) && type.equalsIgnoreCase(other.type);
    }
}
