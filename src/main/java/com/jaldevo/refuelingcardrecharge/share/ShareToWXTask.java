/*
 * Turns a ShareModel into one WeChat image-share request sent through the given IWXAPI, with the
 * network fetch done synchronously inside run(). Nothing is reported back, so a failed download or
 * decode ends after the stack trace is printed.
 */
package com.jaldevo.refuelingcardrecharge.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Downloads the image at imageUrl and shares it to WeChat (scene = wxShareType); runs off the UI thread
public class ShareToWXTask implements Runnable {
    private static final int THUMB_SIZE = 150;
    private ShareModel model;
    private IWXAPI api;

    public ShareToWXTask(ShareModel model, boolean flag, IWXAPI api) {
        this.model = model;
        this.api = api;
    }

    @Override
    public void run() {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(model.getImageUrl()).build()).execute();
            byte[] bytes = response.body().bytes();
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bytes));
            // The thumbnail is 150 pixels wide, with its height scaled by integer division:
            // 600x900 gives 150x225. If decodeByteArray returns null for bytes that are not an
            // image, getHeight() throws and the catch block ends the share.
            msg.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE * bmp.getHeight() / bmp.getWidth(), true));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The timestamp gives each request a distinct transaction tag.
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            req.scene = model.getWxShareType();
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
