/*
 * Binds each receivable investment from a list the caller keeps to a reused row and formats rate,
 * amounts and due date through string resources. A tap on a row starts InvestDetailsActivity with
 * the bound object as the "invest" extra. The adapter holds the caller's list itself, not a copy,
 * so whoever changes that list must notify the adapter before the RecyclerView binds again.
 */
package com.normeto.app.client.user.invest;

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
import com.normeto.app.client.model.InvestReceivable;

import java.util.List;

/**
 * Shows the user's receivable investments (回款中) in a RecyclerView. A tap on a row opens
 * InvestDetailsActivity for that investment.
 *
 * Row layout list_item_invest_receivable: title, rate, time_limit, amount, received_amount,
 * due_date (TextView).
 */
public class InvestReceivableAdapter extends RecyclerView.Adapter<InvestReceivableAdapter.ViewHolder> {

    private static final String TAG = "ReceivableAdapter";
    /**
     * Must not be null, because getItemCount and onBindViewHolder use it directly.
     */
    private List<InvestReceivable> items;
    private Context mContext;

    /**
     * Cached once, so each bind formats text without going through the context again.
     */
    private final Resources mResources;

    public InvestReceivableAdapter(Context context, List<InvestReceivable> items) {
        this.items = items;
        mContext = context;

        mResources = context.getResources();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_invest_receivable, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The RecyclerView only passes positions below getItemCount, so the index stays in range
        // as long as every change to the list is followed by a notify.
        InvestReceivable item = items.get(position);
        holder.title.setText(item.title);
        // string_persent, units and invest_payback_date_label each take the value as their only
        // (String) argument.
        holder.rate.setText(mResources.getString(R.string.string_persent, item.yearRate));
        holder.timeLimit.setText(item.timeLimit);
        holder.amount.setText(mResources.getString(R.string.units, item.amount));
        holder.receivedAmount.setText(mResources.getString(R.string.units, item.receivedAmount));
        holder.dueDate.setText(mResources.getString(R.string.invest_payback_date_label, item.dueDate));

        // The tag is rewritten on every bind, so the click handler reads the item this row shows
        // now and not the one the holder was first bound to.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row gets its tag in onBindViewHolder before its listener is set, so the
                // tag here is always an InvestReceivable.
                InvestReceivable invest = (InvestReceivable) v.getTag();

                Log.d(TAG, "invest clicked : " + invest.id);
                Intent intent = new Intent(mContext, InvestDetailsActivity.class);
                // InvestDetailsActivity reads the "invest" extra and shows the receivable detail
                // for an InvestReceivable.
                intent.putExtra("invest", invest);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView rate;
        public TextView timeLimit;
        public TextView amount;
        public TextView receivedAmount;
        public TextView dueDate;

        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            rate = (TextView) itemView.findViewById(R.id.rate);
            timeLimit = (TextView) itemView.findViewById(R.id.time_limit);
            amount = (TextView) itemView.findViewById(R.id.amount);
            receivedAmount = (TextView) itemView.findViewById(R.id.received_amount);
            dueDate = (TextView) itemView.findViewById(R.id.due_date);
        }
    }
}
