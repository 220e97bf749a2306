/*
 * Connects PayPasswordActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view in the given source, assigns it to the target's fields, and routes clicks on
 * the code and submit buttons to onViewClicked; unbind reverses all of this. The two clickable
 * views are kept in fields so unbind can detach their listeners.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevo.refuelingcardrecharge.R;

public class PayPasswordActivity_ViewBinding<T extends PayPasswordActivity> implements Unbinder {
  protected T target;

  private View view2131689756;

  private View view2131689759;

  @UiThread
  public PayPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variants throw if the id is absent from the source, naming
    // the field in the message.
    target.topView = Utils.findRequiredView(source, R.id.view_top_status_one, "field 'topView'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_pay_phone, "field 'etPhoneNum'", EditText.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_pay_code, "field 'etVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_pay_code, "field 'tvObtainCode' and method 'onViewClicked'");
    target.tvObtainCode = Utils.castView(view, R.id.tv_pay_code, "field 'tvObtainCode'", TextView.class);
    view2131689756 = view;
    // Both buttons share onViewClicked, which tells them apart by view id; the debouncing wrapper
    // ignores a further click until the current one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pay_new, "field 'etPassword'", EditText.class);
    target.etSecondPassword = Utils.findRequiredViewAsType(source, R.id.et_pay_again, "field 'etSecondPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_pay_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_pay_submit, "field 'tvSubmit'", TextView.class);
    view2131689759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topView = null;
    target.tvTitle = null;
    target.etPhoneNum = null;
    target.etVerificationCode = null;
    target.tvObtainCode = null;
    target.etPassword = null;
    target.etSecondPassword = null;
    target.tvSubmit = null;

    // Removing the listeners stops the views from holding a reference back to the activity through
    // the click callbacks, which capture target.
    view2131689756.setOnClickListener(null);
    view2131689756 = null;
    view2131689759.setOnClickListener(null);
    view2131689759 = null;

    this.target = null;
  }
}
