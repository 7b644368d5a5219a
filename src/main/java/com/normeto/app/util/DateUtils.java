package com.normeto.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期处理类
 *
 */
public class DateUtils {

    public static Date getDateFromString(String date) {
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = myFormat.parse(date);
        } catch (ParseException e) {

        }
        return d;
    }

    public static String formatSecond(String time) {
        String formatStr = "";
        if (time != null) {
            Double sec = Double.parseDouble(time);
            Integer day = (int) (sec / (3600.0 * 24));
            Integer hour = (int) (sec / 3600.0 - day * 24);
            Integer minute = (int) (sec / 60.0 - 24 * 60 * day - 60 * hour);
            Integer second = (int) (sec - 3600.0 * 24 * day - 3600.0 * hour - minute * 60);
            if (day > 0) {
                formatStr = "%d天%d时%d分%d秒";
                formatStr = String.format(formatStr, day, hour, minute, second);
            } else if (hour > 0) {
                formatStr = "%d时%d分%d秒";
                formatStr = String.format(formatStr, hour, minute, second);
            } else if (minute > 0) {
                formatStr = "%d分%d秒";
                formatStr = String.format(formatStr, minute, second);
            } else if (second > 0) {
                formatStr = "%d秒";
                formatStr = String.format(formatStr, second);
            } else {
                formatStr = "已结束";
                formatStr = String.format(formatStr);
            }
            System.out.println(formatStr);

        }
        return formatStr;
    }

    public static String formatNum(String resouce) {
        String result = "0.00";
        if (resouce != null) {
            int index = resouce.indexOf(".");
            if (index == -1) {
                result = resouce + ".00";
            } else {
                if (resouce.length() > index + 3) {
                    result = resouce.substring(0, index + 3);
                } else {
                    result = resouce;
                    int time = index + 3 - resouce.length();
                    for (int i = 0; i < time; i++) {
                        result += "0";
                    }

                }

            }
        }
        return result;
    }

    public static boolean isPhoneFormat(String res) {
        boolean result = DateUtils.isMobile(res);
        if (result == false) {
            result = DateUtils.isPhone(res);
        }
        return result;
    }

    /**
     * 验证手机号码是否合法
     */
    public static boolean isMobile(String str) {
        boolean result = false;
        if (str == null || str.length() != 11) {
            return false;
        } else {
            Pattern p = Pattern
                    .compile("^1[3456789]\\d{9}$");
            Matcher m = p.matcher(str);
            result = m.matches();
        }
        return result;
    }

    /**
     * 验证手机和传真号码是否合法
     */
    public static boolean isPhone(String str) {
        Pattern p = Pattern
                .compile("^(0\\d{2,3}-?)?\\d{7,8}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
