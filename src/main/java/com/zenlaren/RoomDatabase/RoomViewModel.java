/*
 * A thin view model that passes cache reads and writes straight to CacheDao, which it takes from
 * CacheDatabase for the application context.
 */
package com.zenlaren.RoomDatabase;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * The screens' access to the Room cache; inserting replaces the cached row.
 */
public class RoomViewModel extends AndroidViewModel {
    private final CacheDao dao;

    public RoomViewModel(Application application) {
        super(application);
        dao = CacheDatabase.get(application).cacheDao();
    }

    public void InsertProfileDetailList(ProfileDetailListTable table) { dao.replaceProfile(table); }

    /**
     * Room's LiveData reruns the query when the table changes, so observers get every new
     * snapshot; an empty cache gives an empty list, not null.
     */
    public LiveData<List<ProfileDetailListTable>> getprofiledetailslist() { return dao.getProfiles(); }

    public void InsertMarketDetailListTable(MarketDetailsListTable table) { dao.replaceMarkets(table); }

    public LiveData<List<MarketDetailsListTable>> getmAllMarketList() { return dao.getMarkets(); }
}
