/*
 * Loads the user's basic profile from the server when the screen is created, fills the text
 * fields, and stores seven option lists in paired id-to-name and name-to-id maps. Each choice row
 * opens the one shared WheelDialog through RelationWheel, which writes the picked name into its
 * TextView. The hometown row uses the cascaded province and city picker and keeps the chosen ids
 * in provinceid and cityid. The title bar's right menu calls sendInfo, which turns the displayed
 * names back into ids through the reverse maps and posts them. Until getInfo's response arrives,
 * the maps are empty, so the pickers show nothing to choose.
 */
package com.normeto.app.client.borrow;

import android.os.Bundle;
import android.util.Log;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XQBBasicPerInfo extends BasicActivity implements ITitleBar.OnRightMenuListener {

    /**
     * One dialog serves every picker on the screen. Each RelationWheel or Province call installs a
     * new picked listener that replaces the previous one, so only the most recently opened
     * picker's listener receives a result.
     */
    private WheelDialog mAddressSelect;
    /**
     * Hometown ids, set from the profile response or from the province and city picker and sent on
     * every save; both stay 0 when neither has run.
     */
    private int provinceid, cityid;

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    /**
     * The seven choice fields below hold display names, not ids; the Get* handlers and sendInfo
     * convert them back through the matching reverse map.
     */
    @InjectView(R.id.xqr_basic_pname_editext)
    TextView mEpname;
    @InjectView(R.id.xqr_basic_prealname_editext)
    TextView mEprealname;
    @InjectView(R.id.xqr_basic_pcard_editext)
    TextView mEpcard;
    @InjectView(R.id.xqr_basic_pphone_editext)
    TextView mEpphone;
    @InjectView(R.id.xqr_basic_pdate_editext)
    TextView mEpdate;
    @InjectView(R.id.xqr_basic_phometown_editext)
    TextView mEphometown;
    @InjectView(R.id.xqr_basic_pmarrage_editext)
    TextView mEpmarrage;
    @InjectView(R.id.xqr_basic_pson_editext)
    TextView mEpson;
    @InjectView(R.id.xqr_basic_peducation_editext)
    TextView mEpeducation;
    @InjectView(R.id.xqr_basic_pincome_editext)
    TextView mEpincome;
    @InjectView(R.id.xqr_basic_psocial_editext)
    TextView mEpsocial;
    @InjectView(R.id.xqr_basic_pcondition_editext)
    TextView mEpcondition;
    @InjectView(R.id.xqr_basic_pcar_editext)
    TextView mEpcar;

    /**
     * Each option list is stored twice: the first map of a pair goes from id string to name, for
     * showing the server's value and building the wheel list, and the second goes from name back
     * to id, for preselecting and saving. A list of {1, A} and {2, B} gives 1 to A, 2 to B, and A
     * to 1, B to 2.
     */
    HashMap<String, String> Mhashmap = new HashMap<String, String>();
    HashMap<String, String> Mhashmap2 = new HashMap<String, String>();
    HashMap<String, String> SONhashmap = new HashMap<String, String>();
    HashMap<String, String> SONhashmap2 = new HashMap<String, String>();
    HashMap<String, String> Ehashmap = new HashMap<String, String>();
    HashMap<String, String> Ehashmap2 = new HashMap<String, String>();
    HashMap<String, String> Ihashmap = new HashMap<String, String>();
    HashMap<String, String> Ihashmap2 = new HashMap<String, String>();
    HashMap<String, String> Shashmap = new HashMap<String, String>();
    HashMap<String, String> Shashmap2 = new HashMap<String, String>();
    HashMap<String, String> Hhashmap = new HashMap<String, String>();
    HashMap<String, String> Hhashmap2 = new HashMap<String, String>();
    HashMap<String, String> Chashmap = new HashMap<String, String>();
    HashMap<String, String> Chashmap2 = new HashMap<String, String>();

    /**
     * Order matters: the content view must be set before ButterKnife.inject looks up views, and
     * init and initEvents both use the injected fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xqbbasicperinfo);
        mContext = XQBBasicPerInfo.this;
        ButterKnife.inject(this);
        initViews();

        init();
        initEvents();
    }

    protected void initViews() {

    }

    protected void initEvents() {
        // The back action closes the screen without saving; only the right menu saves.
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                finish();
            }
        });
        mTitleBar.setOnRightMenuListener(this);
    }

    /**
     * Creates the shared dialog and then starts the profile request, whose response arrives
     * asynchronously, so fields and maps fill in later.
     */
    protected void init() {
        mAddressSelect = new WheelDialog(this);
        getInfo();
        showLoadingDialog("请稍后...");
    }

    /**
     * Looks up the current text in the reverse map to get the id to preselect; for example, text B
     * gives "2" and wheel id 2. With an empty field or an unknown name, id 1 is passed instead.
     * The other six Get* methods repeat this with their own map pair and field.
     */
    @OnClick(R.id.realite2_basic)
    public void GetMarr() {

        String mString2 = Mhashmap2.get(mEpmarrage.getText().toString());
        if (mString2 != null && !mString2.equals("")) {
            int id2 = Integer.parseInt(mString2);
            RelationWheel(mEpmarrage, id2, Mhashmap);
        } else {
            RelationWheel(mEpmarrage, 1, Mhashmap);
        }
    }

    @OnClick(R.id.realite3_basic)
    public void GetSon() {
        String mString2 = SONhashmap2.get(mEpson.getText().toString());
        if (mString2 != null && !mString2.equals("")) {
            int id2 = Integer.parseInt(mString2);
            RelationWheel(mEpson, id2, SONhashmap);
        } else {
            RelationWheel(mEpson, 1, SONhashmap);
        }
    }

    @OnClick(R.id.realite4_basic)
    public void GetEdu() {
        String mString2 = Ehashmap2.get(mEpeducation.getText().toString());
        if (mString2 != null && !mString2.equals("")) {
            int id2 = Integer.parseInt(mString2);
            RelationWheel(mEpeducation, id2, Ehashmap);
        } else {
            RelationWheel(mEpeducation, 1, Ehashmap);
        }
    }

    @OnClick(R.id.realite5_basic)
    public void GetIncome() {
        String mString2 = Ihashmap2.get(mEpincome.getText().toString());
        if (mString2 != null && !mString2.equals("")) {
            int id2 = Integer.parseInt(mString2);
            RelationWheel(mEpincome, id2, Ihashmap);
        } else {
            RelationWheel(mEpincome, 1, Ihashmap);
        }
    }

    @OnClick(R.id.realite6_basic)
    public void GetSoal() {
        String mString2 = Shashmap2.get(mEpsocial.getText().toString());
        if (mString2 != null && !mString2.equals("")) {
            int id2 = Integer.parseInt(mString2);
            RelationWheel(mEpsocial, id2, Shashmap);
        } else {
            RelationWheel(mEpsocial, 1, Shashmap);
        }
    }

    @OnClick(R.id.realite7_basic)
    public void GetHouse() {
        String mString2 = Hhashmap2.get(mEpcondition.getText().toString());
        if (mString2 != null && !mString2.equals("")) {
            int id2 = Integer.parseInt(mString2);
            RelationWheel(mEpcondition, id2, Hhashmap);
        } else {
            RelationWheel(mEpcondition, 1, Hhashmap);
        }
    }

    @OnClick(R.id.realite8_basic)
    public void GetCar() {
        String mString2 = Chashmap2.get(mEpcar.getText().toString());
        if (mString2 != null && !mString2.equals("")) {
            int id2 = Integer.parseInt(mString2);
            RelationWheel(mEpcar, id2, Chashmap);
        } else {
            RelationWheel(mEpcar, 1, Chashmap);
        }
    }

    /**
     * The result map holds the province under key 0 and the city under key 1. Their ids are kept
     * for saving, and their names are shown joined by one space.
     */
    @OnClick(R.id.realite1_basic)
    public void Province() {
        mAddressSelect.showCitySelections();
        mAddressSelect.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {
            @Override
            public void onPicked(HashMap<Integer, IdAndNameBean> result) {
                IdAndNameBean beanprovince = result.get(0);
                IdAndNameBean city = result.get(1);
                provinceid = beanprovince.id;
                cityid = city.id;
                mEphometown.setText(beanprovince.name + " " + city.name);
            }
        });
    }


    public void getInfo() {
        showLoadingDialog(null);
        // The request runs asynchronously; onCompleted dismisses the loading dialog shown just
        // above.
        NormetoClient.INSTANCE.get("/?plugins&communicate=rating&qt=oneinfo", null, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                Log.i("TTT", "profile response received");
                try {
                    // All parsing sits in one outer try. A missing key read without its own try,
                    // such as username, phone or any of the seven list arrays, throws here and
                    // stops every later field from being filled. The inner tries let an absent
                    // card_id, birthday or selected option skip only that one field.
                    JSONObject object = response.getJSONObject("resultData");

                    mEpname.setText(object.getString("username"));
                    mEprealname.setText(object.getString("realname"));
                    try {
                        mEpcard.setText(object.getString("card_id"));
                    } catch (JSONException e) {

                    }
                    mEpphone.setText(object.getString("phone"));

                    try {
                        // birthday is given in seconds
                        long time = object.getLong("birthday");
                        // Multiplying by 1000 converts to the milliseconds Date expects;
                        // SimpleDateFormat formats in the device's default time zone and locale.
                        Date date = new Date(time * 1000);
                        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
                        mEpdate.setText(dataFormat.format(date));
                    } catch (JSONException e) {
                    }

                    // Fills both maps of the pair in one pass. A repeated name keeps only its last
                    // id in the reverse map, and a repeated id keeps its last name.
                    JSONArray Marray = object.getJSONArray("rating_marry_list");
                    for (int i = 0; i < Marray.length(); i++) {
                        JSONObject mobject = Marray.getJSONObject(i);
                        String id = mobject.getString("id");
                        String name = mobject.getString("name");
                        Mhashmap.put(id, name);
                        Mhashmap2.put(name, id);
                    }
                    try {
                        // Appending an empty string turns the int into the key string; for
                        // example, marry 2 becomes "2" and shows B. An id missing from the list
                        // passes null to setText.
                        mEpmarrage.setText(Mhashmap.get(object.getInt("marry") + ""));
                    } catch (JSONException e) {

                    }
                    // The remaining lists repeat the same fill-then-select steps with their own
                    // keys and map pairs.
                    JSONArray SONarray = object.getJSONArray("rating_children_list");
                    for (int i = 0; i < SONarray.length(); i++) {
                        JSONObject mobject = SONarray.getJSONObject(i);
                        String id = mobject.getString("id");
                        String name = mobject.getString("name");
                        SONhashmap.put(id, name);
                        SONhashmap2.put(name, id);
                    }
                    try {
                        mEpson.setText(SONhashmap.get(object.getInt("children") + ""));
                    } catch (JSONException e) {
                    }
                    JSONArray Earray = object.getJSONArray("rating_education_list");
                    for (int i = 0; i < Earray.length(); i++) {
                        JSONObject mobject = Earray.getJSONObject(i);
                        String id = mobject.getString("id");
                        String name = mobject.getString("name");
                        Ehashmap.put(id, name);
                        Ehashmap2.put(name, id);
                    }
                    try {
                        mEpeducation.setText(Ehashmap.get(object.getInt("edu") + ""));
                    } catch (JSONException e) {
                    }
                    JSONArray Iarray = object.getJSONArray("rating_income_list");
                    for (int i = 0; i < Iarray.length(); i++) {
                        JSONObject mobject = Iarray.getJSONObject(i);
                        String id = mobject.getString("id");
                        String name = mobject.getString("name");
                        Ihashmap.put(id, name);
                        Ihashmap2.put(name, id);
                    }
                    try {
                        mEpincome.setText(Ihashmap.get(object.getInt("income") + ""));
                    } catch (JSONException e) {
                    }
                    JSONArray Sarray = object.getJSONArray("rating_shebao_list");
                    for (int i = 0; i < Sarray.length(); i++) {
                        JSONObject mobject = Sarray.getJSONObject(i);
                        String id = mobject.getString("id");
                        String name = mobject.getString("name");
                        Shashmap.put(id, name);
                        Shashmap2.put(name, id);
                    }
                    try {
                        mEpsocial.setText(Shashmap.get(object.getInt("shebao") + ""));
                    } catch (JSONException e) {
                    }
                    JSONArray Harray = object.getJSONArray("rating_house_list");
                    for (int i = 0; i < Harray.length(); i++) {
                        JSONObject mobject = Harray.getJSONObject(i);
                        String id = mobject.getString("id");
                        String name = mobject.getString("name");
                        Hhashmap.put(id, name);
                        Hhashmap2.put(name, id);
                    }
                    try {
                        mEpcondition.setText(Hhashmap.get(object.getInt("house") + ""));
                    } catch (JSONException e) {
                    }
                    JSONArray Carray = object.getJSONArray("rating_car_list");
                    for (int i = 0; i < Carray.length(); i++) {
                        JSONObject mobject = Carray.getJSONObject(i);
                        String id = mobject.getString("id");
                        String name = mobject.getString("name");
                        Chashmap.put(id, name);
                        Chashmap2.put(name, id);
                    }
                    try {
                        mEpcar.setText(Chashmap.get(object.getInt("is_car") + ""));
                    } catch (JSONException e) {
                    }
                    try {
                        // The hometown ids arrive as strings. A parse failure or missing key is
                        // swallowed by the broad catch below, which keeps whatever id was assigned
                        // before the failure.
                        provinceid = Integer.parseInt(object.getString("jiguan_province"));
                        cityid = Integer.parseInt(object.getString("jiguan_city"));
                        // Names are resolved only when the shared area data is loaded; otherwise
                        // the ids are still kept for saving, but the hometown text is not set.
                        if (CascadedArea.INSTANCE != null && CascadedArea.INSTANCE.mProvinceSelection != null) {
                            String mprovince = "";
                            String mcity = "";
                            int num = -1;
                            // Finds the province's position by id. mCitySelection is read at that
                            // same position, so index num selects that province's city list.
                            for (int i = 0; i < CascadedArea.INSTANCE.mProvinceSelection.size(); i++) {
                                IdAndNameBean b = CascadedArea.INSTANCE.mProvinceSelection.get(i);
                                if (b.id == provinceid){
                                    num = i;
                                    mprovince = b.name;
                                    break;
                                }
                            }
                            // With no matching province, num stays -1 and the city search is
                            // skipped, leaving both names empty.
                            if(num >= 0 && num < CascadedArea.INSTANCE.mCitySelection.size()){
                                List<IdAndNameBean> list = CascadedArea.INSTANCE.mCitySelection.get(num);
                                for (IdAndNameBean b2 : list){
                                    if (b2.id == cityid){
                                        mcity = b2.name;
                                        break;
                                    }
                                }
                            }

                            mEphometown.setText(mprovince + "  " + mcity);
                        }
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

    /**
     * Reads the seven choice texts and sends the id of each non-empty one; empty fields are left
     * out of the request, while both hometown ids are always sent.
     */
    public void sendInfo() {
        showLoadingDialog(null);
        RequestParams params = new RequestParams();
        String marrage = mEpmarrage.getText().toString();
        String son = mEpson.getText().toString();
        String education = mEpeducation.getText().toString();
        String income = mEpincome.getText().toString();
        String social = mEpsocial.getText().toString();
        String condition = mEpcondition.getText().toString();
        String car = mEpcar.getText().toString();

        params.put("jiguan_province", provinceid);
        params.put("jiguan_city", cityid);
        if (marrage != null && !marrage.equals("")) {
            // For example, text B maps to "2" and is sent as marry=2. The text has to be a name
            // that getInfo put into the reverse map, because the lookup result goes straight to
            // parseInt.
            params.put("marry", Integer.parseInt(Mhashmap2.get(marrage)));
        }
        if (son != null && !son.equals("")) {
            params.put("children", Integer.parseInt(SONhashmap2.get(son)));
        }
        if (education != null && !education.equals("")) {
            params.put("edu", Integer.parseInt(Ehashmap2.get(education)));
        }
        if (income != null && !income.equals("")) {
            params.put("income", Integer.parseInt(Ihashmap2.get(income)));
        }
        if (social != null && !social.equals("")) {
            params.put("shebao", Integer.parseInt(Shashmap2.get(social)));
        }
        if (condition != null && !condition.equals("")) {
            params.put("house", Integer.parseInt(Hhashmap2.get(condition)));
        }
        if (car != null && !car.equals("")) {
            params.put("is_car", Integer.parseInt(Chashmap2.get(car)));
        }

        // With resultCode 1, the server's message is shown and the screen closes. Any other code
        // shows the message after a failure prefix and leaves the screen open.
        NormetoClient.INSTANCE.post("/?plugins&communicate=rating&qt=renewBasic", params, new ResultHandler() {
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
                        Toast.makeText(XQBBasicPerInfo.this, response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else
                        Toast.makeText(XQBBasicPerInfo.this, "保存失败：" + response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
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
     * The title bar's right menu acts as the save action.
     */
    @Override
    public void onRightMenuClick() {
        sendInfo();
    }

    /**
     * Loads the map's entries into the shared dialog with choicebankid as the initial choice id.
     * It then replaces the picked listener so that key 0 of the result, the single chosen entry,
     * writes its name into tv, and shows the dialog. Writing the name rather than the id keeps the
     * field matching the reverse-map lookups in the Get* methods and sendInfo.
     */
    public void RelationWheel(final TextView tv, int choicebankid, HashMap<String, String> hashmap) {
        mAddressSelect.initData(mapTolist(hashmap), choicebankid);
        mAddressSelect.setOnWheelPickedListener(new WheelDialog.WheelPickedListener() {

            @Override
            public void onPicked(HashMap<Integer, IdAndNameBean> result) {
                IdAndNameBean bean = result.get(0);
                tv.setText(bean.name);
            }
        });
        mAddressSelect.show();
    }

    /**
     * Turns id-to-name entries into beans, parsing each id key back to an int. HashMap iteration
     * order is unspecified, so the list order need not match the order the server sent.
     */
    public ArrayList<IdAndNameBean> mapTolist(HashMap<String, String> hashmap) {
        ArrayList<IdAndNameBean> RelationList = new ArrayList<IdAndNameBean>();
        Iterator<Map.Entry<String, String>> iter = hashmap.entrySet().iterator();
        while (iter.hasNext()) {

            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            IdAndNameBean bean = new IdAndNameBean();
            bean.id = java.lang.Integer.parseInt(key);
            bean.name = val;
            RelationList.add(bean);
        }

        return RelationList;
    }

}
