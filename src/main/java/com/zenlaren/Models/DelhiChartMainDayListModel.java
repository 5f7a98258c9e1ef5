/*
 * Wraps a single list of DelhiChartDayListModel cells, which is null when the reply omits it.
 */
package com.zenlaren.Models;

import java.util.List;

/**
 * One row of the Gali Deshawar chart.
 */
public class DelhiChartMainDayListModel {
    private List<DelhiChartDayListModel> delhiChartDayListModels;

    public List<DelhiChartDayListModel> getDelhiChartDayListModels() { return delhiChartDayListModels; }
}
