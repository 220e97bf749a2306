/*
 * Shows and hides a single app-wide loading dialog held in a static field. createLoadingDialog
 * inflates a layout holding a message and shows it, and cancelLoadingDialog dismisses it.
 */
package com.jaldevo.refuelingcardrecharge.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevo.refuelingcardrecharge.R;

public class ViewUtils {
    public static Dialog loadingDialog;

    public static void createLoadingDialog(Activity context, boolean cancelable, String text) {
        if (context != null) {
            View v =  LayoutInflater.from(context).inflate(R.layout.view_loading_dialog, null);//得到加载view   
            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);// 加载布局   
            TextView tv_text = (TextView) v.findViewById(R.id.tv_text);// 提示文字   
            tv_text.setText(text);
            // A new dialog is built only if none exists or the old one has stopped showing. While
            // one is showing, a call leaves it and its text as they are and discards the newly
            // inflated view.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                // An activity embedded in a parent activity uses that parent as the dialog's
                // context.
                if (context.getParent() != null) {
                    loadingDialog = new Dialog(context.getParent(), R.style.loading_dialog);//创建自定义样式dialog   
                } else {
                    loadingDialog = new Dialog(context, R.style.loading_dialog);//创建自定义样式dialog   
                }
                loadingDialog.setCancelable(cancelable);//是否可以用"返回键"取消
                loadingDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
                // 设置布局
                loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                loadingDialog.setContentView(layout);
                // Showing a dialog on a finishing activity can throw a window error, so showing is
                // skipped. The new dialog is still stored.
                if (!context.isFinishing()) {
                    loadingDialog.show();
                }
            }
        }
    }

    /**
     * Overload that keeps the dialog cancelable with the back key.
     */
    public static void createLoadingDialog(Activity context, String text) {
        createLoadingDialog(context, true, text);
    }

    /**
     * Does nothing if no dialog was ever created or the current one is already hidden.
     */
    public static void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
