/*
 * An activity for the school stage of a borrower's profile: it fills sixteen fields from the
 * server, lets the user edit them, and posts them back. onCreate binds the views, starts a load
 * request and then attaches the listeners. The load posts infoType "school" and copies each key of
 * resultData into its field through optText. The three fixed-choice selectors use showOptions, and
 * the entrance date uses a reused DatePickerDialog. commitData checks five required fields and
 * posts all sixteen under the same keys the load reads, so saved values round-trip. Both requests
 * share the base class's loading dialog, which onCompleted closes.
 */
package com.normeto.app.client.borrow;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.normeto.app.R;
import com.normeto.app.client.maintabactivity.BasicActivity;
import com.normeto.app.net.NormetoClient;
import com.normeto.app.net.ResultHandler;
import com.normeto.app.view.ITitleBar;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the "school" stage (院校信息): school, faculty, specialty, grade, class, dormitory,
 * study type, degree, length of study, entrance date, student id and the exam / 学信网 accounts.
 * Loads the saved values from the server and posts them back; the hub shows the stage as done
 * once the server reports schoolInfo "yes".
 */
public class ZXYSchoolInfoActivity extends BasicActivity {

    /** 学习形式 */
    private static final String[] STUDY_TYPES = {"普通全日制", "成人教育", "网络教育", "自学考试"};
    /** 学历层次 */
    private static final String[] DEGREES = {"专科", "本科", "硕士研究生", "博士研究生"};
    /** 学制 */
    private static final String[] STUDY_LENGTHS = {"2年", "3年", "4年", "5年", "6年"};

    /**
     * The back arrow calls onBackPressed, and the right menu runs commitData.
     */
    ITitleBar mTitleBar;

    EditText mSchoolName;
    EditText mClassName;
    EditText mSpecialty;
    EditText mGrade;
    EditText mClass;
    EditText mDormitory;
    EditText mDormitoryNumber;

    /** The four selectors have no arrow: they are picked, not typed. */
    TextView mStudyType;
    TextView mDegrees;
    TextView mStudyLength;
    TextView mStudyDate;

    EditText mStudyId;
    EditText mExamAccount;
    EditText mExamPwd;
    EditText mXxwAccount;
    EditText mXxwPwd;

    /**
     * It is created on the first tap of the date label and reused after that, so it keeps one
     * listener and one title; onDestroy dismisses it if it is showing.
     */
    private DatePickerDialog mDatePickerDialog;

    /**
     * Months run from 0 in the picker, so 1 is added for display: "2015-9-1", as in the other
     * loans form.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The text has no zero padding, so 1 Sept 2015 arrives as monthOfYear 8 and is written
            // as "2015-9-1"; showDatePicker splits this same form on "-" to reopen the picker at
            // that date.
            mStudyDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_zxy_school_info);
        mContext = this;
        // initViews has to come first, because init's response handler and initEvents both use the
        // fields it assigns.
        initViews();
        init();
        initEvents();
    }

    /**
     * Each cast assumes the id exists in activity_borrow_zxy_school_info with that view type; a
     * missing id leaves the field null, and its first use then throws.
     */
    protected void initViews() {
        mTitleBar = (ITitleBar) findViewById(R.id.title_bar);
        mSchoolName = (EditText) findViewById(R.id.school_info_name);
        mClassName = (EditText) findViewById(R.id.school_info_class_name);
        mSpecialty = (EditText) findViewById(R.id.school_info_specialty);
        mGrade = (EditText) findViewById(R.id.school_info_grade);
        mClass = (EditText) findViewById(R.id.school_info_class);
        mDormitory = (EditText) findViewById(R.id.school_info_dormitory);
        mDormitoryNumber = (EditText) findViewById(R.id.school_info_dormitory_number);
        mStudyType = (TextView) findViewById(R.id.school_info_study_type);
        mDegrees = (TextView) findViewById(R.id.school_info_degrees);
        mStudyLength = (TextView) findViewById(R.id.school_info_study_length);
        mStudyDate = (TextView) findViewById(R.id.school_info_study_date);
        mStudyId = (EditText) findViewById(R.id.school_info_study_id);
        mExamAccount = (EditText) findViewById(R.id.school_info_exam_account);
        mExamPwd = (EditText) findViewById(R.id.school_info_exam_pwd);
        mXxwAccount = (EditText) findViewById(R.id.school_info_xxw_account);
        mXxwPwd = (EditText) findViewById(R.id.school_info_xxw_pwd);
    }

