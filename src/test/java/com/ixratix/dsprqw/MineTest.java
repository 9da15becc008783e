/*
 * Checks the mine page itself: the header counts and score against backend queries, the service
 * contact rows and copying, sign-in, the version check with its download dialogs, the web pages
 * behind the about and policy entries, and the publish sheet. open() stores the started
 * MainActivity and its decor view in fields that clip() and the tests read, so every test calls it
 * before touching the page; a login, when needed, comes before it. dialog() takes Robolectric's
 * latest dialog and fails unless that dialog is still showing.
 */
package com.ixratix.dsprqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.ui.activity.DzwPublishActivity;
import com.ixratix.dsprqw.ui.activity.DzwPublishPicActivity;
import com.ixratix.dsprqw.ui.activity.MainActivity;
import com.ixratix.dsprqw.ui.activity.PubLicWebViewActivity;
import com.ixratix.dsprqw.ui.fragment.MinesFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The mine page (我的) and the entries that stay on it or open simple screens. */
public class MineTest extends AppTest {

    /**
     * Set by open(); clip() reads the clipboard through it.
     */
    MainActivity main;
    View mine;

    void open() {
        main = tab(9, R.id.ll_server);
        mine = main.getWindow().getDecorView();
    }

    String clip() {
        // Reads the first item of the primary clip; getPrimaryClip returns null when nothing was
        // copied, so the call then fails.
        return ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static Dialog dialog() {
        // The latest dialog can be one that has already closed, hence the isShowing check.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        return d;
    }

    @Test
    public void showsProfileCountsContactsAndVersion() {
        login("zhangsan", "123456");
        open();
        // The expected counts are the sizes of the backend lists for user 1, made into strings to
        // compare with the header text.
        String gz = "" + backend("/app_dzw/gzList?userId=1").getJSONArray("data").size();
        String like = "" + backend("/app_dzw/dianzanList?userId=1").getJSONArray("data").size();
        // Both counts load asynchronously, so the test waits until they match.
        waitFor(() -> text(mine, R.id.tv_gzrs).equals(gz) && text(mine, R.id.tv_like).equals(like));
        assertEquals("张三", text(mine, R.id.tv_username));
        assertEquals(backend("/app/getUserByOpenId?openId=openid-zhangsan").getJSONObject("data").getString("score"),
                text(mine, R.id.tv_myscore));
        assertEquals("当前版本1.0", text(mine, R.id.tv_version));
        // Each child of ll_server is one contact row with a tv_key and a tv_val; joining them as
        // "key=value;" checks both the values and their order.
        ViewGroup rows = (ViewGroup) mine.findViewById(R.id.ll_server);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.append(text(rows.getChildAt(i), R.id.tv_key)).append('=').append(text(rows.getChildAt(i), R.id.tv_val)).append(';');
        }
        assertEquals("客服电话=400-800-1234;客服QQ=800012345;客服微信=dsprqw_kf;", shown.toString());
        // Tapping row 1, the second row, must copy its value to the clipboard and then toast.
        rows.getChildAt(1).performClick();
        assertEquals("800012345", clip());
        waitFor(() -> "已复制!".equals(toast()));
    }

    @Test
    public void signInNeedsLoginThenMarksSignedWithNewScore() {
        open();
        // There is no login yet, so signing in is refused with a toast.
        click(mine, R.id.rl_sign);
        waitFor(() -> "请先登录!".equals(toast()));
        login("zhaoliu", "zhaoliu999");
        // The score is taken before signing so the change can be proven.
        String before = MyApplication.user.data.score;
        click(mine, R.id.rl_sign);
        waitFor(() -> "已签到".equals(text(mine, R.id.tv_sigin)));
        // The new score is read from the backend; it must differ from the old one and be shown on
        // the page.
        String after = backend("/app/getUserByOpenId?openId=openid-zhaoliu").getJSONObject("data").getString("score");
        assertNotEquals(before, after);
        assertEquals(after, text(mine, R.id.tv_myscore));
    }

