/*
 * Shows a list of PaybackPlan entries in a RecyclerView. onCreateViewHolder inflates
 * list_payplan_item, and the ViewHolder looks up its text views once. onBindViewHolder then only
 * copies the fields of the plan at the given position into those views, formatting periods, money
 * and days through string resources. The adapter keeps the caller's list itself rather than a
 * copy, so the caller changes items and calls a notify method for the display to follow.
 */
package com.normeto.app.client.user.invest;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normeto.app.R;
import com.normeto.app.client.model.PaybackPlan;

import java.util.List;

public class PaybackPlanListAdapter extends RecyclerView.Adapter<PaybackPlanListAdapter.ViewHolder> {
    private List<PaybackPlan> items;
    /**
     * Taken from the constructor's context once; binding uses it only to look up format strings.
     */
    private final Resources mResources;

    public PaybackPlanListAdapter(Context context, List<PaybackPlan> items) {
        this.items = items;
        mResources = context.getResources();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_payplan_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaybackPlan item = items.get(position);
        holder.title.setText(item.title);
        holder.date.setText(item.dueTime);
        holder.borrower.setText(item.borrowUserName);
        // recoverPeriod fills the first slot and borrowPeriod the second, e.g. 3 and 12 go into
        // x_slash_y_format in that order.
        holder.numTotal.setText(mResources.getString(R.string.x_slash_y_format, item.recoverPeriod, item.borrowPeriod));
        holder.receibaleTotal.setText(mResources.getString(R.string.money_format, item.dueMoney));
        holder.receibalePrincipal.setText(mResources.getString(R.string.money_format, item.dueCapital));
        holder.receibaleInterest.setText(mResources.getString(R.string.money_format, item.dueInterest));
        holder.overdueDays.setText(mResources.getString(R.string.day_format, item.lateDays));
        // The plan is stored as the row's tag, so a click handler on the row can get the plan back
        // without knowing the position.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size on every call, so it reflects changes the caller makes to
        // that list.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView date;
        public TextView borrower;
        public TextView numTotal;
        public TextView receibaleTotal;
        public TextView receibalePrincipal;
        public TextView receibaleInterest;
        public TextView overdueDays;

        /**
         * Each child is looked up once per holder and reused when the holder is recycled; a
         * missing id leaves its field null and makes onBindViewHolder fail.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
            borrower = (TextView) itemView.findViewById(R.id.borrower);
            numTotal = (TextView) itemView.findViewById(R.id.num_total);
            receibaleTotal = (TextView) itemView.findViewById(R.id.receivable_total);
            receibalePrincipal = (TextView) itemView.findViewById(R.id.receivable_principal);
            receibaleInterest = (TextView) itemView.findViewById(R.id.receivable_interest);
            overdueDays = (TextView) itemView.findViewById(R.id.overdue_days);
        }
    }
}
