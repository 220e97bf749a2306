/*
 * Binds TongChengActivity's views by id, routes clicks on the back icon and the search text to its
 * onViewClicked, and undoes all of this in unbind. Each lookup throws if the view is missing from
 * the layout.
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
import com.jaldevo.refuelingcardrecharge.view.tag.FlowTagView;

public class TongChengActivity_ViewBinding<T extends TongChengActivity> implements Unbinder {
  protected T target;
  /**
   * Kept so that unbind can remove the click listeners set on these two views.
   */
  private View backView;
  private View souTextView;

  @UiThread
  public TongChengActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topView = Utils.findRequiredView(source, R.id.view_top_status, "field 'topView'");
    view = Utils.findRequiredView(source, R.id.iv_tong_back, "field 'backImage' and method 'onViewClicked'");
    target.backImage = Utils.castView(view, R.id.iv_tong_back, "field 'backImage'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops a click that follows too closely after another, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_tong_search, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_tong_sou, "field 'souText' and method 'onViewClicked'");
    target.souText = Utils.castView(view, R.id.tv_tong_sou, "field 'souText'", TextView.class);
    souTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tagView = Utils.findRequiredViewAsType(source, R.id.ftv_add_review, "field 'tagView'", FlowTagView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topView = null;
    target.backImage = null;
    target.editText = null;
    target.souText = null;
    target.tagView = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // the target activity.
    backView.setOnClickListener(null);
    backView = null;
    souTextView.setOnClickListener(null);
    souTextView = null;

    this.target = null;
  }
}
