/*
 * Shows one repayment entry of a loan at a time and lets the user step through the entries with
 * the previous and next buttons. init reads the loan id and application time from the intent
 * extras. Every onResume posts the loan id to the repayment list endpoint, replaces the list with
 * the result and shows the entry at the current index. dealData fills the text fields from one
 * entry and enables the buttons based on the zero-based page index. The title bar's right menu
 * opens the loan's document in the PDF viewer.
 */
package com.normeto.app.client.user.loan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.common.PDFViewerActivity;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.RepayDetailBean;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoanRepaidDetailsActivity extends BasicActivity implements ITitleBar.OnGoBackListener {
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
	

	@InjectView(R.id.repayment_Button_pre)
	Button bLast;
	
	
	@InjectView(R.id.repayment_Button_next)
	Button bNext;
	
	private List<RepayDetailBean> list=new ArrayList<RepayDetailBean>();
	
	/**
	 * Zero-based index into list of the entry currently shown.
	 */
	private int page = 0;
	
	private String borrow_nid;
	private String borrowNid;
	private String id;
	
	private String applyTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_repaid_details);
		// Order matters: initViews injects the views that initEvents and init then use.
		initViews();
		initEvents();
		init();
	}
	
	@OnClick(R.id.repayment_Button_pre)
	public void button_pre(){
		
		// At index 0 there is nothing before, so the button is disabled instead of moving.
		if(page >= 1){
			page--;
			this.dealData(list.get(page));
		}else{
			bLast.setEnabled(false);
		}
		
		
	}
	
	@OnClick(R.id.repayment_Button_next)
	public void button_next(){
		// Example: with 4 entries, indexes 0 to 2 step forward; at index 3 the button is disabled.
		if(page < list.size()-1){
			page++;
			this.dealData(list.get(page));
		}else{
			bNext.setEnabled(false);
		}
		
		
	}

	public void getList() {

		RequestParams params = new RequestParams();
		params.put("borrow_nid", borrow_nid);

			showLoadingDialog("请稍等...");

		NormetoClient.INSTANCE.post("/?plugins&communicate=repayList",
				params, new ResultHandler() {
					
					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						dismissLoadingDialog();
						list.clear();
						list.addAll(RepayDetailBean.getBean(response));
						// nothing to show for an empty repayment list
						if (list.isEmpty()) {
							return;
						}
						// Keeps the current index after a reload only while it is still valid;
						// index 3 with a reloaded list of 2 entries falls back to 0.
						int tpage = 0;
						if(page != 0 && page < list.size()){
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
		// Reloads on every resume, so the entry shown reflects the latest data after returning
		// from another screen such as the PDF viewer.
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
		borrow_nid = this.getIntent().getStringExtra("borrow_nid");
		applyTime = this.getIntent().getStringExtra("applyTime");
		// The menu passes the loan id with a loan type and a download action, so the viewer
		// fetches the document instead of opening a local file.
		mTitleBar.setOnRightMenuListener(new ITitleBar.OnRightMenuListener() {

			@Override
			public void onRightMenuClick() {
				Intent intent = new Intent(LoanRepaidDetailsActivity.this,
						PDFViewerActivity.class);
				intent.putExtra("nid", borrow_nid);// 借款nid
				intent.putExtra("type", "loan");// loan为借款详情
				intent.putExtra("action", "download");
				startActivity(intent);
			}
		});
	}

	public void dealData(RepayDetailBean bean) {
		
		// Enables only the buttons that lead somewhere: the first entry disables previous, the
		// last entry disables next, and any other entry enables both.
		if(page==0){
			bLast.setEnabled(false);
			bNext.setEnabled(true);
		}else if(page == list.size() - 1){
			bLast.setEnabled(true);
			bNext.setEnabled(false);
		}else{
			bLast.setEnabled(true);
			bNext.setEnabled(true);
		}
		
		
		this.id = bean.id;
		this.borrowNid = bean.borrowNid;
		
		tAccount.setText(bean.borrowName);
		tRecordtime.setText(applyTime);
		tDetailins.setText(getResources().getString(R.string.datenum,bean.repayPeriod));
		tInstallments.setText(bean.repayTime);
		tSum.setText(getResources().getString(R.string.money,bean.repayAccount));
		tStatus.setText(bean.status);
		// An empty action time is shown as a dash; repayActionTime must not be null, since equals
		// is called on it.
		tDay.setText(bean.repayActionTime.equals("") ?"-": bean.repayActionTime);
		tprincipal.setText(getResources().getString(R.string.money,bean.repayCapitalYes));
		tiinterest.setText(getResources().getString(R.string.money,bean.repayInterestYes));
		toverdue.setText(getResources().getString(R.string.date,bean.lateDays));
		tiall.setText(getResources().getString(R.string.money,bean.repayAllYes));
		textension.setText(getResources().getString(R.string.date,bean.extensionDays));

	}
	
	@Override
	public void onGoBack() {
		finish();
	}

	/**
	 * Opens the PDF viewer on a file in the app's private files directory, passing its absolute
	 * path instead of a loan id.
	 */
	private void openPDFViewer(){
		String filePath=getFilesDir().getAbsolutePath()+"/contract_sample.pdf";
		Log.d(TAG, "openPDFViewer="+filePath);
		Intent intent=new Intent(LoanRepaidDetailsActivity.this,PDFViewerActivity.class);
		intent.putExtra("file_path", filePath);
		startActivity(intent);
	}
}
