/*
 * Exercises the picture-card tab, index 4 of MainActivity, and the picture comment screen against
 * backend data. The first test walks the card stack: the top card's text is compared with the
 * backend list in order, likes and follows are checked in the backend lists after clearing them
 * for user 3, and the card's buttons are checked through the intents they start. The second test
 * starts DzwCommentPicActivity directly with a serialized post and checks its pages, comments and
 * picture viewer.
 */
package com.ixratix.dsprqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixratix.dsprqw.entity.DzwVideoInfo;
import com.ixratix.dsprqw.ui.activity.DzwCommentPicActivity;
import com.ixratix.dsprqw.ui.activity.DzwPicActivity;
import com.ixratix.dsprqw.ui.activity.DzwPublishPicActivity;
import com.ixratix.dsprqw.ui.activity.LoginNewActivity;
import com.ixratix.dsprqw.ui.activity.MainActivity;
import com.ixratix.dsprqw.ui.view.CommentView;
import com.ixratix.dsprqw.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PictureCardTest extends AppTest {

    /**
     * The first page of picture posts, whose rows the tests expect the cards to follow in order.
     */
    static final String PICS = "/app_dzw/getAllVideoInfo?content_type=PIC&offset=1&limit=10";

    static String top(ViewGroup cards) {
        // The card drawn on top is the stack's last child; an empty stack gives "".
        return cards.getChildCount() == 0 ? "" : text(cards.getChildAt(cards.getChildCount() - 1), R.id.helloText);
    }

    /** Whether a row of the stand-in's list at path has the value under key. */
    static boolean has(String path, String key, String value) {
        // Rows missing the key give null, which never equals the value, so they are skipped.
        for (Object o : backend(path).getJSONArray("data")) {
            if (value.equals(((com.alibaba.fastjson.JSONObject) o).getString(key))) {
                return true;
            }
        }
        return false;
    }

    static String started(Activity a) {
        // getNextStartedActivity removes the intent from the queue, so each call checks a
        // different start.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cardsLikeSkipFollowAndOpenTheirScreens() {
        // The memory cache is emptied so the later key check only sees images loaded by this test.
        ImageLoader.getInstance().clearMemoryCache();
        JSONArray posts = backend(PICS).getJSONArray("data");
        for (int i = 0; i < 2; i++) {
            // each time the tab is made it starts at the first page
            ViewGroup cards = CategoryTest.tabView(start(MainActivity.class), 4).findViewById(R.id.card_stack_view);
            waitFor(() -> top(cards).equals(posts.getJSONObject(0).getString("desc")));
        }
        MainActivity a = start(MainActivity.class);
        View v = CategoryTest.tabView(a, 4);
        ViewGroup cards = v.findViewById(R.id.card_stack_view);
        waitFor(() -> top(cards).equals(posts.getJSONObject(0).getString("desc")));
        click(v, R.id.ll_like);
        // A guest's like is refused, the login screen is started, and the top card stays in place.
        assertEquals("请先登录!", toast());
        assertEquals(LoginNewActivity.class.getName(), started(a));
        assertEquals(posts.getJSONObject(0).getString("desc"), top(cards));

        login("wangwu", "wangwu666");
        String skipped = posts.getJSONObject(0).getString("id"), liked = posts.getJSONObject(1).getString("id");
        String author = posts.getJSONObject(2).getString("userId");
        // Earlier likes and the follow of user 3 are cleared so the backend checks below reflect
        // only this run.
        backend("/app_dzw/cancelZanVideo?userId=3&videoId=" + skipped);
        backend("/app_dzw/cancelZanVideo?userId=3&videoId=" + liked);
        backend("/app_dzw/cancelGuanzhuUser?userId=3&bgzUserId=" + author);
        // Skipping post 0 brings post 1 up, and liking post 1 brings post 2 up, so only post 1 may
        // end up liked.
        click(v, R.id.ll_notlike);
        assertEquals(posts.getJSONObject(1).getString("desc"), top(cards));
        click(v, R.id.ll_like);
        assertEquals(posts.getJSONObject(2).getString("desc"), top(cards));
        waitFor(() -> has("/app_dzw/dianzanList?userId=3", "videoId", liked));
        assertFalse(has("/app_dzw/dianzanList?userId=3", "videoId", skipped));
        // The follow applies to the card now on top, post 2, whose author was cleared above.
        click(v, R.id.ll_gz);
        waitFor(() -> "已关注!".equals(toast()));
        waitFor(() -> has("/app_dzw/gzList?userId=3", "bgzUserId", author));

        click(v, R.id.tv_coment);
        Intent comment = shadowOf(a).getNextStartedActivity();
        assertEquals(DzwCommentPicActivity.class.getName(), comment.getComponent().getClassName());
        // The comment screen receives the top post as the Serializable "bean" inside the "bun"
        // bundle.
        DzwVideoInfo.Data bean = (DzwVideoInfo.Data) comment.getBundleExtra("bun").getSerializable("bean");
        assertEquals(posts.getJSONObject(2).getString("id"), bean.id);
        // Tapping the top card opens the viewer with one list entry per comma-separated cover URL.
        cards.getChildAt(cards.getChildCount() - 1).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(DzwPicActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(posts.getJSONObject(2).getString("coverUrl").split(",").length,
                viewer.getBundleExtra("bun").getStringArrayList("list").size());
        click(v, R.id.rl_add);
        assertEquals(DzwPublishPicActivity.class.getName(), started(a));

        // a card of several pictures shows the first
        int m = 2;
        // This finds the first post from index 2 with several pictures; for example, if that is
        // post 4, the skips below run for posts 2 and 3.
        while (!posts.getJSONObject(m).getString("coverUrl").contains(",")) {
            m++;
        }
        for (int i = 2; i < m; i++) {
            click(v, R.id.ll_notlike);
        }
        // Image cache keys begin with the image URI and "_" before the size, so a key with this
        // prefix shows that the first picture was loaded.
        String shown = CommonUtil.getFinalUrl(posts.getJSONObject(m).getString("coverUrl").split(",")[0]) + "_";
        waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(shown)));

        // past the last post the stack empties and stays so
        int total = backend("/app_dzw/getAllVideoInfo?content_type=PIC").getJSONArray("data").size();
        // The number of picture posts caps the skips, so the loop ends even if the stack never
        // empties.
        for (int i = 0; i < total && !top(cards).isEmpty(); i++) {
            click(v, R.id.ll_notlike);
            settle();
        }
        settle();
        assertEquals("", top(cards));
    }

    @Test
    public void picturePostPagesItsPicturesAndTakesComments() {
        DzwVideoInfo.Data post = null;
        // The first post with a comma in its cover URL is kept; the null check stops later matches
        // from replacing it.
        for (DzwVideoInfo.Data d : JSON.parseObject(backend(PICS).toJSONString(), DzwVideoInfo.class).data) {
            if (post == null && d.coverUrl.contains(",")) {
                post = d;
            }
        }
        // The expected picture count and the number of comments already stored for the post.
        int pictures = post.coverUrl.split(",").length, comments = backend("/app_dzw/getDzwComment?contentId=" + post.id).getJSONArray("data").size();
        Bundle bun = new Bundle();
        bun.putSerializable("bean", post);
        // The bundle carries the post the way the card screen sends it.
        DzwCommentPicActivity screen = start(DzwCommentPicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DzwCommentPicActivity.class).putExtra("bun", bun));
        assertEquals(post.desc, screen.tv_desc.getText().toString());
        assertPages(screen, pictures);
        // Comments load asynchronously, one child of ll_main each.
        waitFor(() -> screen.ll_main.getChildCount() == comments);

        View root = screen.getWindow().getDecorView();
        // The comment button refuses a guest first and then empty content.
        click(root, R.id.btn_coment);
        assertEquals("请先登录!", toast());
        login("lisi", "lisi888");
        click(root, R.id.btn_coment);
        assertEquals("评论内容不能为空!", toast());
        String mine = "拍得真好" + comments;
        screen.et_content.setText(mine);
        click(root, R.id.btn_coment);
        waitFor(() -> screen.ll_main.getChildCount() == comments + 1);
        assertEquals("评论成功!", toast());
        // The new comment becomes child 0; its nickname and text are compared as one joined
        // string.
        CommentView first = (CommentView) screen.ll_main.getChildAt(0);
        assertEquals("李四" + mine, first.tv_nickname.getText() + "" + first.tv_content.getText());
        // The input is cleared after a successful comment.
        assertEquals("", screen.et_content.getText().toString());

        ((ViewPager) screen.findViewById(R.id.vp_recharge)).getChildAt(0).performClick();
        Activity viewer = next(screen);
        assertPages(viewer, pictures);
        ((ViewPager) viewer.findViewById(R.id.vp_recharge)).getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    /** One page and one dot per picture; the red point moves to the dot of the shown page. */
    static void assertPages(Activity screen, int pictures) {
        ViewPager pager = screen.findViewById(R.id.vp_recharge);
        assertEquals(pictures, pager.getAdapter().getCount());
        assertEquals(pictures, ((ViewGroup) screen.findViewById(R.id.ll_guide_points)).getChildCount());
        pager.setCurrentItem(pictures - 1);
        waitFor(() -> true);
        View red = screen.findViewById(R.id.iv_redPoint);
        // The red point's left margin is the page index times 12 dp; with 3 pictures the last page
        // is 2, giving 24 dp in pixels.
        assertEquals((pictures - 1) * CommonUtil.dp2px(12), ((RelativeLayout.LayoutParams) red.getLayoutParams()).leftMargin);
    }
}
