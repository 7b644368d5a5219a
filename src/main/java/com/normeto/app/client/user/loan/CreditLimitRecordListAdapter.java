package com.normeto.app.client.user.loan;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normeto.app.R;
import com.normeto.app.client.model.CreditLimitRecord;

import java.util.List;

/**
 * Shows one credit-line log record per row (额度记录); the list is shared with the fragment, which
 * must notify after changing it. Rows have no click action.
 *
 * Row layout list_credit_record: title, op, datetime, amount (TextView).
 */
public class CreditLimitRecordListAdapter extends RecyclerView.Adapter<CreditLimitRecordListAdapter.ViewHolder> {
    private static final String TAG = "CreditLimitRecordList";
    private List<CreditLimitRecord> items;
    private final Resources mResources;
    private Context mContext;

    public CreditLimitRecordListAdapter(Context context, List<CreditLimitRecord> items) {
        this.items = items;
        mContext = context;
        // Resources are fetched once because every bind reads a string and a colour.
        mResources = context.getResources();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_credit_record, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CreditLimitRecord item = items.get(position);
        // The row title shows the record's type.
        holder.title.setText(item.type);
        holder.op.setText(item.op);
        holder.datetime.setText(item.datetime);
        // The amount already carries its sign ("+100" for add/return, "-100" otherwise).
        holder.amount.setText(mResources.getString(R.string.credit_record_amount, item.amount));
        // Increases are highlighted, decreases use the plain text colour; both branches set the
        // colour, so a recycled row never keeps the previous one.
        if (item.amount != null && item.amount.startsWith("+")) {
            // Only an amount starting with "+" gets number_highlight. A null or unsigned amount
            // falls to main_text.
            holder.amount.setTextColor(mResources.getColor(R.color.number_highlight));
        } else {
            holder.amount.setTextColor(mResources.getColor(R.color.main_text));
        }
        // The tag is reset on every bind, so a recycled row never carries an older record.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once per holder so rebinding only sets text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        public TextView title;
        public TextView op;
        public TextView datetime;
        public TextView amount;

        public ViewHolder(View itemView) {
            super(itemView);
            // mView is the same view as itemView.
            mView = itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            op = (TextView) itemView.findViewById(R.id.op);
            datetime = (TextView) itemView.findViewById(R.id.datetime);
            amount = (TextView) itemView.findViewById(R.id.amount);
        }
    }
}
