/*
 * A Room row holding one whole profile list; Room can store the list field only through a type
 * converter the database registers.
 */
package com.zenlaren.RoomDatabase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlaren.Models.ProfileDetailsModal;

import java.util.List;

/**
 * The cached member profile, as the server last sent it.
 */
@Entity
public class ProfileDetailListTable {
    /**
     * Left 0 by the constructor, so Room assigns a new id on each insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    private final List<ProfileDetailsModal> profileDetailsModals;

    public ProfileDetailListTable(List<ProfileDetailsModal> profileDetailsModals) {
        this.profileDetailsModals = profileDetailsModals;
    }

    public List<ProfileDetailsModal> getProfileDetailsModals() { return profileDetailsModals; }
}
