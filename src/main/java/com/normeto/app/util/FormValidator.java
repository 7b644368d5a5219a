package com.normeto.app.util;

import android.text.TextUtils;
import android.widget.EditText;

public class FormValidator {

	public static boolean validateTextField(EditText edit){
		return edit != null && !TextUtils.isEmpty(edit.getText().toString());
	}
	
	public static boolean validateTextField(EditText edit, int min){
		return validateTextField(edit) && edit.getText().toString().length() >= min;
	}
	
	public static boolean validateTextField(EditText edit, int min, int max){
		return validateTextField(edit, min) && edit.getText().toString().length() <= max;
	}
	
	public static boolean validateText(String str){
		return !TextUtils.isEmpty(str);
	}
	
	public static boolean validateText(String str, int min){
		return validateText(str) && str.length() >= min;
	}
	
	public static boolean validateText(String str, int min, int max){
		return validateText(str, min) && str.length() <= max;
	}
	
}
