/*
 * Shows and edits a borrower's work record: employer name, position, phone, four coded choices and
 * a province/city address. On creation it fetches the saved record and fills the fields. For each
 * coded choice it builds an id-to-name map and a reverse name-to-id map from the option lists in
 * the response. Row clicks open a shared WheelDialog fed from an id-to-name map, and a pick writes
 * the chosen name into the matching TextView. The title bar's right menu calls sendInfo, which
 * turns the displayed names back into ids through the reverse maps and posts the record.
 */
package com.normeto.app.client.borrow;

import android.os.Bundle;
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
 * Implements OnRightMenuListener so that the title bar's right-hand menu triggers saving.
 */
public class XQRBasicWorkInfoActivity extends BasicActivity implements ITitleBar.OnRightMenuListener {

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;
    @InjectView(R.id.xqy_work_name_editext)
    EditText mEname;
    @InjectView(R.id.xqy_work_position_edtext)
    EditText mEposition;
    @InjectView(R.id.xqy_work_status_edtext)
    TextView mEstatus;
    @InjectView(R.id.xqr_basic_quality_editext)
    TextView mEquality;
    @InjectView(R.id.xqr_basic_year_editext)
    TextView mEyear;
    @InjectView(R.id.xqr_basic_adress_editext)
    TextView mEadress;
    @InjectView(R.id.xqr_basic_income_editext)
    TextView mEincome;
    @InjectView(R.id.xqy_work_phone_editext)
    TextView mE_phone;

    /**
     * One dialog serves the address picker and all four option pickers. Each opening replaces the
     * picked listener, so a pick goes to whichever method opened the dialog last.
     */
    private WheelDialog mAddressSelect;
    HashMap<String, String> Shashmap = new HashMap<>();  //id-名称 工作状态
    HashMap<String, String> Shashmap2 = new HashMap<>();  //名称-id 工作状态
    HashMap<String, String> Zhashmap = new HashMap<>();//id-名称 工作性质
    HashMap<String, String> Zhashmap2 = new HashMap<>();//名称-id 工作性质
    HashMap<String, String> Yhashmap = new HashMap<>();//id-名称 工作年限
    HashMap<String, String> Yhashmap2 = new HashMap<>();//名称-id 工作年限
    HashMap<String, String> Ihashmap = new HashMap<>();//id-名称 收入
    HashMap<String, String> Ihashmap2 = new HashMap<>();//名称-id 收入

    /**
     * These ids are filled either from the loaded record or by the address picker, and both are
     * sent on save. They stay 0 if neither source set them.
     */
    private int provinceid;
    private int cityid;
    private int areaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because injection looks its views up
        // in the content view.
        setContentView(R.layout.activity_xqybasicworkinfo);

