/*
 * Runs a withdrawal screen that shows the account balance, the bound bank card, a live fee preview
 * for the typed amount, and a button that submits the withdrawal. onCreate binds views and
 * listeners, and onResume reloads the card through bankcard_info each time the screen comes back.
 * Each change to the amount field posts personalCashFee and fills the fee, arrival and
 * remaining-balance views through calculateData. tGetCash parses the amount as a BigDecimal and
 * posts personalCash behind a loading dialog, and it sends the user to safety settings when the
 * server answers with error code 15. The card area, the explanation text and the title bar's right
 * menu each open another screen.
 */
package com.normeto.app.client.user.mention;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.BankCardInfoBean;
import com.normeto.app.client.model.MentionCalculate;
import com.normeto.app.client.user.account.SafetySettingsActivity;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.DateUtils;
import com.normeto.app.view.ITitleBar;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both title bar listeners are implemented here and registered on mTitleBar in initEvents.
 */
public class MentionActivity extends BasicActivity implements ITitleBar.OnGoBackListener, ITitleBar.OnRightMenuListener {

    public static final String TAG = "MentionActivity";

    @InjectView(R.id.memtion_title_bar)
    ITitleBar mTitleBar;
    // 余额
    @InjectView(R.id.mention_cash)
    TextView tBlance;
    // 余额说明
    @InjectView(R.id.mention_explain)
    TextView tBlanceExplain;
    // 输入提现金额
    @InjectView(R.id.mention_input_amount)
    EditText eInput;
    // 立即提现
    @InjectView(R.id.mention_btn_cash)
    Button bCash;

    // 手续费
    @InjectView(R.id.mention_show_text)
    TextView tShow;
    // 到账金额
    @InjectView(R.id.mention_arrive_text)
    TextView tArrive;
    // 提现后剩余金额
    @InjectView(R.id.mention_available_text)
    TextView tAvailable;
    // 点击添加银行卡
    @InjectView(R.id.mention_bottom_include)
    RelativeLayout rCard;
    @InjectView(R.id.mention_card_middle1)
    RelativeLayout rRelativeShow;
    @InjectView(R.id.mention_card_middle2)
    RelativeLayout rRelativeChoice;

    // 卡名
    @InjectView(R.id.meention_card_name)
    TextView tCardName;
    // 姓名
    @InjectView(R.id.mention_user_name)
    TextView tUsername;
    // 账号
    @InjectView(R.id.mention_user_account)
    TextView ttUseraccount;
    // 地址
    @InjectView(R.id.mention_card_adress)
    TextView tAdress;

    /**
     * A new dialog is created on each withdrawal attempt, and the request callbacks dismiss
     * whatever dialog this field holds when they run.
     */
    private FlippingLoadingDialog mLoading;
    /**
     * The bean stays null until the first bankcard_info reply arrives, and choiceCard passes it on
     * as it stands.
     */
    private BankCardInfoBean bean;
    /**
     * This holds the application context, used for toasts and for starting SafetySettingsActivity,
     * which is why that start adds FLAG_ACTIVITY_NEW_TASK.
     */
    Context mContent;

