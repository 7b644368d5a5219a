/*
 * Shows a repayment confirmation dialog for either a regular instalment or an early repayment.
 * getDialog picks the mode from how many extra values it gets and requests the details from the
 * server straight away. When they arrive, the total, the balance and a breakdown are written into
 * descView. The confirm button posts the pay password to the endpoint matching the stored type,
 * with a FlippingLoadingDialog shown meanwhile. On success it toasts the server message, closes,
 * and asks a RepaymentActivity host to refresh its list. Error code 15 during submission opens the
 * safety settings screen for setting a pay password.
 */
package com.normeto.app.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.model.RepaymentBeforeBean;
import com.normeto.app.client.model.RepaymentBeforeFieldBean;
import com.normeto.app.client.model.RepaymentFieldBean;
import com.normeto.app.client.model.RepaymentNowBean;
import com.normeto.app.client.user.Repayment.RepaymentActivity;
import com.normeto.app.client.user.account.SafetySettingsActivity;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.DateUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEditextDialog extends Dialog implements
        View.OnClickListener {

    private EditText ePass;
    private TextView tAll, tBalance;
    private TextView tTitle, ggg;
    private Button mBtnButton1, mBtnButton2;
    public DialogInterface.OnClickListener mOnClickListener1,
            mOnClickListener2;
    /**
     * Shared by all instances: getDialog overwrites it, and the button handler and submission
     * callbacks dismiss through it.
     */
    private static BaseEditextDialog mBaseDialog;//准备销毁的dialog。
    private Context mContent;
    private LinearLayout descView;
    private Resources mResource;
    /**
     * Shown while a repayment submission is in flight; its text is switched to a submitting
     * message and reset when the request ends.
     */
    protected FlippingLoadingDialog loadingDialog;

    /**
     * Ids captured by getDialog and sent back on submission; repay_id is used only in regular
     * mode.
     */
    private String repay_id, borrow_nid;
    //用于判断是要做正常还款还是提前还款，0表示正常还款，1表示提前还款。
    private int type = 0;

    public BaseEditextDialog(Context context) {
        // Views are bound in the constructor, so the fill methods can run whenever a details
        // response arrives.
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        loadingDialog = new FlippingLoadingDialog(context);
        mContent = context;
        mResource = mContent.getResources();
        setContentView(R.layout.common_editext_dialog);
        initViews();
        initEvents();
    }

    public void initViews() {
        mBtnButton1 = (Button) findViewById(R.id.dialog_btn_button1);
        mBtnButton2 = (Button) findViewById(R.id.dialog_btn_button2);
        tAll = (TextView) findViewById(R.id.repayment_dialog_all);
        tBalance = (TextView) findViewById(R.id.repayment_dialog_balance);
        tTitle = (TextView) findViewById(R.id.repayment_dialog_title);
        ggg = (TextView) findViewById(R.id.dialog_layout_content);
        ePass = (EditText) findViewById(R.id.repayment_dialog_edit);
        // Container that receives the breakdown built by dealNowData or dealBeforeData.
        descView = (LinearLayout) findViewById(R.id.desc_linear);
    }

    public void initEvents() {
        mBtnButton1.setOnClickListener(this);
        mBtnButton2.setOnClickListener(this);
    }

    /**
     * The count of extra values selects the mode: one value means early repayment of that borrow
     * nid, and two mean regular repayment by repay id and borrow nid. With any other count nothing
     * is fetched, type stays 0 and both ids stay null.
     */
    public static BaseEditextDialog getDialog(Context context, CharSequence title,
                                              CharSequence button1, DialogInterface.OnClickListener OnClickListener1,
                                              CharSequence button2, DialogInterface.OnClickListener OnClickListener2,
                                              Object... object) {
        mBaseDialog = new BaseEditextDialog(context);
        mBaseDialog.setCancelable(true);
        mBaseDialog.setCanceledOnTouchOutside(true);
        mBaseDialog.tTitle.setText(title);

        if(object.length == 1){//提前还款的标志
            // The request starts before type and the id are stored; those fields are read only
            // when the confirm button is clicked.
            mBaseDialog.getBeforeData(object[0].toString());
            mBaseDialog.type = 1;
            mBaseDialog.borrow_nid = object[0].toString();
        }else if(object.length == 2){//正常还款的标志
            String repay_id2 = object[0].toString();
            // object[0] must have decimal-integer text, or Integer.parseInt throws
            // NumberFormatException, and object[1] must be a String for this cast. For example,
            // ("12", "B01") requests repayInfo with repay_id 12.
            String borrow_nid2 = (String) object[1];
            int repay_id = Integer.parseInt(repay_id2);
            mBaseDialog.getNowData(repay_id, borrow_nid2);
            mBaseDialog.type = 0;
            mBaseDialog.repay_id = object[0].toString();
            mBaseDialog.borrow_nid = object[1].toString();
        }
        return mBaseDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_button1:
                mBaseDialog.dismiss();
                break;
            case R.id.dialog_btn_button2:
                // Type 0 submits by repay_id and borrow_nid, type 1 by borrow_nid alone.
                if(type == 0){
                    repaymentNow(repay_id, borrow_nid);
                }else{
                    repaymentBefore(borrow_nid);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 正常的还款，首先要得到还款所有信息服务器端
     *
     */
    public void getNowData(int repay_id, String borrow_nid){
        // Results arrive through the ResultHandler: onFulfill turns the JSON into a
        // RepaymentNowBean and fills the views, while a timeout or rejection closes the whole
        // dialog because no details were received.
        RequestParams requestParams = new RequestParams();
        requestParams.put("repay_id",repay_id);
        requestParams.put("borrow_nid",borrow_nid);
        NormetoClient.INSTANCE.post("/?plugins&communicate=repayInfo", requestParams, new ResultHandler() {
            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                RepaymentNowBean bean = RepaymentNowBean.getBean(response);
                dealNowData(bean);
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
                // Uses this instance rather than the static reference, so it closes the dialog
                // that made the request.
                BaseEditextDialog.this.dismiss();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                BaseEditextDialog.this.dismiss();
            }
        });
    }

    /**
     * 点击提交按钮 还款
     *
     * @param repay_id
     * @param borrow_nid
     */
    public void repaymentNow(String repay_id, String borrow_nid) {
        // An empty password stops here, before the loading dialog is shown or any request is made.
        if(TextUtils.isEmpty(ePass.getText())){
            Toast.makeText(mContent, "请输入交易密码", Toast.LENGTH_LONG).show();
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("repay_id", repay_id);
        requestParams.put("borrow_nid", borrow_nid);
        requestParams.put("paypassword", ePass.getText().toString());
        // Set before show so the loading dialog opens with the submitting text.
        loadingDialog.setMsg("正在提交还款...");
        showLoadingDialog();
        NormetoClient.INSTANCE.post("/?plugins&communicate=repay", requestParams, new ResultHandler() {
            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                // Restores the default text, because the same loading dialog is reused for the
                // next submission.
                loadingDialog.resetMsg();
                dismissLoadingDialog();
                try {
                    // A missing resultMsg throws a JSONException that is swallowed, so the dialog
                    // still closes and the list still refreshes.
                    Toast.makeText(mContent, response.getString("resultMsg"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {}
                mBaseDialog.dismiss();
                //还款刷新页面 刷新数据
                if(mContent != null && mContent instanceof RepaymentActivity){
                    RepaymentActivity mActivity = (RepaymentActivity) mContent;
                    mActivity.refreshListData();
                }
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
                loadingDialog.resetMsg();
                dismissLoadingDialog();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                loadingDialog.resetMsg();
                dismissLoadingDialog();
            }

            /**
             * 检测是否设置了支付密码。
             */
            @Override
            public void onErrorCode(int errorCode, JSONObject response) {
                if (errorCode == 15) {
                    Intent intent = new Intent(mContent, SafetySettingsActivity.class);
                    intent.putExtra("TYPE_PAY_PWD", true);
                    mContent.startActivity(intent);
                }
            }
        });
    }

    public void showLoadingDialog() {
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Checking isShowing first makes a call on an already hidden loading dialog do nothing.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dealNowData(RepaymentNowBean bean){
        tAll.setText(DateUtils.formatNum(bean.repay_all));
        tBalance.setText(bean.account_balance + "");
        // The balance goes through BigDecimal, and its string form is passed to formatNum,
        // replacing the raw text set just above.
        BigDecimal bigDecimal = new BigDecimal(bean.account_balance);
        if(bigDecimal != null){
            tBalance.setText(DateUtils.formatNum(bigDecimal.toString()));
        }

        LayoutInflater factory = LayoutInflater.from(mContent);
        // Inflated without a parent, so its root LinearLayout can be added to descView at the end;
        // the fee rows are appended to that root.
        View layout = factory.inflate(R.layout.desc_dialog_content, null);
        LinearLayout dialogLayout = (LinearLayout) layout;

        TextView repayment_title = (TextView) layout.findViewById(R.id.repayment_title);
        repayment_title.setText(bean.borrow_name);

        TextView repayment_dialog_no = (TextView) layout.findViewById(R.id.repayment_dialog_no);
        // For example, repay_period 3 shows 第3期.
        repayment_dialog_no.setText("第" + bean.repay_period + "期");

        TextView repayment_dialog_interest = (TextView) layout.findViewById(R.id.repayment_dialog_interest);
        repayment_dialog_interest.setText(bean.repay_account);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams linearLayoutParams0 = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        final float scale = mResource.getDisplayMetrics().density;
        // Converts 10dp to pixels with rounding: density 1.5 gives 15.5, truncated to 15, and
        // density 2.75 gives 28.0, which is 28.
        int padding10 = (int) (10 * scale + 0.5f);
        linearLayoutParams0.setMargins(padding10, 0, 0, 0);
        int textViewColor2 = Color.rgb(159, 160, 160);
        // One row per fee entry in bean.list, with a grey label and its amount; an empty list adds
        // no rows.
        for(RepaymentFieldBean repay : bean.list){
            LinearLayout line = new LinearLayout(mContent);
            line.setLayoutParams(linearLayoutParams);
            TextView textview = new TextView(mContent);
            textview.setTextColor(textViewColor2);
            textview.setLayoutParams(linearLayoutParams0);
            textview.setText(repay.name + ":");
            TextView valueEt = new TextView(mContent);
            // The amount is the format argument of the money string resource.
            valueEt.setText(mResource.getString(R.string.money, repay.account));
            valueEt.setGravity(Gravity.RIGHT);
            dialogLayout.addView(line);
            line.addView(textview);
            line.addView(valueEt);
            // Set after addView, so it replaces the defaults the row assigned on adding;
            // MATCH_PARENT with RIGHT gravity pushes the value toward the row's right edge.
            valueEt.setLayoutParams(linearLayoutParams);
        }

        // Appends without clearing descView, so each call adds another block.
        descView.addView(dialogLayout);
    }

    /**
     * setSomeDescInfo:多出来的说明信息。
     */
    public void setSomeDescInfo(String string){
        // Independent of the server data; it can be called any time after getDialog, because the
        // views are bound in the constructor.
        ggg.setText(string);
    }

    /**
     * 提前还款，首先到服务器获得某pid的所有信息
     */
    public void getBeforeData(String borrow_nid){
        // Same flow as getNowData, but keyed by borrow_nid alone and parsed into a
        // RepaymentBeforeBean.
        RequestParams requestParams = new RequestParams();
        requestParams.put("borrow_nid",borrow_nid);
        NormetoClient.INSTANCE.post("/?plugins&communicate=repayAdvanceInfo", requestParams, new ResultHandler() {
            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                RepaymentBeforeBean bean = RepaymentBeforeBean.getBean(response);
                dealBeforeData(bean);
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
                BaseEditextDialog.this.dismiss();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                BaseEditextDialog.this.dismiss();
            }
        });
    }

    /**
     * 提前还款，点击确定按钮 提交信息服务器
     */
    public void repaymentBefore(String borrow_nid){
        // An empty password stops here, with no loading dialog and no request.
        if(TextUtils.isEmpty(ePass.getText())){
            Toast.makeText(mContent, "请输入交易密码", Toast.LENGTH_LONG).show();
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("borrow_nid",borrow_nid);
        requestParams.put("paypassword", ePass.getText().toString());
        loadingDialog.setMsg("正在提交还款...");
        showLoadingDialog();
        NormetoClient.INSTANCE.post("/?plugins&communicate=repayAdvance", requestParams, new ResultHandler() {
            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                loadingDialog.resetMsg();
                dismissLoadingDialog();
                // Unlike repaymentNow, the dialog is dismissed before the toast; both happen
                // before the host refresh.
                mBaseDialog.dismiss();
                try {
                    Toast.makeText(mContent, response.getString("resultMsg"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {}
                //还款刷新页面 刷新数据
                if(mContent != null && mContent instanceof RepaymentActivity){
                    RepaymentActivity mActivity = (RepaymentActivity) mContent;
                    mActivity.refreshListData();
                }
            }

            @Override
            public void onSessionTimeout() {
                // Only the loading dialog closes, so the user can retry from the same dialog.
                super.onSessionTimeout();
                loadingDialog.resetMsg();
                dismissLoadingDialog();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
                loadingDialog.resetMsg();
                dismissLoadingDialog();
            }

            // 错误码15表示尚未设置支付密码
            @Override
            public void onErrorCode(int errorCode, JSONObject response) {
                // Same handling as in repaymentNow: code 15 opens the pay password screen.
                if (errorCode == 15) {
                    Intent intent = new Intent(mContent, SafetySettingsActivity.class);
                    intent.putExtra("TYPE_PAY_PWD", true);
                    mContent.startActivity(intent);
                }

            }
        });
    }

    public void dealBeforeData(RepaymentBeforeBean bean){
        tAll.setText(DateUtils.formatNum(bean.repayAllStr));
        tBalance.setText(bean.account_balance + "");
        // BigDecimal(String) throws NumberFormatException if accountBalanceStr is not numeric,
        // which stops this method before any rows are built.
        BigDecimal bigDecimal = new BigDecimal(bean.accountBalanceStr);
        if(bigDecimal != null){
            tBalance.setText(DateUtils.formatNum(bigDecimal.toString()));
        }

        final float scale = mResource.getDisplayMetrics().density;
        // Same 10dp conversion as in dealNowData, applied here as left and right margins.
        int padding10 = (int) (10 * scale + 0.5f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding10, 0, padding10, 0);
        // Vertical container holding, in order, the loan name, two rows per period, the total
        // principal row and the fee rows.
        LinearLayout linearLayout = new LinearLayout(mContent);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout ll_head = new LinearLayout(mContent);
        ll_head.setLayoutParams(layoutParams);
        TextView tv_title = new TextView(mContent);
        tv_title.setText(bean.borrow_name);
        tv_title.setLayoutParams(layoutParams0);
        linearLayout.addView(ll_head);
        ll_head.addView(tv_title);

        int textViewColor2 = Color.rgb(159, 160, 160);
        // Keeps the last period only; the "total principal" row shows that period's repay_capital,
        // and an empty flist leaves this null, which leaves that row's value empty.
        RepaymentBeforeFieldBean rrlr = null;
        // Each period adds a principal row such as 第2期【应还本金:500】 and a grey due-time row beneath
        // it.
        for(int x = 0; x < bean.flist.size(); x++){
            LinearLayout ll_content = new LinearLayout(mContent);
            ll_content.setLayoutParams(layoutParams);
            RepaymentBeforeFieldBean result = bean.flist.get(x);
            rrlr = result;
            TextView tv_content = new TextView(mContent);
            tv_content.setText("第" + result.repay_period + "期【应还本金:" + result.repay_capital +  "】");
            tv_content.setLayoutParams(layoutParams0);

            linearLayout.addView(ll_content);
            ll_content.addView(tv_content);

            LinearLayout ll_date = new LinearLayout(mContent);
            ll_date.setLayoutParams(layoutParams);
            TextView tv_date = new TextView(mContent);
            tv_date.setText("应还时间:" + result.repay_time);
            tv_date.setTextColor(textViewColor2);
            tv_date.setLayoutParams(layoutParams0);

            linearLayout.addView(ll_date);
            ll_date.addView(tv_date);
        }
        LinearLayout ll_money = new LinearLayout(mContent);
        ll_money.setLayoutParams(layoutParams);
        TextView textview = new TextView(mContent);
        textview.setTextColor(textViewColor2);
        textview.setText("还款总本金:");
        TextView valueEt = new TextView(mContent);
        valueEt.setText(rrlr != null ? rrlr.repay_capital + "" : "");
        linearLayout.addView(ll_money);
        ll_money.addView(textview);
        ll_money.addView(valueEt);
        valueEt.setLayoutParams(layoutParams1);

        // Fee rows as in dealNowData, except that the label has no left margin and the value keeps
        // its default gravity.
        for(RepaymentFieldBean repay : bean.list){
            LinearLayout line = new LinearLayout(mContent);
            line.setLayoutParams(layoutParams);
            TextView textview1 = new TextView(mContent);
            textview1.setTextColor(textViewColor2);
            textview1.setText(repay.name + ":");
            TextView valueEt1 = new TextView(mContent);
            valueEt1.setText(mResource.getString(R.string.money, repay.account));
            linearLayout.addView(line);
            line.addView(textview1);
            line.addView(valueEt1);
            valueEt1.setLayoutParams(layoutParams1);
        }

        // Appends to descView without clearing it, as dealNowData does.
        descView.addView(linearLayout);
    }
}
