/*
 * Unlike the other models, this holds live Android views rather than data, so an instance must not
 * outlive the screen whose views it references.
 */
package com.zenlaren.Models;

import android.widget.EditText;
import android.widget.TextView;

/**
 * One row of the jantari board: its number label and its amount field.
 */
public class JantariViewmodel {
    private final TextView listCounting;
    private final EditText jan_enumber;

    public JantariViewmodel(TextView listCounting, EditText jan_enumber) {
        this.listCounting = listCounting;
        this.jan_enumber = jan_enumber;
    }

    public TextView getListCounting() { return listCounting; }
    public EditText getJan_enumber() { return jan_enumber; }
}
