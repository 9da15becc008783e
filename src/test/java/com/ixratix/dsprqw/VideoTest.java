/*
 * Robolectric tests of the video screens: the paging video player on tab 1 and on a topic screen,
 * its comment dialog, the paged video list on tab 2, and the comment screen opened from the user's
 * own videos. Expected lists, comments and likes are read back from the backend through videos(),
 * comments() and liked(), so each assertion compares the screen with live data rather than fixed
 * values. Writes such as likes and comments are checked twice: on screen, then by querying the
 * backend until it shows them.
 */
package com.ixratix.dsprqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.entity.DzwCategoryEntity;
import com.ixratix.dsprqw.entity.DzwComentEntity;
import com.ixratix.dsprqw.entity.DzwVideoInfo;
import com.ixratix.dsprqw.ui.activity.DzwCommentActivity;
import com.ixratix.dsprqw.ui.activity.DzwMySpActivity;
import com.ixratix.dsprqw.ui.activity.DzwVideoActivity;
import com.ixratix.dsprqw.ui.activity.LoginNewActivity;
import com.ixratix.dsprqw.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** J4-J7: the video pager, its comment sheet, the video list and the video comments screen. */
public class VideoTest extends AppTest {

    /** The stand-in's videos for a query of the list screens. */
    private static JSONArray videos(String query) {
        // The offset counts pages: the list test expects offset=2 and offset=3 with limit=10 to
        // add to the first ten rows.
        return backend("/app_dzw/getAllVideoInfo?isAsc=1&" + query).getJSONArray("data");
    }

    private static JSONArray comments(String videoId) {
        return backend("/app_dzw/getDzwComment?contentId=" + videoId).getJSONArray("data");
    }

    private static RecyclerView pager(Activity activity) {
        RecyclerView pager = activity.findViewById(R.id.recycler);
        // The adapter is set and pages are laid out only after the data arrives, so this waits for
        // both before anything reads a child.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return pager;
    }

    /** Id of the video the shown page plays, looked up by its url among the stand-in's videos. */
    private static String videoId(View page, JSONArray videos) {
        // The shadow VideoView keeps the URI the page was given, which is matched against each
        // video's url field. A page playing a video from another category fails the test, so the
        // call also serves as a check.
        String url = shadowOf((VideoView) page.findViewById(R.id.video_view)).getVideoURIString();
        for (int i = 0; i < videos.size(); i++) {
            if (videos.getJSONObject(i).getString("url").equals(url)) {
                return videos.getJSONObject(i).getString("id");
            }
        }
        throw new AssertionError("not a video of the category: " + url);
    }

