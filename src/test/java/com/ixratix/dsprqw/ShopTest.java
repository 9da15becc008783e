/*
 * Robolectric tests of MainActivity's tabs 5 to 8: goods filtered by a category strip, a category
 * grid shop whose goods open a detail screen, activity entries that open a web page or the app
 * market, and a question list whose answers expand on tap. Expected counts and labels are read
 * from the backend with backend(), so the assertions follow its data rather than fixed numbers.
 * Screens load asynchronously, so each check waits with waitFor until the rows it needs exist.
 */
package com.ixratix.dsprqw;

import static com.ixratix.dsprqw.CategoryTest.row;
import static com.ixratix.dsprqw.CategoryTest.tabView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShopTest extends AppTest {

    /**
     * The goods list sits inside a PullToRefreshListView, so the rows live in its inner
     * refreshable ListView rather than in the lv_main view itself.
     */
    static ListView list(View fragment) {
        return ((PullToRefreshListView) fragment.findViewById(R.id.lv_main)).getRefreshableView();
    }

    /**
     * Number of goods the backend returns for one category id, used as the expected row count.
     */
    static int goods(String category) {
        return backend("/app_supprt_pic/getAllGoods?categoryId=" + category).getJSONArray("data").size();
    }

    @Test
    public void shopShowsTheGoodsOfTheChosenCategory() {
        View v = tabView(start(MainActivity.class), 5);
        ListView goods = v.findViewById(R.id.lv_main);
        View strip = v.findViewById(R.id.rv_main);
        // The two categories must differ in size; otherwise the later wait for 1 + third could
        // pass on the old list and prove nothing.
        int first = goods("1"), third = goods("3");
        assertTrue(first != third);
        // The adapter counts one item more than the backend's goods. For example, 4 goods in
        // category 1 means waiting for a count of 5.
        waitFor(() -> goods.getAdapter().getCount() == 1 + first && row(strip, "零食") != null);
        assertEquals("文具|家居|零食|", StartTest.texts(strip));
        // at the end of the goods list, then another category: its goods replace these
        endOf(goods);
        settle();
        row(strip, "零食").performClick();
        waitFor(() -> goods.getAdapter().getCount() == 1 + third
                && !((SwipeRefreshLayout) v.findViewById(R.id.sw_main)).isRefreshing());
        // The chosen category's title is tinted colorPrimary and the others are not, so comparing
        // both rows checks that the highlight moved.
        int primary = RuntimeEnvironment.getApplication().getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, ((TextView) row(strip, "零食").findViewById(R.id.tv_title)).getCurrentTextColor());
        assertTrue(primary != ((TextView) row(strip, "文具").findViewById(R.id.tv_title)).getCurrentTextColor());

        String goodsAddress = Constant.getAllGoods;
        // Nothing is expected to answer on port 1 of localhost, so the request fails and the error
        // toast path runs. The finally block restores the static address so later tests reach the
        // backend again.
        Constant.getAllGoods = "http://localhost:1/x";
        try {
            row(strip, "文具").performClick();
            waitFor(() -> "加载失败!".equals(toast()) && !((SwipeRefreshLayout) v.findViewById(R.id.sw_main)).isRefreshing());
        } finally {
            Constant.getAllGoods = goodsAddress;
        }
    }

    @Test
    public void categoryShopListsGoodsPerCategoryAndOpensOne() {
        MainActivity a = start(MainActivity.class);
        View v = tabView(a, 6);
        ListView goods = list(v);
        GridView grid = v.findViewById(R.id.gv_main);
        // Waiting for both a default-category good and a grid label ensures both lists have loaded
        // before the click.
        waitFor(() -> row(goods, "蓝牙耳机") != null && row(grid, "运动") != null);
        assertEquals("全部|数码|图书|运动|", StartTest.texts(grid));
        // Position 2 matches "图书", the third label in "全部|数码|图书|运动|".
        grid.performItemClick(row(grid, "图书"), 2, 0);
        // Requiring the old row to be gone as well as the new one present shows the list was
        // replaced, not appended to.
        waitFor(() -> row(goods, "家常菜谱") != null && row(goods, "蓝牙耳机") == null);
        assertTrue(StartTest.texts(goods).contains("摄影入门"));
        click(row(goods, "家常菜谱"), R.id.btn_msj);
        View detail = next(a).getWindow().getDecorView();
        // The four fields are joined with "|" so one assertion reports all of them at once.
        assertEquals("家常菜谱|￥18|￥10|图文详细", text(detail, R.id.tv_name) + "|" + text(detail, R.id.tv_price) + "|"
                + text(detail, R.id.tv_ensureAmount) + "|" + text(detail, R.id.tv_goodsDesc));
    }

    @Test
    public void activityEntriesOpenTheirPageOrTheMarket() {
        MainActivity a = start(MainActivity.class);
        ListView entries = list(tabView(a, 7));
        waitFor(() -> row(entries, "给我们好评送积分") != null);
        // Logging in first makes the page url carry the user's id. Here that is userId=1.
        login("zhangsan", "123456");
        click(row(entries, "春季摄影大赛"), R.id.imv_activity);
        Activity page = next(a);
        assertEquals("春季摄影大赛", text(page.getWindow().getDecorView(), R.id.title));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wv_main)).getLastLoadedUrl()
                .matches("http.*/app/activity1\\.html\\?userId=1"));

        click(row(entries, "给我们好评送积分"), R.id.imv_activity);
        // Robolectric by default records any started intent even if nothing handles it, so the
        // first click leaves the market intent to inspect.
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.ixratix.dsprqw", market.getDataString());
        // With activity checks on, starting an intent that no activity resolves throws. The market
        // link then fails, and the app opens its own page for the same entry with a url extra.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(row(entries, "给我们好评送积分"), R.id.imv_activity);
        Activity fallback = next(a);
        assertEquals("给我们好评送积分", text(fallback.getWindow().getDecorView(), R.id.title));
        assertTrue(fallback.getIntent().getStringExtra("url").matches("http.*/app/haoping\\.html"));
    }

    @Test
    public void tappingAQuestionShowsAndHidesItsAnswer() {
        ListView questions = list(tabView(start(MainActivity.class), 8));
        waitFor(() -> row(questions, "积分有什么用?") != null);
        View first = row(questions, "怎样发布视频?"), second = row(questions, "积分有什么用?");
        View answer = first.findViewById(R.id.tv_content);
        // The answer starts hidden. One tap on the question row shows it, a second tap hides it
        // again, and the other question's answer stays hidden throughout.
        assertEquals(View.GONE, answer.getVisibility());
        click(first, R.id.ll_question);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("在“我的”页面点发布,选择视频和分类,填写标题后发布。", text(first, R.id.tv_content));
        assertEquals(View.GONE, second.findViewById(R.id.tv_content).getVisibility());
        click(first, R.id.ll_question);
        assertEquals(View.GONE, answer.getVisibility());
    }
}
