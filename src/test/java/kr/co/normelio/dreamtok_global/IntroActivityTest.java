/*
 * Covers the intro screen's version check against the server. A matching version leads to the main
 * screen with the custom action bar. An older one shows an update dialog whose left button opens
 * the download address and finishes the intro. A missing server shows a start error, and the okay
 * button then finishes the intro. installedVersion rewrites the version name Robolectric reports
 * for the app's package.
 */
package kr.co.normelio.dreamtok_global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.normelio.dreamtok_global.dialog.DialogCustom;
import kr.co.normelio.dreamtok_global.fragment.MainFragment;

public class IntroActivityTest extends AppTestBase {

    private IntroActivity intro;

    private Dialog startIntroToDialog() throws InterruptedException {
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Waits until the latest dialog is a DialogCustom, so an earlier dialog of another type is
        // not mistaken for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCustom);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void installedVersion(String versionName) {
        // getInternalMutablePackageInfo changes the package info in place, so the next
        // IntroActivity reads the new version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
    }

    @Test
    public void sameVersionOpensMainScreenWithCustomActionBar() throws Exception {
        startApp();

        assertTrue(shown() instanceof MainFragment);
        assertEquals(View.VISIBLE, find(R.id.actionbar_logo).getVisibility());
        // Back is INVISIBLE, not GONE, on the main screen.
        assertEquals(View.INVISIBLE, find(R.id.actionbar_back).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.actionbar_flash).getVisibility());
    }

    @Test
    public void olderVersionOffersUpdateThatOpensDownloadUrl() throws Exception {
        installedVersion("0.9");
        Dialog dialog = startIntroToDialog();
        assertEquals(intro.getString(R.string.app_update), text(dialog));

        dialog.findViewById(R.id.btn_left).performClick();

        Intent view = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app.example/global/download/dreamtok_global.apk", view.getDataString());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void versionsAreComparedPartByPart() throws Exception {
        // the server has 1.0
        installedVersion("1.0.1");
        // The longer installed version 1.0.1 against the server's 1.0 passes straight to the main
        // screen. An empty version name is then treated as older and offers the update.
        startApp();
        installedVersion("");
        Dialog dialog = startIntroToDialog();
        assertEquals(intro.getString(R.string.app_update), text(dialog));
    }

    @Test
    public void noServerShowsStartError() throws Exception {
        stubServer.stop();
        stubServer = null;

        Dialog dialog = startIntroToDialog();

        assertEquals(intro.getString(R.string.app_start_error), text(dialog));
        dialog.findViewById(R.id.btn_okay).performClick();
        assertTrue(intro.isFinishing());
    }
}
