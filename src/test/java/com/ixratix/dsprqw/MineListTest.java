/*
 * Drives the mine tab of MainActivity under Robolectric and checks that each list entry opens a
 * screen showing the logged-in account's rows and not another account's. mine() opens the tab,
 * open() taps an entry inside the fragment container and returns the activity it started, and
 * listed() adds a login first and a wait for every expected text. The feedback and works tests
 * reuse one MainActivity for two open() calls, so the second screen can show what the first one
 * sent.
 */
package com.ixratix.dsprqw;

import static com.ixratix.dsprqw.StartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.ui.activity.LoginNewActivity;
import com.ixratix.dsprqw.ui.activity.MainActivity;
import com.ixratix.dsprqw.ui.fragment.DzwMessageListFragment;

import org.junit.Test;

/**
 * The mine page's entries to the user's lists: feedback and its log, messages, coins, addresses,
 * collection, orders and works.
 */
public class MineListTest extends AppTest {

    /** The mine tab of a started MainActivity. */
    private MainActivity mine() {
        // Index 9 is the mine page; every test here reaches it through this call.
        return tab(9, R.id.ll_feedback);
    }

    /** Taps an entry of the mine page and shows the screen it opens. */
    private Activity open(MainActivity main, int entry) {
        // The id is looked up under fl_content, the container holding the mine page.
        click(main.findViewById(R.id.fl_content), entry);
        return next(main);
    }

    /** zhangsan's screen behind a mine entry, once it shows all the expected texts. */
    private View listed(int entry, String... expected) {
        // Logging in before the tab is opened means the lists are fetched for this account, not
        // for a guest.
        login("zhangsan", "123456");
        View screen = open(mine(), entry).getWindow().getDecorView();
        // Lists arrive asynchronously, so the check is repeated until it holds; it passes at once
        // when nothing is expected.
        waitFor(() -> {
            for (String text : expected) {
                // texts() is read again on each pass, so rows that arrive after the first pass are
                // seen; contains is a substring check on the joined texts.
                if (!texts(screen).contains(text)) {
                    return false;
                }
            }
            return true;
        });
        return screen;
    }

    /**
     * Used for the refusals that keep the screen open, so only the toast is asserted.
     */
    private static void publish(Activity activity, String expectedToast) {
        click(activity.getWindow().getDecorView(), R.id.btn_publish);
        assertEquals(expectedToast, toast());
    }

    @Test
    public void sentFeedbackClosesAndIsInTheLog() {
        login("zhangsan", "123456");
        MainActivity main = mine();
        Activity feedback = open(main, R.id.ll_feedback);
        // The nanoTime suffix makes the text unique, so an entry left in the log by an earlier run
        // cannot satisfy the check.
        String feed = "希望增加收藏夹" + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.et_feed)).setText(feed);
        click(feedback.getWindow().getDecorView(), R.id.btn_sure_submit);
        // The toast is asserted only after the screen finishes, which marks a successful submit.
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功,感谢您的意见!", toast());
        Activity again = open(main, R.id.ll_feedback);
        click(again.getWindow().getDecorView(), R.id.rl_record);
        View log = next(again).getWindow().getDecorView();
        // The log must hold both the new entry and an older one, so it lists past feedback as
        // well.
        waitFor(() -> texts(log).contains(feed) && texts(log).contains("视频加载有点慢"));
    }

    @Test
    public void messagesAskToLogInThenShowSystemAndPersonalTabs() {
        // There is no login yet, so the messages screen shows the ll_nologin panel instead of the
        // tabs.
        MainActivity main = mine();
        FragmentActivity out = (FragmentActivity) open(main, R.id.ll_mymessage);
        assertEquals(View.VISIBLE, out.findViewById(R.id.ll_nologin).getVisibility());
        click(out.findViewById(R.id.ll_nologin), R.id.btn_login);
        assertEquals(LoginNewActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        login("zhangsan", "123456");
        FragmentActivity in = (FragmentActivity) open(main, R.id.ll_mymessage);
        DzwMessageListFragment tabs = (DzwMessageListFragment) in.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Page 0 holds system messages and page 1 personal ones; waiting on both also ensures both
        // pages exist before the negative checks.
        waitFor(() -> page(tabs, 0).contains("系统升级通知") && page(tabs, 1).contains("李四关注了你"));
        assertFalse(page(tabs, 0).contains("李四关注了你"));
        // These checks would pass trivially on an unmade page, which returns "", so they rely on
        // the wait above.
        assertFalse(page(tabs, 1).contains("系统升级通知") || page(tabs, 1).contains("张三关注了你"));
        // Checking the personal radio button must move the pager to item 1.
        tabs.rg_type.check(R.id.rb_geren);
        assertEquals(1, tabs.vp_main.getCurrentItem());
    }

    /** The texts of the message pager's page, empty while it is not made. */
    private static String page(DzwMessageListFragment tabs, int position) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
        // fragment, so this finds the page at a position without holding its adapter.
        Fragment page = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + position);
        return page == null || page.getView() == null ? "" : texts(page.getView());
    }

    @Test
    public void coinsShowTheScoreAndItsLog() {
        View screen = listed(R.id.rl_recharge, "新用户奖励");
        // The shown score must equal the one stored on the logged-in user.
        assertEquals(MyApplication.user.data.score, text(screen, R.id.tv_myscore));
        assertFalse(texts(screen).contains("活动奖励"));
    }

    @Test
    public void addressesAreTheUsersOwn() {
        // Both of the account's addresses must show and a third address must not.
        assertFalse(texts(listed(R.id.ll_address, "文三路100号", "世纪大道200号")).contains("科技园路8号"));
    }

    @Test
    public void collectionShowsTheCollectedPictures() {
        assertFalse(texts(listed(R.id.ll_mysc, "星空", "雪山")).contains("花田"));
    }

    @Test
    public void ordersAreTheUsersOwn() {
        assertFalse(texts(listed(R.id.ll_myorder, "摄影入门", "蓝牙耳机")).contains("瑜伽垫"));
    }

    @Test
    public void publishedWorkNeedsTitleContentAndLoginThenIsListed() {
        // There is no login here, so the refusals below come in the order title, content, then
        // login.
        MainActivity main = mine();
        Activity publish = open(main, R.id.ll_fbzp);
        publish(publish, "标题不能为空!");
        String title = "春天的故事" + System.nanoTime();
        ((EditText) publish.findViewById(R.id.et_title)).setText(title);
        publish(publish, "内容不能为空!");
        ((EditText) publish.findViewById(R.id.et_content)).setText("一路走走停停。");
        // The login check comes last, after the title and content are filled.
        publish(publish, "请登录后再发布!");
        login("zhangsan", "123456");
        // Clicked directly because success is checked by the screen finishing, not by a toast.
        click(publish.getWindow().getDecorView(), R.id.btn_publish);
        waitFor(publish::isFinishing);
        View works = open(main, R.id.ll_wdzp).getWindow().getDecorView();
        // The list must show the new work and an older one, but not a work belonging to someone
        // else.
        waitFor(() -> texts(works).contains(title) && texts(works).contains("做饭心得"));
        assertFalse(texts(works).contains("猫咪日记"));
    }
}
