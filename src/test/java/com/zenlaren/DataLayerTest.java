/*
 * Exercises the Room-backed cache through RoomViewModel and the stored language preference the way
 * the screens read them: inserts followed by a LiveData observation, and a launch after writing
 * the preference. latest() turns the asynchronous LiveData into a plain value, and both cache
 * assertions rest on it.
 */
package com.zenlaren;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.zenlaren.Models.MarketListModel;
import com.zenlaren.Models.ProfileDetailsModal;
import com.zenlaren.RoomDatabase.MarketDetailsListTable;
import com.zenlaren.RoomDatabase.ProfileDetailListTable;
import com.zenlaren.RoomDatabase.RoomViewModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Room cache and the kept language, as the screens use them.
 */
public class DataLayerTest extends AppHost {

    /**
     * Observes forever without ever removing the observer, and waits until a non-empty list
     * arrives. The last row is returned, so after inserts holding 100 and then 700 the row read is
     * the 700 one.
     */
    private <T> T latest(LiveData<List<T>> data) {
        AtomicReference<List<T>> seen = new AtomicReference<>();
        data.observeForever(seen::set);
        waitFor(() -> seen.get() != null && !seen.get().isEmpty());
        return seen.get().get(seen.get().size() - 1);
    }

    @Test
    public void cacheKeepsTheLatestProfileAndMarketList() {
        RoomViewModel cache = new RoomViewModel(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        cache.InsertProfileDetailList(new ProfileDetailListTable(Collections.singletonList(
                gson.fromJson("{\"member_wallet_balance\":\"100\"}", ProfileDetailsModal.class))));
        cache.InsertProfileDetailList(new ProfileDetailListTable(Collections.singletonList(
                gson.fromJson("{\"member_wallet_balance\":\"700\"}", ProfileDetailsModal.class))));
        cache.InsertMarketDetailListTable(new MarketDetailsListTable(Collections.singletonList(
                gson.fromJson("{\"marketId\":\"3\",\"marketName\":\"NIGHT KING\"}", MarketListModel.class))));

        // Two profile inserts leave the later balance as the last row, which is why 700 and not
        // 100 is expected.
        assertEquals("700", latest(cache.getprofiledetailslist()).getProfileDetailsModals().get(0).getMember_wallet_balance());
        assertEquals("NIGHT KING", String.valueOf(latest(cache.getmAllMarketList()).getMarketListModels().get(0).getMarketName()));
    }

    @Test
    public void screensComeBackInTheKeptLanguage() {
        // commit writes synchronously, so the language is stored before launch reads it.
        prefs("LanguageSettings").edit().putString("language", "mr").commit();
        assertEquals("mr", launch().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
