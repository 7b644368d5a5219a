/*
 * Looks up each view the borrow-detail activity needs in the inflated layout and stores it, cast
 * to the declared type, in the matching field of the target activity. The contract-link view also
 * gets a click listener that forwards to the activity's onContractClick. The activity calls inject
 * once, after setting its content view, before its own setup code reads any of these fields. The
 * reset method nulls the same fields so the activity no longer holds references to the views.
 */
package com.normeto.app.client.borrow;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.MarqueeTextView;

public class BorrowDetailActivity$$ViewInjector<T extends BorrowDetailActivity> implements ButterKnife.Injector<T> {
    /**
     * Each view is handled in two steps. findRequiredView fails loudly when the id is absent from
     * the layout, using the description string in its message. castView then converts the view to
     * the field's type, so a layout whose widget type differs from the field fails here rather
     * than later.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // The same local view variable is reused for every lookup, so each cast must come right
      // after its own find call.
      view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
      target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
      view = finder.findRequiredView(source, R.id.zxy_detail_product, "field 'mDetailProduct'");
      target.mDetailProduct = finder.castView(view, R.id.zxy_detail_product, "field 'mDetailProduct'");
      view = finder.findRequiredView(source, R.id.zxy_detail_prams, "field 'mDetailParams'");
      target.mDetailParams = finder.castView(view, R.id.zxy_detail_prams, "field 'mDetailParams'");
      view = finder.findRequiredView(source, R.id.zxy_detail_price, "field 'mDetailPrice'");
      target.mDetailPrice = finder.castView(view, R.id.zxy_detail_price, "field 'mDetailPrice'");
      view = finder.findRequiredView(source, R.id.zxy_detail_manager_name, "field 'mDetailManagerName'");
      target.mDetailManagerName = finder.castView(view, R.id.zxy_detail_manager_name, "field 'mDetailManagerName'");
      view = finder.findRequiredView(source, R.id.zxy_detail_sale_name, "field 'mDetailSaleName'");
      target.mDetailSaleName = finder.castView(view, R.id.zxy_detail_sale_name, "field 'mDetailSaleName'");
      view = finder.findRequiredView(source, R.id.zxy_detail_sale_phone, "field 'mDetailSalePhone'");
      target.mDetailSalePhone = finder.castView(view, R.id.zxy_detail_sale_phone, "field 'mDetailSalePhone'");
      view = finder.findRequiredView(source, R.id.zxy_detail_money, "field 'mDetailMoney'");
      target.mDetailMoney = finder.castView(view, R.id.zxy_detail_money, "field 'mDetailMoney'");
      view = finder.findRequiredView(source, R.id.zxy_detail_borrow_desc, "field 'mDetailBorrowDesc'");
      target.mDetailBorrowDesc = finder.castView(view, R.id.zxy_detail_borrow_desc, "field 'mDetailBorrowDesc'");
      view = finder.findRequiredView(source, R.id.vcode_input, "field 'mDetailVcode'");
      target.mDetailVcode = finder.castView(view, R.id.vcode_input, "field 'mDetailVcode'");
      view = finder.findRequiredView(source, R.id.zxy_detail_borrow_time, "field 'mTerms'");
      target.mTerms = finder.castView(view, R.id.zxy_detail_borrow_time, "field 'mTerms'");
      view = finder.findRequiredView(source, R.id.zxy_detail_use, "field 'mDetailUse'");
      target.mDetailUse = finder.castView(view, R.id.zxy_detail_use, "field 'mDetailUse'");
      view = finder.findRequiredView(source, R.id.zxy_detail_month_pay, "field 'mDetailMonthPay'");
      target.mDetailMonthPay = finder.castView(view, R.id.zxy_detail_month_pay, "field 'mDetailMonthPay'");
      // The description names both the field and the click method because this one view feeds
      // both, and a missing view breaks both bindings.
      view = finder.findRequiredView(source, R.id.ht_url, "field 'mDetailHtUrl' and method 'onContractClick'");
      target.mDetailHtUrl = finder.castView(view, R.id.ht_url, "field 'mDetailHtUrl'");
      // ButterKnife's debouncing listener drops a second click that arrives before the first has
      // been handled. Tapping the contract link twice quickly therefore starts only one download
      // request in onContractClick.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onContractClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.zxy_detail_location, "field 'mDetailLocation'");
      target.mDetailLocation = finder.castView(view, R.id.zxy_detail_location, "field 'mDetailLocation'");
      view = finder.findRequiredView(source, R.id.top_tips, "field 'mDetailTopTips'");
      target.mDetailTopTips = finder.castView(view, R.id.top_tips, "field 'mDetailTopTips'");
      view = finder.findRequiredView(source, R.id.btn_submit, "field 'mDetailSubmit'");
      target.mDetailSubmit = finder.castView(view, R.id.btn_submit, "field 'mDetailSubmit'");
      view = finder.findRequiredView(source, R.id.zxy_detail_ht_checkbox, "field 'mDetailAccept'");
      target.mDetailAccept = finder.castView(view, R.id.zxy_detail_ht_checkbox, "field 'mDetailAccept'");
      view = finder.findRequiredView(source, R.id.vcode, "field 'mVcode'");
      target.mVcode = finder.castView(view, R.id.vcode, "field 'mVcode'");
    }

    /**
     * Clears exactly the fields that inject set. The click listener stays on the view itself,
     * which is released with the layout.
     */
    @Override public void reset(T target) {
      target.mTitleBar = null;
      target.mDetailProduct = null;
      target.mDetailParams = null;
      target.mDetailPrice = null;
      target.mDetailManagerName = null;
      target.mDetailSaleName = null;
      target.mDetailSalePhone = null;
      target.mDetailMoney = null;
      target.mDetailBorrowDesc = null;
      target.mDetailVcode = null;
      target.mTerms = null;
      target.mDetailUse = null;
      target.mDetailMonthPay = null;
      target.mDetailHtUrl = null;
      target.mDetailLocation = null;
      target.mDetailTopTips = null;
      target.mDetailSubmit = null;
      target.mDetailAccept = null;
      target.mVcode = null;
    }
}
