/*
 * Shows a user's credit level, total and available credit, and the review state of each required
 * proof item, and opens the matching verification or upload screen when an item is tapped.
 * onCreate injects the views, initViews fills the header from NormetoClient.INSTANCE.account, init
 * collects the 15 item rows into mItems, and initEvents wires the clicks. Every onResume calls
 * loadData, whose response goes to updateData; it matches each returned item to a row by the row's
 * label text, sets that row's state label and stores the item in the row's tag. Tapping a document
 * row hands that tag and the row id to ZXYAuthImgUploadActivity, and a successful result marks the
 * row as CHECKING.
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
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnClickListener lets a single onClick handle the level description link and all 15
 * item rows, telling them apart by view id.
 */
public class ZXYAuthStatesActivity extends BasicActivity implements View.OnClickListener{
        private static final String TAG = "ProofUploadStates";

        /**
         * The key is a row's label text and the value is a second name that updateData also
         * accepts from the server for that row, so a row matches an item whose name equals either
         * its own label or the mapped value.
         */
        static HashMap<String,String> NAME_MAP = new HashMap<>();
        /**
         * Request code for the upload screen; onActivityResult reacts only to results carrying
         * this code.
         */
        private static final int CODE_UPLOAD = 7;
        static {
            NAME_MAP.put("销售与客户手拿合同合影","销售代表与客户手拿合...");
            NAME_MAP.put("客户已签字的送货单","客户已签字的送货单(");
            NAME_MAP.put("销售与客户手拿产品合影","销售代表与客户手拿产...");
            NAME_MAP.put("其它证明材料(资质、用途等)","其它证明材料(资质、");

        }
            /**
             * updateData picks a constant by ordinal from the server's numeric status: "0" gives
             * CHECKING, "1" PASSED, "2" NOT_PASSED, "3" UNCOMPLETED. Reordering these constants
             * changes how every server status is shown.
             */
            private enum STATE {
                CHECKING, PASSED,NOT_PASSED,UNCOMPLETED
            }

            /**
             * Groups from the last non-empty server response; null until updateData has run once.
             */
            private List<ProofDataGroup> mGroups;

            /**
             * The rows that updateData can match against server items, filled by init; a row
             * missing from this list never has its state updated from the server.
             */
            private List<RelativeLayout> mItems;

            @InjectView(R.id.title_bar)
            ITitleBar mTitleBar;

            //信用等级
            @InjectView(R.id.xy_level)
            TextView mProofXYLevel;

            //信用等级说明
            @InjectView(R.id.level_desc)
            TextView mProofXYLevelDesc;
            //总额度
            @InjectView(R.id.limit_count)
            TextView mProofLimitCount;

            //可用额度
            @InjectView(R.id.could_count)
            TextView mProofCouldCount;

            //绑定手机
            @InjectView(R.id.bind_mobile_state)
            RelativeLayout mProofBindMobileState;
              //身份验证
            @InjectView(R.id.id_state)
            RelativeLayout mProofIdState;
              //身份证正面照
            @InjectView(R.id.id_card_front_state)
            RelativeLayout mProofIdCardFrontState;
              //背面
            @InjectView(R.id.id_card_back_state)
            RelativeLayout mProofIdCardBackState;
              //在读证明
            @InjectView(R.id.study_proof_state)
            RelativeLayout mProofStudyProofState;

              //学信网查询
            @InjectView(R.id.school_query_state)
            RelativeLayout mProofSchoolQueryState;
              //签字合影
            @InjectView(R.id.signed_photo_state)
            RelativeLayout mProofSignedPhotoState;
              //销售与客户手拿合同合影
            @InjectView(R.id.sale_with_user_photo_state)
            RelativeLayout mProofSaleWithUserPhotoState;
              //确认函
            @InjectView(R.id.confirm_ht_and_borrow_state)
            RelativeLayout mProofConfimHtAndBorrowState;
              //客户已签字送货单
            @InjectView(R.id.send_by_user_state)
            RelativeLayout mProofSendByUserState;
              //销售与客户手拿合影
            @InjectView(R.id.sale_with_user_and_product_photo_state)
            RelativeLayout mProofSaleWithUserAndProductPhotoState;
              //其它补充材料
            @InjectView(R.id.other_info_state)
            RelativeLayout mProofOtherInfoState;
            //借款明细表
            @InjectView(R.id.borrow_table_state)
            RelativeLayout mProofBorrowTableState;
              //学生跟销售手拿借款明细表照片
            @InjectView(R.id.student_borrow_table_state)
            RelativeLayout mProofStudentBorrowTableState;
            //其它手续表格（付息表、合同等）
            @InjectView(R.id.other_table_state)
            RelativeLayout mProofOtherTableState;

