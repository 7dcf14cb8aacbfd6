package com.selmeto.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeto.app.ui.homeview.HomeActivity;
import com.selmeto.app.ui.login.LoginActivity;
import com.selmeto.app.util.SPUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Small helpers for tests that drive the app's screens as a user does, against the stand-in backend. */
public class Ui {
    /**
     * The last view click() pressed and when it pressed it. Only a second click on the same id
     * waits.
     */
    private static int lastClickId;
    private static long lastClickAt;

    public static Activity open(Class<? extends Activity> screen) {
        return AppStart.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Signs in on the login screen with a seeded account's password and opens the Home screen it routes to. */
    public static Activity signIn(String account, String password) throws InterruptedException {
        Activity login = open(LoginActivity.class);
        type(login, R.id.et_input_account_number, account);
        type(login, R.id.et_input_password_code, password);
        click(login, R.id.btn_login);
        // Robolectric only records the intent Login sends, so the Home screen has to be started by
        // hand.
        return AppStart.start(expectStarted(login, HomeActivity.class));
    }

    /** The texts the screen shows now. */
    public static List<String> texts(Activity screen) {
        return AppStart.visibleTexts(screen.getWindow().getDecorView());
    }

    /** Waits until the screen shows this text. */
    public static void awaitText(Activity screen, String text) throws InterruptedException {
        await(() -> texts(screen).contains(text), "the text " + text + " on " + screen.getClass().getSimpleName());
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks a view; a repeat of the last click waits out the 600 ms in which the screens drop repeats. */
    public static void click(Activity screen, int id) throws InterruptedException {
        if (id == lastClickId) {
            // 650 is the 600 ms window plus a 50 ms margin. For example, a repeat 200 ms after the
            // last click sleeps 450 ms, and one 700 ms after it sleeps 0.
            Thread.sleep(Math.max(0, lastClickAt + 650 - System.currentTimeMillis()));
        }
        lastClickId = id;
        lastClickAt = System.currentTimeMillis();
        screen.findViewById(id).performClick();
    }

    /** The view showing this text. */
    public static View find(View view, String text) {
        // Only shown TextViews match, so texts on hidden tabs or pages are skipped. The search is
        // depth-first and the first match wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Returns null when no shown view has exactly this text.
        return null;
    }

    /** The row of a list that shows this text. */
    public static View row(Activity screen, String text) {
        View row = find(screen.getWindow().getDecorView(), text);
        // The text must be shown inside a list. This climbs to the list's direct child, which is
        // the row.
        while (!(row.getParent() instanceof AdapterView || row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The list on the page that a Home tab (微课 or 问答) shows now. */
    public static RecyclerView shownList(Fragment tab) {
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            // Pages off screen may still have views; the user-visible hint marks the current page
            // of the ViewPager.
            if (page.getUserVisibleHint() && page.getView() != null) {
                RecyclerView list = page.getView().findViewById(R.id.recyclerView_mic_lessons);
                // A measure and layout pass at a fixed 1080×1920 makes the RecyclerView bind its
                // rows before their texts are read.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list;
            }
        }
        throw new AssertionError("no page is shown");
    }

    /** Waits until the page that a Home tab shows lists this text. */
    public static void awaitRow(Fragment tab, String text) throws InterruptedException {
        await(() -> AppStart.visibleTexts(shownList(tab)).contains(text), text + " on the shown page");
    }

    /**
     * Unlike click(), every tap waits out the window after the previous tap, whatever text it hit.
     */
    private static long lastTap;

    /** Taps a text as a finger does: the clickable view around it, or its item of a list (the screens drop a repeat within 600 ms). */
    public static void tap(Activity screen, String text) throws InterruptedException {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Taps a text shown under this view (a screen's, a popup's or a dialog's), as tap(Activity, String) does. */
    public static void tap(View root, String text) throws InterruptedException {
        // A text that has just appeared may be laid out again, so it is looked up afresh after the
        // wait.
        await(() -> find(root, text) != null, "the text " + text);
        Thread.sleep(Math.max(0, lastTap + 650 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        View view = find(root, text);
        // Climbs to the first ancestor with a click listener. It stops early at an item of an
        // AdapterView, because such items take their clicks through the list.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // The item id passed is 0. Handlers that read the id see 0, not the row's id.
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
    }

    /** Waits, running the main looper, up to 10 s until the condition holds (requests run on other threads). */
    public static void await(BooleanSupplier done, String what) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s limit. The looper is idled each round so callbacks
        // posted from request threads run.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 200) {
                throw new AssertionError("waited in vain for " + what);
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the app to show this toast (its toasts carry the text in tv_content), then forgets the toasts. */
    public static void expectToast(String text) throws InterruptedException {
        await(() -> text.equals(lastToast()), "the toast " + text);
        // Resetting means a later expectToast with the same text waits for a new toast instead of
        // matching this one.
        ShadowToast.reset();
    }

    /** Waits for the next screen the app starts from this one, and checks that it is the expected one. */
    public static Intent expectStarted(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, screen.getSimpleName());
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The app's singletons outlive a test; dropping the preferences one keeps a session from leaking on. */
    public static void forgetSession() throws ReflectiveOperationException {
        // Reflection on the field's name: a rename in SPUtils breaks this at run time, not at
        // compile time.
        Field sp = SPUtils.class.getDeclaredField("mSPUtils");
        sp.setAccessible(true);
        sp.set(null, null);
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown since the last reset.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }
}
