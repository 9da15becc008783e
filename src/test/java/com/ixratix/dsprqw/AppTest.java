package com.ixratix.dsprqw;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixratix.dsprqw.application.Constant;
import com.ixratix.dsprqw.application.MyApplication;
import com.ixratix.dsprqw.backend.BackendServer;
import com.ixratix.dsprqw.ui.activity.LoginNewActivity;
import com.ixratix.dsprqw.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: one backend stand-in for the whole run, with the app's addresses
 * pointed at it before Constant loads; helpers to wait for the app's threads and to read screens.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

    /**
     * Starts the stand-in once for the run, outside Robolectric's sandbox, and sets the addresses
     * before the app's Constant loads.
     */
    public static class Runner extends RobolectricTestRunner {
        static {
            BackendServer server = BackendServer.start(0);
            System.setProperty("base_address", server.baseAddress());
            System.setProperty("pic_api_address", server.baseAddress());
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Answer of the stand-in to a GET of path (with its query), as JSON. */
    protected static JSONObject backend(String path) {
        try {
            return JSON.parseObject(OkHttpUtils.get().url(Constant.BASE_ADDRESS + path).build().execute().body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void resetUser() {
        MyApplication.user = null;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        MyApplication.user = null;
    }

    /** Logs in through the login screen's code with a user of the stand-in. */
    protected static void login(String name, String password) {
        assertNull(LoginNewActivity.login(name, password));
    }

    /**
     * Runs the main looper, its clock moving on 20 ms a turn as the app's threads work, until the
     * condition holds, for at most 10 seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** The activity that the given one started last, created and shown. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A started MainActivity with tab index shown, once its view of the id is made. */
    protected MainActivity tab(int index, int id) {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.rg_tab.getCheckedRadioButtonId() == 0);
        main.rg_tab.check(index);
        waitFor(() -> main.findViewById(id) != null);
        return main;
    }

    /** Runs what a pull on the refresh layout ends in: the listener the screen set. */
    protected static void pull(SwipeRefreshLayout sw) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(sw)).onRefresh();
    }

    /** Flings the list shown at its last row, as a user asking for more. */
    protected static void endOf(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        list.fling(2000);
    }

    /** Lets the screen's requests to the stand-in end and their answers show. */
    protected static void settle() {
        long until = System.currentTimeMillis() + 100;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
