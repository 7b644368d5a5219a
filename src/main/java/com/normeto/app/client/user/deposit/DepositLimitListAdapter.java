/*
 * Adapter that shows bank deposit limits in a RecyclerView, one row per BankDepositLimit from the
 * list given to the constructor. Each row shows the bank name and a single line built from the
 * daily and per-transaction limits.
 */
package com.normeto.app.client.user.deposit;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normeto.app.R;
import com.normeto.app.client.model.BankDepositLimit;

import java.util.List;

public class DepositLimitListAdapter  extends RecyclerView.Adapter<DepositLimitListAdapter.ViewHolder>{

    /**
     * Held by reference and never copied, so later changes to this list appear after the owner
     * notifies the adapter.
     */
    private List<BankDepositLimit> items;

    public DepositLimitListAdapter(List<BankDepositLimit> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_deposit_limit_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        BankDepositLimit item = items.get(position);

        holder.bank.setText(item.bank);
        // Joins both limits into one label, e.g. limitDay 5000 and limitOnce 1000 give
        // "单日5000(单笔1000)".
        holder.limit.setText("单日" + item.limitDay + "(单笔" + item.limitOnce + ")");

        // Attaches the bound item to the row view, so code holding the view can read it back with
        // getTag.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView bank;
        public TextView limit;

        public ViewHolder(View itemView) {
            super(itemView);
            limit = (TextView) itemView.findViewById(R.id.deposit_limit_bank_limit);
            bank = (TextView) itemView.findViewById(R.id.deposit_limit_bank_name);
        }
    }
}
