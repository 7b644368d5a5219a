/*
 * A loading dialog that shows a message over the common_wait layout; dismiss acts only while the
 * dialog is showing, so extra dismiss calls do nothing.
 */
package com.normeto.app.myview;

import android.content.Context;
import android.widget.TextView;

import com.normeto.app.R;

public class WaitDialog extends BaseDialog {

	private TextView mHtvText;
	
	public WaitDialog(Context context) {
		super(context);
		init();
	}

	private void init(){
		setContentView(R.layout.common_wait);
		mHtvText = (TextView) findViewById(R.id.commom_loading_text);
	}
	
	public void setMsg(String msg) {
		mHtvText.setText(msg);
	}
	
	@Override
	public void dismiss() {
		if(this.isShowing()){
			super.dismiss();
		}
	}
}
