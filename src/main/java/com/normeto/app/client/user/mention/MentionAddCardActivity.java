/*
 * Shows the user's bank card and lets them add or edit one. onCreate injects the views, registers
 * the title-bar and captcha callbacks, and starts the bank list request; init then reads any card
 * passed in the intent. Every onResume fetches the current card again, and updateData rewrites the
 * form from it. The isEdit flag, which updateEditState sets, decides whether the bank and region
 * pickers open and whether the right title-bar menu submits a new card or opens the update screen.
 * Both submit paths send the bank key and the province/city ids held in fields, not the text shown
 * on screen.
 */
package com.normeto.app.client.user.mention;

import android.content.Intent;
import android.os.Bundle;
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
import com.normeto.app.client.model.BankList;
import com.normeto.app.client.model.IdAndNameBean;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.PhoneCaptcha2;
import com.normeto.app.view.WheelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MentionAddCardActivity extends BasicActivity implements
        ITitleBar.OnGoBackListener, ITitleBar.OnRightMenuListener,PhoneCaptcha2.PhoneCaptchaListener {

    public static final String TAG = "MentionAddCardActivity";
    @InjectView(R.id.mention_add_title_bar)
    ITitleBar mTitleBar;
    @InjectView(R.id.mention_bank_edittext)
    TextView eBank;
    @InjectView(R.id.mention_name_editext)
    EditText eName;
    @InjectView(R.id.mention_account_editext)
    EditText eAccount;
    @InjectView(R.id.mention_open_editext)
    TextView eOpen;
    @InjectView(R.id.mention_other_editext)
    EditText eOther;
    @InjectView(R.id.mention_addcard_password)
    EditText epass;
    @InjectView(R.id.mention_addcard_show_include)
    RelativeLayout Rbottom;
    @InjectView(R.id.mention_card_submit)
    Button bSubmit;

    // banklist
    private List<BankList> list = new ArrayList<BankList>();
    /**
     * A single dialog serves both the bank wheel and the province/city wheels, and each picker
     * installs its own picked-listener, so the picker opened last decides what a pick updates.
     */
    private WheelDialog mAddressSelect;
    /**
     * Holds the bank key from the picker or from the passed card, and is sent as the bank
     * parameter by both Modify and addCard; it stays null until one of those sets it.
     */
    private String choicebankid;

    /**
     * Province and city ids come from the region picker or from the passed card; when neither has
     * set them they stay 0, and 0 is what gets sent.
     */
    private int cityid;
    private int provinceid;
    /**
     * Starts as the intent extra, and every successful card-info response replaces it; Modify
     * sends nothing while it is null.
     */
    private BankCardInfoBean bean;
    /**
     * updateEditState keeps this flag and the enabled state of the text fields in step.
     */
    private boolean isEdit = true;

    @InjectView(R.id.mention_addcard_captcha)
    PhoneCaptcha2 mPhoneCaptcha;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mention_add);

        // The order is required: initEvents and init both use fields that initViews injects.
        initViews();
        initEvents();
        init();
    }

    protected void initViews() {
        ButterKnife.inject(this);
    }

    protected void initEvents() {
        mTitleBar.setOnGoBackListener(this);
        mTitleBar.setOnRightMenuListener(this);
        mPhoneCaptcha.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The card is fetched again on every return to the foreground, so the form reflects the
        // server's current card, not only the intent extra.
        getCardInfo();
    }

    protected void init() {
        mAddressSelect = new WheelDialog(this);

        // The request is asynchronous, so the list stays empty until it answers, and getBank does
        // nothing while the list is empty.
        getBankList();
        bean = (BankCardInfoBean) getIntent().getSerializableExtra("cardinfo");

        // The form is prefilled only when the card has an id. A non-null card without an id still
        // goes to the read-only branch below.
        if (bean != null && bean.id != null) {
            try {
                provinceid = bean.province;
                cityid = bean.city;
                choicebankid = bean.bank;
            } catch (Exception e) {
            }
            isEdit = false;
            eBank.setText(bean.bankName);
            eName.setText(bean.realname);
            eAccount.setText(bean.account);
            eOpen.setText(bean.branch);
            eOther.setText(bean.branch);
        }
        // The label depends only on whether a card was passed; its id is not considered.
        if (bean == null) {
            updateEditState(true);
            mTitleBar.setRightMenuLabel("保存");
        } else {
            updateEditState(false);
            mTitleBar.setRightMenuLabel("修改");
        }
    }

    @OnClick(R.id.mention_card_submit)
    public void subMit() {
        Modify();
    }

    @OnClick(R.id.mention_open_editext)
    public void OpenAdress() {
        // Taps are ignored while the form is read-only.
        if (isEdit) {
            getBankAdress();
        }
    }

    @OnClick(R.id.mention_bank_edittext)
    public void getBank() {
        if (isEdit) {
            // With the bank list still empty, the tap does nothing and shows no message.
            if (list.size() > 0) {
                ArrayList<IdAndNameBean> beanlist = new ArrayList<IdAndNameBean>();
                for (BankList bean : list) {
                    IdAndNameBean idandnamebean = new IdAndNameBean();
                    // An entry that throws while being converted is skipped, and the rest are
                    // still offered.
                    try {
                        idandnamebean.idStr = bean.key;
                        idandnamebean.setName(bean.name);
                        beanlist.add(idandnamebean);
                    } catch (Exception e) {
                        continue;
                    }
                }
                mAddressSelect.initData(beanlist);
                mAddressSelect.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {
                    @Override
                    public void onPicked(HashMap<Integer, IdAndNameBean> result) {
                        // Key 0 holds the pick from the first (and only) wheel; its idStr becomes
                        // the bank key that is sent.
                        IdAndNameBean bean = result.get(0);
                        eBank.setText(bean.name);
                        choicebankid = bean.idStr;
                    }
                });
                mAddressSelect.show();
            }
        }
    }

    /**
     * Sends the form only when a card is loaded, using its id together with the stored bank key,
     * the province/city ids, the typed fields and the captcha code. On success it shows the
     * server's resultMsg and closes the screen.
     */
    public void Modify() {
        RequestParams params = new RequestParams();
        if (bean != null) {
            String nowaccount = eAccount.getText().toString();
            String password = epass.getText().toString();
            String bank = eBank.getText().toString();
            String account = eAccount.getText().toString();
            String other = eOther.getText().toString();

            String code=mPhoneCaptcha.mPhoneCodeInput.getText().toString();


            params.put("id", bean.id);
            params.put("bank", choicebankid);
            params.put("province", provinceid);
            params.put("city", cityid);
            params.put("branch", other);
            params.put("paypwd", password);
            params.put("oldaccount", account);
            params.put("account", nowaccount);
            params.put("ajax_phone_code",code);
            // The phone number comes from the signed-in account held by the shared client.
            params.put("ajax_phone", NormetoClient.INSTANCE.account.phone);
            // Rejections and session timeouts are left entirely to the base ResultHandler.
            NormetoClient.INSTANCE.post("/?plugins&communicate=editBankCard", params,
                    new ResultHandler() {
                        @Override
                        public void onFulfill(JSONObject response) {
                            super.onFulfill(response);
                            Toast.makeText(MentionAddCardActivity.this, response.optString("resultMsg"), Toast.LENGTH_SHORT).show();
                            finish();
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
    }

    /**
     * Creates a card without an id or pay password, sending the stored bank key and region ids,
     * the account, the branch text and the captcha code; on success it shows resultMsg and closes.
     */
    public void addCard() {
        RequestParams params = new RequestParams();
        String account = eAccount.getText().toString();
        String other = eOther.getText().toString();

        params.put("bank", choicebankid);
        params.put("province", provinceid);
        params.put("city", cityid);
        params.put("branch", other);
        params.put("account", account);
        params.put("ajax_phone_code", mPhoneCaptcha.mPhoneCodeInput.getText().toString());
        NormetoClient.INSTANCE.post("/?plugins&communicate=bank_new", params,
                new ResultHandler() {
                    @Override
                    public void onFulfill(JSONObject response) {
                        super.onFulfill(response);
                        Toast.makeText(MentionAddCardActivity.this, response.optString("resultMsg"), Toast.LENGTH_SHORT).show();
                        finish();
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

    /**
     * Loads the banks offered in the picker. The list is cleared before being refilled, so
     * repeated calls never stack duplicate entries.
     */
    public void getBankList() {
        RequestParams params = new RequestParams();

        NormetoClient.INSTANCE.get("/?plugins&communicate=bankList", params,
                new ResultHandler() {
                    @Override
                    public void onFulfill(JSONObject response) {
                        super.onFulfill(response);
                        list.clear();
                        list.addAll(BankList.getBean(response));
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

    /**
     * A loading dialog covers the request and is dismissed in onCompleted.
     */
    public void getCardInfo() {
        showLoadingDialog(null);
        RequestParams params = new RequestParams();
        NormetoClient.INSTANCE.get("/?plugins&communicate=bankcard_info", params, new ResultHandler() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);

                // The response replaces the card, and updateData then picks read-only or edit mode
                // from it.
                bean = BankCardInfoBean.getBean(response);
                updateData();

            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                // A rejection with exactly this reason string is not passed to the base handler,
                // so the no-card case raises no error and leaves the card and the form unchanged.
                if (!"没有绑定银行卡".equals(reason)) {
                    super.onReject(reason, e);
                }
            }
        });
    }

    /**
     * With editing on, the name field is editable only when there is no card, while account and
     * branch follow canEdit; with editing off, all three are disabled.
     */
    private void updateEditState(boolean canEdit) {
        isEdit = canEdit;
        if (canEdit) {
            if (bean == null) {
                eName.setEnabled(true);
            } else {
                eName.setEnabled(false);

            }
            eAccount.setEnabled(true);

            eOther.setEnabled(true);
        } else {
            eName.setEnabled(false);

            eAccount.setEnabled(false);

            eOther.setEnabled(false);
        }
    }

    /**
     * With no card the form opens for entry; otherwise it shows the card's values read-only.
     */
    public void updateData() {
        if (bean == null) {
            updateEditState(true);
        } else {
            updateEditState(false);
            eBank.setText(bean.bankName);
            eName.setText(bean.realname);
            eAccount.setText(bean.account);
            // The region is shown as the province name, two spaces, then the city name, whereas
            // the picker writes a single space between them.
            eOpen.setText(bean.provinceName+"  "+bean.cityName);
            eOther.setText(bean.branch);

            if (bean.realname != null && !bean.realname.isEmpty()) {
                eName.setEnabled(false);
            }

            if (bean == null) {
                mTitleBar.setRightMenuLabel("保存");
            } else {
                mTitleBar.setRightMenuLabel("修改");
            }
        }
    }

    /**
     * Opens the province/city wheels and replaces the dialog's picked-listener, which displaces
     * the listener getBank installed.
     */
    public void getBankAdress() {
        mAddressSelect.showCitySelections();
        mAddressSelect.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {
            @Override
            public void onPicked(HashMap<Integer, IdAndNameBean> result) {
                // Keys 0 and 1 are the province and city wheels; their int ids, not idStr, go into
                // the request fields.
                IdAndNameBean beanprovince = result.get(0);
                IdAndNameBean city = result.get(1);

                provinceid = beanprovince.id;
                cityid = city.id;

                eOpen.setText(beanprovince.name + " " + city.name);
            }
        });
    }

    @Override
    public void onGoBack() {
        finish();
    }

    /**
     * When the form is read-only, the current card is passed as the cardinfo extra to the update
     * screen; in edit mode the tap submits a new card through addCard.
     */
    @Override
    public void onRightMenuClick() {
        if (!isEdit) {
            Intent it = new Intent(this, MentionUpdateCardActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("cardinfo", bean);
            it.putExtras(mBundle);
            startActivity(it);
        } else {
            addCard();
        }
    }

    @Override
    public void onTimeOut() {

    }

    /**
     * Passes 2 to the captcha widget before a code is sent, and returns true on every tap.
     */
    @Override
    public boolean onSendBtnClick(View view) {

        mPhoneCaptcha.setMentionParams(2);
        return true;
    }
}
