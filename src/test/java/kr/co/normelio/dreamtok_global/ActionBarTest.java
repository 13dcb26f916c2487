/*
 * Drives the main screen's action bar through Robolectric. The flash button must toggle the torch
 * of camera "0" and swap its icon, and the back button, the title and the system Back key must
 * walk from product detail to product list to main screen, then ask before leaving. Each test
 * starts with startApp, so the intro hand-off and first load are done before any click.
 */
package kr.co.normelio.dreamtok_global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import kr.co.normelio.dreamtok_global.dialog.CustomDialog;
import kr.co.normelio.dreamtok_global.fragment.MainFragment;
import kr.co.normelio.dreamtok_global.fragment.ProductFragment;
import kr.co.normelio.dreamtok_global.fragment.ProductInfoFragment;

public class ActionBarTest extends AppTestBase {

    @Test
    public void flashButtonTurnsTorchOnAndOff() throws Exception {
        startApp();
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        ImageView flash = find(R.id.actionbar_flash);

        click(flash);
        // On pairs with the flash_off drawable and off with flash_on, so the torch state and the
        // icon are checked together after each click.
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(R.drawable.btn_actionbar_flash_off, icon(flash));

        click(flash);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(R.drawable.btn_actionbar_flash_on, icon(flash));

        // turning the phone makes a new screen: the light goes off with the old one
        click(flash);
        // recreate() destroys and rebuilds MainActivity as a configuration change would. The torch
        // must be off and the icon reset afterwards, and the new instance is read back so that
        // find() searches it.
        mainController.recreate();
        activity = mainController.get();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(R.drawable.btn_actionbar_flash_on, icon(find(R.id.actionbar_flash)));
    }

    @Test
    public void backButtonTitleAndSystemBackNavigate() throws Exception {
        startApp();
        click(R.id.btn_product);
        tapRow(R.id.list_product, 0);
        waitFor(() -> "The Little Star".equals(title()));

        click(R.id.actionbar_back);
        assertTrue(shown() instanceof ProductFragment);
        assertEquals(activity.getString(R.string.title_product_list), title());

        tapRow(R.id.list_product, 1);
        waitFor(() -> shown() instanceof ProductInfoFragment && "Moon Rabbit".equals(title()));
        click(R.id.actionbar_title);
        assertTrue(shown() instanceof ProductFragment);
        assertEquals(activity.getString(R.string.title_product_list), title());

        // the product list was opened without a back stack entry: Back falls back to the main screen
        activity.onBackPressed();
        idleFor(100);
        assertTrue(shown() instanceof MainFragment);
        assertTrue(find(R.id.actionbar_logo).isShown());

        // A second Back on the main screen opens the exit CustomDialog. Its right button must
        // close the dialog and leave the activity running.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        assertEquals(activity.getString(R.string.app_finish), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
