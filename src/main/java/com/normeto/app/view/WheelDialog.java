/*
 * Dialog with up to three wheels for picking one entry from a flat list, or a cascaded province,
 * city and area choice built on IdAndNameBean lists. Each initData variant sets mCurrentType,
 * fills and preselects the wheels, and seeds mResult with the selected beans keyed 0, 1 and 2 by
 * wheel. The wheels report picks back through onWheelSelect. In multi-wheel modes that call
 * refills the lower wheels from the CascadedArea lists and rewrites the matching result entries.
 * The positive button hands mResult to the WheelPickedListener and dismisses the dialog. The show…
 * helpers load the cascade data, choose defaults and open the dialog.
 */
package com.normeto.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.normeto.app.R;
import com.normeto.app.client.model.IdAndNameBean;
import com.normeto.app.view.pickerview.CascadedArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 滚轮选择框dialog
 */
public class WheelDialog extends AlertDialog implements WheelView.OnWheelPickerListener {
    private static final String TAG = "WheelDialog";

    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;

    public enum WHEEL_TYPE {
        ONE, TWO, THREE
    }

    public WheelView mFirstWheel;
    public WheelView mSecondWheel;
    public WheelView mThirdWheel;

    private View mRootView;
    private WheelPickedListener mPickerListener;
    private String mContent;
    private WHEEL_TYPE mCurrentType = WHEEL_TYPE.ONE;
    /**
     * Selection per wheel, keyed 0, 1 and 2 to match FIRST, SECOND and THIRD. This same map
     * instance is passed to onPicked, not a copy, so later picks change it.
     */
    private HashMap<Integer, IdAndNameBean> mResult = new HashMap<Integer, IdAndNameBean>();
    private ArrayList<IdAndNameBean> mProvinceSelection;
    private ArrayList<ArrayList<IdAndNameBean>> mCitySelection;
    private ArrayList<ArrayList<ArrayList<IdAndNameBean>>> mAreaSelection;

    /**
     * Index of the chosen first-wheel item. The second-wheel cascade reads it to find that
     * province's area lists, so it must track the first wheel.
     */
    private int mProvincePosition;
    private int mCityPosition;
    private int mAreaPosition;


