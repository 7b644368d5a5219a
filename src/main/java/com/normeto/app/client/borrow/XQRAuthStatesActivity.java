/*
 * Shows the user's credit level, score, total and available credit, and the state of each
 * verification item as eighteen rows in three groups. onCreate injects the views and fills the
 * labels from the account cached on NormetoClient. It then gathers the rows into mItems, wires the
 * click listeners, and requests the item list from the server. Each server item is matched to a
 * row by the row's label text, which sets the row's state and attaches the item as the row's tag.
 * Row clicks open the matching screen, and an upload that returns under CODE_UPLOAD marks its row
 * as checking; onResume refreshes the account-based labels.
 */
package com.normeto.app.client.borrow;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.ProofDataGroup;
import com.normeto.app.client.model.ProofDataGroup.ProofData;
import com.normeto.app.client.user.account.AuthNameActivity;
import com.normeto.app.client.user.account.AuthPhoneActivity;
import com.normeto.app.client.user.account.AuthVIPActivity;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信审认证界面
 * 显示信用等级、额度以及各项认证资料的状态.
 */
public class XQRAuthStatesActivity extends BasicActivity implements
View.OnClickListener {

    /**
     * Log tag for the row-matching and tag traces.
     */
    private static final String TAG = "XQRAuthStates";

    /**
     * Last non-empty group list handed to updateData; the groups themselves are applied to the
     * rows as they arrive.
     */
    private List<ProofDataGroup> mGroups;

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.xy_level)
    TextView mProofXYLevel;
    @InjectView(R.id.level_desc)
    TextView mProofXYLevelDesc;

    @InjectView(R.id.limit_count)
    TextView mProofLimitCount;
    @InjectView(R.id.could_count)
    TextView mProofCouldCount;

    /**** 0 组 ****/
    @InjectView(R.id.state_0_0)
    RelativeLayout mState00;
    @InjectView(R.id.state_0_1)
    RelativeLayout mState01;
    @InjectView(R.id.state_0_2)
    RelativeLayout mState02;
    @InjectView(R.id.state_0_3)
    RelativeLayout mState03;
    /**** 1 组 ****/
    @InjectView(R.id.state_1_0)
    RelativeLayout mState10;
    @InjectView(R.id.state_1_1)
    RelativeLayout mState11;
    @InjectView(R.id.state_1_2)
    RelativeLayout mState12;
    @InjectView(R.id.state_1_3)
    RelativeLayout mState13;
    /**** 2 组 ****/
    @InjectView(R.id.state_2_0)
    RelativeLayout mState20;
    @InjectView(R.id.state_2_1)
    RelativeLayout mState21;
    @InjectView(R.id.state_2_2)
    RelativeLayout mState22;
    @InjectView(R.id.state_2_3)
    RelativeLayout mState23;
    @InjectView(R.id.state_2_4)
    RelativeLayout mState24;
    @InjectView(R.id.state_2_5)
    RelativeLayout mState25;
    @InjectView(R.id.state_2_6)
    RelativeLayout mState26;
    @InjectView(R.id.state_2_7)
    RelativeLayout mState27;
    @InjectView(R.id.state_2_8)
    RelativeLayout mState28;
    @InjectView(R.id.state_2_9)
    RelativeLayout mState29;


    /** 资料提交 */
    private static final int CODE_UPLOAD = 7;

    /**
     * All eighteen rows in group order, 0_0 to 2_9. updateData scans this list for each server
     * item, and initEvents uses it to attach the click listener.
     */
    private List<RelativeLayout> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because injection looks the ids up in
        // this content view.
        setContentView(R.layout.activity_xqr_auth_states);
        mContext = this;
        ButterKnife.inject(this);

        // The order matters: initViews needs the injected fields, and initEvents loops over
        // mItems, which init creates. Swapping init and initEvents would leave that loop with a
        // null list.
        initViews();
        init();
        initEvents();

        // Starts the network request only after the rows are in mItems, since its response is
        // matched against that list.
        loadData();
    }

    protected void init() {
        mItems = new ArrayList<>();
        mItems.add(mState00);
        mItems.add(mState01);
        mItems.add(mState02);
        mItems.add(mState03);

        mItems.add(mState10);
        mItems.add(mState11);
        mItems.add(mState12);
        mItems.add(mState13);

        mItems.add(mState20);
        mItems.add(mState21);
        mItems.add(mState22);
        mItems.add(mState23);
        mItems.add(mState24);
        mItems.add(mState25);
        mItems.add(mState26);
        mItems.add(mState27);
        mItems.add(mState28);
        mItems.add(mState29);
    }

    protected void initViews() {
        // Underlines the level description label so it reads as a link; onClick opens the level
        // explanation for it.
        mProofXYLevelDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        updateLabels();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so flags changed by the auth screens opened from
        // onClick show up here. On first launch it runs twice, once from initViews and once here.
        updateLabels();
    }

    /**
     * Reads everything from NormetoClient.INSTANCE.account and makes no request. Only the first
     * three rows are driven by local flags.
     */
    private void updateLabels() {
        updateXYLevel(NormetoClient.INSTANCE.account.creditRank,
                "" + NormetoClient.INSTANCE.account.score);
        updateCreditTotalLabel(NormetoClient.INSTANCE.account.creditTotal);
        updateCouldCount(NormetoClient.INSTANCE.account.creditAvailable);

        // 个人信息
        if (NormetoClient.INSTANCE.account.approvePhone) {
            changeState(mState00, STATE.PASSED);
        }
        if (NormetoClient.INSTANCE.account.approveVip) {
            changeState(mState01, STATE.PASSED);
        }
        if (NormetoClient.INSTANCE.account.approveInfo) {
            changeState(mState02, STATE.PASSED);
        }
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
                Intent intent = new Intent(XQRAuthStatesActivity.this, XQRBatchUploadActivity.class);
                startActivity(intent);
            }
        });

        // Every row and the level label share this activity as their click listener, and onClick
        // tells them apart by view id.
        mProofXYLevelDesc.setOnClickListener(this);
        for (RelativeLayout item : mItems) {
            item.setOnClickListener(this);
        }
    }

    public void loadData() {
        // The dialog is dismissed in onCompleted, not in onFulfill, so it closes even when parsing
        // fails.
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.add("datatype", "borrowdata");
        // Asks for the attestation page list with datatype set to borrowdata. The response's
        // resultData array is expected to hold the proof groups.
        NormetoClient.INSTANCE.get("/?plugins&communicate=attestations&qt=pglist", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                loadingDialog.dismiss();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    JSONArray result = response.getJSONArray("resultData");
                    List<ProofDataGroup> groups = ProofDataGroup.fromJsonArray(result);
                    // An empty group list is treated like a parse failure, shows the same toast,
                    // and leaves every row unchanged.
                    if (!groups.isEmpty()) {
                        updateData(groups);
                    }
                    else {
                        Toast.makeText(XQRAuthStatesActivity.this, "加载数据失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(XQRAuthStatesActivity.this, "加载数据失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onReject(String reason, Throwable e) {
                // Only delegates to ResultHandler; the failure shows no message on this screen.
                super.onReject(reason, e);
            }
        });
    }

    /**
     * Walks every item of every group against every row and compares item.name with the text of
     * the row's first child, which must be a TextView. Rows that match no item keep their current
     * state and a null tag. If two rows share a label, both take the item.
     */
    private void updateData(List<ProofDataGroup> groups) {
        mGroups = groups;
        try {
            for (ProofDataGroup group : groups) {
                for (ProofData data : group.items) {
                    for (RelativeLayout layout : mItems) {
                        TextView name = (TextView) layout.getChildAt(0);
                        if (data.name.equals(name.getText().toString())) {
                            try {
                                // The status string is read as an index into STATE: "0" gives
                                // CHECKING, "1" PASSED, "2" NOT_PASSED, "3" UNCOMPLETED. A value
                                // such as "7" or "abc" throws, and the catch below falls back to
                                // UNCOMPLETED.
                                int state = Integer.parseInt(data.status);
                                changeState(layout, STATE.values()[state]);
                            }
                            catch (Exception e) {
                                changeState(layout, STATE.UNCOMPLETED);
                            }
                            // Stores the item on the row so onClick can pass it to the upload
                            // screen.
                            layout.setTag(data);
                            Log.d(TAG, "data name = " + data.name + ", " +
                                    "name = " + name.getText().toString());
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示信用等级和积分*/
    private void updateXYLevel(String level, String score) {
        mProofXYLevel.setText(getString(R.string.zxy_proof_xy_level_content, level, score));
    }

    /**
     * 个人名下借款总额度, 信用额度 */
    private void updateCreditTotalLabel(String count) {
        mProofLimitCount.setText(getString(R.string.zxy_proof_limit_count, count));
    }

    private void updateCouldCount(String count) {
        mProofCouldCount.setText(getString(R.string.zxy_proof_could_count, count));
    }

    /**
     * The declaration order must stay fixed, because updateData maps the numeric server status to
     * these constants by ordinal.
     */
    enum STATE {
        CHECKING, PASSED, NOT_PASSED, UNCOMPLETED
    }

    /**
     * 改变item的状态*/
    private void changeState(RelativeLayout itemView, STATE state) {
        if (itemView != null) {
            TextView view = (TextView) itemView.getChildAt(1);
            switch (state) {
                case PASSED:
                    view.setTextAppearance(this,
                            R.style.proof_upload_item_right_done_style);
                    view.setText(R.string.zxy_proof_state_done);
                    break;
                case CHECKING:
                    view.setTextAppearance(this,
                            R.style.proof_upload_item_right_checking_style);
                    view.setText(R.string.zxy_proof_state_checking);
                    break;
                case UNCOMPLETED:
                    view.setTextAppearance(this,
                            R.style.proof_upload_item_right_null_style);
                    view.setText(R.string.zxy_proof_state_null);
                    break;
                case NOT_PASSED:
                    view.setTextAppearance(this,
                            R.style.proof_upload_item_right_null_style);
                    view.setText(R.string.zxy_proof_state_not_passed);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent(this, ZXYAuthImgUploadActivity.class);
        switch (id) {
            case R.id.level_desc: // 信用等级说明页面
                startActivity(LevelDescActivity.class);
                break;
            // The first three rows open their auth screen only while the matching account flag is
            // false, so a passed item does nothing when clicked.
            case R.id.state_0_0:
                if (!NormetoClient.INSTANCE.account.approvePhone) {
                    startActivity(AuthPhoneActivity.class);
                }
                break;
            case R.id.state_0_1:
                if (!NormetoClient.INSTANCE.account.approveVip) {
                    startActivity(AuthVIPActivity.class);
                }
                break;
            case R.id.state_0_2:
                if (!NormetoClient.INSTANCE.account.approveInfo) {
                    startActivity(AuthNameActivity.class);
                }
                break;
            case R.id.state_0_3:
                startActivity(XQRBasicInfoActivity.class);
                break;
            case R.id.state_1_0:
            case R.id.state_1_1:
            case R.id.state_1_2:
            case R.id.state_1_3:
            case R.id.state_2_0:
            case R.id.state_2_1:
            case R.id.state_2_2:
            case R.id.state_2_3:
            case R.id.state_2_4:
            case R.id.state_2_5:
            case R.id.state_2_6:
            case R.id.state_2_7:
            case R.id.state_2_8:
            case R.id.state_2_9:
                // The tag is null when no server item matched this row, and the upload screen is
                // opened anyway.
                ProofData data = (ProofData) v.getTag();
                Log.d(TAG, " data null ? "  + (data == null));
                // The row id goes along so the upload screen can send it back in the result, where
                // onActivityResult uses it to find the row again.
                intent.putExtra("field", id);
                intent.putExtra("data", data);
                startActivityForResult(intent, CODE_UPLOAD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODE_UPLOAD && resultCode == RESULT_OK) {
            if (data != null) {
                // 0 is the fallback when the result has no field extra, and it skips the update. A
                // returned id marks that row CHECKING locally without reloading from the server.
                int id = data.getIntExtra("field", 0);
                if (id != 0) {
                    changeState((RelativeLayout) findViewById(id), STATE.CHECKING);
                }
            }
        }
    }



}
