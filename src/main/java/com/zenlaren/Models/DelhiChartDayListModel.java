/*
 * Two string fields with getters only; both stay null unless deserialization fills them.
 */
package com.zenlaren.Models;

/**
 * One cell of the Gali Deshawar chart.
 */
public class DelhiChartDayListModel {
    private String resultColumn;
    private String digit;

    public String getResultColumn() { return resultColumn; }
    public String getDigit() { return digit; }
}
