/*
 * Shares pictures and web pages to WeChat through one lazily made IWXAPI registered with
 * MyApplication.WX_APP_ID. The factory methods build ShareContent holders. sharePicture and
 * shareWebPage wrap their data in a WXMediaMessage with a thumbnail. send then fills a request
 * whose scene follows shareType, hands it to the SDK and logs whether it was accepted.
 */
package com.ixratix.dsprqw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixratix.dsprqw.application.MyApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享. shareType is 0 for a chat and 1 for the moments.
 */
public class WechatShareManager {

    private static WechatShareManager mInstance;

    private Context mContext;
    private IWXAPI mWXApi;

    private WechatShareManager(Context context) {
        // Holding the application context keeps the singleton from holding an activity.
        mContext = context.getApplicationContext();
        mWXApi = WXAPIFactory.createWXAPI(mContext, MyApplication.WX_APP_ID, true);
        mWXApi.registerApp(MyApplication.WX_APP_ID);
    }

    public static WechatShareManager getInstance(Context context) {
        // The first call makes the instance; later callers get that same instance whatever context
        // they pass.
        if (mInstance == null) {
            mInstance = new WechatShareManager(context);
        }
        return mInstance;
    }

    public ShareContent getShareContentPicture(int pictureResource) {
        // A picture share carries only the resource id; title, content and url stay null.
        return new ShareContentPicture(pictureResource);
    }

    public ShareContent getShareContentWebpag(String title, String content, String url, int pictureResource) {
        ShareContent shareContent = new ShareContent();
        shareContent.title = title;
        shareContent.content = content;
        shareContent.url = url;
        shareContent.pictureResource = pictureResource;
        return shareContent;
    }

    //分享图片
    public void sharePicture(Bitmap bitmap, int shareType) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is always 150 by 150, so a 600 by 300 bitmap is squashed to a square.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150, true));
        send("img", msg, shareType);
    }

    //分享网页
    public void shareWebPage(ShareContent shareContent, int shareType) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(shareContent.url));
        msg.title = shareContent.title;
        msg.description = shareContent.content;
        msg.setThumbImage(BitmapFactory.decodeResource(mContext.getResources(), shareContent.pictureResource));
        send("webpage", msg, shareType);
    }

    private void send(String type, WXMediaMessage msg, int shareType) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Labels the request by its kind and the current time in milliseconds.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Any shareType other than 1, not only 0, goes to a chat.
        req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The SDK's answer is only logged; callers are not told whether the share went out.
        boolean sent = mWXApi.sendReq(req);
        LogUtils.i("微信分享" + sent);
    }

    public static class ShareContent {
        public String title;
        public String content;
        public String url;
        public int pictureResource;
    }

    public static class ShareContentPicture extends ShareContent {
        public ShareContentPicture(int pictureResource) {
            this.pictureResource = pictureResource;
        }
    }
}
