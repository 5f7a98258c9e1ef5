/*
 * A Room row holding one whole market list; Room can store the list field only through a type
 * converter the database registers.
 */
package com.zenlaren.RoomDatabase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlaren.Models.MarketListModel;

import java.util.List;

/**
 * The cached main market list, as the server last sent it.
 */
@Entity
public class MarketDetailsListTable {
    /**
     * Left 0 by the constructor, so Room assigns a new id on each insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    private final List<MarketListModel> marketListModels;

    public MarketDetailsListTable(List<MarketListModel> marketListModels) {
        this.marketListModels = marketListModels;
    }

    public List<MarketListModel> getMarketListModels() { return marketListModels; }
}
