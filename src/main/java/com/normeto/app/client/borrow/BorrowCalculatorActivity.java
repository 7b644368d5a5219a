/*
 * Loan repayment calculator screen: the user picks a product type and enters a term in months, an
 * annual rate and an amount, and a button asks the server for the monthly repayment. Three text
 * watchers check each field as it changes and keep one boolean flag per field. Entering a term
 * also fills in the rate, which re-runs the rate check. The click handler checks emptiness and the
 * flags, maps the spinner position to a type code and calls calculatorMoney, whose callbacks show
 * the result and close the loading dialog opened before the request.
 */
package com.normeto.app.client.borrow;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.normeto.app.Bean.BorrowProductBean;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.view.ITitleBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BorrowCalculatorActivity extends BasicActivity
        implements ITitleBar.OnGoBackListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

    @InjectView(R.id.title_bar)
    ITitleBar mTitleBar;
    @InjectView(R.id.spinner_type)
    Spinner mTypeSpinner;
    @InjectView(R.id.borrow_time_edittext)
    EditText mTimeEt;
    @InjectView(R.id.borrow_ll_edittext)
    EditText mLLEt;
    @InjectView(R.id.borrow_money_edittext)
    EditText mMoneyEt;
    @InjectView(R.id.borrow_money_month)
    TextView mMoneyMonthTv;
    @InjectView(R.id.btn_calculator)
    Button mCalculatorBtn;
    @InjectView(R.id.arrow)
    ImageView mArrow;
    /**
     * Validity flags written only by the three text watchers. onClick sends no request unless all
     * three are true, and each starts false, so an untouched form is rejected.
     */
    private boolean isDateRight = false;
    private boolean isInterstRight = false;
    private boolean isAmoutRight = false;

    BorrowProductBean mCurrentBean = new BorrowProductBean();

    ArrayList<String> data = new ArrayList<String>();
    /**
     * Full product beans from the server; updateList copies their titles into data, which backs
     * the spinner.
     */
    ArrayList<BorrowProductBean> mAllData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_calculator);
        // Views must be injected before initViews and initEvents touch them. init reads the
        // spinner adapter that initEvents sets, so this order is required.
        ButterKnife.inject(this);
        initViews();
        initEvents();
        init();
    }

    protected void initViews() {
        mMoneyMonthTv.setText("0.00元");
    }

    protected void initEvents() {
        mTitleBar.setOnGoBackListener(BorrowCalculatorActivity.this);

        // The adapter wraps the data list itself, so entries added later by init or updateList
        // appear once notifyDataSetChanged is called.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_checked_item, data);
        adapter.setDropDownViewResource(R.layout.spinner_text_only_item);
        mTypeSpinner.setAdapter(adapter);

        mCalculatorBtn.setOnClickListener(this);
        mArrow.setOnClickListener(this);
        mTypeSpinner.setOnItemSelectedListener(this);

        //借款期限
        mTimeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty term shows its own error and resets the rate. After that, isNum("") is
                // false, so the else branch below also clears isDateRight.
                if (s.toString().isEmpty()) {
                    mTimeEt.setError("借款期限不能为空");
                    mLLEt.setText("0.0");
                }
                // isNum accepts decimals, so parseInt may still throw here. The catch clears the
                // flag but leaves the rate field as it was.
                try {
                    if (isNum(mTimeEt.getText().toString())) {
                        int date = Integer.parseInt(s.toString());
                        if (date < 3 || date > 48) {
                            mTimeEt.setError("有效的借款期限为3~48个月");
                            mLLEt.setText("0.0");
                            isDateRight = false;
                        } else {
                            isDateRight = true;
                            // The rate follows the term band: 3–6 months gives 14.4, 7–12 gives
                            // 16.2 and 13–48 gives 18.0. For example, entering 9 writes "16.2".
                            // Each setText on mLLEt fires the rate watcher, which then sets
                            // isInterstRight.
                            if (date <= 6) {
                                mLLEt.setText("14.4");
                            } else if (date > 6 && date <= 12) {
                                mLLEt.setText("16.2");
                            } else {
                                mLLEt.setText("18.0");
                            }
                        }
                    } else {
                        mTimeEt.setError("有效的借款期限为3~48个月");
                        mLLEt.setText("0.0");
                        isDateRight = false;
                    }
                } catch (Exception e) {
                    // not a whole number of months (e.g. "12.5")
                    mTimeEt.setError("有效的借款期限为3~48个月");
                    isDateRight = false;
                }

            }
        });

        // 年化利率
        mLLEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    mLLEt.setError("年化利率不能为空");
                }
                // Non-numeric text, including empty text, clears the flag and returns before
                // parsing, so Float.parseFloat below only sees strings that isNum accepted.
                if (!isNum(mLLEt.getText().toString())) {
                    mLLEt.setError("有效的年化利率为0~99%");
                    isInterstRight = false;
                    return;
                } else {
                    // Both ends are inclusive: "0.0" and "99" pass, while "99.5" fails.
                    if (Float.parseFloat(s.toString()) < 0f || Float.parseFloat(s.toString()) > 99f) {
                        mLLEt.setError("有效的年化利率为0~99%");
                        isInterstRight = false;
                    } else {
                        isInterstRight = true;
                    }
                }

            }
        });

        // 借款金额
        mMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    mMoneyEt.setError("借款金额不能为空");
                }
                if (!isNum(mMoneyEt.getText().toString())) {
                    mMoneyEt.setError("有效的借款金额为1000~10000元");
                    isAmoutRight = false;
                    return;
                } else {
                    // Inclusive range: 1000 and 10000 pass, while 999.9 and 10000.1 fail.
                    if (Float.parseFloat(s.toString()) < 1000f
                            || Float.parseFloat(s.toString()) > 10000f) {
                        mMoneyEt.setError("有效的借款金额为1000~10000元");
                        isAmoutRight = false;
                    } else {
                        isAmoutRight = true;
                    }
                }

            }
        });
    }

    /**
     * Accepts plain digits with an optional fractional part, such as "12", "12.5" or ".5". Signs,
     * exponents, spaces and a trailing dot are rejected. A leading 0 is allowed only as "0.", so
     * "0.5" passes while "0" and "05" return false. Empty input returns false before the regex
     * runs.
     */
    public static boolean isNum(String str) {
        boolean result = false;
        if (str.length() <= 0) {
            result = false;
            return result;
        }
        result = str.matches("(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
        if (!str.startsWith("0")) {
            return result;
        } else if (str.length() < 1 || !str.startsWith("0.")) {
            result = false;
            return result;
        }
        return result;

    }


    /**
     * Fills the spinner with two fixed product labels, whose positions 0 and 1 map to the type
     * codes chosen in onClick, then calls dismissLoadingDialog.
     */
    protected void init() {
        data.add("助学优-产品");
        data.add("助学优-现金");
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) mTypeSpinner.getAdapter();
        adapter.notifyDataSetChanged();
        dismissLoadingDialog();
    }

    @Override
    public void onGoBack() {
        finish();
    }

    /**
     * 更新月还款金额
     */
    private void updateMoneyMonth(double money) {
        // money is passed as the format argument of the resource string, so the resource's pattern
        // decides how many decimals are shown.
        mMoneyMonthTv.setText(getString(R.string.calculator_borrow_money_month_yuan,
                money));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The arrow image opens the spinner dropdown as if the spinner itself had been tapped.
        if (id == R.id.arrow) {
            mTypeSpinner.performClick();
        } else if (id == R.id.btn_calculator) {
            // Emptiness is checked first, field by field, each with its own toast. Only then are
            // the validity flags checked, in term, rate, amount order, so the user sees one
            // message at a time.
            if (mTimeEt.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "借款期限不能为空！",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (mLLEt.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "借款年化利率不能为空！",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (mMoneyEt.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "借款金额不能为空！",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isDateRight) {
                Toast.makeText(this, "请输入正确的借款期限",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isInterstRight) {
                Toast.makeText(this, "请输入正确的年利率",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isAmoutRight) {
                Toast.makeText(this, "请输入正确的借款金额",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Position 0 maps to "credit_staging" and 1 to "credit_staging_fund". Any other
            // position, including -1 when nothing is selected, falls back to "credit_staging".
            String borrowType = "credit_staging";
            switch (mTypeSpinner.getSelectedItemPosition()) {
                case 0:
                    borrowType = "credit_staging";
                    break;
                case 1:
                    borrowType = "credit_staging_fund";
                    break;
                default:
                    borrowType = "credit_staging";
                    break;
            }
            // The dialog opened here is closed by calculatorMoney's callbacks. Each flag became
            // true only after the field's current text parsed, so the parseInt and parseFloat
            // calls below get numeric strings.
            showLoadingDialog(null);
            calculatorMoney("month", borrowType, Float.parseFloat(mMoneyEt.getText().toString())
                    , Integer.parseInt(mTimeEt.getText().toString()), Float.parseFloat(mLLEt.getText().toString()));
        }
    }

    /**
     * Returns true only when amount, rate and term are all non-empty, checked in that order. When
     * any is empty it shows one generic toast. It does not look at the validity flags.
     */
    private boolean checkInput() {
        boolean result = false;
        if (mMoneyEt.getText().toString().isEmpty()) {
            result = false;
        } else if (mLLEt.getText().toString().isEmpty()) {
            result = false;
        } else if (mTimeEt.getText().toString().isEmpty()) {
            result = false;
        } else {
            result = true;
        }

        if (result == false) {
            Toast.makeText(getApplicationContext(), "输入有误,请检查您的输入", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Drops the current product bean when the spinner has no selection, so mCurrentBean may be
        // null after this.
        mCurrentBean = null;
    }

    /**
     * 获取借款列表
     */
    public void getBorrowTypeList() {
        // On resultCode 1 the parsed product list replaces mAllData and the spinner labels are
        // rebuilt from it. Any other code, or a JSON error, shows a toast and leaves both lists
        // unchanged.
        NormetoClient.INSTANCE.getBorrowTypeList(new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject jsonObject) {
                try {
                    // The message value is discarded, but getString throws JSONException when the
                    // key is missing, so such a response reaches the catch toast.
                    jsonObject.getString("resultMsg");
                    int resultCode = jsonObject.getInt("resultCode");
                    if (resultCode == 1) {
                        mAllData.clear();
                        mAllData.addAll(
                                NormetoClient.INSTANCE.parseBorrowTypeList(jsonObject));
                        updateList(true);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "获取数据失败，发生网络错误。",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "数据异常,请重试。",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "获取数据失败，发生网络错误。",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds the spinner labels from the titles in mAllData, one per bean, in order. update
     * decides whether the adapter is told to redraw. The loading dialog is closed either way.
     */
    private void updateList(boolean update) {
        data.clear();
        for (BorrowProductBean productBean : mAllData) {
            data.add(productBean.getTitle());
        }
        if (update) {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) mTypeSpinner.getAdapter();
            adapter.notifyDataSetChanged();
        }
        dismissLoadingDialog();
    }

    /**
     * Sends bstyle, btype, account, period and apr as request parameters. A reply with resultCode
     * 1 must hold resultData.repay_month, which is shown through updateMoneyMonth. Any other code,
     * a missing key or a network failure shows a toast and leaves the previously shown amount in
     * place.
     */
    public void calculatorMoney(String bstyle, String btype, float account, int period, float apr) {
        RequestParams params = new RequestParams();
        params.put("bstyle", bstyle);
        params.put("btype", btype);
        params.put("account", account);
        params.put("period", period);
        params.put("apr", apr);
        NormetoClient.INSTANCE.getBorrowCalculators(params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject jsonObject) {
                try {
                    jsonObject.getString("resultMsg");
                    int resultCode = jsonObject.getInt("resultCode");
                    if (resultCode == 1) {
                        JSONObject jOrder = jsonObject.getJSONObject("resultData");
                        updateMoneyMonth(jOrder.getDouble("repay_month"));
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "获取数据失败，发生网络错误。",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "数据异常，请重试。",
                            Toast.LENGTH_SHORT).show();
                }
                // Placed after the try/catch, so the dialog closes on every onSuccess path,
                // including a JSON error.
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "获取数据失败，发生网络错误。",
                        Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }
        });
    }
}
