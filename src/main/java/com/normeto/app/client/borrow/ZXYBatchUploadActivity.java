/*
 * Shows a list of loan proof documents with their review state, lets the user attach one image per
 * row from the gallery or camera, and uploads all attached images in one batch. onCreate binds
 * views, registers listeners and then fetches server state. The fetched items are matched to rows
 * by label text and stored as each row's tag. Clicking a row opens a slide-up menu, and the row's
 * view id becomes the request code, so onActivityResult can queue an UploadInfo keyed by that id.
 * Submitting posts each queued file separately. A shared counter re-enables the button once every
 * request has finished, and each successful upload removes its entry from the queue.
 */
package com.normeto.app.client.borrow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.ProofDataGroup;
import com.normeto.app.myview.BaseDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.FileUtils;
import com.normeto.app.view.ITitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZXYBatchUploadActivity extends BasicActivity implements View.OnClickListener {

    private static final String TAG = "BatchUpload";

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.id_card_front_state)
    RelativeLayout mProofIdCardFrontState;
    @InjectView(R.id.id_card_back_state)
    RelativeLayout mProofIdCardBackState;
    @InjectView(R.id.study_proof_state)
    RelativeLayout mProofStudyProofState;
    @InjectView(R.id.school_query_state)
    RelativeLayout mProofSchoolQueryState;
    @InjectView(R.id.signed_photo_state)
    RelativeLayout mProofSignedPhotoState;
    @InjectView(R.id.sale_with_user_photo_state)
    RelativeLayout mProofSaleWithUserPhotoState;
    @InjectView(R.id.confirm_ht_and_borrow_state)
    RelativeLayout mProofConfimHtAndBorrowState;
    @InjectView(R.id.send_by_user_state)
    RelativeLayout mProofSendByUserState;
    @InjectView(R.id.sale_with_user_and_product_photo_state)
    RelativeLayout mProofSaleWithUserAndProductPhotoState;
    @InjectView(R.id.other_info_state)
    RelativeLayout mProofOtherInfoState;

    @InjectView(R.id.borrow_table_state)
    RelativeLayout mProofBorrowTableState;
    @InjectView(R.id.student_borrow_table_state)
    RelativeLayout mProofStudentBorrowTableState;
    @InjectView(R.id.other_table_state)
    RelativeLayout mProofOtherTableState;

    @InjectView(R.id.btn_submit)
    Button mSubmit;

    @InjectView(R.id.fullscreen_listmenu)
    View mFullScreenListMenu;

    @InjectView(R.id.container)
    View mContainer;

    /**
     * The rows in a fixed order, used by updateData to match server items against each row's first
     * child label.
     */
    private List<RelativeLayout> mItems;
    /**
     * Queued images keyed by String.valueOf(row view id); picking again for the same row replaces
     * its entry, and entries leave only after a successful upload.
     */
    private Map<String, UploadInfo> mPendingUploadInfoList = new HashMap<String, UploadInfo>();
    private List<ProofDataGroup> mGroups;
    private Animation mSlideUpAnim;
    private Animation mSlideDownAnim;
    /**
     * View id of the row whose menu is open; passed as the activity request code so the result can
     * be tied back to that row.
     */
    private int mCurrentId;
    private String mCurrentTypeId;
    /**
     * Requests of the current batch that have not yet finished; counted down by onUploadCompleted.
     */
    private int mUploadFilesCount = 0;
    private boolean mIsUploading;


    // Alternative labels the server may use for some of the items
    static HashMap<String, String> NAME_MAP = new HashMap<String, String>();

    static {
        NAME_MAP.put("销售与客户手拿合同合影", "销售代表与客户手拿合同确认书合影");
        NAME_MAP.put("客户已签字的送货单", "客户已签字的送货单(产品贷适用)");
        NAME_MAP.put("销售与客户手拿产品合影", "销售代表与客户手拿产品的合影");
    }

    /**
     * The constant order matters: updateData uses the server's numeric status as an ordinal, so 0
     * is CHECKING, 1 PASSED, 2 NOT_PASSED, 3 UNCOMPLETED.
     */
    enum STATE {
        CHECKING, PASSED, NOT_PASSED, UNCOMPLETED,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxy_batch_upload);
        mContext = this;
        // Injection must happen before init, which adds the injected rows to mItems and would
        // otherwise store nulls.
        ButterKnife.inject(this);

        init();
        initEvents();
        // loadData comes last because updateData needs mItems already filled.
        loadData();
    }

    protected void init() {
        mItems = new ArrayList<RelativeLayout>();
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

        mSlideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        mSlideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        // The overlay is hidden only after the slide-down ends, so the container stays visible for
        // the whole animation; showFullScreenListmenu makes it visible before sliding up.
        mSlideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFullScreenListMenu.setVisibility(View.GONE);
            }
        });
    }

    protected void initEvents() {
        // Routing the title bar's back action through onBackPressed makes it obey the same
        // in-upload guard as the system back key.
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                onBackPressed();
            }
        });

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
        mSubmit.setOnClickListener(this);
    }

    public void loadData() {
        // loadingDialog is inherited from BasicActivity; it cannot be dismissed by an outside
        // touch, so the list stays blocked until onCompleted dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.add("datatype", "fenqidata");

        NormetoClient.INSTANCE.get("/?plugins&communicate=attestations&qt=pglist", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject json) {
                super.onFulfill(json);

                try {
                    // An empty group list shows a toast, while a missing or malformed resultData
                    // only prints a stack trace; in both cases the rows keep their tags unset.
                    JSONArray resultData = json.getJSONArray("resultData");
                    List<ProofDataGroup> groups = ProofDataGroup.fromJsonArray(resultData);
                    if (!groups.isEmpty()) {
                        updateData(groups);
                    } else {
                        Toast.makeText(ZXYBatchUploadActivity.this, "加载数据失败", Toast.LENGTH_LONG).show();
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
     * Each server item is compared with every row, so one item can tag several rows if their
     * labels match; a row with no matching item keeps a null tag, and onClick then shows a toast
     * for it.
     */
    private void updateData(List<ProofDataGroup> groups) {
        this.mGroups = groups;

        try {
            for (ProofDataGroup group : groups) {
                for (ProofDataGroup.ProofData data : group.items) {
                    for (RelativeLayout item : mItems) {
                        // Child 0 of every row must be the label TextView and child 1 the state
                        // TextView; changeState and changeStateText rely on the same layout.
                        TextView tv = (TextView) item.getChildAt(0);
                        // A match is either the exact label or the server name stored in NAME_MAP
                        // under that label, so the server may use either spelling.
                        if (data.name.equals(tv.getText().toString()) || data.name.equals(NAME_MAP.get(tv.getText().toString()))) {
                            item.setTag(data);
                            try {
                                // For example status "2" maps to NOT_PASSED; a status such as "7"
                                // goes past the enum array and "abc" fails to parse, and both fall
                                // back to UNCOMPLETED through the catch.
                                int statusCode = Integer.parseInt(data.status);
                                changeState(item, STATE.values()[statusCode]);
                            } catch (Exception e) {
                                changeState(item, STATE.UNCOMPLETED);
                            }

                            Log.d(TAG, "data name = " + data.name + ", name = " + tv.getText().toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the server review state by changing both the text style and the string of the row's
     * second child; NOT_PASSED and UNCOMPLETED share a style and differ only in text.
     */
    private void changeState(RelativeLayout item, STATE state) {
        if (item != null) {
            TextView tvSate = (TextView) item.getChildAt(1);
            switch (state) {
                case PASSED:
                    tvSate.setTextAppearance(this, R.style.proof_upload_item_right_done_style);
                    tvSate.setText(R.string.zxy_proof_state_done);
                    break;

                case CHECKING:
                    tvSate.setTextAppearance(this, R.style.proof_upload_item_right_checking_style);
                    tvSate.setText(R.string.zxy_proof_state_checking);
                    break;

                case UNCOMPLETED:
                    tvSate.setTextAppearance(this, R.style.proof_upload_item_right_null_style);
                    tvSate.setText(R.string.zxy_proof_state_null);
                    break;

                case NOT_PASSED:
                    tvSate.setTextAppearance(this, R.style.proof_upload_item_right_null_style);
                    tvSate.setText(R.string.zxy_proof_state_not_passed);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * For example progress 25 is formatted through the percent_format resource and shown in the
     * row whose view id is given.
     */
    private void updateProgress(int id, int progress) {
        String progressTxt = getString(R.string.percent_format, progress);
        changeStateText(id, progressTxt);
    }

    private void changeState(int id, int resId) {
        String progressTxt = getString(resId);
        changeStateText(id, progressTxt);
    }

    /**
     * Looks the row up by view id, which is also the request code and queue key, so upload
     * callbacks can update a row without holding a reference to it. Every local upload status,
     * unlike the server states, is drawn in the number_highlight color.
     */
    private void changeStateText(int id, String stateDescription) {
        RelativeLayout item = (RelativeLayout) findViewById(id);
        if (item != null) {
            TextView tvSate = (TextView) item.getChildAt(1);
            tvSate.setText(stateDescription);
            tvSate.setTextColor(getResources().getColor(R.color.number_highlight));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_submit:
                batchUpload();
                break;

            default:
                // The tag is the ProofData set by updateData; its typeId is saved now and copied
                // into the UploadInfo when the picked image arrives.
                ProofDataGroup.ProofData data = (ProofDataGroup.ProofData) v.getTag();
                if (data != null) {
                    mCurrentTypeId = data.typeId;
                    mCurrentId = id;

                    showFullScreenListmenu();
                } else {
                    Toast.makeText(this, "资料状态获取失败，请确保手机网络连接正常，请再次重新进入重试！", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    /**
     * Each queued image is sent as its own POST; the button stays disabled until every one of them
     * has completed or failed during file preparation.
     */
    private void batchUpload() {
        //upload file
        if (mPendingUploadInfoList.isEmpty()) {
            Log.d(TAG, "batchUpload file is null");
            Toast.makeText(this, "请选择图片", Toast.LENGTH_LONG).show();
        } else {
            mIsUploading = true;
            mSubmit.setText("正在上传");
            mSubmit.setEnabled(false);
            // The count is taken before the loop so that early completions count down from the
            // full batch size and do not reach zero too soon.
            final Set<String> uploadingKey = mPendingUploadInfoList.keySet();
            mUploadFilesCount = uploadingKey.size();
            for (String s : uploadingKey) {
                final UploadInfo info = mPendingUploadInfoList.get(s);
                changeState(info.id, R.string.uploading);

                RequestParams params = new RequestParams();
                params.add("upload", "1");
                params.add("remark", "");
                params.add("type_id", info.type);

                try {
                    // For example the path /storage/emulated/0/DCIM/a.jpg splits on "/" and its
                    // last segment a.jpg becomes the uploaded file name.
                    String path = FileUtils.getPath(this, info.uri);
                    String mimetype = FileUtils.getMimeType(new File(path));
                    String[] pathes = path.split("/");
                    String filename = pathes[pathes.length - 1];
                    Log.d(TAG, "batchUpload submit: path=" + path + ",mimetype=" + mimetype + ",filename=" + filename);
                    params.put("pic", new File(path), mimetype, filename);
                } catch (Exception e) {
                    e.printStackTrace();
                    changeState(info.id, R.string.upload_failed);
                    onUploadCompleted();
                    continue;
                }

                Log.d(TAG, " params = " + params.toString());
                NormetoClient.INSTANCE.post("/?plugins&communicate=attestations&attType=attOne&qt=borrowstagedata",
                        params, new ResultHandler() {

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                onUploadCompleted();
                            }

                            @Override
                            public void onFulfill(JSONObject json) {
                                super.onFulfill(json);
                                // The identity check skips removal when the user queued a newer
                                // image for this row while the request was running, so the newer
                                // entry survives.
                                if (mPendingUploadInfoList.get(String.valueOf(info.id)) == info) {
                                    onUploadSuccessed(info.id);
                                }
                            }

                            @Override
                            public void onReject(String reason, Throwable e) {
                                super.onReject(reason, e);
                                // A rejected upload only marks the row; its entry stays in the
                                // queue, and onUploadCompleted then shows the literal label for
                                // remaining items.
                                changeState(info.id, R.string.upload_failed);
                                Log.w(TAG, "info.typeid " + info.type + "info.id " + info.id + " 上传失败");
                            }

                            @Override
                            public void onProgress(int written, int total) {
                                super.onProgress(written, total);
                                // Multiplying by 100f in float avoids int overflow of written
                                // times 100 for large files; for example 512 of 2048 bytes gives
                                // 25.
                                int percent = (int) ((written * 100f) / total);
                                Log.d(TAG, "uploading=" + info.type + ",bytesWritten=" + written + ",total=" + total + ",percent = " + percent);
                                updateProgress(info.id, percent);
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                                Log.d(TAG, "onCancel" + info.type);
                            }
                        });
            }
        }
    }

    private void resetStates() {
        mUploadFilesCount = 0;
        mSubmit.setText(R.string.batch_upload);
    }

    /**
     * Runs once per request, from onCompleted or from the preparation failure path; when the count
     * drops to zero or below, the button is re-enabled and its label shows whether any entries
     * remain.
     */
    synchronized private void onUploadCompleted() {
        mUploadFilesCount--;

        if (mUploadFilesCount <= 0) {
            Log.d(TAG, " onAllFileUploadCompleted ");
            mSubmit.setEnabled(true);
            mIsUploading = false;
            if (!mPendingUploadInfoList.isEmpty()) {
                mSubmit.setText("继续上传");
            } else {
                mSubmit.setText(R.string.batch_upload);
            }
        }
    }

    synchronized private void onUploadSuccessed(int id) {
        mPendingUploadInfoList.remove(id + "");
        // During a batch the label is left to onUploadCompleted; this branch updates it only when
        // a success arrives after the batch was marked finished.
        if (!mIsUploading) {
            if (!mPendingUploadInfoList.isEmpty()) {
                mSubmit.setText("继续上传");
            } else {
                mSubmit.setText(R.string.batch_upload);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult PICK_OR_CAPTRUE_IMG " + requestCode + " resultCode = " + resultCode);
        // A gallery pick returns a content Uri through getData; otherwise the extras are read for
        // a camera bitmap. A null Intent or a non-OK result queues nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // Enabling the button only outside an upload keeps a running batch from being
                    // started twice.
                    mSubmit.setEnabled(!mIsUploading);
                    Log.d(TAG, "onActivityResult uri=" + uri.toString());
                    // requestCode is the row's view id from startActivityForResult, so it selects
                    // both the row to mark pending and the queue key.
                    changeState(requestCode, R.string.upload_pending);
                    mPendingUploadInfoList.put(String.valueOf(requestCode),
                                               new UploadInfo(requestCode, mCurrentTypeId, uri));
                } else {
                    Log.e(TAG, " onActivityResult return data is not valid");
                    Bundle extras = data.getExtras();
                    Uri cameraImageUri = getCameraImage(extras);
                    if (cameraImageUri == null) {
                        Log.d(TAG, "没有选择图片或拍照");
                    } else {
                        mSubmit.setEnabled(!mIsUploading);
                        changeState(requestCode, R.string.upload_pending);
                        mPendingUploadInfoList.put(String.valueOf(requestCode),
                                                   new UploadInfo(requestCode, mCurrentTypeId, cameraImageUri));
                    }
                }
            }
        }
    }

    /**
     * Saves the camera's bitmap from the "data" extra as a JPEG named by the current milliseconds
     * under Normeto/image on external storage. It returns null when storage is not mounted or the
     * folder cannot be created; write errors are only logged.
     */
    private Uri getCameraImage(Bundle extras) {
        String fileName = "";
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED)) {
            fileName = System.currentTimeMillis() + ".jpg";
        } else {
            Log.i("Test File", "SD card is not available/writealble right now!");
            return null;
        }
        Bitmap photoCapturedBitmap = (Bitmap) extras.get("data");
        String fileUri = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Normeto/image/";
        File path = new File(fileUri);
        if (!path.exists()) {
            boolean mkdirResult = path.mkdirs();
            if (!mkdirResult) {
                return null;
            }
        }

        fileName = fileUri + fileName;

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            // Quality 100 is the highest JPEG setting, so the saved thumbnail is compressed as
            // little as possible.
            photoCapturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return Uri.fromFile(new File(fileName));
    }


    @Override
    public void onBackPressed() {
        // While a batch is running, back shows a dialog and stays on the screen instead of
        // finishing the activity.
        if (mIsUploading) {
            BaseDialog.getDialog(this, "提示", "正在批量上传文件，现在退出上传任务将中断").show();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.menu_cancel)
    public void onCancelClick() {
        mContainer.startAnimation(mSlideDownAnim);
    }

    @OnClick(R.id.menu_pick)
    public void onPickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The row id set in onClick is the request code, which ties the picked image to that row
        // in onActivityResult.
        startActivityForResult(intent, mCurrentId);

        // The slide-down starts right after launching the picker; its end listener then sets the
        // overlay to GONE.
        hideFullScreenListmenu();
    }

    @OnClick(R.id.menu_capture)
    public void onCaptureImage() {
        // This is the ACTION_IMAGE_CAPTURE action; without an output Uri the result carries only a
        // bitmap in its extras, which getCameraImage saves to a file.
        Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(imageCaptureIntent, mCurrentId);

        hideFullScreenListmenu();
    }

    private void showFullScreenListmenu() {
        // The overlay must be visible before the slide-up starts, or the container would animate
        // inside a hidden parent.
        mFullScreenListMenu.setVisibility(View.VISIBLE);
        mContainer.startAnimation(mSlideUpAnim);
    }

    private void hideFullScreenListmenu() {
        mContainer.startAnimation(mSlideDownAnim);
    }
}
