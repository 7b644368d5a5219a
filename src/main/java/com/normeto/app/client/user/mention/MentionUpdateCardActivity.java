/*
 * Lets the user change the bank card bound to the account. It loads the current card info and the
 * bank list over HTTP. The user picks a bank and a province and city through one shared wheel
 * dialog. It then posts the edited card with the pay password and an SMS code. Dialog picks land
 * in choicebankid, provinceid and cityid, which Modify reads when building the request, while bean
 * supplies the card id and the displayed real name.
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
import com.normeto.app.client.user.account.SafetySettingsActivity;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.PhoneCaptcha2;
import com.normeto.app.view.WheelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MentionUpdateCardActivity extends BasicActivity implements ITitleBar.OnGoBackListener, ITitleBar.OnRightMenuListener, PhoneCaptcha2.PhoneCaptchaListener{
	public final static String TAG = "MentionAddCardActivity";
	@InjectView(R.id.mention_add_title_bar)
	ITitleBar mTitleBar;
	@InjectView(R.id.mention_bank_edittext)
	TextView eBank;
	@InjectView(R.id.mention_name_editext)
	TextView eName;
	@InjectView(R.id.mention_account_editext)
	EditText eOldAccount;
	@InjectView(R.id.mention_account_editext_new)
	EditText eNewAccount;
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
	/**
	 * Bank choices, empty until the bankList response arrives; getBank does nothing while it is
	 * empty.
	 */
	private List<BankList> list = new ArrayList<BankList>();
	/**
	 * Province and city ids written by getBankAdress; they stay 0 until the user picks an address.
	 */
	private int provinceid;
	private int cityid;
	/**
	 * Key of the bank picked in getBank, sent as the bank parameter; null until a pick is made.
	 */
	private String choicebankid;
	/**
	 * One dialog reused for both the bank picker and the city picker, so each open replaces the
	 * previous picked listener.
	 */
	private WheelDialog mAddressSelect;
	/**
	 * Card being edited: first taken from the cardinfo intent extra, then replaced by the
	 * bankcard_info response; Modify sends nothing while it is null.
	 */
	private BankCardInfoBean bean;
	@InjectView(R.id.mention_addcard_captcha) PhoneCaptcha2 mPhoneCaptcha;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mention_update);

		// Order matters: the layout must be set before injection resolves its ids, and views must
		// be injected before initEvents puts listeners on them.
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

	protected void init() {
		// The dialog is created before any request or click can reach getBank or getBankAdress.
		mAddressSelect = new WheelDialog(this);
		getCardInfo();
		getBankList();
		// Both requests above are asynchronous, so the intent extra is shown first and updateData
		// runs again once the card info response replaces bean.
		bean = (BankCardInfoBean) getIntent().getSerializableExtra("cardinfo");
		updateData();
	}
	
	@OnClick(R.id.mention_card_submit)
	public void subMit(){
		Modify();
	}
	
	@OnClick(R.id.mention_open_editext)
	public void OpenAdress(){
		getBankAdress();
	}
	
	@OnClick(R.id.mention_bank_edittext)
	public void getBank(){
		// A click before the bank list has loaded, or while it is empty, opens nothing.
		if(list.size()>0){
			ArrayList<IdAndNameBean> beanlist = new ArrayList<IdAndNameBean>();
			for(BankList bean : list){
				IdAndNameBean idandnamebean = new IdAndNameBean();
				// An entry that throws while being copied is skipped, so the wheel may show fewer
				// banks than list holds.
				try{
					idandnamebean.idStr = bean.key;
					idandnamebean.setName(bean.name);
					beanlist.add(idandnamebean);
				}catch(Exception e){
					
				}
			}
			mAddressSelect.initData(beanlist);
			mAddressSelect.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {
				@Override public void onPicked(HashMap<Integer, IdAndNameBean> result) {
					// Key 0 holds the pick from the first wheel column; its idStr is the bank key
					// that Modify later sends.
					IdAndNameBean bean = result.get(0);
					eBank.setText(bean.name);
					choicebankid = bean.idStr;
				}
			});
			mAddressSelect.show();
		}
	}
	
	/**
	 * Reads the form and picked state into one request and posts it; the loading dialog shown here
	 * is closed in onCompleted whatever the outcome.
	 */
	public void Modify() {
		RequestParams params = new RequestParams();
		if(bean!=null){
			loadingDialog.setMsg("正在保存...");
			showLoadingDialog(null);
			String nowaccount = eNewAccount.getText().toString();
			String password = epass.getText().toString();
			String bank = eBank.getText().toString();
			String account = eOldAccount.getText().toString();
			String other = eOther.getText().toString();
			// The SMS code comes from the captcha widget's input, while the phone sent with it is
			// the logged-in account's number, not anything typed on this screen.
			String code = mPhoneCaptcha.mPhoneCodeInput.getText().toString();
			params.put("id", bean.id);
			params.put("bank", choicebankid);
			// provinceid and cityid go out as 0 if no address was picked.
			params.put("province", provinceid);
			params.put("city", cityid);
			params.put("branch", other);
			params.put("paypwd", password);
			params.put("oldaccount", account);
			params.put("account", nowaccount);
			params.put("ajax_phone_code", code);
			params.put("ajax_phone", NormetoClient.INSTANCE.account.phone);
			NormetoClient.INSTANCE.post("/?plugins&communicate=editBankCard", params, new ResultHandler() {
				@Override public void onFulfill(JSONObject response) {
					super.onFulfill(response);
					try {
						// A response without resultMsg skips the toast, and the screen closes
						// either way.
						Toast.makeText(MentionUpdateCardActivity.this, response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e1) {
					}
					finish();
				}

				@Override public void onSessionTimeout() {
					super.onSessionTimeout();
				}

				@Override public void onCompleted() {
					super.onCompleted();
					dismissLoadingDialog();
				}

				@Override public void onReject(String reason, Throwable e) {
					super.onReject(reason, e);
				}
				
				@Override
				public void onErrorCode(int errorCode, JSONObject response) {
					// Only error code 15 is acted on here and super is not called; it opens the
					// safety settings screen with TYPE_PAY_PWD set and leaves this screen open.
					if(errorCode==15){
						Intent intent = new Intent(MentionUpdateCardActivity.this,SafetySettingsActivity.class);
						intent.putExtra("TYPE_PAY_PWD", true);
						startActivity(intent);
					}
				}
			});
		}
	}
	public void getBankList() {
		RequestParams params = new RequestParams();
		NormetoClient.INSTANCE.get("/?plugins&communicate=bankList", params, new ResultHandler() {
			@Override public void onFulfill(JSONObject response) {
				super.onFulfill(response);
				// Clearing first keeps a repeated response from doubling the entries.
				list.clear();
				list.addAll(BankList.getBean(response));
			}

			@Override public void onSessionTimeout() {
				super.onSessionTimeout();
			}
			
			@Override public void onReject(String reason, Throwable e) {
				super.onReject(reason, e);
			}
		});
	}
	public void getCardInfo(){
		RequestParams params = new RequestParams();
		NormetoClient.INSTANCE.get("/?plugins&communicate=bankcard_info", params, new ResultHandler() {
			@Override public void onFulfill(JSONObject response) {
				super.onFulfill(response);
				// The response replaces whatever bean came from the intent, and the name field is
				// refreshed from it.
				bean = BankCardInfoBean.getBean(response);
				updateData();
			}
			@Override public void onSessionTimeout() {
				super.onSessionTimeout();
			}
			@Override public void onReject(String reason, Throwable e) {
				// One specific reason text skips the default reject handling, and every other
				// reason is passed to super.
				if(!"没有绑定银行卡".equals(reason)){
					super.onReject(reason, e);
				}
			}
		});
	}
	
	public void updateData(){
		if(bean!=null){
			eName.setText(bean.realname);
			// A null or empty real name leaves the field editable so it can still be filled in.
			if(bean.realname!=null&&!bean.realname.isEmpty()){
				eName.setEnabled(false);//姓名无修改权限 
			}
		}
	}
	
	public void getBankAdress(){
		mAddressSelect.showCitySelections();
		// Picks under keys 0 and 1 give province and city: their int ids are stored for Modify and
		// their names fill the field, joined by a space.
		mAddressSelect.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {
			@Override
			public void onPicked(HashMap<Integer, IdAndNameBean> result) {
				IdAndNameBean beanprovince = result.get(0);
				IdAndNameBean city = result.get(1);
				provinceid = beanprovince.id;
				cityid = city.id;
				eOpen.setText(beanprovince.name+" "+city.name);
			}
		});
	}
	
	@Override
	public void onGoBack() {
		// Going back from the title bar closes the screen without sending anything.
		finish();
	}

	@Override
	public void onRightMenuClick() {
		
	}
	
	@Override
	public void onTimeOut() {}

	/**
	 * Runs on the captcha send button click: it passes 2 to setMentionParams and returns true to
	 * the widget.
	 */
	@Override
	public boolean onSendBtnClick(View view) {
		mPhoneCaptcha.setMentionParams(2);
		return true;
	}
}
