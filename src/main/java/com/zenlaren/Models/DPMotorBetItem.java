/*
 * Adds no state or behaviour to SPMotorBetItem; it uses the inherited isDuplicate and getters
 * unchanged.
 */
package com.zenlaren.Models;

/**
 * A DP motor bet; the same panna in the same session is a duplicate.
 */
public class DPMotorBetItem extends SPMotorBetItem {

    public DPMotorBetItem(String panna, String points, String type) {
        super(panna, points, type);
    }
}
