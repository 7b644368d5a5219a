/*
 * Loads a three-level area hierarchy from the areas.dat asset and exposes it as nested lists of
 * id-and-name beans for cascading pickers. init reads the asset, initAreas parses and sorts the
 * entries and links each one to its parent in mAreas, and genBeans flattens that tree into the
 * three selection lists. The single instance keeps this state, and every run appends to it without
 * clearing it.
 */
package com.normeto.app.view.pickerview;

import android.app.Application;
import android.util.Log;

import com.normeto.app.client.model.IdAndNameBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum CascadedArea {
	INSTANCE;

	public static final String TAG = "CascadedArea";
	/**
	 * The asset is read into this buffer, so its JSON must fit in 204800
	 * bytes.
	 */
	private byte[] buf = new byte[204800];
	private ArrayList<Area> mAreas;

	public ArrayList<IdAndNameBean> mProvinceSelection = new ArrayList<IdAndNameBean>();
	public ArrayList<ArrayList<IdAndNameBean>> mCitySelection = new ArrayList<ArrayList<IdAndNameBean>>();
	public ArrayList<ArrayList<ArrayList<IdAndNameBean>>> mAreaSelection = new ArrayList<ArrayList<ArrayList<IdAndNameBean>>>();

	private CascadedArea() {
		mAreas = new ArrayList<Area>();
	}
	
	private void initAreas(String json) {
		ArrayList<Area> areas = new ArrayList<Area>();
		try {
			JSONObject root = new JSONObject(json);

			JSONArray jsonAreaArr = root.getJSONArray("areas");
			for (int i = 0; i < jsonAreaArr.length(); i++) {
				JSONObject areaObj = jsonAreaArr.getJSONObject(i);
				Area area = new Area();
				area.id = Integer.parseInt(areaObj.getString("id"));
				area.pid = Integer.parseInt(areaObj.getString("pid"));
				area.name = areaObj.getString("name");
				// Set eagerly because genBeans reads the bean field directly rather than through
				// getBean.
				area.bean = new IdAndNameBean(area.id,area.name);
				areas.add(area);
			}
		} catch (JSONException e) {
			// Entries parsed before the error stay in the local list and are still linked below.
			Log.d(TAG, "=======================inited failed =======================");
			e.printStackTrace();
			mAreas = new ArrayList<Area>();
		}

		// 排序
		Collections.sort(areas);

		Log.i(TAG, "initAreas areas======================= " + areas.size());
		// 去掉0 的项目

		for (Area area : areas) {
			{
				if (!area.name.equals("0")) {
					if (area.pid == 0) {
						this.mAreas.add(area);
					} else {
						boolean isCity = false;
						boolean isArea = false;
						for (Area provice : mAreas) { // 第一次遍历 遍历 省份找到对应的parent
							if (provice.id == area.pid) { // 父节点是这一层的一个省
								provice.subAreas.add(area);
								isCity = true;
								break;
							}
							if (isCity) { // 添加了就不需要 接下来的循环了
								break;
							}

							// 第三级：在省下面的城市中查找父节点
							for (Area city : provice.subAreas) { // 第二层循环 遍历
																	// 省下面的城市
								if (city.id == area.pid) {
									city.subAreas.add(area);
									isArea = true;
									break;
								}
							}
						}
						// Entries whose parent is neither a province nor a city under one, such as
						// a fourth level, end up here and are dropped.
						if (!isCity && !isArea) {
							Log.w(TAG, " Waringing ........ not added " + area.toString());
						}
					}
				}
			}
		}
		
		genBeans();
		
		Log.d(TAG, "inited finished =======================");
	}
	
	/**
	 * Keeps the lists parallel: province p has its cities at mCitySelection.get(p), and city c of
	 * that province has its districts at mAreaSelection.get(p).get(c).
	 */
	public void genBeans() {
		for (Area prov : mAreas) {
			mProvinceSelection.add(prov.bean);
			ArrayList<IdAndNameBean> cities = new ArrayList<IdAndNameBean>();
			ArrayList<ArrayList<IdAndNameBean>> areas = new ArrayList<ArrayList<IdAndNameBean>>();
			for (Area city : prov.subAreas) {
				cities.add(city.bean);
				ArrayList<IdAndNameBean> cityAreas = new ArrayList<IdAndNameBean>();
				for (Area area : city.subAreas) {
					cityAreas.add(area.bean);
				}
				areas.add(cityAreas);
			}
			mCitySelection.add(cities);
			mAreaSelection.add(areas);
		}
		
		Log.d(TAG, "mProvinceSelection" + mProvinceSelection.size());
	}
	
	public void dump() {
		Log.d(TAG, "dumpn " + mAreas.size());
		for (int i = 0; i < mAreas.size(); i++) {
			Area area = (Area) mAreas.get(i);
		}
	}
	
	/**
	 * Must run before the selection lists are read; an IOException is only printed, which leaves
	 * them as they were.
	 */
	public void init(Application context) {
		Log.d(TAG, "init with application ");
		try {
			InputStream areasDat = context.getAssets().open("areas.dat");
			// Reads until end of stream or until the buffer is full.
			int len = 0;
			int n;
			while (len < buf.length && (n = areasDat.read(buf, len, buf.length - len)) > 0) {
				len += n;
			}
			String json = new String(buf, 0, len);
			initAreas(json);
			areasDat.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
