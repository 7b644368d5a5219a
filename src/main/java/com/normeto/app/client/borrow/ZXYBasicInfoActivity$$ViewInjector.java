/*
 * Binds the basic-info activity's views to its fields and hooks up its two address selectors.
 * inject looks up each view by id in the source, casts it to the field's type and assigns it. The
 * identity-address and living-address selector views also get click listeners that call the
 * activity's handlers. reset clears every field it assigned.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

/**
 * The type bound lets inject reach the activity's package-private fields and its two public click
 * handlers.
 */
public class ZXYBasicInfoActivity$$ViewInjector<T extends ZXYBasicInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted description if an id is absent from the layout, so
   * every id here must exist in the inflated layout before this runs.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.basic_info_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.basic_info_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.basic_info_sex, "field 'mSex'");
    target.mSex = finder.castView(view, R.id.basic_info_sex, "field 'mSex'");
    view = finder.findRequiredView(source, R.id.basic_info_id, "field 'mGovId'");
    target.mGovId = finder.castView(view, R.id.basic_info_id, "field 'mGovId'");
    view = finder.findRequiredView(source, R.id.basic_info_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.basic_info_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.basic_info_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.basic_info_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.basic_info_qq, "field 'mQQ'");
    target.mQQ = finder.castView(view, R.id.basic_info_qq, "field 'mQQ'");
    // The description names both the field and the method because this one view fills a field and
    // also receives the click listener attached below.
    view = finder.findRequiredView(source, R.id.basic_info_id_address_selector, "field 'mIdAddressSelector' and method 'onIdAddressClick'");
    target.mIdAddressSelector = finder.castView(view, R.id.basic_info_id_address_selector, "field 'mIdAddressSelector'");
    // The debouncing listener drops a second click that arrives while one is still being
    // dispatched, so a rapid double tap opens the picker only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onIdAddressClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.basic_info_id_address, "field 'mIdAddress'");
    target.mIdAddress = finder.castView(view, R.id.basic_info_id_address, "field 'mIdAddress'");
    view = finder.findRequiredView(source, R.id.basic_info_address_selector, "field 'mLivingAddressSelector' and method 'onAddressClick'");
    target.mLivingAddressSelector = finder.castView(view, R.id.basic_info_address_selector, "field 'mLivingAddressSelector'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddressClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.basic_info_address, "field 'mLivingAddress'");
    target.mLivingAddress = finder.castView(view, R.id.basic_info_address, "field 'mLivingAddress'");
  }

  /**
   * reset nulls exactly the eleven fields inject assigned and leaves the click listeners on the
   * views.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mName = null;
    target.mSex = null;
    target.mGovId = null;
    target.mPhone = null;
    target.mEmail = null;
    target.mQQ = null;
    target.mIdAddressSelector = null;
    target.mIdAddress = null;
    target.mLivingAddressSelector = null;
    target.mLivingAddress = null;
  }
}
