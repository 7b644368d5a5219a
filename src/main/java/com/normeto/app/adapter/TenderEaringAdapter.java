/*
 * Shows an installment schedule in a list, where each row gives the installment number and four
 * amounts printed with at most two decimals. getView reuses a recycled row and its holder through
 * the view tag, resets the text color, then writes the record's values. The data list and the
 * HVListView passed to the constructor are held by reference.
 */
package com.normeto.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.model.CalCuLateListBean;
import com.normeto.app.myview.HVListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TenderEaringAdapter extends BaseAdapter {
    private LayoutInflater mlayoutInflater;
    private List<CalCuLateListBean> itemlist = new ArrayList<CalCuLateListBean>();
    private Context context;
    private HVListView listview;

    /**
     * Pattern #0.## keeps at least one integer digit and up to two fraction digits, dropping
     * trailing zeros: 12.5 prints as 12.5, 3.456 as 3.46 and 7.0 as 7.
     */
    private DecimalFormat tTwo;

    public TenderEaringAdapter(Context context, List<CalCuLateListBean> itemlist, HVListView listview) {
        mlayoutInflater = LayoutInflater.from(context);
        this.itemlist = itemlist;
        this.context = context;
        this.listview = listview;
        tTwo = new DecimalFormat("#0.##");

    }

    @Override
    public int getCount() {
        return itemlist.size();
    }

    @Override
    public Object getItem(int postion) {
        return itemlist.get(postion);
    }

    @Override
    public long getItemId(int postion) {
        return 0;
    }

    @Override
    public View getView(int postion, View view, ViewGroup parentView) {
        CalCuLateListBean bean = itemlist.get(postion);
        ViewHolder viewholder;
        if (view == null) {
            view = mlayoutInflater.inflate(R.layout.adapter_earing, parentView, false);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }

        // The color is reset on every bind, so a recycled row shows dark gray whatever color
        // setcolor gave it before.
        setcolor(viewholder, context.getResources().getColor(R.color.darkgray));
        // Appending an empty string turns the value into text, so setText takes it as characters
        // rather than through its int resource-id overload.
        viewholder.tQiShu.setText(bean.no + "" );
        viewholder.tBenXi.setText(tTwo.format(bean.account_all));
        viewholder.tBenJin.setText(tTwo.format(bean.account_capital));
        viewholder.tLiXi.setText(tTwo.format(bean.account_interest));
        viewholder.tYuE.setText(tTwo.format(bean.account_other));
        return view;
    }


    static class ViewHolder {
        @InjectView(R.id.tender_earing_text1)
        TextView tQiShu;
        @InjectView(R.id.tender_earing_text2)
        TextView tBenXi;
        @InjectView(R.id.tender_earing_text3)
        TextView tBenJin;
        @InjectView(R.id.tender_earing_text4)
        TextView tLiXi;
        @InjectView(R.id.tender_earing_text5)
        TextView tYuE;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }


    }

    /**
     * Applies one color to all five cells of a holder; getView calls it before filling in the
     * text.
     */
    public void setcolor(ViewHolder viewholder, int color) {
        viewholder.tQiShu.setTextColor(color);
        viewholder.tBenXi.setTextColor(color);
        viewholder.tBenJin.setTextColor(color);
        viewholder.tLiXi.setTextColor(color);
        viewholder.tYuE.setTextColor(color);
    }


}
