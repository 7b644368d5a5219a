/*
 * Binds a list of money records into a RecyclerView, one row per record showing its type,
 * formatted amount and time, and opens a details screen when a row is tapped. Records live in the
 * list passed to the constructor, and the adapter adds to that list when items come in at either
 * end. After every addition, updateLabels rebuilds a map from position to date-range label by
 * comparing each record's month and day with today's date as captured at construction.
 * onBindViewHolder then shows that label above the first row of each range.
 */
package com.normeto.app.client.user.account;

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
import com.normeto.app.client.model.MoneyRecord;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MoneyRecordListAdapter extends RecyclerView.Adapter<MoneyRecordListAdapter.ViewHolder> {

    private static final String TAG = "MoneyRecordListAdapter";
    /**
     * Maps position to label. Each of the four labels appears at most once, on the first position
     * that falls in its range, and the map is rebuilt from scratch on every add.
     */
    private HashMap<Integer, String> mDividers = new HashMap<>();
    /**
     * Shared with the caller. The adapter adds to this list directly, so the list must be mutable.
     */
    private List<MoneyRecord> mRecords;
    private Context mContext;
    private final Resources mResources;
    /**
     * Today's year, month and day are captured once at construction, so the ranges stay fixed for
     * this adapter's lifetime.
     */
    private final int mYear;
    private final int mMonth;
    private final int mDay;

    public MoneyRecordListAdapter(Context context, List<MoneyRecord> items) {
        mRecords = items;
        mContext = context;
        mResources = context.getResources();
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH);
        mDay = today.get(Calendar.DAY_OF_MONTH);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_money_record, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Prepending shifts every existing position, so labels are recomputed for the whole list
     * before the full refresh.
     */
    public void addAllAtBeginning(List<MoneyRecord> items) {
        mRecords.addAll(0, items);
        updateLabels();
        notifyDataSetChanged();
    }

    public void addAll(List<MoneyRecord> items) {
        mRecords.addAll(items);
        updateLabels();
        notifyDataSetChanged();
    }

    private void updateLabels() {
        mDividers.clear();
        for (int i = 0; i < mRecords.size(); i++) {
            MoneyRecord record = mRecords.get(i);
            // A record without a date ends the scan, so that record and every later row get no
            // label.
            if (record.date == null) {
                return;
            }
            // With today in June (mMonth 5), a March record from this year gives month 2 and a gap
            // of 3, which takes the first label. A December record from last year gives 11 - 12 =
            // -1 and a gap of 6.
            int month = record.date.get(Calendar.MONTH) - (mYear - record.date.get(Calendar.YEAR)) * 12;
            int day = record.date.get(Calendar.DAY_OF_MONTH);
            Log.d(TAG, "updateLabels mMonth=" + (mMonth + 1) + ",month=" + (month + 1) + ",day=" + day);
            // The record's month is counted relative to the current year, so a December record
            // seen in January gives 0 - (-1) = 1.
            if (mMonth - month > 2) {
                if (!mDividers.containsValue("三个月")) {
                    mDividers.put(i, "三个月");
                }
            } else if (mMonth - month >= 1 && mMonth - month <= 2) {
                if (!mDividers.containsValue("二个月")) {
                    mDividers.put(i, "二个月");
                }
            } else if (mDay - day > 7 && mMonth - month == 0) {
                if (!mDividers.containsValue("一个月")) {
                    mDividers.put(i, "一个月");
                }
            } else if (mDay - day <= 7 && mMonth - month == 0) {
                if (!mDividers.containsValue("最近七天")) {
                    mDividers.put(i, "最近七天");
                }
            }
        }
        Log.d(TAG, "map=" + mDividers.toString());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MoneyRecord item = mRecords.get(position);
        holder.typeName.setText(item.typeDesc);
        // The amount string is parsed as a double for the format resource, so a non-numeric amount
        // throws NumberFormatException.
        holder.amount.setText(mResources.getString(R.string.amount_2, Double.parseDouble(item.amount)));
        holder.datetime.setText(item.datetime);
        //set bg view for type name
        int id = item.getBackgroundRes();
        // A zero resource id means the record has no specific background, so a default colour is
        // used instead.
        if (id == 0) {
            holder.typeName.setBackgroundColor(mResources.getColor(R.color.money_type_default_bg));
        } else {
            holder.typeName.setBackgroundResource(id);
        }

        String label = mDividers.get(position);
        // Holders are recycled, so the label must be hidden explicitly on rows that have none.
        if (label != null) {
            holder.dateLabel.setText(label);
            holder.dateLabel.setVisibility(View.VISIBLE);
        } else {
            holder.dateLabel.setVisibility(View.GONE);
        }

        // The record is read back from the tag at click time, so the listener opens whichever
        // record the row currently shows.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyRecord record = (MoneyRecord) v.getTag();
                Intent intent = new Intent(mContext, MoneyRecordDetailsActivity.class);
                intent.putExtra("record", record);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecords.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView typeName;
        public TextView dateLabel;
        public TextView amount;
        public TextView datetime;

        public ViewHolder(View itemView) {
            super(itemView);
            typeName = (TextView) itemView.findViewById(R.id.type_name);
            dateLabel = (TextView) itemView.findViewById(R.id.date_label);
            amount = (TextView) itemView.findViewById(R.id.amount);
            datetime = (TextView) itemView.findViewById(R.id.datetime);
        }
    }
}
