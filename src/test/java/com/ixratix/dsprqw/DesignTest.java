/*
 * Follows one design from start to end. The test opens "my designs" from the page shown after
 * check(9), starts DiyActivity, and picks a generated PNG. It hands the editor's result back by
 * hand and waits for the saved row. It then checks that both the uploaded copy and the local file
 * match the source bytes. After that it opens the share sheet, leaves, and deletes the design from
 * the grid. MyDesignActivity runs under its own ActivityController so it can be paused while
 * DiyActivity runs, resumed to reload, and always destroyed in finally.
 */
package com.ixratix.dsprqw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.ixratix.dsprqw.entity.DesignEntity;
import com.ixratix.dsprqw.ui.activity.DiyActivity;
import com.ixratix.dsprqw.ui.activity.MainActivity;
import com.ixratix.dsprqw.ui.activity.MyDesignActivity;
import com.ixratix.dsprqw.utils.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** J32: 我的设计 -> DiyActivity: pick, edit, show, upload and save a design; list and delete it. */
public class DesignTest extends AppTest {

    @Test
    public void designsAPictureThenListsAndDeletesIt() throws Exception {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.rg_tab.getCheckedRadioButtonId() == 0);
        main.rg_tab.check(9);
        View content = main.findViewById(R.id.fl_content);
        waitFor(() -> content.findViewById(R.id.ll_mysj) != null);
        click(content, R.id.ll_mysj);
        // The activity is built from the intent MainActivity started, so this controller, not
        // next(), owns its lifecycle.
        ActivityController<MyDesignActivity> controller =
                Robolectric.buildActivity(MyDesignActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        try {
            MyDesignActivity designs = controller.get();
            GridView grid = designs.findViewById(R.id.gv_main);
            // The count is taken first, so the test works whether or not the table already holds
            // designs.
            int before = grid.getCount();
            click(designs.getWindow().getDecorView(), R.id.btn_diy);
            // Pauses the list as if the started DiyActivity covered it.
            controller.pause();
            DiyActivity diy = (DiyActivity) next(designs);
            File file = PublishTest.png("design.png", 12);
            PublishTest.pick(diy, 0, file);
            // peek keeps the intent for receiveResult, while next() consumes the started activity.
            Intent edit = shadowOf(diy).peekNextStartedActivity();
            Activity editor = next(diy);
            // Robolectric does not deliver results between activities on its own, so the editor's
            // result code and intent are passed back here.
            shadowOf(diy).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            assertNotNull(diy.imv_main.getDrawable());
            // The design is saved only after the upload, asynchronously, so this waits for exactly
            // one more row.
            waitFor(() -> CommonUtil.findMyDesign(diy).size() == before + 1);
            List<DesignEntity> saved = CommonUtil.findMyDesign(diy);
            // Entry 0 is the newest design, and its title holds the uploaded address, so the
            // fetched bytes must equal the source file.
            assertArrayEquals(Files.readAllBytes(file.toPath()), PublishTest.fetch(CommonUtil.getFinalUrl(saved.get(0).title)));
            // pic holds a local path whose file must be a byte-for-byte copy of the source.
            assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(saved.get(0).pic).toPath()));

            click(diy.getWindow().getDecorView(), R.id.btn_share);
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing() && sheet.findViewById(R.id.ll_sendqq) != null);
            click(diy.getWindow().getDecorView(), R.id.rl_back);
            assertTrue(diy.isFinishing());

            // Resuming makes the list reload and show the new design.
            controller.resume();
            waitFor(() -> grid.getChildCount() == before + 1);
            click(grid.getChildAt(0), R.id.imv_del);
            assertEquals("已删除!", toast());
            assertEquals(before, grid.getCount());
            assertEquals(before, CommonUtil.findMyDesign(diy).size());
            // The "no data" view shows only when the list is empty again.
            assertEquals(before == 0 ? View.VISIBLE : View.GONE, designs.findViewById(R.id.ll_nodata).getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
