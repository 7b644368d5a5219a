/*
 * Binds the add-card screen's views into the activity's fields by resource id and attaches
 * debouncing click listeners to the bank field, the branch/region field and the submit button.
 * inject must run after the layout is set, because every lookup goes through findRequiredView,
 * which throws when the id is absent from source. reset clears exactly the ten fields that inject
 * assigns.
 */
package com.normeto.app.client.user.mention;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;

// Generated code from Butter Knife. Do not modify!
public class MentionAddCardActivity$$ViewInjector<T extends com.normeto.app.client.user.mention.MentionAddCardActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is found in source, cast to the type of the target field, and then assigned; the
   * quoted description only appears in the error raised when a view is missing or has the wrong
   * type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mention_add_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.mention_add_title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.mention_bank_edittext, "field 'eBank' and method 'getBank'");
    target.eBank = finder.castView(view, R.id.mention_bank_edittext, "field 'eBank'");
    // The listener debounces clicks, so a second tap that lands right after the first is dropped
    // rather than opening the bank picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getBank();
        }
      });
    view = finder.findRequiredView(source, R.id.mention_name_editext, "field 'eName'");
    target.eName = finder.castView(view, R.id.mention_name_editext, "field 'eName'");
    view = finder.findRequiredView(source, R.id.mention_account_editext, "field 'eAccount'");
    target.eAccount = finder.castView(view, R.id.mention_account_editext, "field 'eAccount'");
    // This field calls OpenAdress, which opens the province/city picker only while the activity is
    // in edit mode.
    view = finder.findRequiredView(source, R.id.mention_open_editext, "field 'eOpen' and method 'OpenAdress'");
    target.eOpen = finder.castView(view, R.id.mention_open_editext, "field 'eOpen'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OpenAdress();
        }
      });
    view = finder.findRequiredView(source, R.id.mention_other_editext, "field 'eOther'");
    target.eOther = finder.castView(view, R.id.mention_other_editext, "field 'eOther'");
    view = finder.findRequiredView(source, R.id.mention_addcard_password, "field 'epass'");
    target.epass = finder.castView(view, R.id.mention_addcard_password, "field 'epass'");
    view = finder.findRequiredView(source, R.id.mention_addcard_show_include, "field 'Rbottom'");
    target.Rbottom = finder.castView(view, R.id.mention_addcard_show_include, "field 'Rbottom'");
    view = finder.findRequiredView(source, R.id.mention_card_submit, "field 'bSubmit' and method 'subMit'");
    target.bSubmit = finder.castView(view, R.id.mention_card_submit, "field 'bSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.subMit();
        }
      });
    // The captcha widget gets no click binding here; the activity reports its send button through
    // the listener it registers in initEvents.
    view = finder.findRequiredView(source, R.id.mention_addcard_captcha, "field 'mPhoneCaptcha'");
    target.mPhoneCaptcha = finder.castView(view, R.id.mention_addcard_captcha, "field 'mPhoneCaptcha'");
  }

  /**
   * The listeners set on the views are not removed here; only the activity's references are
   * dropped.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.eBank = null;
    target.eName = null;
    target.eAccount = null;
    target.eOpen = null;
    target.eOther = null;
    target.epass = null;
    target.Rbottom = null;
    target.bSubmit = null;
    target.mPhoneCaptcha = null;
  }
}
