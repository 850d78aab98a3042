// Stand-in for org.videolan.libvlc.LibVLC of the old LibVLC for Android, which no registry serves:
// a media engine that decodes nothing. It keeps the media location, time, rate and playing state
// and posts the matching events; the length stays 0 (unknown), so nothing is seekable.
package org.videolan.libvlc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

public class LibVLC {

    public interface OnNativeCrashListener {
        void onNativeCrash();
    }

    private static final long TICK_MS = 500;

    private final Handler ticker = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            post(EventHandler.MediaPlayerTimeChanged, getTime());
            ticker.postDelayed(this, TICK_MS);
        }
    };

    private String mrl;
    private Surface surface;
    private boolean playing;
    private float rate = 1f;
    /** Time at the moment of startedAt; the uptime clock is the one the Handler ticks on. */
    private long time;
    private long startedAt;

    // Nothing native runs here, so there is no crash to report.
    public static void setOnNativeCrashListener(OnNativeCrashListener listener) {
    }

    public void init(Context context) throws LibVlcException {
    }

    public void setHardwareAcceleration(int mode) {
    }

    public void setSubtitlesEncoding(String encoding) {
    }

    public void setAout(int aout) {
    }

    public void setTimeStretching(boolean enable) {
    }

    public void setVerboseMode(boolean verbose) {
    }

    public void setVout(int vout) {
    }

    public void attachSurface(Surface surface, IVideoPlayer player) {
        this.surface = surface;
    }

    public void detachSurface() {
        surface = null;
    }

    // Nothing native to free: the engine stops and forgets its media.
    public void destroy() {
        halt();
        mrl = null;
    }

    public void playMRL(String mrl) {
        halt();
        this.mrl = mrl;
        time = 0;
        play();
    }

    public void play() {
        // Without media there is nothing to play.
        if (mrl == null) {
            return;
        }
        if (!playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
            ticker.postDelayed(tick, TICK_MS);
        }
        post(EventHandler.MediaPlayerPlaying, 0);
    }

    public void pause() {
        halt();
        post(EventHandler.MediaPlayerPaused, 0);
    }

    public void stop() {
        halt();
        time = 0;
        post(EventHandler.MediaPlayerStopped, 0);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        if (!playing) {
            return time;
        }
        return time + (long) ((SystemClock.uptimeMillis() - startedAt) * rate);
    }

    public void setTime(long time) {
        this.time = time;
        startedAt = SystemClock.uptimeMillis();
        post(EventHandler.MediaPlayerTimeChanged, time);
    }

    public long getLength() {
        return 0;
    }

    public boolean isSeekable() {
        return getLength() > 0;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        // The time played so far counts at the old rate.
        time = getTime();
        startedAt = SystemClock.uptimeMillis();
        this.rate = rate;
    }

    private void halt() {
        time = getTime();
        playing = false;
        ticker.removeCallbacks(tick);
    }

    private void post(int event, long data) {
        EventHandler.getInstance().callback(event, data);
    }
}
