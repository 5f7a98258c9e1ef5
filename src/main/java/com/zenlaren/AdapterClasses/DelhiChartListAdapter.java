/*
 * Shows one chart cell per DelhiChartDayListModel, with the result column on top and the digit
 * below. It is used as the inner adapter of one row in DelhiMainChartListAdapter, which supplies
 * the list and click listener.
 */
package com.zenlaren.AdapterClasses;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlaren.Models.DelhiChartDayListModel;
import com.zenlaren.R;

import java.util.ArrayList;
import java.util.List;

public class DelhiChartListAdapter extends RecyclerView.Adapter<DelhiChartListAdapter.Holder> {

    Context context;
    String bettingStatus;

    /**
     * The empty list set here is always replaced by the list passed to the constructor.
     */
    List<DelhiChartDayListModel> chartDayListModels = new ArrayList<>();
    CountDownTimer countDownTimer;

    int count = 30;

    View.OnClickListener onClickListener;
    Handler handler;
    DelhiChartDayListModel model;

    public static class Holder extends RecyclerView.ViewHolder {

        TextView txt_number;

        TextView txt_number_digit;

        public Holder(View view) {
            super(view);
            this.txt_number = (TextView) view.findViewById(R.id.txt_number);
            this.txt_number_digit = (TextView) view.findViewById(R.id.txt_number_digit);
        }
    }


    public DelhiChartListAdapter(Context context, List<DelhiChartDayListModel> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.chartDayListModels = list;
        this.onClickListener = onClickListener;
    }

    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.delhi_chart_number_list_raw, viewGroup, false));
    }

    public void onBindViewHolder(Holder holder, int i) {
        // model is a shared field that ends up holding whichever item was bound last; only the
        // current call uses it.
        this.model = this.chartDayListModels.get(i);
        holder.txt_number.setText(this.model.getResultColumn());
        holder.txt_number_digit.setText(this.model.getDigit());
    }

    public int getItemCount() {
        return this.chartDayListModels.size();
    }
}
