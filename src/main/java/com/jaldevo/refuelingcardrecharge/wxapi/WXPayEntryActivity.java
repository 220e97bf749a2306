/*
 * Activity that WeChat opens to deliver a payment result; it hands the incoming intent to the
 * WeChat SDK, which calls back onResp. For a pay response it shows a toast, then sends a local
 * broadcast with action com.jaldevo.refuelingcardrecharge.PAY_ACTION and an int extra "type": 0
 * for success, 1 for error, 2 for cancel. It then closes itself. On success and cancel it also
 * posts the string "pay_finish" to the default EventBus.
 */
package com.jaldevo.refuelingcardrecharge.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;

	private int code;
	private String msg;
	private String uid="";
	private String order_id="";
	private String payMoney="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK client must exist before handleIntent parses the intent, which may call onResp.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing and handling the new intent lets a result delivered to an already running
		// instance reach onResp.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	//微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}

	//第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled here, and only the three error codes below produce a
		// toast, a broadcast and finish.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			//判断第三方应用发送到微信的请求处理后的响应结果
			if (resp.errCode == BaseResp.ErrCode.ERR_OK){
				//支付成功
				Toast.makeText(WXPayEntryActivity.this,"支付完成",Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post("pay_finish");
				// LocalBroadcastManager delivers the intent only to receivers registered in this
				// app's process.
				final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
				final Intent intent = new Intent("com.jaldevo.refuelingcardrecharge.PAY_ACTION").putExtra("type", 0);
				broadcastManager.sendBroadcast(intent);
				finish();

			}else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
				//支付失败
				Toast.makeText(WXPayEntryActivity.this,"支付出错："+resp.errStr,Toast.LENGTH_SHORT).show();
				// Unlike success and cancel, the error path sends no EventBus event, so only
				// broadcast receivers learn of it.
				final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
				final Intent intent = new Intent("com.jaldevo.refuelingcardrecharge.PAY_ACTION").putExtra("type", 1);
				broadcastManager.sendBroadcast(intent);
				finish();
			}else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				//取消支付
				Toast.makeText(WXPayEntryActivity.this,"取消支付!",Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post("pay_finish");
				final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
				final Intent intent = new Intent("com.jaldevo.refuelingcardrecharge.PAY_ACTION").putExtra("type", 2);
				broadcastManager.sendBroadcast(intent);

				finish();
			}
		}

	}

}
