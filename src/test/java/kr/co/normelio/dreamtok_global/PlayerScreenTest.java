/*
 * Checks the player screen's play list apart from playback. It covers how the list opens from a
 * product row, from a scanned QR text or with no search arguments, how tapping rows builds the
 * queue, how the language dialog reloads the list, and how a failed page is asked for again. The
 * helpers open the screen, answer the scanner request, and read row titles, queue marks and
 * language colours; queued() also checks that a row's icon and background agree.
 */
package kr.co.normelio.dreamtok_global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import kr.co.normelio.dreamtok_global.dialog.CustomDialog;
import kr.co.normelio.dreamtok_global.fragment.MainFragment;
import kr.co.normelio.dreamtok_global.fragment.PlayerFragment;
import stubs.DeviceHost;
import stubs.StubServer;

public class PlayerScreenTest extends AppTestBase {

    private void openAudioBook(int row) throws Exception {
        startApp();
        click(R.id.btn_player);
        tapRow(R.id.list_product, row);
        // The screen counts as loaded once the activity's loading indicator is off.
        waitFor(() -> !activity.isShowDialogIndicator());
    }

    private void scanQr(String contents) throws Exception {
        click(R.id.btn_qr);
        // The QR button must start the scanner app's SCAN action for a result; DeviceHost.scan
        // then answers that same request with the given text.
        assertEquals(DeviceHost.SCANNER_PACKAGE + ".SCAN", shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        DeviceHost.scan(activity, contents);
        // With a condition that always holds, runUntil idles the main looper exactly once, which
        // is enough to deliver the scan result.
        DeviceHost.runUntil(() -> true);
        waitFor(() -> !activity.isShowDialogIndicator());
    }

    private String name(int position) throws InterruptedException {
        return ((TextView) row(R.id.list_play, position).findViewById(R.id.player_product_name)).getText().toString();
    }

    private boolean queued(int position) throws InterruptedException {
        View row = row(R.id.list_play, position);
        int icon = icon(row.findViewById(R.id.btn_player_list_add));
        int background = ((ColorDrawable) row.findViewById(R.id.player_list_item).getBackground()).getColor();
        // A queued row shows the delete icon and the c_6b7181 background together; a row with only
        // one of the two fails here.
        assertEquals(icon == R.drawable.btn_player_list_del, background == activity.getColor(R.color.c_6b7181));
        return icon == R.drawable.btn_player_list_del;
    }

    /** Opens the language dialog from the action bar; returns its list once filled. */
    private ListView languageDialog() throws InterruptedException {
        click(R.id.actionbar_language);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_language);
        // The list gets its adapter only once the languages have arrived, so rows must not be read
        // before this.
        waitFor(() -> list.getAdapter() != null && !activity.isShowDialogIndicator());
        return list;
    }

    private int languageColour(ListView list, int position) throws InterruptedException {
        // The text colour marks the current language: c_f72f56 for it and c_232e4a for the others,
        // as the tests below check.
        return ((TextView) row(list, position).findViewById(R.id.language_name)).getCurrentTextColor();
    }

    @Test
    public void audioBookRowListsSoundsInServedLanguage() throws Exception {
        openAudioBook(2);

        assertTrue(shown() instanceof PlayerFragment);
        assertEquals(2, ((ListView) find(R.id.list_play)).getCount());
        assertEquals("숲속 친구들 1", name(0));
        assertEquals("[Nature]", ((TextView) row(R.id.list_play, 0).findViewById(R.id.player_category_name)).getText().toString());
        // The language button is shown on the player screen, so the played language can be changed
        // there.
        assertEquals(View.VISIBLE, find(R.id.actionbar_language).getVisibility());
        assertEquals(activity.getString(R.string.title_player), title());
    }

    @Test
    public void qrScanOpensItsPlayList() throws Exception {
        startApp();
        // A QR text made of prefix, screen and product code joined by '|' opens that product's
        // play list straight from the main screen.
        scanQr("dreamtok|player|STORY101");

        assertTrue(shown() instanceof PlayerFragment);
        assertEquals(3, ((ListView) find(R.id.list_play)).getCount());
        assertEquals("The Little Star 1", name(0));
        ListView languages = languageDialog();
        // The product's own languages: three, with the first marked as current.
        assertEquals(3, languages.getCount());
        assertEquals(activity.getColor(R.color.c_f72f56), languageColour(languages, 0));
    }

