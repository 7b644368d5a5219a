/*
 * Binds the views of MentionUpdateCardActivity. Each required view is looked up by id in the
 * source, cast to the field's declared type and stored on the target. Three of them also get click
 * listeners that forward to methods on the target. reset later clears every bound field back to
 * null, and inject must run before the activity touches any of these fields.
 */
package com.normeto.app.client.user.mention;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.normeto.app.view.ITitleBar;
import com.normeto.app.view.PhoneCaptcha2;

public class MentionUpdateCardActivity$$ViewInjector<T extends MentionUpdateCardActivity>
  implements ButterKnife.Injector<T>
{
  /**
   * Each lookup throws instead of returning null when the id is missing or the view has another
   * type, so a layout lacking one of these views stops injection at that view; the string argument
   * names the field in the error.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    Object view = (ITitleBar)finder.castView((View)finder.findRequiredView(source, 2131493286, "field 'mTitleBar'"), 2131493286, "field 'mTitleBar'");
    target.mTitleBar = ((ITitleBar)view);
    view = (TextView)finder.castView((View)finder.findRequiredView(source, 2131493265, "field 'eBank' and method 'getBank'"), 2131493265, "field 'eBank'");
    target.eBank = ((TextView)view);
    ((View)view).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.getBank();
      }
    });
    view = (TextView)finder.castView((View)finder.findRequiredView(source, 2131493267, "field 'eName'"), 2131493267, "field 'eName'");
    target.eName = ((TextView)view);
    view = (EditText)finder.castView((View)finder.findRequiredView(source, 2131493269, "field 'eOldAccount'"), 2131493269, "field 'eOldAccount'");
    target.eOldAccount = ((EditText)view);
    view = (EditText)finder.castView((View)finder.findRequiredView(source, 2131493270, "field 'eNewAccount'"), 2131493270, "field 'eNewAccount'");
    target.eNewAccount = ((EditText)view);
    view = (TextView)finder.castView((View)finder.findRequiredView(source, 2131493274, "field 'eOpen' and method 'OpenAdress'"), 2131493274, "field 'eOpen'");
    target.eOpen = ((TextView)view);
    ((View)view).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.OpenAdress();
      }
    });
    view = (EditText)finder.castView((View)finder.findRequiredView(source, 2131493276, "field 'eOther'"), 2131493276, "field 'eOther'");
    target.eOther = ((EditText)view);
    view = (EditText)finder.castView((View)finder.findRequiredView(source, 2131493278, "field 'epass'"), 2131493278, "field 'epass'");
    target.epass = ((EditText)view);
    view = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, 2131493279, "field 'Rbottom'"), 2131493279, "field 'Rbottom'");
    target.Rbottom = ((RelativeLayout)view);
    // The submit button's listener is the only route into subMit, and from there Modify, which
    // sends the card update.
    view = (Button)finder.castView((View)finder.findRequiredView(source, 2131493282, "field 'bSubmit' and method 'subMit'"), 2131493282, "field 'bSubmit'");
    target.bSubmit = ((Button)view);
    ((View)view).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.subMit();
      }
    });
    // The captcha widget is bound after the submit listener is set; inject itself never reads it,
    // so this order has no effect here.
    view = (PhoneCaptcha2)finder.castView((View)finder.findRequiredView(source, 2131493281, "field 'mPhoneCaptcha'"), 2131493281, "field 'mPhoneCaptcha'");
    target.mPhoneCaptcha = ((PhoneCaptcha2)view);
  }
  
  /**
   * Sets every field bound by inject back to null so the target stops holding the views; the click
   * listeners stay attached to the views themselves.
   */
  public void reset(T target)
  {
    target.mTitleBar = null;
    target.eBank = null;
    target.eName = null;
    target.eOldAccount = null;
    target.eNewAccount = null;
    target.eOpen = null;
    target.eOther = null;
    target.epass = null;
    target.Rbottom = null;
    target.bSubmit = null;
    target.mPhoneCaptcha = null;
  }
}
