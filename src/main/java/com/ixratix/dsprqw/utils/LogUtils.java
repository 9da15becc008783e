/*
 * Writes log lines under one tag and shows short toasts, posting them through
 * MyApplication.mHandler so worker threads can call it.
 */
package com.ixratix.dsprqw.utils;

import android.util.Log;
import android.widget.Toast;

import com.ixratix.dsprqw.application.MyApplication;

public class LogUtils {

    private static final String TAG = "dsprqw";

    public static void i(String msg) {
        // Concatenating with "" turns a null message into the text "null".
        Log.i(TAG, "" + msg);
    }

    //提示信息
    public static void toast(final String msg) {
        // Posting defers the toast, so a worker thread can call this.
        MyApplication.mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //服务器返回的提示信息
    public static void publicNotice(String msg) {
        toast(msg);
    }
}
