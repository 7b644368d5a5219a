/*
 * Lets a user submit real-name verification in one of two ways: with a name and ID number only, or
 * with a name, ID number and photos of both sides of the ID card. Tapping a photo slot records
 * that slot in mResultCode and slides up a menu to pick from the gallery, take a photo, delete the
 * photo or cancel. Pick and capture start another activity with mResultCode as the request code.
 * onActivityResult then shrinks the returned image through FileUtils and stores it in mFrontUri or
 * mBackUri. isCapture, set just before launching, tells onActivityResult whether to read the
 * camera file or the picked URI. Each submit button validates its own fields and posts through
 * NormetoClient.INSTANCE, showing a WaitDialog until the ResultHandler reports completion.
 */
package com.normeto.app.client.user.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.myview.WaitDialog;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.util.FileUtils;
import com.normeto.app.view.ITitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthNameActivity extends Activity implements ITitleBar.OnGoBackListener{

	@InjectView(R.id.auth1_id) EditText mId1;
	@InjectView(R.id.auth1_name) EditText mName1;
	@InjectView(R.id.auth2_id) EditText mId2;
	@InjectView(R.id.auth2_name) EditText mName2;
	@InjectView(R.id.submit_auth1) Button mSubmit1;
	@InjectView(R.id.submit_auth2) Button mSubmit2;
	
	@InjectView(R.id.title_bar) ITitleBar mTitleBar;
	
	/**
	 * Shown before each network submit and dismissed in the handler's onCompleted.
	 */
	private WaitDialog mLoadingDilaog = null;
	
	@InjectView(R.id.id_pic_front) ImageView mFrontImage;
	@InjectView(R.id.id_pic_back) ImageView mBackImage;
	
	@InjectView(R.id.fullscreen_listmenu) View mFullScreenListMenu;
	@InjectView(R.id.del_menu_layout) View mDeleteMenuLayout;
	@InjectView(R.id.container) View mContainer;
	/**
	 * Both animations run on mContainer. The slide-down one also hides the overlay when it ends,
	 * as set up in init.
	 */
	private Animation mSlideDownAnim;
	private Animation mSlideUpAnim;
	/**
	 * Holds the active photo slot, set by selectFrontPic or selectBackPic, and starts at 0. It
	 * doubles as the request code for the picker and camera, so onActivityResult can tell which
	 * slot the image belongs to. At 0, deletePicture clears neither slot.
	 */
	private int mResultCode;
	
	/**
	 * Each holds the shrunk image for one side. Null means the slot is empty: the delete entry is
	 * hidden and authNameWithImage refuses to submit.
	 */
	private Uri mFrontUri;
	private Uri mBackUri;
	/**
	 * Used as request codes and slot markers; the two only need to differ from each other and from
	 * 0.
	 */
	private static final int RESULT_IMAGE_BACK = 1;
	private static final int RESULT_IMAGE_FRONT = 9;
	
	private final static String TAG="AuthName";
	
	private boolean isCapture;//判断是"拍照"还是"选取"
	
	/**
	 * The camera output files for the front and back slots. They are created in startCarmer and
	 * read back in onActivityResult.
	 */
	private File forceCamerFile;
	private String forceCarmerFilePath;
	private File backCamerFile;
	private String backCarmerFilePath;
	/**
	 * Camera file names are formatted to the second. A second capture in the same second reuses
	 * the existing file, because createNewFile is skipped when the file already exists.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");// 格式化时间对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_name);
		// Must follow setContentView, because views are looked up in the inflated layout. init
		// must come after it, since it uses the injected fields.
		ButterKnife.inject(this);
		mTitleBar.setOnGoBackListener(this);
		
		mLoadingDilaog = new WaitDialog(this);
		init();
	}
	
	private void init() {
		mSlideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		mSlideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
		mSlideDownAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Setting the overlay GONE only after the slide ends lets both cancel and
				// hideFullScreenListmenu animate before the menu disappears.
				mFullScreenListMenu.setVisibility(View.GONE);
			}
		});
		
		// 做监听,在有内容输入的时候,让提交按钮不被禁用 
		mId1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The button is only ever enabled here; emptying the field again leaves it
				// enabled. authName still checks both fields itself.
				if (!TextUtils.isEmpty(s)) {
					mSubmit1.setEnabled(true);
				}
				
			}
		});
		
		// 做监听,在有内容输入的时候,让提交按钮不被禁用 
		mId2.addTextChangedListener(new TextWatcher() {
					
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
						
			}
					
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
						
			}
					
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s)) {
					mSubmit2.setEnabled(true);
				}
				
			}
		});
	}

	@Override
	public void onGoBack() {
		finish();
		
	}

	@OnClick(R.id.menu_cancel)
	public void onCancelClick(){
		mContainer.startAnimation(mSlideDownAnim);
	}
	
	@OnClick(R.id.menu_pick)
	public void onPickImage(){
		isCapture = false;
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		startActivityForResult(intent, mResultCode);
		
		// Runs right after the picker is launched, so the menu slides away behind it.
		hideFullScreenListmenu();
	}
	/**
	 * Creates an empty file under the Normeto folder and asks the camera app to write the
	 * full-size photo into it. The file field for the current slot is kept so onActivityResult can
	 * read it back. If the file cannot be created, the method returns without starting the camera.
	 */
	private void startCarmer()
	{
		String status=Environment.getExternalStorageState();
		   if(status.equals(Environment.MEDIA_MOUNTED)){
			  
			   File folder=new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"Normeto");
			   if(!folder.exists())
			   {
				   folder.mkdirs();
			   }
			   Date date=new Date();
			    // Any code other than RESULT_IMAGE_FRONT writes to the back file.
			    if(mResultCode==RESULT_IMAGE_FRONT)
			   {
				    // The file name is a 14-digit timestamp followed by ".jpg", saved in the
				    // Normeto folder.
				    forceCarmerFilePath = format.format(date)+".jpg";
					forceCamerFile=new File(folder,forceCarmerFilePath);
					if(!forceCamerFile.exists())
					{
					
					   try {
						   forceCamerFile.createNewFile();
					   } catch (Exception e) {
						 	return ;
					      }
				}
					
					
					//创建一个Uri,指向这个文件
					Uri mPhotoUri = Uri.fromFile(forceCamerFile);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write into this file. For that reason
					// onActivityResult rebuilds the URI from the kept File and does not read the
					// result intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
					startActivityForResult(intent, mResultCode);

			   }else{
				    backCarmerFilePath = format.format(date)+".jpg";
					backCamerFile=new File(folder,backCarmerFilePath);
					if(!backCamerFile.exists())
					{
					
					   try {
						   backCamerFile.createNewFile();
					   } catch (Exception e) {
						 	return ;
					      }
					}
					
					
					//创建一个Uri,指向这个文件
					Uri mBackPhotoUri = Uri.fromFile(backCamerFile);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mBackPhotoUri);
					startActivityForResult(intent, mResultCode);
				}
		}else{
			// Without mounted storage no camera is started, but onCaptureImage still hides the
			// menu.
			Toast.makeText(this, "没有插入存储卡！", Toast.LENGTH_SHORT).show();
		   }
		}
	
	@OnClick(R.id.menu_capture)
	public void onCaptureImage(){
		// Set before startCarmer so the result is routed to the camera branch of onActivityResult.
		isCapture = true;
		
		 startCarmer();
		hideFullScreenListmenu();
	}
	
	@OnClick(R.id.del_menu_layout)
	public void deletePicture(){
		// Only the URI and the preview are reset; any file on disk is left untouched.
		if(mResultCode == RESULT_IMAGE_FRONT) {
			mFrontUri = null;
			mFrontImage.setImageResource(R.drawable.add_photo);
		}
		else if(mResultCode == RESULT_IMAGE_BACK) { 
			mBackUri = null;
			mBackImage.setImageResource(R.drawable.add_photo);
		}
		hideFullScreenListmenu();
	}
	
	/** 单击认证按纽单击事件 */
	@OnClick(R.id.submit_auth1)
	public void authName(View v) {
		// The name is checked before the ID, so when both are empty only the name field shows an
		// error.
		String name = mName1.getText().toString();
        String id = mId1.getText().toString();
        
        if (TextUtils.isEmpty(name)) {
        	mName1.setError("请输入真实姓名");
        	mName1.requestFocus();
        } else if (TextUtils.isEmpty(id)) {
        	mId1.setError("请输入身份证号码");
        	mId1.requestFocus();
        } else {
        	mLoadingDilaog.show();
        	
        	RequestParams params = new RequestParams();
    		params.put("realname", name);
    		params.put("card_id", id);
    		params.put("type", "webserviceIdCard");
    		NormetoClient.INSTANCE.authNameLine(params, new ResultHandler(){
    			
    			@Override
    			public void onFailure(int statusCode, Header[] headers,
    					Throwable throwable, JSONObject errorResponse) {
    				super.onFailure(statusCode, headers, throwable, errorResponse);
    			}
    			
    			@Override
    			public void onFailure(int statusCode, Header[] headers,
    					Throwable throwable, JSONArray errorResponse) {
    				
    				super.onFailure(statusCode, headers, throwable, errorResponse);
    			}
    			
    			@Override
    			public void onCompleted() {
    				super.onCompleted();
    				mLoadingDilaog.dismiss();
    			}
    			
    			@Override
    			public void onFulfill(JSONObject response) {
    				super.onFulfill(response);
    				// finish runs for every non-null response, whether the code is success,
    				// failure or unreadable JSON. Only a null response leaves the screen open.
    				if (response != null) {
    					try {
    						String resultCode = response.getString("resultCode");
    						// resultCode is compared as the string "1". On success the account is
    						// marked approved and autoLogin is called before the toast.
    						if("1".equals(resultCode)){
    							NormetoClient.INSTANCE.account.approveInfo = true;
    							NormetoClient.INSTANCE.autoLogin();
    							Toast.makeText(AuthNameActivity.this, response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
    						}else{
    							Toast.makeText(AuthNameActivity.this, response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
    						}
    						
						} catch (JSONException e) {
							
						}
    					finish();
    				}
    			}
    			@Override
        		public void onSessionTimeout() {
        			super.onSessionTimeout();
        			
        		}
        		@Override
        		public void onReject(String reason, Throwable error) {
        			super.onReject(reason, error);
        		}
    			
    		});
        }
	}
	
	@OnClick(R.id.id_pic_front)
	public void selectFrontPic(View v){
		Log.d(TAG, " select front picture");
		// The delete entry appears only when this slot already holds an image.
		if(mFrontUri == null)
			mDeleteMenuLayout.setVisibility(View.GONE);
		else {
			mDeleteMenuLayout.setVisibility(View.VISIBLE);
		}
		showFullScreenListmenu();
		// The slot is recorded as the menu opens, and every menu action reads it later.
		mResultCode = RESULT_IMAGE_FRONT;
	}
	
	@OnClick(R.id.id_pic_back)
	public void selectBackPic(View v){
		if(mBackUri == null)
			mDeleteMenuLayout.setVisibility(View.GONE);
		else {
			mDeleteMenuLayout.setVisibility(View.VISIBLE);
		}
		showFullScreenListmenu();
		
		mResultCode = RESULT_IMAGE_BACK;
		Log.d(TAG, " select back picture");
	}
	
	private void showFullScreenListmenu() {
		mFullScreenListMenu.setVisibility(View.VISIBLE);
		mContainer.startAnimation(mSlideUpAnim);
	}
	
	private void hideFullScreenListmenu() {
		mContainer.startAnimation(mSlideDownAnim);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Uri mPhotoUri;
		// A cancelled pick or capture changes nothing, and the slot keeps its previous image.
		if (resultCode == Activity.RESULT_OK) {
			if(isCapture) {
				 // The camera has filled the file kept by startCarmer for this slot, so the URI is
				 // rebuilt from that file.
				 if(requestCode==RESULT_IMAGE_FRONT)
					 mPhotoUri = Uri.fromFile(forceCamerFile);
				 else
					 mPhotoUri = Uri.fromFile(backCamerFile);
				 mPhotoUri = FileUtils.getSmallUriFromImage(mPhotoUri, this);
				 // When shrinking fails, the method shows a toast and returns, so nothing is
				 // stored.
				 if(mPhotoUri == null) {
					Toast.makeText(this,"拍照失败！", Toast.LENGTH_SHORT).show(); 
					return;
				}
			}
			else {
				// A pick result with no intent or no URI returns silently.
				if(data == null)
					return;
				mPhotoUri = data.getData();
				if(mPhotoUri == null) {
					Log.d(TAG, "没有选择图片!");
					return;
				}
				mPhotoUri = FileUtils.getSmallUriFromImage(mPhotoUri, this);
				if(mPhotoUri == null) {
					Toast.makeText(this,"选取失败！", Toast.LENGTH_SHORT).show(); 
					return;
				}
			}
			
			// A request code that is neither slot, such as 0, stores nothing.
			if(requestCode == RESULT_IMAGE_FRONT) {
				mFrontUri = mPhotoUri;
				mFrontImage.setImageURI(mFrontUri);
				// FIT_XY stretches the image to fill the whole slot.
				mFrontImage.setScaleType(ImageView.ScaleType.FIT_XY);
				
			} else if(requestCode == RESULT_IMAGE_BACK) {
				mBackUri = mPhotoUri;
				mBackImage.setImageURI(mBackUri);
				mBackImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}
	}
	
	/**
	 * Saves the small thumbnail bitmap from the "data" extra as a JPEG under Normeto/image, named
	 * by the current time in milliseconds. It returns null when the folder cannot be made, or when
	 * no storage is mounted.
	 */
	private Uri getCameraImage(Bundle extras) {
		String SavePath = "";
		Uri mImageCaptureUri = null;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.i("Test File", "SD card is not available/writealble right now!");
		} else {
			String timeStamp = System.currentTimeMillis()+".jpg";
			// The "data" extra is the small bitmap a camera returns when no EXTRA_OUTPUT is given.
			Bitmap mBitmap = (Bitmap) extras.get("data");
			SavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Normeto/image/";
			File path = new File(SavePath);
			if (!path.exists()) {
				boolean iscreate = path.mkdirs();
				if (!iscreate) {
					return null;
				}
			}
			SavePath = SavePath + timeStamp;
			FileOutputStream stream = null;
			try {
				stream = new FileOutputStream(SavePath);
				// Compressed as JPEG at quality 100. Write errors are only printed, so the URI on
				// the next lines is returned whether or not the bytes were written.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (stream != null)
						stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			mImageCaptureUri = Uri.fromFile(new File(SavePath));
		}
		return mImageCaptureUri;
	}
	
	/** 单击认证按纽单击事件 */
	@OnClick(R.id.submit_auth2)
	public void authNameWithImage(View v){
		String name = mName2.getText().toString();
        String id = mId2.getText().toString();
        
        if (TextUtils.isEmpty(name)) {
        	mName2.setError("请输入真实姓名");
        	mName2.requestFocus();
        } else if (TextUtils.isEmpty(id)) {
        	mId2.setError("请输入身份证号码");
        	mId2.requestFocus();
        } else {
        	// The fields are validated in the same order as authName. The photo checks below
        	// return with a toast before any upload is attempted.
        	RequestParams params = new RequestParams();
        	params.put("realname", name);
    		params.put("card_id", id);
    		
    		if(mFrontUri == null) {
    			Toast.makeText(this, "请设置身份证正面图片，再进行提交！",Toast.LENGTH_SHORT).show();
    			return;
    		}
    		if(mBackUri == null) {
    			Toast.makeText(this, "请设置身份证反面图片，再进行提交！", Toast.LENGTH_SHORT).show();
    			return;
    		}
    		try {
    			// getPath turns the stored URI into a file path. RequestParams.put with a File
    			// throws FileNotFoundException if the file is missing, and the submit is then
    			// dropped without a request.
    			String path = FileUtils.getPath(this, mFrontUri);
    			String mimetype = FileUtils.getMimeTypeFromUri(this, mFrontUri);
    			// The upload file name is the last path segment, for example "/x/Normeto/a.jpg"
    			// gives "a.jpg".
    			String[] pathes = path.split("/");
    			String filename = pathes[pathes.length - 1];
    			Log.d(TAG, "authNameWithImage : path="+ path + ",mimetype="+mimetype + ",filename=" + filename);
					params.put("card_pic1", new File(path), mimetype, filename);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
    		try {
    			String pathBack = FileUtils.getPath(this, mBackUri);
    			String mimetypeBack = FileUtils.getMimeTypeFromUri(this, mBackUri);
    			String[] pathesBack = pathBack.split("/");
    			String filenameBack = pathesBack[pathesBack.length - 1];
    			Log.d(TAG, "authNameWithImage : path="+ pathBack + ",mimetype="+mimetypeBack + ",filename=" + filenameBack);
    			params.put("card_pic2", new File(pathBack), mimetypeBack, filenameBack);
    		}catch (FileNotFoundException e) {
    			e.printStackTrace();
    			return;
    		}
    		
			mLoadingDilaog.show();
			// Posted to a path relative to the client's base. Unlike authName, this screen closes
			// only when resultCode is "1", so a failure keeps the entered data for another try.
			NormetoClient.INSTANCE.post("/?plugins&communicate=approve&qt=approveRealname", params, new ResultHandler(){
					@Override
					public void onCompleted() {
						super.onCompleted();
						mLoadingDilaog.dismiss();
					}
					@Override
					public void onFulfill(JSONObject response) {
						super.onFulfill(response);
						if (response != null) {
							try {
								String resultCode = response.getString("resultCode");
    							if("1".equals(resultCode)){ 
    								Toast.makeText(AuthNameActivity.this, response.getString("resultMsg"), Toast.LENGTH_SHORT).show(); 
    								finish();
    							}else{
    								Toast.makeText(AuthNameActivity.this, response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
    							}
    						} catch (JSONException e) {
								
							}
						}
					}
					
					@Override
	    			public void onSessionTimeout() {
	    			super.onSessionTimeout();
	    			
	    			}
	        		@Override
	        		public void onReject(String reason, Throwable error) {
	        		super.onReject(reason, error);
	        		
	        		}
				});
    		}
	}
}
