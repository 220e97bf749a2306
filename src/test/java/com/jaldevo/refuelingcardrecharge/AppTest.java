package com.jaldevo.refuelingcardrecharge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaldevo.refuelingcardrecharge.activity.LoginActivity;
import com.jaldevo.refuelingcardrecharge.utils.ButtonUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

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

    protected static void assertStarted(Class<?> type) {
        assertEquals(type.getName(), started().getComponent().getClassName());
    }

    /** The SMS code the backend made for a mobile, read on its local-only path. */
    protected static String sms(String mobile) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1/__backend/sms?mobile=" + mobile).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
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
}
