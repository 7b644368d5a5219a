/*
 * Lets the user replace the image attached to one proof item and upload it. onCreate reads a
 * ProofData and a field index from the launching Intent, then shows the item's name, description,
 * status and score along with any image it already has. Tapping the photo area slides up a menu
 * whose pick and capture items open the gallery or the camera for a result. onActivityResult
 * stores the chosen image in mPhotoUri and previews it. submit posts that file with the item's
 * typeId, and on success returns RESULT_OK carrying the field index and finishes through
 * UploadHandler.
 */
package com.normeto.app.client.borrow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.ProofDataGroup;
import com.normeto.app.myview.FlippingLoadingDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.FileUtils;
import com.normeto.app.view.ITitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ZXYAuthImgUploadActivity extends BasicActivity {
    private static final String TAG = "ZXYUploadDetail";
    private static final int PICK_OR_CAPTRUE_IMG = 1;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell a
     * gallery pick from a camera capture.
     */
    private static final int IMAGE_PICK = 1;
    private static final int IMAGE_CAPTURE = 2;


    /**
     * Index taken from the "field" extra, defaulting to 0, and echoed back in the success result
     * so the caller can tell which item was updated.
     */
    private int mField;
    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.desc)
    TextView mDesc;
    @InjectView(R.id.state)
    TextView mState;
    @InjectView(R.id.score)
    TextView mScore;
    @InjectView(R.id.tips)
    TextView mTips;
    @InjectView(R.id.add_photo)
    ImageView mAddPhoto;
    @InjectView(R.id.pick_photo_layout)
    FrameLayout mPickerPhotoLayout;
    @InjectView(R.id.btn_submit)
    Button mSubmit;
    @InjectView(R.id.fullscreen_listmenu)
    View mFullScreenListMenu;
    @InjectView(R.id.container)
    View mContainer;
    private boolean mStopped;

    private RequestHandle mUploadHandler;
    /**
     * Null when the "data" extra is absent; initViews and submit both check for that.
     */
    private ProofDataGroup.ProofData mData;
    private Animation mSlideUpAnim;
    private Animation mSlideDownAnim;

    /**
     * Set only in onActivityResult; null means no new image has been chosen, and submit refuses to
     * upload in that case.
     */
    private Uri mPhotoUri;
    /**
     * Holds this activity through a weak reference, so a message still queued after the activity
     * is gone cannot keep it alive.
     */
    private UploadHandler mHandler;

    @Override
    protected void onStart() {
        super.onStart();
        mStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStopped = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because inject looks every bound view
        // up in it.
        setContentView(R.layout.activity_zxy_auth_img_upload);
        mContext = this;
        ButterKnife.inject(this);
        mHandler = new UploadHandler(this);
        // init must run before initViews, since init is what fills mData from the Intent.
        init();
        initViews();
        initEvents();
    }

    protected void initViews() {
        if (mData != null) {
            updateTexts(mData);
        } else {
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Parses status as an integer and picks a style and label: "0" checking, "1" done, "2" not
     * passed, "3" the empty-state label. Any other number leaves the view unchanged. A null or
     * non-numeric status throws inside the try and is swallowed, so the view again keeps its
     * current text.
     */
    private void changeState(TextView mState, String status) {
        try {
            int n = Integer.parseInt(status);
            switch (n) {
                case 0:
                    mState.setTextAppearance(this, R.style.proof_upload_item_right_checking_style);
                    mState.setText(R.string.zxy_proof_state_checking);
                    break;
                case 1:
                    mState.setTextAppearance(this, R.style.proof_upload_item_right_done_style);
                    mState.setText(R.string.zxy_proof_state_done);
                    break;
                case 2:
                    mState.setTextAppearance(this, R.style.proof_upload_item_right_null_style);
                    mState.setText(R.string.zxy_proof_state_not_passed);
                    break;
                case 3:
                    mState.setTextAppearance(this, R.style.proof_upload_item_right_null_style);
                    mState.setText(R.string.zxy_proof_state_null);
                    break;
            }
        } catch (Exception ex) {

        }
    }

    private void updateTexts(ProofDataGroup.ProofData data) {
        // The item name appears both in the title bar and in the name view.
        mTitleBar.setTitle(data.name);
        mName.setText(data.name);
        mDesc.setText(data.desc);
        changeState(mState, data.status);
        mScore.setText(data.score);
        // An existing image is loaded only when the item has a url; it is appended to a fixed
        // server base, with the add-photo drawable shown until loading finishes.
        if (data.url != null) {
            Glide.with(this)
                    .load("http://manager.lending.example:8080/" + data.url)
                    .placeholder(R.drawable.add_photo)
                    .into(mAddPhoto);
            //添加图片扩展类型设置
            mAddPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    protected void init() {
        loadingDialog = new FlippingLoadingDialog(this);
        Intent intent = getIntent();
        mField = intent.getIntExtra("field", 0);
        mData = (ProofDataGroup.ProofData)intent.getSerializableExtra("data");
        mSlideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        mSlideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        // The menu is hidden only when the slide-down animation ends, so it stays visible while
        // sliding away; showFullScreenListmenu makes it visible before sliding it up.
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
        // The title bar's back action behaves exactly like the system back key.
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                ZXYAuthImgUploadActivity.this.onBackPressed();
            }
        });
    }


    @OnClick(R.id.btn_submit)
    public void submit(View v) {
        // With no new image chosen, nothing is sent; the message differs depending on whether the
        // item already has a non-empty url.
        if (mPhotoUri == null) {
            if (mData!= null && mData.url!= null &&!"".equals(mData.url)){
                Toast.makeText(ZXYAuthImgUploadActivity.this, "图片没有做任何修改，请选择图片后再提交！", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(ZXYAuthImgUploadActivity.this, "请选择图片后再提交！", Toast.LENGTH_LONG).show();
            }
        } else if (mData != null) {
            RequestParams params = new RequestParams();
            // The request carries "upload"=1, the item's "type_id" and the file under "pic".
            params.add("upload", "1");
            params.add("type_id", mData.typeId);
            try {
                // Resolves the content or file Uri to a filesystem path. The filename is the last
                // "/" segment, so for "/sdcard/Normeto/image/123.jpg" it is "123.jpg".
                String path = FileUtils.getPath(this, mPhotoUri);
                File f = new File(path);
                String mimetype = FileUtils.getMimeType(f);
                String[] pathes = path.split("/");
                String filename = pathes[pathes.length - 1];

                Log.d(TAG, "submit Img Upload: path=" + path + ",mimetype=" + mimetype + ",filename=" + filename);
                // put throws FileNotFoundException when the resolved path has no file; the method
                // then returns before the loading dialog is shown.
                params.put("pic", f, mimetype, filename);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            Log.d(TAG, " params = " + params.toString());
            // The dialog shown here is dismissed in onCompleted.
            loadingDialog.show();
            NormetoClient.INSTANCE.post("/?plugins&communicate=attestations&attType=attOne&qt=borrowstagedata",
                    params, new ResultHandler() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    dismissLoadingDialog();
                }

                @Override
                public void onFulfill(JSONObject response) {
                    // The result Intent carries mField back to the caller. finish is requested by
                    // posting message 0 to mHandler, so it runs after this callback returns
                    // instead of inside it.
                    super.onFulfill(response);
                    Intent data = new Intent();
                    data.putExtra("field", mField);
                    setResult(RESULT_OK, data);
                    Toast.makeText(ZXYAuthImgUploadActivity.this, "上传成功",
                            Toast.LENGTH_LONG).show();
                    mHandler.sendEmptyMessage(0);
                }

                @Override
                public void onReject(String reason, Throwable e) {
                    super.onReject(reason, e);
                    // On failure the result is set to cancelled, but the activity stays open, so
                    // the user can submit again.
                    setResult(RESULT_CANCELED);
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    Log.d(TAG, "onProgress " + bytesWritten + ", totalSize=" + totalSize);
                }
            });
        }
    }

    @OnClick(R.id.pick_photo_layout)
    public void addPhoto(View v) {
        showFullScreenListmenu();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "PICK_OR_CAPTRUE_IMG " + requestCode + " resultCode = " + resultCode);
        // A cancelled chooser or an empty result returns early and leaves any earlier mPhotoUri
        // untouched.
        if (resultCode != RESULT_OK || data == null) {
            Log.d(TAG, "没有选择图片或拍照. data == null");
            return;
        }
        switch (requestCode) {
            case IMAGE_PICK:
                // The gallery returns the image Uri directly; a null Uri here replaces any earlier
                // choice, and the preview is then skipped.
                mPhotoUri = data.getData();
                if (mPhotoUri == null) {
                    Log.d(TAG, "没有选择图片或拍照");
                } else {
                    Log.d(TAG, "图片uri=" + mPhotoUri.toString());
                    updateImage();
                }
                break;
            case IMAGE_CAPTURE:
                Bundle extras = data.getExtras();
                // The camera result is a Bitmap in the "data" extra, which getCameraImage saves to
                // a file and turns into a Uri.
                mPhotoUri = getCameraImage(extras);
                if (mPhotoUri == null) {
                    Log.d(TAG, "没有选择图片或拍照");
                } else {
                    Log.d(TAG, "图片uri=" + mPhotoUri.toString());
                    updateImage();
                }
                break;
        }
    }

    /**
     * Saves the captured bitmap as a JPEG at quality 100 to external storage under Normeto/image,
     * named after the current time in milliseconds, for example "…/Normeto/image/123.jpg". It
     * returns null when storage is not mounted or the folder cannot be created. Write errors are
     * only printed.
     */
    private Uri getCameraImage(Bundle extras){
        FileOutputStream b = null;
        Uri uri = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ //检测sd是否可用
            String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String name = System.currentTimeMillis()+".jpg";
            File mFile = new File(sdpath+"/Normeto/image/");
            Bitmap bitmap = (Bitmap)extras.get("data");

            if(!mFile.exists()){// 创建文件夹
                boolean isSuccess = mFile.mkdirs();
                if(!isSuccess){// 创建失败
                    return uri;
                }
            }

            String fileName = sdpath+"/Normeto/image/"+name;
            try {
                b = new FileOutputStream(fileName);
                // 把数据写入文件
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                // 清空输出流
                b.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally{
                try {
                    if (b!=null) {
                        // 关闭输出流
                        b.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            uri = Uri.fromFile(new File(fileName));
        }else{
            Log.i("Test File", "SD card is not available/writealble right now!");
        }
        return uri;
    }

    /**
     * Shows the chosen image center-cropped in the photo view as a preview before upload.
     */
    private void updateImage() {
        Glide.with(this)
                .fromUri()
                .load(mPhotoUri)
                .centerCrop()
                .into(mAddPhoto);
        //添加图片扩展类型设置
        mAddPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @OnClick(R.id.menu_cancel)
    public void onCancelClick() {
        mContainer.startAnimation(mSlideDownAnim);
    }

    @OnClick(R.id.menu_pick)
    public void onPickImage(){
        Intent i;
        i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, IMAGE_PICK);
        // The menu slides away right after the chooser is launched, so it is not still showing
        // when the user returns.
        hideFullScreenListmenu();
    }

    /**
     * 相机拍照
     */
    @OnClick(R.id.menu_capture)
    public void onCaptureImage(){
        Intent i;
        // No output Uri is passed, so the camera returns its picture in the "data" extra that
        // getCameraImage reads.
        i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(i, IMAGE_CAPTURE);
        hideFullScreenListmenu();
    }


    private void showFullScreenListmenu() {
        mFullScreenListMenu.setVisibility(View.VISIBLE);
        mContainer.startAnimation(mSlideUpAnim);
    }

    private void hideFullScreenListmenu() {
        mContainer.startAnimation(mSlideDownAnim);
    }
    /**
     * Static, so it holds no hidden reference to the activity. It handles any message by finishing
     * the activity if the activity still exists.
     */
    private static class UploadHandler extends Handler {

        private final WeakReference<ZXYAuthImgUploadActivity> mActivity;

        public UploadHandler(ZXYAuthImgUploadActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ZXYAuthImgUploadActivity activity = mActivity.get();
            // The activity may already have been collected, in which case the message is ignored.
            if (activity != null) {
                activity.finish();
            }
        }
    }

}
