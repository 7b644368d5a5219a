/*
 * Adapts a list of received investments to RecyclerView rows built from the
 * list_item_invest_received layout. ViewHolder finds the six TextViews once per inflated row.
 * onBindViewHolder fills them from the item at the given position and formats the rate, amounts
 * and date through string resources. Clicking a row opens InvestDetailsActivity with that item.
 * The list reference is stored as given, so whoever changes the list must also notify the adapter.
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
import com.normeto.app.client.model.InvestReceived;

import java.util.List;

public class InvestReceivedAdapter extends RecyclerView.Adapter<InvestReceivedAdapter.ViewHolder> {

    private static final String TAG = "ReceivableAdapter";
    private List<InvestReceived> items;
    private Context mContext;

    /**
     * Taken from the constructor's context. Only the date label uses it; the other labels go
     * through mContext.getResources().
     */
    private final Resources mResources;

    public InvestReceivedAdapter(Context context, List<InvestReceived> items) {
        this.items = items;
        mContext = context;

        mResources = context.getResources();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_invest_received, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        InvestReceived item = items.get(position);
        holder.title.setText(item.title);
        holder.rate.setText(mContext.getResources().getString(R.string.string_persent, item.yearRate));
        holder.timeLimit.setText(item.timeLimit);
        holder.amount.setText(mContext.getResources().getString(R.string.units, item.amount));
        holder.receivedAmount.setText(mContext.getResources().getString(R.string.units, item.receivedAmount));
        holder.date.setText(mResources.getString(R.string.invest_receive_date_label, item.receivedDate));

        // The row's tag holds the bound item so the listener reads whichever item the view
        // currently shows. A recycled row gets a new tag and a new listener on each bind.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvestReceived invest = (InvestReceived) v.getTag();

                Log.d(TAG, "invest clicked : " + invest.id);
                Intent intent = new Intent(mContext, InvestDetailsActivity.class);
                // Passing the item as an extra requires InvestReceived to be Parcelable or
                // Serializable.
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
        public TextView date;



        /**
         * The lookups run once per inflated view, not on every bind, which keeps binding to plain
         * setText calls.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            rate = (TextView) itemView.findViewById(R.id.rate);
            timeLimit = (TextView) itemView.findViewById(R.id.time_limit);
            amount = (TextView) itemView.findViewById(R.id.amount);
            receivedAmount = (TextView) itemView.findViewById(R.id.received_amount);
            date = (TextView) itemView.findViewById(R.id.received_date);
        }


    }
}
