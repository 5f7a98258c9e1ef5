/*
 * Each replace method runs a delete and then an insert inside one Room transaction, so readers of
 * getProfiles or getMarkets never see the empty table in between. The LiveData queries emit again
 * after each replace commits.
 */
package com.zenlaren.RoomDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

/**
 * Reads and replaces the cached profile and market list; each table keeps only the latest row.
 */
@Dao
public abstract class CacheDao {

    @Insert
    abstract void insertProfile(ProfileDetailListTable table);

    @Query("DELETE FROM ProfileDetailListTable")
    abstract void deleteProfiles();

    /**
     * If insertProfile throws, the transaction rolls back the delete, so the old row survives.
     */
    @Transaction
    void replaceProfile(ProfileDetailListTable table) {
        deleteProfiles();
        insertProfile(table);
    }

    @Query("SELECT * FROM ProfileDetailListTable")
    abstract LiveData<List<ProfileDetailListTable>> getProfiles();

    @Insert
    abstract void insertMarkets(MarketDetailsListTable table);

    @Query("DELETE FROM MarketDetailsListTable")
    abstract void deleteMarkets();

    /**
     * Same delete-then-insert order as replaceProfile; reversing it would delete the row just
     * inserted.
     */
    @Transaction
    void replaceMarkets(MarketDetailsListTable table) {
        deleteMarkets();
        insertMarkets(table);
    }

    @Query("SELECT * FROM MarketDetailsListTable")
    abstract LiveData<List<MarketDetailsListTable>> getMarkets();
}
