/*
 * Builds the app's dialogs on the BaseDialog theme, and the two shorter getDialog overloads both
 * end in the seven-argument one. That overload inflates commom_dialog and looks up its views,
 * hides the title block when the title is empty and each button whose text is null, and stores the
 * two listeners. A button tap goes through onClick to onButtonClick, which hands this dialog and
 * index 0 or 1 to the stored listener, or dismisses when there is none. Dialogs from the factories
 * can be cancelled by Back or by a touch outside.
 */
package com.normeto.app.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normeto.app.R;

/**
 * Base of the app's dialogs. The plain constructor only applies the BaseDialog theme, so a
 * subclass sets its own layout; the static getDialog factories build the common prompt
 * (commom_dialog) with a title, a message and zero, one or two buttons.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    /**
     * These are filled only by initViews, so they stay null in a subclass dialog built with the
     * plain constructor.
     */
    private View mLayoutTitle;// 标题根布局
    private TextView mHtvTitle;// 标题
    private View mViewTitleLine;// 标题分割线
    private TextView mHtvMessage;// 内容
    private View mLayoutBottom;// 底部按钮布局
    private Button mBtnButton1;// 按钮1
    private Button mBtnButton2;// 按钮2

    private DialogInterface.OnClickListener mOnClickListener1;// 按钮1的单击监听事件
    private DialogInterface.OnClickListener mOnClickListener2;// 按钮2的单击监听事件

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    /**
     * 提示框，没有按钮，点击外部或返回键关闭
     */
    public static BaseDialog getDialog(Context context, CharSequence title,
                                       CharSequence message) {
        return getDialog(context, title, message, null, null, null, null);
    }

    /**
     * 单按钮对话框
     */
    public static BaseDialog getDialog(Context context, CharSequence title,
                                       CharSequence message, CharSequence button1,
                                       DialogInterface.OnClickListener listener1) {
        return getDialog(context, title, message, button1, listener1, null, null);
    }

    /**
     * 双按钮对话框，button1 在左，button2 在右。A button whose text is null is hidden; the
     * listeners get this dialog and decide themselves whether to dismiss it.
     */
    public static BaseDialog getDialog(Context context, CharSequence title,
                                       CharSequence message, CharSequence button1,
                                       DialogInterface.OnClickListener listener1,
                                       CharSequence button2,
                                       DialogInterface.OnClickListener listener2) {
        BaseDialog dialog = new BaseDialog(context);
        // setContentView must come before initViews, because findViewById searches the inflated
        // layout.
        dialog.setContentView(R.layout.commom_dialog);
        dialog.initViews();
        dialog.setTitleText(title);
        dialog.mHtvMessage.setText(message);
        dialog.setButton(dialog.mBtnButton1, button1);
        dialog.setButton(dialog.mBtnButton2, button2);
        dialog.mOnClickListener1 = listener1;
        dialog.mOnClickListener2 = listener2;
        // With no button at all the whole bottom bar is hidden, so a prompt without buttons closes
        // only by Back or by an outside touch.
        if (button1 == null && button2 == null) {
            dialog.mLayoutBottom.setVisibility(View.GONE);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void initViews() {
        mLayoutTitle = findViewById(R.id.dialog_layout_title_include);
        mHtvTitle = (TextView) findViewById(R.id.dialog_layout_title_text);
        mViewTitleLine = findViewById(R.id.dialog_layout_line);
        mHtvMessage = (TextView) findViewById(R.id.dialog_layout_content);
        mLayoutBottom = findViewById(R.id.dialog_layout_bottom_include);
        mBtnButton1 = (Button) findViewById(R.id.dialog_btn_button1);
        mBtnButton2 = (Button) findViewById(R.id.dialog_btn_button2);
        mBtnButton1.setOnClickListener(this);
        mBtnButton2.setOnClickListener(this);
    }

    private void setTitleText(CharSequence title) {
        // isEmpty treats null and "" alike, so either one hides the title and its divider. A
        // button is hidden only for null, so an empty button text still shows the button.
        if (TextUtils.isEmpty(title)) {
            mLayoutTitle.setVisibility(View.GONE);
            mViewTitleLine.setVisibility(View.GONE);
        } else {
            mHtvTitle.setText(title);
        }
    }

    /**
     * This method only hides a button or sets its text and never makes a button visible again, so
     * a dialog is meant to be set up once by getDialog.
     */
    private void setButton(Button button, CharSequence text) {
        if (text == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_button1:
                // The which values 0 and 1 belong to this class and are not
                // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, so a listener shared with
                // platform dialogs must test for these values itself.
                onButtonClick(mOnClickListener1, 0);
                break;
            case R.id.dialog_btn_button2:
                onButtonClick(mOnClickListener2, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Without a listener the button just closes the dialog.
     */
    private void onButtonClick(DialogInterface.OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(this, which);
        } else {
            dismiss();
        }
    }
}