    /** Opens the report sheet and picks a reason. */
    private static void report(View root) {
        click(root, R.id.rl_jb);
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.getWindow().getDecorView(), R.id.juebao1);
        // After a reason is picked, the sheet must both toast and dismiss itself.
        assertEquals("已举报", toast());
        assertFalse(sheet.isShowing());
    }

    private static boolean liked(String userId, String videoId) {
        // This is a substring search over the JSON text, so it is true if any liked entry has that
        // videoId. The quotes keep "1" from matching "12".
        return backend("/app_dzw/dianzanList?userId=" + userId).getJSONArray("data").toString()
                .contains("\"videoId\":\"" + videoId + "\"");
    }

    private static ListView rows(View root, int count) {
        ListView list = root.findViewById(R.id.gv_main);
        // getCount is the adapter's item count. getChildCount > 0 also requires laid-out rows,
        // since callers read getChildAt(0) right away.
        waitFor(() -> list.getCount() == count && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void pagerPagesCategoryVideosLikesAndReports() {
        login("wangwu", "wangwu666");
        MainActivity activity = tab(1, R.id.recycler);
        RecyclerView pager = pager(activity);
        // limit=100 fetches the whole category in one page, so the size can be compared with the
        // pager's item count.
        JSONArray videos = videos("offset=1&limit=100&cid=1");
        assertEquals(videos.size(), pager.getAdapter().getItemCount());
        pager.smoothScrollToPosition(1);
        // Idling the main looper for two seconds lets the smooth scroll and page snap finish.
        // After that, the only attached child is adapter position 1 and its video has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View page = pager.getChildAt(0);
        assertEquals(1, pager.getChildAdapterPosition(page));
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) page.findViewById(R.id.video_view)).getCurrentVideoState());
        String id = videoId(page, videos);
        click(page, R.id.imv_shuangji);
        assertEquals("点赞成功!", toast());
        assertTrue(page.findViewById(R.id.imv_shuangji).isSelected());
        // wangwu is logged in here, and the like is looked up for user 3.
        waitFor(() -> liked("3", id));
        report(activity.getWindow().getDecorView());

        // The JSON is parsed again into DzwCategoryEntity so the activity receives the same
        // Serializable bean it gets from the app. Entry 1 is the topic titled "萌宠趣事", whose videos
        // are queried with cid=12.
        DzwCategoryEntity topics = JSON.parseObject(backend("/app_dzw/getDzwCategory?gid=1").toJSONString(), DzwCategoryEntity.class);
        Bundle bun = new Bundle();
        bun.putSerializable("bean", topics.data.get(1));
        DzwVideoActivity topic = start(DzwVideoActivity.class, new Intent().putExtra("bun", bun));
        assertEquals("萌宠趣事", topic.title.getText().toString());
        RecyclerView topicPager = pager(topic);
        JSONArray topicVideos = videos("offset=1&limit=100&cid=12");
        assertEquals(topicVideos.size(), topicPager.getAdapter().getItemCount());
        videoId(topicPager.getChildAt(0), topicVideos);
        report(topic.getWindow().getDecorView());
    }

    @Test
    public void pagerCommentsNeedLoginAndTextThenReload() {
        MainActivity activity = tab(1, R.id.recycler);
        View page = pager(activity).getChildAt(0);
        String id = videoId(page, videos("offset=1&limit=100&cid=1"));
        click(page, R.id.imv_pl);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView list = sheet.findViewById(R.id.lv_main);
        waitFor(() -> list.getAdapter() != null);
        // The count is read only once the adapter exists, so that the +1 check after posting is
        // measured from the same point.
        int before = comments(id).size();
        assertEquals(before, list.getAdapter().getCount());

        // Without a login, posting only toasts and starts the login screen. Posting with an empty
        // box is refused next.
        click(sheet, R.id.btn_coment);
        assertEquals("请先登录!", toast());
        assertEquals(LoginNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        login("lisi", "lisi888");
        click(sheet, R.id.btn_coment);
        assertEquals("评论内容不能为空!", toast());
        // The nanoTime suffix keeps the text unique, so finding it first in the backend's list
        // cannot match an older comment. Index 0 holds the newest comment.
        String text = "真好看" + System.nanoTime();
        ((EditText) sheet.findViewById(R.id.et_content)).setText(text);
        click(sheet, R.id.btn_coment);
        waitFor(() -> list.getAdapter().getCount() == before + 1);
        assertEquals("评论成功!", toast());
        assertEquals("", text(sheet, R.id.et_content));
        assertEquals(text, comments(id).getJSONObject(0).getString("content"));
    }

    @Test
    public void aCommentWithFeedsCanBePassedOn() throws Exception {
        // The inner classes need an enclosing instance. writeObject throws
        // NotSerializableException if Data or Feeds cannot be serialized, so the test passes just
        // by not throwing.
        DzwComentEntity.Data comment = new DzwComentEntity().new Data();
        comment.feeds = new ArrayList<>();
        comment.feeds.add(comment.new Feeds());
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(comment);
    }

    @Test
    public void videoListRefreshLoadMoreLikeAndOpen() throws Exception {
        login("lisi", "lisi888");
        MainActivity activity = tab(2, R.id.gv_main);
        JSONArray first = videos("offset=1&limit=10&cid=");
        int more = videos("offset=2&limit=10&cid=").size();
        ListView list = rows(activity.findViewById(R.id.fl_content), first.size());
        assertEquals(first.getJSONObject(0).getString("desc"), text(list.getChildAt(0), R.id.tv_desc));

        endOf(list);
        waitFor(() -> list.getCount() == first.size() + more);
        // a failed next page is said and asked for again; an empty one keeps the list
        String address = Constant.getAllVideoInfo;
        // The failing address makes the next page's request fail, and the test waits for the error
        // toast before restoring the address.
        Constant.getAllVideoInfo = "http://localhost:1/x";
        try {
            endOf(list);
            waitFor(() -> "加载失败!".equals(toast()));
        } finally {
            Constant.getAllVideoInfo = address;
        }
        int third = videos("offset=3&limit=10&cid=").size();
        // The log is cleared so only this request's response log counts. Waiting for it shows the
        // third page has arrived even when it is empty, in which case the count check below
        // confirms the list kept its rows.
        ShadowLog.clear();
        endOf(list);
        waitFor(() -> ShadowLog.getLogsForTag("dsprqw").stream().anyMatch(l -> l.msg.startsWith("响应的数据是getOrderLog")));
        Thread.sleep(100);
        waitFor(() -> list.getCount() == first.size() + more + third);
        // The list's parent is the SwipeRefreshLayout. Pulling it reloads, and the rows call waits
        // until only the first page remains.
        assertEquals(View.VISIBLE, ((View) list.getParent()).getVisibility());
        pull((SwipeRefreshLayout) list.getParent());
        list.setSelection(0);
        rows(activity.findViewById(R.id.fl_content), first.size());

        View row = list.getChildAt(0);
        String id = first.getJSONObject(0).getString("id");
        click(row, R.id.imv_zan);
        assertEquals("点赞成功!", toast());
        assertTrue(row.findViewById(R.id.imv_zan).isSelected());
        waitFor(() -> liked("2", id));
        click(row, R.id.ll_pinglun);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DzwCommentActivity.class.getName(), intent.getComponent().getClassName());
        // The comment screen receives the tapped video as a DzwVideoInfo.Data under the "bean" key
        // of the "bun" bundle.
        assertEquals(id, ((DzwVideoInfo.Data) intent.getBundleExtra("bun").getSerializable("bean")).id);
    }

    @Test
    public void myVideoOpensCommentsScreenThatPlaysListsAndPosts() {
        login("zhangsan", "123456");
        DzwMySpActivity mine = start(DzwMySpActivity.class);
        // The query asks for user 1's videos with validity=10000002, matching what DzwMySpActivity
        // lists for zhangsan.
        JSONArray videos = videos("offset=1&limit=10&cid=&validity=10000002&userId=1");
        ListView list = rows(mine.getWindow().getDecorView(), videos.size());
        assertEquals(videos.getJSONObject(0).getString("desc"), text(list.getChildAt(0), R.id.tv_desc));
        click(list.getChildAt(0), R.id.ll_pinglun);
        DzwCommentActivity screen = (DzwCommentActivity) next(mine);
        JSONObject video = videos.getJSONObject(0);
        // The comment screen plays the tapped video's url at once and shows its desc.
        assertEquals(video.getString("url"), shadowOf(screen.player_list_video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(screen.player_list_video).getCurrentVideoState());
        assertEquals(video.getString("desc"), screen.tv_desc.getText().toString());

        click(screen.getWindow().getDecorView(), R.id.btn_coment);
        assertEquals("评论内容不能为空!", toast());
        String text = "拍得不错" + System.nanoTime();
        screen.et_content.setText(text);
        click(screen.getWindow().getDecorView(), R.id.btn_coment);
        // The new comment is drawn as the first child of ll_main. The count of children then
        // equals the backend's comment count for the video.
        waitFor(() -> screen.ll_main.getChildCount() > 0 && text(screen.ll_main.getChildAt(0), R.id.tv_content).equals(text));
        assertEquals(comments(video.getString("id")).size(), screen.ll_main.getChildCount());
        assertEquals("评论成功!", toast());
        assertEquals("", screen.et_content.getText().toString());
    }
}
