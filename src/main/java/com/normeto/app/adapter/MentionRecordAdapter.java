/*
 * Lists MentionRecordBean withdrawal records, one row from adapter_mention_record per bean. Each
 * bind formats the credited amount, total and fee through the mention_unit string resource. It
 * also shows the time and "bank: account" and colors the status text. Row views are recycled with
 * a ButterKnife-bound holder stored in the row tag.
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
import com.normeto.app.client.model.MentionRecordBean;

import java.util.ArrayList;
import java.util.List;

public class MentionRecordAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mlayoutInflater;
	private List<MentionRecordBean> itemlist=new ArrayList<MentionRecordBean>();
	
	public MentionRecordAdapter(Context context,List<MentionRecordBean> itemlist) {
		mlayoutInflater=LayoutInflater.from(context);
		this.itemlist=itemlist;
		this.context = context;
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
		ViewHolder viewholder;
		MentionRecordBean bean=(MentionRecordBean) itemlist.get(postion);
		if(view==null){
			view=mlayoutInflater.inflate(R.layout.adapter_mention_record,parentView,false);
			viewholder=new ViewHolder(view);
			view.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) view.getTag();
		}
		// The field named account shows the credited amount; the account number itself goes into
		// the bank line below.
		viewholder.account.setText(context.getResources().getString(R.string.mention_unit, bean.credited));
		viewholder.time.setText(bean.addtime);
		viewholder.bank.setText(bean.bank + ": "+ bean.account);
		// This line is built as the label resource, then ": ", then the formatted amount. The fee
		// line follows the same pattern.
		viewholder.cashSum.setText(context.getResources().getString(R.string.mention_record_take)+": "+context.getResources().getString(R.string.mention_unit, bean.total));
		viewholder.counter.setText(context.getResources().getString(R.string.mention_record_counter)+": "+ context.getResources().getString(R.string.mention_unit, bean.fee));
		// A status that contains 提现成功 (withdrawal succeeded), or a null status, is shown in gray;
		// any other status, such as a pending one, turns red. Both branches set a color, so a
		// recycled row never keeps the previous row's color.
		if(bean.status!=null&&!bean.status.contains("提现成功")){
			viewholder.status.setTextColor(context.getResources().getColor(R.color.index_item_redtext_color));
		}else{
			viewholder.status.setTextColor(context.getResources().getColor(R.color.middlegray));
		}
		// A null status leaves the TextView empty.
		viewholder.status.setText(bean.status);
		return view;
	}

	static class ViewHolder {
		@InjectView(R.id.mention_record_account) TextView account;
		@InjectView(R.id.mention_record_time) TextView time;
		@InjectView(R.id.mention_record_account_bank) TextView bank;
		@InjectView(R.id.mention_record_account_sum) TextView cashSum;
		@InjectView(R.id.mention_record_account_counter) TextView counter;
		@InjectView(R.id.mention_record_account_status) TextView status;
		public ViewHolder(View view){
			ButterKnife.inject(this,view);
		}
	}
}
