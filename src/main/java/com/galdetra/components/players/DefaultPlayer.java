package com.galdetra.components.players;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * A wrapper for the {@link MediaPlayer} class.
 */
public class DefaultPlayer extends CommonListenersPlayer
        implements MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Tag for Log output.
     */
    private static final String TAG = DefaultPlayer.class.getSimpleName();

    /**
     * Interval in milliseconds between time-listener updates while playing.
     */
    private static final int UPDATE_DELAY = 100;

    protected MediaPlayer mediaPlayer;

    protected Application application;
    /**
     * Set by onCompletion and cleared by play(int), so the next play() restarts from zero instead
     * of resuming.
     */
    private boolean ended;
    private Handler handler;

    private Uri uri;
    /**
     * True between pause() and the next play(int); while true, getTime reports pausePosition.
     */
    private boolean pause;
    private int pausePosition;
    /**
     * Guards reset() so a new prepare is not started twice; cleared by playUri, onCompletion and a
     * failed prepare so the next reset prepares again.
     */
    private boolean prepare;

    public DefaultPlayer(Application application) {
        this.application = application;
        // Posting to the main looper keeps updateTimeTask and its listener calls on the UI thread.
        handler = new Handler(application.getMainLooper());
        init();
    }

    /**
     * initialise the mediaPlayer
     */
    private void init() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        // The size callback is registered only when a size listener exists, because
        // onVideoSizeChanged calls it without a null check.
        mediaPlayer.setOnVideoSizeChangedListener(onSizeChangedListener == null ? null : this);
        mediaPlayer.setOnPreparedListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int playerType() {
        return PlayerTypes.MEDIA_PLAYER;
    }

    /**
     * Load the {@link Uri}.
     *
     * @param uri The uri to be load
     */
    @Override
    public void playUri(Uri uri) {
        Log.d(TAG, "playUri");
        this.uri = uri;
        // Only records the uri; nothing loads until reset() prepares it, and onPrepared then
        // starts playback.
        prepare = false;
    }

    /**
     * If rewinding, go back to the normal rate; if the player has ended,
     * start from zero-time, otherwise continue video from the last pause.
     */
    @Override
    public void play() {
        Log.d(TAG, "play");
        // An active rewind thread takes priority: play() only returns to normal rate and does not
        // touch ended or pause.
        if (rewindThread != null) {
            setRate(Player.NORMAL_RATE);
        } else if (ended) {
            play(0);
        } else if (pause) {
            play(pausePosition);
        }
    }

    /**
     * To start from a concrete time.
     *
     * @param time The time to start.
     */
    private void play(int time) {
        ended = false;

        // The callback receives true when playback starts, so its argument means playing rather
        // than paused.
        if (onPlayerStateChangedListener != null) {
            onPlayerStateChangedListener.onPlayerPausedChanged(true);
        }

        if (time < 1) {
            mediaPlayer.seekTo(time);
        }
        // Starting also clears pause and rearms the periodic time update.
        mediaPlayer.start();
        pause = false;

        startTrackedTime();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pause() {
        Log.d(TAG, "pause");
        if (onPlayerStateChangedListener != null) {
            onPlayerStateChangedListener.onPlayerPausedChanged(false);
        }
        mediaPlayer.pause();
        // Read after pausing so the stored position matches where playback stopped.
        pausePosition = mediaPlayer.getCurrentPosition();
        pause = true;

        removeTrackedTimeTask();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop() {
        Log.d(TAG, "stop");
        if (onPlayerStateChangedListener != null) {
            onPlayerStateChangedListener.onPlayerStopped();
        }
        // Seeking to zero before stop keeps the reported position at the start.
        mediaPlayer.seekTo(0);
        mediaPlayer.stop();
        removeTrackedTimeTask();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        Log.d(TAG, "release");
        // Removed first so a queued update cannot read from the player once it is released.
        handler.removeCallbacks(updateTimeTask);

        if (mediaPlayer != null) {
            release(mediaPlayer);
            mediaPlayer = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        // Skipped when nothing was loaded or playback is already paused, so pausePosition is not
        // overwritten.
        if (uri != null && !pause) {
            pause();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        Log.d(TAG, "reset");
        if (!prepare) {
            try {
                prepare = true;
                // The old player is kept until init() has built the new one, then released, so
                // mediaPlayer never refers to a released instance.
                MediaPlayer mp = mediaPlayer;
                init();

                if (mp != null) {
                    release(mp);
                }

                // prepare() is synchronous here; onPrepared then calls play(0). An IOException is
                // only printed and prepare is cleared, so the next reset() tries again.
                prepare();
            } catch (IOException e) {
                e.printStackTrace();
                prepare = false;
            }
        }
    }

    protected void prepare() throws IOException {
        mediaPlayer.setDataSource(application, uri);
        mediaPlayer.prepare();
    }

    protected void release(MediaPlayer mediaPlayer) {
        // The rewind thread seeks this player, so it stops first.
        if (rewindThread != null) {
            rewindThread.stopThread();
            rewindThread = null;
        }
        // Reset before release returns the player to idle first.
        mediaPlayer.reset();
        mediaPlayer.release();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attachSurface(Surface targetSurface) {
        Log.d(TAG, "attachSurface");
        setSurface(targetSurface);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detachSurface() {
    }

    /**
     * To set the surface to the player, to show video.
     *
     * @param targetSurface
     */
    private void setSurface(Surface targetSurface) {
        mediaPlayer.setSurface(targetSurface);
        // Reports the current size right away, because the size callback may already have fired
        // before the surface was attached.
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getTime() {
        // Falls back to the saved pause position when nothing is loaded, playback is stopped, or
        // paused.
        return (uri == null || !mediaPlayer.isPlaying() || pause) ? pausePosition : mediaPlayer.getCurrentPosition();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTime(long time) {
        mediaPlayer.seekTo((int) time);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getLength() {
        return mediaPlayer.getDuration();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPlaying() {
        // Rewinding counts as not playing, even though the underlying player keeps running.
        return mediaPlayer.isPlaying() && rewindThread == null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSeekable() {
        return mediaPlayer.getDuration() > 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getRate() {
        return rewindThread == null ? Player.NORMAL_RATE : rewindThread.getRate() / 100f;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRate(float rate) {
        // Exact float comparison; only exactly NORMAL_RATE counts as normal rate.
        boolean normal = (Player.NORMAL_RATE == rate);
        if (onRateChangedListener != null) {
            onRateChangedListener.onRateChanged(rate, normal);
        }

        if (normal) {
            if (rewindThread != null) {
                rewindThread.stopThread();
                rewindThread = null;
            }
        } else {
            // One rewind thread at a time; later non-normal rates only update its step.
            if (rewindThread == null) {
                rewindThread = new RewindThread(mediaPlayer);
                new Thread(rewindThread).start();
            }
            // RewindThread steps in hundredths of the normal speed, used as milliseconds added per
            // seek step, e.g. 1.2 becomes 120.
            rewindThread.setRate(Math.round(rate * 100));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        super.setOnSizeChangedListener(onSizeChangedListener);
        // Keeps the native size callback in step with whether a listener exists.
        this.mediaPlayer.setOnVideoSizeChangedListener(onSizeChangedListener == null ? null : this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        super.setOnTimeChangedListener(onTimeChangedListener);
        // Starts updates at once if already playing; otherwise play(int) starts them.
        if (mediaPlayer.isPlaying()) {
            startTrackedTime();
        }
    }

    private void startTrackedTime() {
        // One chain of updates at a time, however often this runs while playing. A null listener
        // only cancels them, since the task would dereference it.
        handler.removeCallbacks(updateTimeTask);
        if(onTimeChangedListener != null) {
            handler.postDelayed(updateTimeTask, UPDATE_DELAY);
        }
    }

    private Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            onTimeChangedListener.onTimeChanged(mediaPlayer.getCurrentPosition());
            // Reposts itself every UPDATE_DELAY until removed by pause, stop, release or
            // completion.
            handler.postDelayed(this, UPDATE_DELAY);
        }
    };

    private void removeTrackedTimeTask() {
        handler.removeCallbacks(updateTimeTask);
    }


    private RewindThread rewindThread;

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        onSizeChangedListener.onSizeChanged(width, height);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ended = true;
        // Clearing prepare lets the next reset() prepare the media again.
        prepare = false;
        handler.removeCallbacks(updateTimeTask);
        if (onPlayerStateChangedListener != null) {
            onPlayerStateChangedListener.onPlayerEndReached();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        play(0);
    }
}
