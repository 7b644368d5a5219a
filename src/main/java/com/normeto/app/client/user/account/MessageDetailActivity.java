/*
 * Shows one message passed in through the intent and lets the user delete it from the title bar's
 * right menu. onCreate injects the views, then displayData reads the message and the "sent" flag,
 * fills the text views and marks received messages as read on the server. removeMsg picks the
 * delete endpoint from mIsSentMsg. On a fulfilled response it sets RESULT_OK and finishes, so a
 * caller that started this for a result receives RESULT_OK.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.model.Message;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import org.json.JSONObject;

public class MessageDetailActivity extends Activity implements ITitleBar.OnGoBackListener,
        ITitleBar.OnRightMenuListener {
    private static final String TAG = "MessageInfoActivity";

    @InjectView(R.id.title_bar) ITitleBar mTitleBar;
    @InjectView(R.id.receiver) TextView mReceiverName;
    @InjectView(R.id.send_date) TextView mSendDate;
    @InjectView(R.id.content) TextView mContent;
    @InjectView(R.id.title) TextView mTitle;
    private FlippingLoadingDialog mLoading;
    private boolean mIsSentMsg;
    private Message mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        ButterKnife.inject(this);
        mTitleBar.setOnGoBackListener(this);
        mTitleBar.setOnRightMenuListener(this);
        mLoading = new FlippingLoadingDialog(this);
        displayData();
    }

    /**
     * The "message" extra must be present, because a null mMessage makes the field reads below
     * throw a NullPointerException.
     */
    public void displayData() {
        Intent intent = getIntent();
        mMessage = (Message) intent.getSerializableExtra("message");
        // With the default false, a missing "sent" extra is treated as a received message, so the
        // receive label is shown and markMessageReaded runs.
        boolean isSent = intent.getBooleanExtra("sent", false);
        // Derived only from senderId being null, separately from isSent. removeMsg relies on this
        // value, not on the extra.
        mIsSentMsg = mMessage.senderId == null ? true : false;

        mReceiverName.setText(mMessage.receiverName);
        mSendDate.setText(mMessage.createdAt);
        mContent.setText(mMessage.content);
        mTitle.setText(mMessage.title);

        if (isSent) {
            mReceiverName.setText(getString(R.string.message_sent_label, mMessage.receiverName));
        } else {
            mReceiverName.setText(getString(R.string.message_receive_label,
                    mMessage.senderName));
            markMessageReaded();
        }
    }

    /**
     * Posts the message id to the view endpoint. Both outcomes are only logged, and the screen
     * does not change.
     */
    private void markMessageReaded() {
        RequestParams params = new RequestParams();
        params.put("id", mMessage.id);
        NormetoClient.INSTANCE.post("/?plugins&communicate=message&qt=view", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                Log.d(TAG, " markMessageReaded successed.");
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                Log.d(TAG, " markMessageReaded onReject.");
            }
        });
    }

    /**
     * A null senderId selects message_sent_del, otherwise message_new_del. The dialog text is
     * replaced before showing and restored in onCompleted.
     */
    public void removeMsg() {
        RequestParams params = new RequestParams();
        params.put("id", mMessage.id);
        String url;
        if (mIsSentMsg) {
            url = "/?plugins&communicate=message&qt=message_sent_del";
        } else {
            url = "/?plugins&communicate=message&qt=message_new_del";
        }
        mLoading.setMsg("正在删除...");
        mLoading.show();
        NormetoClient.INSTANCE.post(url, params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Dismisses only when the dialog is showing, and then resetMsg clears the deleting
                // text from the shared dialog.
                if (mLoading.isShowing()) {
                    mLoading.dismiss();
                }
                mLoading.resetMsg();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
            }
        });
    }

    @Override
    public void onGoBack() {
        finish();
    }

    @Override
    public void onRightMenuClick() {
        // Deletion runs only once a message has been loaded into mMessage.
        if (mMessage != null) {
            removeMsg();
        }
    }
}
