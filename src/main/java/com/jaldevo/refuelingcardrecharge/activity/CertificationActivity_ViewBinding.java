/*
 * Connects CertificationActivity to its layout. The constructor looks up each view by id, assigns
 * it to the activity's field and, for seven of them, attaches a click listener that forwards to
 * onViewClicked. unbind reverses all of this. The constructor must run before the activity touches
 * any bound field, and unbind may run only once.
 */
package com.jaldevo.refuelingcardrecharge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldevo.refuelingcardrecharge.R;

public class CertificationActivity_ViewBinding<T extends CertificationActivity> implements Unbinder {

    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    protected T target;

    /**
     * Views that got a listener are kept here so unbind can detach their listeners after the
     * activity's fields are nulled.
     */
    private View ivHeadImageView;
    private View nameEditView;
    private View idEditView;
    private View paiTextView;
    private View dongTextView;
    private View mobileLayoutView;
    private View sureTextView;

    @UiThread
    public CertificationActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.topView = Utils.findRequiredView(source, R.id.view_top_status_one, "field 'topView'");
        target.bgLayout = Utils.findRequiredViewAsType(source, R.id.header, "field 'bgLayout'", RelativeLayout.class);
        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'headerTitle'", TextView.class);
        View ivHeadImage = Utils.findRequiredView(source, R.id.iv_cert, "field 'ivHeadImage' and method 'onViewClicked'");
        target.ivHeadImage = Utils.castView(ivHeadImage, R.id.iv_cert, "field 'ivHeadImage'", ImageView.class);
        ivHeadImageView = ivHeadImage;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap calls onViewClicked once.
        ivHeadImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View nameEdit = Utils.findRequiredView(source, R.id.et_cert_name, "field 'nameEdit' and method 'onViewClicked'");
        target.nameEdit = Utils.castView(nameEdit, R.id.et_cert_name, "field 'nameEdit'", TextView.class);
        nameEditView = nameEdit;
        nameEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as a field only; no click listener is attached.
        target.mobileText = Utils.findRequiredViewAsType(source, R.id.tv_cert_mobile, "field 'mobileText'", TextView.class);
        View idEdit = Utils.findRequiredView(source, R.id.tv_cert_id, "field 'idEdit' and method 'onViewClicked'");
        target.idEdit = Utils.castView(idEdit, R.id.tv_cert_id, "field 'idEdit'", TextView.class);
        idEditView = idEdit;
        idEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as a field only, with no click listener, so taps on it never reach onViewClicked.
        target.qiText = Utils.findRequiredViewAsType(source, R.id.tv_cert_qi, "field 'qiText'", TextView.class);
        View paiText = Utils.findRequiredView(source, R.id.tv_cert_pai, "field 'paiText' and method 'onViewClicked'");
        target.paiText = Utils.castView(paiText, R.id.tv_cert_pai, "field 'paiText'", TextView.class);
        paiTextView = paiText;
        paiText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View dongText = Utils.findRequiredView(source, R.id.tv_cert_dong, "field 'dongText' and method 'onViewClicked'");
        target.dongText = Utils.castView(dongText, R.id.tv_cert_dong, "field 'dongText'", TextView.class);
        dongTextView = dongText;
        dongText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View mobileLayout = Utils.findRequiredView(source, R.id.ll_cert_mobile, "field 'mobileLayout' and method 'onViewClicked'");
        target.mobileLayout = Utils.castView(mobileLayout, R.id.ll_cert_mobile, "field 'mobileLayout'", LinearLayout.class);
        mobileLayoutView = mobileLayout;
        mobileLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View sureText = Utils.findRequiredView(source, R.id.tv_cert_sure, "field 'sureText' and method 'onViewClicked'");
        target.sureText = Utils.castView(sureText, R.id.tv_cert_sure, "field 'sureText'", TextView.class);
        sureTextView = sureText;
        sureText.setOnClickListener(new DebouncingOnClickListener() {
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
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.topView = null;
        target.bgLayout = null;
        target.headerTitle = null;
        target.ivHeadImage = null;
        target.nameEdit = null;
        target.mobileText = null;
        target.idEdit = null;
        target.qiText = null;
        target.paiText = null;
        target.dongText = null;
        target.mobileLayout = null;
        target.sureText = null;


        ivHeadImageView.setOnClickListener(null);
        ivHeadImageView = null;
        nameEditView.setOnClickListener(null);
        nameEditView = null;
        idEditView.setOnClickListener(null);
        idEditView = null;
        paiTextView.setOnClickListener(null);
        paiTextView = null;
        dongTextView.setOnClickListener(null);
        dongTextView = null;
        mobileLayoutView.setOnClickListener(null);
        mobileLayoutView = null;
        sureTextView.setOnClickListener(null);
        sureTextView = null;
        // Clearing target last makes any later unbind call fail at the null check above.
        this.target = null;
    }

}
