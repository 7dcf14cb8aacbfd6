package com.selmeto.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start, as README's start command runs it: the stand-in backend (stubs/server) started and the
 * app pointed at it, the manifest's launcher intent, every permission the splash asks for allowed as a user
 * would, and the splash followed to the screen it routes to, whose class and visible texts are printed and
 * whose picture is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** Starts the stand-in backend on a free local port and points the app's three hosts at it. */
    public static BackendServer backend() throws IOException {
        BackendServer server = BackendServer.start();
        // The base URL must be set before any screen is launched, so the first requests already
        // reach the local server.
        RetrofitUtil.setBaseUrl(server.url());
        return server;
    }

    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher is looked up from the manifest, so the test follows whatever activity is
        // declared there.
        ActivityInfo launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo;
        return start(main.setClassName(app, launcher.name));
    }

    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, resume and makes the window visible, as a real launch
            // would.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers an activity's last permission request as the system does when the user taps "allow" or "deny". */
    public static void answerPermissions(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Permissions are granted before the result arrives, so checkSelfPermission agrees
            // with the result the splash receives.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // The same extras and request code as the system's permission result, routed through the
        // requestPermissions key into onRequestPermissionsResult.
        Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    /** The next of the app's own screens that an activity starts, waiting for it up to the given time. */
    public static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            // The main looper is idled each round, so posted work from the splash runs before each
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(100);
            } else if (next.getComponent() != null) {
                return next;
            }
        }
        // null when no screen was started within the wait.
        return null;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown drops views under hidden ancestors; empty texts are skipped and the order is
        // depth-first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static Activity launchAndFollowSplash() throws Exception {
        Activity splash = launch();
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        Activity screen = start(nextStarted(splash, 10000));
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + visibleTexts(root));
        // The root must be laid out already, since createBitmap needs a width and height above
        // zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return screen;
    }

    @Test
    public void start() throws Exception {
        BackendServer server = backend();
        try {
            launchAndFollowSplash();
        } finally {
            // The server stops in finally, so its port is freed even when the launch fails.
            server.stop();
        }
    }
}
