/*
 * Shows the completion status of a loan application's sections and decides where the user goes
 * next. onCreate inflates and binds the views, fixes the loan type and wires each section row to
 * its own editing screen. On each onResume, if the client's auth check passes, completion data is
 * fetched from the server; it sets five completion flags and recolors six status labels. The next
 * button reads those flags in a fixed order and shows a dialog for the first incomplete section.
 * When all are complete, it asks whether to add proof materials and routes to the detail or
 * auth-states screen.
 */
package com.normeto.app.client.borrow;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.myview.BaseDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ZXYConfirmActivity extends BasicActivity implements View.OnClickListener {
    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;
    @InjectView(R.id.basic_info_rl)
    RelativeLayout mBasicInfoRL;                    // 个人基本信息
    @InjectView(R.id.school_info_rl)
    RelativeLayout mSchoolInfoRL;                   // 院校信息
    @InjectView(R.id.month_pay_info_rl)
    RelativeLayout mMonthPayInfoRL;                 // 每月可支配费用
    @InjectView(R.id.family_info_rl)
    RelativeLayout mFamilyInfoRL;                   // 家庭情況
    @InjectView(R.id.sos_info_rl)
    RelativeLayout mSOSInfoRL;                      // 紧急联系人
    @InjectView(R.id.other_info_rl)
    RelativeLayout mOtherInfoRL;                    // 其他信息
    @InjectView(R.id.btn_next)
    Button mNextBtn;

    // 是否填写完整
    private boolean isCompleteBaseInfo = false;
    private boolean isCompleteSchoolInfo = false;
    private boolean isCompleteFamilyInfo = false;
    private boolean isCompleteMouthPayInfo = false;
    private boolean isCompleteContactInfo = false;

    @InjectView(R.id.basic_info_is_done)
    TextView mBasicInfoStateTv;
    @InjectView(R.id.school_info_is_done)
    TextView mSchoolInfoStateTv;
    @InjectView(R.id.month_pay_info_is_done)
    TextView mMonthPayInfoStateTv;
    @InjectView(R.id.family_info_is_done)
    TextView mFamilyInfoStateTv;
    @InjectView(R.id.sos_info_is_done)
    TextView mSOSInfoStateTv;
    @InjectView(R.id.other_info_is_done)
    TextView mOtherInfoStateTv;

    /**
     * Loan variant taken from the "type" extra; it picks the title and is forwarded unchanged to
     * the detail screen.
     */
    private TYPE mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_borrow_zxy_confirm);
        // Must follow setContentView, since views are looked up in the inflated content. It must
        // also precede initViews and initEvents, which dereference the injected fields.
        ButterKnife.inject(this);
        mType = (TYPE) getIntent().getSerializableExtra("type");
        // The extra is absent when the caller sent none, so the value falls back to PRODUCT. After
        // this point mType is never null, and one of the two title branches in initViews always
        // runs.
        if (mType == null) {
            mType = TYPE.PRODUCT;
        }
        initViews();
        init();
        initEvents();

    }

    protected void initViews() {
        if (TYPE.CASH.equals(mType)) {
            mTitleBar.setTitle("分期e贷-现金");
        } else if (TYPE.PRODUCT.equals(mType)) {
            mTitleBar.setTitle("分期e贷-产品");
        }
    }

    protected void initEvents() {
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                ZXYConfirmActivity.this.finish();
            }
        });
        mTitleBar.setOnRightMenuListener(new ITitleBar.OnRightMenuListener() {
            @Override
            public void onRightMenuClick() {
                Intent intent = new Intent(ZXYConfirmActivity.this, BorrowSpecialTipsActivity.class);
                ZXYConfirmActivity.this.startActivity(intent);
            }
        });
        // All seven clickable views share the single onClick below, which dispatches on view id.
        mBasicInfoRL.setOnClickListener(this);
        mSchoolInfoRL.setOnClickListener(this);
        mMonthPayInfoRL.setOnClickListener(this);
        mFamilyInfoRL.setOnClickListener(this);
        mSOSInfoRL.setOnClickListener(this);
        mOtherInfoRL.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
    }

    protected void init() {

    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.basic_info_rl) {
            startActivity(ZXYBasicInfoActivity.class);
        } else if (viewId == R.id.school_info_rl) {
            startActivity(ZXYSchoolInfoActivity.class);
        } else if (viewId == R.id.month_pay_info_rl) {
            startActivity(ZXYMonthPayInfoActivity.class);
        } else if (viewId == R.id.family_info_rl) {
            startActivity(ZXYFamilyInfoActivity.class);
        } else if (viewId == R.id.sos_info_rl) {
            startActivity(ZXYSosInfoActivity.class);
        } else if (viewId == R.id.other_info_rl) {
            startActivity(ZXYOtherInfoActivity.class);
        } else if (viewId == R.id.btn_next) {
            // Sections are checked in a fixed order and only the first incomplete one is reported.
            // For example, with basic and school info done but monthly pay not, only the
            // monthly-pay dialog appears, even if family and contact info are also missing.
            if (!isCompleteBaseInfo) {
                BaseDialog.getDialog(this, "提示", "个人基本信息未填写完整，无法继续借款",
                        "确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else if (!isCompleteSchoolInfo) {
                BaseDialog.getDialog(this, "提示", "院校信息未填写完整，无法继续借款",
                        "确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else if (!isCompleteMouthPayInfo) {
                BaseDialog.getDialog(this, "提示", "每月可支配费用未填写完整，无法继续借款",
                        "确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else if (!isCompleteFamilyInfo) {
                BaseDialog.getDialog(this, "提示", "家庭情况未填写完整，无法继续借款",
                        "确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else if (!isCompleteContactInfo) {
                BaseDialog.getDialog(this, "提示", "紧急联系人未填写完整，无法继续借款",
                        "确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                // Reached only when all five flags are true. The "否" (no) button goes straight to
                // the detail screen carrying the loan type, while "是" (yes) opens the auth-states
                // screen instead.
                BaseDialog.getDialog(this, "提示", "是否需要补全证明材料？",
                        "否", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(ZXYConfirmActivity.this, BorrowDetailActivity.class);
                                intent.putExtra("type", mType);
                                ZXYConfirmActivity.this.startActivity(intent);
                            }
                        }, "是",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(ZXYAuthStatesActivity.class);
                            }
                        }).show();
            }
        }
    }

    /**
     * Fetches per-section completion from the server with no request parameters and refreshes both
     * the flags and the status labels; the loading dialog shown first is dismissed in onCompleted.
     */
    public void getStudentBorrowState() {
        showLoadingDialog(null);
        NormetoClient.INSTANCE.post("/?plugins&communicate=borrowStuMainPage",
                null, new ResultHandler() {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFulfill(JSONObject response) {
                        super.onFulfill(response);
                        try {
                            // A missing "resultData" object or section key throws JSONException,
                            // which is only printed. Sections read before the failure keep their
                            // new values and later ones keep their previous values, so the screen
                            // can show a partial update.
                            JSONObject jo = response.getJSONObject("resultData");
                            // Only the exact string "yes" counts as done; any other value,
                            // including a different letter case, marks the section incomplete.
                            isCompleteBaseInfo = jo.getString("personalInfo").equals("yes");
                            updateState(mBasicInfoStateTv, isCompleteBaseInfo);

                            isCompleteSchoolInfo = jo.getString("schoolInfo").equals("yes");
                            updateState(mSchoolInfoStateTv, isCompleteSchoolInfo);

                            isCompleteMouthPayInfo = jo.getString("monthInfo").equals("yes");
                            updateState(mMonthPayInfoStateTv, isCompleteMouthPayInfo);

                            isCompleteFamilyInfo = jo.getString("familyInfo").equals("yes");
                            updateState(mFamilyInfoStateTv, isCompleteFamilyInfo);

                            isCompleteContactInfo = jo.getString("contactsInfo").equals("yes");
                            updateState(mSOSInfoStateTv, isCompleteContactInfo);

                            // Other loan info only updates its label; no flag stores it, so it
                            // never affects the next button.
                            updateState(mOtherInfoStateTv, jo.getString("otherLoanInfo").equals("yes"));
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
     * A done section shows the done string in the second_text color, and an unfinished one shows
     * the not-done string in warning_textcolor. Both text and color are set on every call, so a
     * section can move back to not done.
     */
    public void updateState(TextView tv, boolean isDone) {
        tv.setText(getString(isDone ? R.string.zxy_confirm_info_done
                : R.string.zxy_confirm_info_not_done));
        tv.setTextColor(getResources().getColor(isDone ? R.color.second_text
                : R.color.warning_textcolor));
    }

    /**
     * Serializable so the value can travel in the "type" intent extra read in onCreate and sent to
     * the detail screen.
     */
    public enum  TYPE implements Serializable {PRODUCT, CASH}
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again whenever the user returns from a section screen, so
        // edits made there show up here. When authCheck fails, no fetch happens and the flags keep
        // their last values.
        if (NormetoClient.INSTANCE.authCheck(this)) {
            getStudentBorrowState();
        }
    }
}
