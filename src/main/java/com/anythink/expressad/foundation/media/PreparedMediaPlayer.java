/*
 * Starts asynchronous preparation of a MediaPlayer and records when it completes, so callers can
 * poll isPrepared or register a listener; the completion callback, the flag read and the listener
 * swap all share one lock.
 */
package com.anythink.expressad.foundation.media;

import android.media.MediaPlayer;

public final class PreparedMediaPlayer {
    Object lock = new Object();
    private MediaPlayer player;
    private volatile boolean prepared = false;
    private volatile MediaPlayer.OnPreparedListener preparedListener;
    private volatile boolean prepareRequested;
    private String sourceUrl;

    private boolean isPrepareRequested() {
        boolean requested;
        synchronized (this.lock) {
            requested = this.prepareRequested;
        }
        return requested;
    }

    private String getSourceUrl() {
        return this.sourceUrl;
    }

    public final void preparePlayer(MediaPlayer mediaPlayer, String sourceUrl) {
        this.player = mediaPlayer;
        this.sourceUrl = sourceUrl;
        this.prepareRequested = true;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Marks the player as prepared and forwards the event to the registered listener, if any.
            @Override
            public final void onPrepared(MediaPlayer preparedPlayer) {
                synchronized (PreparedMediaPlayer.this.lock) {
                    PreparedMediaPlayer.this.prepared = true;
                    // When no listener is set yet, the event is dropped and is not replayed when
                    // one is set later.
                    if (PreparedMediaPlayer.this.preparedListener != null) {
                        PreparedMediaPlayer.this.preparedListener.onPrepared(preparedPlayer);
                    }
                }
            }
        });
        try {
            // A thrown failure is swallowed, so prepared stays false and no listener fires.
            this.player.prepareAsync();
        } catch (Throwable ignored) {
        }
    }

    public final MediaPlayer getPlayer() {
        return this.player;
    }

    public final boolean isPrepared() {
        boolean result;
        synchronized (this.lock) {
            result = this.prepared;
        }
        return result;
    }

    /**
     * Because onPrepared holds this same lock, a listener set after preparation has finished is
     * never called, and callers then need isPrepared.
     */
    public final void setPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        synchronized (this.lock) {
            this.preparedListener = onPreparedListener;
        }
    }
}
