/*
 * The project's stand-in for the lending platform's server (not the real one): push messages for the app's
 * PushService. A device polls getAndroidMsg with its imei and gets the next message held for it, each once:
 * the platform's notices (seed "pushNotices") and the events queued for the user last seen on that device.
 */
package lending;

import static lending.LendingServer.fail;
import static lending.LendingServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PushRoutes {

    /** What the platform holds for devices; lives in the Store, so a reset forgets it. */
    public static final class PushState {
        /** The user last logged in on each device. */
        public final Map<String, Integer> deviceUsers = new HashMap<String, Integer>();
        /** The notices each device has had. */
        public final Map<String, Set<Integer>> deliveredNotices = new HashMap<String, Set<Integer>>();
        /** Events waiting for each user's device. */
        public final Map<Integer, Deque<JSONObject>> queues = new HashMap<Integer, Deque<JSONObject>>();
    }

    private PushRoutes() {
    }

    /** Queues a message for the user's device: type "0" a common message (a notification), "1" a special one (the badge). */
    public static void push(Store store, int userId, String type, String title, String body) {
        Deque<JSONObject> queue = store.push.queues.get(userId);
        if (queue == null) {
            queue = new ArrayDeque<JSONObject>();
            store.push.queues.put(userId, queue);
        }
        queue.add(message(type, title, body, ""));
    }

    private static JSONObject message(String type, String title, String body, String url) {
        try {
            return new JSONObject().put("type", type)
                    .put("normetoInfo", new JSONObject().put("msgTitle", title).put("msgUrl", url))
                    .put("aps", new JSONObject().put("sound", "default").put("alert", new JSONObject().put("body", body)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(LendingServer s) {
        s.route("getAndroidMsg", r -> {
            String imei = r.param("imei");
            if (imei == null || imei.isEmpty()) {
                return fail(0, "缺少设备号");
            }
            PushState push = r.store.push;
            Store.User user = r.user();
            if (user != null) {
                push.deviceUsers.put(imei, user.id);
            }
            Set<Integer> had = push.deliveredNotices.get(imei);
            if (had == null) {
                had = new HashSet<Integer>();
                push.deliveredNotices.put(imei, had);
            }
            JSONArray notices = r.store.seed.optJSONArray("pushNotices");
            for (int i = 0; notices != null && i < notices.length(); i++) {
                JSONObject n = notices.getJSONObject(i);
                if (had.add(n.getInt("id"))) {
                    return ok(message(n.getString("type"), n.getString("title"), n.getString("body"), n.optString("url")));
                }
            }
            Integer userId = push.deviceUsers.get(imei);
            Deque<JSONObject> queue = userId == null ? null : push.queues.get(userId);
            if (queue != null && !queue.isEmpty()) {
                return ok(queue.poll());
            }
            return fail(0, "暂无消息");
        });
    }
}
