/*
 * Publishes videos and pictures through the app to the backend and checks the refusal order and
 * the handling of failed uploads on both publish screens. pick() plays the system document picker:
 * it grants the permission request, checks that ACTION_OPEN_DOCUMENT was started, registers the
 * external storage documents provider and returns the file as a document URI. category() completes
 * the category picker and hands its result back. Successful publishes are checked by finding the
 * post by its title in a backend list and fetching the uploaded files. Static Constant addresses
 * pointed at a failing host are restored in finally blocks so later tests see the real ones.
 */
package com.ixratix.dsprqw;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.ui.activity.DzwPublishActivity;
import com.ixratix.dsprqw.ui.activity.DzwPublishPicActivity;
import com.ixratix.dsprqw.ui.activity.LoginNewActivity;
import com.ixratix.dsprqw.ui.activity.MainActivity;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** J26, J27 and the order of the publish checks. */
public class PublishTest extends AppTest {

    @Test
    public void publishesAVideoFromTheMineSheet() throws Exception {
        login("wangwu", "wangwu666");
        // The mine entry opens a sheet, and ll_fsp chooses the video screen from it.
        MainActivity main = tapIn(9, R.id.ll_fbvideo);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ll_fsp);
        DzwPublishActivity a = (DzwPublishActivity) next(main);
        // The first pass through the picker also covers a group whose topics fail to load.
        category(a, true);
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        video.getParentFile().mkdirs();
        // These bytes are compared later with the uploaded video.
        Files.write(video.toPath(), "视频".getBytes());
        // the cover frame the platform reads from the file
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), METADATA_KEY_DURATION, "2000");
        // Frame times are in microseconds, so 1,000,000 is the 1 s mark of the 2000 ms clip.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // the app writes the cover to the relative path sdcard/ (the device root on a phone)
        File sdcard = new File("sdcard");
        // mkdir returns false when the directory already exists, so the cleanup removes only a
        // directory this test made.
        boolean made = sdcard.mkdir();
        try {
            pick(a, R.id.imv_pic, video);
            // rl_add hides once the video has been taken and uploaded.
            waitFor(() -> a.rl_add.getVisibility() == View.GONE);
        } finally {
            if (made) {
                for (File f : sdcard.listFiles()) {
                    f.delete();
                }
                sdcard.delete();
            }
        }
        assertTrue(a.imv_pic.getDrawable() != null);
        a.et_title.setText("我的第一个视频");
        click(a.getWindow().getDecorView(), R.id.btn_publish);
        waitFor(a::isFinishing);
        assertEquals("发布成功!", toast());
        // The post is found by its title in the list this query returns.
        JSONObject post = post(backend("/app_dzw/getAllVideoInfo?userId=3&cid=12"), "我的第一个视频");
        assertArrayEquals("视频".getBytes(), fetch(post.getString("url")));
        // The cover is uploaded as a PNG that can be fetched and is not empty.
        assertTrue(post.getString("coverUrl").endsWith(".png") && fetch(post.getString("coverUrl")).length > 0);
    }

    @Test
    public void publishesPicturesFromTheCards() throws Exception {
        login("lisi", "lisi888");
        MainActivity main = tapIn(4, R.id.rl_add);
        DzwPublishPicActivity a = (DzwPublishPicActivity) next(main);
        GridView grid = a.gv_main;
        // Different sizes make the two files' bytes differ, so the upload can be told apart.
        File one = png("one.png", 8), two = png("two.png", 16);
        for (File f : new File[]{one, two}) {
            // The last cell is the add cell; tapping it opens the picker, so pick() gets 0 and
            // does not tap. Each picture adds one cell: 1, then 2, then 3.
            int n = grid.getCount();
            grid.performItemClick(grid.getChildAt(n - 1), n - 1, 0);
            pick(a, 0, f);
            waitFor(() -> grid.getCount() == n + 1 && grid.getChildCount() == n + 1);
        }
        // Deleting cell 0 removes one.png and leaves two.png and the add cell.
        click(grid.getChildAt(0), R.id.imv_del);
        assertEquals(2, grid.getCount());
        a.et_title.setText("两张图片");
        click(a.getWindow().getDecorView(), R.id.btn_publish);
        waitFor(a::isFinishing);
        assertEquals("发布成功!", toast());
        JSONObject post = post(backend("/app_dzw/getAllVideoInfo?content_type=PIC&userId=2"), "两张图片");
        // Only the remaining picture is uploaded, so the cover must be two.png's bytes.
        assertArrayEquals(Files.readAllBytes(two.toPath()), fetch(post.getString("coverUrl")));
    }

    @Test
    public void aPictureHandedInIsUploadedAndPublished() throws Exception {
        login("lisi", "lisi888");
        start(DzwPublishPicActivity.class, new Intent().putExtra("bun", new Bundle()));
        File three = png("three.png", 12);
        Bundle bun = new Bundle();
        // A path handed in through the bundle is uploaded when the screen starts.
        bun.putString("path", three.getPath());
        DzwPublishPicActivity a = start(DzwPublishPicActivity.class, new Intent().putExtra("bun", bun));
        // Two cells, the picture plus the add cell, and the cleared dialog mark a finished upload.
        waitFor(() -> a.gv_main.getCount() == 2 && CommonUtil.gloableDialog == null);
        a.et_title.setText("带来的图片");
        click(a.getWindow().getDecorView(), R.id.btn_publish);
        waitFor(a::isFinishing);
        JSONObject post = post(backend("/app_dzw/getAllVideoInfo?content_type=PIC&userId=2"), "带来的图片");
        assertArrayEquals(Files.readAllBytes(three.toPath()), fetch(post.getString("coverUrl")));
    }

    @Test
    public void failedUploadsHideTheDialogAndSaySo() throws Exception {
        // Constant.fileUpload is static and shared, so it is saved here and restored in finally.
        String upload = Constant.fileUpload;
        Constant.fileUpload = "http://localhost:1/fileUpload";
        try {
            DzwPublishActivity video = start(DzwPublishActivity.class);
            pick(video, R.id.imv_pic, png("clip.png", 8));
            Dialog shown = ShadowDialog.getLatestDialog();
            waitFor(() -> "上传失败!".equals(toast()));
            assertFalse(shown.isShowing());
            // After a failed upload the dialog is gone and the add area stays visible.
            assertEquals(View.VISIBLE, video.rl_add.getVisibility());

            // Resetting the toasts keeps the first failure's toast from satisfying the second
            // wait.
            ShadowToast.reset();
            DzwPublishPicActivity pics = start(DzwPublishPicActivity.class);
            // In an empty grid, cell 0 is the add cell.
            pics.gv_main.performItemClick(pics.gv_main.getChildAt(0), 0, 0);
            pick(pics, 0, png("four.png", 8));
            shown = ShadowDialog.getLatestDialog();
            waitFor(() -> "上传失败!".equals(toast()));
            assertFalse(shown.isShowing());
            // Only the add cell remains, so nothing was added.
            assertEquals(1, pics.gv_main.getCount());
        } finally {
            Constant.fileUpload = upload;
        }
    }

    @Test
    public void videoChecksRunInOrder() {
        DzwPublishActivity a = start(DzwPublishActivity.class);
        // Each refusal appears only once the earlier checks pass, so the order is login, title,
        // category, then video.
        refuses(a, "请先登录!");
        assertEquals(LoginNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login("zhangsan", "123456");
        refuses(a, "标题不能为空!");
        a.et_title.setText("标题");
        refuses(a, "请选择分类!");
        category(a, false);
        refuses(a, "请上传符合要求的视频信息!");
    }

    @Test
    public void pictureChecksRunInOrder() {
        DzwPublishPicActivity a = start(DzwPublishPicActivity.class);
        refuses(a, "请先登录!");
        assertEquals(LoginNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login("zhangsan", "123456");
        refuses(a, "标题不能为空!");
        a.et_title.setText("标题");
        refuses(a, "请上传图片!");
    }

    /** Opens the tab and taps the entry once it is shown. */
    MainActivity tapIn(int index, int entry) {
        MainActivity main = tab(index, entry);
        View content = main.findViewById(R.id.fl_content);
        // The entry may appear after the tab is built, so the tap waits until it is shown.
        waitFor(() -> content.findViewById(entry).isShown());
        click(content, entry);
        return main;
    }

    /**
     * Picks the second topic of the first group in DzwCategoryActivity and hands the answer back;
     * first, if asked, a tap on a group whose topics fail to load.
     */
    void category(DzwPublishActivity a, boolean failingGroup) {
        click(a.getWindow().getDecorView(), R.id.btn_fl);
        // peek leaves the intent queued for next(a) and keeps the request for handing back the
        // result.
        Intent request = shadowOf(a).peekNextStartedActivity();
        Activity picker = next(a);
        ListView topics = picker.findViewById(R.id.lv_category2);
        // At least two topics are needed because the second one is picked.
        waitFor(() -> topics.getChildCount() > 1);
        if (failingGroup) {
            // Only the tapped group's request uses the broken address; the real one is restored in
            // finally.
            String address = Constant.getDzwCategory;
            Constant.getDzwCategory = "http://localhost:1/x";
            try {
                click(((ListView) picker.findViewById(R.id.lv_category)).getChildAt(0), R.id.tv_name);
                Dialog loading = ShadowDialog.getLatestDialog();
                waitFor(() -> "加载失败!".equals(toast()) && !loading.isShowing());
            } finally {
                Constant.getDzwCategory = address;
            }
        }
        // Picking a topic finishes the picker, and its result is handed back to the publish screen
        // by hand.
        topics.performItemClick(topics.getChildAt(1), 1, 0);
        assertTrue(picker.isFinishing());
        shadowOf(a).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The button then shows the chosen topic's name.
        assertEquals("萌宠趣事", a.btn_fl.getText().toString());
    }

    static void refuses(Activity a, String message) {
        click(a.getWindow().getDecorView(), R.id.btn_publish);
        assertEquals(message, toast());
    }

    /**
     * Taps the view (0: already tapped), grants the storage permissions asked and gives the file,
     * which lies in the external storage, back from the picker as that provider's document.
     */
    static void pick(Activity a, int id, File file) {
        // An id of 0 means the caller has already tapped whatever opens the picker.
        if (id != 0) {
            click(a.getWindow().getDecorView(), id);
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Two grants are returned, matching the two storage permissions requested.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = "com.android.externalstorage.documents";
        // The provider is registered so the app can resolve the document authority.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        // The path is relative to the external storage root, so a file at Movies/clip.mp4 there
        // gives the document id "primary:Movies/clip.mp4".
        String path = Environment.getExternalStorageDirectory().toURI().relativize(file.toURI()).getPath();
        Uri document = DocumentsContract.buildDocumentUri(provider.providerInfo.authority, "primary:" + path);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
    }

    static File png(String name, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static byte[] fetch(String url) throws IOException {
        // The GET runs synchronously and returns the whole body.
        return OkHttpUtils.get().url(url).build().execute().body().bytes();
    }

    static JSONObject post(JSONObject answer, String desc) {
        for (Object o : answer.getJSONArray("data")) {
            // The first post whose desc matches is returned; if none matches, the test fails.
            if (desc.equals(((JSONObject) o).getString("desc"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("not listed: " + desc);
    }
}
