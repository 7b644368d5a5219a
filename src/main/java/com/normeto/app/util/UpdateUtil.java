package com.normeto.app.util;

/**
 * 版本更新工具类
 */
public class UpdateUtil {

    /**
     * 把版本名转成可比较的整数，如 "1.2.3" 得 1002003，"1.10" 得 1010000。
     * Up to three parts are used, each taken as 0..999; non-digit characters are ignored
     * ("1.2.3-beta" is the same as "1.2.3"). Null or "" gives 0.
     */
    public static int getVersion(String versionName) {
        int version = 0;
        String[] parts = versionName == null ? new String[0] : versionName.split("\\.");
        for (int i = 0; i < 3; i++) {
            int part = 0;
            if (i < parts.length) {
                String digits = parts[i].replaceAll("[^0-9]", "");
                // Parts of four or more digits are capped at 999, so no part can spill into the
                // next.
                if (digits.length() > 0 && digits.length() < 4) {
                    part = Integer.parseInt(digits);
                } else if (digits.length() >= 4) {
                    part = 999;
                }
            }
            // Three parts of at most 999 top out at 999999999, below Integer.MAX_VALUE, so this
            // never overflows.
            version = version * 1000 + part;
        }
        return version;
    }
}
