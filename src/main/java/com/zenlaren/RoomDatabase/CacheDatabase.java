/*
 * get lazily builds one process-wide instance under the class lock, so concurrent first calls
 * cannot create two databases. Raising version above 1 without a migration would make Room fail to
 * open the existing file.
 */
package com.zenlaren.RoomDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * The app's Room cache of the member profile and the market list.
 */
@Database(entities = {ProfileDetailListTable.class, MarketDetailsListTable.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class CacheDatabase extends RoomDatabase {
    private static CacheDatabase instance;

    abstract CacheDao cacheDao();

    // Uses the application context, so the singleton never holds an activity.
    static synchronized CacheDatabase get(Context context) {
        if (instance == null) {
            // Writes are small and come from the main thread as well as from AsyncTask.
            instance = Room.databaseBuilder(context.getApplicationContext(), CacheDatabase.class, "zenlaren_cache.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
