/*
 * Shows a credit-limit application form that fetches the list of borrowing purposes from the
 * server on creation, preselects the first one and lets the user pick another from a wheel dialog.
 * The chosen purpose's id is stored as the tag on mPurposeText, and onSubmit later reads that tag
 * as the borrowUse parameter. onSubmit checks the amount, the description and the purpose in that
 * order, turns the checked radio button into a type keyword through getCreditType, posts the
 * application and closes the screen on success. The purpose list is a static field, so every
 * instance of this activity shares and refills the same list.
 */
package com.normeto.app.client.user.loan;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.model.IdAndNameBean;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.WheelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditLimitFormAcitivity extends Activity 
implements ITitleBar.OnGoBackListener,AdapterView.OnItemSelectedListener{
	
	private static final String TAG = "CreditLimitForm";
	@InjectView(R.id.title_bar)
	ITitleBar mTitleBar;
	
	@InjectView(R.id.credit_type)
	RadioGroup mCreditType;
	
	@InjectView(R.id.amount)
	EditText mAmount;
	
	@InjectView(R.id.purpose)
	TextView mPurposeText;
	
	@InjectView(R.id.desc)
	TextView mDesc;
	
	@InjectView(R.id.remark)
	TextView mRemark;
	
	@InjectView(R.id.submit)
	Button mSubmit;
	
	List<String> mPurposeNames;
	HashMap<String, String> mPurposeMap;
	private String mPurposeVar;
	private boolean mDataLoaded;
	private WheelDialog mPurposeSeletionlDialog;
	/**
	 * Being static, the list outlives a single activity instance, and each successful loadPurpose
	 * clears it before refilling it.
	 */
	private  static ArrayList<IdAndNameBean>  mPurposeList = new ArrayList<IdAndNameBean>();
	
	@Override 
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_application);
		// Must follow setContentView, because injection looks the annotated ids up in the inflated
		// layout, and every field use below depends on it.
		ButterKnife.inject(this);
		
		mTitleBar.setOnGoBackListener(this);
		mAmount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				// The button is only ever enabled here, and only after loadPurpose has parsed the
				// purpose list, so typing before that leaves its state unchanged.
				if(s.toString()!=null && CreditLimitFormAcitivity.this.mDataLoaded) 
				{
					CreditLimitFormAcitivity.this.mSubmit.setEnabled(true);
				}
				
			}
		});
		loadPurpose();
		initPurpose();
	}

	
	private void initPurpose(){
		
		mPurposeSeletionlDialog = new WheelDialog(CreditLimitFormAcitivity.this);
		mPurposeSeletionlDialog.setTitle(R.string.zxy_detail_use);
		mPurposeSeletionlDialog.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {
			
			@Override
			public void onPicked(HashMap<Integer, IdAndNameBean> result) {
				// Key 0 is taken as the dialog's first wheel, and its id becomes the tag that
				// onSubmit sends as borrowUse.
				IdAndNameBean idAndNameBean = result.get(0);
				Log.d("CreditLimitForm", " mPurposeSeletionlDialog = "+idAndNameBean.toString());
				mPurposeText.setText(idAndNameBean.name);
				mPurposeText.setTag(idAndNameBean.id);
			}
		});
		
		mPurposeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Preselects the first purpose; does nothing while mPurposeList is still
				// empty.
				if(mPurposeList.isEmpty()) return;
				mPurposeSeletionlDialog.initData(mPurposeList,mPurposeList.get(0).id);
				mPurposeSeletionlDialog.show();
			}
		});
		
	}
	
	private void loadPurpose(){
		NormetoClient.INSTANCE.post("/?plugins&communicate=borrowUse",null, new ResultHandler(){
			
			@Override 
			public void onCompleted(){
				super.onCompleted();
			}
			
			@Override
			public void onFulfill(JSONObject response){
				super.onFulfill(response);
				Log.d(TAG, "response"+response);
				// Cleared before parsing so that a reload replaces the entries instead of
				// appending to them; if parsing throws partway, the entries read before the bad
				// element stay in the list.
				mPurposeList.clear();
				try {
					JSONArray jsonArray = response.getJSONArray("resultData");
					int size = jsonArray.length();
					for(int i=0;i<size;i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						
						IdAndNameBean idNameBean = new IdAndNameBean();
						// Each element must hold a string under value and an int under key; a
						// missing or mistyped field throws JSONException and ends the loop.
						idNameBean.name = jsonObject.getString("value");
						idNameBean.id =  jsonObject.getInt("key");
						mPurposeList.add(idNameBean);
					}
					if(mPurposeList.size()>0){
						CreditLimitFormAcitivity.this.mPurposeText.setText(mPurposeList.get(0).getName());
						CreditLimitFormAcitivity.this.mPurposeText.setTag(mPurposeList.get(0).getId());
					}
					// Set only after the whole array has parsed, so on a JSONException the flag
					// keeps its earlier value and the text watcher does not enable submit.
					mDataLoaded = true;
					
				} catch (JSONException e) {

					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onSessionTimeout(){
				super.onSessionTimeout();
			}
			
			@Override 
			public void onReject(String reason, Throwable e){
				super.onReject(reason, e);
			}
			
		});
	}
	
	@Override
	public void onGoBack() {
		finish();
	}
	
	@OnClick(R.id.submit)
	public void onSubmit(View view){
		String type = getCreditType();
		Log.d(TAG, "type == type");
		String amount = mAmount.getText().toString();
		// An empty amount stops submission; the text is not trimmed, so whitespace-only input
		// passes this check.
		if(amount == null || "".equals(amount)){
			Toast.makeText(this, R.string.xqr_borrow_amount_not_null, Toast.LENGTH_SHORT).show();
			return;
		}
		String desc  = mDesc.getText().toString();
		String remark = mRemark.getText().toString();
		if(desc == null || "".equals(desc)){
			Toast.makeText(this, R.string.xqr_borrow_descript_no_null, Toast.LENGTH_SHORT).show();
			return;
		}
		
		RequestParams params = new RequestParams();
		params.put("amountStyle", "forever");
		params.put("amountType", type);
		params.put("amountAccount", amount);
		// A null tag means no purpose was ever set, either from the loaded list or from the
		// dialog, so submission stops with a message.
		if(mPurposeText.getTag()!=null) 
		{
			params.put("borrowUse", mPurposeText.getTag().toString());
		}else
		{
			Toast.makeText(this, R.string.xqr_borrow_use_not_null, Toast.LENGTH_SHORT).show();
			return;
			
		}
		params.put("content", desc);
		params.put("remark", remark);
		NormetoClient.INSTANCE.post("/?plugins&communicate=applyCreditLine", params, new ResultHandler(){

			@Override
			public void onCompleted() {
				super.onCompleted();
			}

			@Override
			public void onFulfill(JSONObject response) {
				super.onFulfill(response);
				Log.d(TAG, "onFulfill");
				Toast.makeText(CreditLimitFormAcitivity.this, "提交成功", Toast.LENGTH_LONG).show();
				// Success closes the form through the same path as the title bar's back action.
				onGoBack();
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

	private String getCreditType(){

		int id = mCreditType.getCheckedRadioButtonId();
		// Maps the checked radio id to a server keyword: type_credit gives credit, type_guarantee
		// gives vouch and type_mortgage gives pawn, while any other id, including -1 when nothing
		// is checked, falls through to vest.
		return id==R.id.type_credit?"credit" : 
			id==R.id.type_guarantee?"vouch" : 
				id==R.id.type_mortgage?"pawn" :"vest";
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		String name = mPurposeNames.get(position);
		mPurposeVar = mPurposeMap.get(name);
		Log.d(TAG, "onItemClick name ="+name+" value= "+ mPurposeVar);
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {

		
	}

}
