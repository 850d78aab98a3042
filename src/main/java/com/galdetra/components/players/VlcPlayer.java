/*
 * Implements Player on top of LibVLC. The constructor initialises the library and registers a
 * VlcHandler with the shared EventHandler, which turns native events into listener calls. playUri
 * only records the media location and sets playFlag; the media is actually loaded in
 * attachSurface, which plays the MRL, seeks to the saved progress and attaches the surface.
 * onPause stores the current time and stops playback, so the next attachSurface seeks back to it.
 * release must come last, since it destroys the library, unregisters the handler and drops every
 * listener.
 */
package com.galdetra.components.players;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;

public class VlcPlayer extends CommonListenersPlayer
        implements IVideoPlayer {

    private static final String TAG = VlcPlayer.class.getSimpleName();

    private LibVLC libVLC;
    private VlcHandler eventHandler;
    /**
     * Set by playUri and never cleared here; before it is set, onPause and attachSurface do
     * nothing.
     */
    private boolean playFlag;

    private String mrl; // the uri in string format
    /**
     * Milliseconds to seek to when the surface is next attached; captured by onPause and zeroed by
     * playUri, stop and the end-reached event.
     */
    protected long saveProgress;

    public VlcPlayer(Context context) {
        onCreate(context);
    }

    /**
     * Initialises the libVLC library and registers the event handler.
     */
    protected void onCreate(Context context) {

        // A failure here is only logged; construction continues and the event handler is still
        // registered.
        try {
            libVLC = createVLC(context);

        } catch (LibVlcException e) {
            Log.e(TAG, "LibVLC initialisation failed");
        }

        // the event handler
        eventHandler = new VlcHandler(this);
        // Registered with the shared singleton, so release must remove it; the handler holds this
        // player only weakly and does not keep it alive.
        EventHandler.getInstance().addHandler(eventHandler);
        Log.d(TAG, "added handler " + eventHandler);
    }


    /**
     * Creates a new libvlc-wrapper
     */
    private LibVLC createVLC(Context context) throws LibVlcException {
        LibVLC libVLC = new LibVLC();

        // Use internal codecs.
        libVLC.setHardwareAcceleration(0);

        // encoding subtitles
        libVLC.setSubtitlesEncoding("");

        // audio output
        libVLC.setAout(1);

        // time stretching
        libVLC.setTimeStretching(true);

        libVLC.setVerboseMode(true);

        // video output
        libVLC.setVout(0);

        // initialise the VLC library
        libVLC.init(context);

        // Set through a static method, and the listener only logs the crash.
        LibVLC.setOnNativeCrashListener(new LibVLC.OnNativeCrashListener() {
            @Override
            public void onNativeCrash() {
                Log.e("VLCInstance", "onNativeCrash");
            }
        });

        return libVLC;
    }

    @Override
    public int playerType() {
        return PlayerTypes.VLC_PLAYER;
    }

    @Override
    public void playUri(Uri uri) {
        Log.d(TAG, "playUri");
        // Only stores the location and resets progress and the end flag for the new media; nothing
        // is loaded until attachSurface.
        this.mrl = uri.toString();
        this.saveProgress = 0;
        this.ended = false;
        playFlag = true;
    }

    @Override
    public void play() {
        Log.d(TAG, "play");

        // A rate left from fast playback is returned to 1.0 first, going through setRate so the
        // rate listener hears of it.
        if (libVLC.getRate() != Player.NORMAL_RATE) {
            setRate(Player.NORMAL_RATE);
        }

        // After the end is reached, play() reloads the media once; otherwise it resumes.
        if (ended) {
            ended = false;
            libVLC.playMRL(mrl);
        } else {
            libVLC.play();
        }
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause");
        libVLC.pause();
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop");
        libVLC.stop();
        // The saved position is forgotten, so the next attach starts from zero.
        saveProgress = 0;
    }

    @Override
    public void release() {
        Log.d(TAG, "release");
        // Playback stops and the surface detaches before the native instance is destroyed; this
        // object must not be used afterwards.
        libVLC.stop();
        libVLC.detachSurface();
        libVLC.destroy();

        // Unregistering ends native event delivery, and clearing the listeners means a message
        // already queued finds nothing to call.
        EventHandler.getInstance().removeHandler(eventHandler);
        Log.d(TAG, "remove event handler " + eventHandler);

        onSizeChangedListener = null;
        onTimeChangedListener = null;
        onPlayerStateChangedListener = null;
        onRateChangedListener = null;
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        if (playFlag) {
            // The time is saved before stopping so that attachSurface can reload the media and
            // seek back to it.
            saveProgress = libVLC.getTime();
            libVLC.stop();
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
    }

    @Override
    public void reset() {
        Log.d(TAG, "reset");
    }

    @Override
    public void attachSurface(Surface surface) {
        Log.d(TAG, "attachSurface");
        // Does nothing before playUri. Each attach restarts the media from its location and then
        // seeks to saveProgress, for example 42000 ms saved by onPause.
        if (playFlag) {
            libVLC.playMRL(mrl);
            libVLC.setTime(saveProgress);
            libVLC.attachSurface(surface, this);
        }
    }

    @Override
    public void detachSurface() {
        libVLC.detachSurface();
    }

    @Override
    public long getTime() {
        return libVLC.getTime();
    }

    @Override
    public void setTime(long time) {
        libVLC.setTime(time);
    }

    @Override
    public long getLength() {
        return libVLC.getLength();
    }

    @Override
    public boolean isPlaying() {
        return libVLC.isPlaying();
    }

    @Override
    public boolean isSeekable() {
        return libVLC.isSeekable();
    }

    @Override
    public float getRate() {
        return libVLC.getRate();
    }

    @Override
    public void setRate(float rate) {
        if (onRateChangedListener != null) {
            // An exact float comparison decides isNormal, and the rate goes to libVLC unchanged.
            onRateChangedListener.onRateChanged(rate, rate == Player.NORMAL_RATE);
        }
        libVLC.setRate(rate);
    }

    private boolean ended;

    @Override
    public void eventHardwareAccelerationError() {
        Log.e(TAG, "eventHardwareAccelerationError");
    }

    @Override
    public void setSurfaceLayout(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
        // Only the full width and height reach the listener; the visible size and aspect fields
        // are dropped.
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(width, height);
        }
    }

    @Override
    public int configureSurface(Surface surface, int width, int height, int hal) {
        return -1;
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the player, and its messages run there.
     */
    private static class VlcHandler extends Handler {

        private final WeakReference<VlcPlayer> owner;

        public VlcHandler(VlcPlayer owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message carries its event code under "event" and, for time changes, the
            // position under "data".
            Bundle b = msg.getData();
            VlcPlayer vlcPlayer = owner.get();

            // Once the player has been collected, the message is ignored.
            if (vlcPlayer != null) {
                switch (b.getInt("event")) {
                    case EventHandler.MediaPlayerTimeChanged:
                        if (vlcPlayer.onTimeChangedListener != null) {
                            vlcPlayer.onTimeChangedListener.onTimeChanged(b.getLong("data"));
                        }
                        break;
                    case EventHandler.MediaPlayerPlaying:
                        if (vlcPlayer.onPlayerStateChangedListener != null) {
                            vlcPlayer.onPlayerStateChangedListener.onPlayerPausedChanged(true);
                        }
                        break;
                    case EventHandler.MediaPlayerPaused:
                        if (vlcPlayer.onPlayerStateChangedListener != null) {
                            vlcPlayer.onPlayerStateChangedListener.onPlayerPausedChanged(false);
                        }
                        break;
                    case EventHandler.MediaPlayerStopped:
                        if (vlcPlayer.onPlayerStateChangedListener != null) {
                            vlcPlayer.onPlayerStateChangedListener.onPlayerStopped();
                        }
                        break;
                    case EventHandler.MediaPlayerEndReached:
                        // Marks the end so the next play() reloads the MRL, and zeroes
                        // saveProgress so a re-attach starts from the beginning.
                        vlcPlayer.ended = true;
                        vlcPlayer.saveProgress = 0L;
                        if (vlcPlayer.onPlayerStateChangedListener != null) {
                            vlcPlayer.onPlayerStateChangedListener.onPlayerEndReached();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
