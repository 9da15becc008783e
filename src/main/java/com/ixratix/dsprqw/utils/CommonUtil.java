/*
 * Static helpers shared across the app, grouped by shared state rather than by one flow. QQ and
 * Qzone sharing both reuse one Tencent instance that is created lazily. Like, collect and delete
 * requests each run a blocking OkHttp POST on a new thread and only log the reply. A single static
 * loading dialog is shown by showDialog and cleared by hideDialog. Saved designs live in a local
 * sys_design table reached through DBOpenHelper, and addDesign's timestamp format keeps
 * findMyDesign's ordering chronological.
 */
package com.ixratix.dsprqw.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.entity.DesignEntity;
import com.ixratix.dsprqw.utils.aliutils.Base64;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonUtil {
    /**
     * Fallback id that getUserId returns while MyApplication.user is null.
     */
    private static String userId="dzzw";
    /**
     * Created on the first share call with whichever activity is passed then, and reused by both
     * qqQzoneShare and qqShare afterwards.
     */
    private static Tencent mTencents;
    /**
     * Builds a Qzone share with req_type 0 and a fixed target URL. Qzone expects a list for
     * imageUrl, so the single picture is wrapped in an ArrayList after getFinalUrl turns a
     * relative path into an absolute one.
     */
    public static void qqQzoneShare(Activity activity, String picUrl, IUiListener listener) {
        if (mTencents == null) {
            mTencents = Tencent.createInstance(MyApplication.mAppid, activity);
        }
        final Bundle params = new Bundle();
        int QzoneType = 0;
        params.putInt("req_type", QzoneType);
        params.putString("title", "我在"+activity.getResources().getString(R.string.app_name)+"发现的作品");
        params.putString("summary", "大家快来试试呀!会有意想不到的惊喜哟!");
        params.putString("targetUrl", "http://app.example/");
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(CommonUtil.getFinalUrl(picUrl));
        params.putStringArrayList("imageUrl", imageUrls);
        mTencents.shareToQzone(activity, params, listener);
    }

    /**
     * Same title, summary and target as the Qzone share, but with req_type 1 and imageUrl passed
     * as a plain string, as shareToQQ takes it, plus the app name.
     */
    public static void qqShare(Activity activity, String picUrl, IUiListener listener){
        if (mTencents == null) {
            mTencents = Tencent.createInstance(MyApplication.mAppid, activity);
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "我在"+activity.getResources().getString(R.string.app_name)+"发现的作品");
        params.putString("summary", "大家快来试试呀!会有意想不到的惊喜哟!");
        params.putString("targetUrl", "http://app.example/");
        params.putString("imageUrl", CommonUtil.getFinalUrl(picUrl));
        params.putString("appName", activity.getResources().getString(R.string.app_name));
        mTencents.shareToQQ(activity, params, listener);
    }

    /**
     * Encodes the string's bytes with the platform default charset. If encoding throws, the
     * original string comes back unchanged.
     */
    public static String baseJiami(String str){
        String s = str;
        try {
            s = Base64.encode(str.getBytes());
        } catch (Exception e) {
        }
        return s;
    }
    /**
     * Unlike the String overload, a failed encode returns an empty string rather than the input.
     */
    public static String baseJiami(byte[] bts){
        String s = "";
        try {
            s = Base64.encode(bts);
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Decodes and rebuilds the text with the platform default charset. Input that cannot be
     * decoded is returned as is, so callers cannot tell a failure from a plain-text value.
     */
    public static String baseJjie(String str){
        String s = str;
        try {
            byte[] decode = Base64.decode(str);
            s = new String(decode);
        } catch (Exception e) {
        }
        return s;
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(int dp) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        float density = MyApplication.mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }
    /**
     * Runs the request on a new thread because execute() blocks. The reply is only logged, and the
     * caller gets no result or callback.
     */
    public static void zan(final String uid, final String pid){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    String res = OkHttpUtils
                            .post()
                            .url(Constant.zanSupperPic)
                            .addParams("uid", uid)
                            .addParams("pid", pid+"")
                            .build()
                            .execute().body().string();
                    LogUtils.i(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }
    /**
     * Same fire-and-forget pattern as zan, posted to the collect endpoint.
     */
    public static void shoucang(final String uid ,final String pid){
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String res = OkHttpUtils
                            .post()
                            .url(Constant.collectSupperPic)
                            .addParams("uid", uid)
                            .addParams("pid",pid+"")
                            .build()
                            .execute().body().string();
                    LogUtils.i(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Returns the floored whole percentage. For example, 1 of 3 gives 0.333 × 100 = 33.3, and the
     * floor is 33. A zero denominator causes float division, so no ArithmeticException is thrown.
     */
    public static int getBaiFenBi(long fenzi, long fenmu){
        Float fenzis =Float.parseFloat(fenzi+"");
        Float fenmus =Float.parseFloat(fenmu+"");
        Float results1 = fenzis/fenmus;
        return (int)Math.round(Math.floor(results1*100));
    }
    /**
     * Slide animation for leaving a screen; it must be called right after finish() or
     * startActivity to take effect.
     */
    public static void outActivity(Activity activity){
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
    public static void inActivity(Activity activity){
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    public static void setFullScreen(Activity activity){
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**  runOnUIThread
     * @param runnable runnable
     */
    public static void runOnUIThread(Runnable runnable) {
        // Posts to the application's main-thread handler, so the runnable runs later, not inline,
        // even when called from the UI thread.
        MyApplication.mHandler.post(runnable);
    }
    /**  从父控件中移除孩子自己
     * @param child 需要移除的孩子控件
     */
    public static void removeSelfFromParent(View child) {
        // A null child, or a view with no ViewGroup parent, is ignored.
        if (child != null) {
            ViewParent parent = child.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(child);
            }
        }
    }
    //去除字符串最后一个字符
    public static String removeLastChar( String memberNames){
        // The string must be non-empty, since substring(0, -1) throws.
        return memberNames.substring(0,memberNames.length()-1);
    }
    //手机号替换
    public static String replacePhoneNum(String  str){
        if (str == null){
            return null;
        } else {
            // Keeps the first three and everything from index 7, masking indexes 3–6. An 11-digit
            // number "13812345678" becomes "138****5678".
            return str.trim().substring(0,3)+"****"+str.trim().substring(7);
        }
    }
    //格式化时间
    public static String getDateFormatToStringFinal(Long l,String format){
        String s;
        // A null timestamp yields a placeholder text instead of formatting epoch 0.
        if(l==null){
            s = "未知时间";
        }else {
            SimpleDateFormat sdf =   new SimpleDateFormat( format );
            s= sdf.format(new Date(l) );
        }
        return s;
    }
    //获取性别
    public static String getSex(String sex){
        // Only "1" maps to male, and any other number maps to female. Non-numeric input throws
        // NumberFormatException.
        return Integer.parseInt(sex)==1?"男":"女";
    }
    //计算时间
    public static String getDataFromLong(Long l){
        // Picks the largest unit the duration reaches and truncates, so 90000 ms gives "1分". A
        // month counts as 30 days and a year as 12 such months, 360 days. The argument must be
        // non-null because comparisons unbox it.
        LogUtils.i(l+"时间输出");
        String data = "未知时间";
        if(l<1000){//小于一秒
            data = l+"毫秒";
        }else if(l < 60000){//小于60秒
            data = l/1000+"秒";
        }else if(l < 3600000){//小于60分钟
            data = l/(1000*60)+"分";
        }else if(l < 86400000){//小于24小时
            data = l/(1000*60*60)+"小时";
        }else if(l < 2592000000L){//小于30天
            data = l/(1000*60*60*24)+"天";
        }else if(l < 31104000000L){//小于12月
            data = l/(2592000000L)+"月";
        } else if(l >= 31104000000L){//大于12月
            data = l/(31104000000L)+"年";
        }
        return data;
    }
    //结果检查
    public static String getResult(String state){
        // "1" means pass and any other number means fail. Non-numeric input throws.
        return Integer.parseInt(state)==1?"合格":"不合格";
    }
    /**
     * 加载框
     */
     public static Dialog gloableDialog;
    //显示dialog
    public static void showDialog(Activity mActivity) {
        // Replaces whatever gloableDialog referenced, so hideDialog only reaches the most recently
        // shown dialog.
        gloableDialog = new Dialog(mActivity, R.style.dialog);
        View view = View.inflate(mActivity, R.layout.wait_gloable, null);
        gloableDialog.setContentView(view);
        gloableDialog.show();
    }


    //隐藏dialog
    public static void hideDialog() {
        if (gloableDialog != null) {
            gloableDialog.dismiss();
            // Clearing the field lets a repeated hideDialog call do nothing instead of dismissing
            // twice.
            gloableDialog = null;
        }
    }
    /** 为弹出窗口实现缩放弹出效果 */
    public static void startPopAnimation(View viewPop) {
        // Grows from half size to full over 200 ms, pivoting on the view's left edge at its
        // vertical center.
        ScaleAnimation animationScale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animationScale.setDuration(200);
        AlphaAnimation animationAlpha = new AlphaAnimation(0.5f, 1.0f); animationAlpha.setDuration(200);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animationScale);
        viewPop.startAnimation(animationSet);
    }
    /** 为弹出窗口实现渐显效果 */
    public static void startAlphaAnimation(View viewPop) {
        ScaleAnimation animationScale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animationScale.setDuration(200);
        AlphaAnimation animationAlpha = new AlphaAnimation(0.5f, 1.0f); animationAlpha.setDuration(200);
        AnimationSet animationSet = new AnimationSet(false);
        // Fades from 50% to full opacity over 200 ms.
        animationSet.addAnimation(animationAlpha);
        viewPop.startAnimation(animationSet);
    }
    //获取当前版本号
    public static String getVersionName(Activity activity){
        String version ="";
        try {
            // Any lookup failure is logged and the empty string is returned.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }
    //根据listview的itemview的高度算出总高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Each row is inflated fresh (convertView null) and measured unconstrained, so the total
        // is every row's natural height.
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0,0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count − 1. For example, three 100 px rows with 2
        // px dividers give 300 + 4 = 304.
        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    //根据数值获取字符串
    public static String getStateByString(String str){
        String state = "未完成";
        // "0" and any unlisted value both give the unfinished label. A null argument throws in the
        // switch.
        switch (str){
            case "0":
                state = "未完成";
                break;
            case "1":
                state = "完成";
                break;
        }
        return state;
    }
    //输入流转成文件
    public static void inputstreamtofile(InputStream ins,File file) {
        try {
            OutputStream os = new FileOutputStream(file);
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns −1 at end of stream. The stream is then
            // closed, so callers must not reuse ins.
            while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.close();
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //复制文件到指定目录
    public static void copyFile(Context context,String path,String filename){
        File dir = new File(path);
        //如果文件夹不存在则创建
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path,filename);
        // Copies the asset of the same name only when the target is missing, so an existing file
        // is never overwritten.
        if(!file.exists()){
            LogUtils.i("不存在");
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                InputStream in = context.getAssets().open(filename);
                byte[] bt = new byte[1024];
                int len;
                while((len=in.read(bt))!=-1){
                    fos.write(bt, 0, len);
                }
                fos.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Removes a partly written file so the exists() check does not skip the copy on
                // the next call.
                file.delete();
            }
        }else{
            LogUtils.i("存在"+path+"/"+filename);
        }

    }

    public static String getFinalUrl(String url){
        // Anything containing "http" anywhere is treated as absolute and returned unchanged, and
        // null passes through. A relative path such as "img/a.jpg" becomes BASE_ADDRESS +
        // "/img/a.jpg".
        if(url!=null&&!url.contains("http")){
            return Constant.BASE_ADDRESS+"/"+url;
        }else {
            return url;
        }
    }

    /**
     * 删除图片
     * @param pid      pid
     * @param uid      用户id
     * @param type     type
     */
    public static void deleteSupperPic(final String pid, final String uid, final String type) {
        // Fire-and-forget like zan: the outcome, or any exception message, is only logged.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    String res = OkHttpUtils.post()
                            .url(Constant.deleteSupperPic)
                            .addParams("pid", pid)
                            .addParams("uid", uid)
                            .addParams("type", type)
                            .build()
                            .execute().body().string();
                    LogUtils.i("结果是"+res);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("载入数据异常了" +e.getMessage());
                }
            }
        }.start();


    }
    public static String getUserId(){
        return MyApplication.user!=null?MyApplication.user.data.id:userId;
    }
    //获取系统时间
    public static String sysdate(String s){
        SimpleDateFormat sdf = new SimpleDateFormat( s);
        String format = sdf.format(new Date());
        return format;
    }
    //查找全部设计，按创建时间倒序
    public static List<DesignEntity> findMyDesign(Context context){
        // addDesign stores createtime as "yyyy-MM-dd HH:mm:ss", so ordering the text descending
        // lists the newest design first.
        DBOpenHelper helper = DBOpenHelper.getInstance(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        List<DesignEntity> list =new ArrayList<>();
        Cursor c =  db.rawQuery("select * from sys_design order by createtime desc", new String[]{});
        while(c.moveToNext()){
            DesignEntity bean=new DesignEntity();
            bean._id= c.getString(c.getColumnIndex("_id"));
            bean.title=c.getString(c.getColumnIndex("title"));
            bean.content=c.getString(c.getColumnIndex("content"));
            bean.createtime=c.getString(c.getColumnIndex("createtime"));
            bean.pic=c.getString(c.getColumnIndex("pic"));
            list.add(bean);
        }
        // The cursor is closed, but the database is left open for the shared helper.
        c.close();
        return list;
    }
    public static void addDesign(Context context, String newFileName, String url){
        DBOpenHelper helper = DBOpenHelper.getInstance(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The URL goes into the title column and the file name into pic. _id is left for the table
        // to assign.
        cv.put("title", url);
        cv.put("content", "我的设计");
        cv.put("pic", newFileName);
        cv.put("createtime", sysdate("yyyy-MM-dd HH:mm:ss"));
        db.insert("sys_design", null, cv);
    }
    //删除设计
    public static void delDesign(Context context,String id){
        DBOpenHelper helper = DBOpenHelper.getInstance(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        String whereClause="_id=?";//删除的条件
        // The id is bound as an argument rather than concatenated into the clause.
        String[] whereArgs={id};//删除的条件参数
        db.delete("sys_design",whereClause,whereArgs);//执行删除
    }
    //返回后缀名
    public static String getSuffix(String s) {
        int lastIndexOf = s.lastIndexOf(".");
        // The returned suffix includes the dot ("a.mp4" gives ".mp4"). The name must contain a
        // dot, because lastIndexOf returns −1 otherwise and substring(−1) throws.
        String suffix = s.substring(lastIndexOf);
        return suffix;
    }
    //获取屏幕的宽
    public static int getScreenW(FragmentActivity activity){
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }
    public static Bitmap getBitmapByPath(String path){
        // Null comes back when no frame can be read.
        Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);  //获取一帧图片
        return videoThumbnail;
    }
    //保存bitmap对象到指定路径
    public static void saveBitmap(Bitmap bitmap,String path){
        File file=new File(path);
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(path));
            // Writes JPEG at quality 100, replacing any existing file at the path. Failures are
            // only logged.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示居中的提示对话框
    public static void zxzh(Activity activity){
        final Dialog dialog = new Dialog(activity,R.style.ActionSheetDialogStyle);
        View view = View.inflate(activity, R.layout.page_dialog_zxzh,null);
        // The button's only action is closing the dialog.
        view.findViewById(R.id.btn_zdl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Centers the dialog in the window.
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
