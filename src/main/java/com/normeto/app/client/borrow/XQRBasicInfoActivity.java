/*
 * Lists six sections of the borrower's details, each row showing whether that section is done and
 * opening that section's edit screen when tapped. Every time the screen comes to the front,
 * onResume fetches all six statuses from the server and updateState sets each label's text and
 * color. Rows and labels are injected and wired in onCreate, which runs before onResume, so the
 * status fetch finds them in place.
 */
package com.normeto.app.client.borrow;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for all six rows; onClick tells them apart by view id.
 */
public class XQRBasicInfoActivity extends BasicActivity implements View.OnClickListener {

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;
    @InjectView(R.id.basic_binfo_rl)
    RelativeLayout rBinfo;
    @InjectView(R.id.basic_bdata_rl)
    RelativeLayout rBdata;
    @InjectView(R.id.basic_bboss_rl)
    RelativeLayout rBboss;
    @InjectView(R.id.basic_bcontast_rl)
    RelativeLayout rBcontast;
    @InjectView(R.id.basic_bstatus_rl)
    RelativeLayout rBstatus;
    @InjectView(R.id.basic_bhouse_rl)
    RelativeLayout rBhouse;
    @InjectView(R.id.basic_binfo_is_done)
    TextView tBinfo;
    @InjectView(R.id.basic_bdata_is_done)
    TextView tBdata;
    @InjectView(R.id.basic_bboss_is_done)
    TextView tBboss;
    @InjectView(R.id.basic_bcontast_is_done)
    TextView tBcontast;
    @InjectView(R.id.basic_bstatus_is_done)
    TextView tBstatus;
    @InjectView(R.id.basic_bhouse_is_done)
    TextView tBhouse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xqbbasicinfo);
        mContext = this;

        // Must run after setContentView so the rows and labels exist, and before initEvents, which
        // attaches listeners to them.
        ButterKnife.inject(this);

        initViews();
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

        //监听跳转事件
        rBinfo.setOnClickListener(this);
        rBdata.setOnClickListener(this);
        rBboss.setOnClickListener(this);
        rBcontast.setOnClickListener(this);
        rBstatus.setOnClickListener(this);
        rBhouse.setOnClickListener(this);


    }

    /**
     * Nothing loads here; the status request is made in onResume so it repeats each time a section
     * screen closes.
     */
    protected void init() {
    }

    //用于从服务器获取每一项的状态
    public void getStudentBorrowState() {

        // The loading dialog opened here is closed in onCompleted below.
        showLoadingDialog(null);
        NormetoClient.INSTANCE.get("/?plugins&communicate=rating&qt=headlinelist", null, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    JSONObject jresponse = response.getJSONObject("resultData");
                    // A section counts as done only when its value equals "yes" exactly; "no",
                    // "YES" or an empty string all show not done. A missing key throws and leaves
                    // that label and the later ones as they were.
                    updateState(tBinfo, jresponse.getString("basicinfo").equals("yes"));
                    // tBboss takes companyinfo and tBdata takes jobinfo, matching the rows that
                    // open the enterprise and work screens in onClick.
                    updateState(tBboss, jresponse.getString("companyinfo").equals("yes"));
                    updateState(tBdata, jresponse.getString("jobinfo").equals("yes"));
                    updateState(tBcontast, jresponse.getString("contactinfo").equals("yes"));
                    updateState(tBstatus, jresponse.getString("financeinfo").equals("yes"));
                    updateState(tBhouse, jresponse.getString("houseinfo").equals("yes"));
                } catch (JSONException e) {
                    // Parse failures are only logged; the labels keep their previous text.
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
     * Turns one done flag into both the label text and its color: done gives zxy_confirm_info_done
     * with second_text, otherwise zxy_confirm_info_not_done with warning_textcolor.
     */
    public void updateState(TextView textview, boolean isDone) {
        textview.setText(getString(isDone ? R.string.zxy_confirm_info_done : R.string.zxy_confirm_info_not_done));
        textview.setTextColor(getResources().getColor(isDone ? R.color.second_text : R.color.warning_textcolor));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again whenever a section screen finishes and this one returns,
        // so the labels reflect the server's latest state.
        getStudentBorrowState();
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one section screen; a click from any other view does nothing.
        if (v.getId() == R.id.basic_binfo_rl) {
            startActivity(XQBBasicPerInfo.class);

        } else if (v.getId() == R.id.basic_bdata_rl) {
            startActivity(XQRBasicWorkInfoActivity.class);

        } else if (v.getId() == R.id.basic_bboss_rl) {
            startActivity(XQRBasicEnterpriseInfoActivity.class);

        } else if (v.getId() == R.id.basic_bcontast_rl) {
            startActivity(XQRBasicContactActivity.class);
        } else if (v.getId() == R.id.basic_bstatus_rl) {
            startActivity(XQRBasicFinanceActivity.class);

        } else if (v.getId() == R.id.basic_bhouse_rl) {
            startActivity(XQRBasicHouseActivity.class);
        }
    }
}