    @Test
    public void versionCheckToastsWhenCurrentElseOffersAndDownloadsTheUpdate() {
        open();
        // The mutable PackageInfo lets the test change the version name the app reads as
        // installed.
        PackageInfo info = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
        // With 1.1 installed, the same version the offer below names, the check reports up to date
        // and opens no dialog.
        info.versionName = "1.1";
        click(mine, R.id.check_version);
        waitFor(() -> "当前版本已是最新版本!".equals(toast()));
        assertNull(ShadowDialog.getLatestDialog());

        // An older installed name makes the check offer the update.
        info.versionName = "1.0";
        click(mine, R.id.check_version);
        waitFor(() -> {
            // the offer is posted 100 ms later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog offer = dialog();
        assertEquals("是否更新版本至1.1", text(offer.getWindow().getDecorView(), R.id.tv_title));
        JSONArray desc = backend("/app/getAppVersion").getJSONObject("data").getJSONArray("desc");
        ViewGroup lines = (ViewGroup) offer.findViewById(R.id.ll_main);
        // The offer has one line per description entry, numbered from 1 as "n:" followed by two
        // spaces and the text.
        assertEquals(desc.size(), lines.getChildCount());
        for (int i = 0; i < desc.size(); i++) {
            assertEquals((i + 1) + ":  " + desc.getString(i), ((TextView) lines.getChildAt(i)).getText().toString());
        }
        // The file is deleted first so that its length afterwards proves this download wrote it.
        File apk = new File("sdcard/temp.apk");
        apk.delete();
        offer.findViewById(R.id.btn_sure).performClick();
        // Confirming closes the offer and opens a progress dialog holding pb_jindu.
        assertFalse(offer.isShowing());
        Dialog progress = dialog();
        assertTrue(progress.findViewById(R.id.pb_jindu) != null);
        // The download is over when the progress dialog has closed and the app has logged, under
        // the tag dsprqw, that the package signature differs from the app's.
        waitFor(() -> !progress.isShowing() && ShadowLog.getLogsForTag("dsprqw").stream()
                .anyMatch(l -> l.msg.startsWith("安装包与当前应用签名不一致")));
        assertTrue(apk.length() > 0);
        apk.delete();
        // The directory delete succeeds only because the directory is now empty.
        apk.getParentFile().delete();
        // the stand-in's file is no package signed like this app: nothing is installed
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            // Every started intent is drained; none may be an ACTION_VIEW, which would hand the
            // package to an installer.
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }

        // The last fragment in the manager is taken as the mine page, and downLoad is called on it
        // directly with an address the test expects to fail.
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        ((MinesFragment) tabs.get(tabs.size() - 1)).downLoad("http://localhost:1/temp.apk");
        Dialog failing = dialog();
        // A failed download must toast and close its progress dialog.
        waitFor(() -> "下载失败!".equals(toast()) && !failing.isShowing());
    }

    @Test
    public void aboutAgreementAndPrivacyOpenTheirPages() throws Exception {
        open();
        // The arrays run in parallel; the two privacy entries open the same page.
        int[] entries = {R.id.about, R.id.ll_protocol, R.id.ll_yszc, R.id.ll_yinsi};
        String[] titles = {"关于我们", "用户协议", "隐私政策", "隐私政策"};
        String[] paths = {"/app/about.html?appkey=szzj", "/app/user_protocol.html", "/app/user_yszc.html", "/app/user_yszc.html"};
        for (int i = 0; i < entries.length; i++) {
            click(mine, entries[i]);
            Activity page = next(main);
            assertTrue(page instanceof PubLicWebViewActivity);
            assertEquals(titles[i], text(page.getWindow().getDecorView(), R.id.title));
            // The shadow WebView records the last URL loaded, which must be the base address plus
            // the page's path.
            String url = shadowOf((WebView) page.findViewById(R.id.wv_main)).getLastLoadedUrl();
            assertEquals(Constant.BASE_ADDRESS + paths[i], url);
            // Each page is also fetched over HTTP and must answer 200.
            assertEquals(200, OkHttpUtils.get().url(url).build().execute().code());
        }
    }

    @Test
    public void copiesServiceNumbersShowsNoticeAndPublishSheet() {
        open();
        // These entries copy their own fixed numbers, separate from the contact rows checked
        // elsewhere.
        click(mine, R.id.ll_khdh);
        assertEquals("01000000000", clip());
        click(mine, R.id.ll_khqq);
        assertEquals("123456789", clip());
        // ll_zxzh opens a notice that btn_zdl closes.
        click(mine, R.id.ll_zxzh);
        Dialog notice = dialog();
        click(notice.getWindow().getDecorView(), R.id.btn_zdl);
        assertFalse(notice.isShowing());
        // Parallel arrays: each sheet entry and the publish screen it must open.
        int[] entries = {R.id.ll_fsp, R.id.ll_ftp};
        Class<?>[] screens = {DzwPublishActivity.class, DzwPublishPicActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // The sheet is opened again on each pass because choosing an entry closes it.
            click(mine, R.id.ll_fbvideo);
            Dialog sheet = dialog();
            click(sheet.getWindow().getDecorView(), entries[i]);
            assertFalse(sheet.isShowing());
            assertEquals(screens[i], next(main).getClass());
        }
    }
}
