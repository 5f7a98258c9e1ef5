/*
 * Shows chat messages in a RecyclerView with four row kinds: sent text, sent image, received text
 * and received image. getItemViewType maps each message's type string to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back by
 * the same number before filling in the time, username, text or image. Image rows pass their
 * position and ImageView to the shared click listener through keyed tags. Sent holders carry only
 * a time view, while received holders add a username view.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

public class MessagingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    View.OnClickListener onClickListener;

    /**
     * The empty list from this initializer is always replaced by the constructor argument.
     */
    private List<com.zenlaren.Models.Message> messages = new ArrayList<>();
    private Context context;

    public MessagingAdapter(List<com.zenlaren.Models.Message> messages, Context context, View.OnClickListener onClickListener) {
        this.messages = messages;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type numbers must match what getItemViewType returns: 1 and 2 are sent, 3 and 4
        // are received.
        if (viewType == 1) {
            // sent
            return new SentTextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sent_message_text, parent, false));
        } else if (viewType == 2) {
            // sent
            return new SentImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sent_message_img, parent, false));
        } else if (viewType == 3) {
            // receive
            return new ReceivedTextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_received_message_text, parent, false));
        } else if (viewType == 4) {
            // receive
            return new ReceivedImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_received_message_img, parent, false));
        }

        // Reached only for view types other than 1 to 4.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {

        // Recomputed here rather than read from the holder, so the cast below depends on the
        // message type not changing between create and bind.
        int type = getItemViewType(position);
        com.zenlaren.Models.Message message = messages.get(position);

        if (type == 1) {

            SentTextHolder holder = (SentTextHolder) mHolder;
            holder.tvTime.setText(message.getTime());
            String original = message.getContent();
            holder.tvMessageContent.setText(original);

        } else if (type == 2) {

            SentImageHolder holder = (SentImageHolder) mHolder;
            holder.tvTime.setText(message.getTime());
            // R.integer.type carries the position and R.integer.type2 carries the ImageView, so
            // the shared listener can read both from the tapped frame.
            holder.layout_dialog.setTag(R.integer.type, position);
            holder.layout_dialog.setTag(R.integer.type2, holder.imgMsg);
            holder.layout_dialog.setOnClickListener(onClickListener);
            // Content is used as the image source. The image is center-cropped and resized to
            // 800×800 pixels before it is shown, and Glide ties the request to the context's
            // lifecycle.
            Glide.with(context)
                    .load(message.getContent())
                    .centerCrop()
                    .override(800,800)
                    .into(holder.imgMsg);

        } else if (type == 3) {

            ReceivedTextHolder holder = (ReceivedTextHolder) mHolder;
            holder.tvTime.setText(message.getTime());
            String username = message.getUsername();
            String content = message.getContent();
            holder.tvUsername.setText(username);
            holder.tvMessageContent.setText(content);

        } else if (type == 4) {

            ReceivedImageHolder holder = (ReceivedImageHolder) mHolder;
            holder.tvTime.setText(message.getTime());
            holder.tvUsername.setText(message.getUsername());
            holder.layout_dialog.setTag(R.integer.type, position);
            holder.layout_dialog.setTag(R.integer.type2, holder.imgMsg);
            holder.layout_dialog.setOnClickListener(onClickListener);
            Glide.with(context)
                    .load(message.getContent())
                    .centerCrop()
                    .override(800,800)
                    .into(holder.imgMsg)
                    ;

        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {

        com.zenlaren.Models.Message message = messages.get(position);
        // The type string is compared exactly, so "1" through "4" are the only values that give a
        // custom view type.
        if (message.getType().equals("1")) {
            // If the current user is the sender of the message
            return 1;
        } else if (message.getType().equals("2")) {
            return 2;
        } else if (message.getType().equals("3")) {
            // If some other user sent the message
            return 3;
        } else if (message.getType().equals("4")) {
            // If some other user sent the message
            return 4;
        }

        // For any other type string this is the base default of 0.
        return super.getItemViewType(position);
    }


    /**
     * Sent and received holders share a base class per direction, so the time view, plus the
     * username for received rows, is looked up in one place.
     */
    class SentTextHolder extends SentMessageHolder {

        TextView tvMessageContent;

        public SentTextHolder(View itemView) {
            super(itemView);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
        }
    }

    class SentImageHolder extends SentMessageHolder {

        ImageView imgMsg;
        FrameLayout layout_dialog;

        public SentImageHolder(View itemView) {
            super(itemView);
            imgMsg = itemView.findViewById(R.id.img_msg);
            layout_dialog = itemView.findViewById(R.id.layout_dialog);
        }
    }

    class ReceivedTextHolder extends ReceivedMessageHolder {

        TextView tvMessageContent;

        public ReceivedTextHolder(View itemView) {
            super(itemView);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
        }
    }

    class ReceivedImageHolder extends ReceivedMessageHolder {

        ImageView imgMsg;
        FrameLayout layout_dialog;

        public ReceivedImageHolder(View itemView) {
            super(itemView);
            imgMsg = itemView.findViewById(R.id.img_msg);
            layout_dialog = itemView.findViewById(R.id.layout_dialog);

        }
    }

    /**
     * Received rows' layouts must provide both tv_username and tv_time ids.
     */
    class ReceivedMessageHolder extends RecyclerView.ViewHolder {

        TextView tvUsername, tvTime;

        public ReceivedMessageHolder(View itemView) {
                    super(itemView);
                    tvUsername = itemView.findViewById(R.id.tv_username);
                    tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    class SentMessageHolder extends RecyclerView.ViewHolder {

        TextView tvTime;

        public SentMessageHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
