/*
 * Runs an Alipay payment off the main thread and reports the SDK's raw result string back through
 * a caller-supplied Handler, then lets the caller test that string for success. pay starts one new
 * thread per call, and the result arrives later as a Message whose what is ALIPAY_RESULT and whose
 * obj is the string. isSuccess takes that string and checks its resultStatus field.
 */
package com.jaldevo.refuelingcardrecharge.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class AlipayTools {
    /**
     * The Message.what code that the caller's Handler checks to recognise a payment result.
     */
    public static final int ALIPAY_RESULT = 10000;

    /**
     * 调用支付宝SDK进行支付，注意：必须在Activity上下文进行传入
     * 支付结果通过handler以ALIPAY_RESULT消息返回
     */
    public static void pay(final Activity activity, final Handler handler, final String orderInfo){
        // PayTask.pay blocks until the payment flow ends, so it cannot run on the UI thread.
        Thread payThread = new Thread() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = ALIPAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        payThread.start();
    }

    /**
     * 解析支付宝返回结果中的resultStatus，9000表示成功
     */
    public static boolean isSuccess(String result){
        boolean isSuccess = false;
        if(TextUtils.isEmpty(result)){
            return isSuccess;
        }
        // The result is a list of fields separated by semicolons; a field like resultStatus={9000}
        // splits on "=" to "{9000}". The substring then drops the first and last characters, which
        // leaves "9000".
        String[]  infos=result.split(";");
        String resultStatus="";
        for (int i = 0; i < infos.length; i++) {
            if(infos[i].startsWith("resultStatus=")){
                resultStatus=infos[i].split("=")[1];
                resultStatus=resultStatus.substring(1,resultStatus.length()-1);
                break;
            }
        }
        // An empty result, or one with no resultStatus field, leaves resultStatus as "" and
        // returns false.
        if(resultStatus.equals("9000")){
            isSuccess=true;
        }
        return isSuccess;
    }


}
