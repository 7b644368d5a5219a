/*
 * Collects the amount a user wants to tender and returns it to the calling screen as an activity
 * result. onCreate reads loan and balance extras. For "day" loans the amount is fixed to the
 * exp_money extra and shown as text. For "credit_enterprise" loans it shows a loading dialog and
 * calls initCoupons, which fills parallel id and name arrays behind the coupon spinner. The
 * spinner selection sets couponsId, and onPutInTender returns it with "total". The deposit button
 * opens the deposit screen and returns RESULT_CANCELED instead.
 */
package com.normeto.app.client.index;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.adapter.CouponsSpinnerAdapter;
import com.normeto.app.client.model.Coupons;
import com.normeto.app.client.user.deposit.DepositActivity;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.NormetoClient;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投标金额输入界面
 */
public class AmountInputDialog extends Activity {

    public static final String TAG = "AmountInputDialog";
    @InjectView(R.id.tender_title)
    TextView mTenderTitle;//标题

    @InjectView(R.id.invest_amount)
    TextView mAmount;//出借可用金额

    @InjectView(R.id.balance)
    TextView mBalance;

    @InjectView(R.id.tender_amount_input_txt)
    TextView amountTxt;

    @InjectView(R.id.tender_amount_input)
    EditText mAmountInput;//投资金额

    @InjectView(R.id.coupons)
    Spinner mCouponsSpinner;//优惠券选择器

    private FlippingLoadingDialog mLoading;//加载界面框

    /**
     * Filled from the "valueable" extra and copied into the amount field by the fill-all button.
     */
    private String valueable;//余额
    private String borrow_nid;
    /**
     * These defaults are overwritten in onCreate by getStringExtra, which gives null for any
     * missing extra.
     */
    private String exp_money = "";
    private String borrow_type = "";
    private String userMoney = "";
    private String useMoney = "";
    private String tenderMax = "";
    private String borrowName = "";


    private ArrayList<Coupons> couponsList = null;//优惠券List

    /**
     * Parallel to couponsIdArray: index i in both arrays is spinner position i, and position 0 is
     * the placeholder entry.
     */
    private String[] couponsNameArray = null;//优惠券名称 用于下拉框名称加载
    private String[] couponsIdArray = null;//优惠券ID 用于传初始值
    /**
     * Null means no coupon is chosen, and then no "coupon_id" is returned.
     */
    private String couponsId = null;//选择的优惠券ID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tender_amount_input_dialog);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        valueable = intent.getStringExtra("valueable");
        borrow_nid = intent.getStringExtra("borrow_nid");
        exp_money = intent.getStringExtra("exp_money");
        borrow_type = intent.getStringExtra("borrow_type");
        userMoney = intent.getStringExtra("userMoney");
        useMoney = intent.getStringExtra("useMoney");
        tenderMax = intent.getStringExtra("tenderMax");
        borrowName = intent.getStringExtra("borrowName");

        // For "day" loans the user cannot type an amount; the fixed exp_money value is shown and
        // later submitted.
        if("day".equals(borrow_type)){
            mAmountInput.setVisibility(View.GONE);
            amountTxt.setVisibility(View.VISIBLE);
            amountTxt.setText(exp_money);
        }

