/*
 * Supplies the fragments for a tabbed pager of one market's games. Each tab's fragment type is
 * chosen from the market_game_id of the matching TabGameList entry, and the fragment receives the
 * market's id, name and status, with open and close times for two of the types. The tab count
 * comes from the constructor separately from the list, and titles come from the list with a
 * numbered fallback.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenlaren.Models.TabGameList;
import com.zenlaren.TabFragments.CategoriesGameFragment;
import com.zenlaren.TabFragments.JantariFragment;
import com.zenlaren.TabFragments.NoGamesFragment;
import com.zenlaren.TabFragments.OpenGameFragment;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends FragmentPagerAdapter {

    private Context myContext;
    int totalTabs;
    List<TabGameList> list = new ArrayList<>();
    String marketId, gameId = "", marketName = "", marketStatus = "", marketOpenTime = "", marketCloseTime = "";

    /**
     * Leaves marketOpenTime and marketCloseTime at "", which is what the categories and open-game
     * fragments then receive.
     */
    public MyAdapter(Context context, FragmentManager fm, int totalTabs, List<TabGameList> list, String marketId, String marketName, String status) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
        this.list = list;
        this.marketId = marketId;
        this.marketName = marketName;
        this.marketStatus = status;
    }

    public MyAdapter(Context context, FragmentManager fm, int totalTabs, List<TabGameList> list, String marketId, String marketName, String status, String marketOpenTime, String marketCloseTime) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
        this.list = list;
        this.marketId = marketId;
        this.marketName = marketName;
        this.marketStatus = status;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page
        // The fragment type depends on the market game id
        gameId = list.get(position).getMarket_game_id();
        // Ids are compared as strings: "0" shows the no-games fragment, "1" the categories
        // fragment, "2" the open-game fragment, and "3" or "4" the Jantari fragment, which gets no
        // open or close times.
        if (gameId.equalsIgnoreCase("0")) {
            return new NoGamesFragment(marketName);
        } else if (gameId.equalsIgnoreCase("1")) {
            return new CategoriesGameFragment(marketId, list.get(position).getMarket_game_id(), marketName, marketStatus, marketOpenTime, marketCloseTime);
        } else if (gameId.equalsIgnoreCase("2")) {
            return new OpenGameFragment(marketId, list.get(position).getMarket_game_id(), marketName, marketStatus, marketOpenTime, marketCloseTime);
        } else if (gameId.equalsIgnoreCase("3") || gameId.equalsIgnoreCase("4")) {
            JantariFragment jantariFragment = new JantariFragment(marketId, list.get(position).getMarket_game_id(), marketName, marketStatus);
            return jantariFragment;
        }
        // Any other id gives no fragment for that tab.
        return null;
    }

    // this counts total number of tabs
    @Override
    public int getCount() {
        // Taken from the constructor rather than the list; getItem reads the list at each
        // position, so this count must not exceed the list size.
        return totalTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Return actual tab label text dynamically
        if (position >= 0 && position < list.size()) {
            return list.get(position).getTab_game_name();
        }
        // Used when the position is outside the list, so position 2 with a two-item list gives
        // "Tab 3".
        return "Tab " + (position + 1);
    }
}
