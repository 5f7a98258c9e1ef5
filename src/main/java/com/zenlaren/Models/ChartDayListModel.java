/*
 * Plain holder for one chart day: its four string fields have only getters, so they are set
 * reflectively during deserialization or stay null.
 */
package com.zenlaren.Models;

/**
 * One day of a market chart: its date and the three panels.
 */
public class ChartDayListModel {
    private String date;
    private String panelfirst;
    private String panelsecond;
    private String panelthird;

    public String getDate() { return date; }
    public String getPanelfirst() { return panelfirst; }
    public String getPanelsecond() { return panelsecond; }
    public String getPanelthird() { return panelthird; }
}
