/*
 * Loads a borrower's living details and three emergency contacts from the server, lets the user
 * edit them, and posts them back. onCreate binds the views and then starts the GET. Its success
 * callback fills the fields and builds the relation lookup data (id→name, name→id, and the picker
 * list). The relation pickers and sendInfo both read that data, so they depend on the load having
 * finished. The region picker and all three relation pickers share one WheelDialog, and each
 * opening replaces its picked listener. Region ids are held in three int fields, set either from
 * the server or from the picker, and are sent when the title bar's right menu triggers a save.
 */
package com.normeto.app.client.borrow;

import android.os.Bundle;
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
import com.normeto.app.client.model.IdAndNameBean;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.WheelDialog;
import com.normeto.app.view.pickerview.CascadedArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本资料 联系信息
 */
public class XQRBasicContactActivity extends BasicActivity implements ITitleBar.OnRightMenuListener {

	/**
	 * Filled by the view injector during ButterKnife.inject in onCreate, so these fields are null
	 * before that call.
	 */
	@InjectView(R.id.title_bar)
	ITitleBar mTitleBar;

	@InjectView(R.id.xqr_basic_hadress_edtext)
	EditText mEhadressPhone;

	@InjectView(R.id.xqr_basic_ctcode_edtext)
	EditText mEctcode;

	@InjectView(R.id.xqr_basic_ctadress_edtext)
	EditText mEctadress;

	@InjectView(R.id.xqr_basic_ctmsn_edtext)
	EditText mEctmsn;

	@InjectView(R.id.xqr_basic_ctqq_edtext)
	EditText mEctqq;

	@InjectView(R.id.xqr_basic_ctww_edtext)
	EditText mEctww;

	@InjectView(R.id.xqr_basic_ctprovince_edtext)
	TextView mEctprovince;

	@InjectView(R.id.xqr_basic_ctname_edtext1)
	EditText mEctname1;

	@InjectView(R.id.xqr_basic_ctrelation_edtext1)
	TextView mEctrelation1;

	@InjectView(R.id.xqr_basic_ctiphone_edtext1)
	EditText mEctiphone1;

	@InjectView(R.id.xqr_basic_ctname_edtext2)
	EditText mEctname2;

	@InjectView(R.id.xqr_basic_ctrelation_edtext2)
	TextView mEctrelation2;

	@InjectView(R.id.xqr_basic_ctiphone_edtext2)
	EditText mEctiphone2;

	@InjectView(R.id.xqr_basic_ctname_edtext3)
	EditText mEctname3;

	@InjectView(R.id.xqr_basic_ctrelation_edtext3)
	TextView mEctrelation3;

	@InjectView(R.id.xqr_basic_ctiphone_edtext3)
	EditText mEctiphone3;

	/**
	 * Shared by Province and RelationWheel. Whichever opened it last owns the picked listener.
	 */
	private WheelDialog mAddressSelect;

	/**
	 * Relation id to display name, filled from rating_relation_list. It turns each contact's
	 * relationship id into text and is the source for RelationList.
	 */
	HashMap<String, String> hashmap = new HashMap<String, String>();
	/**
	 * Display name back to id. It is used to preselect the picker and to send the relationship id
	 * on save. If two relations share a name, the later id wins.
	 */
	HashMap<String, String> hashmap2 = new HashMap<String, String>();
	// 获取地址Id
	private int provinceid, areaid, cityid;
	@InjectView(R.id.relation1_in)
	RelativeLayout l1;// 第一联系人关系父容器
	@InjectView(R.id.relation2_in)
	RelativeLayout l2;// 第二联系人关系父容器
	@InjectView(R.id.relation3_in)
	RelativeLayout l3;// 第三联系人关系父容器

