/*
 * Shows a loan application form and drives its network calls. onCreate binds the views and reads
 * the loan type from the intent. It then loads the term, purpose and area choices from the server
 * and pre-selects the first entry of each. Each selected id is kept as the view's tag. The monthly
 * repayment is fetched again whenever the amount or the term changes, and a captcha image is
 * fetched each time the screen starts. Submission validates the fields in order before posting.
 * Tapping the contract link downloads a base64 sample PDF into private storage and opens it in a
 * viewer. onStop cancels pending captcha and submit requests.
 */
package com.normeto.app.client.borrow;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.common.PDFViewerActivity;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.IdAndNameBean;
import com.normeto.app.myview.BaseDialog;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.CaptchaLoadListener;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.DateUtils;
import com.normeto.app.util.FormValidator;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.MarqueeTextView;
import com.normeto.app.view.WheelDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BorrowDetailActivity extends BasicActivity implements View.OnClickListener {
	@InjectView(R.id.title_bar)
	ITitleBar mTitleBar;
	@InjectView(R.id.zxy_detail_product)
	EditText mDetailProduct;
	@InjectView(R.id.zxy_detail_prams)
	EditText mDetailParams;
	@InjectView(R.id.zxy_detail_price)
	EditText mDetailPrice;
	@InjectView(R.id.zxy_detail_manager_name)
	EditText mDetailManagerName;
	@InjectView(R.id.zxy_detail_sale_name)
	EditText mDetailSaleName;
	@InjectView(R.id.zxy_detail_sale_phone)
	EditText mDetailSalePhone;

	@InjectView(R.id.zxy_detail_money)
	EditText mDetailMoney;
	@InjectView(R.id.zxy_detail_borrow_desc)
	EditText mDetailBorrowDesc;

	@InjectView(R.id.vcode_input)
	EditText mDetailVcode;

	/**
	 * The displayed text is the term name. The tag holds its id, which computeMonthlyPayment sends
	 * and the term wheel uses as its initial selection.
	 */
	@InjectView(R.id.zxy_detail_borrow_time)
	TextView mTerms;// 借款期限

	@InjectView(R.id.zxy_detail_use)
	TextView mDetailUse;// 借款用途

	private static final String FILE_CONTACT_SAMPLE_PDF = "contract_sample.pdf";

	@InjectView(R.id.zxy_detail_month_pay)
	TextView mDetailMonthPay;

	@InjectView(R.id.ht_url)
	TextView mDetailHtUrl;

	@InjectView(R.id.zxy_detail_location)
	TextView mDetailLocation;

	@InjectView(R.id.top_tips)
	MarqueeTextView mDetailTopTips;

	@InjectView(R.id.btn_submit)
	Button mDetailSubmit;
	@InjectView(R.id.zxy_detail_ht_checkbox)
	CheckBox mDetailAccept;

	@InjectView(R.id.vcode)
	ImageView mVcode;

	private FlippingLoadingDialog mLoadingDialog;

	private WheelDialog mTermsSeletionlDialog;// 期限
	private WheelDialog mUseWheelDialog;// 借款用途

	private static final String TAG = BorrowDetailActivity.class.getSimpleName();

	/**
	 * Read from the "type" intent extra. PRODUCT adds the product fields and their checks, and
	 * CASH hides the product section.
	 */
	private ZXYConfirmActivity.TYPE mType;
	private WheelDialog mAreaWheelDialog;

	/**
	 * Filled from getStagingPageInfo, and each list is cleared before each refill. An empty list
	 * makes the matching selector show a load-failure toast instead of its wheel.
	 */
	private ArrayList<IdAndNameBean> mTimeLengthList = new ArrayList<IdAndNameBean>();// 借款期限
	private ArrayList<IdAndNameBean> mBorrowUseList = new ArrayList<IdAndNameBean>();// 借款用途
	private ArrayList<IdAndNameBean> mAreaList = new ArrayList<IdAndNameBean>();// 区域

	private static double mMinMoney = 1000;
	private static double mMaxMoney = 10000;
	/**
	 * Kept so onStop can cancel the request while it is still running.
	 */
	private RequestHandle mCaptchaLoadingHandler;

	private RequestHandle mSubmitDataHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ButterKnife.inject must follow setContentView, since it looks the views up in that
		// layout. mType must be read before initViews, which hides the product section for CASH.
		setContentView(R.layout.activity_borrow_detail);
		this.mContext = this;
		ButterKnife.inject(this);
		mLoadingDialog = new FlippingLoadingDialog(this);
		mType = (ZXYConfirmActivity.TYPE) getIntent().getSerializableExtra("type");
		initViews();
		init();
		initEvents();
	}

	protected void initViews() {
		if (mType == ZXYConfirmActivity.TYPE.CASH) {
			findViewById(R.id.product_details).setVisibility(View.GONE);
		}

		// Wraps the contract label in an anchor so it renders as a link. The actual click is
		// handled through onContractClick.
		mDetailHtUrl.setText(Html.fromHtml("<a href=\\\"\\\">" + getString(R.string.zxy_detail_ht_url) + "</a> "));
		mDetailAccept.setChecked(false);
		// Submit starts disabled and stays tied to the agreement checkbox, so it only turns on
		// once the user ticks the box.
		mDetailSubmit.setEnabled(false);
		mTermsSeletionlDialog = new WheelDialog(this);
		mTermsSeletionlDialog.setTitle(R.string.zxy_detail_borrow_time);
		mTermsSeletionlDialog.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {

			@Override
			public void onPicked(HashMap<Integer, IdAndNameBean> result) {
				// Each wheel here has a single column, read back under key 0. Keeping the name as
				// text and the id as tag lets later code send the id while showing the name.
				IdAndNameBean bean = result.get(0);
				mTerms.setText(bean.name);
				mTerms.setTag(bean.id);
				// Choosing a term recalculates the repayment straight away for the amount already
				// typed, even when that amount is empty.
				computeMonthlyPayment(mDetailMoney.getText().toString(), bean.id + "");
			}
		});

		mUseWheelDialog = new WheelDialog(this);
		mUseWheelDialog.setTitle(R.string.zxy_detail_use);
		mUseWheelDialog.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {

			@Override
			public void onPicked(HashMap<Integer, IdAndNameBean> result) {
				IdAndNameBean bean = result.get(0);
				mDetailUse.setText(bean.name);
				mDetailUse.setTag(bean.id);
			}
		});

		mAreaWheelDialog = new WheelDialog(this);
		mAreaWheelDialog.setTitle(R.string.zxy_detail_location);
		mAreaWheelDialog.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {

			@Override
			public void onPicked(HashMap<Integer, IdAndNameBean> result) {

				IdAndNameBean bean = result.get(0);
				Log.d(TAG, "mAreaWheelDialog name= " + bean.name + ",id=" + bean.id);
				mDetailLocation.setText(bean.name);
				mDetailLocation.setTag(bean.id);
				mDetailLocation.setTextColor(getResources().getColor(R.color.main_text));
			}
		});
		// Shows 0.00 in the currency format until the first calculation returns.
		mDetailMonthPay.setText(getResources().getString(R.string.index_units, "0.00"));
	}

	protected void initEvents() {

		mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {

			@Override
			public void onGoBack() {
				// The back arrow and the right menu both go through onBackPressed, so an open top
				// tip is hidden before the screen closes.
				onBackPressed();
			}
		});
		mTitleBar.setOnRightMenuListener(new ITitleBar.OnRightMenuListener() {

			@Override
			public void onRightMenuClick() {
				onBackPressed();
			}
		});
		mDetailAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				mDetailSubmit.setEnabled(isChecked);
			}
		});
		mDetailSubmit.setOnClickListener(this);
		mTerms.setOnClickListener(this);
		mDetailLocation.setOnClickListener(this);
		mDetailUse.setOnClickListener(this);
		mVcode.setOnClickListener(this);
		mDetailMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// the term list may not be loaded yet
				if (TextUtils.isEmpty(s.toString()) || mTerms.getTag() == null)
					return;
				// Recalculates on every keystroke, so typing 5000 sends requests for 5, 50, 500
				// and 5000. Whichever reply arrives last sets the label.
				computeMonthlyPayment(s.toString(), mTerms.getTag().toString());
			}
		});

	}

	/**
	 * Sends the amount and term id to the fenqiCalculates endpoint with a borrow_type chosen from
	 * mType. On success it shows resultData.repay_month, formatted and wrapped in the currency
	 * string. A JSON parse error leaves the "calculating" placeholder in place.
	 */
	private void computeMonthlyPayment(String amount, String terms) {
		mDetailMonthPay.setText("计算中..");
		RequestParams params = new RequestParams();
		params.put("account", amount);
		if (mType == ZXYConfirmActivity.TYPE.PRODUCT) {
			params.put("borrow_type", "credit_staging");
		} else {
			params.put("borrow_type", "credit_staging_fund");
		}

		params.put("borrow_period", terms);
		NormetoClient.INSTANCE.get("/?plugins&communicate=fenqiCalculates", params, new ResultHandler() {
			@Override
			public void onCompleted() {
				super.onCompleted();
			}

			@Override
			public void onFulfill(JSONObject response) {
				super.onFulfill(response);
				try {
					JSONObject obj = response.getJSONObject("resultData");
					String payment = obj.getString("repay_month");
					mDetailMonthPay.setText(getResources().getString(R.string.index_units,
							DateUtils.formatNum(payment)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onReject(String reason, Throwable e) {
				super.onReject(reason, e);
			}
		});

	}

	protected void init() {
		loadSpinnerData();
	}

	/**
	 * The loading dialog is dismissed in onCompleted, so it closes whether the request succeeds or
	 * is rejected.
	 */
	private void loadSpinnerData() {
		showLoadingDialog(null);

		RequestParams params = new RequestParams();
		if (mType == ZXYConfirmActivity.TYPE.CASH) {
			params.put("borrow_type", "credit_staging_fund");
		} else {
			params.put("borrow_type", "credit_staging");
		}

		NormetoClient.INSTANCE.get("/?plugins&communicate=getStagingPageInfo", params, new ResultHandler() {
			@Override
			public void onCompleted() {
				super.onCompleted();
				dismissLoadingDialog();
			}

			@Override
			public void onFulfill(JSONObject response) {
				super.onFulfill(response);
				// Clearing first means a second load replaces the choices instead of adding
				// duplicate entries.
				mTimeLengthList.clear();
				mBorrowUseList.clear();
				mAreaList.clear();

				JSONObject obj = null;
				try {
					obj = response.getJSONObject("resultData");
					mTimeLengthList.addAll(NormetoClient.INSTANCE.parseKeyAndName(obj.getJSONArray("borrow_period_list")));
					mBorrowUseList.addAll(NormetoClient.INSTANCE.parseKeyAndName(obj.getJSONArray("borrow_use")));
					mAreaList.addAll(NormetoClient.INSTANCE.parseKeyAndName(obj.getJSONArray("sell_areas")));
					// Pre-selecting the first entry of each list gives the wheels and the submit
					// checks a tag to start from. Setting the term tag also lets the amount
					// watcher begin calculating.
					mTerms.setText(mTimeLengthList.get(0).getName());
					mTerms.setTag(mTimeLengthList.get(0).getId());
					mDetailUse.setText(mBorrowUseList.get(0).getName());
					mDetailUse.setTag(mBorrowUseList.get(0).getId());

					mDetailLocation.setText(mAreaList.get(0).getName());
					mDetailLocation.setTag(mAreaList.get(0).getId());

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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.zxy_detail_borrow_time:
			if (mTimeLengthList.size() > 0) {
				// The current tag is parsed as an int and passed to the wheel as its initial
				// selection. This relies on loadSpinnerData having set a tag whenever the list is
				// non-empty.
				mTermsSeletionlDialog.initData(mTimeLengthList, Integer.parseInt(mTerms.getTag().toString()));
				mTermsSeletionlDialog.show();
			} else {
				Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.zxy_detail_use:
			if (mBorrowUseList.size() > 0) {
				mUseWheelDialog.initData(mBorrowUseList, Integer.parseInt(mDetailUse.getTag().toString()));
				mUseWheelDialog.show();
			} else {
				Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ht_url:

			break;
		case R.id.zxy_detail_location:// 区域

			if (mAreaList.size() > 0) {
				mAreaWheelDialog.initData(mAreaList, Integer.parseInt(mDetailLocation.getTag().toString()));
				mAreaWheelDialog.show();
			} else {
				Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
			}
			break;
		// Tapping the captcha image fetches a new one.
		case R.id.vcode:
			loadCaptcha();
			break;
		case R.id.btn_submit:
			submitData();
			break;
		}
	}

	/**
	 * 验证是否是手机号
	 */
	public static boolean isMobile(String mobile) {
		// The length check runs before the regex, so null and wrong-length input return false
		// without compiling a pattern.
		if (mobile == null || mobile.length() != 11) {
			return false;
		}
		// Exactly 11 digits, starting with 1 and then one of 3 to 9; the comma inside the
		// class also matches a literal ','. Example: 13812345678 matches.
		Pattern pattern = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$");
		return pattern.matcher(mobile).matches();
	}

	/**
	 * 验证是否是固定电话
	 */
	public static boolean isPhone(String phone) {
		// Area code of 0 plus 2–3 digits from 0-9, a dash, then 5–10 digits, e.g. 010-12345678. A
		// null phone throws, but the only caller filters null first.
		Pattern pattern = Pattern.compile("^[0][0-9]{2,3}-[0-9]{5,10}$");
		return pattern.matcher(phone).matches();
	}

	private void clearInput() {
		mDetailProduct.setText("");
		mDetailParams.setText("");
		mDetailPrice.setText("");
		mDetailManagerName.setText("");
		mDetailSaleName.setText("");
		mDetailSalePhone.setText("");
		mDetailMoney.setText("");
		mDetailBorrowDesc.setText("");
		mDetailVcode.setText("");
		mTerms.setText("");
		mDetailUse.setText("");

	}

	/**
	 * Validates the fields in a fixed order and stops at the first failure, so only one error
	 * shows per tap. If every check passes, it posts the application. The return value only says
	 * whether the request was sent, not whether the server accepted it.
	 */
	private boolean submitData() {
		String product = mDetailProduct.getText().toString();
		String param = mDetailParams.getText().toString();
		String price = mDetailPrice.getText().toString();
		String manager = mDetailManagerName.getText().toString();
		String saleName = mDetailSaleName.getText().toString();
		String salePhone = mDetailSalePhone.getText().toString();

		String amount = mDetailMoney.getText().toString();
		String desc = mDetailBorrowDesc.getText().toString();
		String code = mDetailVcode.getText().toString();
		String terms = mTerms.getText().toString();
		String detailUse = mDetailUse.getText().toString();

		// Product name, parameters and price are required only for PRODUCT applications, and CASH
		// skips them.
		if (mType == ZXYConfirmActivity.TYPE.PRODUCT) {
			if (!FormValidator.validateText(product)) {
				mDetailProduct.setError("请输入产品名称");
				Toast.makeText(this, "请输入产品名称", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (!FormValidator.validateText(param)) {
				mDetailParams.setError("请输入产品参数");
				Toast.makeText(this, "请输入产品参数", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (!FormValidator.validateText(price)) {
				mDetailPrice.setError("请输入产品价格");
				Toast.makeText(this, "请输入产品价格", Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		if (mDetailLocation.getTag() == null || !FormValidator.validateText(mDetailLocation.getTag().toString())) {
			Toast.makeText(this, "请选择区域", Toast.LENGTH_SHORT).show();
			return false;
		} else if (salePhone != null && !"".equals(salePhone) && !isMobile(salePhone) && !isPhone(salePhone)) {
			Toast.makeText(this, "销售代表联系电话错误", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!FormValidator.validateText(detailUse)) {
			Toast.makeText(this, "请选择借款用途", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!FormValidator.validateText(amount)) {
			mDetailMoney.setError("请输入借款金额");
			Toast.makeText(this, "请输入借款金额", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!FormValidator.validateText(terms)) {
			// Unlike the other checks, a missing term only sets an error on the field and shows no
			// toast.
			mTerms.setError("请选择期限");
			return false;
		} else if (!FormValidator.validateText(desc)) {
			mDetailBorrowDesc.setError("请输入借款描述");
			Toast.makeText(this, "请输入借款描述", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!FormValidator.validateText(code)) {
			mDetailVcode.setError("请输入验证码");
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return false;
		}

		// 通过验证
		mLoadingDialog.show();
		RequestParams params = new RequestParams();
		// The fund endpoint is the default and is replaced by the product endpoint only for
		// PRODUCT.
		String api = "/?plugins&communicate=stageApply&addType=stagingFund";
		if (mType == ZXYConfirmActivity.TYPE.PRODUCT) {

			params.add("productName", product);

			params.add("productInfo", param);
			params.add("productPrice", price);
			api = "/?plugins&communicate=stageApply&addType=stagingProduct";
		}

		// areaName and borrow_use are sent as the selected ids from the tags, while Borrow_period
		// is sent as the displayed term text.
		params.add("areaName", mDetailLocation.getTag().toString());
		params.add("areaManager", manager);
		params.add("sellDeputyName", saleName);
		params.add("sellDeputyPhone", salePhone);

		params.add("borrow_use", mDetailUse.getTag().toString());
		params.add("account", amount);
		params.add("Borrow_period", terms);
		params.add("Borrow_contents", desc);
		params.add("valicode", code);

		Log.d(TAG, "API_17_17 params " + params.toString());

		mSubmitDataHandler = NormetoClient.INSTANCE.post(api, params, new ResultHandler() {
			@Override
			public void onCompleted() {
				super.onCompleted();
				mLoadingDialog.dismiss();
			}

			@Override
			public void onFulfill(JSONObject response) {
				super.onFulfill(response);

				try {
					// Only resultCode 1 shows the message dialog, whose confirm button opens
					// ZXYAuthStatesActivity. Any other code, or a response that fails to parse,
					// shows nothing here.
					if (response.getInt("resultCode") == 1) {
						BaseDialog.getDialog(BorrowDetailActivity.this, "提示",
								response.getString("resultMsg"), "确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent();
										intent.setClass(BorrowDetailActivity.this, ZXYAuthStatesActivity.class);
										startActivity(intent);
									}
								}).show();
					}
				} catch (JSONException e) {

				}
			}

			@Override
			public void onReject(String reason, Throwable e) {
				super.onReject(reason, e);
				// A rejected submission loads a new captcha image into the captcha view.
				loadCaptcha();
			}
		});

		return true;
	}

	private void loadCaptcha() {
		// The library call loads the image straight into mVcode. The handle is kept so onStop can
		// cancel the request.
		mCaptchaLoadingHandler = NormetoClient.INSTANCE.loadCaptcha(this, mVcode, new CaptchaLoadListener() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure(Throwable e) {
				Toast.makeText(BorrowDetailActivity.this, "加载验证码失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void showTopTips(int textId) {
		showTopTips(getString(textId));
	}

	/**
	 * Makes the tip visible before starting the slide-down, so the animation plays on a shown
	 * view.
	 */
	private void showTopTips(String text) {
		mDetailTopTips.setText(text);
		mDetailTopTips.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_slide_down_from_up);
		mDetailTopTips.startAnimation(animation);
	}

	private void hideTopTips() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_slide_up_from_down);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The tip is hidden only when the slide-up ends, so it stays VISIBLE while the
				// animation runs.
				mDetailTopTips.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		mDetailTopTips.startAnimation(animation);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including a return from another screen, so a fresh captcha is
		// loaded each time the form becomes visible.
		loadCaptcha();
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (mCaptchaLoadingHandler != null) {
			// Passing true also interrupts a request that is already running, not only one still
			// waiting to start.
			mCaptchaLoadingHandler.cancel(true);
		}

		if (mSubmitDataHandler != null) {
			mSubmitDataHandler.cancel(true);
		}
	}

	@Override
	public void onBackPressed() {
		// When the top tip is showing, the first back press only hides it, and a second press
		// leaves the screen.
		if (mDetailTopTips.getVisibility() == View.VISIBLE) {
			hideTopTips();
		} else {
			super.onBackPressed();
		}
	}

	@OnClick(R.id.ht_url)
	public void onContractClick(View view) {
		// Uses the loading dialog inherited from the base activity, which dismissLoadingDialog
		// closes when the request completes.
		loadingDialog.show();
		NormetoClient.INSTANCE.post("/?plugins&communicate=down_example&version=0", null, new ResultHandler() {
			@Override
			public void onCompleted() {
				super.onCompleted();
				dismissLoadingDialog();
			}

			@Override
			public void onFulfill(JSONObject response) {
				super.onFulfill(response);
				FileOutputStream fos = null;
				try {
					JSONObject resultObj = response.getJSONObject("resultData");
					String file = resultObj.getString("file");
					// The PDF arrives base64-encoded in resultData.file. It is decoded and written
					// over any earlier copy in private storage, and the viewer opens only after
					// the write succeeds.
					byte[] decodeB64 = Base64.decode(file.getBytes(), Base64.DEFAULT);
					fos = openFileOutput(FILE_CONTACT_SAMPLE_PDF, MODE_PRIVATE);
					fos.write(decodeB64);
					fos.flush();
					openPDFViewer();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (IOException e1) {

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

	private void openPDFViewer() {
		// Builds the same path that openFileOutput wrote to, the app's files directory plus the
		// fixed file name, and passes it to the viewer as the file_path extra.
		String path = getFilesDir().getAbsolutePath() + "/" + FILE_CONTACT_SAMPLE_PDF;
		Log.d(TAG, "openPDFViewer=" + path);
		Intent intent = new Intent(this, PDFViewerActivity.class);
		intent.putExtra("file_path", path);
		startActivity(intent);
	}
}
