/*
 * Drives the category tab of MainActivity. tabView selects a tab and returns the view of its
 * fragment, and row finds a list child by its text. The test checks the group list and the topics
 * shown for a chosen group. It then checks that tapping a topic opens a screen whose recycler
 * holds as many items as the backend answer for cid=21. Last, it checks that a failing topics
 * address ends in the failure toast with the loading dialog closed. The static
 * Constant.getDzwCategory is replaced only inside try/finally, so later tests see the real
 * address.
 */
package com.ixratix.dsprqw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class CategoryTest extends AppTest {

    /** Opens tab n of a started MainActivity and gives the view of its fragment. */
    static View tabView(MainActivity a, int n) {
        // Waits until start-up has checked button id 0, so the later check(n) is not undone by the
        // initial selection.
        waitFor(() -> a.rg_tab.getCheckedRadioButtonId() == 0);
        a.rg_tab.check(n);
        waitFor(() -> true);
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        // Takes the last fragment in the manager's list as the one for tab n, because the tab just
        // shown is the most recently added.
        return fragments.get(fragments.size() - 1).getView();
    }

    /** The child of a list view that shows the text, or null. */
    static View row(View list, String text) {
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            // texts joins a view's texts with '|', as the assert on the groups list shows
            // ("搞笑|生活|旅行|"), so this matches any part of that joined text.
            if (StartTest.texts(g.getChildAt(i)).contains(text)) {
                return g.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void groupsShowTheirTopicsAndATopicOpensItsVideos() {
        MainActivity a = start(MainActivity.class);
        View v = tabView(a, 3);
        View groups = v.findViewById(R.id.lv_category), topics = v.findViewById(R.id.lv_category2);
        // Both lists load asynchronously, so this waits for the last group and for a topic of the
        // default group.
        waitFor(() -> row(groups, "旅行") != null && row(topics, "萌宠趣事") != null);
        assertEquals("搞笑|生活|旅行|", StartTest.texts(groups));
        click(row(groups, "生活"), R.id.tv_name);
        waitFor(() -> row(topics, "美食日记") != null);
        assertEquals("美食日记|家常菜与街头小吃|关注|手工制作|动手做点小东西|关注|", StartTest.texts(topics));
        row(topics, "美食日记").performClick();
        Activity videos = next(a);
        assertEquals("美食日记", text(videos.getWindow().getDecorView(), R.id.title));
        // The expected count comes from the same query the topic screen makes, so the check
        // follows whatever data the backend holds.
        int count = backend("/app_dzw/getAllVideoInfo?cid=21").getJSONArray("data").size();
        RecyclerView pager = videos.findViewById(R.id.recycler);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(count, pager.getAdapter().getItemCount());

        String topicsAddress = Constant.getDzwCategory;
        // Nothing listens on port 1 of localhost, so the topics request fails at once.
        Constant.getDzwCategory = "http://localhost:1/x";
        try {
            click(row(groups, "旅行"), R.id.tv_name);
            // The dialog is captured before the wait so that its showing state can be checked
            // after the failure.
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> "加载失败!".equals(toast()) && !loading.isShowing());
        } finally {
            Constant.getDzwCategory = topicsAddress;
        }
    }
}
