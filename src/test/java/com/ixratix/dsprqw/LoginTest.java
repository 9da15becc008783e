/*
 * Tests login from the avatar on the mine page, the automatic login when the app starts again, and
 * logout. submit fills both fields, taps login and waits for the expected toast. restart starts
 * MainActivity again and waits until start-up has checked the first tab. The signed-in user in
 * MyApplication is cleared before a restart, so a user present afterwards must come from the
 * stored login.
 */
package com.ixratix.dsprqw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.ui.activity.LoginNewActivity;
import com.ixratix.dsprqw.ui.activity.MainActivity;
import com.ixratix.dsprqw.utils.SPUtils;

import org.junit.Test;

/** Login from the mine page's avatar, the automatic login at start, and logging out. */
public class LoginTest extends AppTest {

    /** Starts MainActivity again and waits until its start-up (config and automatic login) is done. */
    void restart() {
        MainActivity again = start(MainActivity.class);
        // A checked button id of 0 marks start-up, including the automatic login, as done.
        waitFor(() -> again.rg_tab.getCheckedRadioButtonId() == 0);
    }

    void submit(View v, String name, String password, String shown) {
        ((EditText) v.findViewById(R.id.et_name)).setText(name);
        ((EditText) v.findViewById(R.id.et_password)).setText(password);
        click(v, R.id.btn_login);
        // Waits for the exact toast, so each submit is judged by its own message.
        waitFor(() -> shown.equals(toast()));
    }

    @Test
    public void avatarLoginRefusesEmptyAndWrongThenLogsInAndIsRemembered() {
        MainActivity main = tab(9, R.id.ll_server);
        click(main.getWindow().getDecorView(), R.id.imv_head_logo);
        Activity login = next(main);
        assertTrue(login instanceof LoginNewActivity);
        View v = login.getWindow().getDecorView();
        // Checks run in order: empty name, then empty password, then wrong password.
        submit(v, "", "123456", "用户名不能为空!");
        submit(v, "zhangsan", "", "密码不能为空!");
        submit(v, "zhangsan", "654321", "用户名或密码错误");
        assertNull(MyApplication.user);
        // The login screen stays open after the refusals.
        assertFalse(login.isFinishing());

        ((EditText) v.findViewById(R.id.et_password)).setText("123456");
        click(v, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals("张三", MyApplication.user.data.nickName);
        // The in-memory user is cleared so that only the automatic login can bring back id "1",
        // zhangsan.
        MyApplication.user = null;
        restart();
        assertEquals("1", MyApplication.user.data.id);
    }

    @Test
    public void logoutClearsTheStoredLoginAndOpensLogin() {
        login("lisi", "lisi888");
        MainActivity main = tab(9, R.id.ll_server);
        click(main.getWindow().getDecorView(), R.id.logout);
        click(MineTest.dialog().getWindow().getDecorView(), R.id.btn_sure);
        assertNull(MyApplication.user);
        // The default is true, so false means the flag was stored as false.
        assertFalse(SPUtils.getValue(main, Constant.IS_LOGIN, true));
        assertTrue(next(main) instanceof LoginNewActivity);
        restart();
        // After logout, starting again logs no one in.
        assertNull(MyApplication.user);
    }
}
