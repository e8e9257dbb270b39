/*
 * Keeps one process-wide MediaPlayer for the radio stream. with returns the shared instance,
 * playStream replaces any current player with a new one that starts once asynchronous preparation
 * finishes, and stopServices releases it. The radio counts as playing exactly when a player
 * exists.
 */
package br.com.nornevel.services;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * The one radio player of the app: plays a stream URL through MediaPlayer.
 */
public class RadioManager {
    private static RadioManager instance;
    private MediaPlayer mediaPlayer;

    public static RadioManager with() {
        if (instance == null) {
            instance = new RadioManager();
        }
        return instance;
    }

    /**
     * True from playStream until stopServices, while the stream is still being prepared too, so
     * that a caller stopping the radio also stops one that is about to start.
     */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    public void playStream(String streamUrl) {
        // Releases any previous player first, so at most one stream plays at a time.
        stopServices();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer skips the completion
                // callback. The player is released and isPlaying turns false.
                stopServices();
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(streamUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("RadioManager", "playStream: " + streamUrl, e);
            // A bad URL or source leaves no half-configured player behind, and isPlaying reports
            // false.
            stopServices();
        }
    }

    /** Stops and releases the player. */
    public void stopServices() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
