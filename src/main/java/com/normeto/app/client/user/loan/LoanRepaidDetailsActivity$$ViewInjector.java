/*
 * Connects the repayment detail screen to its layout. It finds the title bar, twelve text fields
 * and two buttons by id, checks each view's type and stores it on the target. The previous and
 * next buttons also get click listeners that call the target's button_pre and button_next methods,
 * so those methods run whenever the buttons are pressed. reset clears every field reference that
 * inject set.
 */
package com.normeto.app.client.user.loan;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.R;
import com.normeto.app.view.ITitleBar;

public class LoanRepaidDetailsActivity$$ViewInjector<T extends com.normeto.app.client.user.loan.LoanRepaidDetailsActivity>
  implements ButterKnife.Injector<T>
{
  @Override
public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // Each lookup fails with the quoted field name when the layout lacks the id, so every view
    // listed here must exist in the screen's layout.
    view = (View)finder.findRequiredView(source, R.id.repay_detail_title_bar, "field 'mTitleBar'");
    target.mTitleBar = ((ITitleBar)finder.castView(view, R.id.repay_detail_title_bar, "field 'mTitleBar'"));

    view = (View)finder.findRequiredView(source, R.id.repauy_record_account_text, "field 'tAccount'");
    target.tAccount = ((TextView)finder.castView(view, R.id.repauy_record_account_text, "field 'tAccount'"));

    view = (View)finder.findRequiredView(source, R.id.repayment_record_time, "field 'tRecordtime'");
    target.tRecordtime = ((TextView)finder.castView(view, R.id.repayment_record_time, "field 'tRecordtime'"));

    view = (View)finder.findRequiredView(source, R.id.repayment_detail_ins, "field 'tDetailins'");
    target.tDetailins = ((TextView)finder.castView(view, R.id.repayment_detail_ins, "field 'tDetailins'"));

    view = (View)finder.findRequiredView(source, R.id.repayment_detail_installments, "field 'tInstallments'");
    target.tInstallments = ((TextView)finder.castView(view, R.id.repayment_detail_installments, "field 'tInstallments'"));

    view = (View)finder.findRequiredView(source, R.id.repayment_detail_sum, "field 'tSum'");
    target.tSum = ((TextView)finder.castView(view, R.id.repayment_detail_sum, "field 'tSum'"));

    view = (View)finder.findRequiredView(source, R.id.repayment_detail_status, "field 'tStatus'");
    target.tStatus = ((TextView)finder.castView(view, R.id.repayment_detail_status, "field 'tStatus'"));

    view = (View)finder.findRequiredView(source, R.id.repayment_detail_day, "field 'tDay'");
    target.tDay = ((TextView)finder.castView(view, R.id.repayment_detail_day, "field 'tDay'"));

    view = (View)finder.findRequiredView(source, R.id.repayment_detail_principal, "field 'tprincipal'");
    target.tprincipal = ((TextView)finder.castView(view, R.id.repayment_detail_principal, "field 'tprincipal'"));

    view = (View)finder.findRequiredView(source, R.id.repayment_detail_iinterest, "field 'tiinterest'");
    target.tiinterest = ((TextView)finder.castView(view, R.id.repayment_detail_iinterest, "field 'tiinterest'"));

    view = (View)finder.findRequiredView(source, R.id.repayment_detail_overdue, "field 'toverdue'");
    target.toverdue = ((TextView)finder.castView(view, R.id.repayment_detail_overdue, "field 'toverdue'"));

    view = (View)finder.findRequiredView(source, R.id.repayment_detail_iall, "field 'tiall'");
    target.tiall = ((TextView)finder.castView(view, R.id.repayment_detail_iall, "field 'tiall'"));

    view = (View)finder.findRequiredView(source, R.id.repayment_detail_extension, "field 'textension'");
    target.textension = ((TextView)finder.castView(view, R.id.repayment_detail_extension, "field 'textension'"));

    // The description names both the field and the click method, since the same view serves both
    // bindings.
    view = (View)finder.findRequiredView(source, R.id.repayment_Button_pre, "field 'bLast' and method 'button_pre'");
    target.bLast = ((Button)finder.castView(view, R.id.repayment_Button_pre, "field 'bLast'"));
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap moves one entry rather than two.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
	public void doClick(View p0)
      {
        // Steps back one repayment entry, or disables the button when already at the first.
        target.button_pre();
      }
    });
    view = (View)finder.findRequiredView(source, R.id.repayment_Button_next, "field 'bNext' and method 'button_next'");
    target.bNext = ((Button)finder.castView(view, R.id.repayment_Button_next, "field 'bNext'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
	public void doClick(View p0)
      {
        // Advances to the next entry, or disables the button at the end of the list.
        target.button_next();
      }
    });
  }

  @Override
public void reset(T target)
  {
    // Clears the references set by inject, so the target lets go of its views.
    target.mTitleBar = null;
    target.tAccount = null;
    target.tRecordtime = null;
    target.tDetailins = null;
    target.tInstallments = null;
    target.tSum = null;
    target.tStatus = null;
    target.tDay = null;
    target.tprincipal = null;
    target.tiinterest = null;
    target.toverdue = null;
    target.tiall = null;
    target.textension = null;
    target.bLast = null;
    target.bNext = null;
  }
}
