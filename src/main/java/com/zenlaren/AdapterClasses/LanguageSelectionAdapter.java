/*
 * Shows a single-choice list of languages, each with name, code and flag. A check icon marks the
 * selected row and a radio indicator marks the others. The selection lives in selectedPosition. A
 * row click moves it, refreshes the old and new rows, and reports the chosen language code to the
 * listener. setSelectedPosition moves it from code without calling the listener.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.R;

import java.util.List;

public class LanguageSelectionAdapter extends RecyclerView.Adapter<LanguageSelectionAdapter.LanguageViewHolder> {

    private Context context;
    private List<LanguageItem> languageList;
    /**
     * -1 equals RecyclerView.NO_POSITION, so the other methods treat it as no selection.
     */
    private int selectedPosition = -1; // No selection by default
    private OnLanguageSelectedListener listener;

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(int position, String languageCode);
    }

    public LanguageSelectionAdapter(Context context, List<LanguageItem> languageList, 
                                   OnLanguageSelectedListener listener) {
        this.context = context;
        this.languageList = languageList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language_selection, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        LanguageItem item = languageList.get(position);
        
        holder.tvLanguageName.setText(item.getLanguageName());
        holder.tvLanguageCode.setText(item.getLanguageCode());
        holder.ivLanguageFlag.setImageResource(item.getFlagResource());
        
        // Show checkmark for selected language, radio indicator for unselected
        boolean isSelected = (selectedPosition == position);
        holder.ivCheck.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        holder.radioIndicator.setVisibility(isSelected ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time. NO_POSITION or an index outside the list ignores
            // the click.
            int clickedPosition = holder.getAdapterPosition();
            if (clickedPosition == RecyclerView.NO_POSITION || 
                clickedPosition >= languageList.size() ||
                clickedPosition < 0) {
                return;
            }
            
            // The old index is kept so both rows can be rebound. For example, with 2 selected, a
            // click on 5 refreshes rows 2 and 5, so row 2 loses its check and row 5 gains it.
            // Clicking the selected row refreshes it and calls the listener again.
            int previousSelected = selectedPosition;
            selectedPosition = clickedPosition;
            
            // Update previous selection safely
            if (previousSelected != RecyclerView.NO_POSITION && 
                previousSelected >= 0 && 
                previousSelected < languageList.size()) {
                notifyItemChanged(previousSelected);
            }
            
            // Update current selection safely
            if (selectedPosition >= 0 && selectedPosition < languageList.size()) {
                notifyItemChanged(selectedPosition);
            }
            
            if (listener != null) {
                LanguageItem selectedLanguage = languageList.get(clickedPosition);
                listener.onLanguageSelected(clickedPosition, selectedLanguage.getLanguageCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so no bind is asked for.
        return languageList != null ? languageList.size() : 0;
    }

    /**
     * Unlike a click, this does not call the listener. Passing -1 clears the selection and
     * refreshes only the row that was selected before.
     */
    public void setSelectedPosition(int position) {
        int previousSelected = selectedPosition;
        selectedPosition = position;
        if (previousSelected != RecyclerView.NO_POSITION) {
            notifyItemChanged(previousSelected);
        }
        if (selectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedPosition);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLanguageFlag;
        TextView tvLanguageName;
        TextView tvLanguageCode;
        ImageView ivCheck;
        View radioIndicator;

        LanguageViewHolder(View itemView) {
            super(itemView);
            ivLanguageFlag = itemView.findViewById(R.id.iv_language_flag);
            tvLanguageName = itemView.findViewById(R.id.tv_language_name);
            tvLanguageCode = itemView.findViewById(R.id.tv_language_code);
            ivCheck = itemView.findViewById(R.id.iv_check);
            radioIndicator = itemView.findViewById(R.id.radio_indicator);
        }
    }

    // Language Item class
    public static class LanguageItem {
        private String languageName;
        private String languageCode;
        private int flagResource;

        public LanguageItem(String languageName, String languageCode, int flagResource) {
            this.languageName = languageName;
            this.languageCode = languageCode;
            this.flagResource = flagResource;
        }

        public String getLanguageName() {
            return languageName;
        }

        public String getLanguageCode() {
            return languageCode;
        }

        public int getFlagResource() {
            return flagResource;
        }
    }
}
