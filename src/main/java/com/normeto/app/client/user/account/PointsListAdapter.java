package com.normeto.app.client.user.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normeto.app.R;
import com.normeto.app.client.model.UserPoint;

import java.util.List;

/**
 * One points record per row: the kind of record, when it happened and the points, which the
 * fragment has already formatted with index_num_units_str. Rows have no click action.
 *
 * Row layout list_item_user_point: type_name, datetime, points (TextView).
 */
public class PointsListAdapter extends RecyclerView.Adapter<PointsListAdapter.ViewHolder> {

    private static final String TAG = "PointsListAdapter";
    /**
     * The fragment's list, not a copy; the fragment notifies after changing it.
     */
    private List<UserPoint> items;
    private Context mContext;

    public PointsListAdapter(Context context, List<UserPoint> items) {
        this.items = items;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_user_point, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position must lie inside the shared list's current size, so the fragment has to notify
        // after every change before the next layout pass.
        UserPoint item = items.get(position);
        holder.type.setText(item.type);
        // datetime stays null when the server's addtime was not a timestamp.
        holder.datetime.setText(item.datetime == null ? "" : item.datetime);
        holder.points.setText(item.points);
        // The tag is set again on every bind, so a recycled row never carries the item it showed
        // before.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so an empty list shows no rows.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView type;
        public TextView datetime;
        public TextView points;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in list_item_user_point, or the field stays null and the bind
            // throws.
            type = (TextView) itemView.findViewById(R.id.type_name);
            datetime = (TextView) itemView.findViewById(R.id.datetime);
            points = (TextView) itemView.findViewById(R.id.points);
        }
    }
}
