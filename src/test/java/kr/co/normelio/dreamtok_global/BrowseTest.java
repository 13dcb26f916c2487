/*
 * Walks the browsing screens against the server's fixed data. It covers the main image sizing, the
 * paged product and audio book lists, the product and projector detail images that fill the screen
 * width, and the player list. Other tests check that the loading indicator is hidden when the
 * server is gone and that a page which failed to load is requested again on a later scroll. Paging
 * is driven by selecting the last row, running the clock, then waiting for the indicator to go
 * away.
 */
package kr.co.normelio.dreamtok_global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import kr.co.normelio.dreamtok_global.fragment.MainFragment;
import kr.co.normelio.dreamtok_global.fragment.PlayerFragment;
import kr.co.normelio.dreamtok_global.fragment.ProductFragment;
import kr.co.normelio.dreamtok_global.fragment.ProductInfoFragment;
import kr.co.normelio.dreamtok_global.fragment.ProjectorInfoFragment;
import stubs.StubServer;

public class BrowseTest extends AppTestBase {

    private int screenWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Checks the row count, then scrolls to the last row and waits for the page that asks for, in turn. */
    private void assertPagedCounts(ListView listView, int... counts) throws InterruptedException {
        // Each pass checks the count and then scrolls. With 7, 14, 16, 16, the last scroll must
        // bring no new rows, showing that no page past the last is requested.
        for (int count : counts) {
            assertEquals(count, listView.getCount());
            listView.setSelection(listView.getCount() - 1);
            // Moves the main looper 100 ms forward so the selection takes effect before waiting on
            // the indicator.
            idleFor(100);
            waitFor(() -> !activity.isShowDialogIndicator());
        }
    }

    /** Each image of the stack arrives resized to the screen width, keeping its 4:3 ratio. */
    private void assertFullWidthImages(int stackId, int count) throws InterruptedException {
        LinearLayout stack = find(stackId);
        assertEquals(count, stack.getChildCount());
        for (int i = 0; i < count; i++) {
            ImageView image = (ImageView) stack.getChildAt(i);
            // Images load asynchronously, so each child is waited for before its width is read.
            waitFor(() -> image.getDrawable() != null);
            assertEquals(screenWidth(), image.getLayoutParams().width);
        }
    }

    @Test
    public void mainImageIsResizedToScreenWidth() throws Exception {
        startApp();
        ImageView bgMain = find(R.id.bg_main);
        waitFor(() -> bgMain.getDrawable() != null);

        assertEquals(screenWidth(), bgMain.getLayoutParams().width);
        // Height follows the 720 by 900 ratio: on a 480-pixel-wide screen the expected height is
        // 480 * 900 / 720 = 600, with the division applied last.
        assertEquals(screenWidth() * 900 / 720, bgMain.getLayoutParams().height);
        assertFalse(activity.isShowDialogIndicator());
    }

    @Test
    public void productListShowsRowsAndPagesToTheLastPage() throws Exception {
        startApp();
        click(R.id.btn_product);
        assertTrue(shown() instanceof ProductFragment);
        assertEquals(activity.getString(R.string.title_product_list), title());

        View first = row(R.id.list_product, 0);
        assertEquals("[Fairy Tale]", text(first, R.id.text_category_name));
        assertEquals("The Little Star", text(first, R.id.text_product_name));
        assertEquals("A star looks for a friend.", text(first, R.id.text_product_description));
        // Alpha 1 on row 0 and 0 on row 2 check that the sound mark follows each row's data.
        assertEquals(1f, first.findViewById(R.id.image_sound_flag).getAlpha(), 0f);
        assertEquals(0f, row(R.id.list_product, 2).findViewById(R.id.image_sound_flag).getAlpha(), 0f);

        // ceil(16 / 7) = 3 pages: no fourth request
        assertPagedCounts(find(R.id.list_product), 7, 14, 16, 16);
    }

    @Test
    public void productRowOpensDetailAndBackRestoresList() throws Exception {
        startApp();
        click(R.id.btn_product);
        tapRow(R.id.list_product, 1);
        waitFor(() -> !activity.isShowDialogIndicator());

        assertTrue(shown() instanceof ProductInfoFragment);
        assertEquals("Moon Rabbit", title());
        assertFullWidthImages(R.id.product_info, 1);

        // Back must pop the detail and show the list again with its title restored.
        activity.onBackPressed();
        idleFor(100);
        assertTrue(shown() instanceof ProductFragment);
        assertTrue(find(R.id.list_product).isShown());
        assertEquals(activity.getString(R.string.title_product_list), title());
    }

