/*
 * Displays a fixed explanation layout. Its only behaviour is the title bar's back action, which
 * closes the screen.
 */
package com.normeto.app.client.user.mention;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.view.ITitleBar;

public class MentionExplainActivity extends BasicActivity
		implements ITitleBar.OnGoBackListener {

	public static final String TAG = "MentionExplainActivity";

	@InjectView(R.id.memtionexplain_title_bar)
	ITitleBar mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mention_explain);

		initViews();
		initEvents();
		init();
		// This listener replaces the activity itself, registered in initEvents, so back taps reach
		// this finish call and not the empty onGoBack below.
		mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
			@Override
			public void onGoBack() {
				finish();
			}
		});
	}

	protected void initViews() {
		ButterKnife.inject(this);
	}

	protected void initEvents() {
		mTitleBar.setOnGoBackListener(this);
	}

	protected void init() {
		
	}

	@Override
	public void onGoBack() {
		
	};

}
