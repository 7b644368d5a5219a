/*
 * Feeds a list widget with RelevantData rows, plus an extra header row put at index 0 of the
 * caller's list when the adapter is built. getView inflates adapter_project3 only when no recycled
 * view is given and keeps a ViewHolder in the view's tag. Row 0 shows fixed header strings in
 * middle gray. Later rows show the item's type name, a tick background when its status is
 * non-empty, and its add time, all in dark gray.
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
import com.normeto.app.client.model.RelevantData;

import java.util.ArrayList;
import java.util.List;

public class TenderProjectAdapter3 extends BaseAdapter {

	private List<RelevantData> itemlist = new ArrayList<RelevantData>();
	private LayoutInflater mlayoutInflater;
	private Context context;

	public TenderProjectAdapter3(Context context,List<RelevantData> listitem){
		mlayoutInflater = LayoutInflater.from(context);
		// The list is held by reference, not copied, so the header insertion below changes the
		// caller's list, and building two adapters on one list adds two placeholders.
		this.itemlist = listitem;
		// position 0 is used as the header row
		itemlist.add(0,new RelevantData());
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count includes the header row, so a list with 3 items gives 4 rows.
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
		RelevantData bean = itemlist.get(postion);

		// A null convertView means no recycled row is available. Otherwise the holder stored in
		// its tag is reused, so every field is set again below because it may still hold another
		// row's values.
		if(convertView == null){
			convertView = mlayoutInflater.inflate(R.layout.adapter_project3,parentView,false);
			viewholder = new ViewHolder(convertView);
			convertView.setTag(viewholder);
		}else {
			viewholder = (ViewHolder)convertView.getTag();
		}

		if(postion != 0){
			setcolor(viewholder,context.getResources().getColor(R.color.darkgray));
			viewholder.mText1.setText(bean.type_name);
			// status must be non-null. An empty string clears the background, and any other value
			// shows the tick with no text.
			if(bean.status.equals("")){
				viewholder.mText2.setText(""); 
				// Resource 0 removes any tick left over from a recycled row.
				viewholder.mText2.setBackgroundResource(0);
			}else {
				viewholder.mText2.setBackgroundResource(R.drawable.invest_icon_tick);
				viewholder.mText2.setText("");
			}
			viewholder.mText3.setText(bean.addtime);
		}else if(postion == 0){
			setcolor(viewholder,context.getResources().getColor(R.color.middlegray));
			viewholder.mText1.setText(R.string.project3_text1);
			viewholder.mText2.setText(R.string.project3_text2);
			viewholder.mText2.setBackgroundResource(0);
			viewholder.mText3.setText(R.string.project3_text3);
		}

		return convertView;
	}
	
	  /**
	   * Applies one color to all three cells. It is called for every row because recycled views
	   * keep the previous row's color.
	   */
	  public void setcolor(ViewHolder vd,int color){
		vd.mText1.setTextColor(color);
		vd.mText2.setTextColor(color);
		vd.mText3.setTextColor(color);
	}

	/**
	 * Caches the row's TextViews so getView avoids repeated lookups. ButterKnife.inject fills the
	 * fields through the generated injector.
	 */
	static class ViewHolder {

		@InjectView(R.id.tender_project3_text1)
		TextView mText1;
		@InjectView(R.id.tender_project3_text2)
		TextView mText2;
		@InjectView(R.id.tender_project3_text3)
		TextView mText3;

		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}
}
