/*
 * Stand-in for FragmentPagerAdapter of the Android support library "support-v13", written for
 * this project because that library cannot be had here. Only what the app's pager adapters use:
 * the (android.app.FragmentManager) constructor, the abstract getItem(int), and the PagerAdapter
 * calls a support-v4 ViewPager makes on it. Not the library's code.
 *
 * Each page is an android.app.Fragment. The first time a page is shown it is made by getItem and
 * added to the ViewPager's container under a tag built from the container id and the page
 * position; a page leaving the pager's window is detached (its view goes, the fragment stays in
 * the FragmentManager) and attached again when it comes back. The pending changes are committed
 * when the ViewPager finishes its update.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mTransaction;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /** The fragment for a page, called only the first time that page is needed. */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("The ViewPager using " + getClass().getName()
                    + " needs an id, because its pages are added to it by id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        String tag = pageTag(container.getId(), position);
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            mTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mTransaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        mTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mTransaction != null) {
            mTransaction.commitAllowingStateLoss();
            mTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * The library builds this tag from getItemId(position), which a subclass may override; this
     * stub has no getItemId and always uses the position.
     */
    private static String pageTag(int containerId, int position) {
        return "pager-page:" + containerId + ":" + position;
    }
}