    protected void initEvents() {
        mTitleBar.setOnGoBackListener(new ITitleBar.OnGoBackListener() {
            @Override
            public void onGoBack() {
                ZXYSchoolInfoActivity.this.onBackPressed();
            }
        });

        mTitleBar.setOnRightMenuListener(new ITitleBar.OnRightMenuListener() {
            @Override
            public void onRightMenuClick() {
                commitData();
            }
        });

        // Each selector opens a list dialog that writes the tapped entry into the same label, so
        // picking again replaces the earlier value.
        mStudyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptions("学习形式", STUDY_TYPES, mStudyType);
            }
        });

        mDegrees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptions("学历层次", DEGREES, mDegrees);
            }
        });

        mStudyLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptions("学制", STUDY_LENGTHS, mStudyLength);
            }
        });

        mStudyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    protected void init() {
        // The loading dialog is closed in onCompleted, whatever the outcome.
        showLoadingDialog(null);
        // The request sends only the stage name; the reply is expected to hold an object under
        // resultData.
        RequestParams params = new RequestParams();
        params.put("infoType", "school");
        NormetoClient.INSTANCE.post("/?plugins&communicate=borrowStuInfo", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    // A key that is missing or null leaves its field empty; the rest still fill.
                    JSONObject obj = response.getJSONObject("resultData");
                    updateText(mSchoolName, optText(obj, "school_name"));
                    updateText(mClassName, optText(obj, "class_name"));
                    updateText(mSpecialty, optText(obj, "specialty"));
                    updateText(mGrade, optText(obj, "grade"));
                    updateText(mClass, optText(obj, "class"));
                    updateText(mDormitory, optText(obj, "dormitory"));
                    updateText(mDormitoryNumber, optText(obj, "dormitory_number"));
                    updateText(mStudyType, optText(obj, "study_type"));
                    updateText(mDegrees, optText(obj, "degrees"));
                    updateText(mStudyLength, optText(obj, "study_length"));
                    updateText(mStudyDate, optText(obj, "study_date"));
                    updateText(mStudyId, optText(obj, "study_id"));
                    updateText(mExamAccount, optText(obj, "exam_account"));
                    updateText(mExamPwd, optText(obj, "exam_pwd"));
                    updateText(mXxwAccount, optText(obj, "xxw_account"));
                    updateText(mXxwPwd, optText(obj, "xxw_pwd"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                super.onReject(reason, e);
            }
        });
    }

    /**
     * isNull is true both for an absent key and for JSON null. Without this check, optString would
     * turn a JSON null into the text "null". A number such as 2015 comes back as "2015".
     */
    private String optText(JSONObject obj, String key) {
        if (obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }

    private void updateText(TextView view, String text) {
        view.setText(text);
    }

    /**
     * Trimming makes "  abc " into "abc", so a field holding only spaces counts as empty in
     * commitData and is sent as an empty string.
     */
    private String textOf(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * Once the activity is finishing, no dialog is built, so none is attached to a closing window.
     * The list rows are exactly the options, so which always indexes inside the array.
     */
    private void showOptions(String title, final String[] options, final TextView target) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label keeps the option's text, not its index, and commitData sends
                        // that text.
                        target.setText(options[which]);
                    }
                })
                .show();
    }

    private void showDatePicker() {
        // The label is read back as year-month-day; a part that is missing or not a number stays
        // at today's value.
        String[] date = mStudyDate.getText().toString().split("-");
        // For a label of "2015-9-1", the split gives ["2015","9","1"], which becomes year 2015,
        // month 8 and day 1. For an empty label, the split gives [""]: the year parse fails, and
        // date[1] and date[2] throw ArrayIndexOutOfBoundsException. Each of these is caught, so
        // all three stay at today's values.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            year = Integer.parseInt(date[0]);
        } catch (Exception e) {

        }
        try {
            // The label stores months counted from 1, while the picker counts from 0, so 9 becomes
            // 8.
            month = Integer.parseInt(date[1]) - 1;
        } catch (Exception e) {

        }
        try {
            day = Integer.parseInt(date[2]);
        } catch (Exception e) {

        }
        if (mDatePickerDialog == null) {
            mDatePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, mDateSetListener, year, month, day);
            mDatePickerDialog.setTitle("入学时间");
        } else {
            // The reused dialog is moved to the date now in the label, so it does not reopen at
            // the last date the user picked.
            mDatePickerDialog.updateDate(year, month, day);
        }
        if (!isFinishing()) {
            mDatePickerDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // The picker is dismissed before super.onDestroy, while its window can still be removed;
        // the base class then dismisses the loading dialog.
        if (mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
            mDatePickerDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Checks, in order: school name, specialty, grade, degree, entrance date. The other fields
     * are sent as typed, empty ones as empty strings.
     */
    private void commitData() {
        // The checks stop at the first empty field, so only one toast shows at a time, and the
        // optional fields are never checked.
        if (TextUtils.isEmpty(textOf(mSchoolName))) {
            Toast.makeText(this, "学校名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(textOf(mSpecialty))) {
            Toast.makeText(this, "专业不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(textOf(mGrade))) {
            Toast.makeText(this, "年级不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(textOf(mDegrees))) {
            Toast.makeText(this, "请选择学历层次", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(textOf(mStudyDate))) {
            Toast.makeText(this, "请选择入学时间", Toast.LENGTH_SHORT).show();
            return;
        }

        // These keys are the same ones init reads from resultData, so a value that is saved and
        // then loaded lands in the same field.
        RequestParams params = new RequestParams();
        params.put("school_name", textOf(mSchoolName));
        params.put("class_name", textOf(mClassName));
        params.put("specialty", textOf(mSpecialty));
        params.put("grade", textOf(mGrade));
        params.put("class", textOf(mClass));
        params.put("dormitory", textOf(mDormitory));
        params.put("dormitory_number", textOf(mDormitoryNumber));
        params.put("study_type", textOf(mStudyType));
        params.put("degrees", textOf(mDegrees));
        params.put("study_length", textOf(mStudyLength));
        params.put("study_date", textOf(mStudyDate));
        params.put("study_id", textOf(mStudyId));
        params.put("exam_account", textOf(mExamAccount));
        // The two password fields are sent untrimmed, so any leading or trailing spaces in them
        // are kept; every other field goes through textOf.
        params.put("exam_pwd", mExamPwd.getText().toString());
        params.put("xxw_account", textOf(mXxwAccount));
        params.put("xxw_pwd", mXxwPwd.getText().toString());

        // A null message keeps the dialog's current text, which dismissLoadingDialog resets after
        // each request.
        showLoadingDialog(null);
        NormetoClient.INSTANCE.post("/?plugins&communicate=updateStageInfo&addType=school", params, new ResultHandler() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoadingDialog();
            }

            @Override
            public void onFulfill(JSONObject response) {
                super.onFulfill(response);
                try {
                    // A reply without resultMsg throws here, and the exception is swallowed, so no
                    // toast appears, but finish below still runs.
                    Toast.makeText(getApplicationContext(), response.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {

                }
                // The screen closes after any fulfilled response; the hub reloads its flags on
                // resume.
                finish();
            }

            @Override
            public void onSessionTimeout() {
                super.onSessionTimeout();
            }

            @Override
            public void onReject(String reason, Throwable e) {
                // After a rejection the screen stays open with everything the user typed, so they
                // can submit again.
                super.onReject(reason, e);
                Toast.makeText(getApplicationContext(), "提交失败!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
