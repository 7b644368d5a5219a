package com.normeto.app.client.maintabactivity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the support fragments. mView is the cached root view that subclasses inflate once in
 * onCreateView and reuse; mContext is the context given to the constructor, or the host activity
 * once attached.
 */
public class BaseFragment extends Fragment {

    protected View mView;
    protected Context mContext;

    public BaseFragment() {
    }

    /**
     * The platform recreates fragments through the no-arg constructor; mContext then comes from
     * onAttach instead.
     */
    public BaseFragment(Context context) {
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A context given to the constructor is kept in preference to the host activity.
        if (mContext == null) {
            mContext = activity;
        }
    }
}
