/*
 * Shows the "about us" article. onCreate binds the views, sets the title, then requests the
 * article through NormetoClient.sendAboutus. A response with resultCode 1 goes to DealData, which
 * decodes the Base64 content and wraps it in a small HTML page with inline styles for the web
 * view; any other code shows a toast. The loading dialog shown before the request is dismissed in
 * onFinish, so it closes on success and on failure alike.
 */
package com.normeto.app.client.more;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.IndexArticleDetail;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutMeActivity extends BasicActivity implements ITitleBar.OnGoBackListener {
	@InjectView(R.id.css_web)
	WebView tArticle;
	public static final String TAG = "AboutMeActivity";
	@InjectView(R.id.cssweb_part_title_bar)
	ITitleBar mTitleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_csswebview);
		initViews();
		initEvents();
		init();
	}

	/**
	 * 绑定并设置界面元素
	 * 
	 */
	protected void initViews() {
		ButterKnife.inject(this);
		mTitleBar.setTitle("关于我们");
		// Looks up title_text in the whole layout and hides it, leaving the title bar's own title.
		findViewById(R.id.title_text).setVisibility(View.GONE);
	}

	/**
	 * 设置监听器
	 */
	protected void initEvents() {
		mTitleBar.setOnGoBackListener(this);
	}

	protected void init() {
		sendAboutHttp();
	}
	
	
	/**
	 * 向服务器请求关于我们的内容
	 */
	public void sendAboutHttp(){
		RequestParams params = new RequestParams();
		
		showLoadingDialog("");
		NormetoClient.INSTANCE.sendAboutus(params, new JsonHttpResponseHandler() {
			
		
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// The value is discarded, so reading it only makes a response without
					// resultMsg fall into the JSONException catch, where it is ignored.
					response.getString("resultMsg");
					int code = response.getInt("resultCode");
					if(code==1){
						Log.d(TAG, "resultCode>>>>>>>"+response);
						DealData(response);
					}else
					{
						Toast.makeText(AboutMeActivity.this, "获取数据失败，发生网络错误。", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialog();
			}
		});
	}
	
	/**
	 * 解码文章内容并在网页中显示
	 * @param article
	 */
	public void DealData(JSONObject article) {
		IndexArticleDetail dealarticle = IndexArticleDetail.getBean(article);
		String content = null;
		// When the bean has no content, nothing is loaded and the web view stays blank.
		if(dealarticle.content!=null){
			try{		
				content = "<html><head>\n<style type=\"text/css\">\nh2 {font-weight: normal;font-size: 20px;color:#ff6000;}"
						+ " help_title {display:block; font-weight: normal;font-size: 20px; color:rgb(20,182,255); text-align: center;}"
						+ " help_times {display:block; font-weight: normal;font-size: 12px; color:#b7b8b8; text-align: center;}"
						+ "</style>\n</head>\n<body>\n  <p>\n";
				// The decoded bytes become a String using the platform default charset, while the
				// page is later loaded as UTF-8.
				content += (new String(Base64.decode(dealarticle.content.getBytes(),Base64.DEFAULT)));
				content += "</body>\n";
				content += "</html>\n";
				tArticle.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
			}catch(Exception e){	
			}
		}
	}
	@Override
	public void onGoBack() {
		finish();
	}
}
