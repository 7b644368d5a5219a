/*
 * Turns each loan payback plan into a row showing title, date, term as number over total, amounts,
 * overdue days and status. It reads from the list passed to its constructor, so the owner can
 * append to that list and then call notifyDataSetChanged. setLoading toggles a footer text on the
 * last row, which is how the screen signals that another page is on its way.
 */
package com.normeto.app.client.user.loan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normeto.app.R;
import com.normeto.app.client.model.LoanPaybackPlan;

import java.util.List;

public class LoanPaybackPlanListAdapter extends
		RecyclerView.Adapter<LoanPaybackPlanListAdapter.ViewHolder> {
	private List<LoanPaybackPlan> items;

	private boolean isLoading;

	private final Resources mResources;


	public LoanPaybackPlanListAdapter(Context context, List<LoanPaybackPlan> items) {
		this.items = items;
		mResources = context.getResources();
	}
	
	public void setLoading(boolean isLoad) {
		isLoading = isLoad;
		// Rebinds every row so the last row picks up the new footer state.
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.list_loan_payplan_item, viewGroup, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder vh, final int position) {
		LoanPaybackPlan item = items.get(position);
		vh.title.setText(item.title);
		vh.date.setText(item.date);
		
		// If any string format below fails, the exception is only printed. The remaining fields of
		// this row keep whatever a recycled holder showed before, and the tag is still set.
		try {
			vh.term.setText(mResources.getString(R.string.x_slash_y_format,item.termNo,item.termsTotal));		
			vh.paybackTotal.setText(mResources.getString(R.string.index_unit_anount_2,item.paybackTotal));		
			vh.interestTotal.setText(mResources.getString(R.string.index_unit_anount_2,item.interestTotal));		
			vh.overdueDays.setText(mResources.getString(R.string.day_format,item.overdueDays));		
			
			// Both branches set a color because holders are recycled; an on-time row reusing an
			// overdue row's holder would otherwise keep the highlight.
			if (item.overdueDays > 0) {
				vh.overdueDays.setTextColor(Color.rgb(245, 129, 80));
			} else {
				vh.overdueDays.setTextColor(Color.BLACK);
			}			
			vh.status.setVisibility(View.VISIBLE);
			vh.status.setText(item.status);
			// Example: with 5 items while loading, only position 4 shows the footer; any other row
			// hides a footer left over from recycling.
			if (isLoading && position == (items.size() - 1)) {
				vh.bottomLoading.setVisibility(View.VISIBLE);			
			} else {
				if (vh.bottomLoading.getVisibility() == View.VISIBLE) {
					vh.bottomLoading.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		vh.itemView.setTag(item);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public TextView date;
		public TextView term;
		public TextView paybackTotal;
		public TextView interestTotal;
		public TextView overdueDays;
		public TextView status;
		public TextView bottomLoading;

		public ViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
			date = (TextView) itemView.findViewById(R.id.date);
			term = (TextView) itemView.findViewById(R.id.term);
			paybackTotal = (TextView) itemView.findViewById(R.id.payback_total);
			interestTotal = (TextView) itemView.findViewById(R.id.interest_total);
			overdueDays = (TextView) itemView.findViewById(R.id.overdue_days);
			status = (TextView) itemView.findViewById(R.id.status);
			bottomLoading = (TextView) itemView.findViewById(R.id.bottom_loading);
		}
	}

	
}
