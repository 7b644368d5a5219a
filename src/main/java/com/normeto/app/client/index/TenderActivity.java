/*
 * Shows one loan listing, identified by the borrow_nid intent extra, and drives tendering and
 * favouriting for it. init builds a project fragment and a record fragment from one shared
 * argument bundle, and onStart calls the project fragment's setHttp. getState, the OnSelected
 * callback, caches the detail bean in a static field and sets the favourite button image. A tender
 * runs through attemptMakeTender, the Rengzheng login and real-name checks, the setHttp page-info
 * request, AmountInputDialog, onActivityResult and makeTender, which reloads the project fragment
 * on success. tryTender remembers a tender that the login prompt blocked, so onResume can retry it
 * once the user is logged in.
 */
package com.normeto.app.client.index;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.normeto.app.Bean.TenderPage;
import com.normeto.app.R;
import com.normeto.app.client.common.PDFViewerActivity;
import com.normeto.app.client.main.LoginActivity;
import com.normeto.app.client.maintabactivity.BaseFragmentActivity;
import com.normeto.app.client.model.TenderBasicInfo;
import com.normeto.app.client.model.TenderDetailBean;
import com.normeto.app.client.user.account.AuthNameActivity;
import com.normeto.app.myview.BaseDialog;
import com.normeto.app.myview.LinearLayoutRadioButton;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity acts as the title bar back listener, as the click listener for the calculator area
 * and the favourite button, as the project fragment's OnSelected callback and as the radio group's
 * RadioChecked handler.
 */
