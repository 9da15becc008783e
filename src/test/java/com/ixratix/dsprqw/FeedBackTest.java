/*
 * Submits feedback without a login: an empty text is refused first, and once text is filled in,
 * the missing login is refused.
 */
package com.ixratix.dsprqw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.ixratix.dsprqw.ui.activity.FeedBackActivity;

import org.junit.Test;

public class FeedBackTest extends AppTest {

    @Test
    public void refusesEmptyFeedbackThenMissingLogin() {
        Activity activity = start(FeedBackActivity.class);
        click(activity.getWindow().getDecorView(), R.id.btn_sure_submit);
        assertEquals("反馈内容不能为空!", toast());
        ((EditText) activity.findViewById(R.id.et_feed)).setText("好用");
        click(activity.getWindow().getDecorView(), R.id.btn_sure_submit);
        assertEquals("请登录后在反馈!", toast());
    }
}
