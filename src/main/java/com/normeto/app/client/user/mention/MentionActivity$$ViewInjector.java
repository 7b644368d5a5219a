/*
 * Binds fifteen views of a MentionActivity to its fields and, for three of them, routes clicks to
 * methods of the activity; reset clears the fields again. inject finds each required view by id
 * and casts it to the field's type. It then puts a DebouncingOnClickListener on the balance
 * explanation, the cash button and the card area, and these call tExplain, tGetCash and
 * choiceCard. reset only nulls fields, so the listeners stay on the views.
 */
package com.normeto.app.client.user.mention;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class MentionActivity$$ViewInjector<T extends com.normeto.app.client.user.mention.MentionActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous click listeners below capture it and call into it later.
   */
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.memtion_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.memtion_title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.mention_cash, "field 'tBlance'");
    target.tBlance = finder.castView(view, R.id.mention_cash, "field 'tBlance'");
    // The message names both the field and the method, because this one view supplies the field
    // value and the click target.
    view = finder.findRequiredView(source, R.id.mention_explain, "field 'tBlanceExplain' and method 'tExplain'");
    target.tBlanceExplain = finder.castView(view, R.id.mention_explain, "field 'tBlanceExplain'");
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled. This keeps a quick double tap from running the activity method twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view p0 is not used; the call always goes to the activity captured as
          // target.
          target.tExplain();
        }
      });
    view = finder.findRequiredView(source, R.id.mention_input_amount, "field 'eInput'");
    target.eInput = finder.castView(view, R.id.mention_input_amount, "field 'eInput'");
    view = finder.findRequiredView(source, R.id.mention_btn_cash, "field 'bCash' and method 'tGetCash'");
    target.bCash = finder.castView(view, R.id.mention_btn_cash, "field 'bCash'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Each tap that passes the debounce runs the full withdrawal path, including a new
          // network request.
          target.tGetCash();
        }
      });
    view = finder.findRequiredView(source, R.id.mention_show_text, "field 'tShow'");
    target.tShow = finder.castView(view, R.id.mention_show_text, "field 'tShow'");
    view = finder.findRequiredView(source, R.id.mention_arrive_text, "field 'tArrive'");
    target.tArrive = finder.castView(view, R.id.mention_arrive_text, "field 'tArrive'");
    view = finder.findRequiredView(source, R.id.mention_available_text, "field 'tAvailable'");
    target.tAvailable = finder.castView(view, R.id.mention_available_text, "field 'tAvailable'");
    // The whole bottom include is the tap area for choosing a card, not just one of its child
    // views.
    view = finder.findRequiredView(source, R.id.mention_bottom_include, "field 'rCard' and method 'choiceCard'");
    target.rCard = finder.castView(view, R.id.mention_bottom_include, "field 'rCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.choiceCard();
        }
      });
    // The two panels are mutually exclusive: MentionActivity.updateData shows one and hides the
    // other, depending on whether a card is bound.
    view = finder.findRequiredView(source, R.id.mention_card_middle1, "field 'rRelativeShow'");
    target.rRelativeShow = finder.castView(view, R.id.mention_card_middle1, "field 'rRelativeShow'");
    view = finder.findRequiredView(source, R.id.mention_card_middle2, "field 'rRelativeChoice'");
    target.rRelativeChoice = finder.castView(view, R.id.mention_card_middle2, "field 'rRelativeChoice'");
    // The id is spelled meention_card_name and must match the layout exactly, or findRequiredView
    // fails.
    view = finder.findRequiredView(source, R.id.meention_card_name, "field 'tCardName'");
    target.tCardName = finder.castView(view, R.id.meention_card_name, "field 'tCardName'");
    view = finder.findRequiredView(source, R.id.mention_user_name, "field 'tUsername'");
    target.tUsername = finder.castView(view, R.id.mention_user_name, "field 'tUsername'");
    view = finder.findRequiredView(source, R.id.mention_user_account, "field 'ttUseraccount'");
    target.ttUseraccount = finder.castView(view, R.id.mention_user_account, "field 'ttUseraccount'");
    view = finder.findRequiredView(source, R.id.mention_card_adress, "field 'tAdress'");
    target.tAdress = finder.castView(view, R.id.mention_card_adress, "field 'tAdress'");
  }

  @Override
  public void reset(T target) {
    // Only field references are cleared here. Calling the activity's methods that use these fields
    // after reset would hit null.
    target.mTitleBar = null;
    target.tBlance = null;
    target.tBlanceExplain = null;
    target.eInput = null;
    target.bCash = null;
    target.tShow = null;
    target.tArrive = null;
    target.tAvailable = null;
    target.rCard = null;
    target.rRelativeShow = null;
    target.rRelativeChoice = null;
    target.tCardName = null;
    target.tUsername = null;
    target.ttUseraccount = null;
    target.tAdress = null;
  }
}
