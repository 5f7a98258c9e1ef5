/*
 * basePanna records the family the panna came from but plays no part in isDuplicate, so the same
 * panna reached from two families counts once per session.
 */
package com.zenlaren.Models;

/**
 * A pana family bet on one panna of the family of basePanna; the same panna in the same session is a
 * duplicate, whose points merge.
 */
public class PanaFamilyBetItem {
    private final String basePanna;
    private final String panna;
    private String points;
    private final String type;

    public PanaFamilyBetItem(String basePanna, String panna, String points, String type) {
        this.basePanna = basePanna;
        this.panna = panna;
        this.points = points;
        this.type = type;
    }

    public String getBasePanna() { return basePanna; }
    public String getPanna() { return panna; }
    public String getPoints() { return points; }
    public void setPoints(String points) { this.points = points; }
    public String getType() { return type; }

    /**
     * The panna is compared exactly and the type ignoring case; for example, panna "123" with type
     * "OPEN" and with "open" is a duplicate.
     */
    public boolean isDuplicate(PanaFamilyBetItem other) {
        return panna.equals(other.panna) && type.equalsIgnoreCase(other.type);
    }
}