        mContext = this;
        ButterKnife.inject(this);
        initViews();
        init();
        initEvents();
    }

    protected void initViews() {  }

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
         // The dialog is created before the request goes out, so it exists by the time any row can
         // be clicked. Until the response arrives, the maps are empty, and a picker opened then
         // has no options.
         mAddressSelect = new WheelDialog(this);

        getInfo();
        showLoadingDialog("请稍后...");
    }

    @OnClick(R.id.work_relative1)
    public void GetStatus(){
        // The text currently shown is turned back into an id to preselect the wheel. For example,
        // a shown name stored as "3" opens the wheel with 3. Empty text, or a name not in
        // Shashmap2, passes 1 instead.
        String ststustemp = Shashmap2.get(mEstatus.getText().toString());

        if (ststustemp == null || ststustemp.equals("")) {
            RelationWheel(mEstatus, 1,Shashmap);

        }else{
            RelationWheel(mEstatus,Integer.parseInt(ststustemp), Shashmap);
        }
    }

    @OnClick(R.id.work_relative2)
    public void GetXingZi(){
        // Same lookup as GetStatus, using the Zhashmap pair for mEquality.
        String qualitytemp = Zhashmap2.get(mEquality.getText().toString());
        if (qualitytemp == null || qualitytemp.equals("")) {
            RelationWheel(mEquality,1, Zhashmap);
        }else{
            RelationWheel(mEquality,Integer.parseInt(qualitytemp), Zhashmap);
        }
    }

    @OnClick(R.id.work_relative3)
    public void GetYear(){
        // Same lookup as GetStatus, using the Yhashmap pair for mEyear.
        String yeartemp = Yhashmap2.get(mEyear.getText().toString());
        if (yeartemp == null || yeartemp.equals("")) {
            RelationWheel(mEyear,1, Yhashmap);
        }else{
            RelationWheel(mEyear,Integer.parseInt(yeartemp), Yhashmap);
        }
    }

    @OnClick(R.id.work_relative5)
    public void GetIncome() {
        // Same lookup as GetStatus, using the Ihashmap pair for mEincome.
        String incometemp = Ihashmap2.get(mEincome.getText().toString());
        if (incometemp == null || incometemp.equals("")) {
            RelationWheel(mEincome,1, Ihashmap);
        }else{
            RelationWheel(mEincome,Integer.parseInt(incometemp), Ihashmap);
        }


    }

    @OnClick(R.id.work_relative4)
    public  void Province (){
        // Shows the cascaded address wheels and then installs the listener. This replaces any
        // listener left on the shared dialog by an option picker.
        mAddressSelect.showCitySelections();
        mAddressSelect.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {
            @Override
            public void onPicked(HashMap<Integer, IdAndNameBean> result) {
                // The result is keyed by wheel level: 0 is the province, 1 the city and 2 the
                // area. Only the province and city ids are kept for saving, and they are shown
                // separated by one space.
                IdAndNameBean beanprovince = result.get(0);
                IdAndNameBean city = result.get(1);

                IdAndNameBean bean = result.get(2);

                provinceid = beanprovince.id;
                cityid = city.id;

                mEadress.setText(beanprovince.name +" "+ city.name);
            }
        });
    }

    public void getInfo() {
        showLoadingDialog(null);
        // The response's resultData holds the text fields, the id of each current choice and four
        // option lists. Any missing key throws a JSONException, and the outer catch then stops
        // filling at that point, so the fields after it keep their previous text.
        NormetoClient.INSTANCE.get("/?plugins&communicate=rating&qt=jobinfo", null, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    JSONObject object = response.getJSONObject("resultData");
                    mEname.setText(object.getString("name"));
                    mEposition.setText(object.getString("office"));
                    mE_phone.setText(object.getString("tel"));

                    JSONArray marray = object.getJSONArray("rating_job_style_list");
                    // Each option fills both maps, so later code can go from id to name for
                    // display and from name to id for saving. A repeated name keeps only the last
                    // id in the reverse map.
                    for (int i = 0; i < marray.length(); i++) {
                        JSONObject RelationObject = marray.getJSONObject(i);
                        String id = RelationObject.getString("id");
                        String name = RelationObject.getString("name");
                        Shashmap.put(id, name);
                        Shashmap2.put(name, id);
                    }
                    // The saved id is turned into a display name through the id-to-name map. An id
                    // that is not in the option list gives null.
                    mEstatus.setText(Shashmap.get(object.getString("work_style") + ""));

                    JSONArray sarray = object.getJSONArray("rating_company_type_list");
                    for (int i = 0; i < sarray.length(); i++) {
                        JSONObject RelationObject = sarray.getJSONObject(i);
                        String id = RelationObject.getString("id");
                        String name = RelationObject.getString("name");
                        Zhashmap.put(id, name);
                        Zhashmap2.put(name, id);
                    }

                    mEquality.setText(Zhashmap.get(object.getString("company_type") + ""));

                    JSONArray Earray = object.getJSONArray("rating_workyear_list");
                    for (int i = 0; i < Earray.length(); i++) {
                        JSONObject RelationObject = Earray.getJSONObject(i);
                        String id = RelationObject.getString("id");
                        String name = RelationObject.getString("name");
                        Yhashmap.put(id, name);
                        Yhashmap2.put(name, id);
                    }

                    mEyear.setText(Yhashmap.get(object.getString("work_year") + ""));

                    JSONArray Iarray = object.getJSONArray("rating_income_list");
                    for (int i = 0; i < Iarray.length(); i++) {
                        JSONObject RelationObject = Iarray.getJSONObject(i);
                        String id = RelationObject.getString("id");
                        String name = RelationObject.getString("name");
                        Ihashmap.put(id, name);
                        Ihashmap2.put(name, id);
                    }

                    mEincome.setText(Ihashmap.get(object.getString("income") + ""));

                    // The address block has its own catch. A non-numeric id, or a missing city
                    // list, therefore only leaves the address text unset while the rest of the
                    // form stays filled.
                    try {
                        provinceid = Integer.parseInt(object.getString("work_province"));
                        cityid = Integer.parseInt(object.getString("work_city"));
                        // provinceid and cityid are assigned before this check. When the area data
                        // is not loaded, they are still sent on save even though no address is
                        // displayed.
                        if(CascadedArea.INSTANCE==null||CascadedArea.INSTANCE.mProvinceSelection==null){
                            return;
                        }
                        String province = "";
                        int index = -1;
                        // mCitySelection runs parallel to mProvinceSelection: the position of the
                        // matching province picks the city list to search. For example, a province
                        // found at position 4 makes the code search mCitySelection.get(4) for
                        // cityid.
                        for(int i = 0;i < CascadedArea.INSTANCE.mProvinceSelection.size();i++){

                            IdAndNameBean bean = CascadedArea.INSTANCE.mProvinceSelection.get(i);
                            if(bean.id == provinceid){
                                province = bean.name;
                                index = i;
                                break;
                            }
                        }
                        String city = "";
                        // If no province matched, index stays -1, both names stay empty and the
                        // field shows only the two spaces.
                        if(index>=0 && index<CascadedArea.INSTANCE.mCitySelection.size()){
                            List<IdAndNameBean> list = CascadedArea.INSTANCE.mCitySelection.get(index);
                            for(IdAndNameBean cityBean : list){
                                if(cityBean.id == cityid){
                                    city = cityBean.name;
                                    break;
                                }
                            }
                        }
                        mEadress.setText(province + "  " + city);
                    } catch (Exception e) {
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

    public void sendInfo() {
        RequestParams params = new RequestParams();

        String name = mEname.getText().toString();
        String position = mEposition.getText().toString();
        String phone = mE_phone.getText().toString();

        // Only the first failed check shows a message: a blank name (after trimming) is reported
        // before a bad phone format. Neither case sends anything or shows the loading dialog.
        if (name == null || "".equals(name.trim())) {
            Toast.makeText(this, "单位名称不能为空", Toast.LENGTH_SHORT).show();
        } else if (!DateUtils.isPhoneFormat(phone)) {
                Toast.makeText(this, "工作电话格式错误", Toast.LENGTH_SHORT).show();
        } else {
            showLoadingDialog(null);

            String status = mEstatus.getText().toString();
            String quality = mEquality.getText().toString();
            String year = mEyear.getText().toString();
            String income = mEincome.getText().toString();

            params.put("name", name);
            params.put("office", position);
            params.put("tel", phone);
            // Both ids are always posted, as 0 when they were never loaded or picked.
            params.put("work_province", provinceid);
            params.put("work_city", cityid);

            // A picker field is posted only when it shows text. Its name is converted back to a
            // number through the reverse map, so a name stored as "2" posts 2.
            if (status != null && !status.equals("")) {
                params.put("work_style", Integer.parseInt(Shashmap2.get(status)));
            }

            if (quality != null && !quality.equals("")) {
                params.put("company_type", Integer.parseInt(Zhashmap2.get(quality)));
            }

            if (year != null && !year.equals("")) {
                params.put("work_year", Integer.parseInt(Yhashmap2.get(year)));
            }

            if (income != null && !income.equals("")) {
                params.put("income", Integer.parseInt(Ihashmap2.get(income)));
            }

            // The loading dialog is dismissed in onCompleted. resultCode 1 shows a toast and
            // closes the screen. Any other code keeps the screen open and shows the server's
            // resultMsg.
            NormetoClient.INSTANCE.post("/?plugins&communicate=rating&qt=renewJob", params, new ResultHandler() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    dismissLoadingDialog();
                }

                @Override
                public void onFulfill(JSONObject response) {
                    super.onFulfill(response);
                    try {
                        if (response.getInt("resultCode") == 1) {
                            Toast.makeText(XQRBasicWorkInfoActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(XQRBasicWorkInfoActivity.this, "保存失败：" + response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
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
    }

    @Override
    public void onRightMenuClick() {
        // Saving is triggered only from the title bar's right menu.
        sendInfo();
    }

    public void RelationWheel(final TextView tv, int choicebankid, HashMap<String, String> hashmap ) {
        // choicebankid is handed to initData together with the options, so the wheel opens at the
        // current choice. Callers pass 1 when there is no current choice.
        mAddressSelect.initData(mapTolist(hashmap), choicebankid);
        mAddressSelect.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {
            @Override
            public void onPicked(HashMap<Integer, IdAndNameBean> result) {
                // Only the entry under key 0 is read, and its name is written into the TextView
                // that the caller passed in.
                IdAndNameBean bean = result.get(0);
                tv.setText(bean.name);

            }
        });

        mAddressSelect.show();
    }

    /**
     * Each entry becomes a bean whose id is the key parsed as an int. The order follows HashMap
     * iteration, not the order of the server's list. A non-numeric key throws
     * NumberFormatException.
     */
    public ArrayList<IdAndNameBean> mapTolist(HashMap<String,String> hashmap1) {
        ArrayList<IdAndNameBean> RelationList = new ArrayList<IdAndNameBean>();
        Iterator<Map.Entry<String, String>> iter = hashmap1.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val =  entry.getValue();

            IdAndNameBean bean = new IdAndNameBean();
            bean.id=Integer.parseInt(key);
            bean.name=val;
            RelationList.add(bean);
        }
        return RelationList;
    }



    }
