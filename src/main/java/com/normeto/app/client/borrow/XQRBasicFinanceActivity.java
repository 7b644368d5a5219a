/*
 * Shows and edits a borrower's monthly repayments and whether they own a house or car, loading
 * from the server on open and posting back from the title bar's right menu. onCreate sets the
 * layout and binds the fields before init starts the GET in getInfo and initEvents wires back and
 * save. Ownership travels as a code but is shown as text: getInfo turns is_house and is_car into
 * "有" or "无", and sendInfo turns them back into 1 or 2. The three amounts other than month_money
 * are sent as integers and dropped when they do not parse.
 */
package com.normeto.app.client.borrow;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class XQRBasicFinanceActivity extends BasicActivity implements ITitleBar.OnRightMenuListener{
    @InjectView(R.id.title_bar)ITitleBar mTitleBar;
    @InjectView(R.id.xqr_basic_crepayment_edtext)EditText mErepayment;
    @InjectView(R.id.xqr_basic_chouse_edtext)EditText mEhouse;
    @InjectView(R.id.xqr_basic_chousemortgage_edtext)EditText mEchousemortgage;
    @InjectView(R.id.xqr_basic_ccar_edtext)EditText mEccar;
    @InjectView(R.id.xqr_basic_ccarmortgage_edtext)EditText mEccarmortgage;
    @InjectView(R.id.xqr_basic_bcarrepayment_edtext)EditText mEcarrepayment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xqrbasicfinance);
        mContext = this;
        // Must follow setContentView and come before init and initEvents, which read the injected
        // fields.
        ButterKnife.inject(this);
        initViews();
        init();
        initEvents();
    }
    @Override
    protected void initViews() {

    }
    @Override
    protected void initEvents() {
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                // Back finishes without posting, so edits are lost.
                finish();
            }
        });
        mTitleBar.setOnRightMenuListener(this);
    }
    @Override
    protected void init() {
        getInfo();
        showLoadingDialog("请稍后...");
    }
    public void getInfo(){
        showLoadingDialog(null);
        NormetoClient.INSTANCE.get("/?plugins&communicate=rating&qt=financeone", null, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Closes the loading dialog opened by getInfo. The call sits here rather than in
                // onFulfill, so it does not depend on the response parsing.
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject rsp) {
                super.onFulfill(rsp);
                try{
                    // A missing key throws at that line, leaving the fields after it with their
                    // old text.
                    JSONObject data=rsp.getJSONObject("resultData");
                    mErepayment.setText(data.getString("month_money"));
                    mEchousemortgage.setText(data.getString("month_house"));
                    // Only the exact string "1" reads as owned; "0", "2" or any other value shows
                    // "无".
                    mEhouse.setText(data.getString("is_house").equals("1")?"有":"无");
                    mEccar.setText(data.getString("is_car").equals("1")?"有":"无");
                    mEccarmortgage.setText(data.getString("month_car"));
                    mEcarrepayment.setText(data.getString("month_card"));

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String message, Throwable tr) {
                super.onReject(message, tr);
            }
        });
    }
    public void sendInfo(){
        showLoadingDialog(null);
        RequestParams params=new RequestParams();
        String repayment=mErepayment.getText().toString();
        String house=mEhouse.getText().toString();
        String housemortgage=mEchousemortgage.getText().toString();
        String car=mEccar.getText().toString();
        String carmortgage=mEccarmortgage.getText().toString();
        String carrepay=mEcarrepayment.getText().toString();
        // month_money is sent as the raw text, unlike the other three amounts, so a value such as
        // "1,200" is still sent.
        params.put("month_money",repayment);
        // Anything other than exactly "有" sends 2, so a cleared field reports no house. A loaded
        // "1" saved unchanged displays "有" and sends 1 again.
        params.put("is_house",house.equals("有")?1:2);
        // non-numeric amounts are left out of the request
        try {
            params.put("month_house",Integer.parseInt(housemortgage));
        }catch (Exception e){
        }
        params.put("is_car",car.equals("有")?1:2);
        try {
            params.put("month_car",Integer.parseInt(carmortgage));
        }catch (Exception e){
        }
        try{
            // For example, "800" sends 800, while "" or "800.5" throws NumberFormatException and
            // month_card is left out.
            params.put("month_card",Integer.parseInt(carrepay));
        }catch (Exception e){

        }
        NormetoClient.INSTANCE.post("/?plugins&communicate=rating&qt=renewaddpayment", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }
            @Override
            public void onFulfill(JSONObject rsp) {
                super.onFulfill(rsp);
                try{
                    // resultCode 1 means saved and closes the screen. Otherwise resultMsg is shown
                    // and the form stays open.
                    if (rsp.getInt("resultCode")==1) {
                        Toast.makeText(XQRBasicFinanceActivity.this,"保存成功！",Toast.LENGTH_SHORT).show();
                        XQRBasicFinanceActivity.this.finish();
                    }else{
                        Toast.makeText(XQRBasicFinanceActivity.this,"保存失败：" + rsp.getString("resultMsg"),Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String message, Throwable tr) {
                super.onReject(message, tr);
            }
        });
    }

    @Override
    public void onRightMenuClick() {
        // The right menu is the save action and posts the current field values.
        sendInfo();
    }
}