        mTenderTitle.setText(title);//标题
        mAmount.setText(userMoney);//出借可用金额
        mBalance.setText(useMoney);//账户余额
        if ("credit_enterprise".equals(borrow_type)) {//如果是企业借款，则加载优惠券
            // mLoading is created only for "credit_enterprise" loans, so it is null for other loan
            // types and the callbacks below check it before dismissing.
            mLoading = new FlippingLoadingDialog(this);
            mLoading.show();
            initCoupons();
        }
    }

    /**
     * Requests the coupons for borrow_nid. On success it fills the id and name arrays and shows
     * the spinner only if at least one coupon came back. On failure, or when parsing throws, it
     * only closes the loading dialog.
     */
    public void initCoupons() {
        RequestParams params = new RequestParams();
        params.put("borrow_nid", borrow_nid);
        NormetoClient.INSTANCE.getCoupons(params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.d(TAG, "resultCode>>>>>>>" + response);
                    int resultCode = response.getInt("resultCode");
                    // Any resultCode other than 1 closes the dialog and leaves the spinner hidden.
                    // A missing key throws a JSONException, which the catch below handles.
                    if(resultCode!=1){
                        if (mLoading != null)
                            mLoading.dismiss();
                        return ;
                    }
                    JSONArray jsonArray = response.getJSONArray("resultData");
                    // One extra slot is reserved for the placeholder, so 3 coupons give arrays of
                    // length 4.
                    couponsIdArray = new String[jsonArray.length()+1];
                    couponsNameArray = new String[jsonArray.length()+1];
                    // With an empty array, both arrays keep length 1 and hold only null, so the
                    // check below does not show the spinner.
                    if(jsonArray!=null&& jsonArray.length()>0)
                    {
                        // The placeholder's "-1" id is never sent, because position 0 maps to a
                        // null couponsId.
                        couponsIdArray[0] = "-1";
                        couponsNameArray[0] = "选择加息卷";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject couponsObject = jsonArray.getJSONObject(i);
                            couponsIdArray[i+1] = couponsObject.getString("id");
                            couponsNameArray[i+1] = couponsObject.getString("name");
                        }
                    }
                    // A length above 1 means at least one real coupon, for example 2 coupons
                    // giving length 3.
                    if(couponsNameArray!=null&&couponsNameArray.length>1){
                        mCouponsSpinner.setVisibility(View.VISIBLE);//显示下拉选择
                        CouponsSpinnerAdapter spinnerAdapter = new CouponsSpinnerAdapter(couponsNameArray,getApplicationContext());
                        mCouponsSpinner.setAdapter(spinnerAdapter);//加载数据
                        mCouponsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int point, long id) {
                                Log.d(TAG, "mCouponsSpinner onItemClick point:" + point);
                                // Position 0 is the placeholder; any other position reads its id
                                // from the same index, so position 2 gives couponsIdArray[2], the
                                // second coupon.
                                if (point == 0) {
                                    couponsId = null;
                                } else {
                                    couponsId = couponsIdArray[point];
                                }
                                Log.d(TAG, "mCouponsSpinner onItemClick couponsId:" + couponsId);
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mLoading != null)
                        mLoading.dismiss();
                }
                // Reached after the try whether or not parsing failed, so the dialog closes in
                // every success-callback outcome.
                if (mLoading != null)
                    mLoading.dismiss();
            }

            // On a network or HTTP failure no coupons are offered and the tender can still go
            // ahead without one.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d(TAG,"getCoupons onFailure");
                if (mLoading != null)
                    mLoading.dismiss();
            }
        });


    }

    @OnClick(R.id.put_in)
    public void onPutInTender(View v) {
        //将用户输入的金额返回给上一个界面，并在上一个界面投标
        if(TextUtils.isEmpty(mAmountInput.getText().toString())&&!"day".equals(borrow_type)){
            // An empty amount on a non-"day" loan only marks the field with an error, and the
            // screen stays open.
            mAmountInput.setError("请输入金额");
        }else {
            Intent intent = new Intent();
            if("day".equals(borrow_type)){
                // parseInt throws NumberFormatException if the shown exp_money is not a whole
                // number, such as "10.00".
                int total = Integer.parseInt(amountTxt.getText().toString());
                // A zero or negative experience amount shows the refusal dialog and sets no
                // result.
                if(total<=0){
                    showDailog();
                    return;
                }
                // The "total" extra is always the on-screen text as a string, never the parsed
                // integer.
                intent.putExtra("total", amountTxt.getText().toString());
            }else {
                intent.putExtra("total", mAmountInput.getText().toString());
            }
            if (couponsId != null) {
                intent.putExtra("coupon_id", couponsId);
            }
            // The caller receives RESULT_OK with "total" and, when a coupon was picked,
            // "coupon_id".
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    /**
     * Both buttons close the screen without calling setResult, so the caller gets Activity's
     * default RESULT_CANCELED.
     */
    public void showDailog(){
        // 创建不能投标提示框
        AlertDialog.Builder normalDia=new AlertDialog.Builder(this);
        normalDia.setIcon(R.drawable.ic_launcher);
        normalDia.setTitle("不能投标");
        normalDia.setMessage("您没有体验金额，不能投该标");
        normalDia.setPositiveButton("确定",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        });
        normalDia.setNegativeButton("取消",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        });
        normalDia.create().show();
    }


    /**
     * Copies the "valueable" extra into the amount field; for "day" loans that field is hidden and
     * its value is not submitted.
     */
    @OnClick(R.id.user_deposit_btn_deposit)
    public void all(View v) {
       //填入全部可用金额
        mAmountInput.setText(valueable);
    }

    @OnClick(R.id.deposit)
    public void onDepositClick(View v) {
        Intent i = new Intent(this, DepositActivity.class);
        startActivity(i);
        // RESULT_CANCELED with no data tells the caller not to place a tender after the user
        // leaves to deposit.
        setResult(RESULT_CANCELED);
        finish();
    }
}
