/*
 * Turns a list of LoanItem objects into rows of list_item_loan_item, formats the rate, amount and
 * date text, and opens LoanDetailsActivity for the tapped loan. The adapter keeps the caller's
 * list by reference, so the caller changes that list and then notifies. setLoading toggles a
 * footer on the last row and rebinds every row.
 */
package com.normeto.app.client.user.loan;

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
import com.normeto.app.client.model.LoanItem;

import java.util.List;

/**
 *  借款项目请求中，借款项目向用户展示
 *  { title, paybackMethod, yearRate, timeLimit, amount, datetime, status}
 */
public class LoanApplyingAdapter
		extends RecyclerView.Adapter<LoanApplyingAdapter.ViewHolder> {


	private static final String TAG = "OnGoingAdapter";
	private Context mContext;
	private List<LoanItem> items;
	private final Resources mResources; 
	private boolean isLoading;

	public LoanApplyingAdapter(Context context, List<LoanItem> items) {
		this.items = items;
		mContext = context;
		mResources = context.getResources();
	}
	
	/**
	 * Rebinds all rows so that the footer on the last item appears or disappears at once.
	 */
	public void setLoading(boolean isLoad) {
		isLoading = isLoad;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_loan_item, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position){

		LoanItem item = this.items.get(position);
		holder.title.setText(item.title);
		holder.paybackMethod.setText(item.paybackMethod);
		// The rate gets a percent sign appended, so a rate of 12 shows as 12%, and the amount is
		// formatted through the credit_record_amount string resource.
		holder.yearRate.setText(item.yearRate+"%");
		holder.timeLimit.setText(item.timeLimit);
		holder.amount.setText( mResources.getString(R.string.credit_record_amount,item.amount));
		holder.datetime.setText("发布时间："+item.datetime);
		holder.status.setText(item.status);
		
		// The item is stored on the row view as a tag so the click listener reads the loan bound
		// now, not a captured position that recycling could make stale.
		holder.itemView.setTag(item);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				LoanItem loan = (LoanItem) v.getTag();
				Log.d(TAG,"loan clicked : "+loan.id);
				Intent loanDetailIntent = new Intent(mContext, LoanDetailsActivity.class);
				loanDetailIntent.putExtra("isRequest", true);
				// LoanItem must be Parcelable or Serializable for this putExtra to compile, and
				// the detail screen receives it under loan together with isRequest set to true.
				loanDetailIntent.putExtra("loan", loan);
				mContext.startActivity(loanDetailIntent);
			}
		});
		
		// Holders are recycled, so a footer left visible on a former last row is hidden again when
		// that holder binds another position.
		if(isLoading && position == items.size() -1) {
			holder.bottomLoading.setVisibility(View.VISIBLE);
		}else if(holder.bottomLoading.getVisibility() == View.VISIBLE){
			holder.bottomLoading.setVisibility(View.GONE);
		}

	}


	@Override
	public int getItemCount(){
		return items.size();
	}



	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public TextView status;
		public TextView bottomLoading;
		public TextView paybackMethod;
		public TextView yearRate;
		public TextView timeLimit;
		public TextView amount;
		public TextView datetime;
		View mView;
		public ViewHolder(View itemView){
			super(itemView);
			mView = itemView;
			title =  (TextView)itemView.findViewById(R.id.title);
			// Field names and view ids differ here: paybackMethod reads type_name, yearRate reads
			// rate and datetime reads date.
			paybackMethod =  (TextView)itemView.findViewById(R.id.type_name);
			status =  (TextView)itemView.findViewById(R.id.status);
			yearRate =  (TextView)itemView.findViewById(R.id.rate);
			timeLimit =  (TextView)itemView.findViewById(R.id.time_limit);
			amount =  (TextView)itemView.findViewById(R.id.amount);
			datetime =  (TextView)itemView.findViewById(R.id.date);
			bottomLoading =  (TextView)itemView.findViewById(R.id.bottom_loading);
		}
	}

}
