/*
 * A radio group of up to four buttons (left, left-middle, right-middle, right) inflated from one
 * layout. showStyle sets the labels, hides unused middle buttons and registers a RadioChecked
 * callback. The view listens to its own group and turns each checked id into the matching
 * callback, so callbacks start only after showStyle has supplied a listener.
 */
package com.normeto.app.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.normeto.app.R;

public class LinearLayoutRadioButton extends LinearLayout implements RadioGroup.OnCheckedChangeListener{ 

	private RadioGroup group;
	private RadioButton lbutton;
	private RadioButton rbutton;
	private RadioButton lmbutton;
	private RadioButton rmbutton;
	private Context context;
	private RadioChecked oncheckListener;
	
	/**
	 * Sets how many buttons stay visible: TWO keeps left and right, THREE adds the left-middle,
	 * and FOUR keeps all of them.
	 */
	public enum RadioStyle {
		TWO, THREE, FOUR
	}
	
	public LinearLayoutRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_linearlayout_radiobutton, this);
		group = (RadioGroup) findViewById(R.id.view_tab_radio);
		lbutton = (RadioButton) findViewById(R.id.view_left_radios);
		lmbutton = (RadioButton) findViewById(R.id.view_lmiddle_radios);
		rmbutton = (RadioButton) findViewById(R.id.view_rmiddle_radios);
		rbutton = (RadioButton) findViewById(R.id.view_right_radios);
		group.setOnCheckedChangeListener(this);
	}

	/**
	 * This method only hides buttons and never shows them again, and FOUR falls to the default
	 * branch and changes nothing.
	 */
	public void showStyle(RadioStyle style,RadioChecked oncheckListener,String... arg) {
		setOnRadioCheckedListener(oncheckListener);
		setText(arg);
		switch (style) {
		case TWO:
			lmbutton.setVisibility(View.GONE);
			rmbutton.setVisibility(View.GONE);
			break;
		case THREE:
			rmbutton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Labels are placed by count: two go to the outer buttons, three skip the right-middle, and
	 * four fill left to right. Any other count leaves every label unchanged.
	 */
	private void setText(String... arg) {
		if (arg.length == 2) {
			lbutton.setText(arg[0]);
			rbutton.setText(arg[1]);
		}else if (arg.length == 3) {
			lbutton.setText(arg[0]);
			lmbutton.setText(arg[1]);
			rbutton.setText(arg[2]);
		}else if (arg.length == 4) {
			lbutton.setText(arg[0]);
			lmbutton.setText(arg[1]);
			rmbutton.setText(arg[2]);
			rbutton.setText(arg[3]);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked id is compared with each button's id, and an id that matches none, such as
		// -1 when the group is cleared, triggers no callback.
		if(checkedId == lbutton.getId()){
			if (oncheckListener != null) {
				oncheckListener.LeftRadioButton();
			}
		}else if (checkedId ==lmbutton.getId()) {
			if (oncheckListener != null) {
				oncheckListener.LmiddleRadioButton();
			}
		}else if (checkedId == rmbutton.getId()) {
			if (oncheckListener != null) {
				oncheckListener.RmiddleRadioButton();
			}
		}else if (checkedId == rbutton.getId()) {
			if (oncheckListener != null) {
				oncheckListener.RightRadioButton();
			}
		}
	}
	
	private void setOnRadioCheckedListener(RadioChecked oncheckListener) {
		this.oncheckListener = oncheckListener;
	}
	
	public interface RadioChecked{
		void LeftRadioButton();
		void LmiddleRadioButton();
		void RmiddleRadioButton();
		void RightRadioButton();
	}
}
