/*
 * Adapts a list of LoanInRepay items to RecyclerView rows that show title, overdue days, rate,
 * amounts and loan time, and opens LoanInRepayDetailActivity with the tapped item. The list passed
 * to the constructor is kept by reference and read on every bind and count, so a caller that
 * changes it must notify the adapter. setLoading toggles a loading label on the last row and
 * rebinds all rows.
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
import com.normeto.app.client.model.LoanInRepay;

import java.util.List;

public class LoanInRepayAdapter extends RecyclerView.Adapter<LoanInRepayAdapter.ViewHolder> {
    private static final String TAG = "LoanInRepayAdapter";
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly on each call.
     */
    private List<LoanInRepay> items;

    /**
     * When true, the last row shows its bottomLoading label.
     */
    private boolean isLoading;

    private final Resources mResources;
    /**
     * Used to start the detail activity from row clicks.
     */
    private Context mContext;

    public LoanInRepayAdapter(Context context, List<LoanInRepay> items) {
        this.items = items;
        mContext = context;
        mResources = context.getResources();
    }

    /**
     * notifyDataSetChanged rebinds every row so the last one picks up the new flag; with 10 items
     * and true, for example, the row at position 9 shows its label.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_loan_in_repay, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LoanInRepay item = items.get(position);
        holder.title.setText(item.title);
        // Overdue text is set only when the value is not "0", and cleared otherwise, so a
        // recycled row does not keep text left by an overdue item.
        if (!"0".equals(item.overdueDays))
            holder.overdueDays.setText(mResources.getString(R.string.overdue_days_format, item.overdueDays));
        else
            holder.overdueDays.setText("");
        holder.rate.setText(item.yearRate + "%");
        // The three money values share the credit_record_amount format.
        holder.amount.setText(mResources.getString(R.string.credit_record_amount, item.amount));
        holder.repayTotal.setText(mResources.getString(R.string.credit_record_amount, item.repayTotal));
        holder.paidTotal.setText(mResources.getString(R.string.credit_record_amount, item.paidTotal));
        holder.datetime.setText("借款时间：" + item.datetime);
        // The item is stored as the row's tag, so the click handler reads whichever item the row
        // shows at click time rather than one captured when the listener was made.
        holder.itemView.setTag(item);
        // A new listener replaces the previous one on each bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanInRepay loan = (LoanInRepay) v.getTag();
                Log.d(TAG, "loan clicked : " + loan.id);
                Intent intent = new Intent(mContext, LoanInRepayDetailActivity.class);
                // Passed as a Serializable extra under "loan", the key LoanInRepayDetailActivity
                // reads and casts back to LoanInRepay.
                intent.putExtra("loan", loan);
                mContext.startActivity(intent);
            }
        });
        // While loading, only the last position shows the label; other rows hide it when a
        // recycled holder still has it visible.
        if (isLoading && position == items.size() - 1) {
            holder.bottomLoading.setVisibility(View.VISIBLE);
        } else {
            if (holder.bottomLoading.getVisibility() == View.VISIBLE) {
                holder.bottomLoading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binds do not need findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        public TextView title;
        public TextView overdueDays;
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
            overdueDays = (TextView) itemView.findViewById(R.id.overdueDays);
            rate = (TextView) itemView.findViewById(R.id.rate);
            amount = (TextView) itemView.findViewById(R.id.amount);
            repayTotal = (TextView) itemView.findViewById(R.id.repay_total);
            paidTotal = (TextView) itemView.findViewById(R.id.paid_total);
            datetime = (TextView) itemView.findViewById(R.id.date);
            bottomLoading = (TextView) itemView.findViewById(R.id.bottom_loading);
        }
    }
}