	/**
	 * Items shown in the relation wheel. They are built from hashmap, so their order follows
	 * HashMap iteration rather than server order. The list stays empty until getInfo succeeds.
	 */
	ArrayList<IdAndNameBean> RelationList = new ArrayList<IdAndNameBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before injection, because the injector looks the views up in it.
		setContentView(R.layout.activity_xqrbbasiccontact);
		mContext = this;
		ButterKnife.inject(this);
		initViews();
		// init runs after injection because getInfo's callback writes into the injected fields.
		init();
		initEvents();
	}

	protected void initViews() {

	}

	protected void initEvents() {
		mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
			@Override
			public void onGoBack() {
				finish();
			}
		});
		mTitleBar.setOnRightMenuListener(this);
	}

	protected void init() {
		mAddressSelect = new WheelDialog(this);
		getInfo();
		showLoadingDialog("请稍后...");
	}

	/**
	 * Preselects the contact's current relation by looking up its shown text in hashmap2, and
	 * falls back to id 1 when the text is blank or unknown. For example, if the text maps to "3",
	 * the picker opens at 3.
	 */
	@OnClick(R.id.relation1_in)
	public void GetReal() {
		String relation = mEctrelation1.getText().toString();
		String bankId = hashmap2.get(relation);
		if (bankId == null || bankId.equals("")) {
			RelationWheel(mEctrelation1, 1);
		} else {
			RelationWheel(mEctrelation1, Integer.parseInt(bankId));
		}

	}

	@OnClick(R.id.relation2_in)
	public void GetRea2() {
		String relation = mEctrelation2.getText().toString();
		String bankId = hashmap2.get(relation);
		if (bankId == null || bankId.equals("")) {
			RelationWheel(mEctrelation2, 1);
		} else {
			RelationWheel(mEctrelation2, Integer.parseInt(bankId));
		}

	}

	@OnClick(R.id.relation3_in)
	public void GetRea3() {
		String relation = mEctrelation3.getText().toString();
		String bankId = hashmap2.get(relation);
		if (bankId == null || bankId.equals("")) {
			RelationWheel(mEctrelation3, 1);
		} else {
			RelationWheel(mEctrelation3, Integer.parseInt(bankId));
		}

	}

	@OnClick(R.id.xqr_basic_ctprovince_edtext)
	public void Province() {
		// The area picker's result map holds keys 0, 1 and 2 for province, city and area. The ids
		// are stored in fields so sendInfo can post them.
		mAddressSelect.showAreaSelections();
		mAddressSelect.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {

			// 修改设置参数
			@Override
			public void onPicked(HashMap<Integer, IdAndNameBean> result) {
				IdAndNameBean beanprovince = result.get(0);
				IdAndNameBean city = result.get(1);
				IdAndNameBean area = result.get(2);

				provinceid = beanprovince.id;
				areaid = area.id;
				cityid = city.id;

				mEctprovince.setText(beanprovince.name + " " + area.name + " " + city.name);
			}
		});

	}

	/**
	 * 获取3个联系人的json信息
	 */
	public void getInfo() {
		showLoadingDialog(null);
		// No parameters are sent. onCompleted dismisses the loading dialog.
		NormetoClient.INSTANCE.get("/?plugins&communicate=rating&qt=contactone", null, new ResultHandler() {

			@Override
			public void onCompleted() {
				super.onCompleted();
				dismissLoadingDialog();
			}

			@Override
			public void onFulfill(JSONObject response) {
				super.onFulfill(response);
				try {
					// getString and getJSONObject throw JSONException when a key is missing. That
					// jumps to the outer catch and skips everything after it, including the
					// relation maps and the contacts.
					JSONObject object = response.getJSONObject("resultData");
					// 联系人公共部分
					// 现居住电话
					mEhadressPhone.setText(object.getString("live_tel"));
					// 邮编
					mEctcode.setText(object.getString("live_code"));
					// 详细地址
					mEctadress.setText(object.getString("live_address"));
					// msn
					mEctmsn.setText(object.getString("msn"));
					// qq
					mEctqq.setText(object.getString("qq"));
					// 淘宝旺旺
					mEctww.setText(object.getString("taobao"));

					// 地址
					try {
						// The ids arrive as strings. A parse failure lands in the inner catch, so
						// the region label stays unset while the rest of the parsing continues.
						provinceid = Integer.parseInt(object.getString("live_province"));
						cityid = Integer.parseInt(object.getString("live_city"));
						areaid = Integer.parseInt(object.getString("live_area"));

						// Names are resolved from the shared CascadedArea cache level by level.
						// First the province list is searched for provinceid, then the city list
						// at that province's index, then the area list at that province and city
						// index. Any level that is not found leaves its name empty. For example, a
						// province at index 2 and a city at index 0 lead to a search of
						// mAreaSelection.get(2).get(0) for areaid.
						if (CascadedArea.INSTANCE != null && CascadedArea.INSTANCE.mProvinceSelection != null) {
							String province = "";
							int index = -1;
							for (int i = 0; i < CascadedArea.INSTANCE.mProvinceSelection.size(); i++) {
								IdAndNameBean bean = CascadedArea.INSTANCE.mProvinceSelection.get(i);
								if (bean.id == provinceid) {
									index = i;
									province = bean.name;
									break;
								}
							}

							String city = "";
							int cityIndex = -1;
							if (index >= 0 && index < CascadedArea.INSTANCE.mCitySelection.size()) {
								List<IdAndNameBean> list = CascadedArea.INSTANCE.mCitySelection.get(index);
								for (int i = 0; i < list.size(); i++) {
									IdAndNameBean bean = list.get(i);
									if (bean.id == cityid) {
										cityIndex = i;
										city = bean.name;
										break;
									}
								}
							}

							mEctprovince.setText(province + " " + city);

							String area = "";
							if (cityIndex >= 0 && cityIndex < CascadedArea.INSTANCE.mAreaSelection.size()) {
								List<IdAndNameBean> list = CascadedArea.INSTANCE.mAreaSelection.get(index).get(
										cityIndex);
								for (int i = 0; i < list.size(); i++) {
									IdAndNameBean bean = list.get(i);
									if (bean.id == areaid) {
										area = bean.name;
										break;
									}
								}
							}

							mEctprovince.setText(province + " " + city + " " + area);
						}
					} catch (Exception e) {
						// 这里主要解析数据错误
					}
					// This must run before the contacts below, because their relationship ids are
					// turned into names through hashmap.
					JSONArray array = object.getJSONArray("rating_relation_list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject RelationObject = array.getJSONObject(i);
						String id = RelationObject.getString("id");
						String name = RelationObject.getString("name");
						hashmap.put(id, name);
						hashmap2.put(name, id);

					}

					// 联系人1
					JSONObject contact1 = object.getJSONObject("contact1");
					// optJSONObject returns null when valdata is missing, so that contact is
					// left empty and parsing goes on with the remaining contacts.
					JSONObject contact11 = contact1.optJSONObject("valdata");
					if (contact11 != null) {
						// 姓名
						mEctname1.setText(contact11.getString("linkman2"));
						// 关系
						mEctrelation1.setText(hashmap.get(contact11.getString("relationship2")));

						// 电话
						mEctiphone1.setText(contact11.getString("phone2"));
					}
					// 联系人2
					JSONObject contact2 = object.getJSONObject("contact2");
					JSONObject contact22 = contact2.optJSONObject("valdata");
					if (contact22 != null) {
						// 姓名
						mEctname2.setText(contact22.getString("linkman3"));
						// 关系
						mEctrelation2.setText(hashmap.get(contact22.getString("relationship3")));
						// 电话
						mEctiphone2.setText(contact22.getString("phone3"));
					}
					// 联系人3
					JSONObject contact3 = object.getJSONObject("contact3");
					JSONObject contact33 = contact3.optJSONObject("valdata");
					if (contact33 != null) {
						// 姓名
						mEctname3.setText(contact33.getString("linkman4"));
						// 关系
						mEctrelation3.setText(hashmap.get(contact33.getString("relationship4")));
						// 电话
						mEctiphone3.setText(contact33.getString("phone4"));
					}

					// Converts each id/name entry into a bean for the relation wheel. The ids are
					// parsed as ints because the wheel preselects by numeric id.
					Iterator<Map.Entry<String, String>> iter = hashmap.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						String key = entry.getKey();
						String val = entry.getValue();

						IdAndNameBean bean = new IdAndNameBean();
						bean.id = Integer.parseInt(key);
						bean.name = val;

						RelationList.add(bean);

					}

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
	public void onRightMenuClick() {
		sendInfo();
	}

	/**
	 * 发送联系人信息
	 */
	public void sendInfo() {
		// The dialog is dismissed in onCompleted of the POST below.
		showLoadingDialog(null);
		RequestParams params = new RequestParams();
		String phone = mEhadressPhone.getText().toString();
		String code = mEctcode.getText().toString();
		String adress = mEctadress.getText().toString();
		String ctmsn = mEctmsn.getText().toString();
		String ctqq = mEctqq.getText().toString();
		String ctww = mEctww.getText().toString();
		mEctprovince.getText().toString();

		String ctname1 = mEctname1.getText().toString();
		String ctrelation1 = mEctrelation1.getText().toString();
		String ctiphone1 = mEctiphone1.getText().toString();

		String ctname2 = mEctname2.getText().toString();
		String ctrelation2 = mEctrelation2.getText().toString();
		String ctiphone2 = mEctiphone2.getText().toString();

		String ctname3 = mEctname3.getText().toString();
		String ctrelation3 = mEctrelation3.getText().toString();
		String ctiphone3 = mEctiphone3.getText().toString();
		// 联系人部分
		params.put("live_tel", phone);
		params.put("live_code", code);
		params.put("live_address", adress);
		params.put("msn", ctmsn);
		params.put("qq", ctqq);
		params.put("taobao", ctww);
		// The ids are the last ones picked or loaded. If neither has happened they are the int
		// default, 0, because the region text itself is not sent.
		params.put("live_province", provinceid);
		params.put("live_city", cityid);
		params.put("live_area", areaid);
		// 第一联系人
		params.put("linkman2", ctname1);
		// The relationship is sent only when the relation text is not blank. The text is mapped
		// back to its id through hashmap2, so a picked name "X" stored as "3" posts 3.
		if (ctrelation1 != null && !ctrelation1.equals("")) {
			params.put("relationship2", Integer.parseInt(hashmap2.get(ctrelation1)));
		}
		params.put("phone2", ctiphone1);
		// 第二联系人
		params.put("linkman3", ctname2);
		if (ctrelation2 != null && !ctrelation2.equals("")) {
			params.put("relationship3", Integer.parseInt(hashmap2.get(ctrelation2)));
		}
		params.put("phone3", ctiphone2);
		// 第三联系人
		params.put("linkman4", ctname3);
		if (ctrelation3 != null && !ctrelation3.equals("")) {
			params.put("relationship4", Integer.parseInt(hashmap2.get(ctrelation3)));
		}
		params.put("phone4", ctiphone3);

		NormetoClient.INSTANCE.post("/?plugins&communicate=rating&qt=renewcontact", params,
				new ResultHandler() {
					@Override
					public void onCompleted() {
						super.onCompleted();
						dismissLoadingDialog();
					}

					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						try {
							// resultCode 1 means the save succeeded: a toast is shown and the
							// screen closes. Any other code shows resultMsg and keeps the screen
							// open for editing.
							if (response.getInt("resultCode") == 1) {
								Toast.makeText(XQRBasicContactActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(XQRBasicContactActivity.this, "保存失败：" + response.getString("resultMsg"),
										Toast.LENGTH_SHORT).show();
							}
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
	 * 联系人关系选择滚轮
	 */
	public void RelationWheel(final TextView tv, int choicebankid) {
		// Loads RelationList into the shared dialog with choicebankid preselected, and replaces
		// its listener so the pick is written into tv. Only the name is kept, and sendInfo
		// recovers the id from that text through hashmap2.
		mAddressSelect.initData(RelationList, choicebankid);
		mAddressSelect.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {

			@Override
			public void onPicked(HashMap<Integer, IdAndNameBean> result) {
				// Key 0 holds the pick of the dialog's single wheel.
				IdAndNameBean bean = result.get(0);
				tv.setText(bean.name);
			}
		});
		mAddressSelect.show();

	}

}
