/*
 * Lets a logged-in user publish a video: pick a category, pick a file, upload it together with a
 * cover bitmap made from it, then post the video record. The category comes back from
 * DzwCategoryActivity through onActivityResult. Tapping the picture asks for storage permissions,
 * and once they are granted a file picker opens; the picked file is uploaded on a worker thread.
 * Worker threads store their results in the shared fields video_url, pic_url, picBitmap and
 * publishRes and hand off to the two main-thread handlers. publish() sends only when the title,
 * cid, pic_url and video_url are all filled.
 */
package com.ixratix.dsprqw.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.FileUtils;
import com.ixratix.dsprqw.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

public class DzwPublishActivity extends BaseActivity implements View.OnClickListener {

    public static int PIC = 8;
    public static int VIDEO = 9;
    @Bind(R.id.et_title)
    public EditText et_title;
    @Bind(R.id.imv_pic)
    public ImageView imv_pic;
    @Bind(R.id.rl_add)
    public RelativeLayout rl_add;
    @Bind(R.id.title)
    public TextView title;
    @Bind(R.id.btn_fl)
    public Button btn_fl;
    /**
     * Request code for the file picker, checked in onActivityResult's switch; it has to be a
     * compile-time constant to serve as a case label.
     */
    public static final int CurrentType = 10000;
    /**
     * Raw response of the publish request, written by the worker thread and parsed by publishHan.
     */
    public String publishRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dzwpunlish);
        ButterKnife.bind(this);

        ButterKnife.bind(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        findViewById(R.id.btn_fl).setOnClickListener(this);
        findViewById(R.id.imv_pic).setOnClickListener(this);

        title.setText("发布视频");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                CommonUtil.outActivity(this);
                break;
            case R.id.btn_fl://切换分类
                switchCategory();
                break;
            case R.id.imv_pic:
                // The picker is not opened here. It opens from onRequestPermissionsResult once
                // request 101 comes back with both storage permissions granted.
                ActivityCompat.requestPermissions(this, mPermissionList, 101);

                break;
            case R.id.btn_publish:
                publish();
                break;
        }
    }

    private void switchCategory() {
        // Request code 1 pairs with result code 2 in onActivityResult, where the chosen category's
        // cid and name are read.
        startActivityForResult(new Intent(MyApplication.mContext, DzwCategoryActivity.class), 1);
        CommonUtil.inActivity(this);
    }

    /**
     * Empty strings mean "not yet set"; publish() refuses to send while the title or any of cid,
     * pic_url and video_url is blank.
     */
    String pic_url = "";
    String video_url = "";
    /**
     * Cover bitmap made from the picked file; its width and height go into the publish request.
     */
    Bitmap picBitmap;
    String cid = "";

    private void publish() {
        // With no logged-in user, the login screen opens and nothing is sent.
        if (MyApplication.user==null){
            LogUtils.toast("请先登录!");
            startActivity(new Intent(MyApplication.mContext,LoginNewActivity.class));
            CommonUtil.inActivity(this);
        }else {
            if (et_title.getText().toString().trim().equals("")) {
                LogUtils.toast("标题不能为空!");
            } else if (cid.trim().equals("")) {
                LogUtils.toast("请选择分类!");
            } else if (pic_url.trim().equals("")) {
                LogUtils.toast("请上传符合要求的视频信息!");
            } else if (video_url.trim().equals("")) {
                LogUtils.toast("请上传视频!");
            } else {
                // The network call runs off the main thread. The response is kept in publishRes
                // for publishHan to parse.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // The form is posted as contentType VIDEO with the user id, category,
                            // cover URL, trimmed title and video URL; the cover's width and height
                            // are sent as decimal strings.
                            publishRes = OkHttpUtils.post().url(Constant.addVideoOrPic).addParams("userId", MyApplication.user.data.id).addParams("contentType", "VIDEO").addParams("cid", cid).addParams("coverUrl", pic_url).addParams("desc", et_title.getText().toString().trim())
                                    .addParams("url", video_url).addParams("width", picBitmap.getWidth() + "").addParams("height", picBitmap.getHeight() + "").build().execute().body().string();
                            // The handler is posted only when the request returns. An exception
                            // is toasted.
                            publishHan.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.toast("发布失败!");
                        }
                    }
                }.start();
            }
        }
    }

    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 101:
                // Index 0 is the write permission and index 1 the read permission, following the
                // order of mPermissionList; both must be granted before the picker opens.
                boolean writeExternalStorage = grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                boolean readExternalStorage = grantResults.length > 1 && (grantResults[1] == PackageManager.PERMISSION_GRANTED);

                if (grantResults.length > 0 && writeExternalStorage && readExternalStorage) {
                    getImage(CurrentType);


                } else {
                    Toast.makeText(this, "请设置必要权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void getImage(int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The category result is matched first because it uses the custom result code 2 rather
        // than RESULT_OK; the picker result falls to the second branch.
        if (requestCode == 1 && resultCode == 2) {
            Bundle bundleExtra = data.getBundleExtra("bun");
            cid = bundleExtra.getString("cid");
            String cname = bundleExtra.getString("cname");
            btn_fl.setText(cname);
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CurrentType:
                    if (data != null) {
                        // The content Uri is turned into a file path because the upload takes a
                        // File.
                        String file_path = FileUtils.getFilePathByUri(this, data.getData());
                        // The progress dialog stays up until refresh hides it or an upload fails.
                        CommonUtil.showDialog(this);
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    // The picked file is uploaded under a timestamped .mp4 name.
                                    // The "url" field of the JSON response is passed through
                                    // CommonUtil.getFinalUrl before it is stored.
                                    String videoRes = OkHttpUtils.post().url(Constant.fileUpload).addFile("file", System.currentTimeMillis() + ".mp4", new File(file_path)).build().execute().body().string();
                                    if (videoRes != null) {
                                        String url = JSON.parseObject(videoRes).getString("url");
                                        if (url != null) {
                                            video_url = CommonUtil.getFinalUrl(url);
                                            picBitmap = CommonUtil.getBitmapByPath(file_path);
                                            String filename = System.currentTimeMillis() + "";
                                            // The cover bitmap is written to a timestamped PNG
                                            // under the relative path "sdcard/" and uploaded as a
                                            // second file to the same endpoint, and its URL is
                                            // handled the same way.
                                            String temp_addr = "sdcard/" + filename + ".png";
                                            CommonUtil.saveBitmap(picBitmap, temp_addr);
                                            String coverRes = OkHttpUtils.post().url(Constant.fileUpload).addFile("file", filename + ".png", new File(temp_addr)).build().execute().body().string();
                                            String coverUrl = JSON.parseObject(coverRes).getString("url");
                                            pic_url = CommonUtil.getFinalUrl(coverUrl);
                                            // The UI is refreshed only after both uploads succeed;
                                            // a failed upload hides the progress dialog and is
                                            // toasted.
                                            refresh.sendEmptyMessage(0);
                                        } else {
                                            CommonUtil.hideDialog();
                                            LogUtils.toast("上传失败!");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CommonUtil.hideDialog();
                                    LogUtils.toast("上传失败!");
                                }
                            }
                        }.start();
                    } else {
                        Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * This handler is created in a field initializer while the activity is constructed on the main
     * thread, so handleMessage runs there and may touch views. It shows the cover and hides the
     * add overlay.
     */
    Handler refresh = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            CommonUtil.hideDialog();
            imv_pic.setImageBitmap(picBitmap);
            rl_add.setVisibility(View.GONE);
        }
    };
    Handler publishHan = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            // publishRes was stored by the worker thread before the message was sent. A result
            // code equal to Constant.SUCCESS closes the screen; otherwise the server's message is
            // shown.
            JSONObject jobj = JSON.parseObject(publishRes);
            if (Constant.SUCCESS == jobj.getIntValue(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice("发布成功!");
                finish();
                CommonUtil.outActivity(DzwPublishActivity.this);
            } else {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
            }
        }
    };
}
