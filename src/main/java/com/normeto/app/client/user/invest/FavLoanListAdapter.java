/*
 * Binds a list of IndexListBean loans into rows of list_item_my_fav, with an edit mode that shows
 * a checkbox on each row for selection. Each row's item is stored as a tag on the row and on its
 * checkbox. A row click in edit mode flips item.selected and the checkbox, and a checkbox change
 * writes item.selected and reports it to the InvestSelecteListener. setLoading, setEditMode and
 * selectedAll change state for the whole adapter and then rebind every row, so selection lives in
 * the beans, not in the recycled views.
 */
package com.normeto.app.client.user.invest;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.normeto.app.R;
import com.normeto.app.client.model.IndexListBean;
import com.normeto.app.myview.IconTextProgress;
import com.normeto.app.myview.RotateTextView;

import java.util.List;

public class FavLoanListAdapter
        extends RecyclerView.Adapter<FavLoanListAdapter.ViewHolder> {

    private static final String TAG = "FavLoan";
    /**
     * The list passed to the constructor is held as is, so selectedAll and the click and check
     * handlers change the caller's beans directly.
     */
    private List<IndexListBean> items;
    private Context mContext;

    private boolean isLoading;
    private boolean isEditMode;
    private final Resources mResources;
    private InvestSelecteListener mSelectListener;
    private boolean mAllSelected;

    /**
     * Turning loading on shows the loading footer under the last row only; every row is rebound so
     * the footer also leaves a row that is no longer last.
     */
    public void setLoading(boolean loading) {
        this.isLoading = loading;
        notifyDataSetChanged();
    }

    /**
     * Edit mode shows the checkboxes and shrinks the rate text; the full rebind applies this to
     * rows already on screen.
     */
    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * checkbox and isSelectBox are both looked up by R.id.checkbtn on the same row, so they refer
     * to the same CheckBox. status is cast to RotateTextView but held as a TextView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView bottomLoading;
        public TextView title;
        public TextView annualRate;
        public TextView deadLine;
        public TextView moneySum;
        public IconTextProgress progress;
        public TextView status;

        public CheckBox checkbox;
        public CheckBox isSelectBox;

        public ViewHolder(View v) {
            super(v);
            bottomLoading = (TextView) v.findViewById(R.id.bottom_loading);
            checkbox = (CheckBox) v.findViewById(R.id.checkbtn);
            title = (TextView) v.findViewById(R.id.indexlist_adapter_item_title);
            annualRate = (TextView) v.findViewById(R.id.indexlist_adapter_item_rate);
            deadLine = (TextView) v.findViewById(R.id.indexlist_adapter_item_reim);
            moneySum = (TextView) v.findViewById(R.id.indexlist_adapter_item_borrow);
            progress = (IconTextProgress) v.findViewById(R.id.indexlist_icon_text);
            status = (RotateTextView) v.findViewById(R.id.indexlist_adapter_item_trangle);
            isSelectBox = (CheckBox) v.findViewById(R.id.checkbtn);
        }
    }

    public FavLoanListAdapter(Context context, List<IndexListBean> items, InvestSelecteListener selectListener) {
        this.items = items;
        this.mContext = context;
        mResources = context.getResources();
        mSelectListener = selectListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public FavLoanListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_my_fav, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(FavLoanListAdapter.ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder position = " + position);
        final IndexListBean item = items.get(position);

        holder.title.setText(item.title);
        holder.annualRate.setText(item.annualrate + "%");
        holder.deadLine.setText(item.deadline);
        // moneySum is placed into the index_units_str format resource, so that resource decides
        // the units text shown.
        holder.moneySum.setText(String.format(mContext.getResources().getString(R.string.index_units_str), item.moneySum));

        if (isEditMode) {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.isSelectBox.setTag(item);
            holder.checkbox.setChecked(item.selected);
            // The rate text is 20dp in edit mode and 24dp otherwise, which leaves room for the
            // checkbox.
            holder.annualRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            holder.checkbox.setVisibility(View.GONE);
            holder.annualRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        }
        // With 10 items and loading on, only position 9 shows the footer; any other row hides it
        // in case its recycled view still shows it.
        if (isLoading && position == items.size() - 1) {
            holder.bottomLoading.setVisibility(View.VISIBLE);
        } else {
            if (holder.bottomLoading.getVisibility() == View.VISIBLE) {
                holder.bottomLoading.setVisibility(View.GONE);
            }
        }
        // A progress of "45.5" gives 45.5f. A null or non-numeric value makes parseFloat throw,
        // and the bar falls back to 0.
        float progressValue = 0;
        try {
            progressValue = Float.parseFloat(item.progress);
        } catch (Exception e) {
            // not a number: progress stays 0
        }
        holder.progress.setProgress(progressValue);
        holder.itemView.setTag(item);
        // In edit mode the click toggles item.selected and sets the checkbox to match; when that
        // changes its state, the checked-change listener set below also fires and reports the
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    IndexListBean item = (IndexListBean) v.getTag();
                    item.selected = !item.selected;
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbtn);
                    checkBox.setChecked(item.selected);
                }
            }
        });

        holder.isSelectBox.setTag(item);
        // The listener is set after the earlier setChecked call. The tag is set before that call,
        // so a recycled view's old listener acts on this row's item, not the one of its previous
        // bind.
        holder.isSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mSelectListener != null) {
                    IndexListBean item = (IndexListBean) buttonView.getTag();
                    item.selected = isChecked;
                    if (item != null) {
                        mSelectListener.onSelectedChanged(item, isChecked);
                    }
                }

            }
        });

        Log.d(TAG, "item.status:" + item.status);
        holder.status.setText(item.status);

    }


    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncating: at density 2.0, 10.3dp
     * gives 20.6 + 0.5 = 21.1, so 21.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sets every bean's selected flag, then rebinds. When a row is bound in edit mode and its
     * checkbox state differs, setChecked fires the listener from the earlier bind, which reports
     * that row's item to mSelectListener.
     */
    public void selectedAll(boolean isSelected) {
        mAllSelected = isSelected;
        for (IndexListBean item : items) {
            item.selected = mAllSelected;
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the item whose checkbox changed and its new checked state.
     */
    public interface InvestSelecteListener {
        void onSelectedChanged(IndexListBean item, boolean isChecked);
    }
}