        /**
         * Shown when loadData starts and dismissed in the request's onCompleted callback.
         */
        private FlippingLoadingDialog mLoadingDialog;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Any exception during setup is only printed, so the activity can keep running with
            // unbound fields or a null mItems.
            try {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_zxy_auth_states);
                mContext = this;
                //绑定注解框架
                ButterKnife.inject(this);
                // initViews reads the injected fields, so it must run after ButterKnife.inject.
                initViews();
                // Must run before loadData's response reaches updateData, which iterates mItems;
                // onResume always comes after onCreate, so this order holds.
                init();
                initEvents();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        protected void onResume() {
            super.onResume();
            // Reloads on every resume, including the return from an upload or verification screen,
            // so row states follow the server after each visit.
            loadData();
        }

        /**
         * Only the 15 proof rows are collected; the header TextViews are left out because they
         * carry no label/state child pair.
         */
        protected void init() {
            mItems = new ArrayList<>();
            mItems.add(mProofBindMobileState);
            mItems.add(mProofIdState);
            mItems.add(mProofIdCardFrontState);
            mItems.add(mProofIdCardBackState);
            mItems.add(mProofStudyProofState);
            mItems.add(mProofSchoolQueryState);
            mItems.add(mProofSignedPhotoState);
            mItems.add(mProofSaleWithUserPhotoState);
            mItems.add(mProofConfimHtAndBorrowState);
            mItems.add(mProofSendByUserState);
            mItems.add(mProofSaleWithUserAndProductPhotoState);
            mItems.add(mProofOtherInfoState);
            mItems.add(mProofBorrowTableState);
            mItems.add(mProofStudentBorrowTableState);
            mItems.add(mProofOtherTableState);
        }

        protected void initViews() {
            mLoadingDialog = new FlippingLoadingDialog(this);
            // Underlines the level description so it reads as a link; onClick opens
            // LevelDescActivity for it.
            mProofXYLevelDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            //设置数字
            updateXYLevel(NormetoClient.INSTANCE.account.creditRank,NormetoClient.INSTANCE.account.score+"");

            updateCreditTotalLabel(NormetoClient.INSTANCE.account.creditTotal);

            updateCouldCount(NormetoClient.INSTANCE.account.creditAvailable);

            //绑定手机状态
            if(NormetoClient.INSTANCE.account.approvePhone) {
                // Only the PASSED case is set here; when phone or identity is not approved, the
                // row keeps its layout default until the server data arrives.
                changeState(mProofBindMobileState,STATE.PASSED);
            }
            if(NormetoClient.INSTANCE.account.approveInfo) {
                changeState(mProofIdState,STATE.PASSED);
            }

        }

