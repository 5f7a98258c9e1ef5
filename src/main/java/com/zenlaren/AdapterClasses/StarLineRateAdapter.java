/*
 * Feeds Star Line rates into GameRateAdapter's binding and swaps only the row layout.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenlaren.Models.GameRateModel;
import com.zenlaren.Models.StarLineRateModel;
import com.zenlaren.R;

import java.util.Collections;
import java.util.List;

/**
 * Star Line game rates, one row per game: its name and "10 - amount", as the main game rates show.
 */
public class StarLineRateAdapter extends GameRateAdapter {

    public StarLineRateAdapter(Context context, List<StarLineRateModel> list) {
        // unmodifiableList accepts a list of a subtype and returns a read-only view typed as
        // GameRateModel without copying, so later changes to the caller's list still show.
        super(Collections.<GameRateModel>unmodifiableList(list), context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.star_line_rate_row, parent, false));
    }
}
