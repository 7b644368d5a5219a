/*
 * Singleton that holds the app's session state (the current account, the logged-in flag and the
 * cookie store) and the one async HTTP client every request goes through. Each endpoint method
 * appends its name to the shared prefix and passes it to get or post, which makes it absolute and
 * sends it; replies go to the caller's handler. init has to run first so the client carries the
 * stored session cookie. Login and autoLogin lead to parseAccountInfo, which replaces the account;
 * logout clears local state at once and the cookie only when its request has finished.
 */
package com.normeto.app.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.normeto.app.Bean.BorrowProductBean;
import com.normeto.app.client.main.LoginActivity;
import com.normeto.app.client.model.Account;
import com.normeto.app.client.model.BannerBean;
import com.normeto.app.client.model.IdAndNameBean;
import com.normeto.app.client.model.IndexListBean;
import com.normeto.app.util.DataCoder;
import com.normeto.app.util.LoginUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络及会话客户端（单例）。
 * All requests go to the API host with relative urls like "/?plugins&communicate=NAME". The
 * session cookie the server sets at login lives in {@link #cookiesStore}, so every later request
 * carries it.
 */
public enum NormetoClient {
    /**
     * The single enum constant is the one instance; all session state lives in its fields, so each
     * screen reaches the same account and cookies through INSTANCE.
     */
    INSTANCE;

    /**
     * Tag used by every log line written from this class, including the ones inside the request
     * callbacks.
     */
    private static final String TAG = "NormetoClient";

    /** 接口地址 */
    public static final String API_BASE = "http://api.lending.example:8080";

    /**
     * Endpoints append their name here, and some add a further query part, e.g. "article&qt=list"
     * makes "/?plugins&communicate=article&qt=list".
     */
    private static final String API_PREFIX = "/?plugins&communicate=";

    /** 当前用户，登录前和退出后是一个空的 Account，从不为 null */
    public Account account = new Account();

    /** 是否已登录 */
    public boolean isLogged = false;

    /** Application context, set by init */
    public Context mContext;

    /** 会话 cookie，登录时由服务器写入 */
    public PersistentCookieStore cookiesStore;

    /**
     * One client is shared by every request; until init attaches the cookie store it sends no
     * stored session cookie.
     */
    private final AsyncHttpClient mHttpClient = new AsyncHttpClient();

    /**
     * Called once from the Application. The cookie store needs a context, so it is made here.
     */
    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so a process-wide singleton
        // does not keep a passed Activity reachable.
        mContext = context.getApplicationContext();
        // The store must exist before it is attached to the client on the next line, or requests
        // would run without the session cookie.
        cookiesStore = new PersistentCookieStore(mContext);
        mHttpClient.setCookieStore(cookiesStore);
    }

    /**
     * Same value as the public isLogged field; both read the one flag that login, autoLogin and
     * logout set.
     */
    public boolean isLogged() {
        return isLogged;
    }

    /**
     * Full http or https urls pass through unchanged; anything else is joined straight onto
     * API_BASE, e.g. "/?plugins&communicate=login" becomes API_BASE followed by that text. A null
     * url throws here.
     */
    private static String getAbsoluteUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return API_BASE + url;
    }

    /**
     * @param params may be null
     */
    public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
        // The returned handle lets a caller cancel the request; results arrive only through the
        // handler.
        return mHttpClient.post(getAbsoluteUrl(url), params, handler);
    }

    /**
     * @param params may be null
     */
    public RequestHandle get(String url, RequestParams params, ResponseHandlerInterface handler) {
        // Same as post but with the params sent in the query string.
        return mHttpClient.get(getAbsoluteUrl(url), params, handler);
    }

    /* ---------------------------------- 用户、会话 ---------------------------------- */

    /**
     * 登录，params: keywords, password (both already encoded by DataCoder). The reply body is
     * DataCoder's encoded text, decoded by the caller.
     */
    public RequestHandle login(RequestParams params, TextHttpResponseHandler handler) {
        // Only sends the request; it changes neither isLogged nor account, which the caller sets
        // after decoding the reply.
        return post(API_PREFIX + "login", params, handler);
    }

    /**
     * 用已保存的帐号重新登录，刷新帐户信息（如实名认证之后）。
     */
    public void autoLogin() {
        // Without init there is no context to read the saved login from, so nothing is sent and
        // the current state stays.
        if (mContext == null) {
            return;
        }
        // Element 0 is sent as keywords and element 1 as password.
        String[] login = LoginUtils.getLogin(mContext);
        // If either half is missing no request is made and the login state is left as it was.
        if (TextUtils.isEmpty(login[0]) || TextUtils.isEmpty(login[1])) {
            Log.w(TAG, "autoLogin: no saved login");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("keywords", login[0]);
        params.put("password", login[1]);
        // The request is async, so isLogged changes only later in the callback, not when autoLogin
        // returns.
        login(params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // A reply that cannot be decoded leaves both account and isLogged untouched.
                String json = DataCoder.decodeLoginResult(response);
                if (json == null) {
                    Log.w(TAG, "autoLogin: reply can not be decoded");
                    return;
                }
                try {
                    JSONObject res = new JSONObject(json);
                    // Only resultCode 1 counts as success; the account is replaced before the flag
                    // is set, and any other code marks the user logged out.
                    if (res.getInt("resultCode") == 1) {
                        parseAccountInfo(res);
                        isLogged = true;
                    } else {
                        Log.w(TAG, "autoLogin rejected: " + res.optString("resultMsg"));
                        isLogged = false;
                    }
                } catch (JSONException e) {
                    // A reply without resultCode or with bad JSON ends here, leaving account and
                    // isLogged unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                // 网络错误时保持当前登录状态
                Log.w(TAG, "autoLogin onFailure " + statusCode, error);
            }
        });
    }

    /**
     * 退出登录：通知服务器结束会话，清除本地会话、帐户和保存的登录信息。
     */
    public void logout() {
        // Local state is reset synchronously, so callers see a logged-out user at once whatever
        // the server replies.
        isLogged = false;
        account = new Account();
        if (mContext != null) {
            // The saved login is what the gesture unlocks, so both go together.
            LoginUtils.cleanLogin(mContext);
            LoginUtils.cleanGestrue(mContext);
        }
        // The cookie store is not cleared yet, so this request still carries the session cookie
        // the server needs to end.
        post(API_PREFIX + "logout", null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                Log.d(TAG, "logout onSuccess " + statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                Log.w(TAG, "logout onFailure " + statusCode);
            }

            @Override
            public void onFinish() {
                // The cookie is cleared only after the request went out with it, and not if a
                // new login happened meanwhile.
                if (!isLogged && cookiesStore != null) {
                    // onFinish runs after both success and failure, so the cookie is dropped
                    // whether or not the server answered.
                    cookiesStore.clear();
                }
            }
        });
    }

    /**
     * Returns true when logged in; otherwise opens the login screen and returns false.
     */
    public boolean authCheck(Context context) {
        // A logged-in user passes straight through; no screen is opened.
        if (isLogged) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise the call throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /** 帐户信息 */
    public RequestHandle getAccountInfo(JsonHttpResponseHandler handler) {
        // A reply from here can be passed to parseAccountInfo to refresh the cached account.
        return get(API_PREFIX + "accountInfo", null, handler);
    }

    /**
     * 解析帐户信息，登录返回和 accountInfo 返回都经过这里。Fields are read from "resultData"
     * when present, otherwise from the object itself.
     */
    public void parseAccountInfo(JSONObject response) {
        // A null reply leaves the current account in place.
        if (response == null) {
            return;
        }
        // For {"resultCode":1,"resultData":{"id":"7"}} the inner object is read; for {"id":"7"}
        // the top object is read directly.
        JSONObject data = response.optJSONObject("resultData");
        if (data == null) {
            data = response;
        }
        // A fresh Account is filled and only assigned at the end, so a field the reply lacks
        // becomes null, 0 or false instead of keeping its old value, and account is never seen
        // half-filled.
        Account acc = new Account();
        acc.id = optString(data, "id");
        acc.email = optString(data, "email");
        acc.username = optString(data, "username");
        // A missing or non-numeric score becomes 0.
        acc.score = data.optInt("score", 0);
        acc.bankCard = optString(data, "bankCard");
        acc.phone = optString(data, "phone");
        acc.realname = optString(data, "realname");
        acc.birthday = optString(data, "birthday");
        acc.sex = optString(data, "sex");

        // Missing amounts read as 0 here, while the BigDecimal copies below stay null for the same
        // missing key.
        acc.amount = data.optDouble("amount", 0);
        acc.balance = data.optDouble("balance", 0);
        acc.income = data.optDouble("income", 0);
        acc.receibleAmount = data.optDouble("receibleAmount", 0);
        acc.frozenAmount = data.optDouble("frozenAmount", 0);
        // 金额同时保存为 BigDecimal，避免 double 的精度问题
        acc.amountDecimal = optDecimal(data, "amount");
        acc.balanceDecimal = optDecimal(data, "balance");
        acc.amountReceibleDecimal = optDecimal(data, "receibleAmount");
        acc.amountForzenDecimal = optDecimal(data, "frozenAmount");

        // Credit and guarantee figures are kept as text, null when absent.
        acc.vouchTotal = optString(data, "vouchTotal");
        acc.vouchAvailable = optString(data, "vouchAvailable");
        acc.creditTotal = optString(data, "creditTotal");
        acc.creditAvailable = optString(data, "creditAvailable");
        acc.creditRank = optString(data, "creditRank");

        // Each approval flag defaults to false when the key is missing or not a boolean.
        acc.approvePhone = data.optBoolean("approvePhone", false);
        acc.approveEmail = data.optBoolean("approveEmail", false);
        acc.approveVip = data.optBoolean("approveVip", false);
        acc.approveInfo = data.optBoolean("approveInfo", false);
        acc.avatarUrl = optString(data, "avatarUrl");
        // Replaces the whole account in one assignment.
        account = acc;
    }

    /**
     * Returns null for both a missing key and a JSON null, so callers can tell them apart from a
     * real value; numbers come back as their text, e.g. 12.5 gives "12.5".
     */
    private static String optString(JSONObject obj, String key) {
        if (!obj.has(key) || obj.isNull(key)) {
            return null;
        }
        return obj.optString(key);
    }

    /**
     * Null or empty text gives null; "12.50" gives a BigDecimal of 12.50 with scale 2; text that
     * is not a number is logged and gives null.
     */
    private static BigDecimal optDecimal(JSONObject obj, String key) {
        String value = optString(obj, key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Building from the text keeps every digit the server sent, which a double conversion
            // would not.
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            Log.w(TAG, "not a number: " + key + "=" + value);
            return null;
        }
    }

    /** 注册，step2: step, phone_code；step3: step, username, phone, password, invite_username */
    public RequestHandle register(RequestParams params, JsonHttpResponseHandler handler) {
        // The same endpoint serves each step; the step param tells the server which fields to
        // expect.
        return post(API_PREFIX + "reg", params, handler);
    }

    /** 找回登录密码 */
    public RequestHandle resetPassword(RequestParams params, JsonHttpResponseHandler handler) {
        return post(API_PREFIX + "resetPassword", params, handler);
    }

    /** 找回交易密码 */
    public RequestHandle resetPayPassword(RequestParams params, JsonHttpResponseHandler handler) {
        return post(API_PREFIX + "resetPayPassword", params, handler);
    }

    /** 修改登录密码 */
    public RequestHandle changePassword(RequestParams params, JsonHttpResponseHandler handler) {
        return post(API_PREFIX + "changePassword", params, handler);
    }

    /** 修改交易密码 */
    public RequestHandle changePayPassword(RequestParams params, JsonHttpResponseHandler handler) {
        return post(API_PREFIX + "changePayPassword", params, handler);
    }

    /** 在线实名认证 realname, card_id, type */
    public RequestHandle authNameLine(RequestParams params, JsonHttpResponseHandler handler) {
        return post(API_PREFIX + "approve&qt=approveRealname&action=online", params, handler);
    }

    /* ---------------------------------- 验证码 ---------------------------------- */

    /** 图片验证码 (PNG) */
    public RequestHandle loadCaptcha(FileAsyncHttpResponseHandler handler) {
        // The file handler writes the response body to a file and hands that file to its
        // callbacks.
        return get(API_PREFIX + "captcha", null, handler);
    }

    /**
     * Loads the captcha image and sets it into the given ImageView itself.
     */
    public RequestHandle loadCaptcha(Context context, final ImageView imageView,
            final CaptchaLoadListener listener) {
        // Wraps the file loader so the caller gets the image set and a simple success or failure
        // callback.
        return loadCaptcha(new FileAsyncHttpResponseHandler(context) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // The file is deleted right after decoding, whether or not it held an image, so no
                // captcha file is left behind.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                file.delete();
                // decodeFile returns null for data it cannot read as an image; that is reported to
                // the listener as an IOException.
                if (bitmap == null) {
                    if (listener != null) {
                        listener.onFailure(new IOException("captcha is not an image"));
                    }
                    return;
                }
                // Both imageView and listener may be null; each is skipped on its own.
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
                Log.w(TAG, "loadCaptcha onFailure " + statusCode);
                // The file can be null on failure, so it is checked before deleting.
                if (file != null) {
                    file.delete();
                }
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }

    /* ---------------------------------- 首页 ---------------------------------- */

    /** 投资列表 epage, page, status_nid, borrow_interestrate, spread_month, account_status */
    public RequestHandle getIndexList(RequestParams params, JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "borrowList", params, handler);
    }

    public List<IndexListBean> parseIndexList(JSONObject response) {
        // Parsing is left to the bean; this only forwards the reply.
        return IndexListBean.getList(response);
    }

    /** 首页广告 type */
    public RequestHandle sendIndexBanner(RequestParams params, JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "banner", params, handler);
    }

    /** resultData[].{pic, url, name} */
    public List<BannerBean> parseIndexBanner(JSONObject response) throws JSONException {
        // A missing resultData array or an entry without pic throws JSONException and no list is
        // returned; url and name default to an empty string.
        List<BannerBean> list = new ArrayList<BannerBean>();
        JSONArray array = response.getJSONArray("resultData");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            BannerBean bean = new BannerBean();
            bean.pic = object.getString("pic");
            bean.url = object.optString("url");
            bean.name = object.optString("name");
            list.add(bean);
        }
        return list;
    }

    /** 文章列表 type_nid, page, Epage */
    public RequestHandle sendIndexArticle(RequestParams params, JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "article&qt=list", params, handler);
    }

    /** 关于类文章列表 type, page, Epage */
    public RequestHandle sendIndexAboutArticle(RequestParams params, JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "article&qt=aboutList", params, handler);
    }

    /** 单篇文章 id */
    public RequestHandle sendIndexSingleArticle(RequestParams params, JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "article&qt=view", params, handler);
    }

    /** 关于类单篇文章 tag */
    public RequestHandle sendIndexAboutleArticle(RequestParams params, JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "article&qt=aboutView", params, handler);
    }

    /** 关于我们 */
    public RequestHandle sendAboutus(RequestParams params, JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "article&qt=aboutus", params, handler);
    }

    /* ---------------------------------- 投标 ---------------------------------- */

    /** 投标页信息 borrow_nid */
    public RequestHandle sendTenderPage(RequestParams params, JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "tender&qt=page", params, handler);
    }

    /** 项目详情 borrow_nid */
    public RequestHandle sendTenderProject(RequestParams params, JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "tender&qt=project", params, handler);
    }

    /** 投标记录 borrow_nid, page, epage */
    public RequestHandle sendTenderRecord(RequestParams params, JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "tender&qt=record", params, handler);
    }

    /** 投标 borrow_nid, money, coupon_id (optional) */
    public RequestHandle sendTenderADD(RequestParams params, JsonHttpResponseHandler handler) {
        return post(API_PREFIX + "tender&qt=add", params, handler);
    }

    /** 收藏 borrow_nid */
    public RequestHandle sendTenderADDFAVE(RequestParams params, JsonHttpResponseHandler handler) {
        return post(API_PREFIX + "addCared", params, handler);
    }

    /** 取消收藏 borrow_nid (same url as the favourites list uses) */
    public RequestHandle sendTenderCANCELFAVE(RequestParams params, JsonHttpResponseHandler handler) {
        return post(API_PREFIX + "cancelCared", params, handler);
    }

    /** 收益计算 account, apr, period, bstyle */
    public RequestHandle sendTenderCalc(RequestParams params, JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "tender&qt=calc", params, handler);
    }

    /** 加息券 borrow_nid */
    public RequestHandle getCoupons(RequestParams params, JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "coupons", params, handler);
    }

    /* ---------------------------------- 借款 ---------------------------------- */

    /** 借款产品列表 */
    public RequestHandle getBorrowTypeList(JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "borrowTypeList", null, handler);
    }

    public ArrayList<BorrowProductBean> parseBorrowTypeList(JSONObject response) {
        // Parsing is left to the bean; this only forwards the reply.
        return BorrowProductBean.getList(response);
    }

    /** 借款计算器 bstyle, btype, account, period, apr */
    public RequestHandle getBorrowCalculators(RequestParams params, JsonHttpResponseHandler handler) {
        return get(API_PREFIX + "borrowCalculator", params, handler);
    }

    /** [{key:int, name:String}] */
    public ArrayList<IdAndNameBean> parseKeyAndName(JSONArray array) throws JSONException {
        // For [{"key":1,"name":"Month"}] one bean with 1 and "Month" is returned; an entry without
        // an int key or a name throws and ends the parse.
        ArrayList<IdAndNameBean> list = new ArrayList<IdAndNameBean>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            list.add(new IdAndNameBean(object.getInt("key"), object.getString("name")));
        }
        return list;
    }

    /* ---------------------------------- 投资统计 ---------------------------------- */

    public RequestHandle getInvestStatics(JsonHttpResponseHandler handler) {
        // Sent without params; the handler receives the reply as JSON.
        return get(API_PREFIX + "investStatics", null, handler);
    }
}
