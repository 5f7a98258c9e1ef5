package com.zenlaren.Models;

/**
 * An SP/DP/TP bet; pattiType is "SP", "DP" or "TP". The same panna in the same session is a duplicate.
 */
public class SPDPTPBetItem {
    private final String panna;
    private final String points;
    private final String type;
    private final String pattiType;

    public SPDPTPBetItem(String panna, String points, String type, String pattiType) {
        this.panna = panna;
        this.points = points;
        this.type = type;
        this.pattiType = pattiType;
    }

    public String getPanna() { return panna; }
    public String getPoints() { return points; }
    public String getType() { return type; }
    public String getPattiType() { return pattiType; }

    public boolean isDuplicate(SPDPTPBetItem other) {
        return panna.equals(other.panna) && type.equalsIgnoreCase(other.type);
    }
}
