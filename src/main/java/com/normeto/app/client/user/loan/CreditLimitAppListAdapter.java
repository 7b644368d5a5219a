/*
 * Shows CreditLimitApp records as rows in a RecyclerView. onCreateViewHolder inflates
 * list_credit_application, and the ViewHolder looks up its text views once. onBindViewHolder fills
 * them from the record at the position, passing each date, amount and remark as the single
 * argument of its own string resource. The adapter keeps the list it was given, so the owner
 * changes that list and notifies the adapter, as CreditApplyRecordListFragment does.
 */
package com.normeto.app.client.user.loan;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normeto.app.R;
import com.normeto.app.client.model.CreditLimitApp;

import java.util.List;

public class CreditLimitAppListAdapter extends RecyclerView.Adapter<CreditLimitAppListAdapter.ViewHolder> {
    private static final String TAG = "CreditLimitAppList";
    private List<CreditLimitApp> items;
    private final Resources mResources;
    /**
     * Kept from the constructor; binding uses only mResources, which is taken from it.
     */
    private Context mContext;

    public CreditLimitAppListAdapter(Context context, List<CreditLimitApp> items) {
        this.items = items;
        mContext = context;
        mResources = context.getResources();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_credit_application, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CreditLimitApp item = items.get(position);
        // type and status are shown as raw text, with no format string.
        holder.title.setText(item.type);
        holder.status.setText(item.status);
        // Each of these format strings takes the record's value as its only argument, so the label
        // text comes from resources and only the value comes from the record.
        holder.applyAt.setText(mResources.getString(R.string.apply_at, item.applyAt));
        holder.reviewAt.setText(mResources.getString(R.string.review_at, item.reviewAt));
        holder.applyAmount.setText(mResources.getString(R.string.apply_amount, item.amount));
        holder.passedAmount.setText(mResources.getString(R.string.passed_amount, item.passedAmount));
        holder.remark.setText(mResources.getString(R.string.remark, item.remark));
        // The record is stored as the row's tag, so a listener on the row can get it back.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        // Size of the shared list, so appended pages show once the owner calls
        // notifyDataSetChanged.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Refers to the row view itself, the same object as the inherited itemView.
         */
        View mView;
        public TextView title;
        public TextView status;
        public TextView applyAt;
        public TextView reviewAt;
        public TextView applyAmount;
        public TextView passedAmount;
        public TextView remark;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            status = (TextView) itemView.findViewById(R.id.status);
            applyAt = (TextView) itemView.findViewById(R.id.apply_at);
            reviewAt = (TextView) itemView.findViewById(R.id.review_at);
            applyAmount = (TextView) itemView.findViewById(R.id.apply_amount);
            passedAmount = (TextView) itemView.findViewById(R.id.passed_amount);
            remark = (TextView) itemView.findViewById(R.id.remark);
        }
    }
}
