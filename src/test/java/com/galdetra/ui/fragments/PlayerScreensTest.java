/*
 * Exercises the two player screens under Robolectric, with a GLES20 shadow that records
 * glBindTexture calls instead of reaching a GPU. The SurfaceActivity test starts with nothing
 * loaded and gets a VLC stream from the open-stream result. It then covers play and pause mirrored
 * across both toolbars, the rate ladder, the ratio popup, the renderer toggles, brightness and
 * volume, the auto-hiding controls, a switch to MediaPlayer and back, and recreation. The
 * Player360Activity test starts from a "url" extra and checks the sphere renderer, the top-bottom
 * video type and the reduced toolbar. Private renderer state is read by reflection through
 * Screens.field.
 */
package com.galdetra.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdetra.Screens;
import com.galdetra.components.RenderingManager;
import com.galdetra.components.players.PlayerTypes;
import com.galdetra.components.renderers.PolygonRenderer;
import com.galdetra.components.renderers.RendererParams;
import com.galdetra.components.renderers.SphereRenderer;
import com.galdetra.library.R;
import com.galdetra.library.ui.activities.SurfaceActivity;
import com.galdetra.library.ui.fragments.VideoNewFragment;
import com.galdetra.library.ui.views.CustomToolBar;
import com.telvitec.appmindvr360.activities.Player360Activity;


import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Registers BoundTextures for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerScreensTest.BoundTextures.class)
public class PlayerScreensTest {

    /** Plays the GPU's part in binding: records the targets that the drawing thread binds to. */
    @Implements(GLES20.class)
    public static class BoundTextures {
        /**
         * A concurrent set and an atomic counter are used because the drawing thread writes them
         * while the test thread reads them.
         */
        static final Set<Integer> TARGETS = ConcurrentHashMap.newKeySet();
        static final AtomicInteger BINDS = new AtomicInteger();

        /**
         * Replaces the static GLES20 method, so the call is only recorded and nothing is bound.
         */
        @Implementation
        protected static void glBindTexture(int target, int texture) {
            TARGETS.add(target);
            BINDS.incrementAndGet();
        }
    }

    /**
     * Length in milliseconds given to ShadowMediaPlayer, and later expected as the progress bar's
     * maximum.
     */
    private static final int DURATION = 90000;

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * ShadowMediaPlayer plays only sources it has info for; this registers the URI with a 90 s
     * length and no preparation delay.
     */
    private void registerMedia(Uri uri) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(application, uri),
                new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    private static RectF polygon(VPlayerFragment fragment) throws Exception {
        // Reads RenderingManager's private videoRenderer field and then PolygonRenderer's private
        // polygon field, the rectangle the frame is drawn into.
        Object videoRenderer = Screens.field(fragment.renderer, RenderingManager.class, "videoRenderer");
        return (RectF) Screens.field(videoRenderer, PolygonRenderer.class, "polygon");
    }

    /** Frames are drawn from the video's texture, which is an external one. */
    private static void assertDrawsTheVideoTexture() {
        // Clearing first and then waiting for at least two more binds means every recorded target
        // comes from frames drawn after this call.
        BoundTextures.TARGETS.clear();
        int before = BoundTextures.BINDS.get();
        Screens.waitUntil(() -> BoundTextures.BINDS.get() > before + 1);
        // Every bind used the external OES target, which a SurfaceTexture fed by a decoder
        // requires.
        assertEquals(Collections.singleton(GLES11Ext.GL_TEXTURE_EXTERNAL_OES), BoundTextures.TARGETS);
    }

