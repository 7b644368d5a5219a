/*
 * Lists a borrower's profile as label and value pairs. The values come from the string list, and
 * each row's label is taken by position from one of two fixed arrays. getView reuses a row and its
 * holder through the view tag, then picks the label array by the size of the list.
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

public class TenderProjectAdapter1 extends BaseAdapter {
    private LayoutInflater mlayoutInflater;
    private List<String> itemlist = new ArrayList<String>();
    private Context context;

    /**
     * These labels serve a five-entry list, one per position. A list of any other size uses
     * useInfo2, so it must hold at most ten entries, or the label lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] useInfo = {"用户名", "身份证号", "真实姓名", "手机号", "性别"};
    String[] useInfo2 = {"用户名", "身份证号", "婚姻状况", "公司性质", "公司名称", "职位", "现所在地", "住房条件", "有无购车", "项目描述"};

    public TenderProjectAdapter1(Context context, List<String> itemlist) {
        mlayoutInflater = LayoutInflater.from(context);
        this.itemlist = itemlist;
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
        return postion;
    }

    @Override
    public View getView(int postion, View view, ViewGroup parentView) {
        String bean = itemlist.get(postion);
        ViewHolder viewholder;
        if (view == null) {
            view = mlayoutInflater.inflate(R.layout.adapter_project1, parentView, false);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // With five values, position 2 is labelled useInfo[2]; with eight values, position 7 is
        // labelled useInfo2[7].
        if (itemlist.size() == 5 ) {
            viewholder.tvName.setText(useInfo[postion]);
            viewholder.tvValue.setText(bean);
        }
        else  if (itemlist.size() != 5 ) {
            viewholder.tvName.setText(useInfo2[postion]);
            viewholder.tvValue.setText(bean);
        }
        return view;
    }


    static class ViewHolder {
        @InjectView(R.id.project_text1)
        TextView tvName;
        @InjectView(R.id.project_text2)
        TextView tvValue;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }




}
