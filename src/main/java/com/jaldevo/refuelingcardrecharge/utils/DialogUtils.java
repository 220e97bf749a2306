/*
 * Builds the app's dialogs: AlertDialog-based tip, setting and list dialogs, plus bottom sheets
 * inflated from layouts and shown by showBottom, which CameraUtils also uses. Each method shows
 * its dialog at once, and results come back only through the listener or callback passed in.
 */
package com.jaldevo.refuelingcardrecharge.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldevo.refuelingcardrecharge.R;
import com.jaldevo.refuelingcardrecharge.activity.BindBankCardActivity;
import com.jaldevo.refuelingcardrecharge.interfaces.BaseCallBack;
import com.jaldevo.refuelingcardrecharge.interfaces.DialogClickListener;
import com.jaldevo.refuelingcardrecharge.interfaces.DialogListItem;
import com.jaldevo.refuelingcardrecharge.interfaces.DialogPosiClickListener;
import com.jaldevo.refuelingcardrecharge.view.GridPasswordView.GridPasswordView;

import java.util.List;

public class DialogUtils {
    /**
     * 提示框：确定回调 onDialogListener，取消回调 dialogDismiss
     */
    public static void showTipDialog(Activity activity, String title, String msg, final DialogClickListener listener) {
        // Closing the dialog with back or an outside tap calls neither listener method, because
        // only the two buttons are wired; a null listener is allowed.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDialogListener();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.dialogDismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * 设置类弹框：4 客服电话（可拨打），6 需先完善信息（去绑定银行卡）
     */
    public static void showSettingDialog(final Activity activity, final int type, final String text) {
        // The cancel button has a null listener, so it only closes the dialog; any type other than
        // 4 or 6 shows the message with just that button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(text)
                .setNegativeButton(R.string.cancel, null);
        if (type == 4) {
            builder.setTitle(R.string.dialog_kefu_title).setPositiveButton(R.string.dialog_call, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // text is both the message shown and the number dialed, so for type 4 it must
                    // be the bare number; ACTION_DIAL only opens the dialer and needs no call
                    // permission.
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text)));
                }
            });
        } else if (type == 6) {
            builder.setPositiveButton(R.string.dialog_go_bind, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(activity, BindBankCardActivity.class));
                }
            });
        }
        builder.show();
    }

    /**
     * 列表选择框，点击回调所选下标
     */
    public static void showListDialog(Activity activity, List<? extends DialogListItem> list, final DialogPosiClickListener listener) {
        // Labels are taken from getName() in list order, so the index passed back equals the
        // position in the list; an empty list shows a dialog with no rows.
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike in showTipDialog, listener is not null-checked here, so callers
                        // must pass one; setItems closes the dialog after the tap.
                        listener.onDialogClick(which);
                    }
                })
                .show();
    }

    /**
     * 支付密码输入框，输满 6 位后回调密码
     */
    public static void showPwdDialog(Activity activity, final BaseCallBack callBack) {
        final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pay_pwd, null);
        final GridPasswordView pwdView = (GridPasswordView) view.findViewById(R.id.gpv_dialog_pwd);
        pwdView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The dialog is dismissed before the callback runs, so the sheet is already gone
                // even if callBack opens another screen or throws.
                dialog.dismiss();
                callBack.callBack(psw);
            }
        });
        view.findViewById(R.id.tv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the sheet this way never calls callBack, so callers get no signal that
                // password entry was abandoned.
                dialog.dismiss();
            }
        });
        showBottom(dialog, view);
    }

    /**
     * 底部弹出、铺满屏宽
     */
    static void showBottom(Dialog dialog, View view) {
        dialog.setContentView(view);
        // getWindow() is not null-checked; a Dialog built from an Activity, as in both callers
        // here, already has its window.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // With WRAP_CONTENT height, the sheet grows only as tall as its layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