    @Test
    public void surfaceActivityPlaysAndItsControlsFollowThePlayer() throws Exception {
        ActivityController<SurfaceActivity> controller = Screens.startPlayer();
        SurfaceActivity activity = controller.get();
        VideoNewFragment fragment = (VideoNewFragment) activity.getFragmentManager()
                .findFragmentByTag(VideoNewFragment.class.getName());
        CustomToolBar left = activity.findViewById(R.id.tbCustomLeftScreen);
        CustomToolBar right = activity.findViewById(R.id.tbCustomRightScreen);
        // The renderer and its video texture are created on the drawing thread, so they are
        // polled.
        Screens.waitUntil(() -> fragment.renderer != null && fragment.renderer.getVideoTexture() != null);
        assertDrawsTheVideoTexture();

        // With nothing loaded, play plays nothing.
        left.getPlay().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the player nor either play button may change when nothing is loaded.
        assertFalse(fragment.getPlayer().isPlaying() || left.getPlay().isSelected() || right.getPlay().isSelected());

        // The open-stream button's result is the video to play; VLC is the default player.
        Uri uri = Uri.parse("http://www.videocatalog.example/videos/forest.mp4");
        left.getOpenStream().performClick();
        // A RESULT_OK whose data is the URI is what the open-stream flow delivers.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        // The engine's events reach the controls through the main looper.
        Screens.waitUntil(() -> fragment.getPlayer().isPlaying() && left.getPlay().isSelected());
        assertEquals(PlayerTypes.VLC_PLAYER, fragment.getPlayer().playerType());
        assertTrue(right.getPlay().isSelected());
        // Under VLC the progress bar stays hidden; it appears after the switch to MediaPlayer.
        assertEquals(View.GONE, left.getPlayProgress().getVisibility());

        // Pausing from the left and resuming from the right shows that both toolbars drive one
        // player.
        left.getPlay().performClick();
        Screens.waitUntil(() -> !right.getPlay().isSelected());
        assertFalse(fragment.getPlayer().isPlaying());
        right.getPlay().performClick();
        Screens.waitUntil(() -> fragment.getPlayer().isPlaying() && left.getPlay().isSelected());

        // Rewind steps along the ladder in multiples of the normal speed and shows its speed in
        // both eyes; VLC plays at that rate. Play returns to normal.
        TextView leftSpeed = activity.findViewById(R.id.leftRewindSpeed);
        TextView rightSpeed = activity.findViewById(R.id.rightRewindSpeed);
        left.getRunForward().performClick();
        assertEquals(">> x1.2", leftSpeed.getText().toString());
        assertEquals(">> x1.2", rightSpeed.getText().toString());
        assertEquals(1.2f, fragment.getPlayer().getRate(), 0f);
        // Worked number: one second of looper time at rate 1.2 moves VLC's time by 1000 × 1.2 =
        // 1200 ms, because here its clock follows the main looper's.
        long before = fragment.getPlayer().getTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before + 1200, fragment.getPlayer().getTime());
        // The second forward step, taken from the other eye, moves from 1.2 to 1.5.
        right.getRunForward().performClick();
        assertEquals(View.VISIBLE, rightSpeed.getVisibility());
        assertEquals(">> x1.5", leftSpeed.getText().toString());
        left.getRunBackward().performClick();
        assertEquals(">> x1.2", rightSpeed.getText().toString());
        // Stepping back from >> x1.2 goes straight to << x1.2 with rate -1.2, so normal speed is
        // not a step on the ladder.
        left.getRunBackward().performClick();
        assertEquals("<< x1.2", rightSpeed.getText().toString());
        assertEquals(-1.2f, fragment.getPlayer().getRate(), 0f);
        // Play resets the rate to 1 and hides the speed label.
        left.getPlay().performClick();
        assertEquals(View.GONE, leftSpeed.getVisibility());
        assertEquals(1f, fragment.getPlayer().getRate(), 0f);
        Screens.waitUntil(() -> fragment.getPlayer().isPlaying() && left.getPlay().isSelected());

        // A ratio picked in the settings popup fits the picture to it: 4:3 on 1920x1080 in stereo.
        activity.getActionBar().getCustomView().findViewById(R.id.abCustomRightScreen)
                .findViewById(R.id.btnSettingsActionBar).performClick();
        // The settings button opens a popup whose content is a ListView of ratios.
        ListView ratios = (ListView) shadowOf(application).getLatestPopupWindow().getContentView();
        ratios.performItemClick(null, 1, 1);
        // Worked number: in stereo each eye is 960 px wide, 4:3 at that width is 720 px high, and
        // 720/1080 ≈ 0.667 becomes the polygon's top.
        assertEquals(720f / 1080f, polygon(fragment).top, 0.001f);

        // The toggles reach the renderer; the 360 renderer is swapped in on the drawing thread.
        right.getSwitchStereoMode().performClick();
        // The stereo switches mirror each other: one click on either side sets both.
        assertTrue(left.getSwitchStereoMode().isChecked() && right.getSwitchStereoMode().isChecked());
        left.getSwitchStereoMode().performClick();
        assertFalse(left.getSwitchStereoMode().isChecked() || right.getSwitchStereoMode().isChecked());
        RendererParams params = (RendererParams) Screens.field(fragment.renderer, RenderingManager.class, "rendererParams");
        // Unchecked means STEREO: the switch is off again here and the params still say STEREO,
        // while the next click checks it and gives MONOCULAR.
        assertEquals(RendererParams.RenderStereoMode.STEREO, params.getStereoMode());
        left.getSwitchStereoMode().performClick();
        left.getTbTopBottomVideoType().performClick();
        left.getTurn180degrees().performClick();
        assertEquals(RendererParams.RenderStereoMode.MONOCULAR, params.getStereoMode());
        assertEquals(RendererParams.VideoType.TOP_BOTTOM, params.getVideoType());
        assertEquals(RendererParams.RotationMode.ROTATION_180, params.getRotationMode());
        // The toggles pressed on the left show up as checked on the right.
        assertTrue(right.getTbTopBottomVideoType().isChecked() && right.getTurn180degrees().isChecked());
        right.getV360mode().performClick();
        // The swap happens on the drawing thread, so the renderer's class is polled.
        Screens.waitUntil(() -> Screens.field(fragment.renderer, RenderingManager.class, "videoRenderer") instanceof SphereRenderer);

