/*
 * Shows StarLine markets as cards with name, winning number, opening time and a running or closed
 * status, and sends taps on three parts of each card to one click listener given by the caller.
 * For each row, onBindViewHolder formats the number and time for display, picks status text,
 * colour, icon and a rotate animation from the active status, and tags the card, icon and play
 * area with the row's position so the listener can tell which market was tapped.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.StarLineMarketModel;
import com.zenlaren.R;

import java.util.List;

public class StarLineMarketAdapter extends RecyclerView.Adapter<StarLineMarketAdapter.Holder> {
    /**
     * Scratch fields for the row being bound; each bind overwrites them, so they carry no meaning
     * between rows.
     */
    StarLineMarketModel model;
    Context context;
    String activeStatus;
    List<StarLineMarketModel> list;
    View.OnClickListener onClickListener;
    public StarLineMarketAdapter(Context context, List<StarLineMarketModel> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.star_line_market_row,parent,false);
        Holder holder=new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        model=list.get(position);
        if(list!=null)
        {
            holder.txt_marketname.setText(model.getMarket_name());
            
            // Format winning number with spaces (replace hyphen with ' - ')
            String winningNumber = model.getWinningNumberStarLine();
            if(winningNumber != null && !winningNumber.isEmpty()) {
                // Replace hyphen with ' - ' for better display
                winningNumber = winningNumber.replace("-", " - ");
                holder.starLineWinningNumber.setText(winningNumber);
            } else {
                holder.starLineWinningNumber.setText("");
            }
            
            // Set opening time with AM/PM format
            String marketTime = model.getMarket_time();
            if(marketTime != null && !marketTime.isEmpty()) {
                // Format time to ensure AM/PM is uppercase
                holder.marketTimeStarline.setText(formatTime(marketTime));
            } else {
                holder.marketTimeStarline.setText("");
            }
            
            activeStatus=model.getActive_status();
            // The play area is shown and the stop area hidden on every bind, whatever the status.
            holder.playstarline.setVisibility(View.VISIBLE);
            holder.starLinestop.setVisibility(View.GONE);

            // active gets the running label in green and a rotating play icon; close gets the
            // closed label in red, the pause icon, and clearAnimation so a recycled card stops
            // spinning.
            if(activeStatus.equalsIgnoreCase("active")||activeStatus.equalsIgnoreCase("Active")){

                holder.statusTextPlay.setText(context.getString(R.string.status_label_running));
                holder.statusTextPlay.setTextColor(context.getResources().getColor(R.color.green));
                holder.imgPlayStarline.setBackground(ContextCompat.getDrawable(context,R.drawable.green_circle_play_icon));
                Animation rotate = AnimationUtils.loadAnimation(context, R.anim.icon_rotate);
                holder.imgPlayStarline.startAnimation(rotate);


            }
            else if(activeStatus.equalsIgnoreCase("close")|| activeStatus.equalsIgnoreCase("Close")) {

                holder.statusTextPlay.setText(context.getString(R.string.status_label_closed));
                holder.statusTextPlay.setTextColor(context.getResources().getColor(R.color.red));
                holder.imgPlayStarline.setBackground(ContextCompat.getDrawable(context,R.drawable.red_circle_pause_icon));
                holder.imgPlayStarline.clearAnimation();



            }

        }
        // Listeners and tags are set on every bind, so each of the three views reports the
        // position of the row it shows now.
        holder.layout.setOnClickListener(onClickListener);
        holder.layout.setTag(position);
        holder.imgPlayStarline.setOnClickListener(onClickListener);
        holder.imgPlayStarline.setTag(position);
        holder.playstarline.setOnClickListener(onClickListener);
        holder.playstarline.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views found once at inflation, so binding reads these fields instead of searching
     * the card each time.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView starLineWinningNumber, timerRouletteMarket, statusTextPlay, txt_marketname, marketTimeStarline;
        LinearLayout playstarline,starLinestop;
        CardView layout;
        RelativeLayout imgPlayStarline, layoutStatusBack;
        CountDownTimer counttimer;

        public Holder(View itemView) {
            super(itemView);
            starLineWinningNumber = itemView.findViewById(R.id.starLineWinningNumber);
            timerRouletteMarket = itemView.findViewById(R.id.timerRouletteMarket);
            layout = itemView.findViewById(R.id.startLineTopLayout);
            playstarline = itemView.findViewById(R.id.playstarline);
            starLinestop = itemView.findViewById(R.id.starLinestop);
            statusTextPlay = itemView.findViewById(R.id.status_text_play);
            imgPlayStarline = itemView.findViewById(R.id.img_play_starline);
            txt_marketname = itemView.findViewById(R.id.txt_marketname);
            marketTimeStarline = itemView.findViewById(R.id.market_time_starline);
        }


    }
    
    /**
     * Lowercases the whole string and then uppercases the first marker found, checking am before
     * pm: 10:30 am and 10:30 Am both give 10:30 AM, and 7:00 Pm gives 7:00 PM. A string with
     * neither marker comes back unchanged in its original case, and null or empty input is
     * returned as is.
     */
    private String formatTime(String time) {
        if (time == null || time.isEmpty()) {
            return time;
        }
        
        // Lowercase the time and convert am/pm to uppercase
        if (time.toLowerCase().contains("am")) {
            return time.toLowerCase().replace("am", "AM");
        } else if (time.toLowerCase().contains("pm")) {
            return time.toLowerCase().replace("pm", "PM");
        }
        
        return time;
    }
}
