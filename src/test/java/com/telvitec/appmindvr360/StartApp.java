/*
 * Drives the app end to end under Robolectric and prints what each screen shows. It serves the
 * catalog feed and thumbnails from local files, launches the main activity, and builds the video
 * list from the intent the launcher started. Once the list fills, it clicks the first row,
 * registers the chosen URL with the shadow media player, builds the player activity from the
 * resulting intent and waits for playback. The server stops in finally even when a step throws.
 */
package com.telvitec.appmindvr360;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetra.Screens;
import com.galdetra.components.players.Player;
import com.galdetra.library.ui.views.CustomToolBar;
import com.telvitec.appmindvr360.activities.MainActivity;
import com.telvitec.appmindvr360.activities.Player360Activity;
import com.telvitec.appmindvr360.activities.VideoListActivity;
import com.telvitec.appmindvr360.fragments.Video360LiteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import catalog.CatalogServer;

/**
 * The start command (README), not a test: starts the app's launcher with the catalog stand-in
 * serving, prints the video list, taps the first row and prints the player screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CatalogServer catalog = new CatalogServer();
        // Port 80 is the default HTTP port, so URLs that name the catalog host without a port
        // reach this loopback server.
        catalog.start(80);
        try {
            Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The list activity is built from the intent the launcher recorded, so it gets
            // whatever extras MainActivity put there.
            ActivityController<VideoListActivity> list = Robolectric.buildActivity(VideoListActivity.class,
                    shadowOf(launcher).getNextStartedActivity()).setup();
            ListView rows = list.get().findViewById(R.id.listView_video);
            // Rows fill asynchronously from the feed; reading them earlier would print no titles
            // and leave getChildAt(0) null.
            Screens.waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
            System.out.println("== " + ((TextView) list.get().findViewById(R.id.tv_actionbar_title)).getText());
            for (int i = 0; i < rows.getChildCount(); i++) {
                System.out.println("  " + ((TextView) rows.getChildAt(i).findViewById(R.id.text_title)).getText());
            }

            // Under Robolectric the click only records the intent on the list's shadow, which the
            // next line reads back.
            rows.getChildAt(0).performClick();
            Intent play = shadowOf(list.get()).getNextStartedActivity();
            // The address comes from the "url" extra and is registered below with a 90000 ms
            // duration and no preparation delay.
            String url = play.getStringExtra("url");
            // The host's media framework knows the video: that is the system's part.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                    new ShadowMediaPlayer.MediaInfo(90000, 0));
            ActivityController<Player360Activity> player = Robolectric.buildActivity(Player360Activity.class, play).setup();
            Screens.giveSurface(player.get());
            // The fragment is looked up by its class name, used as its tag.
            Video360LiteFragment fragment = (Video360LiteFragment) player.get().getFragmentManager()
                    .findFragmentByTag(Video360LiteFragment.class.getName());
            Screens.waitUntil(() -> fragment.getPlayer().isPlaying());
            Player playing = fragment.getPlayer();
            CustomToolBar toolbar = player.get().findViewById(R.id.tbCustomLeftScreen);
            // Integer division truncates the millisecond length, so 90000 prints as 90 s.
            System.out.println("== Player: " + (playing.isPlaying() ? "playing " : "stopped ") + player.get().getIntent().getData()
                    + " (" + playing.getLength() / 1000 + " s)");
            System.out.println("  play button " + (toolbar.getPlay().isSelected() ? "shows pause" : "shows play")
                    + ", seek bar " + (toolbar.getPlayProgress().getVisibility() == View.VISIBLE ? "shown" : "hidden")
                    + ", stereo toggle " + toolbar.getSwitchStereoMode().getText()
                    + ", open buttons " + (toolbar.getOpen().getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            // Player first, then list: each controller takes its activity through pause, stop and
            // destroy before the server stops.
            player.pause().stop().destroy();
            list.pause().stop().destroy();
        } finally {
            catalog.stop();
        }
    }
}
