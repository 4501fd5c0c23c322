/*
 * Checks PublishMainActivity, the launcher that obtains the permissions listed in bjm.permissions
 * before it starts PublishActivity. Tests build it with Robolectric and read its dialogs,
 * permission requests and started intents through shadows. click presses a dialog button and
 * returns the message the dialog showed, while gameStarted drains the started-activity queue
 * looking for PublishActivity. Granting or withholding READ_PHONE_STATE on the shadow application
 * steers each path.
 */
package org.zaltador.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import harness.Game;
import harness.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import stubs.game.GameCalls;

@RunWith(GameRunner.class)
public class PublishMainActivityTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchStartsTheGameOnceAndHandsItTheStartupUrl() {
        // Granted up front so no dialog stands between the launcher and the game.
        shadowOf(app).grantPermissions(PHONE);
        PublishMainActivity launcher = Robolectric.buildActivity(PublishMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bjm://x"))).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        Robolectric.buildActivity(PublishActivity.class, started).setup();
        Game.until(() -> PublishActivity.bSoLoaded);
        assertTrue(GameCalls.calls.contains("nativeSetStartupUrl(bjm://x)"));

        // A second launch in the same process starts nothing and only finishes, so the game is
        // started once per process.
        PublishMainActivity again = Robolectric.buildActivity(PublishMainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void missingPermissionIsAskedForThenSentToTheAppSettings() {
        PublishMainActivity launcher = Robolectric.buildActivity(PublishMainActivity.class).setup().get();
        // With the permission missing, the first dialog shows bjm_permissions_tip, and its
        // positive button requests READ_PHONE_STATE; nothing is started yet.
        assertEquals(string("bjm_permissions_tip"), click(DialogInterface.BUTTON_POSITIVE));
        assertEquals(PHONE, shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(gameStarted(launcher));

        // A denial brings a second dialog showing bjm_permissions_toast. Its positive button opens
        // this package's app-details settings screen for a result.
        launcher.onRequestPermissionsResult(100001, new String[] {PHONE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(string("bjm_permissions_toast"), click(DialogInterface.BUTTON_POSITIVE));
        IntentForResult settings = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        // Once the permission is granted, the settings screen's result starts the game even though
        // it is RESULT_CANCELED.
        shadowOf(app).grantPermissions(PHONE);
        shadowOf(launcher).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(gameStarted(launcher));
    }

    @Test
    public void noPermissionsConfiguredStartsAtOnce() {
        // With no bjm.permissions entry, no dialog appears and the game starts at once.
        Game.metaData().remove("bjm.permissions");
        PublishMainActivity launcher = Robolectric.buildActivity(PublishMainActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(gameStarted(launcher));
    }

    @Test
    public void cancelFinishesWithoutStarting() {
        PublishMainActivity launcher = Robolectric.buildActivity(PublishMainActivity.class).setup().get();
        // The negative button finishes the launcher without starting the game.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(launcher.isFinishing());
        assertFalse(gameStarted(launcher));
    }

    @Test
    public void overlayOpensItsSettingsScreenFirst() {
        // Entries are separated by ';'. The overlay entry is handled first, through the overlay
        // settings screen and before any dialog, even though the phone permission is already
        // granted.
        Game.metaData().putString("bjm.permissions", "overlay;" + PHONE);
        shadowOf(app).grantPermissions(PHONE);
        PublishMainActivity launcher = Robolectric.buildActivity(PublishMainActivity.class).setup().get();
        IntentForResult overlay = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.intent.getDataString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(gameStarted(launcher));

        // Once overlays may be drawn, the screen's result lets the launcher go on and start the
        // game.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(launcher).receiveResult(overlay.intent, Activity.RESULT_OK, null);
        assertTrue(gameStarted(launcher));
    }

    private static boolean gameStarted(Activity launcher) {
        // Each poll consumes a started intent, so intents taken by an earlier call are not seen
        // again.
        for (Intent i; (i = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(PublishActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Clicks a button of the permission dialog and answers the message it showed. */
    private static String click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click, because the click can lead to another dialog, as
        // in the denial path; settle then lets the click's work run.
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        Game.settle();
        return message;
    }

    private String string(String name) {
        // Looks up a string resource by name in the app's own package.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }
}
