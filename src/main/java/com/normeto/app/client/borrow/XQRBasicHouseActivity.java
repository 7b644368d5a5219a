/*
 * Shows and edits the user's house details: on creation it loads the current values from the
 * server into twelve text fields, and a tap on the title bar's right menu posts every field back.
 * Both requests use one JSON key set (name, areas, in_year and so on), so each field is read from
 * and written to the same key. Each request shows a loading dialog first and dismisses it in the
 * handler's onCompleted. A successful save closes the screen, and the back button closes it
 * without saving.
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

/**
 * Implements the title bar's right-menu callback itself, so onRightMenuClick below is the save
 * action.
 */
public class  XQRBasicHouseActivity extends BasicActivity implements ITitleBar.OnRightMenuListener{

    /**
     * Each annotated field is filled by the generated view injector when ButterKnife.inject runs
     * and is null before that.
     */
    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;
    @InjectView(R.id.xqr_basic_hadress_edtext)
    EditText mEhadress;
    @InjectView(R.id.xqr_basic_harea_edtext)
    EditText mEharea;
    @InjectView(R.id.xqr_basic_hyear_edtext)
    EditText mEhyear;
    @InjectView(R.id.xqr_basic_hcontribute_edtext)
    EditText mEhcontribute;
    @InjectView(R.id.xqr_basic_hpeople1_edtext)
    EditText mEhpeople1;
    @InjectView(R.id.xqr_basic_hright1_edtext)
    EditText mEhright1;
    @InjectView(R.id.xqr_basic_hpeople2_edtext)
    EditText mEhpeople2;
    @InjectView(R.id.xqr_basic_hright2_edtext)
    EditText mRhright2;
    @InjectView(R.id.xqr_basic_hdate_edtext)
    EditText mEhdate;
    @InjectView(R.id.xqr_basic_hmortgage_edtext)
    EditText mEhmortgage;
    @InjectView(R.id.xqr_basic_hownmortgage_edtext)
    EditText mEhownmortgage;
    @InjectView(R.id.xqr_basic_hbankmortgage_edtext)
    EditText mEnamehbankmortgage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xqrbasichouse);
        mContext = this;
        // Injection must come after setContentView, since the views are looked up in the layout
        // just set, and before the init steps, which all use the fields.
        ButterKnife.inject(this);
        initViews();
        init();
        initEvents();
    }

    /**
     * Nothing is prepared here; the fields get their values only from the getInfo response.
     */
    protected void initViews() {

    }

    protected void initEvents() {
        // Going back finishes the activity without sending anything, so unsaved edits are
        // discarded.
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                XQRBasicHouseActivity.this.finish();
            }
        });
        mTitleBar.setOnRightMenuListener(this);
    }

    protected void init() {
        getInfo();
        showLoadingDialog("请稍后...");

    }

    //从服务器获取房产信息Get请求
    public void getInfo(){
        showLoadingDialog(null);
        // Sends a GET with no parameters; the query string alone selects what the server returns.
        NormetoClient.INSTANCE.get("/?plugins&communicate=rating&qt=housesone", null, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    // The values live under resultData; getString throws JSONException for a
                    // missing key, so if, say, holder2 is absent, the fields set before it keep
                    // their new text and those after it stay unchanged.
                    JSONObject jresponse = response.getJSONObject("resultData");

                    mEhadress.setText(jresponse.getString("name"));
                    mEharea.setText(jresponse.getString("areas"));
                    mEhyear.setText(jresponse.getString("in_year"));
                    mEhcontribute.setText(jresponse.getString("repay"));
                    mEhpeople1.setText(jresponse.getString("holder1"));
                    mEhright1.setText(jresponse.getString("right1"));
                    mEhpeople2.setText(jresponse.getString("holder2"));
                    mRhright2.setText(jresponse.getString("right2"));
                    mEhdate.setText(jresponse.getString("load_year"));
                    mEhmortgage.setText(jresponse.getString("repay_month"));
                    mEhownmortgage.setText(jresponse.getString("balance"));
                    mEnamehbankmortgage.setText(jresponse.getString("bank"));

                } catch (JSONException e) {
                    // A parse failure only prints the stack trace; the user sees no message and
                    // the form keeps whatever was already filled.
                    e.printStackTrace();
                }
            }

            // This override and onReject only call super, so timeout and failure handling is
            // whatever ResultHandler does.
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

    //向服务器传递修改后的信息Post请求
    public void sendInfo() {
        showLoadingDialog(null);
        RequestParams params = new RequestParams();

        // Field text is sent exactly as typed, with no checks; an empty field sends an empty
        // string for its key.
        String adress = mEhadress.getText().toString();
        String area = mEharea.getText().toString();
        String year = mEhyear.getText().toString();
        String hcontribute = mEhcontribute.getText().toString();
        String hpeople1 = mEhpeople1.getText().toString();
        String hright1 = mEhright1.getText().toString();
        String hpeople2 = mEhpeople2.getText().toString();
        String hright2 = mRhright2.getText().toString();
        String hdate = mEhdate.getText().toString();
        String hmortgage = mEhmortgage.getText().toString();
        String hownmortgage = mEhownmortgage.getText().toString();
        String hbankmortgage = mEnamehbankmortgage.getText().toString();
        // Keys match those read in getInfo, so a value loaded and left untouched is sent back as
        // the same string.
        params.put("name", adress);
        params.put("areas", area);
        params.put("in_year", year);
        params.put("repay", hcontribute);
        params.put("holder1", hpeople1);
        params.put("right1", hright1);
        params.put("holder2", hpeople2);
        params.put("right2", hright2);
        params.put("load_year", hdate);
        params.put("repay_month", hmortgage);
        params.put("balance", hownmortgage);
        params.put("bank", hbankmortgage);

        NormetoClient.INSTANCE.post("/?plugins&communicate=rating&qt=renewhouses", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    // getInt throws if resultCode is missing, which lands in the catch below and
                    // shows no toast.
                    int resultCode  = response.getInt("resultCode");
                    // Only resultCode 1 counts as saved; finishing then returns to the screen that
                    // started this one, and when that is XQRBasicInfoActivity its onResume reloads
                    // the status labels.
                    if (resultCode ==1){
                        Toast.makeText(XQRBasicHouseActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                        finish();

                    }else{
                        // Any other code keeps the screen open with the user's edits and shows the
                        // server's resultMsg; if resultMsg is missing, getString throws before the
                        // toast is built and nothing is shown.
                        Toast.makeText(XQRBasicHouseActivity.this, "保存失败：" + response.getString("resultMsg"), Toast.LENGTH_SHORT).show();

                    }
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

    //点击修改后的处理操作
    @Override
    public void onRightMenuClick() {
        // The right menu acts as the save button: each tap sends a new POST of the current field
        // values.
        sendInfo();
    }
}
