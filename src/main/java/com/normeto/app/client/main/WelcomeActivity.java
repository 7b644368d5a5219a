package com.normeto.app.client.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.TabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎(引导)页: shown by IntroActivity to a first-run user. Four guide pages are swiped in a
 * ViewPager with a row of dots below them; the last page carries the "start" and "register"
 * buttons. Leaving through either button marks the user as an old customer, so the next launch
 * goes straight to the main tabs.
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {

    /** The same file and key IntroActivity reads. */
    private static final String PREF_NAME = "app_pref";
    /**
     * Set to true once the guide has been left by either button.
     */
    private static final String PREF_KEY_OLD_CUSTOMER = "KEY_IS_OLD_CUSTOMER";

    /**
     * The order here is the page order. PAGE_LAYOUTS and INDICATOR_IDS must match in length and
     * order, because dot i marks page i.
     */
    private static final int[] PAGE_LAYOUTS = {
            R.layout.fragment_welcome_page1,
            R.layout.fragment_welcome_page2,
            R.layout.fragment_welcome_page3,
            R.layout.fragment_welcome_page4
    };

    private static final int[] INDICATOR_IDS = {
            R.id.page1, R.id.page2, R.id.page3, R.id.page4
    };

    private ViewPager mViewPager;
    private View mIndicators;
    /**
     * A dot id missing from the layout leaves a null entry, and updateIndicators skips it.
     */
    private View[] mIndicatorDots = new View[INDICATOR_IDS.length];
    private List<View> mPages = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initViews();
        initEvents();
    }

    protected void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mIndicators = findViewById(R.id.indicators);
        for (int i = 0; i < INDICATOR_IDS.length; i++) {
            mIndicatorDots[i] = findViewById(INDICATOR_IDS[i]);
        }

        // The pages are plain views inflated up front; there are only four and they hold images.
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int layout : PAGE_LAYOUTS) {
            // attachToRoot is false: the pager's layout params are used, but the adapter adds the
            // view itself when the page is instantiated.
            mPages.add(inflater.inflate(layout, mViewPager, false));
        }
        mViewPager.setAdapter(new WelcomePagerAdapter(mPages));
        // The page listener is not called for the first page, so the first dot and margin are set
        // here.
        updateIndicators(0);
    }

    protected void initEvents() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The buttons live on the last page; each page is searched so a button moved to another
        // page still works.
        for (View page : mPages) {
            View start = page.findViewById(R.id.start);
            if (start != null) {
                start.setOnClickListener(this);
            }
            View register = page.findViewById(R.id.register);
            if (register != null) {
                register.setOnClickListener(this);
            }
        }
    }

    /**
     * Marks the dot of the shown page as selected. On the last page the dots are lifted above the
     * buttons.
     */
    private void updateIndicators(int position) {
        for (int i = 0; i < mIndicatorDots.length; i++) {
            if (mIndicatorDots[i] != null) {
                mIndicatorDots[i].setSelected(i == position);
            }
        }

        if (mIndicators != null
                && mIndicators.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIndicators.getLayoutParams();
            // mPages.size() - 1 is the last page, index 3 with four layouts.
            int margin = getResources().getDimensionPixelSize(position == mPages.size() - 1
                    ? R.dimen.intro_indicator_bottom_margin_above_btns
                    : R.dimen.intro_indicator_bottom_margin);
            // The layout params are only reassigned when the margin really changes, so ordinary
            // swipes cause no extra layout pass.
            if (lp.bottomMargin != margin) {
                lp.bottomMargin = margin;
                mIndicators.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                setOldCustomer();
                startActivity(new Intent(WelcomeActivity.this, TabFragment.class));
                // Finishing removes the guide from the back stack, so pressing back on the next
                // screen does not return to it.
                finish();
                break;
            case R.id.register:
                setOldCustomer();
                Intent intent = new Intent(WelcomeActivity.this, RegisterActivity.class);
                // RegisterActivity goes to the main tabs when backed out of from step 1.
                intent.putExtra("isWelcome", true);
                intent.putExtra("firstLogin", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 引导页只显示一次: the flag IntroActivity checks on every launch.
     */
    private void setOldCustomer() {
        SharedPreferences preference = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the next screen starts.
        preference.edit().putBoolean(PREF_KEY_OLD_CUSTOMER, true).commit();
    }

    /**
     * Shows a fixed list of already inflated pages.
     */
    private static class WelcomePagerAdapter extends PagerAdapter {
        private final List<View> mViews;

        public WelcomePagerAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            // The same View objects are reused, so destroyItem must remove each one first; adding
            // a view that still has a parent throws.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
