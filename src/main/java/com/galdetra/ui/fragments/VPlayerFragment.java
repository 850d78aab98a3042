package com.galdetra.ui.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.galdetra.components.RenderingManagerPro;
import com.galdetra.components.Tracker;
import com.galdetra.components.players.Player;
import com.galdetra.components.players.VlcPlayer;
import com.galdetra.components.renderers.RendererParams;

import java.util.Arrays;

/**
 * Owns the player and the renderer of a video screen: once the TextureView has a surface, the
 * renderer draws on it and the player plays the current video into the renderer's texture.
 */
public abstract class VPlayerFragment extends Fragment implements View.OnTouchListener,
        TextureView.SurfaceTextureListener, Player.OnSizeChangedListener {

    public static final String BUNDLE_KEY_URI = "bundle_key_uri";
    /**
     * The ladder of rewind rates, in multiples of the normal speed; negative runs backward.
     */
    private static final float[] REWIND_RATES = {-16, -8, -4, -2, -1.5f, -1.2f, 1.2f, 1.5f, 2, 4, 8, 16};
    private static final float DEFAULT_REWIND_RATE = 1.2f;
    private static final int BRIGHTNESS_MAX = 100;

    protected RenderingManagerPro renderer;
    private Player player;
    private Uri videoUri;
    private Tracker tracker;
    private Surface videoSurface;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoUri = getArguments().getParcelable(BUNDLE_KEY_URI);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses make their tracker in onCreate, so it is asked for only now.
        tracker = createTracker();
        setPlayer(createPlayer());
        if (videoUri != null) {
            showProgress();
        }
    }

    protected void setTextureView(TextureView textureView) {
        textureView.setSurfaceTextureListener(this);
    }

    protected void setBrightnessSeekBar(SeekBar seekBar) {
        final Window window = getActivity().getWindow();
        float brightness = window.getAttributes().screenBrightness;
        // A negative value means the window follows the system setting (0..255).
        int progress = brightness < 0
                ? Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) * BRIGHTNESS_MAX / 255
                : (int) (brightness * BRIGHTNESS_MAX);
        seekBar.setMax(BRIGHTNESS_MAX);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Zero would turn the screen off.
                attributes.screenBrightness = (float) Math.max(progress, 1) / BRIGHTNESS_MAX;
                window.setAttributes(attributes);
            }
        });
    }

    protected void setVolumeSeekBar(SeekBar seekBar) {
        final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });
    }

    /**
     * A new player replaces the old one, which is released, and takes over its surface and video.
     */
    protected void setPlayer(Player player) {
        if (this.player != null) {
            this.player.release();
        }
        this.player = player;
        player.setOnSizeChangedListener(this);
        startPlayback();
    }

    public Player getPlayer() {
        return player;
    }

    protected Player createPlayer() {
        return new VlcPlayer(getActivity().getApplication());
    }

    protected abstract Tracker createTracker();

    protected RenderingManagerPro.VideoMode currentVideoMode() {
        return RenderingManagerPro.VideoMode.VIDEO2D;
    }

    protected RendererParams.VideoType currentVideoType() {
        return RendererParams.VideoType.NORMAL;
    }

    protected void setVideoUri(Uri uri) {
        videoUri = uri;
        startPlayback();
    }

    protected void setPosition(int position) {
        player.setTime(position);
    }

    /**
     * Pauses a video that plays at the normal rate; otherwise plays, which also ends a rewind.
     */
    protected void onPlayVideo() {
        if (player.isPlaying() && player.getRate() == Player.NORMAL_RATE) {
            player.pause();
        } else {
            player.play();
        }
    }

    protected void onRunForwardVideo() {
        player.setRate(nextRewindRate(1));
    }

    protected void onRunBackwardVideo() {
        player.setRate(nextRewindRate(-1));
    }

    /**
     * One step along the ladder in the given direction, stopping at its ends; from the normal
     * rate, or any rate off the ladder, the first step is 1.2 times in that direction.
     */
    private float nextRewindRate(int direction) {
        int index = Arrays.binarySearch(REWIND_RATES, player.getRate());
        if (index < 0) {
            return direction * DEFAULT_REWIND_RATE;
        }
        return REWIND_RATES[Math.max(0, Math.min(REWIND_RATES.length - 1, index + direction))];
    }

    /**
     * Shown while a video loads.
     */
    protected abstract void showProgress();

    protected abstract void hideViews();

    protected abstract void setActionBarVisible(boolean actionBarVisible);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onActionUP(v, event);
        }
        // Consumed, so the finger-up of the same gesture reaches this listener too.
        return true;
    }

    protected void onActionUP(View v, MotionEvent event) {
    }

    private void startPlayback() {
        if (videoSurface != null && videoUri != null) {
            showProgress();
            // playUri only records the video; reset prepares it (MediaPlayer) and attachSurface
            // starts it (VLC).
            player.playUri(videoUri);
            player.reset();
            player.attachSurface(videoSurface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        renderer = new RenderingManagerPro(surfaceTexture, width, height, tracker) {
            // These run inside the base constructor, before this renderer's own fields are set.
            @Override
            public VideoMode getVideoMode() {
                return currentVideoMode();
            }

            @Override
            public Tracker getHeadTracker() {
                return tracker;
            }

            @Override
            protected RendererParams.Builder createRendererParamsBuilder() {
                return super.createRendererParamsBuilder().setVideoType(currentVideoType());
            }

            @Override
            protected void initGLComponents() {
                super.initGLComponents();
                final SurfaceTexture videoTexture = getVideoTexture();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onVideoTextureCreated(videoTexture);
                    }
                });
            }
        };
        renderer.start();
    }

    private void onVideoTextureCreated(SurfaceTexture videoTexture) {
        // The screen may have gone while the drawing thread started.
        if (renderer != null) {
            videoSurface = new Surface(videoTexture);
            startPlayback();
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (renderer != null && width > 0 && height > 0) {
            renderer.setTextureSize(width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        stopRenderer();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onResume() {
        super.onResume();
        player.onResume();
        // VLC stops on pause and restarts from the saved position when given the surface again.
        if (videoSurface != null) {
            player.attachSurface(videoSurface);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRenderer();
        player.release();
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
    }

    private void stopRenderer() {
        if (renderer != null) {
            renderer.finish();
            renderer = null;
        }
    }

    /**
     * Only the progress of a seek bar matters here.
     */
    private abstract static class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
