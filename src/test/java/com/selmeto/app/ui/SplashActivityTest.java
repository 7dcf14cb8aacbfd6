/*
 * Drives SplashActivity's permission requests. When everything is allowed, the splash routes to
 * login. A plain denial makes it ask again. A denial marked never-ask-again shows a dialog that
 * opens the app's settings page, and on return the splash checks once more. Robolectric plays the
 * user: it sets the rationale flags, answers the requests and hands back the settings result.
 */
package com.selmeto.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.selmeto.app.AppStart;
import com.selmeto.app.R;
import com.selmeto.app.ui.login.LoginActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Sets the show-rationale flag for every permission of the latest request, then denies them
     * all. True stands for a plain denial, and false for a denial with never-ask-again chosen.
     */
    private static void deny(Activity splash, boolean rationale) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        for (String permission : request.requestedPermissions) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, rationale);
        }
        AppStart.answerPermissions(splash, PackageManager.PERMISSION_DENIED);
    }

    @Test
    public void withEveryPermissionAllowedTheSplashRoutesALoggedOutUserToLogin() throws Exception {
        Activity screen = AppStart.launchAndFollowSplash();
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.et_input_account_number).isShown());
    }

    @Test
    public void aPlainDenialAsksAgain() {
        Activity splash = AppStart.launch();
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        deny(splash, true);
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        // A new request object, rather than the first one, shows that the splash asked again.
        assertNotSame(first, again);
        assertTrue(Arrays.asList(again.requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void neverAskAgainShowsTheSettingsDialogAndReturningChecksAgain() throws Exception {
        Activity splash = AppStart.launch();
        deny(splash, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = AppStart.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("信息提示") && texts.contains("前往设置"));
        assertTrue(texts.toString(), texts.toString().contains("录制音频权限"));

        dialog.findViewById(R.id.confirmBtn).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        // The permission requests sit in the same queue of started-for-result intents, so they are
        // skipped until the settings intent comes up.
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(settings.intent.getAction())) {
            settings = shadowOf(splash).getNextStartedActivityForResult();
        }
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals(Uri.fromParts("package", splash.getPackageName(), null), settings.intent.getData());

        // The permissions are granted while the user is away, and the result comes back as
        // RESULT_CANCELED. The splash still routing on to login shows that it checks the
        // permissions again instead of relying on the result code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(),
                AppStart.nextStarted(splash, 10000).getComponent().getClassName());
    }
}
