/*
 * Tests the lists reached from the mine tab. Before logging in, the tests reset follow and like
 * records through backend calls, so each list starts in a known order. They then compare the grids
 * with data read back from the same paths. open reuses one MainActivity across the entries of a
 * test, cell maps adapter positions to shown children, and ids turns a list answer into "|a|b|"
 * text. Constant addresses are replaced only inside try/finally, and posts added for paging are
 * deleted in finally.
 */
package com.ixratix.dsprqw;

import static com.ixratix.dsprqw.StartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.ui.activity.DzwCommentPicActivity;
import com.ixratix.dsprqw.ui.activity.DzwGzUserActivity;
import com.ixratix.dsprqw.ui.activity.DzwLikeActivity;
import com.ixratix.dsprqw.ui.activity.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The mine page's follow and like lists: my follows and a followed user's profile, my likes, my
 * fans / likes received and my picture posts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowLikeTest extends AppTest {

    /**
     * Null until the first open. It is kept so later entries tap the same mine page.
     */
    private MainActivity main;

    /** Taps an entry of the mine tab and shows the screen it opens. */
    private Activity open(int entry) {
        if (main == null) {
            main = tab(9, entry);
        }
        click(main.findViewById(R.id.fl_content), entry);
        // next gives the activity that the tap started.
        return next(main);
    }

    /** The shown cell of a grid at an adapter position. */
    private static View cell(GridView grid, int position) {
        // getChildAt counts from the first shown position, so the adapter position is shifted by
        // it.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static JSONArray data(String path) {
        return backend(path).getJSONArray("data");
    }

    /** The ids of the rows of an answer's data, under the given key. */
    private static String ids(String path, String key) {
        // Bars on both sides keep ids whole: ids 2 and 1 give "|2|1|", so "|1|" does not match
        // inside "|11|".
        StringBuilder sb = new StringBuilder("|");
        for (Object row : data(path)) {
            sb.append(((JSONObject) row).getString(key)).append('|');
        }
        return sb.toString();
    }

    private static Bitmap bitmap(ImageView view) {
        Drawable d = view.getDrawable();
        // Returns null until a bitmap drawable is set, so waits can poll it.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void followsOpenTheUsersProfileAndUnfollowRemovesAtTheStandIn() {
        // Unfollowing and then following again, 2 before 1, makes both follows fresh. The grid
        // then shows 张三 (id 1, followed last) first and 李四 (id 2) second.
        for (String id : new String[]{"2", "1"}) {
            backend("/app_dzw/cancelGuanzhuUser?userId=3&bgzUserId=" + id);
            backend("/app_dzw/guanzhuUser?userId=3&bgzUserId=" + id);
        }
        login("wangwu", "wangwu666");
        Activity follows = open(R.id.ll_gz);
        GridView grid = follows.findViewById(R.id.gv_main);
        waitFor(() -> grid.getChildCount() >= 2);
        assertEquals("张三", text(cell(grid, 0), R.id.tv_nickname));
        assertEquals("李四", text(cell(grid, 1), R.id.tv_nickname));

        // Opens 李四, user 2.
        grid.performItemClick(cell(grid, 1), 1, 0);
        DzwGzUserActivity user = (DzwGzUserActivity) next(follows);
        JSONArray pics = data("/app_dzw/getAllVideoInfo?content_type=PIC&userId=2&limit=100");
        // The expected like total is the sum of likeCount over user 2's picture posts.
        int likes = 0;
        for (Object pic : pics) {
            likes += ((JSONObject) pic).getIntValue("likeCount");
        }
        waitFor(() -> user.gv_main.getAdapter() != null && bitmap(user.imv_logo) != null && bitmap(user.imv_head_logo) != null
                && bitmap(user.imv_logo).isMutable() // the blurred copy of the loaded logo
                && bitmap(user.imv_logo).getPixel(10, 10) == bitmap(user.imv_head_logo).getPixel(10, 10));
        assertEquals("李四", user.title.getText().toString());
        assertEquals(pics.size(), user.gv_main.getAdapter().getCount());
        assertEquals("" + likes, user.tv_likecount.getText().toString());
        String posts = Constant.getAllVideoInfo;
        // A path under the base address that does not exist, so loading the posts fails.
        Constant.getAllVideoInfo = Constant.BASE_ADDRESS + "/none";
        try {
            grid.performItemClick(cell(grid, 1), 1, 0);
            // The second profile screen is only consumed, because only the toast matters here.
            next(follows);
            waitFor(() -> "加载失败!".equals(toast()));
        } finally {
            Constant.getAllVideoInfo = posts;
        }

        // Unfollows user 1. The row leaves the grid at once, while its removal at the backend is
        // awaited.
        click(cell(grid, 0), R.id.tv_qxgz);
        assertEquals("李四", text(cell(grid, 0), R.id.tv_nickname));
        waitFor(() -> !ids("/app_dzw/gzList?userId=3", "bgzUserId").contains("|1|"));
        // The other follow must be untouched.
        assertTrue(ids("/app_dzw/gzList?userId=3", "bgzUserId").contains("|2|"));
    }

    @Test
    public void likesListCancelsAtTheStandInAndOpensThePost() {
        // Liking 205 and then 112 puts 112, the most recent, in cell 0.
        for (String id : new String[]{"205", "112"}) {
            backend("/app_dzw/cancelZanVideo?userId=3&videoId=" + id);
            backend("/app_dzw/zanVideo?userId=3&videoId=" + id);
        }
        login("wangwu", "wangwu666");
        // The ll_mydz entry must open DzwLikeActivity on the same main page.
        assertTrue(open(R.id.ll_mydz) instanceof DzwLikeActivity);
        Activity likes = open(R.id.ll_like);
        GridView grid = likes.findViewById(R.id.gv_main);
        waitFor(() -> grid.getChildCount() >= 2);
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.imv_play).getVisibility());
        assertEquals("李四", text(cell(grid, 1), R.id.tv_nickname));

        // Removes the like on 112.
        click(cell(grid, 0), R.id.imv_del);
        waitFor(() -> !ids("/app_dzw/dianzanList?userId=3", "videoId").contains("|112|"));
        assertTrue(ids("/app_dzw/dianzanList?userId=3", "videoId").contains("|205|"));

        // With 112 gone, cell 0 is post 205, whose description is checked.
        click(cell(grid, 0), R.id.imv_bg);
        DzwCommentPicActivity post = (DzwCommentPicActivity) next(likes);
        assertEquals("晒太阳的橘猫", post.tv_desc.getText().toString());
    }

    @Test
    public void fansAndLikesReceivedShowTheCallersTitleAndTheList() {
        login("zhangsan", "123456");
        String[][] entries = {{"我的粉丝", "还没有用户关注你哦，快去发布作品吸收更多的粉丝吧!"}, {"我的获赞", "暂无作品获赞!"}};
        for (int i = 0; i < 2; i++) {
            Activity fans = open(i == 0 ? R.id.ll_fs : R.id.ll_hz);
            GridView grid = fans.findViewById(R.id.gv_main);
            // For both entries the expected count is read from dianzanList for user 1.
            int size = data("/app_dzw/dianzanList?userId=1").size();
            waitFor(() -> grid.getAdapter().getCount() == size && texts(grid).contains("李四"));
            assertEquals(entries[i][0], text(fans.getWindow().getDecorView(), R.id.title));
            assertEquals(entries[i][1], text(fans.getWindow().getDecorView(), R.id.tv_title));
        }
    }

    @Test
    public void failedRefreshesOfTheListsStopTheSpinnerAndSaySo() throws Exception {
        login("zhangsan", "123456");
        for (int entry : new int[]{R.id.ll_gz, R.id.ll_fs, R.id.ll_like}) {
            Activity list = open(entry);
            // Waits until the list screen's layout holds its refresh view.
            waitFor(() -> list.findViewById(R.id.sw_main) != null);
            SwipeRefreshLayout sw = list.findViewById(R.id.sw_main);
            String follows = Constant.gzList, likes = Constant.dianzanList;
            // The chained assignment points both addresses at a refused port, so each of the three
            // lists fails on refresh.
            Constant.gzList = Constant.dianzanList = "http://localhost:1/x";
            try {
                ShadowToast.reset();
                sw.setRefreshing(true);
                pull(sw);
                waitFor(() -> "加载失败!".equals(toast()) && !sw.isRefreshing());
            } finally {
                Constant.gzList = follows;
                Constant.dianzanList = likes;
            }
        }
    }

    @Test
    public void myPicturePostsDeleteAtTheStandInAndOpenTheViewer() throws Exception {
        // The first post's id is kept to check its deletion. The second post carries two
        // comma-separated images.
        String first = addPic("/files/mine-a.png");
        addPic("/files/mine-b.png,/files/mine-c.png");
        login("zhangsan", "123456");
        Activity posts = open(R.id.ll_mymp);
        GridView grid = posts.findViewById(R.id.gv_main);
        waitFor(() -> grid.getChildCount() >= 2);
        int count = grid.getAdapter().getCount();

        // The posts show newest first, so cell 1 is the first post added.
        click(cell(grid, 1), R.id.imv_del);
        // The adapter drops the row before the backend deletion is awaited.
        assertEquals(count - 1, grid.getAdapter().getCount());
        waitFor(() -> !ids("/app_dzw/getAllVideoInfo?content_type=PIC&userId=1&limit=100", "id").contains("|" + first + "|"));

        click(cell(grid, 0), R.id.imv_bg);
        Activity viewer = next(posts);
        // The viewer shows one guide point per image, and the post now in cell 0 has two.
        assertEquals(2, ((ViewGroup) viewer.findViewById(R.id.ll_guide_points)).getChildCount());

        // more posts than a page holds: the end of the grid asks for the next page
        List<String> added = new ArrayList<>();
        try {
            // The count uses the same filters as the paged list, so the loop tops up exactly that
            // set.
            int have = data("/app_dzw/getAllVideoInfo?content_type=PIC&validity=10000002&userId=1").size();
            // Adds posts until the total is 101: a full first page of 100 plus one.
            while (have + added.size() <= 100) {
                added.add(addPic("/files/mine-more.png"));
            }
            GridView all = open(R.id.ll_mymp).findViewById(R.id.gv_main);
            waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 100);
            endOf(all);
            // The next page holds the single remaining post, giving 101.
            waitFor(() -> all.getAdapter().getCount() == 101);
        } finally {
            // Added posts are deleted even when an assert fails, so later runs start with the same
            // count.
            for (String id : added) {
                backend("/app_dzw/delVideoInfo?videoId=" + id);
            }
        }
    }

    /** A picture post of zhangsan at the stand-in, as the publish screen sends it; its id. */
    private static String addPic(String coverUrl) throws Exception {
        // Posts synchronously with the fields the publish screen sends.
        String answer = OkHttpUtils.post().url(Constant.addVideoOrPic).addParams("userId", "1").addParams("contentType", "PIC")
                .addParams("coverUrl", coverUrl).addParams("desc", "我的摩品").build().execute().body().string();
        // The new post's id comes from the answer's data object.
        return JSON.parseObject(answer).getJSONObject("data").getString("id");
    }
}
