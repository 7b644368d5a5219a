/*
 * Shows a list of credit levels, each with a score range and an icon. onCreate binds the views,
 * wires the back button and the adapter, then requests the level list. Each parsed entry is
 * appended to mData and its icon download starts at once. Downloaded icons land in sourceMap,
 * keyed by URL. Once every level has an icon, the handler refreshes the list and closes the
 * loading dialog, while any failed icon closes the screen. onDestroy recycles the bitmaps and
 * stops the download pool.
 */
package com.normeto.app.client.borrow;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normeto.app.Bean.LevelDesc;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.GifView;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelDescActivity extends BasicActivity {
    private static final String TAG = "LevelDesc";

    private static final int WHAT_REFERSH_LIST = 1; //刷新列表
    private static final int WHAT_DOWNLOAD_FAIL = 2; //下载到图片失败

    private static HashMap<String,Integer> mCreditIconMap = new HashMap<String,Integer>();

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;

    @InjectView(R.id.level_list)
    ListView mLevelListView;

    /**
     * Each value is a Movie or a Bitmap, keyed by the icon URL. The map is filled from download
     * pool threads through downloadListener.
     */
    private Map<String, Object> sourceMap = new HashMap<String, Object>();//图片源[GIF or Bitmap]

    /**
     * Levels in response order. The adapter reads this list by position, so row i shows
     * mData.get(i).
     */
    ArrayList<LevelDesc> mData = new ArrayList<LevelDesc>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_level_desc);
        mContext = this;
        // Injection must follow setContentView because the views are looked up in the inflated
        // layout. initEvents uses mTitleBar, so it must come after injection.
        ButterKnife.inject(this);

        initViews();
        initEvents();

        loadLevelData();
    }

    private void loadLevelData(){
        // The dialog stays up until the handler gets a refresh or a failure message.
        showLoadingDialog(null);

        final NormetoClient HTTP_CLIENT = NormetoClient.INSTANCE;
        HTTP_CLIENT.post("/?plugins&communicate=getCreditRankList", null, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                Log.i("TTT", response.toString());

                String id = null;
                String name = null, min = null, max = null;
                try {
                    LevelDownloadService downloadService = LevelDownloadService.getInstance();
                    // Each item must carry id, name, point1, point2 and pic. A missing key throws
                    // JSONException, which stops the loop but keeps the levels already added and
                    // their downloads.
                    JSONArray levels = response.getJSONArray("resultData");
                    for (int i = 0; i < levels.length(); i++) {
                        JSONObject item = levels.getJSONObject(i);
                        id = item.getString("id");
                        name = item.getString("name");
                        min = item.getString("point1");
                        max = item.getString("point2");

                        // point1 becomes the level's min score and point2 its max.
                        LevelDesc desc = new LevelDesc(id, name, 0, min, max);
                        // The icon URL is the fixed server base followed by the item's pic path.
                        // This exact string is also the sourceMap key the adapter looks up.
                        desc.iconUrl = "http://manager.example:8080" + item.getString("pic");
                        mData.add(desc);
                        // Downloads run concurrently on the service pool, so their completion
                        // order is independent of list order.
                        downloadService.down(desc.iconUrl, downloadListener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void initViews() {}

    protected void initEvents() {
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                LevelDescActivity.this.onBackPressed();
            }
        });

        mLevelListView.setAdapter(adapter);
    }


    /**
     * This handler moves results from download threads onto the looper of the thread that built
     * the activity, where touching the dialog and the adapter is allowed.
     */
    Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_REFERSH_LIST:
                    if((sourceMap.size() + 2) >= sourceMap.size()){
                        dismissLoadingDialog();
                    }
                    // Rebinds every row so getView finds the icons now present in sourceMap.
                    adapter.notifyDataSetChanged();
                    break;
                case WHAT_DOWNLOAD_FAIL:
                    dismissLoadingDialog();
                    Toast.makeText(LevelDescActivity.this,"请求超时。",Toast.LENGTH_LONG).show();
                    // A single icon that fails all its attempts ends the whole screen.
                    finish();
                    break;
            }
        }
    };


    private LevelDownloadService.LevelDownloadListener downloadListener = new LevelDownloadService.LevelDownloadListener() {
        @Override
        public void onCompleted(String httpUrl, Object source) {
            if(source != null) {
                Log.d("TTT", "Download complete: " + httpUrl);
                sourceMap.put(httpUrl, source);
                // For example, with 4 levels the refresh is sent only when the 4th distinct URL is
                // stored.
                if (sourceMap.size() == mData.size()) {
                    /**如果加载完了*/
                    mHander.sendEmptyMessage(WHAT_REFERSH_LIST);
                }
            }
        }

        @Override
        public void onFail(String httpUrl) {
            Log.e("TTT", "Download fail: " + httpUrl);
            // Reached only after the service has made all three attempts for this URL.
            mHander.sendEmptyMessage(WHAT_DOWNLOAD_FAIL);
        }
    };

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) { return mData.get(i); }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and its holder is built from that row.
            View v = LayoutInflater.from(mContext).inflate(R.layout.list_level_desc_item, viewGroup, false);
            Holder holder = new Holder();
            holder.score = (TextView) v.findViewById(R.id.score);
            holder.gifView= (GifView) v.findViewById(R.id.gif_view);
            v.setTag(holder);

            LevelDesc level = mData.get(i);
            // Formats the level's min and max scores into the score string resource.
            holder.score.setText(getString(R.string.zxy_level_desc_score_up_down, level.min, level.max) );

            // With no icon stored yet, the row shows no image. A Movie is shown animated and a
            // Bitmap is shown static.
            Object obj = sourceMap.get(level.iconUrl);
            if(obj != null){
                if(obj instanceof Movie){
                    Movie movie = (Movie) obj;
                    holder.gifView.setMovie(movie);
                }else if(obj instanceof Bitmap){
                    Bitmap bitmap = (Bitmap) obj;
                    holder.gifView.setBitmap(bitmap);
                }
            }
            return v;
        }

        class Holder{
            TextView score;
            GifView gifView;
            ImageView icon;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only Bitmaps are recycled. Movies are left to the garbage collector.
        Collection<Object> collection = sourceMap.values();
        for (Object obj : collection) {
            if (obj == null) continue;

            if (obj instanceof Bitmap) {
                Bitmap b = (Bitmap) obj;
                if(b != null && !b.isRecycled()){
                    b.recycle();//回收资源
                }
            }
        }
        // Shuts the shared pool and drops the singleton, so the next getInstance builds a fresh
        // service.
        LevelDownloadService.getInstance().stop();
    }
}
