/*
 * Shows a fixed tips layout whose only behaviour is the title bar's back action, which closes the
 * activity.
 */
package com.normeto.app.client.borrow;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.view.ITitleBar;

public class BorrowSpecialTipsActivity extends BasicActivity{

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_borrow_special_tips);
        // Must run before initEvents, which registers the back listener on the injected mTitleBar.
        ButterKnife.inject(this);

        initViews();
        init();
        initEvents();
    }



    protected void initViews() {


    }

    protected void initEvents() {
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                finish();
            }
        });
    }

    protected void init() {

    }
}
