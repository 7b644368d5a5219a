/*
 * Lists the articles of one help section, chosen by the position extra, and lets the user switch
 * between that section's categories with a radio group of two, three or four buttons. Each button
 * maps to a key in the section's param row. Sections 0 to 2 fetch through sendHttp and section 3
 * through sendAboutHttp. A successful reply replaces both itemlist and the adapter, and a tapped
 * row opens CssAdwebviewActivity with either its tag or its id.
 */
package com.normeto.app.client.index;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.adapter.IndexPartAdapter;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.client.model.IndexArticleListBean;
import com.normeto.app.myview.LinearLayoutRadioButton;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexPartActivity extends BasicActivity implements
		ITitleBar.OnGoBackListener, LinearLayoutRadioButton.RadioChecked,
		AdapterView.OnItemClickListener {
	public static final String TAG = "IndexPartActivity";
	@InjectView(R.id.index_part_title_bar)
	ITitleBar mTitleBar;
	@InjectView(R.id.index_part_list)
	ListView listView;
	@InjectView(R.id.index_part_icon)
	ImageView mIcon;
	@InjectView(R.id.myradio)
	LinearLayoutRadioButton myRadioGroup;

	private IndexPartAdapter adapter;
	private int position;
	/**
	 * Icon and param are both indexed by position, so position must lie in 0 to 3. The param rows
	 * hold two, two, four and three keys, which matches the radio styles chosen in init.
	 */
	private int Icon[] = { R.drawable.icon_question, R.drawable.icon_new,
			R.drawable.icon_guide, R.drawable.icon_about };
	private String param[][] = { { "cjwt", "feiyong" },
			{ "publicnotice", "media" },
			{ "borrowhelp", "tzzbz", "zhgl", "shenghe" },
			{ "xgtk", "xggz", "flzc" } };
	/**
	 * Kept in step with the adapter's data so that onItemClick can look up the tapped row by its
	 * list position.
	 */
	private List<IndexArticleListBean> itemlist = new ArrayList<IndexArticleListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indexpart);
		initViews();
		initEvents();
		init();

	}

	public void initViews() {
		ButterKnife.inject(this);
	}

	public void initEvents() {
		mTitleBar.setOnGoBackListener(this);
		listView.setOnItemClickListener(this);
	}

	public void init() {
		String title = getIntent().getStringExtra("name");
		mTitleBar.setTitle(title);
		position = getIntent().getIntExtra("position", 0);
		// An out-of-range position throws here, before any radio style is set.
		mIcon.setBackgroundResource(Icon[position]);
		if (position == 0) {
			myRadioGroup.showStyle(LinearLayoutRadioButton.RadioStyle.TWO, this, "常见问题", "利息及费用");
		} else if (position == 1) {
			myRadioGroup.showStyle(LinearLayoutRadioButton.RadioStyle.TWO, this, "网站公告", "媒体报道");
		} else if (position == 2) {
			myRadioGroup.showStyle(LinearLayoutRadioButton.RadioStyle.FOUR, this, "贷款者", "投资者", "账户管理",
					"审核相关");
		} else {
			myRadioGroup.showStyle(LinearLayoutRadioButton.RadioStyle.THREE, this, "相关条款", "相关规则", "法律政策");
		}
		// An empty adapter is attached first so the list is valid before the first reply arrives.
		adapter = new IndexPartAdapter(this, itemlist);
		listView.setAdapter(adapter);
		// The section's first key is loaded on entry; for example, position 1 requests
		// publicnotice.
		if (position != 3) {
			sendHttp(param[position][0]);
		} else {
			sendAboutHttp(param[position][0]);
		}

	}

	public void sendHttp(String type_nid) {
		RequestParams reqparams = new RequestParams();
		// Asks for page 1 with Epage 10, filtered by type_nid. Only resultCode 1 updates the list;
		// other codes show a toast.
		reqparams.put("type_nid", type_nid);
		reqparams.put("page", 1);
		reqparams.put("Epage", 10);
		NormetoClient.INSTANCE.sendIndexArticle(reqparams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String resultMsg = response.getString("resultMsg");
							int resultCode = response.getInt("resultCode");
							if (resultCode == 1) {
								Log.d(TAG, "resultCode>>>>>>>" + response);
								DealData(response);
							} else {
								Toast.makeText(IndexPartActivity.this,
										"获取数据失败，发生网络错误。", Toast.LENGTH_SHORT)
										.show();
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

	public void sendAboutHttp(String type_nid) {
		RequestParams reqparams = new RequestParams();
		// Differs from sendHttp only in sending the key as type and in using the about-article
		// call.
		reqparams.put("type", type_nid);
		reqparams.put("page", 1);
		reqparams.put("Epage", 10);
		NormetoClient.INSTANCE.sendIndexAboutArticle(reqparams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String resultMsg = response.getString("resultMsg");
							int resultCode = response.getInt("resultCode");
							if (resultCode == 1) {
								Log.d(TAG, "resultCode>>>>>>>" + response);
								DealData(response);
							} else {
								Toast.makeText(IndexPartActivity.this,
										"获取数据失败，发生网络错误。", Toast.LENGTH_SHORT)
										.show();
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

	public void DealData(JSONObject response) {
		// itemlist is reassigned rather than filled, so a new adapter is built around the new
		// list; the old adapter would still hold the old one.
		itemlist = IndexArticleListBean.getList(response);
		adapter = new IndexPartAdapter(this, itemlist);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent it = new Intent(this, CssAdwebviewActivity.class);
		IndexArticleListBean bean = itemlist.get(pos);
		// About articles are opened by tag and all others by id; CssAdwebviewActivity checks for a
		// non-empty tag first to choose its request.
		if (bean.isabout) {
			it.putExtra("tag", bean.tag);
			startActivity(it);
		} else {
			it.putExtra("id", bean.id);
			startActivity(it);
		}
	}

	@Override
	public void onGoBack() {
		finish();
	}

	@Override
	public void LeftRadioButton() {
		if (position != 3) {
			sendHttp(param[position][0]);
		} else {
			sendAboutHttp(param[position][0]);
		}
	}

	@Override
	public void LmiddleRadioButton() {
		if (position != 3) {
			sendHttp(param[position][1]);
		} else {
			sendAboutHttp(param[position][1]);
		}
	}

	@Override
	public void RmiddleRadioButton() {
		if (position != 3) {
			sendHttp(param[position][2]);
		} else {
			sendAboutHttp(param[position][2]);
		}
	}

	@Override
	public void RightRadioButton() {
		if (position != 3) {
			sendHttp(param[position][param[position].length - 1]);
		} else {
			sendAboutHttp(param[position][param[position].length - 1]);
		}
	}
}
