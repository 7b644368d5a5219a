/*
 * Binds deposit records to RecyclerView rows for DepositRecordActivity. Each row shows the
 * record's number, date, status, type name and amount, with an icon chosen from the record's type.
 * The list is the activity's own mRecords, held by reference, so rows appear once the activity
 * appends to that list and calls notifyDataSetChanged.
 */
package com.normeto.app.client.user.deposit;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normeto.app.R;
import com.normeto.app.client.model.DepositRecord;

import java.util.List;

public class DepositRecordListAdapter extends RecyclerView.Adapter<DepositRecordListAdapter.ViewHolder> {

    private static final String TAG = "DepositRecordListAdapter";
    private List<DepositRecord> items;

    /**
     * Taken from the context once in the constructor; nothing in this class reads it afterwards.
     */
    private final Resources mResources;
    private Context mContext;

    /**
     * The context must be non-null because its resources are fetched immediately.
     */
    public DepositRecordListAdapter(Context context, List<DepositRecord> items) {
        this.items = items;
        this.mContext = context;
        mResources = context.getResources();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_deposit_record_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DepositRecord item = items.get(position);
        holder.no.setText(item.nid);
        holder.date.setText(item.date);
        holder.status.setText(item.status);
        holder.type.setText(item.typeName);
        holder.amount.setText(item.amount);
        // Only the exact string "manual" selects pay_type_1. Any other value, including null,
        // falls to pay_type_0, and calling equals on the literal avoids a NullPointerException
        // when type is null.
        if("manual".equals(item.type)){
            holder.typeImg.setImageResource(R.drawable.pay_type_1);
        }else {
            holder.typeImg.setImageResource(R.drawable.pay_type_0);
        }
        // Stores the record on the row view so code holding the view can get it back with getTag.
        holder.itemView.setTag(item);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the six row views once when the row is created, so binding a recycled row only sets
     * values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        public TextView type;
        public ImageView typeImg;
        public TextView no;
        public TextView date;
        public TextView status;
        public TextView amount;

        public ViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.record_type);
            typeImg = (ImageView)itemView.findViewById(R.id.record_type_img);
            no = (TextView) itemView.findViewById(R.id.record_no);
            date = (TextView) itemView.findViewById(R.id.date);
            status = (TextView) itemView.findViewById(R.id.status);
            amount = (TextView) itemView.findViewById(R.id.amount);
        }
    }
}
