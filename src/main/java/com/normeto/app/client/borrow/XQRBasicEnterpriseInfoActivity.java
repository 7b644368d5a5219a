/*
 * Shows and edits a company's basic details in eight text fields, loading them from the server
 * when the screen opens and posting them back when the title bar's right menu is tapped. onCreate
 * sets the layout and binds the fields with ButterKnife. It then calls init, which starts the GET
 * in getInfo, and initEvents, which wires the title bar. getInfo and sendInfo use the same eight
 * JSON keys for the same fields, so loaded values go back unchanged unless the user edits them. A
 * save that returns resultCode 1 closes the screen; any other code keeps it open with the server's
 * message.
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

public class XQRBasicEnterpriseInfoActivity extends BasicActivity implements ITitleBar.OnRightMenuListener{
    @InjectView(R.id.title_bar)ITitleBar mTitleBar;
    @InjectView(R.id.xqr_basic_ename_edtext) EditText mEname;
    @InjectView(R.id.xqr_basic_edate_edtext)EditText mEdate;
    @InjectView(R.id.xqr_basic_eadress_edtext)EditText mEadress;
    @InjectView(R.id.xqr_basic_erent_edtext)EditText mErent;
    @InjectView(R.id.xqr_basic_lease_edtext)EditText mElease;
    @InjectView(R.id.xqr_basic_enumber_edtext)EditText mEnumber;
    @InjectView(R.id.xqr_basic_eregister_edtext)EditText mRegister;
    @InjectView(R.id.xqr_basic_other_edtext)EditText mEother;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because inject looks up each field's
        // id in the view hierarchy this call creates.
        setContentView(R.layout.activity_xqrbasicenterprise);
        mContext = this;
        // Binding has to come before init and initEvents, since both of them use the injected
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
                // Going back finishes the screen without posting, so unsaved edits are lost.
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
        // A GET with no parameters; the response's resultData object supplies one string per
        // field, keyed as read in onFulfill.
        NormetoClient.INSTANCE.get("/?plugins&communicate=rating&qt=apartinfo", null, new ResultHandler() {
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
                    // getString throws on the first missing key, so fields set before that key
                    // keep their new text and the rest keep their old text; for example, without
                    // "address" only the name and date are filled.
                    JSONObject data=rsp.getJSONObject("resultData");
                    mEname.setText(data.getString("type"));
                    mEdate.setText(data.getString("time"));
                    mEadress.setText(data.getString("address"));
                    mErent.setText(data.getString("rent_money"));
                    mEnumber.setText(data.getString("tax_num_guo"));
                    mElease.setText(data.getString("rent_time"));
                    mRegister.setText(data.getString("tax_num_di"));
                    mEother.setText(data.getString("license_num"));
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
        // Reads all eight fields as plain strings, with no checks on format or emptiness.
        RequestParams params=new RequestParams();
        String name=mEname.getText().toString();
        String date=mEdate.getText().toString();
        String adress=mEadress.getText().toString();
        String rent=mErent.getText().toString();
        String number=mEnumber.getText().toString();
        String lease=mElease.getText().toString();
        String register=mRegister.getText().toString();
        String other=mEother.getText().toString();
        // Keys mirror those read in getInfo; in particular tax_num_guo comes from mEnumber,
        // tax_num_di from mRegister and license_num from mEother, so keep both methods in step
        // when changing a pairing.
        params.put("type",name);
        params.put("time",date);
        params.put("address",adress);
        params.put("rent_money",rent);
        params.put("rent_time",lease);
        params.put("tax_num_guo",number);
        params.put("tax_num_di",register);
        params.put("license_num",other);
        NormetoClient.INSTANCE.post("/?plugins&communicate=rating&qt=renewCompany", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }
            @Override
            public void onFulfill(JSONObject rsp) {
                super.onFulfill(rsp);
                try{
                    // Only resultCode 1 counts as saved: the toast shows and the activity
                    // finishes. Any other code shows resultMsg and leaves the form open for
                    // another try. A missing or non-numeric resultCode throws here and is only
                    // logged.
                    if (rsp.getInt("resultCode")==1) {
                        Toast.makeText(XQRBasicEnterpriseInfoActivity.this,"保存成功！",Toast.LENGTH_SHORT).show();
                        XQRBasicEnterpriseInfoActivity.this.finish();
                    }else{
                        Toast.makeText(XQRBasicEnterpriseInfoActivity.this,"保存失败：" + rsp.getString("resultMsg"),Toast.LENGTH_SHORT).show();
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
        // The right menu acts as the save button; each tap posts the fields' current values.
        sendInfo();
    }
}
