/*
 * Supplies banner pages to a ViewPager that can be swiped almost without end. getCount reports
 * Integer.MAX_VALUE, and each position is folded onto the banner list with a modulo of count.
 * instantiateItem inflates a page, starts an asynchronous Glide load into its image and adds the
 * page to the container. destroyItem removes that same view, which is also the key object that
 * isViewFromObject compares.
 */
package com.normeto.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.normeto.app.R;
import com.normeto.app.client.model.BannerBean;
import com.normeto.app.net.NormetoClient;

import java.util.List;

public class MyIndexViewPagerAdapter extends PagerAdapter {
    private List<BannerBean> list;
    private Context mContext;
    private LayoutInflater mlayoutInflater;

    public MyIndexViewPagerAdapter(Context mContext, List<BannerBean> list) {
        this.list = list;
        this.mContext = mContext;
        mlayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {//轮播图个数
        return Integer.MAX_VALUE;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * This is the divisor that folds pager positions onto banners: with count 4, position 9 shows
     * banner 1. setCount changes it, and list.get stays in range only while it is positive and not
     * above list.size().
     */
    private int count = 4;

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {//加载轮播图的图片
        View view = mlayoutInflater.inflate(R.layout.adapter_myindexviewpager, null);
        ImageView iv = (ImageView) view.findViewById(R.id.ji);
        if (list.size() != 0) {
            BannerBean bannerBean = list.get(position % count);
            NormetoClient client = NormetoClient.INSTANCE;
            String harfUrl = "http://banner-host.example:8080/" + bannerBean.pic;
            // Every backslash in the joined address is removed. The result also serves as the
            // Glide signature, so cached images are keyed by address.
            harfUrl = harfUrl.replaceAll("\\\\", "");
            Glide.with(mContext).load(harfUrl).centerCrop().placeholder(R.drawable.home_icon_pic).signature(new StringSignature(harfUrl.toString())).crossFade().into(iv);
        }
        ((ViewPager) container).addView(view);

        return view;
    }
}