    public WheelDialog(Context context, int theme) {
        super(context, theme);
        // Inflated with no parent because setView attaches it. initView must run before
        // bindEvents, since bindEvents uses the wheels that initView finds.
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_view, null);
        setView(mRootView);
        initView();
        bindEvents();
    }

    /**
     * Neither inflates the layout nor finds the wheels, so the wheel fields stay null after this
     * constructor.
     */
    protected WheelDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public WheelDialog(Context context) {
        this(context, 3);
    }

    private void bindEvents() {
        mFirstWheel.setOnWheelPickerListener(this);
        mSecondWheel.setOnWheelPickerListener(this);
        mThirdWheel.setOnWheelPickerListener(this);
    }

    private void initView() {
        mFirstWheel = (WheelView) mRootView.findViewById(R.id.first_wheel);
        mSecondWheel = (WheelView) mRootView.findViewById(R.id.second_wheel);
        mThirdWheel = (WheelView) mRootView.findViewById(R.id.third_wheel);
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
            }
        });

        setButton(DialogInterface.BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mPickerListener != null) {
                    // The listener receives the live mResult map. The dialog dismisses even when
                    // no listener is set.
                    mPickerListener.onPicked(mResult);
                }
                dismiss();
            }
        });
    }

    /**
     * One-wheel mode that preselects the item whose id matches. An id not found in the list falls
     * back to index 0.
     */
    public void initData(ArrayList<IdAndNameBean> data, int id) {
        mCurrentType = WHEEL_TYPE.ONE;
        mSecondWheel.setVisibility(View.GONE);
        mThirdWheel.setVisibility(View.GONE);
        mFirstWheel.setItems(data);
        mFirstWheel.setSelection(getIndexFromList(data, id));
       
        mResult.put(0, mFirstWheel.getSelectionBean());
    }


    /**
     * One-wheel mode that always starts on the first item.
     */
    public void initData(ArrayList<IdAndNameBean> data) {
        mCurrentType = WHEEL_TYPE.ONE;
        mFirstWheel.setItems(data);
        mFirstWheel.setSelection(0);

        mThirdWheel.setVisibility(View.GONE);
        mSecondWheel.setVisibility(View.GONE);
        mResult.put(0, mFirstWheel.getSelectionBean());

    }

    public void intAreaSelectData() {
        // Shares the singleton's lists rather than copying them. updateValue cascades from
        // mCitySelection and mAreaSelection, so only lists loaded here drive a wheel change, even
        // when initData was given others.
        mProvinceSelection = CascadedArea.INSTANCE.mProvinceSelection;
        mCitySelection = CascadedArea.INSTANCE.mCitySelection;
        mAreaSelection = CascadedArea.INSTANCE.mAreaSelection;
    }

    public void showAreaSelections(int provinceId, int cityId, int areaId) {
        intAreaSelectData();
        initData(mProvinceSelection, mCitySelection, mAreaSelection, provinceId, cityId, areaId);
        show();
    }

    public void showAreaSelections() {
        intAreaSelectData();
        // Defaults to the first province, its first city and that city's first area. An empty city
        // or area list only logs and leaves the dialog closed. An empty province list throws
        // inside the try, and the exception is printed.
        try {
            int pId = mProvinceSelection.get(0).id;
            final List<IdAndNameBean> cities = mCitySelection.get(0);
            if (cities.size() == 0) {
                Log.e(TAG, " 城市数据size为0 ");
            } else {
                int cId = mCitySelection.get(0).get(0).id;
                final List<IdAndNameBean> areas = mAreaSelection.get(0).get(0);
                if (areas.size() == 0) {
                    Log.e(TAG, " 区县数据size为0 ");
                } else {
                    int aId = mAreaSelection.get(0).get(0).get(0).id;
                    initData(mProvinceSelection, mCitySelection, mAreaSelection, pId, cId, aId);
                    show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showCitySelections() {
        intAreaSelectData();
        // Empty data shows a toast here, as showProvinceSelections does for an empty province
        // list.
        if (mProvinceSelection.isEmpty() || mCitySelection.isEmpty()) {
            Toast.makeText(getContext(), "缺少数据", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // The nested get can throw when the first city list is empty. The catch prints the
            // exception and the dialog stays closed.
            int pId = mProvinceSelection.get(0).id;
            int cId = mCitySelection.get(0).get(0).id;
            initData(mProvinceSelection, mCitySelection, pId, cId);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    public void showProvinceSelections() {
        // Shows provinces alone in one-wheel mode, so picks go through the two-argument
        // updateValue and the result holds only entry 0.
        intAreaSelectData();
        if (mProvinceSelection.isEmpty()) {
            Toast.makeText(getContext(), "缺少数据", Toast.LENGTH_LONG).show();
            return;
        }
        initData(mProvinceSelection, mProvinceSelection.get(0).id);
        show();
    }

    public void initData(ArrayList<IdAndNameBean> firstOptions, ArrayList<ArrayList<IdAndNameBean>> secondOptions,
                         int option1Select, int option2Select) {
        mCurrentType = WHEEL_TYPE.TWO;
        try {
            // Both indices resolve before any wheel changes, so a bad index throws with the views
            // untouched, although mCurrentType is already TWO. Example: ids 11, 12 and 13 with
            // option1Select 12 give index 1, and that province's city list is then searched for
            // option2Select.
            int indexOfFirstOptions = getIndexFromList(firstOptions, option1Select);
            int indexOfSecondOptions = getIndexFromList(secondOptions.get(indexOfFirstOptions), option2Select);
            mProvincePosition = indexOfFirstOptions;
            //noinspection ConstantConditions
            mSecondWheel.setVisibility(View.VISIBLE);
            mThirdWheel.setVisibility(View.GONE);

            // Items are set before selections so each index applies to the new list.
            mFirstWheel.setItems(firstOptions);
            mSecondWheel.setItems(secondOptions.get(indexOfFirstOptions));

            mFirstWheel.setSelection(indexOfFirstOptions);
            mSecondWheel.setSelection(indexOfSecondOptions);

            mResult.put(0, mFirstWheel.getSelectionBean());
            mResult.put(1, mSecondWheel.getSelectionBean());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initData(ArrayList<IdAndNameBean> firstOptions, ArrayList<ArrayList<IdAndNameBean>> secondOptions,
                         ArrayList<ArrayList<ArrayList<IdAndNameBean>>> thirdOptions,
                         int option1Select, int option2Select, int option3Select) {
        mCurrentType = WHEEL_TYPE.THREE;
        try {
            // As in the two-wheel variant, all indices resolve first. The third list is
            // thirdOptions at the first index, then at the second index.
            int indexOfFirstOptions = getIndexFromList(firstOptions, option1Select);
            int indexOfSecondOptions = getIndexFromList(secondOptions.get(indexOfFirstOptions), option2Select);
            int indexOfThirdOptions = getIndexFromList(thirdOptions.get(indexOfFirstOptions).get(indexOfSecondOptions), option3Select);
            mProvincePosition = indexOfFirstOptions;

            //noinspection ConstantConditions
            mSecondWheel.setVisibility(View.VISIBLE);
            mThirdWheel.setVisibility(View.VISIBLE);
            mFirstWheel.setItems(firstOptions);
            mSecondWheel.setItems(secondOptions.get(indexOfFirstOptions));
            mThirdWheel.setItems(thirdOptions.get(indexOfFirstOptions).get(indexOfSecondOptions));

            mFirstWheel.setSelection(indexOfFirstOptions);
            mSecondWheel.setSelection(indexOfSecondOptions);
            mThirdWheel.setSelection(indexOfThirdOptions);

            mResult.put(0, mFirstWheel.getSelectionBean());
            mResult.put(1, mSecondWheel.getSelectionBean());
            mResult.put(2, mThirdWheel.getSelectionBean());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 得到 id 在列表中的位置，找不到时返回 0
     */
    public int getIndexFromList(ArrayList<IdAndNameBean> list, int id) {
        // Linear scan that returns the first match. Example: ids 5, 8 and 9 give 1 for id 8 and 0
        // for id 7, so a missing id and the first item look alike. An empty list also gives 0.
        for (int i = 0; i < list.size(); i++) {
            IdAndNameBean bean = list.get(i);
            if (bean.getId() == id) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onWheelSelect(int id, int position, IdAndNameBean bean) {
        Log.d(TAG, "onWheelSelect id:" + id + ",position: " + position + "," + bean.toString());
        // The id argument is the reporting wheel's view id, and one-wheel mode ignores it.
        if (mCurrentType == WHEEL_TYPE.ONE) {
            updateValue(position, bean);
            return;
        }
        updateValue(id, position, bean);
    }

    private void updateValue(int id, int position, IdAndNameBean bean) {

        // A new province resets the lower wheels. With position 2, the second wheel gets
        // mCitySelection[2] at index 0 and the third gets mAreaSelection[2][0] at index 0. In TWO
        // mode the hidden third wheel and entry 2 are refilled as well.
        if (id == R.id.first_wheel) {
            mProvincePosition = position;
            mCityPosition = 0;
            mAreaPosition = 0;
            mResult.put(0, mFirstWheel.getSelectionBean());

            ArrayList<IdAndNameBean> cites = mCitySelection.get(position);
            Log.d(TAG, "mCitySelection" + cites.size());
            Log.d(TAG, "mAreaSelection" + mAreaSelection.size());

            mSecondWheel.setItems(mCitySelection.get(position));
            mSecondWheel.setSelection(0);
            ArrayList<IdAndNameBean> areas = mAreaSelection.get(position).get(0);
            Log.d(TAG, "mCitySelection" + areas.size());

            mThirdWheel.setItems(areas);
            mThirdWheel.setSelection(0);

            // Results are read back from the wheels after setSelection(0) rather than taken from
            // the bean argument.
            mResult.put(1, mSecondWheel.getSelectionBean());
            mResult.put(2, mThirdWheel.getSelectionBean());
            Log.d(TAG, "mSecondWheel:" + mSecondWheel.getSelectionBean().toString());
            Log.d(TAG, "mThirdWheel:" + mThirdWheel.getSelectionBean().toString());


        } else if (id == R.id.second_wheel) {

            mResult.put(1, mSecondWheel.getSelectionBean());

            // Uses mProvincePosition, set by initData or by a first-wheel pick, to find the chosen
            // city's area list.
            ArrayList<IdAndNameBean> areas = mAreaSelection.get(mProvincePosition).get(position);

            mThirdWheel.setItems(areas);
            mThirdWheel.setSelection(0);

            mResult.put(2, mThirdWheel.getSelectionBean());
            Log.d(TAG, "mThirdWheel:" + mThirdWheel.getSelectionBean().toString());

            mCityPosition = position;
            mAreaPosition = 0;

        } else if (id == R.id.third_wheel) {

            mResult.put(2, mThirdWheel.getSelectionBean());
            Log.d(TAG, "mThirdWheel:" + mThirdWheel.getSelectionBean().toString());

            mAreaPosition = position;
        }
    }

    /**
     * One-wheel result: entry 0 comes from the first wheel, and entries 1 and 2 are set to null so
     * that earlier cascade picks do not remain.
     */
    private void updateValue(int position, IdAndNameBean bean) {
        Log.d(TAG, " update value = " + bean.toString());
        Log.d(TAG, " update value mFirstWheel.getSelectionBean() = " + mFirstWheel.getSelectionBean().toString());
        mResult.put(0, mFirstWheel.getSelectionBean());
        mResult.put(1, null);
        mResult.put(2, null);
    }

    public void setOnWheelPickedListener(WheelPickedListener listener) {
        mPickerListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show. Only THREE mode refreshes the second and third wheels here, while
        // ONE and TWO modes refresh the first wheel alone.
        mFirstWheel.updateSelection();
        if (mCurrentType == WHEEL_TYPE.THREE) {
            mSecondWheel.updateSelection();
            mThirdWheel.updateSelection();
        }
    }

    public interface WheelPickedListener {
        void onPicked(HashMap<Integer, IdAndNameBean> result);
    }
}
