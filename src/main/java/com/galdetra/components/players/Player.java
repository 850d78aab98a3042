package com.galdetra.components.players;

import android.net.Uri;
import android.view.Surface;

/**
 * Base interface to manage a extern media player.
 *
 *
 */
public interface Player {

    /**
     * Rate 1.0 means normal-speed playback.
     */
    public static final float NORMAL_RATE = 1.0f;

    /*
     * Start the media player.
     */
    void play();

    /*
     * Pause the media player.
     */
    void pause();

    /*
     * Stop the media player.
     */
    void stop();

    /*
     * Release the media player.
     */
    void release();

    /*
     * Method to be invoked on android onPause method.
     */
    void onPause();

    /*
     * Method to be invoked on android onResume method.
     */
    void onResume();

    /*
     * Reset values.
     */
    void reset();

    /**
     * Attach to the given surface, which will be the holder of the media.
     *
     * @param surface
     */
    void attachSurface(Surface surface);

    /**
     * Detach the current surface, if exists.
     */
    void detachSurface();

    /**
     * Get the current time of the media player.
     *
     * @return The current time in milliseconds.
     */
    long getTime();

    /**
     * Seeks to the given time in milliseconds.
     */
    void setTime(long time);

    /**
     * Load the given resource on the player.
     *
     * @param uri
     */
    void playUri(Uri uri);

    /**
     * Get the type of the current player.
     *
     * @return The type of this player.
     */
    int playerType();

    /**
     * Indicates if the media source is seekable.
     *
     * @return true if is seekable
     */
    boolean isSeekable();

    /**
     * Get the total length of the media.
     *
     * @return The length of the media, if exists.
     */
    long getLength();

    /**
     * Get the playing rate of the player.
     *
     * @return The rate of the player.
     */
    float getRate();

    /**
     * Set the play rate.
     *
     * @param rate The play rate of the player.
     */
    void setRate(float rate);

    /**
     * Indicates if the player is in play mode.
     *
     * @return true if is playing
     */
    boolean isPlaying();

    /**
     * Set the listener to be invoked for size changed player event.
     *
     * @param onSizeChangedListener
     */
    void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener);

    /**
     * Set the listener to be invoked for time changed player event.
     *
     * @param onTimeChangedListener
     */
    void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener);

    /**
     * Set the listener to be invoked for some player states event.
     *
     * @param onPlayerStateChangedListener
     */
    void setOnPlayerStateChangedListener(OnPlayerStateChangedListener onPlayerStateChangedListener);

    /**
     * Set the listener to be invoked for rate changed player event.
     *
     * @param onRateChangedListener
     */
    void setOnRateChangedListener(OnRateChangedListener onRateChangedListener);

    /**
     * Receives the video size in pixels.
     */
    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * Receives the playback position in milliseconds.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(long time);
    }

    public interface OnPlayerStateChangedListener {
        /**
         * Both players pass true when playback starts and false when it pauses.
         */
        void onPlayerPausedChanged(boolean playing);

        void onPlayerStopped();

        void onPlayerEndReached();
    }

    public interface OnRateChangedListener {
        /**
         * isNormal is true when newRate equals NORMAL_RATE.
         */
        void onRateChanged(float newRate, boolean isNormal);
    }
}
