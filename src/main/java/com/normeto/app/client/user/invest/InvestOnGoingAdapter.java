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
import com.normeto.app.client.model.InvestOnGoing;
import com.normeto.app.myview.IconTextProgress2;

import java.util.List;

/**
 * Shows the user's investments in loans that are still tendering (投标中) in a RecyclerView. A tap
 * on a row opens InvestDetailsActivity for that investment.
 *
 * Row layout list_item_invest_on_going: title, type_name, status, rate, time_limit, amount,
 * publish_date (TextView), progress (IconTextProgress2).
 */
public class InvestOnGoingAdapter extends RecyclerView.Adapter<InvestOnGoingAdapter.ViewHolder> {

    private static final String TAG = "OnGoingInvestAdapter";
    /**
     * The fragment's own list; it notifies the adapter after changing it.
     */
    private List<InvestOnGoing> items;
    private Context mContext;

    private final Resources mResources;

    public InvestOnGoingAdapter(Context context, List<InvestOnGoing> items) {
        this.items = items;
        mContext = context;
        // Resources are fetched once because every bind formats three strings with them.
        mResources = context.getResources();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_invest_on_going, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InvestOnGoing item = items.get(position);
        holder.title.setText(item.title);
        holder.typeName.setText(item.typeName);
        holder.status.setText(item.status);
        // The percentage is the loan's tendering progress, e.g. 87.6 for 87.6%.
        holder.progress.setProgress(item.percentage);
        // string_persent, units and invest_publish_date_label each get the value as their only
        // format argument.
        holder.rate.setText(mResources.getString(R.string.string_persent, item.yearRate));
        holder.timeLimit.setText(item.timeLimit);
        holder.amount.setText(mResources.getString(R.string.units, item.amount));
        holder.publishDate.setText(mResources.getString(R.string.invest_publish_date_label,
                item.publishedDate));

        // The row's tag holds the bound item, so a reused holder opens the item it shows now.
        holder.itemView.setTag(item);
        // A new listener is set on each bind. It reads the item from the tag at click time instead
        // of holding the bound item itself.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast must match the item type stored as the tag above.
                InvestOnGoing invest = (InvestOnGoing) v.getTag();

                Log.d(TAG, "invest clicked : " + invest.loanId);
                // The whole item goes into the "invest" extra. That only compiles because
                // InvestOnGoing is Parcelable or Serializable, and its type is what
                // InvestDetailsActivity switches on.
                Intent intent = new Intent(mContext, InvestDetailsActivity.class);
                // InvestDetailsActivity shows the on-going detail for an InvestOnGoing extra.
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
        public TextView typeName;
        public TextView status;
        public IconTextProgress2 progress;
        public TextView rate;
        public TextView timeLimit;
        public TextView amount;
        public TextView publishDate;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            typeName = (TextView) itemView.findViewById(R.id.type_name);
            status = (TextView) itemView.findViewById(R.id.status);
            // The progress view must be an IconTextProgress2 in the layout, or this cast throws.
            progress = (IconTextProgress2) itemView.findViewById(R.id.progress);
            rate = (TextView) itemView.findViewById(R.id.rate);
            timeLimit = (TextView) itemView.findViewById(R.id.time_limit);
            amount = (TextView) itemView.findViewById(R.id.amount);
            publishDate = (TextView) itemView.findViewById(R.id.publish_date);
        }
    }
}
