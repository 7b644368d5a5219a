/*
 * Runs the credit-loan application screen. onCreate resolves the product from the intent,
 * initViews binds the views and builds one picker per choice field, init requests the option
 * lists, and initEvents wires the clicks. The head figures come from
 * NormetoClient.INSTANCE.account, both at creation and on every resume. Each picker field shows
 * its chosen name as text and keeps the chosen id as its view tag. loadPageInfo preselects a first
 * option, the wheel callback replaces it, and submitData reads the tags back. submitData validates
 * in order, posts the form, and on success shows a dialog that leads on to the proof screen.
 */
package com.normeto.app.client.borrow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.Account;
import com.normeto.app.client.model.IdAndNameBean;
import com.normeto.app.client.user.account.AuthNameActivity;
import com.normeto.app.client.user.account.AuthPhoneActivity;
import com.normeto.app.client.user.account.AuthVIPActivity;
import com.normeto.app.myview.BaseDialog;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.util.FormValidator;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.WheelDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经营e贷 / 消费e贷 application form, the credit-loan twin of BorrowDetailActivity. The "type"
 * extra (credit_operate or credit_consume) selects the product, "typeDesc" is its name. The head
 * shows the user's credit level, limits and auth states; the form takes title, use, amount, rate,
 * repayment style, term, raising period, tender limits and a description, and a successful
 * application leads on to the proof screen XQRAuthStatesActivity.
 */
public class XQRBorrowDetailActivity extends BasicActivity implements View.OnClickListener {
    private static final String TAG = XQRBorrowDetailActivity.class.getSimpleName();

    /**
     * These values arrive in the "type" extra and are sent as borrow_type and addType.
     */
    public static final String TYPE_OPERATE = "credit_operate";
    public static final String TYPE_CONSUME = "credit_consume";

    /**
     * Package-private fields, all bound in initViews.
     */
    ITitleBar mTitleBar;

    TextView mCreditLevel;
    TextView mCreditTotal;
    TextView mCreditAvailable;
    /**
     * The three auth labels are clickable but open a verification screen only while that check is
     * not yet approved.
     */
    TextView mPhone;// 手机认证
    TextView mInfo;// 实名认证
    TextView mVip;// VIP认证
    TextView mBorrowTypeDesc;

    EditText mDetailTitle;// 借款标题
    TextView mDetailUse;// 借款用途
    EditText mDetailMoney;// 借款金额
    EditText mDetailRate;// 年化利率
    TextView mDetailReturn;// 还款方式
    TextView mDetailTerm;// 借款期限
    TextView mDetailLimit;// 筹标期限
    EditText mDetailMini;// 最低投标金额
    EditText mDetailMax;// 最多投标金额
    EditText mDetailDesc;// 借款描述

    Button mDetailSubmit;

    /**
     * Never empty after onCreate, because a missing extra falls back to TYPE_OPERATE.
     */
    private String mType;
    private String mTypeDesc;

    /**
     * Each dialog is created once; showWheel reloads its data every time it is opened.
     */
    private WheelDialog mUseWheelDialog;
    private WheelDialog mReturnWheelDialog;
    private WheelDialog mTermWheelDialog;
    private WheelDialog mLimitWheelDialog;

