/*
 * Checks playback on the player screen as time is idled forward: openLittleStar opens the first
 * product's play list, each test starts a track from a row's own button or from the queue, and the
 * helpers read back the playing title, the progress bar and the play/pause icon. Progress counts
 * milliseconds, so the checks compare it with idled time and depend on the track lengths the
 * server gives.
 */
package kr.co.normelio.dreamtok_global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;

public class PlayerPlaybackTest extends AppTestBase {

    /** Main → Player → "The Little Star" (three English sounds). */
    private void openLittleStar() throws Exception {
        startApp();
        click(R.id.btn_player);
        tapRow(R.id.list_product, 0);
        waitFor(() -> find(R.id.list_play) != null);
        row(R.id.list_play, 2);
    }

    private String playing() {
        return ((TextView) find(R.id.playing_film_name)).getText().toString();
    }

    private int progress() {
        return ((ProgressBar) find(R.id.player_progress_bar)).getProgress();
    }

    private int playIcon() {
        return icon(find(R.id.btn_player_play));
    }

    @Test
    public void rowPlayButtonStreamsAndControlsWork() throws Exception {
        openLittleStar();

        // Row 1 holds the second track, and its own play button starts that track.
        click(row(R.id.list_play, 1).findViewById(R.id.btn_player_play));
        idleFor(1000);
        assertEquals("The Little Star 2", playing());
        assertFalse(activity.isShowDialogIndicator());
        assertEquals(R.drawable.btn_player_pause, playIcon());
        idleFor(3000);
        // Three more idled seconds must show as at least 3000 on the bar.
        assertTrue(progress() >= 3000);

        click(R.id.btn_player_play);
        assertEquals(R.drawable.btn_player_play, playIcon());
        idleFor(1000);
        // Read a second after pausing, so the next 5 s must leave it unchanged.
        int paused = progress();
        idleFor(5000);
        assertEquals(paused, progress());

        click(R.id.btn_player_play);
        idleFor(2000);
        assertTrue(progress() >= paused + 1000 && progress() < paused + 3000);
        assertEquals("The Little Star 2", playing());

        int atSeek = progress();
        click(R.id.btn_player_fw);
        idleFor(1000);
        assertTrue(progress() >= atSeek + 5000);
        click(R.id.btn_player_rew);
        idleFor(1000);
        // The rewind step must be larger than the second idled since the forward skip.
        assertTrue(progress() < atSeek + 5000);
    }

    @Test
    public void trackEndAndSkipFollowRepeatMode() throws Exception {
        openLittleStar();
        for (int i = 0; i < 3; i++) {
            tapRow(R.id.list_play, i);
        }
        // Rows 0 to 2 were tapped in order, so the queue starts with track 1.
        click(R.id.btn_player_play);
        idleFor(1000);
        assertEquals("The Little Star 1", playing());

        // REPEAT_NO: a track's end starts the next; the last one's end stops
        idleFor(95000);
        assertEquals("The Little Star 2", playing());
        click(R.id.btn_player_next);
        idleFor(81000);
        assertEquals("The Little Star 3", playing());
        // With no repeat, the last track's end stops play and brings back the play icon.
        assertEquals(R.drawable.btn_player_play, playIcon());
        int stopped = progress();
        idleFor(5000);
        assertEquals(stopped, progress());

        // REPEAT_ALL: prev from the first wraps to the last, whose end wraps to the first
        click(R.id.player_play_repeat);
        click(R.id.btn_player_play);
        idleFor(1000);
        assertEquals("The Little Star 1", playing());
        click(R.id.btn_player_prev);
        idleFor(1000);
        assertEquals("The Little Star 3", playing());
        idleFor(80000);
        assertEquals("The Little Star 1", playing());

        // REPEAT_ONE: the track's end plays it again from the start
        click(R.id.player_play_repeat);
        idleFor(96000);
        assertEquals("The Little Star 1", playing());
        // Under 2 s played after 96 s means track 1 ended during the interval and restarted.
        assertTrue(progress() < 2000);
        assertEquals(R.drawable.btn_player_pause, playIcon());
    }
}