        protected void initEvents() {
            mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
                @Override
                public void onGoBack() {
                    //返回
                    onBackPressed();
                }
            });

            mTitleBar.setOnRightMenuListener(new ITitleBar.OnRightMenuListener() {
                @Override
                public void onRightMenuClick() {
                    //一键认证
                    Intent batchIntent = new Intent(ZXYAuthStatesActivity.this,ZXYBatchUploadActivity.class);
                    startActivity(batchIntent);
                }
            });
            // Every click goes to this activity's onClick, which branches on the view id.
            mProofXYLevelDesc.setOnClickListener(this);
            mProofBindMobileState.setOnClickListener(this);
            mProofIdState.setOnClickListener(this);
            mProofIdCardFrontState.setOnClickListener(this);
            mProofIdCardBackState.setOnClickListener(this);
            mProofStudyProofState.setOnClickListener(this);
            mProofSchoolQueryState.setOnClickListener(this);
            mProofSignedPhotoState.setOnClickListener(this);
            mProofSaleWithUserPhotoState.setOnClickListener(this);
            mProofConfimHtAndBorrowState.setOnClickListener(this);
            mProofSendByUserState.setOnClickListener(this);
            mProofSaleWithUserAndProductPhotoState.setOnClickListener(this);
            mProofOtherInfoState.setOnClickListener(this);
            mProofBorrowTableState.setOnClickListener(this);
            mProofStudentBorrowTableState.setOnClickListener(this);
            mProofOtherTableState.setOnClickListener(this);
        }
        public void loadData() {
            // The dialog stays up until onCompleted.
            mLoadingDialog.show();
            RequestParams p = new RequestParams();
            // Asks the attestations endpoint for the instalment proof data.
            p.add("datatype","fenqidata");//查询分期数据
            NormetoClient.INSTANCE.get("/?plugins&communicate=attestations&qt=pglist",p, new ResultHandler() {

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // Dismissing here rather than in onFulfill also closes the dialog when the
                    // request is rejected or the session times out.
                    mLoadingDialog.dismiss();
                }

                @Override
                public void onFulfill(JSONObject response) {
                    super.onFulfill(response);
                    try {
                        Log.d(TAG,"onFulfill response:" + response);
                        // A response without "resultData" throws JSONException, which is only
                        // printed: no toast is shown and the rows keep their current states.
                        JSONArray jsonArray = response.getJSONArray("resultData");
                        List<ProofDataGroup> proofDataList = ProofDataGroup.fromJsonArray(jsonArray);
                        // An empty list shows a load-failed toast and leaves mGroups and the rows
                        // unchanged.
                        if(!proofDataList.isEmpty()) {
                            updateData(proofDataList);
                        }else {
                            Toast.makeText(ZXYAuthStatesActivity.this,"加载数据失败",Toast.LENGTH_LONG).show();
                        }

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSessionTimeout() {
                    super.onSessionTimeout();
                }

                @Override
                public void onReject(String reason, Throwable e) {
                    // Only logs the reason; error handling is left to ResultHandler.
                    Log.d(TAG,"onReject reason:" + reason);
                    super.onReject(reason, e);
                }
            });
        }
        private void updateData(List<ProofDataGroup> proofDataGroupList) {
            // Stored before matching so that findDataByLayoutId sees the same groups as the rows.
            mGroups = proofDataGroupList;
            try {
                for(ProofDataGroup group:proofDataGroupList) {
                    for(ProofData data:group.items) {
                        for(RelativeLayout viewGroup:mItems) {
                            // Child 0 of each row is its label TextView; a row whose first child
                            // is not a TextView throws ClassCastException, and the outer catch
                            // ends the whole update.
                            TextView textView = (TextView) viewGroup.getChildAt(0);
                            // For each item, every row is checked, so an item can update more than
                            // one row, and a row matched by several items keeps the state and tag
                            // of the last one.
                            if(data.name.equals(textView.getText().toString()) || data.name.equals(NAME_MAP.get(textView.getText().toString()))) {
                                try {
                                    // Example: status "2" parses to 2 and values()[2] is
                                    // NOT_PASSED.
                                    int state = Integer.parseInt(data.status);
                                    changeState(viewGroup, STATE.values()[state]);
                                } catch (Exception e) {
                                    // Non-numeric, null or out-of-range statuses (such as "7" or
                                    // "-1") all fall back to UNCOMPLETED.
                                    changeState(viewGroup, STATE.UNCOMPLETED);
                                }
                                    // The tag is what onClick sends to the upload screen; rows
                                    // with no matching item keep a null tag.
                                    viewGroup.setTag(data);

                            Log.d(TAG,"data name = " + data.name +", name = "+ textView.getText().toString());

                            }
                        }
                    }
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Scans groups and their items in order and returns the first item whose name equals the
         * label text of any row in mItems. It only compares labels directly, not through NAME_MAP,
         * and it needs mGroups, which is null until updateData has run.
         */
        public ProofData findDataByLayoutId(int id) {

            for(ProofDataGroup group:mGroups) {
                for(ProofData data:group.items) {
                    for(RelativeLayout viewGroup:mItems) {
                        TextView textView = (TextView) viewGroup.getChildAt(0);
                        // The null check skips rows without a first child.
                        if(textView != null  && data.name.equals(textView.getText().toString())) {
                            return data;
                        }
                    }
                }
            }


            // No item matched any row label.
            return null;
        }
        private void updateXYLevel(String level,String xyIndex) {
            // The string resource takes the credit rank and the score as two format arguments, in
            // that order.
            mProofXYLevel.setText(String.format(getString(R.string.zxy_proof_xy_level_content),level,xyIndex));
        }

        private void updateCreditTotalLabel(String totalLimit) {
            mProofLimitCount.setText(String.format(getString(R.string.zxy_proof_limit_count),totalLimit));
        }

        private void updateCouldCount(String couldCount) {
            mProofCouldCount.setText(String.format(getString(R.string.zxy_proof_could_count),couldCount));
        }


        /**
         * Restyles and relabels the row's state text; a null row, such as when findViewById finds
         * no view for the returned id, is ignored.
         */
        private void changeState(RelativeLayout itemView, STATE state) {
            if(itemView != null) {
                // Child 1 of each row is its state TextView.
                TextView stateView = (TextView) itemView.getChildAt(1);
                switch (state) {
                    case PASSED:
                        //审核通过
                        stateView.setTextAppearance(this, R.style.proof_upload_item_right_done_style);
                        stateView.setText(R.string.zxy_proof_state_done);
                        break;
                    case CHECKING:
                        //刚上传-->审核中
                        stateView.setTextAppearance(this,R.style.proof_upload_item_right_checking_style);
                        stateView.setText(R.string.zxy_proof_state_checking);
                        break;
                    case UNCOMPLETED:
                        stateView.setTextAppearance(this, R.style.proof_upload_item_right_null_style);
                        stateView.setText(R.string.zxy_proof_state_null);
                        break;
                    // Shares the UNCOMPLETED style but uses its own text.
                    case NOT_PASSED:
                        //未被审核通过
                        stateView.setTextAppearance(this, R.style.proof_upload_item_right_null_style);
                        stateView.setText(R.string.zxy_proof_state_not_passed);
                        break;
                }
            }
        }


        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Built on every click, but only the document-row branch uses it.
            Intent intent = new Intent(this, ZXYAuthImgUploadActivity.class);
            switch(id) {
                case R.id.level_desc:
                    startActivity(LevelDescActivity.class);
                    break;
                case R.id.bind_mobile_state:
                    // Phone and identity rows open their verification screen only while
                    // unapproved; once approved, tapping them does nothing.
                    if(!NormetoClient.INSTANCE.account.approvePhone) {
                        startActivity(AuthPhoneActivity.class);
                    }
                    break;
                case R.id.id_state:
                    if(!NormetoClient.INSTANCE.account.approveInfo) {
                        startActivity(AuthNameActivity.class);
                    }
                    break;

                case R.id.id_card_front_state:
                case R.id.id_card_back_state:
                case R.id.study_proof_state:
                case R.id.school_query_state:
                case R.id.signed_photo_state:
                case R.id.sale_with_user_photo_state:
                case R.id.confirm_ht_and_borrow_state:
                case R.id.send_by_user_state:
                case R.id.sale_with_user_and_product_photo_state:
                case R.id.other_info_state:
                case R.id.borrow_table_state:
                case R.id.student_borrow_table_state:
                case R.id.other_table_state:
                    //条目对应的数据保存在其 tag 中
                    ProofData singleProofData = (ProofData) v.getTag();
                    Log.d(TAG," data null ? " +(singleProofData == null));
                    // The row's view id is sent so the upload screen can return it in its result
                    // and onActivityResult can find the row.
                    intent.putExtra("field",id);
                    intent.putExtra("data",singleProofData);
                    this.startActivityForResult(intent,CODE_UPLOAD);
                    break;

            }
        }


        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            super.onActivityResult(requestCode, resultCode, data);
            if(requestCode == CODE_UPLOAD) {
                if(resultCode == RESULT_OK) {
                    if(data !=null) {
                        // 0 is the default returned when the extra is missing, and the check skips
                        // that case.
                        int field = data.getIntExtra("field",0);
                        if(field != 0) {
                            RelativeLayout item = (RelativeLayout) this.findViewById(field);
                            // Gives immediate feedback after an upload; onResume runs after this
                            // callback and reloads from the server, so this state is replaced once
                            // loadData returns the server's status.
                            this.changeState(item,STATE.CHECKING);
                        }


                    }
                }
            }
        }
}
