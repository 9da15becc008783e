// Stand-in for the WeChat SDK: the link of a shared web page.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public WXWebpageObject(String webpageUrl) {
    }
}
