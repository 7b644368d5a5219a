/*
 * Lists TenderRecordBean entries, one row per bean, showing the user name, the add time and an
 * amount formatted through a string resource. Rows are inflated from adapter_tender_record only
 * when no recycled view is given, and a ViewHolder is cached in the view's tag.
 */
package com.normeto.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.model.TenderRecordBean;

import java.util.ArrayList;
import java.util.List;

public class TenderRecordAdapter extends BaseAdapter {

	private List<TenderRecordBean> itemlist = new ArrayList<TenderRecordBean>();
	private LayoutInflater mlayoutInflater;
	private Resources mResource;
	public TenderRecordAdapter(Context context,List<TenderRecordBean> listitem){
		mlayoutInflater = LayoutInflater.from(context);
		// Resources are fetched once here so that getView can format amounts without keeping the
		// Context.
		mResource = context.getResources();
		// The caller's list is held by reference, not copied.
		this.itemlist = listitem;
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
	public View getView(int postion, View convertView, ViewGroup parentView) {
		ViewHolder  viewholder;
		TenderRecordBean bean = itemlist.get(postion);

		if(convertView==null){
			convertView = mlayoutInflater.inflate(R.layout.adapter_tender_record,parentView,false);
			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);
		}else {
			// A recycled view already carries its holder, and all three fields are overwritten
			// below.
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.tName.setText(bean.username);
		viewholder.tTime.setText(bean.addtime);
		// Float.valueOf turns account into the Float that fills the format argument of the
		// amount_2 string resource.
		viewholder.tYuan.setText(mResource.getString(R.string.amount_2, Float.valueOf(bean.account)));
		
		return convertView;
	}

	static class ViewHolder {

		@InjectView(R.id.tender_record_name)
		TextView tName;
		@InjectView(R.id.tender_record_date)
		TextView tTime;
		@InjectView(R.id.tender_record_money)
		TextView tYuan;

		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}
}
