/*
 * Loads the signed-in user's personal borrowing profile into a form, lets the user edit it and
 * posts it back. onCreate inflates and injects the views, creates one region picker dialog, and
 * then either sends the user to login or fetches the profile. The fetched profile fills the views
 * and stores three region ids for the identity address and three for the living address. Either
 * selector reopens the shared picker, and a pick overwrites that address's ids and its text. The
 * title bar's right menu posts the edited fields with the stored ids and closes the screen once
 * the post succeeds.
 */
package com.normeto.app.client.borrow;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.main.LoginActivity;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.IdAndNameBean;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.WheelDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZXYBasicInfoActivity extends BasicActivity {
    private static final String TAG = "BasicInfo";
    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;
    @InjectView(R.id.basic_info_name)
    TextView mName;
    @InjectView(R.id.basic_info_sex)
    TextView mSex;
    @InjectView(R.id.basic_info_id)
    TextView mGovId;
    @InjectView(R.id.basic_info_phone)
    TextView mPhone;
    @InjectView(R.id.basic_info_email)
    EditText mEmail;
    @InjectView(R.id.basic_info_qq)
    EditText mQQ;
    @InjectView(R.id.basic_info_id_address_selector)
    TextView  mIdAddressSelector;
    @InjectView(R.id.basic_info_id_address)
    EditText  mIdAddress;
    @InjectView(R.id.basic_info_address_selector)
    TextView mLivingAddressSelector;
    @InjectView(R.id.basic_info_address)
    EditText  mLivingAddress;

    /**
     * There is one dialog for both selectors; each click replaces its pick listener, so a pick
     * goes to whichever selector opened the dialog last.
     */
    private WheelDialog mAddressSelect;
    /**
     * The identity region ids are kept as strings. They are set by the profile load, overwritten
     * by a pick and sent by commitData. They stay null until one of those runs.
     */
    private String mProvice;
    private String mCity;
    private String mArea;

    /**
     * These are the living-address counterparts of the identity ids above, and they have the same
     * lifecycle.
     */
    private String mLivingProvice;
    private String mLivingCity;
    private String mLivingArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_zxy_basic_info);
        // Injection has to come before the init calls below, because they dereference the injected
        // fields.
        ButterKnife.inject(this);
        mAddressSelect = new WheelDialog(this);
        initViews();
        init();
        initEvents();
    }

    protected void initViews() {
    }

    protected void initEvents() {
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                ZXYBasicInfoActivity.this.finish();
            }
        });
        mTitleBar.setOnRightMenuListener(new ITitleBar.OnRightMenuListener() {
            @Override
            public void onRightMenuClick(){
                commitData();
            }
        });
    }

    /**
     * Without a session the user is sent to login, and onActivityResult triggers the load when
     * they return. With a session, the load starts here behind a loading dialog.
     */
    protected void init() {
        if ( !NormetoClient.INSTANCE.isLogged )
            jumpToLogin();
        else{
            showLoadingDialog(null);
            getStudentBaseInfo();
        }
    }

    /**
     * Posts for the personal info type. onFulfill reads the resultData object, and each getString
     * throws if its key is missing. In that case the catch skips all later assignments: views set
     * before the missing key keep their new text, and the region ids, which are read last, keep
     * their old values.
     */
    public void getStudentBaseInfo(){
        RequestParams params = new RequestParams();
        params.put("infoType","personal");
        NormetoClient.INSTANCE.post("/?plugins&communicate=borrowStuInfo", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // This closes the loading dialog that both callers open before calling this
                // method.
                dismissLoadingDialog();
            }
            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    JSONObject object = response.getJSONObject("resultData");
                    updateText(mName,object.getString("realname"));
                    updateText(mSex,object.getString("sex"));
                    updateText(mGovId,object.getString("card_id"));
                    updateText(mPhone,object.getString("phone"));
                    updateText(mEmail,object.getString("email"));
                    updateText(mQQ,object.getString("qq"));
                    // The identity names are joined with no separator, which is the same format
                    // the identity picker writes.
                    updateText(mIdAddressSelector,object.getString("identity_province_name") + object.getString("identity_city_name" )
                    + object.getString("identity_area_name"));
                    updateText(mIdAddress,object.getString("identity_address"));
                    updateText(mLivingAddress,object.getString("live_address"));
                    String province = object.getString("live_province_name");
                    String city = object.getString("live_city_name");
                    String area = object.getString("live_area_name");
                    // Empty or null parts are skipped, but the slash follows a part and not the
                    // next one. With province "A", city "B" and area "", the text becomes "A/" and
                    // then "A/B/", so it keeps a trailing slash.
                    StringBuffer address = new StringBuffer();
                    if ( province != null && !province.isEmpty() )
                        address.append(province).append("/");
                    if ( city != null && !city.isEmpty() )
                        address.append(city).append("/");
                    if ( area != null && !area.isEmpty() )
                        address.append(area);
                    updateText(mLivingAddressSelector,address.toString());
                    // Only these ids are posted back by commitData; the name text above is for
                    // display only.
                    mProvice = object.getString("identity_province");
                    mCity = object.getString("identity_city");
                    mArea = object.getString("identity_area");
                    mLivingProvice = object.getString("live_province");
                    mLivingCity = object.getString("live_city");
                    mLivingArea = object.getString("live_area");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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

    private void jumpToLogin(){
        Toast.makeText(getApplicationContext(),"请先登录您的账号.",Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this,LoginActivity.class);
        // A non-negative request code is passed so a result is delivered; onActivityResult below
        // does not check requestCode or resultCode and reloads for any result it receives.
        startActivityForResult(intent,0);
    }

    /**
     * EditText extends TextView, so the same helper fills both the read-only and the editable
     * fields.
     */
    private void updateText(TextView view,String text){
        view.setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showLoadingDialog(null);
        getStudentBaseInfo();
    }

    /**
     * Only the email, QQ, address texts and the six region ids are sent; name, sex, ID and phone
     * are display-only. The region ids are the values from the last load or pick.
     */
    private void commitData(){
        showLoadingDialog(null);
        RequestParams params = new RequestParams();
        params.put("stage_email",mEmail.getText().toString());
        params.put("qq",mQQ.getText().toString());
        params.put("identity_province",mProvice);
        params.put("identity_city",mCity);
        params.put("identity_area",mArea);
        params.put("identity_address",mIdAddress.getText().toString());
        params.put("live_province",mLivingProvice);
        params.put("live_city",mLivingCity);
        params.put("live_area",mLivingArea);
        params.put("live_address",mLivingAddress.getText().toString());

        NormetoClient.INSTANCE.post("/?plugins&communicate=updateStageInfo&addType=personal", params, new ResultHandler(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    // A missing resultMsg only skips the toast, because the empty catch lets
                    // finish still run.
                    Toast.makeText(getApplicationContext(),response.getString("resultMsg"),Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {}
                ZXYBasicInfoActivity.this.finish();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
            }
        });
    }

    @OnClick(R.id.basic_info_id_address_selector)
    public void onIdAddressClick(View view){
        Log.d(TAG, " on Id Address Click " + mIdAddressSelector.getText() );
        Log.d(TAG,"p = " + mProvice + ",city = " + mCity + " , area " + mArea );
        // The listener is set after show, and the dialog keeps it until the next selector click
        // replaces it.
        mAddressSelect.showAreaSelections();
        mAddressSelect.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {
            @Override
            public void onPicked(HashMap<Integer, IdAndNameBean> result) {
                // The map keys 0, 1 and 2 hold the province, city and area levels. If any of them
                // is missing, nothing is changed and only an error is logged.
                IdAndNameBean prov = result.get(0);
                IdAndNameBean city = result.get(1);
                IdAndNameBean area = result.get(2);
                if ( null != prov &&  null != city && null != area ) {
                    // The ids are turned into strings so they match the strings loaded from the
                    // profile JSON.
                    mProvice = "" + prov.id;
                    mCity = "" + city.id;
                    mArea = "" + area.id;
                    mIdAddressSelector.setText(prov.name + city.name + area.name);
                    // Sets the selector's text color to the main text color once a full region has
                    // been picked.
                    mIdAddressSelector.setTextColor(getResources().getColor(R.color.main_text));
                } else {
                    Log.e(TAG," on picked error prov or city or area is null");
                }
            }
        });
    }

    @OnClick(R.id.basic_info_address_selector)
    public void onAddressClick(View view){
        Log.d(TAG, " on onAddressClick " + mLivingAddressSelector.getText() );
        Log.d(TAG,"p = " + mLivingProvice + ",city = " + mLivingCity + " , area " + mLivingArea );
        // This mirrors onIdAddressClick for the living address. A pick joins the names without
        // slashes, unlike the slash-separated text that the profile load writes.
        mAddressSelect.showAreaSelections();
        mAddressSelect.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {
            @Override
            public void onPicked(HashMap<Integer, IdAndNameBean> result) {
                IdAndNameBean prov = result.get(0);
                IdAndNameBean city = result.get(1);
                IdAndNameBean area = result.get(2);
                if ( null != prov &&  null != city && null != area ) {
                    mLivingProvice = "" + prov.id;
                    mLivingCity = "" + city.id;
                    mLivingArea = "" + area.id;
                    mLivingAddressSelector.setText(prov.name + city.name + area.name);
                    mLivingAddressSelector.setTextColor(getResources().getColor(R.color.main_text));
                } else {
                    Log.e(TAG," on picked error prov or city or area is null");
                }
            }
        });
    }

}