        // Brightness and volume.
        ((SeekBar) activity.findViewById(R.id.sbBrightness)).setProgress(30);
        // Worked number: progress 30 gives window brightness 30/100 = 0.3.
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        ((SeekBar) activity.findViewById(R.id.sbVolume)).setProgress(2);
        // Volume progress maps straight to the music stream's volume: 2 gives 2.
        assertEquals(2, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // The controls hide after 3 s and come back on touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, left.getVisibility());
        View root = activity.findViewById(R.id.rlRoot);
        // A single ACTION_DOWN at the root's centre is enough to bring the controls and the action
        // bar back.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, right.getVisibility());
        assertTrue(activity.getActionBar().isShowing());

        // Change player: MediaPlayer takes over the surface and the video, its length shows.
        registerMedia(uri);
        left.getbChangePlayer().performClick();
        Screens.waitUntil(() -> fragment.getPlayer().isPlaying());
        assertEquals(PlayerTypes.MEDIA_PLAYER, fragment.getPlayer().playerType());
        // The button now offers the way back to VLC.
        assertEquals(activity.getString(R.string.button_text_change_to_vlc_player), right.getbChangePlayer().getText().toString());
        assertEquals(View.VISIBLE, left.getPlayProgress().getVisibility());
        // The progress bar's maximum is the registered 90000 ms length.
        assertEquals(DURATION, right.getPlayProgress().getMax());
        // Its rewind steps along the same ladder and seeks ahead while the looper's clock, which
        // plain play follows, stands still.
        long start = fragment.getPlayer().getTime();
        left.getRunForward().performClick();
        // Two forward steps reach 1.5, the same ladder as under VLC.
        right.getRunForward().performClick();
        assertEquals(">> x1.5", rightSpeed.getText().toString());
        assertEquals(1.5f, fragment.getPlayer().getRate(), 0f);
        // The looper clock is not advanced here, so any progress past one second has to come from
        // the rate's seeking.
        Screens.waitUntil(() -> fragment.getPlayer().getTime() > start + 1000);
        left.getPlay().performClick();
        Screens.waitUntil(() -> fragment.getPlayer().isPlaying());
        right.getbChangePlayer().performClick();
        Screens.waitUntil(() -> fragment.getPlayer().isPlaying());
        assertEquals(PlayerTypes.VLC_PLAYER, fragment.getPlayer().playerType());

        // A restored screen keeps its fragment instead of adding it twice.
        controller.recreate();
        assertTrue(controller.get().getFragmentManager().findFragmentByTag(VideoNewFragment.class.getName()).isAdded());
        controller.pause().stop().destroy();
    }

    @Test
    public void player360PlaysTheUrlExtraOnASphereWithAReducedToolbar() throws Exception {
        String url = "http://www.videocatalog.example/videos/city.mp4";
        registerMedia(Uri.parse(url));
        ActivityController<Player360Activity> controller = Robolectric.buildActivity(Player360Activity.class,
                new Intent(application, Player360Activity.class).putExtra("url", url)).setup();
        Player360Activity activity = controller.get();
        // Looked up by the Video360LiteFragment tag but used as a VPlayerFragment so that its
        // renderer field can be read.
        VPlayerFragment fragment = (VPlayerFragment) activity.getFragmentManager()
                .findFragmentByTag(com.telvitec.appmindvr360.fragments.Video360LiteFragment.class.getName());
        Screens.giveSurface(activity);
        Screens.waitUntil(() -> fragment.getPlayer().isPlaying());

        // The "url" extra ends up as the activity's intent data.
        assertEquals(Uri.parse(url), activity.getIntent().getData());
        assertEquals(PlayerTypes.MEDIA_PLAYER, fragment.getPlayer().playerType());
        assertTrue(Screens.field(fragment.renderer, RenderingManager.class, "videoRenderer") instanceof SphereRenderer);
        assertDrawsTheVideoTexture();
        RendererParams params = (RendererParams) Screens.field(fragment.renderer, RenderingManager.class, "rendererParams");
        // This screen plays top-bottom video without the user choosing it.
        assertEquals(RendererParams.VideoType.TOP_BOTTOM, params.getVideoType());
        CustomToolBar toolbar = activity.findViewById(R.id.tbCustomRightScreen);
        // Open is GONE and takes no space, while change-player is INVISIBLE and keeps its slot in
        // the toolbar.
        assertEquals(View.GONE, toolbar.getOpen().getVisibility());
        assertEquals(View.INVISIBLE, toolbar.getbChangePlayer().getVisibility());
        assertTrue(toolbar.getPlay().isSelected());

        // A restored screen keeps its fragment instead of adding it twice.
        controller.recreate();
        assertTrue(controller.get().getFragmentManager()
                .findFragmentByTag(com.telvitec.appmindvr360.fragments.Video360LiteFragment.class.getName()).isAdded());
        controller.pause().stop().destroy();
    }
}
