// Stand-in for the WeChat SDK: a shared message (title, description, thumbnail and a media object).
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public String title;
    public String description;

    public WXMediaMessage(IMediaObject mediaObject) {
    }

    public void setThumbImage(Bitmap bitmap) {
    }

    public interface IMediaObject {
    }
}
