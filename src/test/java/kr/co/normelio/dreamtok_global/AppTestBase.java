/*
 * Base for the app's Robolectric tests. Before each test it starts a StubServer and points the
 * device at it through DeviceHost; after each, it stops whatever server the test left in
 * stubServer. Tests call startApp to pass through IntroActivity into MainActivity, then use the
 * helpers to click, tap list rows and wait. Waits go through DeviceHost.runUntil, and a false
 * result fails the test with "timed out".
 */
package kr.co.normelio.dreamtok_global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.DeviceHost;
import stubs.StubServer;

/**
 * Each test runs against its own stand-in server, on a phone set up by DeviceHost.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Tests may stop this server and set the field to null, or replace it with a new instance;
     * stopHost stops only what the field holds at the end.
     */
    protected StubServer stubServer;
    protected MainActivity activity;
    protected ActivityController<MainActivity> mainController;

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
        // IntroActivity starts MainActivity only after its own work, so the test waits until a
        // started intent is queued rather than reading it at once.
        waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null);
        Intent intent = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // The intent IntroActivity built is passed on, so MainActivity receives the same extras it
        // would on a device.
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = mainController.get();
        // startApp returns only once the activity reports its loading indicator hidden.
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

    protected String title() {
        return ((TextView) find(R.id.actionbar_title)).getText().toString();
    }

    /** The drawable resource an ImageView shows now. */
    protected static int icon(View imageView) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons are
        // compared as R.drawable ids, not by pixels.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    protected void click(int id) throws InterruptedException {
        click(find(id));
    }

    protected void click(View view) throws InterruptedException {
        view.performClick();
        // The condition is true at once and the result is ignored, so a click can never fail on a
        // timeout.
        DeviceHost.runUntil(() -> true);
    }

    /** Advances the phone's clock, running what falls due. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the row at position of the list, once it shows it. */
    protected void tapRow(int listId, int position) throws InterruptedException {
        tapRow((ListView) find(listId), position);
    }

    protected void tapRow(ListView listView, int position) throws InterruptedException {
        // performItemClick needs the row view, so row() first waits until that position is laid
        // out on screen; the position also serves as the item id.
        listView.performItemClick(row(listView, position), position, position);
        DeviceHost.runUntil(() -> true);
    }

    /** The row at position as the list shows it now. */
    protected View row(int listId, int position) throws InterruptedException {
        return row((ListView) find(listId), position);
    }

    protected View row(ListView listView, int position) throws InterruptedException {
        // All four parts must hold: the adapter is set, no layout is pending, and the position is
        // within the visible range. Otherwise getChildAt below would return the wrong child or
        // null.
        waitFor(() -> listView.getAdapter() != null && !listView.isLayoutRequested()
                && position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition());
        // Child indexes count from the first visible row: with rows 3 to 9 visible, position 5 is
        // child 2.
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }
}
