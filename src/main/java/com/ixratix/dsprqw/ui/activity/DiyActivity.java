/*
 * Lets the user pick a file, edit it in EditImageActivity, then shows the result, uploads it on a
 * background thread and offers it for sharing. A pick starts with a storage-permission request
 * (code 100), made in onCreate and again from rl_cxsj. onRequestPermissionsResult then opens a
 * document picker, and its result, under request code PIC, sets newFileName as the editor's output
 * path and oldFileName as the source. The editor's result displays and uploads whichever of the
 * two exists. The upload sets picUrl, which the QQ share targets need, while the two WeChat
 * targets read the local file at newFileName.
 */
package com.ixratix.dsprqw.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.ixratix.dsprqw.R;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.ui.BaseActivity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.ixratix.dsprqw.utils.LogUtils;
import com.ixratix.dsprqw.utils.RealPathFromUriUtils;
import com.ixratix.dsprqw.utils.WechatShareManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DiyActivity extends BaseActivity implements View.OnClickListener{
	@Bind(R.id.imv_main)
	public ImageView imv_main;
    /**
     * 选择本地图片
     */
    public static final int SELECT_GALLERY_IMAGE_CODE = 7;
    /**
     * 编辑图片
     */
    public static final int ACTION_REQUEST_EDITIMAGE = 9;
    /**
     * The order matters: onRequestPermissionsResult reads grantResults[0] as the write grant and
     * grantResults[1] as the read grant.
     */
    String[] mPermissionList = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE };

	/**
	 * Used as the picker's request code, but onActivityResult matches the literal 8, so the two
	 * must stay equal.
	 */
	public static int PIC = 8;
	public static 	int VIDEO = 9;
	/**
	 * Static, so it is shared by every instance of the class; it is set to PIC before each
	 * permission request and later passed to getImage as the request code.
	 */
	public static int CurrentType = 10000;
	/**
	 * Path of the picked source image, which is used instead when the editor writes no output
	 * file.
	 */
	String oldFileName;
	/**
	 * Editor output path, fixed when an image is picked; while it is null both WeChat share
	 * targets show a toast and share nothing.
	 */
	String newFileName;
	/**
	 * Server URL of the last uploaded design, written from the upload thread; the QQ and Qzone
	 * targets refuse to share while it is null.
	 */
	String picUrl;
	/**
	 * Local path that CommonUtil.addDesign stores together with the uploaded URL.
	 */
	String addFileName= "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_diy);
		ButterKnife.bind(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_cxsj).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		CurrentType = PIC;
        // If both permissions are granted, the picker opens straight away through
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, mPermissionList, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			CommonUtil.outActivity(this);
			break;
		case R.id.rl_cxsj:
			CurrentType = PIC;
			// Running the permission request again is how a new pick starts, even when access was
			// already granted.
			ActivityCompat.requestPermissions(this, mPermissionList, 100);
			break;
		case R.id.btn_share:
			share();
			break;

		default:
			break;
		}
	}

	/**
	 * Passed to the QQ and Qzone share calls; each outcome is shown as a toast.
	 */
	private class ShareUiListener implements IUiListener {
		@Override
		public void onComplete(Object o) {
			com.ixratix.dsprqw.utils.LogUtils.toast("分享成功");
		}

		@Override
		public void onError(UiError uiError) {
			com.ixratix.dsprqw.utils.LogUtils.toast("分享失败");
		}

		@Override
		public void onCancel() {
			com.ixratix.dsprqw.utils.LogUtils.toast("分享取消");
		}
	}
	/**
	 * Shows a bottom sheet with four targets. The QQ and Qzone targets send picUrl. The two WeChat
	 * targets decode the file at newFileName and pass the bitmap to sharePicture. Those two differ
	 * only in the second argument (0 or 1) and in that only ll_sendwx dismisses the dialog.
	 */
	void share(){
		final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		View view = View.inflate(this, R.layout.page_share, null);
		View btn_cancel 		= view.findViewById(R.id.btn_cancel);
		View ll_sendqq 		= view.findViewById(R.id.ll_sendqq);
		View ll_sendqzone 	= view.findViewById(R.id.ll_sendqzone);
		View ll_sendwx 		= view.findViewById(R.id.ll_sendwx);
		View ll_pyq 		= view.findViewById(R.id.ll_pyq);

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		ll_sendqq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A picked image whose upload has not yet returned a URL is refused here.
				if(picUrl==null){
					com.ixratix.dsprqw.utils.LogUtils.toast("请先设计图片!");
					return;
				}
				dialog.dismiss();
				com.ixratix.dsprqw.utils.CommonUtil.qqShare(DiyActivity.this,picUrl,new ShareUiListener());
			}
		});
		ll_sendqzone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(picUrl==null){
					com.ixratix.dsprqw.utils.LogUtils.toast("请先设计图片!");
					return;
				}
				dialog.dismiss();
				com.ixratix.dsprqw.utils.CommonUtil.qqQzoneShare(DiyActivity.this,picUrl,new ShareUiListener());
			}
		});

		ll_sendwx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				WechatShareManager mShareManager = WechatShareManager.getInstance(DiyActivity.this);
				if(newFileName==null){
					Toast.makeText(MyApplication.mContext, "请先设计图片", Toast.LENGTH_SHORT).show();
				}else{
					if(isWeixinAvilible(DiyActivity.this)){
						try {
							// The bitmap comes from the local edited file, not from picUrl, so
							// this target does not wait for the upload.
							InputStream inputStream = new FileInputStream(new File(newFileName));
							Bitmap img = BitmapFactory.decodeStream(inputStream);
							inputStream.close();
							WechatShareManager.ShareContentPicture shareContent = (WechatShareManager.ShareContentPicture)mShareManager.getShareContentPicture(R.drawable.back_arrow);
							mShareManager.sharePicture(img, 0);
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(MyApplication.mContext, "分享失败!", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(MyApplication.mContext, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		ll_pyq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				WechatShareManager mShareManager = WechatShareManager.getInstance(DiyActivity.this);
				if(newFileName==null){
					Toast.makeText(MyApplication.mContext, "请先设计图片", Toast.LENGTH_SHORT).show();
				}else{
					if(isWeixinAvilible(DiyActivity.this)){
						try {
							InputStream inputStream = new FileInputStream(new File(newFileName));
							Bitmap img = BitmapFactory.decodeStream(inputStream);
							inputStream.close();
							WechatShareManager.ShareContentPicture shareContent = (WechatShareManager.ShareContentPicture)mShareManager.getShareContentPicture(R.drawable.back_arrow);
							mShareManager.sharePicture(img, 1);
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(MyApplication.mContext, "分享失败!", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(MyApplication.mContext, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Anchors the sheet to the bottom edge at full width, with its height fitted to the
		// content.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setAttributes(lp);
		dialog.show();
	}
	/**
	 * Scans the installed packages for an exact match with the literal name. It returns false when
	 * the list is null or has no match.
	 */
	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 100:
			// Each flag checks the array length before indexing, so an empty result, as on a
			// cancelled request, counts as denied instead of throwing.
			boolean writeExternalStorage = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			boolean readExternalStorage = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
			if (grantResults.length > 0 && writeExternalStorage && readExternalStorage) {
				getImage(CurrentType);
			} else {
				Toast.makeText(this, "请设置必要权限", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	private void getImage(int type) {
		// Below KitKat ACTION_GET_CONTENT is used; from KitKat on, ACTION_OPEN_DOCUMENT with
		// CATEGORY_OPENABLE limits results to content that can be opened as a stream. Any MIME
		// type is accepted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			startActivityForResult(intent, type);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			startActivityForResult(intent, type);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		com.ixratix.dsprqw.utils.LogUtils.i("返回了"+requestCode);

		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Request code PIC. The editor's output goes in the source's directory under a
				// millisecond timestamp plus CommonUtil.getSuffix(path). For example,
				// "/sdcard/DCIM/a.jpg" becomes "/sdcard/DCIM/1500000000000" followed by that
				// suffix.
				case 8:
					if (data != null) {
						String path = RealPathFromUriUtils.getRealPathFromUri(this,data.getData());
						com.ixratix.dsprqw.utils.LogUtils.i("返回的路劲是" + path);
						File file=new File(path);
						String suffix=CommonUtil.getSuffix(path);
						String oldName=file.getName();
						String newName=System.currentTimeMillis()+CommonUtil.getSuffix(path);
						this.newFileName=file.getPath().replace(oldName,newName);
						oldFileName=path;
						// The editor's result comes back with ACTION_REQUEST_EDITIMAGE, which the
						// next case handles.
						EditImageActivity.start(this, path, this.newFileName,ACTION_REQUEST_EDITIMAGE);
						try {
							InputStream inputStream = new FileInputStream(new File(path));
							inputStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case ACTION_REQUEST_EDITIMAGE:
					// If the editor left no output file, the original image is shown, uploaded and
					// saved as the design instead.
					if (data != null) {
						com.ixratix.dsprqw.utils.LogUtils.i("返回来了");
						if(newFileName!=null){
							try {
								File fFile=new File(newFileName);
								com.ixratix.dsprqw.utils.LogUtils.i("返回来了"+fFile.isFile());
								if(fFile.isFile()){
									addFileName= newFileName;
								}else{
									fFile= new File(oldFileName);
									newFileName=oldFileName;
									addFileName= oldFileName;
								}
								InputStream inputStream = new FileInputStream(fFile);
								Bitmap img = BitmapFactory.decodeStream(inputStream);
								inputStream.close();
								// Decoding and display run on the UI thread; only the upload moves
								// to a worker thread, because execute() blocks until the response
								// arrives.
								imv_main.setImageBitmap(img);
								final File finalFFile = fFile;
								new Thread(){
									@Override
									public void run() {
										super.run();
										try {
											// Multipart POST that sends the file under the form
											// field "file" with its own file name as the part
											// name.
											String result = OkHttpUtils.post().url(Constant.fileUpload)
													.addFile("file", finalFFile.getName(), finalFFile)
													.build()
													.execute().body().string();
											if(result!=null){
												// A response without "url" leaves picUrl and the
												// saved designs unchanged. A failed upload is
												// toasted.
												JSONObject jsonObject=JSON.parseObject(result);
												String url = jsonObject.getString("url");
												if(url!=null){
													// Until this assignment runs, the QQ targets see the
													// previous URL, or null on the first design.
													picUrl=url;
													CommonUtil.addDesign(getBaseContext(),addFileName,url);
													com.ixratix.dsprqw.utils.LogUtils.i("文件路径是"+picUrl);
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
											com.ixratix.dsprqw.utils.LogUtils.toast("上传失败!");
										}
									}
								}.start();
							} catch (Exception e) {
								e.printStackTrace();
								com.ixratix.dsprqw.utils.LogUtils.i("出错了");
							}
						}
					}
					break;
			}
		}
	}
	/**
	 * For a content URI, queries the MediaStore DATA column and returns the first row's value; for
	 * a file URI, returns its path. Any other scheme, an empty cursor or any exception gives null.
	 */
	public String getPath(Context context, Uri uri){
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = {MediaStore.Images.Media.DATA};

			try {
				Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(column_index);
					}
				} finally {
					cursor.close();
				}
			} catch (Exception e) {
				// Eat it
			}
		}
		else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

}
