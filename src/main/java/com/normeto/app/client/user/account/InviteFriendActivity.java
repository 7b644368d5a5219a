/*
 * Shows the user's invite link and a paged list of invited users, and lets the link be copied or
 * shared through Weixin, QQ and Weibo. onCreate binds the views, sets up each share SDK, the
 * clipboard and the list, then fires two server requests. One request fills the link field and the
 * static share URL; the other fills the invited-user count and the list. Two flags let the loading
 * dialog close only after both requests complete. Swipe-to-refresh asks for the next page, whose
 * users go to the top of the list, and share results come back through SDK listeners, onNewIntent,
 * onResponse and onResp as toasts.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.normeto.app.R;
import com.normeto.app.client.model.InvitedUser;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the back, refresh, Weibo response and Weixin event callbacks itself, so this instance
 * is passed as the handler to each of them.
 */
public class InviteFriendActivity extends Activity implements ITitleBar.OnGoBackListener, SwipeRefreshLayout.OnRefreshListener,
        IWeiboHandler.Response, IWXAPIEventHandler {
    private static final String TAG = "InvitedFriend";

    /**
     * One-based page number sent with the invited-user request; onRefresh raises it and resetPage
     * lowers it again when a page comes back empty.
     */
    private int mPage = 1;

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;
    @InjectView(R.id.refer_link)
    EditText mReferLink;
    @InjectView(R.id.invited_user_count)
    TextView mInvitedUserCount;
    @InjectView(R.id.data_list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @InjectView(R.id.no_content_noty)
    View mNoContent;

    private LinearLayoutManager mLinearLayoutManager;
    private FlippingLoadingDialog mLoadingDialog;
    private InvitedUserListAdapter mDataAdapter;
    private ArrayList<InvitedUser> mUsers;
    /**
     * Set by the completion callbacks of the two requests; hideLoading acts only when both are
     * true and then clears them.
     */
    private boolean mInviteUrlLoaded, mUsersLoaded;
    private ClipboardManager mClipboardManager;
    private IWXAPI mWeiXinApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // Must run right after setContentView, because every @InjectView field and @OnClick
        // handler used below is bound here.
        ButterKnife.inject(this);
        mTitleBar.setOnGoBackListener(this);
        initAppIcon();
        initQQShare();
        initWeixinShare();
        // The saved state is passed so a recreated activity can pick up a pending Weibo share
        // result.
        initWeiboShare(savedInstanceState);
        initPopupMenuAnimation();
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        mUsers = new ArrayList<>();
        // mUsers is the list handed to the adapter; loads add to it and then notify the adapter.
        mDataAdapter = new InvitedUserListAdapter(this, mUsers);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setAdapter(mDataAdapter);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Both requests start together and neither waits for the other; hideLoading does not
        // depend on which one finishes first.
        loadInviteUrl();
        loadInvitedUser();
    }

    /**
     * Copies the bundled launcher icon from assets to a file on external storage once, so QQ
     * sharing can point at a local image path. appIconPath stays null when storage is not mounted
     * or the copy throws, and shareWithQQ then sends no image.
     */
    private void initAppIcon() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String iconPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Normeto/icon.png";
            File mImageFile = new File(iconPath);
            // An existing file is reused without copying again; only its path is recorded.
            if (!mImageFile.exists()) {
                try {
                    mImageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                InputStream is = null;
                OutputStream os = null;

                try {
                    is = getAssets().open("ic_launcher.png");
                    os = new FileOutputStream(mImageFile);
                    // Copies in 1 KB chunks until read returns -1; a 2500-byte icon takes reads of
                    // 1024, 1024 and 452 bytes.
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                    // Set only after the whole stream has been written and flushed.
                    appIconPath = iconPath;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                appIconPath = iconPath;
            }
        }
    }

    @OnClick(R.id.copy_url)
    public void onCopyBtnClicked(View view) {
        // The link text serves as both the clip label and its content.
        ClipData clipData = ClipData.newPlainText(mReferLink.getText().toString(), mReferLink.getText().toString());
        mClipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.share)
    public void onShareMenuClicked(View view) {
        // The layout is made visible before the container slides up, so the animation can be seen.
        mShareMenuLayout.setVisibility(View.VISIBLE);
        mShareMenuContainer.startAnimation(mSlideUpAnim);
    }

    @OnClick(R.id.shadow)
    public void hidePopUpMenu(View view) {
        // Only starts the slide-down; the animation listener sets the layout to GONE once it ends,
        // so the menu stays on screen while it slides. The view argument is not read, which is why
        // the share handlers pass null.
        mShareMenuContainer.startAnimation(mSlideDownAnim);
    }

    /**
     * Dismisses the loading dialog only after both the invite URL and the user list have
     * completed, then clears both flags. A later dismissal therefore needs both flags set again.
     */
    public void hideLoading() {
        if (mInviteUrlLoaded && mUsersLoaded) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            mInviteUrlLoaded = false;
            mUsersLoaded = false;
        }
    }


    private void loadInvitedUser() {
        RequestParams params = new RequestParams();
        // The request carries the current page and a fixed epage of 5.
        params.put("page", mPage);
        params.put("epage", 5);
        NormetoClient.INSTANCE.get("/?plugins&communicate=recommendfri", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Stops the swipe-refresh spinner. Its own hideLoading call runs before
                // mUsersLoaded is set, so the call two lines below is the one that sees this flag.
                onLoadingDataFinished();
                mUsersLoaded = true;
                hideLoading();
            }

            @Override
            public void onFulfill(JSONObject result) {
                super.onFulfill(result);
                try {
                    // A missing resultData or total throws, which the catch below logs; the count
                    // and list are then left unchanged.
                    String count = result.getJSONObject("resultData").getString("total");
                    mInvitedUserCount.setText(getString(R.string.invited_user_count, count));
                    // Parsed from the whole response object, not from resultData.
                    List<InvitedUser> users = InvitedUser.fromJsonArray(result);
                    if (users.isEmpty()) {
                        // An empty page shows either the empty view or a no-more-data toast, and
                        // steps the page back.
                        onNoData();
                    } else {
                        Log.d(TAG, " load users: " + users.size());
                        // New users go to the front, so a refreshed page appears above the users
                        // already shown. With 5 shown and 3 returned, the list becomes those 3
                        // followed by the original 5.
                        mUsers.addAll(0, users);
                        mDataAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loadInvitedUser error");
                    e.printStackTrace();
                }
            }

            // These overrides only pass through to ResultHandler and add no handling.
            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String error, Throwable throwable) {
                super.onReject(error, throwable);
            }
        });
    }

    private void loadInviteUrl() {
        NormetoClient.INSTANCE.get("/?plugins&communicate=inviteUrl", null, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mInviteUrlLoaded = true;
                hideLoading();
            }

            @Override
            public void onFulfill(JSONObject result) {
                super.onFulfill(result);
                try {
                    // The same URL goes into the link field and into the static SHARE_HTTP_URL
                    // that every share message reads. If parsing fails, both keep their previous
                    // values.
                    String url = result.getJSONObject("resultData").getString("invite_url");
                    mReferLink.setText(url);
                    SHARE_HTTP_URL = url;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReject(String error, Throwable throwable) {
                super.onReject(error, throwable);
            }
        });
    }

    //Weixin Share
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    /**
     * Encodes the bitmap as PNG at quality 100 into a new byte array. When needRecycle is true,
     * the bitmap is recycled after compressing, so the caller must not use it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
            bmp.recycle();

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a request id from the type and the current time in milliseconds: type text at 12345
     * ms gives text12345, and a null type gives just 12345.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @OnClick(R.id.weixin_share)
    public void shareToWeixin(View view) {
        // Starts closing the share menu first, including when Weixin turns out not to be
        // installed.
        hidePopUpMenu(null);
        if (!mWeiXinApi.isWXAppInstalled()) {
            Toast.makeText(this, "没有安装微信APP客户端。", Toast.LENGTH_SHORT).show();
            return;
        }

        // SHARE_HTTP_URL holds the server's invite URL only after loadInviteUrl has succeeded;
        // before that, the initial static value is sent.
        String msg = "余额e贷--最赚钱的网络投资平台：" + SHARE_HTTP_URL;
        WXTextObject textObj = new WXTextObject();
        textObj.text = msg;

        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = textObj;
        wxMediaMessage.description = msg;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = wxMediaMessage;
        // Posts to the timeline scene rather than to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        // The share outcome reaches onResp once the returning intent is handed to the Weixin
        // handler.
        mWeiXinApi.sendReq(req);
    }

    //QQ Share
    private static Tencent mTencent;
    /**
     * Static, so a URL loaded by one instance stays for later instances in the same process.
     */
    private static String SHARE_HTTP_URL = "http://www.invite-share.example/index.php?user&q=reg";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Local icon path filled in by initAppIcon; null means QQ shares carry no local image.
     */
    private String appIconPath = null;


    IUiListener loginListener = new IUiListener() {

        public void doComplete(JSONObject jsValues) {
            initOpenidAndToken(jsValues);
        }

        @Override
        public void onComplete(Object arg0) {
            // A null result is reported as a failed login, while an empty JSON object is ignored
            // with no message.
            if (arg0 == null) {
                Toast.makeText(InviteFriendActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsonObj = (JSONObject) arg0;
            if (jsonObj == null || jsonObj.length() == 0) {
                return;
            }
            doComplete((JSONObject) arg0);
        }

        @Override
        public void onError(UiError arg0) {
            Toast.makeText(InviteFriendActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(InviteFriendActivity.this, "登录取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shows a toast for each QQ share outcome, except that a cancel on an image share gives no
     * toast.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

            if (shareType != QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
                Toast.makeText(InviteFriendActivity.this, R.string.user_index_share_cancel, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onComplete(Object response) {

            Toast.makeText(InviteFriendActivity.this, R.string.user_index_share_success, Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(InviteFriendActivity.this, R.string.user_index_share_fail, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Passed as SHARE_TO_QQ_EXT_INT with each QQ share and stays 0x00.
     */
    private int mExtarFlag = 0x00;
    /**
     * With this default type, shareWithQQ adds the title, target URL and summary; the image type
     * would leave those three out.
     */
    private int shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;// 设置支持的类型
    @InjectView(R.id.container)
    View mShareMenuContainer;
    @InjectView(R.id.share_menu_layout)
    View mShareMenuLayout;
    private Animation mSlideUpAnim;
    private Animation mSlideDownAnim;

    /**
     * Creates the static Tencent instance used by the QQ share and token code; shareWithQQ needs
     * this to have run first.
     */
    private void initQQShare() {
        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
    }

    /**
     * Stores the QQ token, expiry and open id on the shared Tencent instance only when all three
     * are non-empty. A missing key throws and is caught, leaving the instance unchanged.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString(com.tencent.connect.common.Constants.PARAM_ACCESS_TOKEN);
            String expires = jsonObject.getString(com.tencent.connect.common.Constants.PARAM_EXPIRES_IN);
            String openId = jsonObject.getString(com.tencent.connect.common.Constants.PARAM_OPEN_ID);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts the share to the main-thread handler, and skips it when no Tencent instance exists.
     */
    private void doShareToQQ(final Bundle params) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // QQ分享要在主线程做
                if (null != mTencent) {
                    mTencent.shareToQQ(InviteFriendActivity.this, params, qqShareListener);
                }
            }
        });
    }


    @OnClick(R.id.qq_share)
    public void shareWithQQ(View view) {
        Bundle params = new Bundle();
        // With the default shareType, all three text fields are set.
        if (shareType != QQShare.SHARE_TO_QQ_TYPE_IMAGE) {// 分享图片的时候下面参数均不可用
            params.putString(QQShare.SHARE_TO_QQ_TITLE, "余额e贷");
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, SHARE_HTTP_URL);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "最赚钱的网络投资平台");
        }
        // Without a copied icon, the share goes out with no local image.
        if (appIconPath != null) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, appIconPath);
        }

        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "余额e贷");
        // 分享的类型
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);

        // Uses its own listener, so a cancel shows a toast for every share type, unlike
        // qqShareListener.
        mTencent.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

                Toast.makeText(InviteFriendActivity.this, R.string.user_index_share_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError uiError) {

                Toast.makeText(InviteFriendActivity.this, R.string.user_index_share_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

                Toast.makeText(InviteFriendActivity.this, R.string.user_index_share_cancel, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //Weibo Share
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * Share apps return to this activity with a new intent. Weibo and Weixin each inspect it and
     * call onResponse or onResp when it carries their result.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 交给微博和微信 SDK 处理返回的分享结果
        mWeiboShareAPI.handleWeiboResponse(intent, this);
        // Replaces the stored intent so that getIntent returns this one from now on.
        setIntent(intent);
        mWeiXinApi.handleIntent(intent, this);
    }

    /**
     * 微博分享结果回调。
     *
     * @param baseResp 微博返回的结果对象
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes other than OK, cancel and fail produce only this log line.
        Log.d(TAG, "onResponse baseResp.errCode" + baseResp.errCode);
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toast.makeText(InviteFriendActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText(InviteFriendActivity.this, "分享被取消", Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Toast.makeText(InviteFriendActivity.this,
                        "分享失败。" + "错误信息: " + baseResp.errMsg,
                        Toast.LENGTH_LONG).show();
                break;
        }
    }

    // 微博分享接口
    private IWeiboShareAPI mWeiboShareAPI;

    // 微博授权信息
    private AuthInfo mAuthInfo;

    // SSO 授权得到的 Access Token
    private Oauth2AccessToken mAccessToken;

    // SSO授权接口
    private SsoHandler mSsoHandler;


    /**
     * Starts Weibo SSO authorization with the app key, a redirect URL and a list of scopes; the
     * result arrives in authListener.
     */
    public void authWeibo() {
        mAuthInfo = new AuthInfo(this, WEIBO_APP_KEY, "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(InviteFriendActivity.this, mAuthInfo);
        mSsoHandler.authorizeClientSso(authListener);
    }

    /**
     * 微博认证授权回调。
     */
    WeiboAuthListener authListener = new WeiboAuthListener() {

        @Override
        public void onComplete(Bundle values) {

            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.getPhoneNum();
            // A valid session gets a success toast. Otherwise, any code value in the bundle is
            // appended to the failure message.
            if (mAccessToken.isSessionValid()) {
                Toast.makeText(InviteFriendActivity.this,
                        "微博认证成功", Toast.LENGTH_SHORT).show();
            } else {
                String code = values.getString("code");
                String message = "微博认证失败: ";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(InviteFriendActivity.this, message, Toast.LENGTH_LONG)
                        .show();
            }
        }

        // Cancel is ignored without a message.
        @Override
        public void onCancel() {

        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(InviteFriendActivity.this,
                    R.string.user_index_share_fail, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Sends one Weibo message holding text with the invite URL and an image of the launcher icon,
     * both linking to SHARE_HTTP_URL. The result arrives through onNewIntent and onResponse.
     */
    @OnClick(R.id.sina_share)
    public void shareWithWeibo(View v) {
        hidePopUpMenu(null);
        // Returns with a toast when the Weibo client is missing; by then the menu has already
        // begun closing.
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            Toast.makeText(this, "没有安装微博APP客户端。", Toast.LENGTH_SHORT).show();
            return;
        }
        //通过id来获取bitmap对象
        ImageObject imageObject = new ImageObject();
        //设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        imageObject.setImageObject(bitmap);
        imageObject.actionUrl = SHARE_HTTP_URL;
        imageObject.title = "余额e贷";
        imageObject.description = "最赚钱的网络投资平台";

        //初始化WeiboMultiMessage
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

        //初始化TextObject
        TextObject textObject = new TextObject();
        textObject.text = "余额e贷--最赚钱的网络投资平台：" + SHARE_HTTP_URL;

        textObject.title = "余额e贷";
        textObject.description = "余额e贷--最赚钱的网络投资平台：" + SHARE_HTTP_URL;
        textObject.actionUrl = SHARE_HTTP_URL;

        //把创建的textObject和imageObject的引用传给weiboMultiMessage
        weiboMultiMessage.textObject = textObject;
        weiboMultiMessage.imageObject = imageObject;


        //初始化SendMultiMessageToWeiboRequest
        SendMultiMessageToWeiboRequest sendMultiMessageToWeiboRequest = new SendMultiMessageToWeiboRequest();
        //用唯一标示标示请求
        sendMultiMessageToWeiboRequest.transaction = String.valueOf(System.currentTimeMillis());
        //把封装的weiboMultiMessage传给请求
        sendMultiMessageToWeiboRequest.multiMessage = weiboMultiMessage;
        //调用SDK提供的sendRequest方法。
        mWeiboShareAPI.sendRequest(this, sendMultiMessageToWeiboRequest);

    }

    private void initWeiboShare(Bundle savedInstanceState) {

        // 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WEIBO_APP_KEY);
        // 注册到新浪微博
        mWeiboShareAPI.registerApp();

        // A non-null state means the activity was recreated, so the current intent may carry a
        // Weibo result to handle.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    private void initWeixinShare() {
        mWeiXinApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, false);
        // The creating intent is checked first, so a result that launched this activity reaches
        // onResp; the app id is registered afterwards.
        mWeiXinApi.handleIntent(getIntent(), this);
        mWeiXinApi.registerApp(WEIXIN_APP_ID);
    }

    private void initPopupMenuAnimation() {
        mSlideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        mSlideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        // The menu layout is hidden only when the slide-down finishes, not when it starts.
        mSlideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mShareMenuLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from another activity hides the menu at once, with no animation.
        if (mShareMenuLayout.getVisibility() == View.VISIBLE) {
            mShareMenuLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGoBack() {
        finish();
    }

    private void onNoData() {
        // The empty view replaces the list only when nothing has been loaded and this is page 1;
        // otherwise the user is told there is no more data.
        if (mUsers.size() == 0 && mPage == 1) {
            mNoContent.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            Toast.makeText(InviteFriendActivity.this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }
        resetPage();
    }

    /**
     * 没有数据时，页码回退
     */
    private void resetPage() {
        // Undoes the increment made by onRefresh: page 3 returning nothing goes back to 2, and
        // page 1 stays 1.
        if (mPage != 1) {
            mPage--;
        }
    }

    protected void onLoadingDataFinished() {
        // This hideLoading call dismisses the dialog only if both flags are already set.
        hideLoading();
        mSwipeRefresh.setRefreshing(false);
    }

    /**
     * Pull-to-refresh asks for the next page rather than reloading: page 1 becomes 2 before the
     * request, and an empty result steps it back.
     */
    @Override
    public void onRefresh() {
        mPage++;
        loadInvitedUser();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Maps the Weixin result code to a message: OK, user cancel and auth denied have their own
        // strings, and every other code shows the failure string.
        int result = 0;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.user_index_share_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.user_index_share_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.user_index_share_deny;
                break;
            default:
                result = R.string.user_index_share_fail;
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }
}
