/*
 * choice and session are fixed at construction; only points can change, through setPoints, when a
 * duplicate bet's points are merged in.
 */
package com.zenlaren.Models;

/**
 * An odd/even bet on one digit; the same digit in the same session is a duplicate, whose points merge.
 */
public class OddEvenBetItem {
    private final String choice;
    private String points;
    private final String session;

    public OddEvenBetItem(String choice, String points, String session) {
        this.choice = choice;
        this.points = points;
        this.session = session;
    }

    public String getChoice() { return choice; }
    public String getPoints() { return points; }
    public void setPoints(String points) { this.points = points; }
    public String getSession() { return session; }

    /**
     * The choice must match exactly, but the session ignores case, so "Open" and "open" match; a
     * null choice or session on this item throws.
     */
    public boolean isDuplicate(OddEvenBetItem other) {
        return choice.equals(other.choice) && session.equalsIgnoreCase(other.session);
    }
}
