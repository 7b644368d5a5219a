/*
 * Shows LoanOnGoing items in a RecyclerView, one inflated row per item. Tapping a row opens
 * LoanDetailsActivity with that loan and showPact set to true. While setLoading(true) is in
 * effect, a loading label appears inside the last row. The list is kept by reference, so callers
 * that change it must notify the adapter themselves.
 */
package com.normeto.app.client.user.loan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normeto.app.R;
import com.normeto.app.client.model.LoanOnGoing;
import com.normeto.app.myview.IconTextProgress2;

import java.util.List;

public class LoanOnGoingAdapter extends RecyclerView.Adapter<LoanOnGoingAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in; it is not copied.
     */
    private List<LoanOnGoing> items;
    private Context mContext;

    /**
     * Looks up the row's child views once per inflated row, so binding does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        public TextView title;
        public IconTextProgress2 progress;
        public TextView status;
        public TextView yearRate;
        public TextView timeLimit;
        public TextView amount;
        public TextView datetime;

        public TextView bottomLoading;  // 底部加载中

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            progress = (IconTextProgress2) itemView.findViewById(R.id.progress);
            status = (TextView) itemView.findViewById(R.id.status);
            yearRate = (TextView) itemView.findViewById(R.id.rate);
            timeLimit = (TextView) itemView.findViewById(R.id.time_limit);
            amount = (TextView) itemView.findViewById(R.id.amount);
            datetime = (TextView) itemView.findViewById(R.id.date);
            bottomLoading = (TextView) itemView.findViewById(R.id.bottom_loading);
        }
    }

    private static final String TAG = "LoanOnGoingAdapter";

    // 底部加载中
    private boolean isLoading;

    /**
     * Rebinds every row so the last row can show or hide its loading label at once.
     */
    public void setLoading(boolean isLoad) {
        isLoading = isLoad;
        notifyDataSetChanged();
    }

    private final Resources mResources;

    public LoanOnGoingAdapter(Context context, List<LoanOnGoing> items) {
        this.items = items;
        mContext = context;
        mResources = context.getResources();
    }

    @Override
    public LoanOnGoingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_loan_on_going, parent, false);
        return new LoanOnGoingAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LoanOnGoingAdapter.ViewHolder holder, int position) {
        LoanOnGoing item = items.get(position);
        holder.title.setText(item.title);
        holder.progress.setProgress(item.percentage);
        holder.yearRate.setText(item.yearRate + "%");
        holder.timeLimit.setText(item.timeLimit);
        holder.amount.setText(mResources.getString(R.string.credit_record_amount, item.amount));
        holder.datetime.setText("发布时间：" + item.datetime);
        // The item is stored as the row's tag on every bind. The click handler reads it back from
        // the clicked view, so a recycled row opens the loan it shows now.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanOnGoing loan = (LoanOnGoing) v.getTag();
                Log.d(TAG, "loan clicked : " + loan.id);
                Intent intent = new Intent(mContext, LoanDetailsActivity.class);
                intent.putExtra("showPact", true);
                intent.putExtra("loan", loan);

                mContext.startActivity(intent);
            }
        });

        // 加载底部item，在最后一个位置显示加载中图标
        if (isLoading && position == items.size() - 1) {
            holder.bottomLoading.setVisibility(View.VISIBLE);
        } else if (holder.bottomLoading.getVisibility() == View.VISIBLE) {
            holder.bottomLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
