/*
 * Lists game sessions as rows showing open time, close time and an active-status text, and
 * forwards taps on a row to a click listener given by the caller. Each bind tags the row's layout
 * with its position, so that one shared listener can read the tag to learn which entry was tapped.
 * The list passed to the constructor replaces the empty list the field starts with and is kept as
 * is.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.RouttetGameModel;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouttetGameAdapter extends RecyclerView.Adapter<RouttetGameAdapter.Holder> {

    /**
     * Scratch reference to the game being bound, replaced on every bind.
     */
    RouttetGameModel model;
   List<RouttetGameModel> list=new ArrayList<>();
   Context context;
   String  open_time,close_time,activeStatus;
   Date time24=null;
    View.OnClickListener onClickListener;

    public RouttetGameAdapter(Context context, List<RouttetGameModel> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener=onClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.routtet_list_row,parent,false);
        Holder holder=new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        model=list.get(position);

        if(list!=null) {

            holder.openTime.setText(model.getGameOpenTime());
            holder.closeTime.setText(model.getGameCloseTime());
            // The status is also stored in an adapter-wide field, so that field holds the value of
            // the most recently bound row, not of any fixed position.
            activeStatus =model.getGameActiveStatus();
            holder.activeStatus.setText(model.getGameActiveStatus());
        }
      else if(activeStatus.equalsIgnoreCase("active")||activeStatus.equalsIgnoreCase("Active"))
        {
            Toast.makeText(context, "routtet game open", Toast.LENGTH_SHORT).show();

        }
       else if(activeStatus.equalsIgnoreCase("close")||activeStatus.equalsIgnoreCase("Close"))
        {
            Toast.makeText(context, "routtet game close", Toast.LENGTH_SHORT).show();

        }
        else if(activeStatus.equalsIgnoreCase("removed")||activeStatus.equalsIgnoreCase("Removed"))
        {
            Toast.makeText( context, "routtet game removed", Toast.LENGTH_SHORT).show();
        }
        // Listener and tag are set again on every bind, so a recycled row reports the position it
        // now shows rather than the one it was first bound to.
        holder.layout.setOnClickListener(onClickListener);
        holder.layout.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static holder that looks up the three TextViews and the clickable top layout once per
     * inflated row.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        TextView openTime,closeTime,activeStatus;
        RelativeLayout layout;
        public Holder(View itemView) {
            super(itemView);
            openTime = itemView.findViewById(R.id.openTime);
            closeTime = itemView.findViewById(R.id.closeTime);
            activeStatus=itemView.findViewById(R.id.activeStatus);
            layout=itemView.findViewById(R.id.routtetTopLayout);
        }


    }
}
