/*
 * Shows a fixed set of labelled statistics. Each label comes from a built-in array and is paired
 * with the string value at the same position in the caller's list, plus a unit suffix chosen by
 * position. Row views are recycled through a ViewHolder stored in the view's tag.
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

import java.util.ArrayList;
import java.util.List;

public class TenderProjectAdapter4 extends BaseAdapter {

	/**
	 * Labels are looked up by row position, so the value list must hold at most ten entries; a
	 * position of 10 or more would run past this array.
	 */
	private String[] name;
	private List<String> itemlist = new ArrayList<String>();
	private LayoutInflater mlayoutInflater;
	private Context context;

	public TenderProjectAdapter4(Context context,List<String> list){
		mlayoutInflater = LayoutInflater.from(context);
		this.itemlist = list;
		name = new String[]{"发布借款","成功借款","还清次数","逾期次数","严重逾期","逾期金额","共计借入","待还金额","共计借出","待收本息"};
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count follows the value list, not the label array.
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
	public View getView(int postion, View convertView, ViewGroup parentView) {
		ViewHolder  viewholder;
		String bean = itemlist.get(postion);

		if(convertView == null){
			convertView = mlayoutInflater.inflate(R.layout.adapter_project4,parentView,false);
			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);
		}else {
			viewholder = (ViewHolder)convertView.getTag();
		}
		// The label and the value share the position: row 0 shows the first label with
		// itemlist.get(0).
		viewholder.tvName.setText(name[postion]);
		viewholder.tvValue.setText(bean);
		// the first five rows are counts, the rest are amounts
		if(postion<5){
			viewholder.tvYuan.setText("次");
		}else {
			viewholder.tvYuan.setText("元");
		}
		return convertView;
	}

	static class ViewHolder {

		@InjectView(R.id.project4_text1)
		TextView tvName;
		@InjectView(R.id.project4_text3)
		TextView tvValue;
		@InjectView(R.id.project4_text2)
		TextView tvYuan;
		
		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}
}
