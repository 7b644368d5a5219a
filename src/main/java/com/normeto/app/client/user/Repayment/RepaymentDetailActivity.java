/*
 * Shows one loan's repayment schedule one period at a time and lets the user repay the current
 * period or repay early. getList posts the loan's borrow_nid from the launching intent and refills
 * list with one bean per period. dealData then renders list.get(page) and decides which buttons
 * are enabled. page is a 0-based index into list that the previous/next handlers, getList and
 * dealData all share. The schedule reloads in onResume and whenever a repayment dialog is
 * dismissed, keeping the shown period when it still exists.
 */
package com.normeto.app.client.user.Repayment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.common.PDFViewerActivity;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.RepayDetailBean;
import com.normeto.app.myview.BaseEditextDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 还款详情界面
 */
public class RepaymentDetailActivity extends BasicActivity implements ITitleBar.OnGoBackListener {

    public static final String TAG = "RepaymentDetailActivity";

    @InjectView(R.id.repay_detail_title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.repauy_record_account_text)
    TextView tAccount;

    @InjectView(R.id.repayment_record_time)
    TextView tRecordtime;

    @InjectView(R.id.repayment_detail_ins)
    TextView tDetailins;

    @InjectView(R.id.repayment_detail_installments)
    TextView tInstallments;

    @InjectView(R.id.repayment_detail_sum)
    TextView tSum;

    @InjectView(R.id.repayment_detail_status)
    TextView tStatus;

    @InjectView(R.id.repayment_detail_day)
    TextView tDay;

    @InjectView(R.id.repayment_detail_principal)
    TextView tprincipal;

    @InjectView(R.id.repayment_detail_iinterest)
    TextView tiinterest;

    @InjectView(R.id.repayment_detail_overdue)
    TextView toverdue;

    @InjectView(R.id.repayment_detail_iall)
    TextView tiall;

    @InjectView(R.id.repayment_detail_extension)
    TextView textension;


    @InjectView(R.id.repayment_Button_adavance)
    Button bAdavance;

    @InjectView(R.id.repayment_Button_thisperiod)
    Button bthisperiod;

    @InjectView(R.id.repayment_Button_pre)
    Button bLast;

    @InjectView(R.id.repayment_Button_next)
    Button bNext;

    /**
     * Loan number from the launching intent; it is the only request parameter and also identifies
     * the contract PDF.
     */
    private String borrow_nid;

    private String applyTime;

    /**
     * borrowNid and id belong to the period currently shown, are set only by dealData, and are
     * handed to the repayment dialogs.
     */
    private String borrowNid;

    private String id;

    private List<RepayDetailBean> list = new ArrayList<RepayDetailBean>();

