/*
 * STAND-IN start, not part of the app: launches the app as a phone would, with Robolectric as the
 * phone and StubServer as its servers. IntroActivity is built; when it starts MainActivity, that
 * is built too. Prints which activity and fragment show and writes target/start-screen.png.
 * Run: mvn test -Dtest=StartApp
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

import kr.co.normelio.dreamtok_global.IntroActivity;
import kr.co.normelio.dreamtok_global.MainActivity;
import kr.co.normelio.dreamtok_global.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer stubServer = StubServer.start();
        try {
            DeviceHost.setUp(stubServer);
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            DeviceHost.runUntil(() -> shadowOf(intro).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
            Intent next = shadowOf(intro).getNextStartedActivity();
            if (next == null) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                System.out.println("Shown: IntroActivity, dialog " + (dialog == null ? "none" : dialog.getClass().getSimpleName()));
                if (dialog != null) {
                    screenshot(dialog.getWindow().getDecorView());
                }
                return;
            }
            // MainActivity is built whatever component the started intent names, whereas Android
            // would start the activity the intent points at.
            MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ImageView bgMain = mainActivity.findViewById(R.id.bg_main);
            DeviceHost.runUntil(() -> !mainActivity.isShowDialogIndicator() && bgMain.getDrawable() != null);
            // 화면 크기가 바뀐 뒤 한 번 더 배치한다
            DeviceHost.runUntil(() -> !bgMain.isLayoutRequested());
            Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            System.out.println("Shown: " + mainActivity.getClass().getSimpleName() + ", fragment "
                    + (fragment == null ? "none" : fragment.getClass().getSimpleName())
                    + ", main image " + (bgMain.getDrawable() == null ? "missing" : "loaded"));
            screenshot(mainActivity.getWindow().getDecorView());
        } finally {
            stubServer.stop();
        }
    }

    private static void screenshot(View root) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
