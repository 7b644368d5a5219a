package com.normeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.normeto.app.application.PushService;
import com.normeto.app.client.main.IntroActivity;
import com.normeto.app.client.maintabactivity.TabFragment;

import org.junit.Test;

import java.util.List;

import lending.PushRoutes;

/** P1: push messages polled by PushService, kept running by DefendService and ServiceStartReceiver. */
public class PushTest extends AppTest {

    /**
     * Every notification the app has posted and that is still shown.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private int badgeUpdates() {
        int n = 0;
        for (Intent sent : shadowOf(phone.app).getBroadcastIntents()) {
            // Counts every broadcast with this action sent during the test, so the number never
            // goes down.
            n += "android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void p1_pushMessage() {
        // the app starts PushService at launch; its first poll brings the platform's notice
        openTabs();
        // Waits up to 5000 ms of the app's clock for the first poll.
        assertTrue(phone.runUntil(() -> !notifications().isEmpty(), 5000));
        Notification notice = notifications().get(0);
        assertEquals("平台公告", shadowOf(notice).getContentTitle().toString());
        assertEquals("新手专享体验标已上线，年化收益8.5%。", shadowOf(notice).getContentText().toString());
        assertEquals(IntroActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

        // the system stops PushService: it is started again and polls at once, now for the logged-in user's device
        tapTab(2);
        type(R.id.name_or_email, "touzi01");
        type(R.id.password, "invest123");
        phone.tap(R.id.login_button);
        waitFor(TabFragment.class);
        // Queues one message on the server for this user, to be fetched at the next poll.
        PushRoutes.push(server.store, server.store.userByName("touzi01").id, "1", "回款通知", "您投资的借款已回款");
        phone.killService(PushService.class);
        // Exactly one badge update means the restarted service polled once and got the queued
        // message.
        assertTrue(phone.runUntil(() -> badgeUpdates() == 1, 5000));
        assertEquals(1, notifications().size());

        // nothing held: a new poll shows nothing
        phone.killService(PushService.class);
        settle();
        // Still 1: a poll that brings nothing sends no badge update.
        assertEquals(1, badgeUpdates());
        assertEquals(1, notifications().size());
    }
}