    /**
     * onDestroy sets this flag, and calculateData checks it so that a fee reply arriving after
     * destruction writes no views.
     */
    private boolean isxDestory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mention);
        mContent = getApplicationContext();
        // The order matters: initViews injects the fields, and initEvents then dereferences
        // mTitleBar and eInput.
        initViews();
        initEvents();
        init();

        // The plain balance is shown first and then replaced by the formatted decimal when one
        // exists; updateData repeats the same two steps.
        tBlance.setText(NormetoClient.INSTANCE.account.balance + "");

        if (NormetoClient.INSTANCE.account.balanceDecimal != null) {
            tBlance.setText(DateUtils.formatNum(NormetoClient.INSTANCE.account.balanceDecimal.toString()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate and on every return, for example from
        // MentionAddCardActivity, so the card panel reflects the latest card.
        getCardInfo();
    }

    /**
     * 选择银行卡
     */
    @OnClick(R.id.mention_bottom_include)
    public void choiceCard() {
        Intent it = new Intent(this, MentionAddCardActivity.class);
        Bundle mBundle = new Bundle();
        // The current card, possibly null, goes to the card screen as the Serializable extra
        // "cardinfo".
        mBundle.putSerializable("cardinfo", bean);
        it.putExtras(mBundle);
        startActivity(it);
    }

    /**
     * 余额说明
     */
    @OnClick(R.id.mention_explain)
    public void tExplain() {
        Intent it = new Intent(this, MentionExplainActivity.class);
        startActivity(it);
    }

    /**
     * 立即提现
     */
    @OnClick(R.id.mention_btn_cash)
    public void tGetCash() {

        String cash = eInput.getText().toString();

        // An empty field is stopped here with a prompt, so no dialog is shown and no request is
        // sent.
        if (TextUtils.isEmpty(cash)) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_LONG).show();
        } else {

            // The amount is parsed as a BigDecimal before the dialog is shown, so the entered
            // digits are sent without rounding.
            BigDecimal money;
            try {
                money = new BigDecimal(cash);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                return;
            }
            mLoading = new FlippingLoadingDialog(this);
            mLoading.show();
            RequestParams params = new RequestParams();
            // toPlainString avoids exponent notation; for example, input "1E+3" becomes BigDecimal
            // 1E+3 and is sent as "1000".
            params.put("money", money.toPlainString());
            NormetoClient.INSTANCE.post("/?plugins&communicate=personalCash", params, new ResultHandler() {
                @Override
                public void onFulfill(JSONObject response) {
                    super.onFulfill(response);

                    mLoading.dismiss();

                    try {
                        // Code 1 shows the server's message as is, and any other code shows it
                        // after a failure prefix.
                        if (response.getInt("resultCode") == 1) {
                            Toast.makeText(mContent, response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContent, "提现失败：" + response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSessionTimeout() {
                    super.onSessionTimeout();
                    // Each callback of this handler, including onErrorCode, dismisses the loading
                    // dialog.
                    mLoading.dismiss();
                }

                @Override
                public void onReject(String reason, Throwable e) {
                    super.onReject(reason, e);

                    mLoading.dismiss();
                }

                @Override
                public void onErrorCode(int errorCode, JSONObject response) {
                    // onErrorCode does not call super. It closes the dialog and acts only on code
                    // 15; other codes show nothing here.
                    mLoading.dismiss();
                    // 未设置支付密码时跳转到安全设置
                    if (errorCode == 15) {
                        Intent intent = new Intent(mContent, SafetySettingsActivity.class);
                        intent.putExtra("TYPE_PAY_PWD", true);
                        // The start uses the application context rather than an activity, which
                        // requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContent.startActivity(intent);
                    }
                }
            });
        }
    }

    protected void initViews() {
        ButterKnife.inject(this);
    }

    protected void initEvents() {
        mTitleBar.setOnGoBackListener(this);
        mTitleBar.setOnRightMenuListener(this);

        // Each text change triggers calCulate, and with it one fee request per keystroke.
        eInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                calCulate();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    protected void init() {

    }

    /**
     * 获取银行卡
     */
    public void getCardInfo() {
        RequestParams params = new RequestParams();
        // The request sends no parameters; the server decides which card to return.
        NormetoClient.INSTANCE.get("/?plugins&communicate=bankcard_info", params, new ResultHandler() {
            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                // The field is replaced on every reply, and updateData then redraws both the
                // balance and the card panel from it.
                bean = BankCardInfoBean.getBean(response);
                updateData();
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String reason, Throwable e) {
            }
        });
    }

    public void calCulate() {
        RequestParams params = new RequestParams();
        // An empty field is sent as "0", so clearing the input still fetches the fee for zero.
        String value = eInput.getText().toString();
        if (value == null || value.length() == 0)
            value = "0";
        try {
            // The parse only validates the text, which is then sent as typed. "abc" shows a toast
            // and sends nothing, while "1e3" passes and is sent as "1e3".
            Double.parseDouble(value);
        } catch (Exception e) {
            Toast.makeText(this, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("account", value);
        NormetoClient.INSTANCE.post("/?plugins&communicate=personalCashFee", params, new ResultHandler() {
            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                // This local bean shadows the card field of the same name and is passed straight
                // to calculateData.
                MentionCalculate bean = MentionCalculate.getBean(response);
                calculateData(bean);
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

    public void updateData() {
        tBlance.setText(NormetoClient.INSTANCE.account.balance + "");

        if (NormetoClient.INSTANCE.account.balanceDecimal != null) {
            tBlance.setText(DateUtils.formatNum(NormetoClient.INSTANCE.account.balanceDecimal.toString()));
        }

        // A null account means no card is bound, so the choice panel is shown instead of the card
        // details.
        if (bean.account != null) {
            tCardName.setText(bean.bankName);
            tUsername.setText("  " + bean.realname);
            ttUseraccount.setText("  " + bean.account);
            rRelativeShow.setVisibility(View.VISIBLE);
            rRelativeChoice.setVisibility(View.GONE);
            // The address parts are joined with two spaces each, e.g. province, city and branch on
            // one line.
            tAdress.setText(bean.provinceName + "  " + bean.cityName + "  " + bean.branch);
        } else {
            rRelativeShow.setVisibility(View.GONE);
            rRelativeChoice.setVisibility(View.VISIBLE);
        }

    }

    public void calculateData(MentionCalculate bean) {

        if (!isxDestory) {
            tShow.setText(bean.fee + "");
            // Each view is written twice, and the string form set second is the text that stays
            // visible.
            tShow.setText(bean.feeStr);
            tArrive.setText(bean.moneyCash + "");
            tArrive.setText(bean.moneyCashStr);
            // The remaining balance is parsed and then printed through DateUtils.formatNum, the
            // same way as the balance shown in onCreate.
            BigDecimal bigDecimal = new BigDecimal(bean.balanceRemainStr);
            tAvailable.setText(DateUtils.formatNum(bigDecimal.toString()));
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy so that later fee replies already see it.
        isxDestory = true;
        super.onDestroy();
    }

    @Override
    public void onGoBack() {
        // Back from the title bar closes this screen.
        finish();
    }

    @Override
    public void onRightMenuClick() {
        // The right menu opens the withdrawal record screen on top of this one.
        Intent it = new Intent(this, MentionRecordActivity.class);
        startActivity(it);
    }
}
