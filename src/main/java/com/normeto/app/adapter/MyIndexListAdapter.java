package com.normeto.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.model.IndexListBean;
import com.normeto.app.myview.IconTextProgress;
import com.normeto.app.myview.RotateTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * description:首页数据适配器
 */
public class MyIndexListAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater mlayoutInflater;
    private List<IndexListBean> itemlist = new ArrayList<IndexListBean>();
    private Context context;

    public MyIndexListAdapter(Context context, List<IndexListBean> itemlist) {
        mlayoutInflater = LayoutInflater.from(context);
        // The caller's list is kept, not copied, so later changes to it show up after
        // notifyDataSetChanged.
        this.itemlist = itemlist;
        this.context = context;
    }

    /**
     * @return the number of items in this adapter.
     */
    @Override
    public int getCount() {
        return itemlist.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param postion Position of the item whose data we want within the adapter's
     *                data set.
     * @return The data at the specified position.
     */
    @Override
    public IndexListBean getItem(int postion) {
        return itemlist.get(postion);
    }

    /**
     * Row ids are not used.
     *
     * @param postion The position of the item within the adapter's data set.
     * @return always 0.
     */
    @Override
    public long getItemId(int postion) {
        return 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data set, reusing
     * the old view and its holder when possible.
     *
     * @param postion    The position of the item within the adapter's data set of the item whose view
     *                   we want.
     * @param view       The old view to reuse, if possible.
     * @param parentView The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int postion, View view, ViewGroup parentView) {
        // Throws if the list changed size without a notifyDataSetChanged, since the position then
        // points past the end.
        IndexListBean bean = itemlist.get(postion);
        ViewHolder viewholder;
        if (view == null) {
            // Inflating with attachToRoot false keeps the row's layout params from parentView
            // without adding it twice.
            view = mlayoutInflater.inflate(R.layout.adapter_indexlist, parentView, false);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            // Recycled rows always carry the holder set when they were first inflated.
            viewholder = (ViewHolder) view.getTag();
        }

        viewholder.tTitle.setText(bean.title);
        viewholder.tRate.setText(bean.annualrate + "%");
        viewholder.tReim.setText(bean.deadline);
        viewholder.tBorrow.setText(context.getResources().getString(R.string.units, bean.moneySum));
        // Throws NumberFormatException if progress is null or not a number, which breaks the whole
        // list.
        float progress = Float.parseFloat(bean.progress);
        Log.d("MyIndexListAdapter", "bean.status:" + bean.status);
        // The status text is set on every bind so a recycled row never shows the previous item's
        // status.
        viewholder.tTrangleTextview.setText(bean.status);
        viewholder.progress.setProgress(progress);
        return view;
    }

    /**
     * Holds the row's child views so findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        @InjectView(R.id.indexlist_adapter_item_title)
        TextView tTitle;
        @InjectView(R.id.indexlist_adapter_item_rate)
        TextView tRate;
        @InjectView(R.id.indexlist_adapter_item_reim)
        TextView tReim;
        @InjectView(R.id.indexlist_adapter_item_borrow)
        TextView tBorrow;
        @InjectView(R.id.indexlist_adapter_item_trangle)
        RotateTextView tTrangleTextview;
        @InjectView(R.id.indexlist_icon_text)
        IconTextProgress progress;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }


    }
}