    @Test
    public void detailImagesStillArriveAfterTheAppWasLeftBriefly() throws Exception {
        startApp();
        click(R.id.btn_product);
        row(R.id.list_product, 1);
        // The test runs the downloads itself, the detail's images only once the user is back.
        List<Runnable> requests = new ArrayList<>();
        // Every AsyncTask handed to the executor is queued in requests instead of running, so the
        // test decides when each download happens.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        tapRow(R.id.list_product, 1);
        // Runs the requests the tap made, on a copy because running them may queue more. Clearing
        // afterwards leaves room to see the detail's own image downloads arrive.
        new ArrayList<>(requests).forEach(Runnable::run);
        requests.clear();
        waitFor(() -> "Moon Rabbit".equals(title()) && !requests.isEmpty());

        // The activity is paused and resumed before the queued image downloads run, and their
        // results must still reach the detail view.
        mainController.pause().resume();
        requests.forEach(Runnable::run);
        assertFullWidthImages(R.id.product_info, 1);
    }

    @Test
    public void serverOutageHidesTheIndicatorOnEveryScreen() throws Exception {
        startApp();
        click(R.id.btn_product);
        row(R.id.list_product, 1);
        // With the server stopped and the field set to null, stopHost has nothing to stop, and
        // every later request fails.
        stubServer.stop();
        stubServer = null;

        tapRow(R.id.list_product, 1);
        waitFor(() -> shown() instanceof ProductInfoFragment && !activity.isShowDialogIndicator());
        activity.onBackPressed();
        idleFor(100);
        activity.onBackPressed();
        idleFor(100);
        waitFor(() -> shown() instanceof MainFragment && !activity.isShowDialogIndicator());
        // Each main button is opened and left with Back in turn, and every screen must drop the
        // indicator even though its request failed.
        for (int button : new int[]{R.id.btn_product, R.id.btn_projector, R.id.btn_player}) {
            click(button);
            waitFor(() -> !(shown() instanceof MainFragment) && !activity.isShowDialogIndicator());
            activity.onBackPressed();
            idleFor(100);
            waitFor(() -> shown() instanceof MainFragment && !activity.isShowDialogIndicator());
        }
    }

    @Test
    public void pageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        startApp();
        // products come 7 + 7 of 16, audio books 7 + 4 of 11
        for (int[] list : new int[][]{{R.id.btn_product, 14}, {R.id.btn_player, 11}}) {
            click(list[0]);
            ListView listView = find(R.id.list_product);
            row(listView, 0);
            // The server stops after the first page is shown, so scrolling to row 6, the last of
            // 7, asks for the second page and fails; the count stays 7.
            stubServer.stop();
            listView.setSelection(6);
            idleFor(100);
            waitFor(() -> !activity.isShowDialogIndicator());
            assertEquals(7, listView.getCount());

            // A new server, then a scroll to the top and back to row 6, must ask for the same page
            // again; the count reaches 14 for products and 11 for audio books.
            stubServer = StubServer.start();
            listView.setSelection(0);
            idleFor(100);
            listView.setSelection(6);
            idleFor(100);
            waitFor(() -> !activity.isShowDialogIndicator() && listView.getCount() == list[1]);
            activity.onBackPressed();
            idleFor(100);
        }
    }

    @Test
    public void projectorButtonShowsProjectorInfo() throws Exception {
        startApp();
        click(R.id.btn_projector);
        waitFor(() -> !activity.isShowDialogIndicator());

        assertTrue(shown() instanceof ProjectorInfoFragment);
        assertEquals("DreamTok Projector", title());
        assertFullWidthImages(R.id.projector_info, 2);
    }

    @Test
    public void audioBookListShowsFlagsPagesAndOpensPlayer() throws Exception {
        startApp();
        click(R.id.btn_player);
        assertEquals(activity.getString(R.string.title_player), title());

        View first = row(R.id.list_product, 0);
        assertEquals("The Little Star", text(first, R.id.text_product_name));
        int[] flags = {R.id.flag_en, R.id.flag_ko, R.id.flag_zh, R.id.flag_ja, R.id.flag_vi, R.id.flag_in};
        // Row 0 shows the first three language flags and hides the other three.
        int[] shown = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
        for (int i = 0; i < flags.length; i++) {
            assertEquals(shown[i], first.findViewById(flags[i]).getVisibility());
        }

        ListView listView = find(R.id.list_product);
        // 7 rows, then 11, then 11 again: the second page holds the remaining 4.
        assertPagedCounts(listView, 7, 11, 11);

        listView.setSelection(0);
        tapRow(R.id.list_product, 1);
        waitFor(() -> !activity.isShowDialogIndicator());
        assertTrue(shown() instanceof PlayerFragment);
        assertEquals("Moon Rabbit 1", text(row(R.id.list_play, 0), R.id.player_product_name));
        // The player list for the tapped book has 2 tracks, the first named "Moon Rabbit 1".
        assertEquals(2, ((ListView) find(R.id.list_play)).getCount());
    }
}
