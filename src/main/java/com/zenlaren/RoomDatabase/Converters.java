/*
 * Room calls these pairs when it writes and reads the cached lists. Gson maps by Java field name,
 * so renaming a model field changes the stored JSON key, and rows already stored lose that value.
 * The TypeToken keeps the element type, which a plain List.class would lose to erasure.
 */
package com.zenlaren.RoomDatabase;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlaren.Models.MarketListModel;
import com.zenlaren.Models.ProfileDetailsModal;

import java.util.List;

/**
 * Stores the cached model lists as Gson JSON text.
 */
public class Converters {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromProfiles(List<ProfileDetailsModal> list) { return GSON.toJson(list); }

    @TypeConverter
    public static List<ProfileDetailsModal> toProfiles(String json) {
        return GSON.fromJson(json, new TypeToken<List<ProfileDetailsModal>>() { }.getType());
    }

    @TypeConverter
    public static String fromMarkets(List<MarketListModel> list) { return GSON.toJson(list); }

    @TypeConverter
    public static List<MarketListModel> toMarkets(String json) {
        return GSON.fromJson(json, new TypeToken<List<MarketListModel>>() { }.getType());
    }
}
