/*
 * Exercises the library's two-grid file chooser, one grid per eye, on Robolectric's external
 * storage. The first test opens the chooser from the player's toolbar, browses with either grid
 * and picks a video. It then hands the chooser's result back to SurfaceActivity and waits for the
 * VLC player to play that file. The second test checks that scrolling one grid or list moves its
 * twin to the same first visible item and offset, in touch and non-touch mode, and that a reset
 * ListViewSynchronizer no longer does so.
 */
package com.galdetra.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetra.Screens;
import com.galdetra.components.players.Player;
import com.galdetra.components.players.VlcPlayer;
import com.galdetra.library.ui.activities.CustomFileManagerActivity;
import com.galdetra.library.ui.activities.SurfaceActivity;
import com.galdetra.library.ui.fragments.VideoNewFragment;
import com.galdetra.library.ui.views.CustomToolBar;
import com.galdetra.library.utils.ListViewSynchronizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @Test
    public void chosenVideoPlaysInTheSurfaceActivity() throws Exception {
        // The device's storage: a folder with a video, a sub-folder and a file that is no video.
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // mkdirs also makes Movies; the asserts make sure the fixtures exist before the chooser
        // lists them.
        assertTrue(new File(movies, "trips").mkdirs());
        File video = new File(movies, "a clip.mp4");
        assertTrue(video.createNewFile());
        assertTrue(new File(movies, "notes.txt").createNewFile());

        ActivityController<SurfaceActivity> surface = Screens.startPlayer();
        CustomToolBar toolbar = surface.get().findViewById(R.id.tbCustomLeftScreen);
        toolbar.findViewById(R.id.ibOpen).performClick();
        // The open button starts the chooser for a result; the intent is kept to build the chooser
        // and to return its result later.
        ShadowActivity.IntentForResult chooserIntent = shadowOf(surface.get()).getNextStartedActivityForResult();
        assertEquals(CustomFileManagerActivity.class.getName(), chooserIntent.intent.getComponent().getClassName());

        ActivityController<CustomFileManagerActivity> chooser =
                Robolectric.buildActivity(CustomFileManagerActivity.class, chooserIntent.intent).setup();
        Activity files = chooser.get();
        assertEquals("Choose a video", ((TextView) files.findViewById(R.id.txtLeftHeader)).getText().toString());
        assertEquals("Choose a video", ((TextView) files.findViewById(R.id.txtRightHeader)).getText().toString());
        GridView left = files.findViewById(R.id.grid_file_manager_left);
        GridView right = files.findViewById(R.id.grid_file_manager_right);
        // The storage root holds only the Movies folder.
        assertEquals("[Movies]", names(left));

        // Either eye's grid works: down on the left, back up with ".." on the right.
        click(left, 0);
        // Inside Movies come the ".." entry, the folder, then the video; notes.txt is not listed,
        // and the right grid shows the same entries.
        assertEquals("[.., trips, a clip.mp4]", names(left));
        assertEquals("[.., trips, a clip.mp4]", names(right));
        // Position 0 is "..", which goes back to the root.
        click(right, 0);
        assertEquals("[Movies]", names(right));
        click(left, 0);
        // Position 2 is a clip.mp4, and choosing it finishes the chooser.
        click(right, 2);
        assertTrue(files.isFinishing());

        Player player = ((VideoNewFragment) surface.get().getFragmentManager()
                .findFragmentByTag(VideoNewFragment.class.getName())).getPlayer();
        // Nothing plays before the chosen file arrives.
        assertFalse(player.isPlaying());
        // Passes the chooser's result code and intent back to the player's activity, as the system
        // does when the chooser finishes.
        shadowOf(surface.get()).receiveResult(chooserIntent.intent, shadowOf(files).getResultCode(),
                shadowOf(files).getResultIntent());
        // The player starts once the renderer's thread has made the video texture as well.
        Screens.waitUntil(player::isPlaying);
        // Player has no getter for its video; the VLC player keeps it as its media location.
        assertEquals(Uri.fromFile(video).toString(), Screens.field(player, VlcPlayer.class, "mrl"));

        chooser.pause().stop().destroy();
        surface.pause().stop().destroy();
    }

    @Test
    public void gridsAndListsScrollTogether() {
        for (int i = 0; i < 60; i++) {
            // 60 folders, folder100 to folder159, fill more rows than the grids show, so the grids
            // can scroll.
            assertTrue(new File(Environment.getExternalStorageDirectory(), "folder" + (100 + i)).mkdir());
        }
        // A finger on the screen puts the device in touch mode, a controller or D-pad takes it out.
        for (boolean touch : new boolean[] {true, false}) {
            ShadowInstrumentation.getInstrumentation().setInTouchMode(touch);
            ActivityController<CustomFileManagerActivity> chooser =
                    Robolectric.buildActivity(CustomFileManagerActivity.class).setup();
            GridView left = chooser.get().findViewById(R.id.grid_file_manager_left);
            GridView right = chooser.get().findViewById(R.id.grid_file_manager_right);
            // Each scroll starts on one grid and is checked on both; the leading grid alternates,
            // and the last scroll goes up.
            assertScrollMoves(left, right, 250);
            assertScrollMoves(right, left, 400);
            assertScrollMoves(left, right, -130);
            if (!touch) {
                // Once is enough: a synchronizer that was reset no longer moves the other grid.
                new ListViewSynchronizer(left, right).reset();
                String stays = position(right);
                left.scrollListBy(100);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(stays, position(right));
                assertNotEquals(stays, position(left));
            }
            chooser.pause().stop().destroy();
        }

        // Two ListViews on one adapter, their rows parted by dividers, stand where a third list
        // with no synchronizer stands after the same scrolls.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout lists = new LinearLayout(activity);
        ListView[] views = {new ListView(activity), new ListView(activity), new ListView(activity)};
        ArrayAdapter<Integer> rows = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        for (int i = 0; i < 60; i++) {
            rows.add(i);
        }
        for (ListView list : views) {
            list.setAdapter(rows);
            // Width 0 with weight 1 shares the width equally among the three lists; each list is
            // 800 pixels tall.
            lists.addView(list, new LinearLayout.LayoutParams(0, 800, 1));
        }
        activity.setContentView(lists);
        // Runs layout so the lists have children before they scroll.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first two lists are joined; the third serves as the reference.
        new ListViewSynchronizer(views[0], views[1]);
        int[] moves = {357, 1001, -230};
        for (int i = 0; i < moves.length; i++) {
            // Scrolls alternate between the two joined lists: 357 and -230 go to the first, 1001
            // to the second, and the reference takes every move.
            views[i % 2].scrollListBy(moves[i]);
            views[2].scrollListBy(moves[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(position(views[2]), position(views[0]));
            assertEquals(position(views[2]), position(views[1]));
        }
    }

    /** Scrolls one grid by dy pixels: once laid out, both grids stand where that scroll took it. */
    private static void assertScrollMoves(GridView scrolled, GridView other, int dy) {
        scrolled.scrollListBy(dy);
        // Read straight after the scroll and before the looper runs, so the layout pass that
        // follows must leave the scrolled grid where it is and bring the other grid to the same
        // spot.
        String expected = position(scrolled);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, position(scrolled));
        assertEquals(expected, position(other));
    }

    /** The first visible item and its top edge. */
    private static String position(AbsListView list) {
        // Example: "3@-40" means item 3 is first, with its top 40 pixels above the list's top; at
        // least one child must be on screen.
        return list.getFirstVisiblePosition() + "@" + list.getChildAt(0).getTop();
    }

    private static void click(GridView grid, int position) {
        // The position also serves as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String names(GridView grid) {
        List<CharSequence> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only children on screen are read, so the names are the visible entries in order.
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvFileName)).getText());
        }
        return names.toString();
    }
}
