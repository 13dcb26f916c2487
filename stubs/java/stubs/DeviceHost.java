/*
 * STAND-IN host set-up, not part of the app: Robolectric plays the phone here, and this gives its
 * device stand-ins what a phone would have: media info for the stand-in server's sound URLs (the
 * phone's media engine), one camera with a torch, and a barcode scanner app that answers ZXing's
 * SCAN intent. It also runs the main loop while the app waits for its servers.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;
import java.util.function.BooleanSupplier;

public final class DeviceHost {

    public static final String SCANNER_PACKAGE = "com.google.zxing.client.android";
    /** How long the media engine takes to prepare a stream, in ms of the main looper's clock. */
    public static final int PREPARATION_MS = 300;

    private DeviceHost() {
    }

    /** stubServer may be null: a phone with no server to reach. */
    public static void setUp(StubServer stubServer) throws JSONException, PackageManager.NameNotFoundException {
        if (stubServer != null) {
            for (Map.Entry<String, Integer> sound : stubServer.soundSeconds().entrySet()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getKey()),
                        new ShadowMediaPlayer.MediaInfo(sound.getValue() * 1000, PREPARATION_MS));
            }
        }
        Application application = RuntimeEnvironment.getApplication();
        CameraManager cameraManager = (CameraManager) application.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        ComponentName scanner = new ComponentName(SCANNER_PACKAGE, SCANNER_PACKAGE + ".CaptureActivity");
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        packageManager.addActivityIfNotPresent(scanner);
        IntentFilter filter = new IntentFilter(SCANNER_PACKAGE + ".SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(scanner, filter);
    }

    /** The scanner app read contents: it answers the SCAN request that the activity started. */
    public static void scan(Activity activity, String contents) {
        ShadowActivity shadowActivity = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadowActivity.getNextStartedActivityForResult();
        shadowActivity.receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
    }

    /** Runs the main loop, while background work goes on, until condition holds; false after 20 s. */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
