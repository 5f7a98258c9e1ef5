package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.JantariViewmodel;
import com.zenlaren.R;
import com.zenlaren.TabFragments.JantariFragment;

import java.util.List;

/**
 * One numbered input row per string in list. Each row holder registers its label and field in the
 * static JantariFragment.jantariViewmodels.
 */
public class JantariAdapter extends RecyclerView.Adapter<JantariAdapter.Holder> {

    Context context;

    List<String> list;

    View.OnClickListener onClickListener;

    TextWatcher textWatcher;

    static class Holder extends RecyclerView.ViewHolder {

        TextView listCounting;

        EditText jan_enumber;

        public Holder(View view) {
            super(view);
            this.listCounting = (TextView) view.findViewById(R.id.listCounting);
            this.jan_enumber = (EditText) view.findViewById(R.id.jan_enumber);
        }
    }

    public JantariAdapter(Context context, List<String> list, TextWatcher textWatcher) {
        this.context = context;
        this.list = list;
        this.textWatcher = textWatcher;
        // The shared static list is emptied on construction, so it holds only rows bound by this
        // adapter.
        JantariFragment.jantariViewmodels.clear();
    }

    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Holder holder = new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jantari_counting_row, viewGroup, false));
        // The same watcher serves every row, so its callbacks cannot tell which field changed.
        holder.jan_enumber.addTextChangedListener(this.textWatcher);
        // One entry per holder, added when it is made, so a rebound holder keeps its single entry
        // and watcher.
        JantariFragment.jantariViewmodels.add(new JantariViewmodel(holder.listCounting, holder.jan_enumber));
        return holder;
    }

    public void onBindViewHolder(Holder holder, int i) {
        holder.listCounting.setText(String.valueOf(this.list.get(i)));
    }

    public int getItemCount() {
        return this.list.size();
    }
}
