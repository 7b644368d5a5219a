/*
 * Shows one article in a WebView. The launching Intent carries either a tag or a numeric id, and
 * that choice picks one of two requests. A successful reply is parsed into an IndexArticleDetail:
 * its title goes into the title text, and its Base64 content is decoded and wrapped in a styled
 * HTML page. onCreate sets the layout, injects the views, wires the back button and then starts
 * the request, in that order, because each step needs the one before it.
 */
package com.normeto.app.client.index;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;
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

public class CssAdwebviewActivity extends BasicActivity implements
		ITitleBar.OnGoBackListener {
	public static final String TAG = "CssAdwebviewActivity";

	
	@InjectView(R.id.css_web)
	WebView tArticle;
	
	@InjectView(R.id.cssweb_part_title_bar)
	ITitleBar mTitleBar;

	@InjectView(R.id.title_text)
	TextView titleView;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_csswebview);
		// Injection must come after setContentView so the ids can be found, and initEvents must
		// come after injection or mTitleBar is still null.
		initViews();
		initEvents();
		init();

	}

	protected void initViews() {
		ButterKnife.inject(this);
	}

	protected void initEvents() {
		mTitleBar.setOnGoBackListener(this);
	}

	protected void init() {
		// A missing id extra reads as 0. A non-empty tag takes priority over the id;
		// IndexPartActivity puts exactly one of the two into the Intent for each click.
		int id= getIntent().getIntExtra("id", 0);
		String tag=getIntent().getStringExtra("tag");
		if(tag==null||tag.equals("")){
			sendHttp(id);
		}else{
			sendAboutHttp(tag);
		}
		
	}
	public void sendHttp(int id){
		RequestParams reqparams=new RequestParams();
		reqparams.put("id", id);
		NormetoClient.INSTANCE.sendIndexSingleArticle(reqparams, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					String resultMsg=response.getString("resultMsg");
					int resultCode=response.getInt("resultCode");
					// Only resultCode 1 counts as success; any other code shows a short toast, and
					// the page stays as it was.
					if(resultCode==1){
						Log.d(TAG, "resultCode>>>>>>>"+response);
						DealData(response);
					}else{
						Toast.makeText(CssAdwebviewActivity.this, "获取数据失败，发生网络错误。", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}
		});
	}
	/**
	 * Handles the reply the same way as sendHttp, but the request carries the value under the key
	 * tag and goes to the about-article call.
	 */
	public void sendAboutHttp(String type){
		RequestParams reqparams=new RequestParams();
		reqparams.put("tag", type);
		NormetoClient.INSTANCE.sendIndexAboutleArticle(reqparams, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					String resultMsg=response.getString("resultMsg");
					int resultCode=response.getInt("resultCode");
					if(resultCode==1){
						Log.d(TAG, "resultCode>>>>>>>"+response);
						DealData(response);
					}else{
						Toast.makeText(CssAdwebviewActivity.this, "获取数据失败，发生网络错误。", Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {

				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}
		});
	}
	
	public void DealData(JSONObject response){
		IndexArticleDetail bean=IndexArticleDetail.getBean(response);
		// A null bean leaves the screen unchanged; a bean with null content still sets the title.
		if(bean!=null){
			titleView.setText(bean.title);
			if(bean.content!=null){
				try{
					String mcss=
					"<html><head>\n<style type=\"text/css\">\n"
							+ "h2 {"
							+ "font-weight: normal;"
							+ "font-size: 20px;"
							+ "color:#ff6000;"
							+ "}"
							+ " help_title {"
							+ "display:block;"
							+ " font-weight: normal;"
							+ "font-size: 20px; "
							+ "color:rgb(20,182,255); "
							+ "text-align: center;"
							+ "}"
							+ " help_times {"
							+ "display:block;"
							+ " font-weight: normal;"
							+ "font-size: 12px; "
							+ "color:#b7b8b8; "
							+ "text-align: center;"
							+ "}</style>\n"
							+ "</head>\n<body>\n  <p>\n";
					// The content arrives as Base64. It is decoded to bytes and turned into a
					// String with the platform default charset, then placed after the opening
					// paragraph tag of the styled head.
					String html=new String(Base64.decode(bean.content.getBytes(), Base64.DEFAULT));
					

					String sb = mcss + html + "</body>\n</html>\n";
					// The page is declared as UTF-8 in the encoding argument and is loaded
					// without a base URL.
					tArticle.loadDataWithBaseURL(null, sb, "text/html",
							"UTF-8", null);
				}catch(Exception e){
					
				}
			}
		}
		
	}

	


	/**
	 * The title bar's back action closes this screen.
	 */
	@Override
	public void onGoBack() {
		finish();

	}


}
