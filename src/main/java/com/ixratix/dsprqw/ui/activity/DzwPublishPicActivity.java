/*
 * Lets a signed-in user pick pictures, upload each one at once, and publish them as one picture
 * post with a title. pathList holds local paths and pic_url holds the returned URLs, index by
 * index, and both end with the sentinel "first", which the grid draws as the add tile. Tapping
 * that tile asks for storage permissions and then opens a picker. The picked file uploads on a
 * worker thread, is inserted before the sentinel, and refresh_han is signalled. publish joins the
 * URLs, posts them on another worker thread and hands the reply to publishHan, which closes the
 * screen on success.
 */
package com.ixratix.dsprqw.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DzwPublishPicActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.gv_main)
    public GridView gv_main;
    @Bind(R.id.et_title)
    public EditText et_title;

    public static int PIC = 8;
    public static int VIDEO = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dzwpunlishpic);
        ButterKnife.bind(this);
        //设置点击事件
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        //设置数据源,初始化数据
        Bundle bun = getIntent().getBundleExtra("bun");
        // Both sentinels must be in place before the optional preset upload below, because uploads
        // insert at size() - 1 and rely on the sentinel being last; e.g. ["first"] becomes
        // ["a.jpg", "first"].
        pathList.add("first");
        pic_url.add("first");
        // An optional "path" in the "bun" bundle is uploaded as an already chosen picture ahead of
        // the add tile.
        if (bun != null && bun.getString("path") != null) {
            String path = bun.getString("path");
            try {
                // Reuses the picker-result path with CurrentType and RESULT_OK; its refresh_han
                // message runs only after onCreate returns, by which time the adapter below
                // exists.
                onActivityResult(CurrentType, RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the sentinel tile reacts here; picture tiles act through their own delete
                // button. Request code 101 routes the answer to onRequestPermissionsResult.
                if (pathList.get(position).equals("first")) {
                    ActivityCompat.requestPermissions(DzwPublishPicActivity.this, mPermissionList, 101);
                }
            }
        });
        adapter = new MyAdapter();
        gv_main.setAdapter(adapter);
    }

    /**
     * 动态申请权限回调方法
     *
     * @param requestCode  接收当前请求的识别码
     * @param permissions  权限组
     * @param grantResults 是否授权（与权限组各个对应）
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // Index 0 is write storage and index 1 is read storage, in the order of
                // mPermissionList. Both must be granted before the picker opens; a denial, or an
                // empty array from a cancelled request, shows the settings toast.
                boolean writeExternalStorage = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readExternalStorage = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (grantResults.length > 0 && writeExternalStorage && readExternalStorage) {
                    getImage(CurrentType); //用户选择允许权限，再操作
                } else {
                    Toast.makeText(DzwPublishPicActivity.this, "请设置必要权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void getImage(int type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            this.startActivityForResult(intent, type);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            this.startActivityForResult(intent, type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any result other than RESULT_OK, is ignored, as is any request
        // code other than CurrentType.
        if (resultCode == RESULT_OK) {
            String file_path;
            switch (requestCode) {
                //选择图片
                case CurrentType:
                    if (data != null) {
                        // FileUtils turns the returned Uri into a file path; that path is both
                        // uploaded and later decoded for the grid thumbnail.
                        file_path = FileUtils.getFilePathByUri(DzwPublishPicActivity.this, data.getData());
                        // refresh_han hides this dialog once the upload ends.
                        CommonUtil.showDialog(this);
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    // Blocking multipart POST to Constant.fileUpload. The part is
                                    // named "file" and its file name is the current time in
                                    // milliseconds plus ".png", whatever type the picked file has.
                                    String uploadRes = OkHttpUtils
                                            .post()
                                            .url(Constant.fileUpload)
                                            .addFile("file", System.currentTimeMillis() + ".png", new File(file_path))
                                            .build()
                                            .execute()
                                            .body()
                                            .string();
                                    if (uploadRes != null) {
                                        // The reply must be JSON with a "url" string. If it is
                                        // missing, the grid is refreshed so the dialog hides, a
                                        // failure toast shows, and both lists stay unchanged.
                                        String url = JSON.parseObject(uploadRes).getString("url");
                                        if (url != null) {
                                            // Inserting at size() - 1 keeps "first" last and the
                                            // two lists index-aligned; e.g. ["a","b","first"]
                                            // becomes ["a","b","c","first"].
                                            pathList.add(pathList.size() - 1, file_path);
                                            pic_url.add(pic_url.size() - 1, url);
                                            refresh_han.sendEmptyMessage(0);
                                        } else {
                                            refresh_han.sendEmptyMessage(0);
                                            LogUtils.toast("上传失败!");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // On any exception the dialog is still hidden through
                                    // refresh_han before the failure toast.
                                    refresh_han.sendEmptyMessage(0);
                                    LogUtils.toast("上传失败!");
                                }
                            }
                        }.start();
                    } else {
                        Toast.makeText(DzwPublishPicActivity.this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //适配器
    MyAdapter adapter;

    /**
     * Grid adapter over pathList, with one tile per entry. The trailing "first" entry is drawn as
     * the add tile and every other entry as a picture with a delete button.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pathList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v;
            int screenW = CommonUtil.getScreenW(DzwPublishPicActivity.this);
            // Tiles are a third of the screen width; e.g. 1080 px gives 360 px tiles, with a 345
            // px inner image on the add tile.
            int w = screenW / 3;
            if (pathList.get(position).equals("first")) {
                v = View.inflate(getBaseContext(), R.layout.item_add, null);
                ImageView imv_bg = (ImageView) v.findViewById(R.id.imv_bg);
                ViewGroup.LayoutParams params = imv_bg.getLayoutParams();
                params.width = w;
                params.height = w;
                ImageView imv_bg2 = (ImageView) v.findViewById(R.id.imv_bg2);
                ViewGroup.LayoutParams params2 = imv_bg2.getLayoutParams();
                params2.width = w - 15;
                params2.height = w - 15;
            } else {
                v = View.inflate(getBaseContext(), R.layout.item_publicshpic, null);
                ImageView imv_bg = (ImageView) v.findViewById(R.id.imv_bg);
                v.findViewById(R.id.imv_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing the same index from both lists keeps paths and URLs aligned;
                        // the redraw gives the later tiles their new positions.
                        pathList.remove(position);
                        pic_url.remove(position);
                        notifyDataSetChanged();
                    }
                });
                try {
                    InputStream inputStream = new FileInputStream(new File(pathList.get(position)));
                    // The file is decoded at full size each time the tile is drawn; if the file
                    // cannot be read, the tile still appears with an empty image.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    imv_bg.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                ViewGroup.LayoutParams params = imv_bg.getLayoutParams();
                params.width = w;
                params.height = w;
            }
            return v;
        }
    }

    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] as write and grantResults[1]
     * as read storage.
     */
    String[] mPermissionList = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE /*写*/,
            Manifest.permission.READ_EXTERNAL_STORAGE /*读*/
    };

    /**
     * A compile-time constant, so it can be a case label in onActivityResult as well as the
     * picker's request code.
     */
    public static final int CurrentType = 10000;

    /**
     * Local paths of the uploaded pictures, aligned index by index with pic_url and ending with
     * the "first" sentinel.
     */
    List<String> pathList = new ArrayList<>();

    /**
     * Created on the main thread, so the upload thread's message is handled there: it redraws the
     * grid and hides the dialog opened before the upload.
     */
    Handler refresh_han = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            super.handleMessage(msgs);
            adapter.notifyDataSetChanged();
            CommonUtil.hideDialog();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                CommonUtil.outActivity(this);
                break;
            case R.id.btn_publish:
                publish();
                break;
        }
    }

    /**
     * 发布
     */
    private void publish() {
        // The checks run in this order: signed in, a non-blank title, then at least one uploaded
        // URL besides the sentinel (pic_url.size() > 1). A signed-out user is sent to
        // LoginNewActivity.
        if (MyApplication.user == null) {
            LogUtils.toast("请先登录!");
            startActivity(new Intent(MyApplication.mContext, LoginNewActivity.class));
            CommonUtil.inActivity(this);
        } else if (et_title.getText().toString().trim().equals("")) {
            LogUtils.toast("标题不能为空!");
        } else if (pic_url.size() <= 1) {
            LogUtils.toast("请上传图片!");
        } else {
            // Each URL except the sentinel is followed by a comma, so ["u1","u2","first"] yields
            // "u1,u2," with the trailing comma kept.
            String urls = "";
            Iterator<String> iterator = pic_url.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (!next.equals("first")) {
                    urls += next + ",";
                }
            }
            final String coverUrl = urls;
            // The request blocks, so it runs on a worker thread; the reply goes back through
            // publishHan.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // Sends userId, contentType "PIC", coverUrl as the joined list, and desc
                        // as the trimmed title, which is read again on this thread.
                        publishRes = OkHttpUtils
                                .post()
                                .url(Constant.addVideoOrPic)
                                .addParams("userId", MyApplication.user.data.id)
                                .addParams("contentType", "PIC")
                                .addParams("coverUrl", coverUrl)
                                .addParams("desc", et_title.getText().toString().trim())
                                .build()
                                .execute()
                                .body()
                                .string();
                        publishHan.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure only shows a toast; publishHan gets no message, so the screen
                        // stays open.
                        LogUtils.toast("发布失败!");
                    }
                }
            }.start();
        }
    }

    /**
     * Server URLs of the uploaded pictures, parallel to pathList and ending with the same "first"
     * sentinel.
     */
    List<String> pic_url = new ArrayList<>();
    public String publishRes;
    Handler publishHan = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            // Success means KEY_RESNAME equals Constant.SUCCESS: a notice shows and the screen
            // closes. Otherwise the server's KEY_MSG text shows and the user can try again.
            JSONObject jobj = JSON.parseObject(publishRes);
            if (Constant.SUCCESS == jobj.getIntValue(Constant.KEY_RESNAME)) {
                LogUtils.publicNotice("发布成功!");

                finish();
                CommonUtil.outActivity(DzwPublishPicActivity.this);
            } else {
                LogUtils.publicNotice(jobj.getString(Constant.KEY_MSG));
            }
        }
    };
}
