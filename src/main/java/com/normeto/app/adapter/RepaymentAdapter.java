/*
 * Feeds repayment records to a RecyclerView. Each row shows the loan name, apply time, amount,
 * rate, period, and the total and repaid sums. It also offers two dialog buttons and a tap that
 * opens the detail screen. onCreateViewHolder inflates a row whose holder binds its views, and
 * onBindViewHolder fills them from the record at that position. The list given to the constructor
 * is held by reference, and setLoading adds a loading footer to the last row.
 */
package com.normeto.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.model.RepaymentListBean;
import com.normeto.app.client.user.Repayment.RepaymentDetailActivity;
import com.normeto.app.myview.BaseEditextDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * description:还款管理适配器
 */
public class RepaymentAdapter extends RecyclerView.Adapter<RepaymentAdapter.ViewHolder> {
    private List<RepaymentListBean> itemlist = new ArrayList<RepaymentListBean>();
    private Context context;
    /**
     * When true, the last row shows its bottom_loading footer; only setLoading changes it.
     */
    private boolean isLoading;

    public RepaymentAdapter(Context context, List<RepaymentListBean> itemlist) {
        this.itemlist = itemlist;
        this.context = context;
    }

    public void setLoading(boolean isLoad) {
        this.isLoading = isLoad;
        // Rebinds every visible row so the footer moves onto or off the current last row.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_repayment, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return itemlist.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder view, int position) {
        // Listeners are set again on each bind, replacing those left from the record this recycled
        // holder showed before. bean is final so the anonymous listeners can capture it.
        final RepaymentListBean bean = itemlist.get(position);
        ViewHolder viewholder = view;
        viewholder.title.setText(bean.borrowName);
        viewholder.time.setText(bean.applyTime);
        viewholder.money.setText(context.getResources().getString(R.string.repayment_unit, bean.account));
        viewholder.rate.setText(bean.apr + "%");
        viewholder.date.setText(bean.period);
        viewholder.done.setText(context.getResources().getString(R.string.repayment_unit, bean.repayAccountAll));
        viewholder.hasdone.setText(context.getResources().getString(R.string.repayment_unit, bean.repayAccountYes));

        viewholder.bAdavance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The advance dialog gets only the borrow id, while the this-period dialog below
                // also passes repay_id before it.
                BaseEditextDialog.getDialog(context, "提前还款", "确定", null, "取消", null, bean.borrowNid).show();
            }
        });

        viewholder.bThisperiod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseEditextDialog.getDialog(context, "本期还款", "确定", null, "取消", null, bean.repay_id, bean.borrowNid).show();
            }
        });
        // The record travels as the row's tag and is read back in onClick, so a tap always acts on
        // the record bound last.
        viewholder.itemView.setTag(bean);
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RepaymentListBean repay = (RepaymentListBean) v.getTag();
                Intent it = new Intent(context, RepaymentDetailActivity.class);
                it.putExtra("borrow_nid", repay.borrowNid);
                it.putExtra("applyTime", repay.applyTime);
                context.startActivity(it);
            }
        });
        // With 10 records and isLoading true, only position 9 shows the footer. Any other row is
        // hidden again, including a recycled holder that was once the last row, since its old
        // visibility would otherwise carry over.
        if (isLoading && position == itemlist.size() - 1) {
            viewholder.bottomLoading.setVisibility(View.VISIBLE);
        } else {
            if (viewholder.bottomLoading.getVisibility() == View.VISIBLE) {
                viewholder.bottomLoading.setVisibility(View.GONE);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.repayment_title)
        TextView title;
        @InjectView(R.id.repayment_time)
        TextView time;

        @InjectView(R.id.repayment_text_money)
        TextView money;
        @InjectView(R.id.repayment_text_rate)
        TextView rate;
        @InjectView(R.id.repayment_text_date)
        TextView date;
        @InjectView(R.id.repayment_text_done)
        TextView done;
        @InjectView(R.id.repayment_text_hasdone)
        TextView hasdone;

        @InjectView(R.id.repayment_Button_adavance)
        Button bAdavance;
        @InjectView(R.id.repayment_Button_thisperiod)
        Button bThisperiod;

        @InjectView(R.id.bottom_loading)
        TextView bottomLoading;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

}
