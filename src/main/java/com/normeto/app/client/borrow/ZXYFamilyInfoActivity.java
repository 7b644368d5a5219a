/*
 * Shows and edits a borrower's family details: father's and mother's name, phone and work, a home
 * address and a province/city/area pick. onCreate injects the views, loads saved values from the
 * server in init, then wires the title bar in initEvents. The right menu runs commitData, which
 * checks the required fields, posts them and closes the screen on success. The address selector's
 * tag holds the chosen region ids joined by "/=", written by the load and by the picker, and split
 * again on submit.
 */
package com.normeto.app.client.borrow;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.normeto.app.util.DateUtils;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.WheelDialog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ZXYFamilyInfoActivity extends BasicActivity {

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    /**
     * Created once in onCreate and reused by every address click.
     */
    private WheelDialog mAddressSelect;

    @InjectView(R.id.family_info_father_name)
    EditText mFamilyInfoFatherName;

    @InjectView(R.id.family_info_father_phone)
    EditText mFamilyInfoFatherPhone;

    @InjectView(R.id.family_info_father_work)
    EditText mFamilyInfoFatherWork;

    @InjectView(R.id.family_info_mother_name)
    EditText mFamilyInfoMotherName;

    @InjectView(R.id.family_info_mother_phone)
    EditText mFamilyInfoMotherPhone;

    @InjectView(R.id.family_info_mother_work)
    EditText mFamilyInfoMotherWork;

    @InjectView(R.id.family_info_address)
    EditText mFamilyInfoAddress;

    @InjectView(R.id.family_info_address_selector)
    TextView mFamilyInfoAddressSelector;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_zxy_family_info);

        // Must follow setContentView, because injection looks the views up in the layout that was
        // just set.
        ButterKnife.inject(this);

        // Built after injection and before any click can reach onAddressClick, which calls it.
        mAddressSelect = new WheelDialog(this);

        initViews();
        // Starts the load before the listeners are attached, so the fields fill in asynchronously
        // after the screen appears.
        init();
        initEvents();
    }

    protected void initViews() {

    }

    protected void initEvents() {
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                onBackPressed();
            }
        });

        mTitleBar.setOnRightMenuListener(new ITitleBar.OnRightMenuListener() {
            @Override
            public void onRightMenuClick() {
                commitData();
            }
        });
    }

    /**
     * Fetches the family record and copies it into the fields; the loading dialog opened here is
     * closed in onCompleted.
     */
    protected void init() {
        showLoadingDialog(null);
        RequestParams params = new RequestParams();
        params.put("infoType", "family");

        NormetoClient.INSTANCE.post("/?plugins&communicate=borrowStuInfo", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    // Every getString throws JSONException when its key is absent, so one missing
                    // key stops filling at that point; fields set before it keep their values and
                    // later ones stay as laid out.
                    JSONObject obj = response.getJSONObject("resultData");
                    updateText(mFamilyInfoFatherName, obj.getString("father_name"));
                    updateText(mFamilyInfoFatherPhone, obj.getString("father_phone"));
                    updateText(mFamilyInfoFatherWork, obj.getString("father_work"));
                    updateText(mFamilyInfoMotherName, obj.getString("mother_name"));
                    updateText(mFamilyInfoMotherPhone, obj.getString("mother_phone"));
                    updateText(mFamilyInfoMotherWork, obj.getString("mother_work"));
                    updateText(mFamilyInfoAddress, obj.getString("hukou_address"));
                    // The names are joined with no separator, for example "A"+"B"+"C" shows "ABC";
                    // the ids go into the tag instead.
                    mFamilyInfoAddressSelector.setText(obj.getString("hukou_province_name") + obj.getString("hukou_city_name") + obj.getString
                            ("hukou_area_name"));
                    // The format matches what commitData splits, for example ids 11, 22 and 33
                    // give "11/=22/=33".
                    String tag = obj.getString("hukou_province") + "/=" + obj.getString("hukou_city") + "/=" + obj.getString("hukou_area");
                    mFamilyInfoAddressSelector.setTag(tag);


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

    private void updateText(TextView view, String text) {
        view.setText(text);
    }

    /**
     * Sets the same text and tag format as the load and the picker, from names passed in.
     */
    private void updateAddress(String province, String city, String area) {
        mFamilyInfoAddressSelector.setText(province + city + area);
        mFamilyInfoAddressSelector.setTag(province + "/=" + city + "/=" + area);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast, so only one
     * message shows at a time. Father's and mother's work are never checked and may be sent empty.
     */
    private void commitData() {
        RequestParams params = new RequestParams();

        // The emptiness check uses the trimmed text, so whitespace-only input counts as empty, but
        // the values are later sent as typed.
        String text = mFamilyInfoFatherName.getText().toString().trim();
        if("".equals(text)) {
            Toast.makeText(this,"父亲姓名不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        text = mFamilyInfoFatherPhone.getText().toString().trim();
        if("".equals(text)) {
            Toast.makeText(this,"父亲联系电话不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        // The phone must also pass DateUtils.isPhoneFormat after the empty check.
        if(! DateUtils.isPhoneFormat(text)) {
            Toast.makeText(this,"父亲联系电话格式错误",Toast.LENGTH_SHORT).show();
            return;
        }

        text = mFamilyInfoMotherName.getText().toString().trim();
        if("".equals(text)) {
            Toast.makeText(this,"母亲姓名不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        text = mFamilyInfoMotherPhone.getText().toString().trim();
        if("".equals(text)) {
            Toast.makeText(this,"母亲联系电话不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        if(! DateUtils.isPhoneFormat(text)) {
            Toast.makeText(this,"母亲联系电话格式错误",Toast.LENGTH_SHORT).show();
            return;
        }


        text = mFamilyInfoAddress.getText().toString().trim();
        if("".equals(text)) {
            Toast.makeText(this,"家庭居住地址详情不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        params.put("father_name", mFamilyInfoFatherName.getText().toString());
        params.put("father_phone", mFamilyInfoFatherPhone.getText().toString());
        params.put("father_work", mFamilyInfoFatherWork.getText().toString());
        params.put("mother_name", mFamilyInfoMotherName.getText().toString());
        params.put("mother_phone", mFamilyInfoMotherPhone.getText().toString());
        params.put("mother_work", mFamilyInfoMotherWork.getText().toString());
        params.put("hukou_address", mFamilyInfoAddress.getText().toString());

        // The selector's tag holds the province, city and area ids joined by "/="
        String tagCity = (String) mFamilyInfoAddressSelector.getTag();
        // The tag is null until a load or a pick has set it, and then the submit stops with the
        // address toast.
        if (tagCity != null) {
            // An empty tag splits to one empty element, which fails the first-element check below.
            // Tags with fewer parts send only the ids present, for example "11/=22" sends province
            // and city but no area.
            String[] mArea = tagCity.split("/=");
            if (mArea.length >= 1 && mArea[0].length() > 0) {
                params.put("hukou_province", mArea[0]);
                if (mArea.length >= 2) {
                    params.put("hukou_city", mArea[1]);
                }
                if (mArea.length >= 3) {
                    params.put("hukou_area", mArea[2]);
                }
            } else {
                Toast.makeText(ZXYFamilyInfoActivity.this, "家庭现住址不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(ZXYFamilyInfoActivity.this, "家庭现住址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }


        // The dialog is dismissed in onCompleted, whatever the outcome.
        showLoadingDialog(null);
        NormetoClient.INSTANCE.post("/?plugins&communicate=updateStageInfo&addType=family", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    // A response without resultMsg is ignored silently, and the screen still
                    // closes.
                    Toast.makeText(getApplicationContext(), response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {

                }

                // Closes the screen only after a fulfilled response; a reject or session timeout
                // leaves the entered data on screen.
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


    @OnClick(R.id.family_info_address_selector)
    public void onAddressClick(View view) {
        // The listener is replaced on each click, so only the latest one receives the pick.
        mAddressSelect.showAreaSelections();
        mAddressSelect.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {

            @Override
            public void onPicked(HashMap<Integer, IdAndNameBean> result) {
                // A null result leaves the current text and tag unchanged.
                if (result != null) {
                    StringBuffer address = new StringBuffer();
                    StringBuffer value = new StringBuffer();

                    Collection<IdAndNameBean> collection = result.values();
                    Iterator<IdAndNameBean> iterator = collection.iterator();
                    // Names are concatenated and ids joined with "/=" only between entries, in the
                    // map's iteration order; for example beans with ids 1, 2 and 3 give "1/=2/=3".
                    while (iterator.hasNext()) {
                        IdAndNameBean bean = iterator.next();
                        address.append(bean.getName());
                        value.append(bean.getId());
                        if (iterator.hasNext()) {
                            value.append("/=");
                        }

                    }

                    mFamilyInfoAddressSelector.setText(address.toString());
                    mFamilyInfoAddressSelector.setTag(value.toString());
                }
            }
        });
    }

}