    @Test
    public void qrTextRules() throws Exception {
        startApp();
        // An empty product code and an unknown prefix both give the qr_error dialog, whose okay
        // button leaves the main screen in place.
        for (String text : new String[]{"dreamtok|player|", "other|x|y"}) {
            scanQr(text);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(text, dialog instanceof CustomDialog && dialog.isShowing());
            assertEquals(activity.getString(R.string.qr_error), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
            dialog.findViewById(R.id.btn_okay).performClick();
            assertTrue(shown() instanceof MainFragment);
        }

        // a product without sounds: the empty text instead of the list
        scanQr("dreamtok|player|STORY104");
        assertTrue(shown() instanceof PlayerFragment);
        assertTrue(find(R.id.empty_player_list).isShown());
        assertFalse(find(R.id.list_play).isShown());
    }

    @Test
    public void tappingRowsQueuesThemFirstAndRemovingThePlayingOneStopsIt() throws Exception {
        openAudioBook(0);

        // Tapping an unqueued row moves it to the top of the list as the first queued track.
        tapRow(R.id.list_play, 2);
        assertEquals("The Little Star 3", name(0));
        assertTrue(queued(0));
        assertFalse(queued(1));
        // The list now reads 3, 1, 2, so row 2 is track 2; it joins the queue behind track 3 and
        // ahead of the unqueued track 1.
        tapRow(R.id.list_play, 2);
        assertEquals("The Little Star 2", name(1));
        assertTrue(queued(1));
        assertEquals("The Little Star 1", name(2));
        assertFalse(queued(2));

        // The main play button starts the head of the queue.
        click(R.id.btn_player_play);
        idleFor(1000);
        assertEquals("The Little Star 3", ((TextView) find(R.id.playing_film_name)).getText().toString());

        // removing the playing track stops it; the queue keeps its order, the rest go back by sortOrder
        tapRow(R.id.list_play, 0);
        assertEquals(R.drawable.btn_player_play, icon(find(R.id.btn_player_play)));
        assertEquals("The Little Star 2", name(0));
        assertTrue(queued(0));
        assertEquals("The Little Star 1", name(1));
        assertEquals("The Little Star 3", name(2));
        assertFalse(queued(2));

        // Row 1 is track 1 again; tapping it queues it behind track 2, the only queued one.
        tapRow(R.id.list_play, 1);
        assertEquals("The Little Star 2", name(0));
        assertEquals("The Little Star 1", name(1));
        assertTrue(queued(1));

        // the playing track moves up when a track before it is removed, and removing it still stops it
        click(row(R.id.list_play, 1).findViewById(R.id.btn_player_play));
        idleFor(1000);
        tapRow(R.id.list_play, 0);
        assertEquals("The Little Star 1", name(0));
        assertEquals(R.drawable.btn_player_pause, icon(find(R.id.btn_player_play)));
        // Track 1 is now row 0 and still playing; tapping it removes it from the queue and stops
        // it.
        tapRow(R.id.list_play, 0);
        assertEquals(R.drawable.btn_player_play, icon(find(R.id.btn_player_play)));
    }

    @Test
    public void languageChoiceReloadsPlayListInThatLanguage() throws Exception {
        openAudioBook(0);
        tapRow(R.id.list_play, 0);

        ListView languages = languageDialog();
        assertEquals(3, languages.getCount());
        assertEquals(activity.getColor(R.color.c_f72f56), languageColour(languages, 0));
        assertEquals(activity.getColor(R.color.c_232e4a), languageColour(languages, 1));
        // the current language changes nothing
        tapRow(languages, 0);
        assertTrue(queued(0));

        languages = languageDialog();
        // Picking the second language reloads the play list in that language.
        tapRow(languages, 1);
        // the dialog hides the indicator as it closes, so wait for the reloaded rows themselves
        waitFor(() -> "1021".equals(((ListView) find(R.id.list_play)).getAdapter().getItem(0)));
        assertEquals("작은 별 1", name(0));
        // The reload drops the queue: the first row is no longer marked.
        assertFalse(queued(0));

        languages = languageDialog();
        assertEquals(activity.getColor(R.color.c_f72f56), languageColour(languages, 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playerWithoutSearchTypePagesTheFullPlayList() throws Exception {
        startApp();
        // Built with an empty Bundle, so no search type or product is given and the whole play
        // list is paged instead.
        PlayerFragment playerFragment = new PlayerFragment();
        playerFragment.setArguments(new Bundle());
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Added over the main screen with a back-stack entry, not through the app's own
        // navigation.
        fragmentManager.beginTransaction().addToBackStack("MainFragment").add(R.id.content_frame, playerFragment).commit();
        DeviceHost.runUntil(() -> true);
        waitFor(() -> !activity.isShowDialogIndicator());

        ListView listView = find(R.id.list_play);
        row(listView, 0);
        // The first page holds 10 rows, the page size the server uses for play lists.
        assertEquals(10, listView.getCount());
        // a page that fails is asked for again on the next scroll
        stubServer.stop();
        listView.setSelection(9);
        idleFor(100);
        waitFor(() -> !activity.isShowDialogIndicator());
        stubServer = StubServer.start();
        listView.setSelection(0);
        idleFor(100);
        listView.setSelection(9);
        idleFor(100);
        // The retried page 2 adds the last 6 rows, 16 in all.
        waitFor(() -> !activity.isShowDialogIndicator() && listView.getCount() == 16);
        // Reaching the end once all rows are in must load nothing more.
        listView.setSelection(15);
        idleFor(100);
        waitFor(() -> !activity.isShowDialogIndicator());
        assertEquals(16, listView.getCount());

        // the reload in another language drops the queue and stops what it played
        listView.setSelection(0);
        tapRow(listView, 0);
        click(R.id.btn_player_play);
        idleFor(1000);
        ListView languages = languageDialog();
        // With no product given, the dialog lists six languages.
        assertEquals(6, languages.getCount());
        tapRow(languages, 1);
        // The reload starts again from the first page of 10 rows.
        waitFor(() -> ((ListView) find(R.id.list_play)).getCount() == 10);
        assertEquals("The Little Star 1", name(0));
        assertEquals(R.drawable.btn_player_play, icon(find(R.id.btn_player_play)));
    }
}
