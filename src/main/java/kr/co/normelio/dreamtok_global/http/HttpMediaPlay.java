package kr.co.normelio.dreamtok_global.http;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ProgressBar;

import java.io.IOException;

import kr.co.normelio.dreamtok_global.fragment.PlayerFragment;
import kr.co.normelio.dreamtok_global.util.Utils;

/**
 * Streams one sound url with MediaPlayer and keeps the progress bar at its position. When the
 * track ends, the fragment picks the next one by its repeat mode. interrupt() ends this stream, so
 * the fragment makes a new HttpMediaPlay for every track.
 */
public class HttpMediaPlay {
    private Activity activity;
    private ProgressBar progressBar;
    private MediaPlayer mediaPlayer;
    private Handler handler = new Handler();
    private boolean boolInterrupt = false;

    // 1초마다 재생 위치를 progress bar 에 옮긴다
    private Runnable runnableProgress = new Runnable() {
        @Override
        public void run() {
            startPlayProgressUpdater();
        }
    };

    public HttpMediaPlay(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    /**
     * The indicator the fragment showed before this call is hidden once the stream is prepared or
     * has failed. intSeconds is the track's length as the server gives it.
     */
    public void startStreaming(final PlayerFragment playerFragment, String strUrl, final int intSeconds) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (boolInterrupt)
                    return;
                mp.start();
                new Utils().setShowDialogIndicator(activity, false);
                progressBar.setProgress(0);
                progressBar.setMax(intSeconds * 1000);
                startPlayProgressUpdater();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (boolInterrupt)
                    return;
                handler.removeCallbacks(runnableProgress);
                // 다음 곡은 반복 모드에 따라 fragment 가 고른다
                playerFragment.startHttpMediaPlay();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                new Utils().setShowDialogIndicator(activity, false);
                // Handled here, so no completion follows the error.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(strUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            new Utils().setShowDialogIndicator(activity, false);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Moves the bar to the current position and repeats every second while the player plays. The
     * fragment calls it again when a paused track resumes.
     */
    public void startPlayProgressUpdater() {
        handler.removeCallbacks(runnableProgress);
        if (boolInterrupt)
            return;
        progressBar.setProgress(mediaPlayer.getCurrentPosition());
        if (mediaPlayer.isPlaying()) {
            handler.postDelayed(runnableProgress, 1000);
        }
    }

    /**
     * Ends this stream: progress updates stop and the player is released.
     */
    public void interrupt() {
        boolInterrupt = true;
        handler.removeCallbacks(runnableProgress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
