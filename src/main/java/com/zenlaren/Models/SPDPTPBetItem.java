/*
 * pattiType is extra data only: the inherited isDuplicate ignores it, so an SP bet and a DP bet on
 * one panna in one session collide.
 */
package com.zenlaren.Models;

/**
 * An SP/DP/TP bet; pattiType is "SP", "DP" or "TP". The same panna in the same session is a duplicate.
 */
public class SPDPTPBetItem extends SPMotorBetItem {
    private final String pattiType;

    public SPDPTPBetItem(String panna, String points, String type, String pattiType) {
        super(panna, points, type);
        this.pattiType = pattiType;
    }

    public String getPattiType() { return pattiType; }
}
