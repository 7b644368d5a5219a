/*
 * Binds a list of BorrowProductBean items to rows inflated from list_borrow_listitem, one row per
 * bean. getView reuses row views through a Holder kept in the row's tag, then fills both icons,
 * the title and the description from the bean at that position. The borrow button and the
 * show-more text share one click listener supplied by the caller. Each of them carries its bean as
 * a tag, so the listener can tell which product was tapped and, by the view, which control.
 */
package com.normeto.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normeto.app.Bean.BorrowProductBean;
import com.normeto.app.R;

import java.util.ArrayList;

public class BorrowListAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<BorrowProductBean> mData = new ArrayList<BorrowProductBean>();
	private View.OnClickListener mListener;

	public BorrowListAdapter(Context mContext, ArrayList<BorrowProductBean> data,
			View.OnClickListener listener) {
		this.mContext = mContext;
		// The caller's list is kept by reference, so changes to it appear once the adapter is told
		// its data changed.
		this.mData = data;
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
	
		// A null convertView means there is no recycled row to reuse. The findViewById lookups run
		// only here, and later binds reuse the Holder stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_borrow_listitem, parent, false);
			holder = new Holder();
			holder.mSmallIcon = (ImageView)convertView.findViewById(R.id.icon);
			holder.mBigIcon = (ImageView)convertView.findViewById(R.id.big_icon);
			holder.mTitle = (TextView)convertView.findViewById(R.id.title);
			holder.mDesc = (TextView)convertView.findViewById(R.id.info);
			holder.mBorrowBtn = (Button)convertView.findViewById(R.id.borrow_btn);
			holder.mShowMoreBtn = (TextView)convertView.findViewById(R.id.show_more);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		BorrowProductBean bean = mData.get(position);
		holder.mSmallIcon.setImageResource(bean.getSmallIcon());
		holder.mBigIcon.setImageResource(bean.getBigIcon());
		holder.mTitle.setText(bean.getTitle());
		holder.mDesc.setText(bean.getDescInfo());
		// The tags and the listener are set again on every bind because a recycled row still holds
		// the previous row's bean.
		holder.mBorrowBtn.setTag(bean);
		holder.mBorrowBtn.setOnClickListener(mListener);
		
		holder.mShowMoreBtn.setTag(bean);
		holder.mShowMoreBtn.setOnClickListener(mListener);
		return convertView;
	}
	
	class Holder {
		ImageView mSmallIcon;
		ImageView mBigIcon;
		TextView mTitle;
		TextView mDesc;
		Button mBorrowBtn;
		TextView mShowMoreBtn;
	}
}