    /**
     * Filled by loadPageInfo and read by showWheel. Their ids are what end up in the tags.
     */
    private ArrayList<IdAndNameBean> mBorrowUseList = new ArrayList<IdAndNameBean>();// 借款用途
    private ArrayList<IdAndNameBean> mReturnStyleList = new ArrayList<IdAndNameBean>();// 还款方式
    private ArrayList<IdAndNameBean> mTermList = new ArrayList<IdAndNameBean>();// 借款期限
    private ArrayList<IdAndNameBean> mValidTimeList = new ArrayList<IdAndNameBean>();// 筹标期限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xqr_borrow_detail);
        this.mContext = this;
        mType = getIntent().getStringExtra("type");
        mTypeDesc = getIntent().getStringExtra("typeDesc");
        // Example: with no extras, mType is credit_operate and the name is 经营e贷. Any type other
        // than credit_consume gets 经营e贷.
        if (TextUtils.isEmpty(mType)) {
            mType = TYPE_OPERATE;
        }
        if (TextUtils.isEmpty(mTypeDesc)) {
            mTypeDesc = TYPE_CONSUME.equals(mType) ? "消费e贷" : "经营e贷";
        }
        // Order matters: initViews reads mTypeDesc for the title, and the views must be bound
        // before init's response fills them and before initEvents attaches listeners.
        initViews();
        init();
        initEvents();
    }

    protected void initViews() {
        mTitleBar = (ITitleBar) findViewById(R.id.title_bar);
        mCreditLevel = (TextView) findViewById(R.id.credit_level);
        mCreditTotal = (TextView) findViewById(R.id.credit_total);
        mCreditAvailable = (TextView) findViewById(R.id.credit_available);
        mPhone = (TextView) findViewById(R.id.phone);
        mInfo = (TextView) findViewById(R.id.info);
        mVip = (TextView) findViewById(R.id.vip);
        mBorrowTypeDesc = (TextView) findViewById(R.id.borrowTypeDesc);

        mDetailTitle = (EditText) findViewById(R.id.xqr_detail_title);
        mDetailUse = (TextView) findViewById(R.id.xqr_detail_use);
        mDetailMoney = (EditText) findViewById(R.id.xqr_detail_money);
        mDetailRate = (EditText) findViewById(R.id.xqr_detail_rate);
        mDetailReturn = (TextView) findViewById(R.id.xqr_detail_return);
        mDetailTerm = (TextView) findViewById(R.id.xqr_detail_term);
        mDetailLimit = (TextView) findViewById(R.id.xqr_detail_limit);
        mDetailMini = (EditText) findViewById(R.id.xqr_detail_mini);
        mDetailMax = (EditText) findViewById(R.id.xqr_detail_max);
        mDetailDesc = (EditText) findViewById(R.id.xqr_detail_desc);
        mDetailSubmit = (Button) findViewById(R.id.btn_submit);

        mTitleBar.setTitle(mTypeDesc);
        mBorrowTypeDesc.setText(mTypeDesc);

        mUseWheelDialog = createWheelDialog(R.string.xqr_borrow_use, mDetailUse);
        mReturnWheelDialog = createWheelDialog(R.string.xqr_borrow_return_way, mDetailReturn);
        mTermWheelDialog = createWheelDialog(R.string.xqr_borrow_time_long, mDetailTerm);
        mLimitWheelDialog = createWheelDialog(R.string.xqr_time_limit, mDetailLimit);

        updateLabels();
    }

    /**
     * A one-column wheel whose pick shows the name in the target and keeps the id in its tag; the
     * tag is what gets sent.
     */
    private WheelDialog createWheelDialog(int titleId, final TextView target) {
        WheelDialog dialog = new WheelDialog(this);
        dialog.setTitle(titleId);
        dialog.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {
            @Override
            public void onPicked(HashMap<Integer, IdAndNameBean> result) {
                // Key 0 is the wheel's only column.
                IdAndNameBean bean = result.get(0);
                if (bean != null) {
                    target.setText(bean.name);
                    // The id is stored boxed; showWheel casts the tag back to Integer.
                    target.setTag(bean.id);
                }
            }
        });
        return dialog;
    }

    protected void initEvents() {
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                onBackPressed();
            }
        });
        // 完善资料: the business profile the credit review is based on.
        mTitleBar.setOnRightMenuListener(new ITitleBar.OnRightMenuListener() {
            @Override
            public void onRightMenuClick() {
                startActivity(XQRBasicInfoActivity.class);
            }
        });
        // Every clickable view goes to the single onClick switch.
        mPhone.setOnClickListener(this);
        mInfo.setOnClickListener(this);
        mVip.setOnClickListener(this);
        mDetailUse.setOnClickListener(this);
        mDetailReturn.setOnClickListener(this);
        mDetailTerm.setOnClickListener(this);
        mDetailLimit.setOnClickListener(this);
        mDetailSubmit.setOnClickListener(this);
    }

    protected void init() {
        loadPageInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Verification done in the Auth* screens or a login on the way shows here on return.
        updateLabels();
    }

    /**
     * Credit figures and auth states from the cached account.
     */
    private void updateLabels() {
        Account account = NormetoClient.INSTANCE.account;
        // Without a cached account the head keeps its layout text.
        if (account == null) {
            return;
        }
        // An empty rank shows "-". The score is passed as text, so rank "A" and score 85 become
        // the arguments "A" and "85".
        mCreditLevel.setText(getString(R.string.zxy_proof_xy_level_content,
                valueOf(account.creditRank, "-"), "" + account.score));
        mCreditTotal.setText(getString(R.string.zxy_proof_limit_count, valueOf(account.creditTotal, "0")));
        mCreditAvailable.setText(getString(R.string.zxy_proof_could_count, valueOf(account.creditAvailable, "0")));
        updateAuthLabel(mPhone, account.approvePhone, "手机已认证", "手机未认证");
        updateAuthLabel(mInfo, account.approveInfo, "已实名认证", "未实名认证");
        updateAuthLabel(mVip, account.approveVip, "VIP已认证", "VIP未认证");
    }

    private void updateAuthLabel(TextView view, boolean approved, String done, String notDone) {
        // Approved checks use the second_text colour; missing checks use number_highlight.
        if (approved) {
            view.setText(done);
            view.setTextColor(getResources().getColor(R.color.second_text));
        } else {
            view.setText(notDone);
            view.setTextColor(getResources().getColor(R.color.number_highlight));
        }
    }

    private static String valueOf(String value, String def) {
        // Both null and "" give the default.
        return TextUtils.isEmpty(value) ? def : value;
    }

    /**
     * Fills the use, repayment style, term and raising period lists and preselects the first
     * entry of each, as the installment form does.
     */
    private void loadPageInfo() {
        // The loading dialog is dismissed in onCompleted, not in onFulfill.
        showLoadingDialog(null);
        RequestParams params = new RequestParams();
        // The server returns the option lists for this product.
        params.put("borrow_type", mType);
        NormetoClient.INSTANCE.get("/?plugins&communicate=getStagingPageInfo", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                // Cleared first so a reload replaces the lists instead of appending to them.
                mBorrowUseList.clear();
                mReturnStyleList.clear();
                mTermList.clear();
                mValidTimeList.clear();
                try {
                    // A missing resultData throws, is caught here and leaves the lists empty; each
                    // picker then shows the failure toast.
                    JSONObject obj = response.getJSONObject("resultData");
                    // Preselecting the first entry sets both text and tag, so the form can be
                    // submitted without opening any picker.
                    fillList(obj, "borrow_use", mBorrowUseList, mDetailUse);
                    fillList(obj, "borrow_style_list", mReturnStyleList, mDetailReturn);
                    fillList(obj, "borrow_period_list", mTermList, mDetailTerm);
                    fillList(obj, "borrow_valid_time_list", mValidTimeList, mDetailLimit);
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

    /**
     * A missing or empty array leaves its list empty; its picker then shows "数据加载失败".
     */
    private void fillList(JSONObject obj, String key, ArrayList<IdAndNameBean> list, TextView target)
            throws JSONException {
        // optJSONArray gives null when the key is absent or not an array.
        JSONArray array = obj.optJSONArray(key);
        if (array == null) {
            return;
        }
        list.addAll(NormetoClient.INSTANCE.parseKeyAndName(array));
        // An empty array leaves the text and tag unchanged. If the tag is still null, submitData
        // stops at that field's 请选择 toast.
        if (list.size() > 0) {
            target.setText(list.get(0).getName());
            target.setTag(list.get(0).getId());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone:
                // Tapping an approved label does nothing.
                if (!NormetoClient.INSTANCE.account.approvePhone) {
                    startActivity(AuthPhoneActivity.class);
                }
                break;
            case R.id.info:
                if (!NormetoClient.INSTANCE.account.approveInfo) {
                    startActivity(AuthNameActivity.class);
                }
                break;
            case R.id.vip:
                if (!NormetoClient.INSTANCE.account.approveVip) {
                    startActivity(AuthVIPActivity.class);
                }
                break;
            case R.id.xqr_detail_use:
                showWheel(mUseWheelDialog, mBorrowUseList, mDetailUse);
                break;
            case R.id.xqr_detail_return:
                showWheel(mReturnWheelDialog, mReturnStyleList, mDetailReturn);
                break;
            case R.id.xqr_detail_term:
                showWheel(mTermWheelDialog, mTermList, mDetailTerm);
                break;
            case R.id.xqr_detail_limit:
                showWheel(mLimitWheelDialog, mValidTimeList, mDetailLimit);
                break;
            case R.id.btn_submit:
                submitData();
                break;
        }
    }

    private void showWheel(WheelDialog dialog, ArrayList<IdAndNameBean> list, TextView target) {
        if (list.size() > 0) {
            // The wheel opens on the current choice, whose id is in the tag.
            int id = target.getTag() == null ? list.get(0).getId() : (Integer) target.getTag();
            dialog.initData(list, id);
            dialog.show();
        } else {
            Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isPositiveNumber(String text) {
        // Zero, negatives, text and NaN give false. For example, "0" is false and "12.5" is true.
        // Double.parseDouble also accepts forms such as "1e3".
        try {
            return Double.parseDouble(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure. The tender limits may be left
     * empty; when filled they must be amounts, the minimum not above the maximum nor the loan.
     */
    private boolean submitData() {
        // Inputs are trimmed, so surrounding spaces are neither validated nor sent.
        String title = mDetailTitle.getText().toString().trim();
        String amount = mDetailMoney.getText().toString().trim();
        String rate = mDetailRate.getText().toString().trim();
        String mini = mDetailMini.getText().toString().trim();
        String max = mDetailMax.getText().toString().trim();
        String desc = mDetailDesc.getText().toString().trim();

        // Not logged in: authCheck opens the login screen and the form stays as typed.
        if (!NormetoClient.INSTANCE.authCheck(this)) {
            return false;
        }

        if (!FormValidator.validateText(title)) {
            mDetailTitle.setError("请输入借款标题");
            Toast.makeText(this, "请输入借款标题", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mDetailUse.getTag() == null) {
            Toast.makeText(this, R.string.xqr_borrow_use_not_null, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!FormValidator.validateText(amount)) {
            mDetailMoney.setError(getString(R.string.xqr_borrow_amount_not_null));
            Toast.makeText(this, R.string.xqr_borrow_amount_not_null, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isPositiveNumber(amount)) {
            mDetailMoney.setError("请输入正确的借款金额");
            Toast.makeText(this, "请输入正确的借款金额", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!FormValidator.validateText(rate)) {
            mDetailRate.setError("请输入年化利率");
            Toast.makeText(this, "请输入年化利率", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isPositiveNumber(rate) || Double.parseDouble(rate) >= 100) {
            mDetailRate.setError("有效的年化利率为0~99%");
            Toast.makeText(this, "有效的年化利率为0~99%", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mDetailReturn.getTag() == null) {
            Toast.makeText(this, "请选择还款方式", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mDetailTerm.getTag() == null) {
            Toast.makeText(this, "请选择借款期限", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mDetailLimit.getTag() == null) {
            Toast.makeText(this, "请选择筹标期限", Toast.LENGTH_SHORT).show();
            return false;
        } else if (FormValidator.validateText(mini) && !isPositiveNumber(mini)) {
            mDetailMini.setError("请输入正确的最低投标金额");
            Toast.makeText(this, "请输入正确的最低投标金额", Toast.LENGTH_SHORT).show();
            return false;
        } else if (FormValidator.validateText(max) && !isPositiveNumber(max)) {
            mDetailMax.setError("请输入正确的最多投标金额");
            Toast.makeText(this, "请输入正确的最多投标金额", Toast.LENGTH_SHORT).show();
            return false;
        } else if (FormValidator.validateText(mini) && Double.parseDouble(mini) > Double.parseDouble(amount)) {
            Toast.makeText(this, "最低投标金额不能大于借款金额", Toast.LENGTH_SHORT).show();
            return false;
        } else if (FormValidator.validateText(mini) && FormValidator.validateText(max)
                && Double.parseDouble(mini) > Double.parseDouble(max)) {
            Toast.makeText(this, "最低投标金额不能大于最多投标金额", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!FormValidator.validateText(desc)) {
            mDetailDesc.setError(getString(R.string.xqr_borrow_descript_no_null));
            Toast.makeText(this, R.string.xqr_borrow_descript_no_null, Toast.LENGTH_SHORT).show();
            return false;
        }

        // 通过验证
        showLoadingDialog("请稍后...");
        RequestParams params = new RequestParams();
        // The pickers send the ids kept in their tags.
        params.add("borrow_name", title);
        // Tags hold ids, so the server gets ids as decimal strings, not the displayed names.
        params.add("borrow_use", mDetailUse.getTag().toString());
        params.add("account", amount);
        params.add("borrow_apr", rate);
        params.add("borrow_style", mDetailReturn.getTag().toString());
        params.add("borrow_period", mDetailTerm.getTag().toString());
        params.add("borrow_valid_time", mDetailLimit.getTag().toString());
        // Empty optional limits are left out of the request entirely rather than sent blank.
        if (FormValidator.validateText(mini)) {
            params.add("tender_account_min", mini);
        }
        if (FormValidator.validateText(max)) {
            params.add("tender_account_max", max);
        }
        params.add("borrow_contents", desc);

        Log.d(TAG, "apply " + mType + " params " + params.toString());

        // The product is sent again in the addType query parameter.
        NormetoClient.INSTANCE.post("/?plugins&communicate=stageApply&addType=" + mType,
                params, new ResultHandler() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFulfill(JSONObject response) {
                        super.onFulfill(response);
                        // Falls back to 申请已提交 when the response has no resultMsg.
                        String msg = response.optString("resultMsg", "申请已提交");
                        // A dialog needs a live activity window, so none is shown once the screen
                        // is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        BaseDialog.getDialog(XQRBorrowDetailActivity.this, "提示", msg, "确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Next: the proofs the credit review needs.
                                        startActivity(XQRAuthStatesActivity.class);
                                        // Finishing means Back from the proof screen does not
                                        // return to the already submitted form.
                                        finish();
                                    }
                                }).show();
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
        // true only means the request was sent; onClick ignores the result.
        return true;
    }
}
