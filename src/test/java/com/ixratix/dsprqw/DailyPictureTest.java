/*
 * Tests the daily picture list on the first tab. open waits for the first page of 30 rows plus a
 * header. A pull replaces that page, and scrolling to the end appends another 30. Failed or
 * unreadable loads keep the shown rows, stop the spinner and show the failure toast. A row's copy
 * action fills the clipboard, and its share action opens a sheet whose QQ entry reports failure.
 * The system property pic_api_address is replaced only inside try/finally.
 */
package com.ixratix.dsprqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.ixratix.dsprqw.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2, J3: the daily pictures tab (DiyHomeFragment) against the picture API stand-in. */
public class DailyPictureTest extends AppTest {

    /**
     * Set by open(). firstRow and the tests read it.
     */
    private ListView list;

    /** Opens the tab and waits for its first 30 rows (the header is one more). */
    private MainActivity open() {
        MainActivity activity = start(MainActivity.class);
        waitFor(() -> activity.rg_tab.getCheckedRadioButtonId() == 0);
        list = activity.findViewById(R.id.lv_main);
        // 31 is the 30 rows plus the header. A child count above 1 ensures at least one data row
        // is laid out.
        waitFor(() -> list.getCount() == 31 && list.getChildCount() > 1);
        return activity;
    }

    /** The text of the first shown row. */
    private String firstRow() {
        // Child 0 is the header, so child 1 is the first data row. This holds only while the list
        // is scrolled to the top.
        return text(list.getChildAt(1), R.id.tv_content);
    }

    @Test
    public void rowsRefreshReplacesScrollToEndAppends() throws Exception {
        MainActivity activity = open();
        String first = firstRow();
        assertFalse(first.isEmpty());

        pull(activity.findViewById(R.id.sw_main));
        // A refresh is detected by the first row's text changing, so the new page must start with
        // a different row.
        waitFor(() -> !firstRow().equals(first));
        assertEquals(31, list.getCount());

        String second = firstRow();
        endOf(list);
        // 61 is the header plus two pages of 30.
        waitFor(() -> list.getCount() == 61);
        // Scrolling back makes child 1 the first data row again, which shows the appended page did
        // not replace the refreshed one.
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        assertEquals(second, firstRow());
    }

    @Test
    public void failedOrUnreadableLoadsKeepTheRowsStopTheSpinnerAndSaySo() throws Exception {
        MainActivity activity = open();
        String first = firstRow();
        SwipeRefreshLayout sw = activity.findViewById(R.id.sw_main);
        String address = System.getProperty("pic_api_address");
        try {
            // Two kinds of failure: a refused connection, and a path that does not exist under the
            // real address.
            for (String failing : new String[]{"http://localhost:1", address + "/none"}) {
                System.setProperty("pic_api_address", failing);
                // Clears the toasts so the message from the previous pass cannot satisfy the wait.
                ShadowToast.reset();
                // The spinner is turned on by hand, so !isRefreshing proves the failure path
                // turned it off.
                sw.setRefreshing(true);
                pull(sw);
                waitFor(() -> "加载失败!".equals(toast()) && !sw.isRefreshing());
                assertEquals(first, firstRow());
            }
        } finally {
            System.setProperty("pic_api_address", address);
        }
    }

    @Test
    public void copyPutsTextOnClipboardAndQqShareReportsFailure() {
        MainActivity activity = open();
        View row = list.getChildAt(1);
        click(row, R.id.ll_copy);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the row's content text.
        assertEquals(text(row, R.id.tv_content), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容已复制!", toast());

        click(row, R.id.ll_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The QQ entry ends in the failure toast and closes the sheet.
        click(sheet.getWindow().getDecorView(), R.id.ll_sendqq);
        waitFor(() -> "分享失败".equals(toast()));
        assertFalse(sheet.isShowing());
    }
}
