/*
 * Lets the user attach one image to each of fourteen proof rows and upload them all in one batch.
 * After binding, it fetches the proof items and tags each row whose label matches an item's name
 * with that item, showing the item's status. Tapping a tagged row slides up a pick-or-capture
 * menu. The row's view id serves as the request code, so onActivityResult queues the image in the
 * pending map under that id. Submit posts every queued image at once and counts finished requests
 * down to re-enable the button; successful images leave the queue and failed ones stay for another
 * try.
 */
package com.normeto.app.client.borrow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XQRBatchUploadActivity extends BasicActivity implements View.OnClickListener {
    private static final String TAG = "XQRBatchUpload";

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.state_1_0)
    RelativeLayout mState10;

    @InjectView(R.id.state_1_1)
    RelativeLayout mState11;

    @InjectView(R.id.state_1_2)
    RelativeLayout mState12;

    @InjectView(R.id.state_1_3)
    RelativeLayout mState13;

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

    @InjectView(R.id.btn_submit)
    Button mSubmit;

    @InjectView(R.id.fullscreen_listmenu)
    View mFullScreenListMenu;

    @InjectView(R.id.container)
    View mContainer;

    private List<ProofDataGroup> mGroups;
    /**
     * All fourteen rows in order. In each row, child 0 is the label matched against item names and
     * child 1 is the status text; updateData, changeState and changeStateText all rely on this
     * layout.
     */
    private List<RelativeLayout> mItems;

    /**
     * Slide-up shows the menu container, while slide-down's end listener hides the whole overlay,
     * so hiding always goes through the animation.
     */
    private Animation mSlideUpAnim;
    private Animation mSlideDownAnim;

    /**
     * Set when a tagged row is tapped. The type id is stored into the queued upload when an image
     * comes back, and the row's view id is passed as the request code.
     */
    private String mCurrentTypeId;
    private int mCurrentId;
    // The file the camera writes its photo to; null after a pick.
    private Uri mCaptureUri;

    private static final int CODE_UPLOAD = 7;

    /**
     * Ordinal order matters because the server's numeric status indexes values(): 0 is CHECKING, 1
     * PASSED, 2 NOT_PASSED and 3 UNCOMPLETED.
     */
    enum STATE {CHECKING, PASSED, NOT_PASSED, UNCOMPLETED}

    ;

    /**
     * Images waiting to upload, keyed by the string form of the row's view id. Picking again for
     * the same row replaces its earlier image instead of adding a second one.
     */
    private Map<String, UploadInfo> mPendingUploadInfoList = new HashMap<String, UploadInfo>();
    private int mUploadFilesCount; // 要上传文件的数量
    /**
     * True from submit until the countdown reaches zero. It keeps the submit button disabled and
     * makes back show a warning instead of leaving.
     */
    private boolean mIsUploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before inject so the lookups find the rows, and init must come
        // before initEvents because listeners are attached by walking mItems.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xqr_batch_upload);
        mContext = this;
        ButterKnife.inject(this);
        initViews();
        init();
        initEvents();
        loadData();
    }

    protected void init() {
        mItems = new ArrayList<RelativeLayout>();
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

        mSlideUpAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_up);

        mSlideDownAnim = AnimationUtils.loadAnimation(this,
                R.anim.slide_down);
        // Hiding the overlay when the animation ends, rather than at once, lets the slide-down
        // play out before the menu disappears.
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

    protected void initViews() {

    }

    protected void initEvents() {
        // The title bar's go-back action goes through onBackPressed, so it shows the same warning
        // during an upload.
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                onBackPressed();
            }
        });
        for (RelativeLayout item : mItems) {
            item.setOnClickListener(this);
        }
        mSubmit.setOnClickListener(this);
    }

    public void loadData() {
        // The loading dialog shown here is dismissed in the handler's onCompleted.
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.add("datatype", "borrowdata");
        NormetoClient.INSTANCE.get("/?plugins&communicate=attestations&qt=pglist", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();

                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    JSONArray result = response.getJSONArray("resultData");
                    List<ProofDataGroup> groups = ProofDataGroup.fromJsonArray(result);
                    // An empty group list only shows a toast. The rows then keep their layout text
                    // and no tag, so tapping one reports bad data.
                    if (!groups.isEmpty()) {
                        updateData(groups);
                    } else {
                        Toast.makeText(XQRBatchUploadActivity.this, "加载数据失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(XQRBatchUploadActivity.this, "加载数据失败", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onReject(String errorMessage, Throwable e) {
                super.onReject(errorMessage, e);
            }
        });
    }

    /**
     * For every item in every group, it scans all fourteen rows and updates each row whose label
     * equals the item name; a row that matches no item stays untagged. For example, status "1"
     * gives PASSED, while "7" or "x" throws and falls back to UNCOMPLETED.
     */
    private void updateData(List<ProofDataGroup> groups) {
        mGroups = groups;
        try {
            for (ProofDataGroup group : groups) {
                for (ProofDataGroup.ProofData data : group.items) {
                    for (RelativeLayout item : mItems) {
                        TextView name = (TextView) item.getChildAt(0);
                        if (data.name.equals(name.getText().toString())) {
                            try {
                                int status = Integer.parseInt(data.status);
                                changeState(item, STATE.values()[status]);
                            } catch (Exception e) {
                                changeState(item, STATE.UNCOMPLETED);
                            }
                            // The tag is what onClick later reads to get the row's type id. A
                            // later item with the same name overwrites it.
                            item.setTag(data);
                            Log.d(TAG, "data name = " + data.name + ", name = " + name.getText().toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the status label's style and text from the enum; a null row is ignored.
     */
    private void changeState(RelativeLayout itemView, STATE state) {
        if (itemView != null) {
            TextView view = (TextView) itemView.getChildAt(1);
            switch (state) {
                case PASSED:
                    view.setTextAppearance(this, R.style.proof_upload_item_right_done_style);
                    view.setText(R.string.zxy_proof_state_done);
                    break;
                case CHECKING:
                    view.setTextAppearance(this, R.style.proof_upload_item_right_checking_style);
                    view.setText(R.string.zxy_proof_state_checking);
                    break;
                case NOT_PASSED:
                    view.setTextAppearance(this, R.style.proof_upload_item_right_null_style);
                    view.setText(R.string.zxy_proof_state_not_passed);
                    break;
                case UNCOMPLETED:
                    view.setTextAppearance(this, R.style.proof_upload_item_right_null_style);
                    view.setText(R.string.zxy_proof_state_null);
                    break;
            }
        }
    }

    private void updateProgress(int id, int progress) {
        String str = getString(R.string.percent_format, progress);
        changeStateText(id, str);
    }

    private void changeState(int id, int stringId) {
        String str = getString(stringId);
        changeStateText(id, str);
    }

    /**
     * Looks the row up by id in the whole content view, so callbacks that only hold the id can
     * update it. It always applies the highlight color, whatever the message.
     */
    private void changeStateText(int id, String str) {

        RelativeLayout itemView = (RelativeLayout) findViewById(id);

        if (itemView != null) {
            TextView view = (TextView) itemView.getChildAt(1);
            view.setText(str);
            view.setTextColor(getResources().getColor(R.color.number_highlight));
        }

    }

    @Override
    public void onClick(View view) {
        // Submit starts the batch. Every other click comes from a row, and only rows tagged by
        // updateData open the menu.
        int id = view.getId();
        switch (id) {
            case R.id.btn_submit:
                batchUpload();
                break;
            default:
                ProofDataGroup.ProofData data = (ProofDataGroup.ProofData) view.getTag();
                if (data != null) {
                    mCurrentTypeId = data.typeId;
                    mCurrentId = id;
                    showFullScreenListmenu();
                } else {
                    Log.e(TAG, " view get tag is null");
                    Toast.makeText(XQRBatchUploadActivity.this, "网络接口数据有误。", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    private void batchUpload() {
        if (!mPendingUploadInfoList.isEmpty()) {
            mIsUploading = true;
            mSubmit.setText("正在上传");
            mSubmit.setEnabled(false);
            Set<String> keys = mPendingUploadInfoList.keySet();
            // The counter is set to the full key count before any request starts. Files that fail
            // early and count down at once therefore cannot bring it to zero while others are
            // still to be sent.
            mUploadFilesCount = keys.size();
            for (String key : keys) {
                final UploadInfo info = mPendingUploadInfoList.get(key);
                changeState(info.id, R.string.uploading);
                RequestParams params = new RequestParams();
                params.add("upload", "1");
                params.add("remark", "");
                params.add("type_id", info.type);
                try {
                    // An exception while resolving the path or MIME type, such as a null path
                    // reaching split, lands in the catch below.
                    String path = FileUtils.getPath(this, info.uri);
                    String mimetype = FileUtils.getMimeTypeFromUri(this, info.uri);
                    String[] pathes = path.split("/");
                    // The file name is the last path segment: "/storage/Normeto/123.jpg" gives
                    // "123.jpg".
                    String filename = pathes[pathes.length - 1];

                    Log.d(TAG, "batchUpload submit: path=" + path + ",mimetype=" + mimetype + ",filename=" + filename);
                    params.put("pic", new File(path), mimetype, filename);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A file whose path or MIME type cannot be resolved is marked failed and
                    // counted as completed; the loop goes on with the other files.
                    changeState(info.id, R.string.upload_failed);
                    onUploadCompleted();
                    continue;
                }
                Log.d(TAG, " params = " + params.toString());
                NormetoClient.INSTANCE.post("/?plugins&communicate=attestations&attType=attOne&qt=borrowstagedata", params, new ResultHandler() {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Counts this request down; the last count restores the button.
                        onUploadCompleted();
                    }

                    @Override
                    public void onFulfill(JSONObject response) {
                        super.onFulfill(response);
                        // The identity check skips the success if the row got a new image while
                        // this one was uploading, so the newer queued image is not removed.
                        if (mPendingUploadInfoList.get(String.valueOf(info.id)) == info) {
                            onUploadSuccessed(info.id);
                        }
                    }

                    @Override
                    public void onReject(String errorMessage, Throwable e) {
                        super.onReject(errorMessage, e);
                        // A failed image stays in the pending map, so the next submit sends it
                        // again.
                        changeState(info.id, R.string.upload_failed);
                        Log.w(TAG, "info.typeid " + info.type + "info.id " + info.id + " 上传失败");
                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // Percent of the body sent: 512 of 2048 bytes gives 25, shown through the
                        // percent_format string.
                        final int percent = (int) (bytesWritten * 100f / totalSize);
                        Log.d(TAG, "uploading=" + info.type + ",bytesWritten=" + bytesWritten + ",total=" + totalSize + ",percent = " + percent);
                        updateProgress(info.id, percent);
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        Log.d(TAG, "onCancel" + info.type);
                    }
                });
            }
        } else {
            Log.d(TAG, "batchUpload file is null");
            Toast.makeText(XQRBatchUploadActivity.this, "请选择图片", Toast.LENGTH_LONG).show();
        }

    }

    private void resetStates() {
        mUploadFilesCount = 0;
        mSubmit.setText(R.string.batch_upload);
    }

    /**
     * When the count reaches zero, the button is re-enabled. It is labelled to continue if
     * anything is still queued, or reset to the batch label otherwise.
     */
    private synchronized void onUploadCompleted() {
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

    /**
     * Marks the row finished and drops it from the queue. The button label changes here only when
     * no batch is running, since otherwise onUploadCompleted sets it at the end.
     */
    private synchronized void onUploadSuccessed(int id) {
        changeState(id, R.string.upload_finished);
        mPendingUploadInfoList.remove("" + id);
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
        // A cancelled picker or camera returns without data, so nothing is queued in that case.
        // The camera writes to mCaptureUri and may return no data.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data != null && data.getData() != null ? data.getData() : mCaptureUri;
            if (uri != null) {
                // Queuing an image enables submit unless a batch is still running.
                mSubmit.setEnabled(!mIsUploading);
                Log.d(TAG, "onActivityResult uri=" + uri.toString());
                // The request code is the row's view id, so it names both the row to mark pending
                // and the map key.
                changeState(requestCode, R.string.upload_pending);
                mPendingUploadInfoList.put(String.valueOf(requestCode), new UploadInfo(requestCode, mCurrentTypeId, uri));
            } else {
                Log.e(TAG, " onActivityResult return data is not valid");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While uploading, back shows a dialog and the screen stays open.
        if (mIsUploading) {
            BaseDialog.getDialog(this, "提示", "正在批量上传文件，现在退出上传任务将中断").show();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Cancel only plays the slide-down; its end listener hides the overlay.
     */
    @OnClick(R.id.menu_cancel)
    public void onCancelClick() {
        mContainer.startAnimation(mSlideDownAnim);
    }

    @OnClick(R.id.menu_pick)
    public void onPickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Clearing the capture uri means a pick that returns no data is ignored, rather than
        // falling back to an older camera file.
        mCaptureUri = null;
        startActivityForResult(intent, mCurrentId);
        hideFullScreenListmenu();
    }

    @OnClick(R.id.menu_capture)
    public void onCaptureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes to a folder on external storage under a name built from the current time
        // in milliseconds. Its uri is kept for onActivityResult because the camera may return no
        // data.
        File folder = new File(Environment.getExternalStorageDirectory(), "Normeto");
        folder.mkdirs();
        mCaptureUri = Uri.fromFile(new File(folder, System.currentTimeMillis() + ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        startActivityForResult(intent, mCurrentId);
        hideFullScreenListmenu();
    }

    /**
     * The overlay is made visible before its container slides up, so the animation plays on a
     * shown view.
     */
    private void showFullScreenListmenu() {
        mFullScreenListMenu.setVisibility(View.VISIBLE);
        mContainer.startAnimation(mSlideUpAnim);
    }

    private void hideFullScreenListmenu() {
        mContainer.startAnimation(mSlideDownAnim);
    }

}
