/*
 * Binds the message-compose views into a SendMessageActivity and wires its two buttons. inject
 * looks up each required view by id in source, casts it to the type of the matching field and
 * assigns it. It then attaches click listeners that forward to loadVerifyCode and sendMessage.
 * ButterKnife.inject(this) in the activity's onCreate runs this, so the fields are usable only
 * after that call; reset clears them again.
 */
package com.normeto.app.client.user.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class SendMessageActivity$$ViewInjector<T extends SendMessageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, and the quoted description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.receiver_name, "field 'mMsgReceiverName'");
    target.mMsgReceiverName = finder.castView(view, R.id.receiver_name, "field 'mMsgReceiverName'");
    view = finder.findRequiredView(source, R.id.title, "field 'mMsgTitle'");
    target.mMsgTitle = finder.castView(view, R.id.title, "field 'mMsgTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'mMsgContent'");
    target.mMsgContent = finder.castView(view, R.id.content, "field 'mMsgContent'");
    view = finder.findRequiredView(source, R.id.save_to_outbox, "field 'mMsgSave'");
    target.mMsgSave = finder.castView(view, R.id.save_to_outbox, "field 'mMsgSave'");
    view = finder.findRequiredView(source, R.id.captcha_code_img, "field 'mCaptcha'");
    target.mCaptcha = finder.castView(view, R.id.captcha_code_img, "field 'mCaptcha'");
    view = finder.findRequiredView(source, R.id.captcha_input, "field 'mCaptchaCode'");
    target.mCaptchaCode = finder.castView(view, R.id.captcha_input, "field 'mCaptchaCode'");
    // This view is not stored in a field: it only receives a listener that calls the activity's
    // captcha refresh.
    view = finder.findRequiredView(source, R.id.msg_verify_code, "method 'loadVerifyCode'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not reload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.loadVerifyCode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send, "method 'sendMessage'");
    // Same debounce here keeps a double tap on send from posting the message twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.sendMessage(p0);
      }
    });
  }

  /**
   * Only the seven view fields are nulled; the listeners set in inject remain attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mMsgReceiverName = null;
    target.mMsgTitle = null;
    target.mMsgContent = null;
    target.mMsgSave = null;
    target.mCaptcha = null;
    target.mCaptchaCode = null;
  }
}
