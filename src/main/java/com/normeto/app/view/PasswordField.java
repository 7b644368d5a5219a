/*
 * Wraps a password EditText with an eye icon that switches the text between masked and visible.
 * The icon is enabled only while the field holds text, and it is hidden while an error is shown.
 * Each text change is also passed on to one optional listener. The isPassword flag tracks the
 * current mode and flips on every click, starting masked.
 */
package com.normeto.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normeto.app.R;

public class PasswordField extends RelativeLayout implements View.OnClickListener {
	
	private static final String TAG = "PasswordField";
	private EditText mPasswordInput;
	private ImageView mViewPassword;
	private OnTextChangedListener onTextChangedListener;
	private boolean isPassword = true;

	public static interface OnTextChangedListener {
		
		public void onTextChanged(CharSequence charsequence);
	}
	
	public PasswordField(Context context, AttributeSet attrs) { 
		this(context, attrs, 0);
	}

	public PasswordField(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.view_password_input, this);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordField, 0, 0);
		// Index 0 of the PasswordField styleable is read as the hint.
		String hint = a.getString(0);
		
		a.recycle();
		
		mPasswordInput = (EditText) findViewById(R.id.password_input);
		mViewPassword = (ImageView) findViewById(R.id.view_password);

		mViewPassword.setEnabled(false);
		mPasswordInput.setHint(hint);
		mPasswordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
				
				// The toggle is enabled only for non-empty text, so deleting the last character
				// greys it out again.
				if(s.length() > 0){
					mViewPassword.setEnabled(true);
				}else{
					mViewPassword.setEnabled(false);
				}
				
				if (onTextChangedListener != null) {
					onTextChangedListener.onTextChanged(s);
				}
			}

			@Override
			public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {
		
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 0){
					mViewPassword.setEnabled(true);
				}else{
					mViewPassword.setEnabled(false);
				}
			}
		});
		
		mViewPassword.setOnClickListener(this);
	}
	
	public String getText() {
		return mPasswordInput.getText().toString();
	}
	
	public OnTextChangedListener getOnTextChangedListener() { 
		
		return onTextChangedListener; 
	}

	public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) { 
		
		this.onTextChangedListener = onTextChangedListener;
	}
	
	/**
	 * Writes the same field as setOnTextChangedListener, so whichever is called last is the one
	 * notified.
	 */
	public void setInputChangedListener(OnTextChangedListener listener) {
		this.onTextChangedListener = listener;
	}

	public EditText getPasswordEditText() { 
		
		return mPasswordInput; 
	}

	public void setError(String text) {
		
		mPasswordInput.setError(text);
		// Passing null clears the error and brings the toggle back; any message hides the toggle.
		if ( text == null ) {
			mViewPassword.setVisibility(View.VISIBLE);
		} else {
			mViewPassword.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		
		if ( isPassword ) {
			mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Puts the cursor after the last character once the type changes, for example at index 8
		// for an eight-character password.
		mPasswordInput.setSelection(mPasswordInput.getText().length());
		isPassword = !isPassword;
	}
}