    //页数
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repaymentdetail);
        initViews();
        initEvents();
        // init must follow initViews because it sets a listener on the injected title bar.
        init();
    }

    //提前还款
    @OnClick(R.id.repayment_Button_adavance)
    public void adaVance() {
        // Early repayment passes only the loan's borrowNid. Any dismissal of the dialog reloads
        // the schedule so the statuses are refreshed.
        BaseEditextDialog dialog = BaseEditextDialog.getDialog(this, "提前还款", "确定", null, "取消", null, borrowNid);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getList();
            }
        });
        dialog.show();
    }

    //本期还款
    @OnClick(R.id.repayment_Button_thisperiod)
    public void thisperiod() {
        // A period cannot be repaid while the one before it still reports canRepay "1". Page 0 has
        // no predecessor, so the check is skipped there.
        if (page > 0 && "1".equals(list.get(page - 1).canRepay)) {
            Toast.makeText(this, "您上一期还没有还款，请先还款上一期", Toast.LENGTH_SHORT).show();
        } else {
            // Unlike early repayment, this dialog receives both the period id and the loan number.
            BaseEditextDialog dialog1 = BaseEditextDialog.getDialog(this, "本期还款", "确定", null, "取消", null, id, borrowNid);
            dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getList();
                }
            });
            dialog1.setSomeDescInfo("");
            dialog1.show();
        }
    }

    //上一期
    @OnClick(R.id.repayment_Button_pre)
    public void button_pre() {
        // At the first period the button is disabled instead of moving.
        if (page >= 1) {
            page--;
            dealData(list.get(page));
        } else {
            bLast.setEnabled(false);
        }
    }

    //下一期
    @OnClick(R.id.repayment_Button_next)
    public void button_next() {
        // The last index is list.size() - 1, so with 4 periods next stops at page 3.
        if (page < list.size() - 1) {
            page++;
            dealData(list.get(page));
        } else {
            bNext.setEnabled(false);
        }
    }

    public void getList() {
        RequestParams params = new RequestParams();
        params.put("borrow_nid", borrow_nid);
        showLoadingDialog("请稍等...");
        NormetoClient.INSTANCE.post("/?plugins&communicate=repayList", params, new ResultHandler() {
            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                dismissLoadingDialog();
                // The response replaces the whole schedule rather than being appended.
                list.clear();
                list.addAll(RepayDetailBean.getBean(response));
                // nothing to show for an empty repayment list
                if (list.isEmpty()) {
                    return;
                }
                // Keeps the current period after a reload if it still exists. Page 2 stays at 2
                // when 5 periods come back, but falls to 0 when only 2 do.
                int tpage = 0;
                if(page!=0 && page < list.size()){
                    tpage = page;
                }
                page = tpage;
                dealData(list.get(tpage));
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
                dismissLoadingDialog();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, which also covers the first display after onCreate.
        getList();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    protected void initViews() {
        ButterKnife.inject(this);
    }

    protected void initEvents() {
        mTitleBar.setOnGoBackListener(this);
    }

    protected void init() {
        // Both extras are read once; applyTime is shown unchanged for every period.
        borrow_nid = getIntent().getStringExtra("borrow_nid");
        applyTime = getIntent().getStringExtra("applyTime");
        mTitleBar.setOnRightMenuListener(new ITitleBar.OnRightMenuListener() {
            @Override
            public void onRightMenuClick() {
                // The title bar's right menu opens the loan contract in PDFViewerActivity, asking
                // it to download by borrow_nid.
                Intent pdfIntent = new Intent(RepaymentDetailActivity.this, PDFViewerActivity.class);
                pdfIntent.putExtra("nid", borrow_nid);
                pdfIntent.putExtra("type", "loan");
                pdfIntent.putExtra("action", "download");
                startActivity(pdfIntent);
            }
        });
    }

    public void dealData(RepayDetailBean bean) {

        if(page == 0){
            bLast.setEnabled(false);
            bNext.setEnabled(true);
        }else if(page == list.size()){
            bLast.setEnabled(true);
            bNext.setEnabled(false);
        }else {
            bLast.setEnabled(true);
            bNext.setEnabled(true);
        }

        // The current-period button is clickable only when the server marks this period with
        // canRepay "1"; otherwise it gets a fixed background color and is disabled.
        if ("1".equals(bean.canRepay)) {
            bthisperiod.setVisibility(View.VISIBLE);
            bthisperiod.setBackgroundResource(R.drawable.blue_button_btn);
            bthisperiod.setEnabled(true);
        } else {
            bthisperiod.setBackgroundColor(0x6614B6FF);
            bthisperiod.setEnabled(false);
        }
        if ("1".equals(bean.canRepayAdvance)) {
            bAdavance.setEnabled(true);
        } else {
            bAdavance.setEnabled(false);
        }

        id = bean.id;
        borrowNid = bean.borrowNid;
        tAccount.setText(bean.borrowName);
        tRecordtime.setText(applyTime);
        // datenum, money and date are format strings, each filled with one value from the bean.
        tDetailins.setText(getResources().getString(R.string.datenum,bean.repayPeriod));
        tInstallments.setText(bean.repayTime);
        tSum.setText(getResources().getString(R.string.money,bean.repayAccount));
        tStatus.setText(bean.status);
        // An empty action time is displayed as "-".
        tDay.setText(bean.repayActionTime.equals("")?"-":bean.repayActionTime);
        tprincipal.setText(getResources().getString(R.string.money,bean.repayCapitalYes));
        tiinterest.setText(getResources().getString(R.string.money,bean.repayInterestYes));
        toverdue.setText(getResources().getString(R.string.date,bean.lateDays));
        tiall.setText(getResources().getString(R.string.money,bean.repayAllYes));
        textension.setText(getResources().getString(R.string.date,bean.extensionDays));

        // These checks run after the earlier ones and so decide the final state of previous and
        // next. With 3 periods, page 0 disables previous and page 2 disables next.
        if (page >= list.size() - 1) {
            bNext.setEnabled(false);
        } else {
            bNext.setEnabled(true);
        }
        if (page <= 0) {
            bLast.setEnabled(false);
        } else {
            bLast.setEnabled(true);
        }
    }

    @Override
    public void onGoBack() {
        finish();
    }

    private void openPDFViewer() {
        String filePath = getFilesDir().getAbsolutePath() + "/" + "contract_sample.pdf";
        Log.d(TAG, "openPDFViewer=" + filePath);
        Intent pdfIntent = new Intent(this, PDFViewerActivity.class);
        pdfIntent.putExtra("file_path", filePath);
        startActivity(pdfIntent);
    }
}
