/*
 * Binds market rows into a RecyclerView, each showing the market name, formatted open and close
 * times, a winning number and a status pill. The pill's text, colors, play-button background and
 * rotation follow the market's active status. Every clickable view in a row reports to the single
 * listener passed in, which tells rows apart by the position stored in each view's tag. A member
 * status of "pending" hides the timing, graph, play and timer views instead. Each holder also owns
 * a countdown timer that is built on its first bind and cancelled in onViewRecycled. Per-bind
 * values such as the current model and status strings live in adapter fields and are overwritten
 * on every bind.
 */
package com.zenlaren.AdapterClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.MarketListModel;
import com.zenlaren.R;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MarketListAdapter extends RecyclerView.Adapter<MarketListAdapter.Holder> {
    public Context context;
    /**
     * Read by position on every bind and sized by getItemCount; setData replaces this reference
     * with the new list as given.
     */
    List<MarketListModel> marketList;
    /**
     * Shared by the graph icon, chart container, play button and card of every row; the listener
     * identifies the row through the tags set in onBindViewHolder.
     */
    View.OnClickListener onClickListener;
    /**
     * Compared case-insensitively with "pending" on every bind, so it must be non-null.
     */
    String memberStatus;
    int count = 30;
    /**
     * Scratch field holding the model of the row most recently bound; a holder's countdown reads
     * its duration from it when that timer is first built.
     */
    MarketListModel model;
    /**
     * Scratch copy of the bound row's active status, read by the status branches in
     * onBindViewHolder; it must be non-null there because equalsIgnoreCase is called on it.
     */
    String bettingStatus;
    String market_type_string;
    Handler handler;
    CountDownTimer countDownTimer;
    /**
     * Written only by setAnimation; it starts at -1, below any valid adapter position.
     */
    private int lastPosition = -1;


    /**
     * Stores every argument as given; the list must be non-null before RecyclerView first calls
     * getItemCount.
     */
    public MarketListAdapter(Context context, List<MarketListModel> marketList, View.OnClickListener onClickListener, String memberStatus) {
        this.context = context;
        this.marketList = marketList;
        this.onClickListener = onClickListener;
        this.memberStatus = memberStatus;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; all view lookups
        // then happen once, in the Holder constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_list_raw, parent, false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Stored in the adapter field, so it always refers to the row being bound right now; the
        // timer, listeners and status checks below all read it.
        model = marketList.get(position);

        // A holder builds its countdown on its first bind and keeps it while it shows that row.
        // onViewRecycled cancels it, so the next bind builds one for the new row.
        if (holder.counttimer == null) {
            // getDuration() is taken as minutes: for example, 90 becomes 5,400,000 ms, ticking
            // every 1,000 ms.
            long millisecondsDuration = TimeUnit.MINUTES.toMillis(model.getDuration());
            holder.counttimer = new CountDownTimer(millisecondsDuration, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time into hours, minutes within the hour and seconds
                    // within the minute. At 5,399,000 ms left that is 1 h, 89 % 60 = 29 min and
                    // 5,399 − 89·60 = 59 s, giving "01 : 29 : 59". Locale.ENGLISH keeps the digits
                    // the same whatever the device locale.
                    String sDuration = String.format(Locale.ENGLISH, "%02d : %02d : %02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                    // Writes into this holder's own timer view, so the text keeps changing for
                    // whichever row the holder shows until the timer is cancelled.
                    holder.timer.setText(sDuration);
                }

                // Nothing happens at the end, so the view keeps whatever the last tick wrote.
                public void onFinish() {
                }
            }.start();
        }
        if (marketList != null) {
            // Must be non-null, since it is compared with "delhi" just below.
            market_type_string = model.getMarket_type();
            holder.marketName.setText(model.getMarketName());
            holder.marketWinningNumber.setText(model.getMarketTodayOpenNumber());
            holder.marketOpenTime.setText(formatTime(model.getMarketOpenTime()));
            holder.marketCloseTime.setText(formatTime(model.getMarketCloseTime()));
            bettingStatus = model.getMarketActiveStatus();

            // Set before the pending check, so pending rows also carry the listener and position
            // tag even though their graph icon is hidden.
            holder.img_graph.setOnClickListener(onClickListener);
            holder.img_graph.setTag(position);

            // Delhi markets, matched case-insensitively, take their number from getDelhiNumber;
            // all others reuse the today-open number already written above.
            String winningNumber = (market_type_string.equalsIgnoreCase("delhi") ? model.getDelhiNumber() : model.getMarketTodayOpenNumber());
            if (winningNumber != null && !winningNumber.isEmpty()) {
                // Pads each hyphen with spaces, so "123-45" becomes "123 - 45". A null or empty
                // number clears the text so that a recycled row shows no old value.
                winningNumber = winningNumber.replace("-", " - ");
                holder.marketWinningNumber.setText(winningNumber);
            } else {
                holder.marketWinningNumber.setText("");
            }

            // Pending members get a reduced row where only the name and winning number stay
            // visible. clearAnimation stops any rotation that an earlier bind started on this
            // holder's play button.
            if (memberStatus.equalsIgnoreCase("pending")) {

                holder.layout_relative.setVisibility(View.GONE);
                holder.marketOpenTime.setVisibility(View.GONE);
                holder.marketCloseTime.setVisibility(View.GONE);
                holder.img_graph.setVisibility(View.GONE);
                holder.img_play.setVisibility(View.GONE);
                holder.img_play.clearAnimation();
                holder.timer.setVisibility(View.GONE);
                holder.marketName.setText(model.getMarketName());
            } else {

                holder.marketName.setText(model.getMarketName());
                holder.marketOpenTime.setText(formatTime(model.getMarketOpenTime()));
                holder.marketCloseTime.setText(formatTime(model.getMarketCloseTime()));
                bettingStatus = model.getMarketActiveStatus();
                market_type_string = model.getMarket_type();

                // Always set up the chart icon click listener
                holder.chartIconContainer.setOnClickListener(onClickListener);
                // The chart container and the graph icon carry the same position tag, so the
                // shared listener can treat a tap on either one the same way.
                holder.chartIconContainer.setTag(position);
                holder.img_graph.setOnClickListener(onClickListener);
                holder.img_graph.setTag(position);
                holder.img_graph.setVisibility(View.VISIBLE);

                holder.img_play.setOnClickListener(onClickListener);
                holder.img_play.setTag(position);
                // This keyed tag gives the listener the row's card view, alongside the position
                // kept in the plain tag.
                holder.img_play.setTag(
                        R.integer.game_list_recycler_position, holder.game_list_linear_layout);
                holder.img_play.setVisibility(View.VISIBLE);
                // Hidden for every non-pending row as well, while its countdown keeps updating the
                // hidden text.
                holder.timer.setVisibility(View.GONE);
                // Only delhi markets force the status pill visible here; other types keep whatever
                // visibility the layout or an earlier bind gave it.
                if (market_type_string.equalsIgnoreCase("delhi")) {

                    holder.marketBettingStatus.setVisibility(View.VISIBLE);
                }

                // Matched case-insensitively, so any casing of "active" takes this branch.
                if (bettingStatus.equalsIgnoreCase("Active") || bettingStatus.equalsIgnoreCase("active")) {
                    // The running text and white color set here are replaced further down this
                    // branch by the running label in green.
                    holder.marketBettingStatusText.setText(holder.itemView.getContext().getString(R.string.status_running));
                    holder.marketBettingStatusText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.marketBettingStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.market_running_modern));
                    holder.marketBettingStatusDot.setBackground(ContextCompat.getDrawable(context, R.drawable.status_dot_running));
                    
                    // Horizontal orientation, aligned to the end and centered vertically
                    holder.layout_relative.setOrientation(LinearLayout.HORIZONTAL);
                    // END with CENTER_VERTICAL puts the betting status and timing views on one
                    // line at the trailing edge; the two closed branches set the same value.
                    holder.layout_relative.setGravity(android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL);
                    
                    // Show timing separator
                    if (holder.timingSeparator != null) {
                        holder.timingSeparator.setVisibility(View.VISIBLE);
                    }
                    // Asks for a new layout pass so the orientation and gravity changes made above
                    // take effect.
                    holder.layout_relative.requestLayout();
                    holder.img_play.setVisibility(View.VISIBLE);
                    holder.img_play.setBackground(ContextCompat.getDrawable(context, R.drawable.green_circle_play_icon));
                    // The icon is a child of img_play and is looked up on every bind; it is
                    // null-checked because findViewById returns null when the layout has no such
                    // id.
                    ImageView playIcon = holder.img_play.findViewById(R.id.play_icon_image);
                    if (playIcon != null) {
                        playIcon.setVisibility(View.VISIBLE);
                        playIcon.setImageResource(R.drawable.ic_play_white);
                    }
                    holder.starLinestop.setVisibility(View.GONE);
                    holder.marketBettingStatusText.setText(holder.itemView.getContext().getString(R.string.status_label_running));
                    holder.marketBettingStatusText.setTextColor(ContextCompat.getColor(context, R.color.green));
                    holder.marketBettingStatusText.setVisibility(View.VISIBLE);
                    // Started on every bind of an active row. The closed branches call
                    // clearAnimation so that a recycled holder now showing a closed market stops
                    // rotating.
                    android.view.animation.Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.icon_rotate);
                    holder.img_play.startAnimation(animation);
                } else if (bettingStatus.equalsIgnoreCase("Close") || bettingStatus.equalsIgnoreCase("close")) {
                    // Game is CLOSED - bordered status pill and red pause icon
                    holder.marketBettingStatusText.setText(holder.itemView.getContext().getString(R.string.status_closed));
                    // Use bordered background for closed status
                    holder.marketBettingStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.status_pill_white_bordered));
                    // The red text here is set again with the same color further down, together
                    // with the closed label that replaces this text.
                    holder.marketBettingStatusText.setTextColor(ContextCompat.getColor(context, R.color.red));
                    // Red dot for closed status
                    holder.marketBettingStatusDot.setBackground(ContextCompat.getDrawable(context, R.drawable.status_dot_red));
                    
                    // Horizontal orientation, aligned to the end and centered vertically
                    holder.layout_relative.setOrientation(LinearLayout.HORIZONTAL);
                    holder.layout_relative.setGravity(android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL);
                    
                    // Show timing separator
                    if (holder.timingSeparator != null) {
                        holder.timingSeparator.setVisibility(View.VISIBLE);
                    }
                    holder.layout_relative.requestLayout();
                    holder.img_play.setVisibility(View.VISIBLE);
                    // Closed markets swap the green play background for the red pause one, while
                    // the inner icon image stays the same.
                    holder.img_play.setBackground(ContextCompat.getDrawable(context, R.drawable.red_circle_pause_icon));
                    ImageView playIcon = holder.img_play.findViewById(R.id.play_icon_image);
                    if (playIcon != null) {
                        playIcon.setVisibility(View.VISIBLE);
                        playIcon.setImageResource(R.drawable.ic_play_white);
                    }
                    holder.starLinestop.setVisibility(View.GONE);
                    holder.marketBettingStatusText.setText(holder.itemView.getContext().getString(R.string.status_label_closed));
                    holder.marketBettingStatusText.setTextColor(ContextCompat.getColor(context, R.color.red));
                    holder.marketBettingStatusText.setVisibility(View.VISIBLE);
                    holder.img_play.clearAnimation();
                } else if (bettingStatus.equalsIgnoreCase("Removed") || bettingStatus.equalsIgnoreCase("betting")) {
                    // Game is CLOSED (Removed/Betting status means closed) - same as Close case
                    holder.marketBettingStatusText.setText(holder.itemView.getContext().getString(R.string.status_closed));
                    // Use bordered background for closed status
                    holder.marketBettingStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.status_pill_white_bordered));
                    holder.marketBettingStatusText.setTextColor(ContextCompat.getColor(context, R.color.red));
                    // Red dot for closed status
                    holder.marketBettingStatusDot.setBackground(ContextCompat.getDrawable(context, R.drawable.status_dot_red));
                    
                    // Horizontal orientation, aligned to the end and centered vertically
                    holder.layout_relative.setOrientation(LinearLayout.HORIZONTAL);
                    holder.layout_relative.setGravity(android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL);
                    
                    // Show timing separator
                    if (holder.timingSeparator != null) {
                        holder.timingSeparator.setVisibility(View.VISIBLE);
                    }
                    holder.layout_relative.requestLayout();
                    holder.img_play.setVisibility(View.VISIBLE);
                    holder.img_play.setBackground(ContextCompat.getDrawable(context, R.drawable.red_circle_pause_icon));
                    ImageView playIcon = holder.img_play.findViewById(R.id.play_icon_image);
                    if (playIcon != null) {
                        playIcon.setVisibility(View.VISIBLE);
                        playIcon.setImageResource(R.drawable.ic_play_white);
                    }
                    holder.starLinestop.setVisibility(View.GONE);
                    holder.marketBettingStatusText.setText(holder.itemView.getContext().getString(R.string.status_label_closed));
                    holder.marketBettingStatusText.setTextColor(ContextCompat.getColor(context, R.color.red));
                    holder.marketBettingStatusText.setVisibility(View.VISIBLE);
                    holder.img_play.clearAnimation();
                }

                // The whole card shares the listener, with the same plain position tag and keyed
                // self-reference as the play button.
                holder.game_list_linear_layout.setOnClickListener(onClickListener);
                holder.game_list_linear_layout.setTag(position);
                holder.game_list_linear_layout.setTag(R.integer.game_list_recycler_position, holder.game_list_linear_layout);
            }
        }

    }

    /**
     * Loads the shake animation, makes it repeat without end and starts it on the given view, then
     * records the position in lastPosition. The animation runs until clearAnimation is called on
     * that view.
     */
    private void setAnimation(View viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake_text);
        animation.setRepeatCount(Animation.INFINITE);
        viewToAnimate.startAnimation(animation);
        lastPosition = position;
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder) {
        // The countdown of the row the holder showed stops with it.
        if (holder.counttimer != null) {
            holder.counttimer.cancel();
            holder.counttimer = null;
        }
    }

    /**
     * Keeps the given list reference and rebinds every row. The holders are recycled, which cancels
     * their countdowns, and each rebind starts a new one.
     */
    public void setData(List<MarketListModel> marketListModels) {
        this.marketList = marketListModels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the current list; setData followed by notifyDataSetChanged
        // is how a new size reaches RecyclerView.
        return marketList.size();
    }

    /**
     * Caches the row's child views once per holder, so each bind only sets values on them;
     * layoutStatusBack is never assigned here.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        TextView marketName, marketWinningNumber, marketOpenTime, marketCloseTime, marketBettingStatusText;
        LinearLayout marketBettingStatus;
        View marketBettingStatusDot;
        TextView timer;
        TextView timingSeparator;
        RelativeLayout img_play, img_graph;
        CardView game_list_linear_layout;
        LinearLayout layout_relative;
        LinearLayout chartIconContainer;
        LinearLayout starLinestop;
        RelativeLayout layoutStatusBack;

        /**
         * Null until the first bind, then kept until the holder is recycled.
         */
        CountDownTimer counttimer;


        /**
         * Each lookup returns null if game_list_raw lacks that id, and onBindViewHolder
         * null-checks only timingSeparator and the play icon.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            marketName = itemView.findViewById(R.id.market_name);
            marketWinningNumber = itemView.findViewById(R.id.market_winning_number);
            marketOpenTime = itemView.findViewById(R.id.market_open_time);
            marketCloseTime = itemView.findViewById(R.id.market_close_time);
            marketBettingStatus = itemView.findViewById(R.id.market_betting_status_title);
            marketBettingStatusText = itemView.findViewById(R.id.status_text);
            marketBettingStatusDot = itemView.findViewById(R.id.status_dot);
            game_list_linear_layout = itemView.findViewById(R.id.game_list_linear_layout);
            img_graph = itemView.findViewById(R.id.img_graph);
            timer = itemView.findViewById(R.id.timer);
            img_play = itemView.findViewById(R.id.img_play);
            layout_relative = itemView.findViewById(R.id.layoutBetting);
            timingSeparator = itemView.findViewById(R.id.timing_separator);
            chartIconContainer = itemView.findViewById(R.id.chart_icon_container);
            starLinestop = itemView.findViewById(R.id.starLinestop);

        }


    }

    /**
     * Returns a null or empty input unchanged. Otherwise it lowercases the whole string and
     * upper-cases the first meridiem marker it finds, so "10:30 am" and "10:30 Am" both become
     * "10:30 AM".
     */
    private String formatTime(String time) {
        if (time == null || time.isEmpty()) {
            return time;
        }
        // Replace am/pm with AM/PM
        if (time.toLowerCase().contains("am")) {
            // The lowercasing also applies to any other letters in the string, and am is tested
            // before pm.
            return time.toLowerCase().replace("am", "AM");
        } else if (time.toLowerCase().contains("pm")) {
            return time.toLowerCase().replace("pm", "PM");
        }
        return time;
    }
}
