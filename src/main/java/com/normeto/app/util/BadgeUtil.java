package com.normeto.app.util;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标工具类
 *
 * Sends the launcher badge broadcast understood by launchers that support it (Samsung, LG and
 * others); launchers without badge support ignore it.
 */
public class BadgeUtil {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * 未读消息数，每次调用加一。Kept in memory only, so it starts again from 0 in a new process.
     */
    private static int sBadgeCount = 0;

    /**
     * 角标数加一并发送给桌面
     *
     * @param context
     * @param launcherClass 桌面图标对应的启动界面
     */
    public static void sendBadgeNumber(Context context, Class<?> launcherClass) {
        // The count only ever grows here, so the badge shows the number of calls in this process.
        sBadgeCount++;
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", sBadgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // Launchers match the badge to the icon by package and class name, so this must be the
        // activity the icon starts.
        intent.putExtra("badge_count_class_name", launcherClass.getName());
        context.sendBroadcast(intent);
    }
}
