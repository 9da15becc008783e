// Small working replacement of xUtils 2 HttpUtils over okhttp3: download() saves a url to a file in the background.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * onLoading, onSuccess and onFailure all run on the main thread. onLoading ends with
     * current == total.
     */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        // Unlike xUtils 2, whose download returns an HttpHandler that can cancel the request, this
        // returns nothing.
        new Thread() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (!response.isSuccessful()) {
                            throw new HttpException(response.code() + " " + response.message());
                        }
                        File file = new File(target);
                        File dir = file.getAbsoluteFile().getParentFile();
                        if (dir != null && !dir.exists()) {
                            dir.mkdirs();
                        }
                        long total = response.body().contentLength();
                        long current = 0;
                        long lastTime = 0;
                        loading(callBack, total, current);
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                                current += len;
                                long now = SystemClock.uptimeMillis();
                                if (now - lastTime >= 200 && current != total) {
                                    lastTime = now;
                                    loading(callBack, total, current);
                                }
                            }
                        } finally {
                            out.close();
                        }
                        loading(callBack, current, current);
                        // The ResponseInfo is built with no arguments and is not given the saved
                        // file, unlike xUtils, where its result is the downloaded File.
                        final ResponseInfo<File> info = new ResponseInfo<File>();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(info);
                            }
                        });
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    private void loading(final RequestCallBack<File> callBack, final long total, final long current) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }
}
