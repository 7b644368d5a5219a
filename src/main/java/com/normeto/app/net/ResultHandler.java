package com.normeto.app.net;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.normeto.app.application.ErrorHandler;
import com.normeto.app.client.main.LoginActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to handle json response http requests
 */
public abstract class ResultHandler extends JsonHttpResponseHandler {
    private static final String TAG = "ResultHandler";

    public ResultHandler() {
    }

    public ResultHandler(String e) {
        super(e);
    }

    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
        Log.e(TAG, "onFailure response=" + response);
        this.onCompleted();
        ErrorHandler.SELF.handleNetError(statusCode, response, error);
        this.onReject(null, error);
    }


    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        Log.e(TAG, "onFailure response=" + responseString);
        this.onCompleted();
        this.onReject(null, error);
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.i(TAG, "onSuccess statusCode=" + statusCode);
        this.onCompleted();

        try {
            int resultCode = response.getInt("resultCode");
            if (resultCode == 2) {
                this.onSessionTimeout();
                String reason = response.getString("resultMsg");
                this.onReject(reason, null);
            } else if (resultCode == 1) {
                Log.d(TAG, "onSuccess RESULT_SUCCESSED");
                this.onFulfill(response);
            } else {
                Log.e(TAG, "onSuccess RESULT_FAILED:" + response.toString());
                String reason = response.getString("resultMsg");
                this.onReject(reason, null);
                onErrorCode(resultCode, response);
            }

        } catch (JSONException e) {
            this.onReject(null, e);
        }
    }

    public void onErrorCode(int code, JSONObject response) {

    }


    public void onCompleted() {
        Log.d(TAG, "onCompleted ");
    }

    public void onFulfill(JSONObject response) {
        Log.d(TAG, "onFulfill  response == null ? " + (response == null));
    }

    public void onSessionTimeout() {
        Log.i(TAG, "on session time out.");
        NormetoClient.INSTANCE.isLogged = false;

        Intent loginIntent = new Intent(NormetoClient.INSTANCE.mContext, LoginActivity.class);
        loginIntent.putExtra("reason", "timeout");
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NormetoClient.INSTANCE.mContext.startActivity(loginIntent);
    }

    public void onReject(String errorMessage, Throwable error) {
        Log.e(TAG, "request onReject");
        String msg = "";
        if (errorMessage != null) {
            msg = errorMessage;
        }
        if (error != null) {
            error.printStackTrace();
        }
        Toast.makeText(NormetoClient.INSTANCE.mContext, msg, Toast.LENGTH_LONG).show();
    }
}