public class TenderActivity extends BaseFragmentActivity implements ITitleBar.OnGoBackListener, View.OnClickListener,
        TenderProjectFragment.OnSelected, LinearLayoutRadioButton.RadioChecked {

    /**
     * Request code for a login started from the favourite button; an OK result toggles the
     * favourite.
     */
    private static final int REQUEST_CODE_LOVE = 11;
    /**
     * Request code for the earnings calculator; an OK result from it starts the tender flow.
     */
    public static final int REQUEST_CODE_RINCLUDE = 10061;
    /**
     * Request code for the amount dialog; an OK result with data carries the total and coupon_id
     * extras.
     */
    private static final int REQ_INPUT_AMOUNT = 9;

    private String TAG = TenderActivity.class.getSimpleName();

    private TenderProjectFragment tenderproject;
    private TenderRecordFragment tenderrecord;

    /**
     * Static, so every instance shares it. In this class only getState assigns it, and null means
     * no detail has arrived yet.
     */
    public static TenderDetailBean tenderDetailBean;

    /**
     * Set when Rengzheng shows the login prompt. It is cleared when a tender proceeds or when
     * either real-name dialog button is pressed.
     */
    private boolean tryTender = false;

    public String mStatusName;

    /**
     * Written by updateTenderState and forwarded to the calculator.
     */
    private boolean isFullTender = false;

    @InjectView(R.id.Tender_title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.tender_radio)
    LinearLayoutRadioButton myRadioGroup;

    @InjectView(R.id.tender_bottom_middle)
    Button mButton;

    @InjectView(R.id.tender_bottom_Rinclude)
    RelativeLayout rRelative;

    @InjectView(R.id.tender_bottom_love)
    Button LButton;

    private String borrow_nid;

    /**
     * Filled from the bean's userMoney in getState and forwarded to the calculator and the amount
     * dialog under the key "valueable".
     */
    private String valueable;

    private String title;

    private View mLoading;
    private ImageView mLoadingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tender);
        // Injection must run before init and initEvents, because both dereference the injected
        // views.
        ButterKnife.inject(this);
        init();
        initEvents();
    }

    /**
     * Also runs again from onActivityResult. Each return from a started activity therefore
     * re-reads the extras, creates new fragment instances, shows the project fragment again and
     * registers the right-menu listener again.
     */
    public void init() {
        //利用iTitleBar实现标题栏
        mTitleBar.setOnRightMenuListener(new ITitleBar.OnRightMenuListener() {
            @Override
            public void onRightMenuClick() {
                // 下载合同范本
                showLoadingDialog();
                NormetoClient.INSTANCE.post("/?plugins&communicate=down_example&version=0", null, new ResultHandler() {
                    @Override
                    public void onCompleted() {
                        // Dismisses the dialog shown before the post.
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFulfill(JSONObject response) {
                        super.onFulfill(response);
                        FileOutputStream fos = null;
                        try {
                            // resultData.file holds Base64 content. It is decoded and written to
                            // the private file contract_sample.pdf. Any failure, such as a missing
                            // key, bad Base64 or a write error, is caught and printed, and
                            // openPDFViewer is skipped.
                            String file = response.getJSONObject("resultData").getString("file");
                            byte[] decodeB64 = Base64.decode(file.getBytes(), Base64.DEFAULT);
                            // MODE_PRIVATE replaces any copy left from an earlier download.
                            fos = openFileOutput("contract_sample.pdf", Context.MODE_PRIVATE);
                            fos.write(decodeB64);
                            fos.flush();
                            //open
                            openPDFViewer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Closing in finally releases the stream even when decoding or writing
                            // fails; an error on close is ignored.
                            if (fos != null) try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                        Log.d(TAG, " upload response=" + response);
                    }

                    @Override
                    public void onReject(String reason, Throwable e) {
                        super.onReject(reason, e);
                    }
                });
            }
        });
        //以上为iTiltleBar
        borrow_nid = getIntent().getStringExtra("borrow_nid");
        mStatusName = getIntent().getStringExtra("statusName");
        title = getIntent().getStringExtra("titlename");
        // Both fragments share one bundle, so they get the same borrow_nid and statusName. Only
        // the project fragment is shown at first; the record fragment is swapped in by
        // RightRadioButton.
        tenderrecord = new TenderRecordFragment(this);
        tenderproject = new TenderProjectFragment(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("borrow_nid", borrow_nid);
        bundle.putString("statusName", mStatusName);
        tenderproject.setArguments(bundle);
        tenderrecord.setArguments(bundle);
        ft.replace(R.id.layout_content, tenderproject).commit();

        mLoading = findViewById(R.id.loading_panel);
        mLoadingImage = (ImageView) findViewById(R.id.commom_loading);
    }

    private void openPDFViewer() {
        // The path must match the name used by openFileOutput, which writes into getFilesDir.
        String path = getFilesDir().getAbsolutePath() + "/contract_sample.pdf";
        Log.d(TAG, "openPDFViewer=" + path);
        Intent intent = new Intent(this, PDFViewerActivity.class);
        intent.putExtra("file_path", path);
        startActivity(intent);
    }

    public void initEvents() {
        myRadioGroup.showStyle(LinearLayoutRadioButton.RadioStyle.TWO, TenderActivity.this, "项目详情",
                "投标记录");
        rRelative.setOnClickListener(this);
        mTitleBar.setOnGoBackListener(this);
        LButton.setOnClickListener(this);
    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        // The image background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.start();
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        animationDrawable.stop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rengzheng opens the login screen with startActivity for request code -1, so no result
        // comes back. This check is what resumes a tender that the login prompt interrupted.
        if (NormetoClient.INSTANCE.isLogged && tryTender) {
            attemptMakeTender();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The calculator needs the bean's basic info. Until getState has delivered a bean, a
            // tap only shows a wait message.
            case R.id.tender_bottom_Rinclude://计算器
                if (tenderDetailBean != null) {
                    Intent it = new Intent(this, TenderEaringActivity.class);
                    TenderBasicInfo tenderBasicInfo = tenderDetailBean.tenderBasicInfo;
                    it.putExtra("rate", tenderBasicInfo.apr);
                    it.putExtra("date", tenderBasicInfo.borrowPeriod);
                    it.putExtra("style", tenderBasicInfo.refundStyle);
                    it.putExtra("isFullTender", isFullTender);
                    it.putExtra("title", title);
                    it.putExtra("valueable", valueable);
                    it.putExtra("borrow_nid", borrow_nid);
                    startActivityForResult(it, REQUEST_CODE_RINCLUDE);
                } else {
                    Toast.makeText(TenderActivity.this, "还没获取有效信息,清稍等", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tender_bottom_love:
                // Login from here uses REQUEST_CODE_LOVE, so onActivityResult can finish the
                // favourite toggle after the user logs in.
                if (!NormetoClient.INSTANCE.isLogged) {
                    BaseDialog.getDialog(TenderActivity.this, "提示", "您还没有登录，请先登录！",
                            "再看看", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            }, "登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(
                                            TenderActivity.this,
                                            LoginActivity.class);
                                    startActivityForResult(
                                            intent,
                                            REQUEST_CODE_LOVE);
                                }
                            }).show();

                } else {
                    // Reached only when logged in. A tap before getState has run shows a wait
                    // message.
                    if (tenderDetailBean == null) {
                        Toast.makeText(TenderActivity.this, "还没获取有效信息,清稍等", Toast.LENGTH_SHORT).show();
                    } else if (tenderDetailBean.isCared.equals("yes")) {
                        cancel_Fave();
                    } else {
                        add_Fave();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 1.登录   2.实名认证
     *
     * @param requestCode 登录界面的请求码, >0 则以此请求码startActivityForResult, 否则直接startActivity
     * @return flag 是否需要认证的标志位, true:需要, false:不需要
     */
    public boolean Rengzheng(final int requestCode) {

        boolean flag = false;

        if (!NormetoClient.INSTANCE.isLogged) {

            BaseDialog.getDialog(TenderActivity.this, "提示", "您还没有登录，请先登录！",
                    "再看看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                        }
                    }, "登录", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(
                                    TenderActivity.this,
                                    LoginActivity.class);
                            if (requestCode > 0) {
                                startActivityForResult(
                                        intent,
                                        requestCode);
                            } else {
                                startActivity(intent);
                            }
                        }
                    }).show();

            // Set even if the user picks 再看看; onResume retries only once isLogged has become true.
            tryTender = true;

            flag = true;

        } else {

            if (!NormetoClient.INSTANCE.account.approveInfo) {


                BaseDialog.getDialog(
                        this,
                        "提示",
                        "您还没有进行实名认证！\n请进行实名认证！",
                        "再看看",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // Both buttons clear tryTender, so a later onResume does not
                                // reopen the tender attempt.
                                tryTender = false;
                                dialog.dismiss();
                            }
                        },
                        "认证",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                tryTender = false;
                                dialog.dismiss();
                                Intent intent = new Intent(
                                        TenderActivity.this,
                                        AuthNameActivity.class);
                                startActivity(intent);
                            }
                        }).show();

                flag = true;
            }
        }

        return flag;

    }


    /**
     * 添加进入投标页面的ClickListener, 作为mButton的ClickListener
     */
    @OnClick(R.id.tender_bottom_middle)
    public void attemptMakeTender() {
        // tryTender is cleared before the request, so a later onResume cannot send a second
        // page-info request.
        if (!Rengzheng(-1)) {
            tryTender = false;
            setHttp();
        }
    }

    /**
     * 打开输入投标金额界面, 即7.3投标界面信息
     *
     * @param tenderPage 投标界面信息
     */
    private void startAmountInput(TenderPage tenderPage) {
        Intent intent = new Intent(TenderActivity.this, AmountInputDialog.class);
        intent.putExtra("title", title);
        intent.putExtra("valueable", valueable);
        intent.putExtra("borrow_nid", borrow_nid);
        intent.putExtra("exp_money", tenderPage.getExp_money());
        intent.putExtra("borrow_type", tenderPage.getBorrow_type());
        intent.putExtra("userMoney", tenderPage.getUserMoney());
        intent.putExtra("useMoney", tenderPage.getUseMoney());
        //投标范围
        intent.putExtra("tenderMax",tenderPage.getTenderMax());
        intent.putExtra("borrowName",tenderPage.getBorrowName());
        startActivityForResult(intent, REQ_INPUT_AMOUNT);
    }

    /**
     * 为mButton执行POST, 获取7.3投标界面信息
     */
    private void setHttp() {
        // hideLoading runs as soon as a reply or a network failure arrives.
        showLoading();
        RequestParams params = new RequestParams();
        // 此处需要标ID

        params.put("borrow_nid", borrow_nid);

        // resultCode 1 opens the amount dialog and 2 shows "未登录"; any other code is only logged.
        NormetoClient.INSTANCE.sendTenderPage(params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                hideLoading();
                try {
                    int resultCode = response.getInt("resultCode");
                    if (resultCode == 1) {
                        Log.d(TAG, "resultCode>>>>>>>"+response);
                        TenderPage tenderPage = TenderPage
                                .getTenderPage(response);
                        startAmountInput(tenderPage);
                    } else if (resultCode == 2) {
                        Toast.makeText(TenderActivity.this, "未登录",
                                Toast.LENGTH_SHORT).show();
                    }
                    Log.d(TAG, "7.3投标界面信息--->response:" + response.toString());
                    //这里是String类型数据，可以直接根据键得到相应的值
                    String resultMsg = response.getString("resultMsg");
                    if (resultMsg != null) {
                        Log.d(TAG, "resultMsg:" + resultMsg);
                    }
                    String resultData = response.getString("resultData");
                    if (resultData != null) {
                        Log.d(TAG, "7.3投标界面信息--->resultData:" + resultData);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
                // Both failure overloads hide the loading panel, whether or not the error body
                // parses as JSON, so the spinner never stays up after a failed request.
                hideLoading();
                Log.e(TAG, "responseString=" + responseString);
                Toast.makeText(TenderActivity.this, "network error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            JSONObject errorResponse) {
                hideLoading();
                Log.e(TAG, "errorResponse=" + errorResponse);
                Toast.makeText(TenderActivity.this, "network error", Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // init runs again before the result is handled, so the fragments and the bundle are
        // rebuilt first.
        init();
        // -1 is Activity.RESULT_OK; cancelled results are ignored.
        if (-1 == resultCode) {
            if (requestCode == REQ_INPUT_AMOUNT && data != null) {
                String total = data.getStringExtra("total");
                String coupon_id = data.getStringExtra("coupon_id");
                // Shown here and dismissed by makeTender's success or failure handler.
                loadingDialog.show();
                makeTender(total, coupon_id);
            } else if (requestCode == REQUEST_CODE_LOVE) {
                // After login from the favourite button, the current state is toggled. A null bean
                // only shows a wait message.
                if (tenderDetailBean == null) {
                    Toast.makeText(TenderActivity.this, "还没获取有效信息,清稍等", Toast.LENGTH_SHORT).show();
                } else if (tenderDetailBean.isCared.equals("yes")) {
                    cancel_Fave();
                } else {
                    add_Fave();
                }
            } else if (requestCode == REQUEST_CODE_RINCLUDE) {//完成确认 点击发起投标
                attemptMakeTender();
            }
        }
    }

    /**
     * 收藏的具体实现
     */
    public void add_Fave() {
        RequestParams params = new RequestParams();
        // 此处需要标ID

        params.put("borrow_nid", borrow_nid);

        NormetoClient.INSTANCE.sendTenderADDFAVE(params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int resultCode = 0;
                String resultMsg = "";
                try {
                    resultCode = response.getInt("resultCode");
                    resultMsg = response.getString("resultMsg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Log.d(TAG, "result code " + resultCode);
                Log.d(TAG, "result msg " + resultMsg);
                if (resultCode == 0) {
                    Toast.makeText(TenderActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                } else if (1 == resultCode) {
                    tenderDetailBean.isCared = "yes";
                    LButton.setBackgroundResource(R.drawable.invest_btn_attention_pre);
                    Toast.makeText(TenderActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TenderActivity.this, "未登录", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
                Log.e(TAG, "responseString=" + responseString);
                Toast.makeText(TenderActivity.this, "network error", Toast.LENGTH_SHORT).show();
            }

        });
    }

    //取消收藏的具体实现
    public void cancel_Fave() {
        RequestParams params = new RequestParams();
        // 此处需要标ID

        params.put("borrow_nid", borrow_nid);

        NormetoClient.INSTANCE.sendTenderCANCELFAVE(params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int resultCode = 0;
                String resultMsg = "";
                try {
                    resultCode = response.getInt("resultCode");
                    resultMsg = response.getString("resultMsg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Log.d(TAG, "result code " + resultCode);
                Log.d(TAG, "result msg " + resultMsg);

                if (resultCode == 0) {
                    Toast.makeText(TenderActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                } else if (1 == resultCode) {
                    tenderDetailBean.isCared = "no";
                    LButton.setBackgroundResource(R.drawable.invest_btn_attention);
                    Toast.makeText(TenderActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 3) {
                    Toast.makeText(TenderActivity.this, "未收藏此标", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TenderActivity.this, "未登录", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
                Log.e(TAG, "responseString=" + responseString);
                Toast.makeText(TenderActivity.this, "network error", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 提交投标金额后调用此方法
     *
     * @param total    投标金额
     * @param coupon_id 优惠券ID
     */
    public void makeTender(String total, String coupon_id) {

        RequestParams params = new RequestParams();
        // 此处需要标ID

        params.put("borrow_nid", borrow_nid);
        params.put("money", total);
        if (coupon_id != null && !"".equals(coupon_id)) {
            params.put("coupon_id", coupon_id);
            Log.d(TAG, "makeTender coupon_id:" + coupon_id);
        }

        NormetoClient.INSTANCE.sendTenderADD(params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loadingDialog.dismiss();
                int resultCode = 0;
                String resultMsg = "";
                try {
                    resultCode = response.getInt("resultCode");
                    resultMsg = response.getString("resultMsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "result code " + resultCode);
                Log.d(TAG, "result msg " + resultMsg);

                // resultMsg stays "" when parsing fails, so the toast shows empty text.
                Toast.makeText(TenderActivity.this, resultMsg, Toast.LENGTH_SHORT).show();

                if (resultCode != 0) {
                    if (1 == resultCode) {
                        tenderproject.setHttp(borrow_nid);
                    } else {
                        Toast.makeText(TenderActivity.this, "未登录", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
                loadingDialog.dismiss();
                Log.e(TAG, "responseString=" + responseString);
                Toast.makeText(TenderActivity.this, "network error", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Runs after onCreate, so tenderproject exists. It reloads each time the activity becomes
     * visible again, for example after returning from the calculator or the amount dialog.
     */
    @Override
    protected void onStart() {
        super.onStart();
        tenderproject.setHttp(borrow_nid);
    }

    @Override
    public void getState(TenderDetailBean bean) {
        dismissLoadingDialog();
        tenderDetailBean = bean;
        if (bean != null) {
            valueable = bean.tenderBasicInfo.userMoney;//获取可用余额
            if (bean.isCared.equals("yes")) {
                LButton.setBackgroundResource(R.drawable.invest_btn_attention_pre);
            } else {
                LButton.setBackgroundResource(R.drawable.invest_btn_attention);
            }
        }
    }

    @Override
    public void LeftRadioButton() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.layout_content, tenderproject).commit();
    }

    /**
     * No action for the middle choices.
     */
    @Override
    public void LmiddleRadioButton() {

    }

    @Override
    public void RmiddleRadioButton() {

    }

    @Override
    public void RightRadioButton() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.layout_content, tenderrecord).commit();
    }

    @Override
    public void onGoBack() {
        finish();
    }

    /**
     * 根据标的状态更新标按钮的状态
     *
     * @param tenderBasicInfo 标的状态
     */
    public void updateTenderState(TenderBasicInfo tenderBasicInfo) {
        if (tenderBasicInfo != null) {
            if (tenderBasicInfo.progress >= 100) {//已经满标，灰色显示
                mButton.setText("已满标");
                mButton.setEnabled(false);
                isFullTender = true;
            } else { // 未满标，正常显示
                isFullTender = false;
                mButton.setText("立即投标");
                mButton.setEnabled(true);
            }
        }
    }

}
