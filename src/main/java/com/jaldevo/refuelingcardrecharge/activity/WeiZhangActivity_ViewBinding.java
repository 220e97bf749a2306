/*
 * Connects WeiZhangActivity's annotated fields to views found by id in a source view. It wires the
 * province, city and query views to forward clicks to onViewClicked through debouncing listeners,
 * so quick repeat taps collapse into one call. The three clickable views are kept in fields so
 * unbind can detach their listeners; unbind also nulls every bound field on the target and works
 * only once.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevo.refuelingcardrecharge.R;

public class WeiZhangActivity_ViewBinding<T extends WeiZhangActivity> implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131689794;

  private View view2131689795;

  private View view2131689799;

  @UiThread
  public WeiZhangActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent or has the wrong type, and the description
    // string names the field in that error.
    target.backImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
    // One lookup serves both the field and the click listener, so castView reuses the view that
    // was found instead of searching again.
    view = Utils.findRequiredView(source, R.id.tv_wz_sheng, "field 'shengText' and method 'onViewClicked'");
    target.shengText = Utils.castView(view, R.id.tv_wz_sheng, "field 'shengText'", TextView.class);
    view2131689794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wz_shi, "field 'shiText' and method 'onViewClicked'");
    target.shiText = Utils.castView(view, R.id.tv_wz_shi, "field 'shiText'", TextView.class);
    view2131689795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.paiEdit = Utils.findRequiredViewAsType(source, R.id.et_wz_che_pai, "field 'paiEdit'", EditText.class);
    target.faEdit = Utils.findRequiredViewAsType(source, R.id.et_wz_fa_dong, "field 'faEdit'", EditText.class);
    target.jiaEdit = Utils.findRequiredViewAsType(source, R.id.et_wz_che_jia, "field 'jiaEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_wz_cha, "field 'chaText' and method 'onViewClicked'");
    target.chaText = Utils.castView(view, R.id.tv_wz_cha, "field 'chaText'", TextView.class);
    view2131689799 = view;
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
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImage = null;
    target.titleText = null;
    target.shengText = null;
    target.shiText = null;
    target.paiEdit = null;
    target.faEdit = null;
    target.jiaEdit = null;
    target.chaText = null;

    // Removing the listeners stops the views from holding references to the target through them.
    view2131689794.setOnClickListener(null);
    view2131689794 = null;
    view2131689795.setOnClickListener(null);
    view2131689795 = null;
    view2131689799.setOnClickListener(null);
    view2131689799 = null;
  }
}
