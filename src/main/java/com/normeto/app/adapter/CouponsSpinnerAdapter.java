/*
 * Shows an array of coupon strings in a spinner, one TextView row per string, from the
 * coupons_spinner layout. BaseAdapter's default drop-down view also goes through getView, so the
 * closed spinner and its open list use the same rows. Row views are recycled through a Holder
 * stored in the view tag.
 */
package com.normeto.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normeto.app.R;

public class CouponsSpinnerAdapter extends BaseAdapter {

	private LayoutInflater mlayoutInflater;
	private String[] mCoupons;
	private Context mContext;

	public CouponsSpinnerAdapter(String[] coupons, Context context) {
		mlayoutInflater = LayoutInflater.from(context);
		mCoupons = coupons;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mCoupons.length;
	}

	@Override
	public Object getItem(int position) {
		return mCoupons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mlayoutInflater.inflate(R.layout.coupons_spinner, parent,false);
			holder.textView = (TextView) convertView.findViewById(R.id.coupons_spinner_textview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		// The text is set on every call because a recycled row still shows an earlier coupon.
		holder.textView.setText(mCoupons[position]);
		return convertView;
	}

	class Holder {
		TextView textView;
	}
}
