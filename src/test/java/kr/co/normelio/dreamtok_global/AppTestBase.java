package kr.co.normelio.dreamtok_global;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.DeviceHost;
import stubs.StubServer;

/**
 * Each test runs against its own stand-in server, on a phone set up by DeviceHost.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer stubServer;
    protected MainActivity activity;

    @Before
    public void startHost() throws Exception {
        stubServer = StubServer.start();
        DeviceHost.setUp(stubServer);
    }

    @After
    public void stopHost() {
        if (stubServer != null) {
            stubServer.stop();
        }
    }

    /** Starts the app at IntroActivity and follows it into MainActivity, the main screen loaded. */
    protected MainActivity startApp() throws InterruptedException {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null);
        Intent intent = shadowOf(intro).getNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> !activity.isShowDialogIndicator());
        return activity;
    }

    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", DeviceHost.runUntil(condition));
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    protected void click(int id) throws InterruptedException {
        find(id).performClick();
        DeviceHost.runUntil(() -> true);
    }
}
