package com.jaldevo.refuelingcardrecharge;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaldevo.refuelingcardrecharge.activity.LoginActivity;
import com.jaldevo.refuelingcardrecharge.utils.ButtonUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared start-up and log-in helper: the app runs under Robolectric against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void acceptNextClick() {
        acceptClick();
    }

    /** ButtonUtils takes one click a second; tests click faster. */
    protected static void acceptClick() {
        try {
            Field last = ButtonUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper, where the network answers arrive, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception ignored) {
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a toast with this text, then forgets it, so that the next wait needs a new toast. */
    protected static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    protected static String string(int id) {
        return app().getString(id);
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent started() {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the next activity the app starts, checks its type and returns its intent. */
    protected static Intent assertStarted(Class<?> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The SMS code the backend made for a mobile, read on its local-only path. */
    protected static String sms(String mobile) throws Exception {
        return read("http://127.0.0.1/__backend/sms?mobile=" + mobile).trim();
    }

    /** The whole body a URL answers with. */
    protected static String read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Logs in through LoginActivity and waits for MainActivity to be started. */
    protected static void login(String mobile, String password) {
        acceptClick();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phoneNum, mobile);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        assertStarted(MainActivity.class);
    }

    /** Logs in, then starts MainActivity as the login screen does. */
    protected static MainActivity main(String mobile, String password) {
        login(mobile, password);
        return start(MainActivity.class);
    }

    /** Logs in and opens the Me tab. */
    protected static View personal(String mobile) {
        return tab(main(mobile, "abc123456"), R.id.rb_main_personal, 3);
    }

    /** Clicks a tab's button and returns the view of the tab (its fragment's tag is "tab" + index). */
    protected static View tab(MainActivity main, int tabId, int index) {
        click(main, tabId);
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index).getView();
    }

    /** Clicks a view of the root and starts the screen it opens, which must be of this type. */
    protected static <T extends Activity> T open(View root, int id, Class<T> type) {
        click(root.findViewById(id));
        return start(type, assertStarted(type));
    }

    protected static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        return open(from.getWindow().getDecorView(), id, type);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Clicks a row of the list as the user would and returns the row's view. */
    protected static View pick(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        ShadowLooper.idleMainLooper();
        return row;
    }

    /** Waits until the latest dialog is showing and holds this view, and returns it. */
    protected static Dialog dialog(int viewId) {
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(viewId) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the latest dialog is a showing AlertDialog, and returns it. */
    protected static AlertDialog alert() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits until no request is in flight or queued, then runs the answers' callbacks. */
    protected static void settle() {
        waitFor(() -> {
            Dispatcher d = OkHttpUtils.getClient().dispatcher();
            return d.runningCallsCount() + d.queuedCallsCount() == 0;
        });
        ShadowLooper.idleMainLooper();
    }

    /** Runs the action with connections held back, then cancels what it sent: each request fails as with no network. */
    protected static void offline(Runnable action) {
        synchronized (OkHttpUtils.getClient().connectionPool()) {
            action.run();
            OkHttpUtils.getClient().dispatcher().cancelAll();
        }
    }

    /** The backend's store (the backend runs in this JVM, outside Robolectric's sandbox); lock it while changing its rows. */
    protected static Object backend() throws ReflectiveOperationException {
        Field field = ClassLoader.getSystemClassLoader().loadClass("backend.BackendServer").getDeclaredField("store");
        field.setAccessible(true);
        return field.get(null);
    }

    /** The live rows of one of the backend's tables. */
    @SuppressWarnings("unchecked")
    protected static List<Object> rows(Object store, String table) throws ReflectiveOperationException {
        Field db = store.getClass().getDeclaredField("db");
        db.setAccessible(true);
        return (List<Object>) ((Map<?, ?>) db.get(store)).get(table);
    }

    protected static String loadedUrl(View webView) {
        return shadowOf((WebView) webView).getLastLoadedUrl();
    }
}
