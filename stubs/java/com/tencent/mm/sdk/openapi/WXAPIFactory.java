// Stand-in for the WeChat SDK: the API answers from the PackageManager whether WeChat is installed; sendReq fails without it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * An API whose registerApp and sendReq only check WeChat is installed, where the SDK registers and
 * sends.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl(context.getApplicationContext());
    }

    private static class WXApiImpl implements IWXAPI {

        private Context mContext;

        WXApiImpl(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return isWXAppInstalled();
        }
    }
}
