/*
 * Drives the stream-URL list screen under Robolectric and checks that both of its lists, one per
 * eye, show exactly what the stream_url table holds as read through GenericDao. Each test starts
 * from a reseeded table. It opens the list with openList, acts through clicks, the add dialog or a
 * synthetic touch, runs layOut so rows exist as child views, and then compares those rows with
 * stored(). One test goes from the player's open-stream button to the list and back, and ends with
 * the tapped URL as the VLC engine's media location. Another checks that a VIEW intent with a web
 * URL adds a row.
 */
package com.galdetra.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetra.Screens;
import com.galdetra.components.players.VlcPlayer;
import com.galdetra.library.components.database.Go4dDatabaseHelper;
import com.galdetra.library.components.database.dbentity.StreamUrl;
import com.galdetra.library.ui.activities.StreamUrlsActivity;
import com.galdetra.library.ui.activities.SurfaceActivity;
import com.galdetra.library.ui.fragments.VideoNewFragment;
import com.galdetra.library.ui.views.CustomToolBar;
import com.garvidex.GenericDao;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.LibVLC;

/**
 * The stream list's jobs, each starting from the six seeded URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamUrlsTest {

    /** Go4dDatabaseHelper's singleton keeps one database for the whole JVM: seed it afresh. */
    @Before
    public void seedDatabase() {
        // Dropping the table and calling onCreate on the same handle rebuilds it with the seed
        // rows, so rows added or deleted by an earlier test do not carry over; the DROP has no IF
        // EXISTS, so the table has to exist when this runs.
        SQLiteDatabase db = Go4dDatabaseHelper.getInstance().getWritableDatabase();
        db.execSQL("DROP TABLE " + GenericDao.getGenericDaoInstance(StreamUrl.class).getTableName());
        Go4dDatabaseHelper.getInstance().onCreate(db);
    }

    /**
     * Keeps only the URL strings, in the order getAll returns the rows; tests compare this list
     * with the on-screen rows, so that order must match the adapter's.
     */
    private static List<String> stored() {
        List<String> urls = new ArrayList<>();
        for (StreamUrl url : GenericDao.getGenericDaoInstance(StreamUrl.class).getAll()) {
            urls.add(url.getUrl());
        }
        return urls;
    }

    /** Opens the list and waits until it shows what the database holds. */
    private static ActivityController<StreamUrlsActivity> openList(Intent intent, List<String> expected) {
        ActivityController<StreamUrlsActivity> list = Robolectric.buildActivity(StreamUrlsActivity.class, intent).setup();
        // The rows may arrive after setup returns, so the adapter's count is polled until it
        // matches before any view is read.
        Screens.waitUntil(() -> list.get().getAdapter().getCount() == expected.size());
        layOut();
        // Each eye has its own ListView, and both must show the same URLs in the same order.
        assertEquals(expected, texts(list(list.get(), R.id.containerLeft)));
        assertEquals(expected, texts(list(list.get(), R.id.containerRight)));
        return list;
    }

    /** Runs the pending layout passes, so the lists show their rows. */
    private static void layOut() {
        // Advancing the paused main looper's clock by 50 ms runs everything posted within that
        // span, not only what is due at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static ListView list(Activity activity, int container) {
        // Both containers hold a view with the id lvStreamUrls, so the search starts from the
        // container; an activity-wide lookup would find only one of them.
        return activity.findViewById(container).findViewById(R.id.lvStreamUrls);
    }

    /** The URLs the rows show (the footer has none). */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        // Child views rather than adapter items are read, so only rows that were actually laid out
        // count.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvStreamUrl);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void openStreamPlaysTheTappedUrl() throws Exception {
        ActivityController<SurfaceActivity> player = Screens.startPlayer();
        SurfaceActivity surface = player.get();
        VideoNewFragment fragment = (VideoNewFragment) surface.getFragmentManager()
                .findFragmentByTag(VideoNewFragment.class.getName());
        // Nothing plays until a stream is chosen.
        assertFalse(fragment.getPlayer().isPlaying());

        surface.findViewById(R.id.tbCustomLeftScreen).findViewById(R.id.ibOpenStream).performClick();
        // The captured intent builds the list and is later the key that routes the list's result
        // back to this activity.
        Intent started = shadowOf(surface).getNextStartedActivity();
        List<String> urls = stored();
        ActivityController<StreamUrlsActivity> list = openList(started, urls);
        ListView right = list(list.get(), R.id.containerRight);
        // Position 1 on the right list is the second stored URL; picking it makes the list finish
        // with that URL as its result.
        right.performItemClick(right.getChildAt(1), 1, 1);
        assertTrue(list.get().isFinishing());

        // Robolectric does not deliver results by itself: this hands the list's result code and
        // intent to the surface, matched on the intent that started the list.
        shadowOf(surface).receiveResult(started, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        Screens.waitUntil(() -> fragment.getPlayer().isPlaying());
        layOut();
        assertTrue(((CustomToolBar) surface.findViewById(R.id.tbCustomRightScreen)).getPlay().isSelected());
        // Reads VlcPlayer's private libVLC field and then LibVLC's private mrl field; the expected
        // value uses the tapped index 1, which holds because rows follow the stored order.
        Object vlc = Screens.field(fragment.getPlayer(), VlcPlayer.class, "libVLC");
        assertEquals(urls.get(1), Screens.field(vlc, LibVLC.class, "mrl"));

        list.destroy();
        player.pause().stop().destroy();
    }

    private static void add(ListView list, String input) {
        // The footer is the add button.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(input);
        // The input is checked only when the positive button is pressed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        layOut();
    }

    @Test
    public void addStoresOnlyAValidUrl() {
        List<String> urls = stored();
        ActivityController<StreamUrlsActivity> list = openList(null, urls);
        ListView left = list(list.get(), R.id.containerLeft);
        ListView right = list(list.get(), R.id.containerRight);

        // Empty input and malformed input each give their own toast and leave the rows and the
        // table unchanged; left and right alternate so that either eye's footer is exercised.
        add(left, "");
        assertEquals(list.get().getString(R.string.toast_error_empty_url), ShadowToast.getTextOfLatestToast());
        add(right, "not a url");
        assertEquals(list.get().getString(R.string.toast_error_invalid_url), ShadowToast.getTextOfLatestToast());
        assertEquals(urls, texts(left));
        assertEquals(urls, stored());

        // The new URL is expected at the end, both on screen and in the table.
        urls.add("rtmp://media.example.com/live/new.mp4");
        add(left, "rtmp://media.example.com/live/new.mp4");
        // Added through the left list and checked on the right, so one add updates both eyes.
        assertEquals(urls, texts(right));
        assertEquals(urls, stored());
        list.pause().stop().destroy();
        // Reopening the screen shows that the row is read back from the database.
        openList(null, urls).destroy();
    }

    /** A finger held on a row past the long-press time, as the user does it. */
    private static void longPress(View row) {
        // The touch goes to the parent ListView at the row's centre, so the list's own gesture
        // handling decides between a tap and a long press.
        ListView list = (ListView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Both events share this down time, which makes them one gesture.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Waiting twice the long-press timeout lets the long-press callback fire before the finger
        // lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        layOut();
    }

    private static void assertDeleteMode(Activity activity, boolean on) {
        // Delete mode shows the delete icon in each container and the checkbox in each list's
        // first row; otherwise both are GONE.
        int visibility = on ? View.VISIBLE : View.GONE;
        for (int container : new int[]{R.id.containerLeft, R.id.containerRight}) {
            assertEquals(visibility, activity.findViewById(container).findViewById(R.id.ivIconDelete).getVisibility());
            assertEquals(visibility, list(activity, container).getChildAt(0).findViewById(R.id.cbIsSelected).getVisibility());
        }
    }

    @Test
    public void longPressDeletesTheCheckedUrlsAndBackLeavesDeleteMode() {
        List<String> urls = stored();
        ActivityController<StreamUrlsActivity> controller = openList(null, urls);
        StreamUrlsActivity activity = controller.get();
        ListView left = list(activity, R.id.containerLeft);
        ListView right = list(activity, R.id.containerRight);

        longPress(left.getChildAt(0));
        // The other eye's list gets the same touch: it must not take it as a tap on the row.
        assertFalse("the long press closed the list as a tap", activity.isFinishing());
        assertDeleteMode(activity, true);
        // Checking the second row on the right also checks the same row on the left, so the
        // selection is shared by both lists.
        right.getChildAt(1).findViewById(R.id.cbIsSelected).performClick();
        layOut();
        assertTrue(((CheckBox) left.getChildAt(1).findViewById(R.id.cbIsSelected)).isChecked());
        // The delete icon removes the checked rows and leaves delete mode.
        activity.findViewById(R.id.containerLeft).findViewById(R.id.ivIconDelete).performClick();
        layOut();
        assertDeleteMode(activity, false);
        // The int literal selects remove(int), which drops index 1, the second URL: the row that
        // was checked.
        urls.remove(1);
        assertEquals(urls, texts(left));
        assertEquals(urls, texts(right));
        assertEquals(urls, stored());

        // A long press on the right list enters delete mode as well.
        longPress(right.getChildAt(2));
        assertDeleteMode(activity, true);
        // The first back press only leaves delete mode; the second one finishes the screen.
        activity.onBackPressed();
        layOut();
        assertDeleteMode(activity, false);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void viewIntentWithAWebUrlIsStored() {
        List<String> urls = stored();
        urls.add("http://www.videocatalog.example/videos/city.mp4");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.videocatalog.example/videos/city.mp4"))
                .setClass(RuntimeEnvironment.getApplication(), SurfaceActivity.class);
        ActivityController<SurfaceActivity> player = Robolectric.buildActivity(SurfaceActivity.class, view).setup();
        // Running setup alone is enough to append the URL to the table.
        assertEquals(urls, stored());
        player.pause().stop().destroy();
    }
}
