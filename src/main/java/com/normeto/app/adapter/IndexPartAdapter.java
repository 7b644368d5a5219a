/*
 * Lists IndexArticleListBean items, showing each article's title and time in rows from
 * adapter_indexpart. ButterKnife binds the holder's fields when a row is first inflated. The
 * holder is kept in the row tag so later binds skip the lookup.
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
import com.normeto.app.client.model.IndexArticleListBean;

import java.util.ArrayList;
import java.util.List;

public class IndexPartAdapter extends BaseAdapter{
	private LayoutInflater mlayoutInflater;
	private List<IndexArticleListBean> itemlist=new ArrayList<IndexArticleListBean>();
	
	public IndexPartAdapter(Context context,List<IndexArticleListBean> itemlist) {
		mlayoutInflater=LayoutInflater.from(context);
		this.itemlist=itemlist;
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
		// Every row reports id 0, so these ids don't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int postion, View view, ViewGroup parentView) {
		ViewHolder viewholder;
		IndexArticleListBean bean=(IndexArticleListBean) itemlist.get(postion);
		if(view==null){
			view=mlayoutInflater.inflate(R.layout.adapter_indexpart,parentView,false);
			viewholder=new ViewHolder(view);
			view.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) view.getTag();
		}
		viewholder.tTitle.setText(bean.title);
		// The second TextView shows the article's time, not a description.
		viewholder.tDescription.setText(bean.time);
		
		return view;
	}

	static class ViewHolder {
		@InjectView(R.id.index_part_adapter_title) TextView tTitle;
		@InjectView(R.id.index_part_adapter_text) TextView tDescription;
		/**
		 * The fields are filled from the row view once, when the holder is created.
		 */
		public ViewHolder(View view){
			ButterKnife.inject(this,view);
		}
	}
}
