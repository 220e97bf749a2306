/*
 * Connects YouHuiActivity's three view fields to views in its layout and later clears them. The
 * constructor looks up each view by id in the given root view and assigns it to the target. unbind
 * sets those fields back to null and drops the target, so calling unbind a second time throws.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevo.refuelingcardrecharge.R;

public class YouHuiActivity_ViewBinding<T extends YouHuiActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YouHuiActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has a different type; the quoted
    // field name labels that failure.
    target.backImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_you_hui, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImage = null;
    target.titleText = null;
    target.listView = null;

    // Clearing the target is what lets the check above detect a repeated unbind.
    this.target = null;
  }
}
