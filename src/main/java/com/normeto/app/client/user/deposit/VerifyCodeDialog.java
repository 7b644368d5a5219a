/*
 * Dialog-style activity that asks the user to type a captcha. onCreate downloads the captcha image
 * to a file through NormetoClient and shows it once decoded. Confirm returns the typed text to the
 * caller as the "code" extra with RESULT_OK and finishes. Cancel, or the activity pausing, stops
 * the pending download through the stored RequestHandle.
 */
package com.normeto.app.client.user.deposit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.normeto.app.R;
import com.normeto.app.net.NormetoClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.Header;

public class VerifyCodeDialog extends Activity {

    public static final String TAG = "VerifyDialog";

    @InjectView(R.id.captcha_input)
    EditText mInput;
    @InjectView(R.id.captcha_code_img)
    ImageView mCaptchaImg;

    private RequestHandle mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code_dialog);
        ButterKnife.inject(this);

        // The handle is kept so onCancel and onPause can stop the download if the user leaves
        // before it finishes.
        mHandler = NormetoClient.INSTANCE.loadCaptcha(new FileAsyncHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Log.w(TAG, "loadCaptcha onFailure");
                onLoadCaptchaException();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File imagefile) {
                Log.i(TAG, "loadCaptcha onSuccess" + statusCode);
                FileInputStream fins = null;
                try {
                    fins = new FileInputStream(imagefile);
                    Bitmap bitmap = BitmapFactory.decodeStream(fins);
                    // Skips display if the view field has been cleared by reset. If the file is
                    // not a decodable image, decodeStream returns null and the image is simply
                    // cleared.
                    if (mCaptchaImg != null) {
                        mCaptchaImg.setImageBitmap(bitmap);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onLoadCaptchaException();
                } finally {
                    if (fins != null) {
                        try {
                            fins.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

        });
    }


    private void onLoadCaptchaException() {

        Toast.makeText(this, "加载验证码失败!", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.confirm)
    public void onConfirm(View view) {

        // Only an empty field is rejected; input of just spaces passes and is returned as typed.
        if (TextUtils.isEmpty(mInput.getText().toString())) {
            mInput.setError("请输入验证码");
        } else {
            Intent intent = new Intent();

            // The caller reads the typed text from the result intent under the key "code".
            intent.putExtra("code", mInput.getText().toString());

            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @OnClick(R.id.cancel)
    public void onCancel(View view) {
        if (mHandler != null) {
            // Passing false cancels without interrupting a transfer already running on its thread.
            mHandler.cancel(false);
        }

        finish();

    }

    /**
     * Pausing stops the captcha download, so returning to this screen without recreating it leaves
     * the image unloaded.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.cancel(false);
        }
    }
}
