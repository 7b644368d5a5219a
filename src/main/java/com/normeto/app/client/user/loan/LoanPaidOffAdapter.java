/*
 * Renders repaid loans as rows inflated from list_item_loan_in_repay, filling each row from one
 * LoanInRepay and opening LoanRepaidDetailsActivity for the tapped loan. It keeps the list it is
 * given rather than a copy, so the owner appends to that list and then calls notifyDataSetChanged.
 * setLoading toggles a loading footer shown only on the last row.
 */
package com.normeto.app.client.user.loan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normeto.app.R;
import com.normeto.app.client.model.LoanInRepay;

import java.util.List;

public class LoanPaidOffAdapter extends RecyclerView.Adapter<LoanPaidOffAdapter.ViewHolder> {

    private static final String TAG = "LoanPaidOffAdapter";

    /**
     * Looks up each row's text views once at creation so binding only sets their text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        public TextView title;
        public TextView rate;
        public TextView amount;
        public TextView repayTotal;
        public TextView paidTotal;
        public TextView datetime;
        public TextView bottomLoading;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            rate = (TextView) itemView.findViewById(R.id.rate);
            amount = (TextView) itemView.findViewById(R.id.amount);
            repayTotal = (TextView) itemView.findViewById(R.id.repay_total);
            paidTotal = (TextView) itemView.findViewById(R.id.paid_total);
            datetime= (TextView) itemView.findViewById(R.id.date);
            bottomLoading = (TextView) itemView.findViewById(R.id.bottom_loading);
        }
    }

    private List<LoanInRepay> items;
    private final Resources mResources;
    /**
     * When true, the last row shows its bottom loading indicator.
     */
    private boolean isLoading;
    private Context mContext;

    public LoanPaidOffAdapter(Context context, List<LoanInRepay> items) {
        this.items = items;
        mContext = context;
        mResources = mContext.getResources();
    }

    /**
     * Redraws every row so the last row picks up the new flag.
     */
    public void setLoading(boolean isLoad) {
        isLoading = isLoad;
        notifyDataSetChanged();
    }

    @Override
    public LoanPaidOffAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_loan_in_repay, viewGroup, false);
        return new LoanPaidOffAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LoanPaidOffAdapter.ViewHolder viewHolder, int i) {
        final LoanInRepay item = items.get(i);
        viewHolder.title.setText(item.title);
        viewHolder.rate.setText(item.yearRate + "%");
        // Amounts go through the credit_record_amount format string; the rate only gets a percent
        // sign appended.
        viewHolder.amount.setText(mResources.getString(R.string.credit_record_amount,item.amount));
        viewHolder.repayTotal.setText(mResources.getString(R.string.credit_record_amount,item.repayTotal));
        viewHolder.paidTotal.setText(mResources.getString(R.string.credit_record_amount,item.paidTotal));
        viewHolder.datetime.setText("借款时间："+item.datetime);
        // The click listener reads the loan back from this tag, so tag and listener are both set
        // on every bind.
        viewHolder.itemView.setTag(item);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanInRepay loan = (LoanInRepay) v.getTag();
                Intent intent = new Intent(mContext,LoanRepaidDetailsActivity.class);
                // The details screen receives the loan id as borrow_nid and its date as applyTime.
                intent.putExtra("borrow_nid",loan.id);
                intent.putExtra("applyTime",loan.datetime);
                mContext.startActivity(intent);
            }
        });

        // E.g. with 5 items while loading, only position 4 shows the indicator; other positions
        // hide it, since a recycled holder may still show it from an earlier bind.
        if (isLoading && i == items.size() - 1) {
            viewHolder.bottomLoading.setVisibility(View.VISIBLE);
        } else if (viewHolder.bottomLoading.getVisibility() == View.VISIBLE) {
            viewHolder.bottomLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
