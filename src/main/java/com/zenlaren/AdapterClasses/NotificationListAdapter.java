/*
 * Shows notifications in a RecyclerView, using a spinner row for any entry titled "load" and a
 * text row for the rest. getItemViewType picks the row kind from the title, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills only text rows with title, content,
 * time and an unread dot. setData swaps the whole list and redraws it, and the one click listener
 * given to the constructor goes on every text row.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.NotificationListModel;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_DATA = 0;
    public static final int VIEW_TYPE_PROGRESS = 1;
    /**
     * One listener serves all text rows; no tag is set here, so it receives only the clicked row
     * view.
     */
    private final View.OnClickListener onItemClickListener;
    String amount;
    Context context;
    List<NotificationListModel> list = new ArrayList<>();

    public NotificationListAdapter(Context context, View.OnClickListener onItemClickListener) {
        this.context = context;
        this.list = new ArrayList<>();
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_raw, parent, false);
            return new Holder(view, onItemClickListener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_raw, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Progress rows need no binding, since their layout only holds a spinner.
        if (holder instanceof Holder) {
            ((Holder) holder).notificationtitle.setText(list.get(position).getTitle());
            ((Holder) holder).notificationcontent.setText(list.get(position).getCotent());
            ((Holder) holder).notificationdate.setText(list.get(position).getCreated_time());

            // The dot may be absent from the layout, hence the null check.
            View dot = ((Holder) holder).unreadIndicator;
            if (dot != null) {
                String seen = list.get(position).getSeen_status();
                // "1" or "read", in any case, counts as read; null or any other value keeps the
                // dot showing. INVISIBLE rather than GONE keeps row spacing the same either way.
                boolean isRead = "1".equalsIgnoreCase(seen) || "read".equalsIgnoreCase(seen);
                dot.setVisibility(isRead ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A null list becomes an empty one so getItemCount never fails; otherwise the given list is
     * kept by reference, not copied.
     */
    public void setData(List<NotificationListModel> newList) {
        if (newList == null) {
            list = new ArrayList<>();
        } else {
            list = newList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a title of exactly "load" marks a loading row; the match is case-sensitive, so
        // "Load" shows as a normal notification.
        if ("load".equals(list.get(position).getTitle())) {
            return VIEW_TYPE_PROGRESS;
        } else {
            return VIEW_TYPE_DATA;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView notificationtitle, notificationcontent, notificationdate;
        ImageView userProfile;
        View unreadIndicator;

        public Holder(@NonNull View itemView, View.OnClickListener onItemClickListener) {
            super(itemView);

            notificationtitle = itemView.findViewById(R.id.notificationtitle);
            notificationcontent = itemView.findViewById(R.id.notificationcontent);
            notificationdate = itemView.findViewById(R.id.notificationdate);
            userProfile = itemView.findViewById(R.id.userProfile);
            unreadIndicator = itemView.findViewById(R.id.unread_indicator);

            if (onItemClickListener != null) {
                itemView.setOnClickListener(onItemClickListener);
            }
        }
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress);
        }
    }
}
