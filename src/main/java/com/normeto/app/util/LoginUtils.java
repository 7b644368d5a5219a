package com.normeto.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 
 * 用户帐号、手势工具类
 * 
 */
public class LoginUtils {

	/**
	 * 日志标记
	 */
	private static final String TAG = "LoginUtils";

	/**
	 * 登录保存帐号的SharedPreferences名称、手势SharedPreferences名称
	 */
	private static final String LOGIN_FILENAME = "user", GESTRUE_FILENAME = "gestrue";

	/**
	 * 添加手势密码
	 * 
	 * @param context
	 * @param gesture
	 */
	public static void setGestrue(Context context, int[] gesture) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < gesture.length; i++) {
			sb.append(gesture[i]);
			if (i < gesture.length - 1) {
				sb.append(",");
			}
		}
		SharedPreferences pre = context.getSharedPreferences(GESTRUE_FILENAME,
				0);
		SharedPreferences.Editor editor = pre.edit();
		editor.putString("gestrueValue", sb.toString());
		editor.putBoolean("isGestrue", true);
		editor.putLong("time", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 更新时间，用于判断是否过期时间
	 * 
	 * @param context
	 */
	public static void updateGestrueTime(Context context) {
		SharedPreferences pre = context.getSharedPreferences(GESTRUE_FILENAME,
				0);
		SharedPreferences.Editor editor = pre.edit();
		editor.putLong("time", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 手势失效周期
	 * 
	 * @param context
	 * @return
	 */
	public static boolean loseGestureTime(Context context) {
		boolean value = false;
		SharedPreferences pre = context.getSharedPreferences(GESTRUE_FILENAME,
				0);
		long time = pre.getLong("time", 0);
		long loseTime = 7 * 24 * 3600 * 1000;

		long recidue = System.currentTimeMillis() - time;
		Log.d(TAG, "loseGestureTime->time:" + time);
		Log.d(TAG, "loseGestureTime->loseTime:" + loseTime);
		Log.d(TAG, "loseGestureTime->residue:" + recidue);

		if (recidue > loseTime) {
			value = true;
		}

		return value;
	}

	/**
	 * 获取手势数值
	 * 
	 * @param context
	 * @return
	 */
	public static int[] getGestrue(Context context) {
		SharedPreferences pre = context.getSharedPreferences(GESTRUE_FILENAME,
				0);
		String gestrue = pre.getString("gestrueValue", "");
		String[] temp = gestrue.split(",");
		int[] gur = new int[temp.length];
		for (int i = 0; i < temp.length; i++) {
			gur[i] = Integer.parseInt(temp[i]);
		}
		return gur;
	}

	/**
	 * 判断是否设置过手势
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isGestrue(Context context) {
		SharedPreferences pre = context.getSharedPreferences(GESTRUE_FILENAME,
				0);
		return pre.getBoolean("isGestrue", false);
	}

	/**
	 * 清除手势密码
	 * 
	 * @param context
	 */
	public static void cleanGestrue(Context context) {
		SharedPreferences pre = context.getSharedPreferences(GESTRUE_FILENAME,
				0);
		SharedPreferences.Editor editor = pre.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 添加登录帐号
	 * 
	 * @param context
	 */
	public static void setLogin(Context context, String user, String pwd) {
		SharedPreferences pre = context.getSharedPreferences(LOGIN_FILENAME, 0);
		SharedPreferences.Editor editor = pre.edit();
		editor.putString("user", user);
		editor.putString("", pwd);
		editor.commit();
	}

	/**
	 * 获取登录帐号
	 * 
	 * @param context
	 * @return
	 */
	public static String[] getLogin(Context context) {
		String[] values = new String[2];

		SharedPreferences pre = context.getSharedPreferences(LOGIN_FILENAME, 0);
		String user = pre.getString("user", "");
		String pwd = pre.getString("", "");
		values[0] = user;
		values[1] = pwd;
		return values;
	}

	/**
	 * 清除登录帐号
	 * 
	 * @param context
	 */
	public static void cleanLogin(Context context) {
		SharedPreferences pre = context.getSharedPreferences(LOGIN_FILENAME, 0);
		SharedPreferences.Editor editor = pre.edit();
		editor.clear();
		editor.commit();
	}
}
