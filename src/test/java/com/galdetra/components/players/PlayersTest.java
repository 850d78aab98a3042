/*
 * Drives the players on Robolectric's main looper. It covers DefaultPlayer over ShadowMediaPlayer
 * with a 10 s clip, VlcPlayer with an end-of-media event sent through libvlc's EventHandler, and
 * RewindThread's speed steps. idleFor advances the main looper's clock, and the asserted play
 * positions follow that clock.
 */
package com.galdetra.components.players;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.videolan.libvlc.EventHandler;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void defaultPlayerHoldsItsPausePositionRestartsAfterTheEndAndRewinds() {
        Application application = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("file:///sdcard/clip.mp4");
        // Registers the clip for the shadow player: 10000 ms long and prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(application, uri), new ShadowMediaPlayer.MediaInfo(10000, 0));
        DefaultPlayer player = new DefaultPlayer(application);
        // An array, so the anonymous listener can set the flag.
        final boolean[] ended = new boolean[1];
        player.setOnPlayerStateChangedListener(new Player.OnPlayerStateChangedListener() {
            @Override
            public void onPlayerPausedChanged(boolean playing) {
            }

            @Override
            public void onPlayerStopped() {
            }

            @Override
            public void onPlayerEndReached() {
                ended[0] = true;
            }
        });
        player.playUri(uri);
        player.reset();
        idleFor(0);
        // With no preparation delay, a single idle is enough for playback to run.
        assertTrue(player.isPlaying());

        idleFor(4000);
        player.pause();
        idleFor(2000);
        // The clock ran 2000 ms during the pause, yet the position stays at 4000; after play, 1000
        // ms more gives 5000.
        assertEquals(4000, player.getTime());
        player.play();
        idleFor(1000);
        assertEquals(5000, player.getTime());

        // 5000 + 6000 passes the 10000 ms end, so the end listener has fired.
        idleFor(6000);
        assertTrue(ended[0]);
        player.play();
        assertTrue(player.isPlaying());
        // Play after the end starts over from 0.
        assertEquals(0, player.getTime());

        // A rewind counts as not playing until play brings the normal rate back.
        player.setRate(2);
        assertEquals(2f, player.getRate(), 0f);
        assertFalse(player.isPlaying());
        player.play();
        assertEquals(Player.NORMAL_RATE, player.getRate(), 0f);
        assertTrue(player.isPlaying());

        // A new video while rewinding plays at the normal rate: no rewind is left behind.
        player.setRate(2);
        player.playUri(uri);
        player.reset();
        idleFor(0);
        assertTrue(player.isPlaying());
        assertEquals(Player.NORMAL_RATE, player.getRate(), 0f);
        player.release();
    }

    @Test
    public void vlcPlayerRestartsAfterTheEndThenResumesWhereItPaused() {
        VlcPlayer player = new VlcPlayer(RuntimeEnvironment.getApplication());
        player.playUri(Uri.parse("http://www.videocatalog.example/videos/forest.mp4"));
        player.attachSurface(null);
        idleFor(3000);
        // Fakes libvlc reporting the end of the media.
        EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached, 0);
        idleFor(0);
        player.play();
        idleFor(2000);
        player.pause();
        player.play();
        // The player restarted at 0 and played 2000 ms; pause followed by play keeps that
        // position.
        assertEquals(2000, player.getTime());
        player.release();
    }

    @Test
    public void rewindThreadClimbsItsLadderAndTurnsAroundAtTheSlowestSpeed() {
        RewindThread rewind = new RewindThread(null, RewindThread.RewindMode.FORWARD);
        double[] faster = new double[6];
        for (int i = 0; i < faster.length; i++) {
            faster[i] = rewind.increaseRewindSpeed();
        }
        // Upward the steps go 1.5, 2, 4, 8, 16, then stay at 16.
        assertArrayEquals(new double[]{1.5, 2, 4, 8, 16, 16}, faster, 0);
        double[] slower = new double[8];
        for (int i = 0; i < slower.length; i++) {
            slower[i] = rewind.decreaseRewindSpeed();
        }
        // Downward they retrace to 1.2, then cross to negative speeds that grow backward: -1.2,
        // -1.5, -2.
        assertArrayEquals(new double[]{8, 4, 2, 1.5, 1.2, -1.2, -1.5, -2}, slower, 0);
        // Off the ladder it starts over at 1.2; the slowest backward step turns forward.
        assertEquals(1.2, new RewindThread(null).increaseRewindSpeed(), 0);
        assertEquals(1.2, new RewindThread(null, RewindThread.RewindMode.BACKWARD).increaseRewindSpeed(), 0);
    }
}
