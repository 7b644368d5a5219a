/*
 * Runs the deposit screen. It shows the account balance and asks the server for a fee breakdown
 * whenever the entered amount changes. The deposit button is gated behind a verify-code dialog,
 * and the code that dialog returns through onActivityResult drives requestDepositUrl, whose
 * submitUrl is then opened in DepositBrowserActivity. Two request handles are kept, so the fee
 * request can be cancelled in onPause and the deposit request on back press, and isxDestory stops
 * late fee responses from touching the labels after onDestroy. The title bar's right menu opens
 * the deposit records, and the underlined caption opens the bank limit list.
 */
package com.normeto.app.client.user.deposit;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.DateUtils;
import com.normeto.app.view.ITitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositActivity extends Activity implements ITitleBar.OnGoBackListener, ITitleBar.OnRightMenuListener {
    private static final String TAG = "Deposit";
	@InjectView(R.id.title_bar)
	ITitleBar mTitleBar;
	
    @InjectView(R.id.user_deposit_link_caption)
    TextView limitDescView;
    
    @InjectView(R.id.user_deposit_balance)
    TextView mLabelBalance;
    @InjectView(R.id.user_deposit_input_amount)
    EditText mInputAmount;
    @InjectView(R.id.user_deposit_label_actual)
    TextView mLabelActual;
    @InjectView(R.id.user_deposit_label_fee)
    TextView mLabelFee;
    @InjectView(R.id.user_deposit_label_final)
    TextView mLabelFinal;
    
    @InjectView(R.id.payment_method)
    RadioGroup mPaymentMethod;
    
    /**
     * Created once in onCreate and shown only while the deposit request runs; it is dismissed from
     * onPaymentRequestCompleted or on back press.
     */
    private FlippingLoadingDialog mLoadingDailog;
    /**
     * Handle of the deposit-URL request; onBackPressed cancels it.
     */
    private RequestHandle mUrlReqHandle;
    
    /**
     * Handle of the latest fee request; each computeFee call overwrites it, so onPause can cancel
     * only the most recent one.
     */
    private RequestHandle mReqHandle;
    /**
     * Set in onDestroy and checked by the fee callback before it writes to any label.
     */
    private boolean isxDestory = false;
    private String mVerifyCode;
    
	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit);
        // Must run after setContentView, because the views are looked up in the inflated layout,
        // and before the listener calls below, which dereference mTitleBar.
        ButterKnife.inject(this);
        mTitleBar.setOnGoBackListener(this);
        mTitleBar.setOnRightMenuListener(this);
        mLoadingDailog = new FlippingLoadingDialog(this);
        initViews();
	}

	private void initViews() {
	    // The balance is first shown as its plain string form; when balanceDecimal is present, the
	    // text is replaced with DateUtils.formatNum applied to its string.
	    mLabelBalance.setText(""+NormetoClient.INSTANCE.account.balance);
	    if (NormetoClient.INSTANCE.account.balanceDecimal!=null) {
	        mLabelBalance.setText(DateUtils.formatNum(NormetoClient.INSTANCE.account.balanceDecimal.toString()));
	    }
	    
	    // The keyboard's done action also sends a fee request. Returning false leaves the default
	    // done handling in place.
	    mInputAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    computeFee();
                }
                return false;
            }
        });
	    
	    // Every text change sends a fee request, including deletions down to an empty field.
	    // Typing "100" and then pressing done sends four requests: "1", "10", "100" and "100"
	    // again.
	    mInputAmount.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                computeFee();
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
	    
	    // Wrapping the caption in u tags makes Html.fromHtml render it underlined.
	    String humanUrl = "<u>"+getResources().getString(R.string.user_deposit_label_caption)+"</u>";
        Spanned html = Html.fromHtml(humanUrl);
        limitDescView.setText(html);
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Posts the raw input text as "account" with pay type KJPAY, with no check on the value, so
     * empty or partial text goes to the server as it is. The resultData fields fee, moneyCash and
     * balanceRemain fill the fee, actual and final labels.
     */
    private void computeFee() {
        RequestParams params = new RequestParams();
        params.put("account", mInputAmount.getText().toString());
        String type = "KJPAY";
        params.put("ePayType", type);
        
        mReqHandle = NormetoClient.INSTANCE.post(
                "/?plugins&communicate=personalRechargeFee", 
                params, new ResultHandler() {
                    public void onCompleted() {
                        super.onCompleted();
                        onRequestCompleted();
                    };
                    public void onFulfill(JSONObject response) {
                        super.onFulfill(response);
                        Log.d(TAG, "response="+response.toString());
                        // All four keys, including the unused "account", must be present in
                        // resultData; a missing one throws JSONException before any label is
                        // changed.
                        String fee, moneyCash, balanceRemain;
                        try {
                            JSONObject data = response.getJSONObject("resultData");
                            data.getString("account");
                            fee = data.getString("fee");
                            moneyCash = data.getString("moneyCash");
                            balanceRemain = data.getString("balanceRemain");
                            try{
                                // A response can arrive after onDestroy. The flag keeps it from
                                // writing to the views, and the inner catch absorbs anything
                                // thrown by the updates themselves.
                                if(!isxDestory){
                                    if (mLabelActual!= null) {
                                            mLabelFee.setText(fee);
                                    }
                                    if (mLabelActual!= null) {
                                            mLabelActual.setText(moneyCash);
                                    }
                                    if (mLabelFinal!= null) {
                                            mLabelFinal.setText(balanceRemain);
                                    }
                                }
                            }catch (Exception e){

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    };
                });
    }
    
    @Override protected void onDestroy() {
        // The flag is set before super.onDestroy, so any fee callback that runs afterwards sees
        // it.
        isxDestory = true;
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
        // Leaving the screen cancels the pending fee request; cancel(false) does not interrupt a
        // request that is already executing.
        if (mReqHandle!=null)
            mReqHandle.cancel(false);
    }

    private void onRequestCompleted() {
    }
    
    /**
     * Opens the bank deposit limit list; the click is wired through the view injector.
     */
    @OnClick(R.id.user_deposit_link_caption)
    public void showBankLimitCaption(View view) {
        Intent caption = new Intent(this, DepositLimitCaptionActivity.class);
        startActivity(caption);
    }
    
    @Override
    public void onGoBack() {
        finish();
    }
    
    /**
     * The title bar's right menu opens the deposit record list.
     */
    @Override
    public void onRightMenuClick() {
        Intent intent = new Intent(this, DepositRecordActivity.class);
        startActivity(intent);
    }
    
    /**
     * Checks only that the amount is non-empty, showing a toast otherwise. Then it opens
     * VerifyCodeDialog for a result under request code 7, and the deposit continues in
     * onActivityResult.
     */
    @OnClick(R.id.user_deposit_btn_deposit)
    public void onDepositBtnClicked(View view) {
        Log.d(TAG, "on deposit btn clicked");
        String amount = mInputAmount.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            Toast.makeText(this, "充值金额不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        
        Intent intent = new Intent(this, VerifyCodeDialog.class);
        startActivityForResult(intent, 7);
    }
    
    /**
     * The request code is not compared. Any RESULT_OK result whose intent carries a non-empty
     * "code" extra starts the deposit request, while a cancelled dialog or an empty code does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult"+resultCode+" data = null? "+( data==null));
        if (resultCode==RESULT_OK && null!=data) {
            String code = data.getStringExtra("code");
            Log.d(TAG, "code = "+code);
            if (!TextUtils.isEmpty(code)) {
                requestDepositUrl(code);
            }
        }
    }
    /**
     * The amount is read again here, so the value sent is what the field holds when the dialog
     * returns, not when the button was pressed.
     */
    private void requestDepositUrl(String verifyCode) {
        
        String amount = mInputAmount.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            Toast.makeText(this, "充值金额不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Shown before posting. It is dismissed in onPaymentRequestCompleted, called from the
        // handler's onCompleted, or in onBackPressed.
        mLoadingDailog.show();
        
        // Fixed payment-method and pay-type values are sent together with the amount as "money"
        // and the verify code as "valicode".
        RequestParams params = new RequestParams();
        params.put("payment1", "dualdrypay");
        params.put("payname28", "双乾支付");
        params.put("ePayType", "KJPAY");
        params.put("money", amount);
        params.put("valicode", verifyCode);
        Log.d(TAG,  " params:"+params.toString());
        mUrlReqHandle = NormetoClient.INSTANCE.post(
                "/?plugins&communicate=recharge", 
                params, new ResultHandler() {
                    public void onCompleted() {
                        super.onCompleted();
                        onPaymentRequestCompleted();
                    };
                    
                    public void onFulfill(JSONObject response) {
                        super.onFulfill(response);
                        Log.d(TAG, "onFulfill="+response);
                        handleResponse(response);
                    };
                    public void onSessionTimeout() {
                        super.onSessionTimeout();
                    }
                    public void onReject(String err, Throwable exception) {
                        super.onReject(err, exception);
                    }
                });
    }
    

    private void onPaymentRequestCompleted() {
        if (mLoadingDailog!=null) {
            mLoadingDailog.dismiss();
        }
    }
    
    /**
     * resultData is read before resultCode, so a response without resultData throws and shows
     * nothing, even when resultCode is 11. For resultCode 11 a long toast is shown. Otherwise both
     * url and submitUrl must exist; url is only logged, and an empty submitUrl gives an error
     * toast instead of the browser.
     */
    private void handleResponse(JSONObject data) {
        if (data!=null) {
            try {
                JSONObject resultData = data.getJSONObject("resultData");
                int resultCode = data.getInt("resultCode");
                if ( resultCode==11) {
                    Toast.makeText(this, "图形验证码不正确", Toast.LENGTH_LONG).show();
                } else {
                    String url = resultData.getString("url");
                    String submitUrl = resultData.getString("submitUrl");
                    Log.d(TAG, " url = " + url);
                    Log.d(TAG, " submitUrl = " + submitUrl);
                    
                    if (TextUtils.isEmpty(submitUrl)) {
                        Toast.makeText(this, "服务器数据异常。" , Toast.LENGTH_LONG).show();
                        Log.e(TAG, "submitUrl is null");
                        return;
                    }
                    
                    // submitUrl is appended to a fixed host prefix; for example, "/pay/submit"
                    // becomes that prefix followed by "/pay/submit", and the result is passed as
                    // the "url" extra.
                    String depositUrl = "http://manager.payhost.example:8080" + submitUrl;
                    Log.d(TAG, " depositUrl = " + depositUrl);

                    Intent intent = new Intent(this, DepositBrowserActivity.class);
                    intent.putExtra("url", depositUrl);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * super.onBackPressed finishes the activity first. The loading dialog and deposit request are
     * then cleared, while the fee request is left to onPause.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mLoadingDailog.isShowing()) {
            mLoadingDailog.dismiss();
        }
        
        if (mUrlReqHandle!=null) {
            mUrlReqHandle.cancel(false);
        }
    }
}
