/*
 * Sets up process-wide state once in onCreate: the application context, a Handler bound to the
 * main looper, the QQ and WeChat app ids, the asset paths of the user agreement and privacy
 * policy, and the image loader. Other classes read these public static fields directly, so they
 * hold their values only after onCreate has run.
 */
package com.ixratix.dsprqw.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixratix.dsprqw.entity.UserInfoEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	public static Context mContext;

	// 主线程的Handler
	public static Handler mHandler;

	// 当前登录的用户，为null表示未登录
	public static UserInfoEntity user;

	// QQ的appid
	public static String mAppid;

	public static String WX_APP_ID;

	// 保存的配置信息的key
	public static String CONFIG_NAME = "app_config";

	// 用户协议
	public static String user_protocol;

	// 隐私政策
	public static String user_yszc;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		mHandler = new Handler(Looper.getMainLooper());
		mAppid = "1106000000";
		WX_APP_ID = Constant.WX_APP_ID;
		user_protocol = "app/user_protocol.html";
		user_yszc = "app/user_yszc.html";
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
