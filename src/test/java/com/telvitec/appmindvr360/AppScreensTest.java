/*
 * Tests the app's screens against a CatalogServer started on port 80 before each test and stopped
 * after it. The launcher opens the catalog list, whose rows and thumbnails start Player360Activity
 * with a "url" extra. The player also accepts a URI as intent data. The gallery reads a stub
 * MediaStore provider and returns the tapped file's URI. Further tests cover an empty or
 * unreachable feed, go4dHTTP's null-on-failure replies and its loading dialog.
 */
package com.telvitec.appmindvr360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetra.Screens;
import com.telvitec.appmindvr360.activities.MainActivity;
import com.telvitec.appmindvr360.activities.Player360Activity;
import com.telvitec.appmindvr360.activities.VideoGalleryActivity;
import com.telvitec.appmindvr360.activities.VideoListActivity;
import com.telvitec.appmindvr360.common.go4dHTTP;
import com.telvitec.appmindvr360.common.go4dLoadingDialog;
import com.telvitec.appmindvr360.fragments.Video360LiteFragment;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import catalog.CatalogServer;

/** The app's own screens: catalog list, 360 player, device gallery, and the HTTP helper under them. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * Base of the expected video URLs; the server's request log is matched against its paths.
     */
    private static final String CATALOG = "http://www.videocatalog.example";
    private final CatalogServer server = new CatalogServer();
    private boolean serving;

    @Before
    public void startCatalog() throws IOException {
        server.start(80);
        serving = true;
    }

    @After
    public void stopCatalog() {
        if (serving) {
            serving = false;
            server.stop();
        }
    }

    /** Launcher -> list; waits until the list's fetch has been handled on the main thread. */
    private ActivityController<VideoListActivity> openList() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher finishes after starting the list; that started intent builds the list.
        assertTrue(launcher.isFinishing());
        ActivityController<VideoListActivity> list = Robolectric.buildActivity(VideoListActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        // AsyncTask.execute runs tasks in order, so this one finishes after the list's fetch.
        AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                return null;
            }
        }.execute();
        // FINISHED is set only after onPostExecute has run on the main thread, so the list's
        // earlier fetch has been fully handled as well.
        Screens.waitUntil(() -> after.getStatus() == AsyncTask.Status.FINISHED);
        return list;
    }

    private static void knowMedia(Uri uri) {
        // Gives ShadowMediaPlayer a 60 s length for the URI so that it can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Starts the player with the intent, gives it a surface and waits until it plays. */
    private static void assertPlays(Intent intent, Uri uri) {
        ActivityController<Player360Activity> player = Robolectric.buildActivity(Player360Activity.class, intent).setup();
        Screens.giveSurface(player.get());
        Video360LiteFragment fragment = (Video360LiteFragment) player.get().getFragmentManager()
                .findFragmentByTag(Video360LiteFragment.class.getName());
        Screens.waitUntil(() -> fragment.getPlayer().isPlaying());
        // Whether the URL came as an extra or as data, the player exposes it as its intent data.
        assertEquals(uri, player.get().getIntent().getData());
        player.pause().stop().destroy();
    }

    @Test
    public void launcherListsCatalogAndTapsPlay() {
        ActivityController<VideoListActivity> list = openList();
        assertEquals(list.get().getString(R.string.videolist_title),
                ((TextView) list.get().findViewById(R.id.tv_actionbar_title)).getText().toString());
        ListView rows = list.get().findViewById(R.id.listView_video);
        Screens.waitUntil(() -> rows.getChildCount() == 3);
        String[] titles = {"Sunrise Over The Bay", "Forest Walk", "City Rooftops"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) rows.getChildAt(i).findViewById(R.id.text_title)).getText().toString());
            // Row backgrounds alternate by index parity: rows 0 and 2 use list_color_0 and row 1
            // uses list_color_1.
            assertEquals(i % 2 == 0 ? R.drawable.list_color_0 : R.drawable.list_color_1,
                    shadowOf(rows.getChildAt(i).getBackground()).getCreatedFromResId());
        }
        // Thumbnails are fetched after the rows appear, so the server's request log is polled for
        // a /thumbs/ path.
        Screens.waitUntil(() -> server.requests().stream().anyMatch(p -> p.startsWith("/thumbs/")));

        rows.getChildAt(0).performClick();
        Intent rowTap = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(Player360Activity.class.getName(), rowTap.getComponent().getClassName());
        assertEquals(CATALOG + "/videos/sunrise.mp4", rowTap.getStringExtra("url"));
        // The thumbnail button of a row starts the player with that row's URL, just as a tap on
        // the row does.
        rows.getChildAt(2).findViewById(R.id.btn_thumbnail).performClick();
        Intent thumbTap = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(Player360Activity.class.getName(), thumbTap.getComponent().getClassName());
        Uri city = Uri.parse(CATALOG + "/videos/city.mp4");
        assertEquals(city.toString(), thumbTap.getStringExtra("url"));

        knowMedia(city);
        assertPlays(thumbTap, city);
        list.pause().stop().destroy();
    }

    @Test
    public void playerPlaysIntentData() {
        Uri video = Uri.fromFile(new File("/sdcard/Movies/trip.mp4"));
        knowMedia(video);
        assertPlays(new Intent(RuntimeEnvironment.getApplication(), Player360Activity.class).setData(video), video);
    }

    /** Plays MediaStore's part: the device's videos with their file paths. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{1, "/sdcard/Movies/a.mp4"});
            cursor.addRow(new Object[]{2, "/sdcard/Movies/b.mp4"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryShowsDeviceVideosAndReturnsTapped() {
        // Registered under MediaStore's authority, so the gallery's media queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ActivityController<VideoGalleryActivity> gallery = Robolectric.buildActivity(VideoGalleryActivity.class).setup();
        GridView left = gallery.get().findViewById(R.id.gvLeftVideoGrid);
        GridView right = gallery.get().findViewById(R.id.gvRightVideoGrid);
        Screens.waitUntil(() -> left.getChildCount() == 2 && right.getChildCount() == 2);
        // Both grids share one adapter, so the two eyes list the same items.
        assertSame(left.getAdapter(), right.getAdapter());

        left.performItemClick(left.getChildAt(1), 1, left.getAdapter().getItemId(1));
        assertEquals(Activity.RESULT_OK, shadowOf(gallery.get()).getResultCode());
        // The result is a file URI built from the DATA path of the tapped second row.
        assertEquals(Uri.fromFile(new File("/sdcard/Movies/b.mp4")), shadowOf(gallery.get()).getResultIntent().getData());
        assertTrue(gallery.get().isFinishing());
        gallery.pause().stop().destroy();
    }

    @Test
    public void emptyOrUnreachableCatalogLeavesListEmpty() {
        server.setFeed(Paths.get("stubs/catalog/empty.xml"));
        ActivityController<VideoListActivity> list = openList();
        // An empty feed shows one toast and sets no adapter.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(((ListView) list.get().findViewById(R.id.listView_video)).getAdapter());
        list.pause().stop().destroy();

        // The reset makes the next count cover only the unreachable case, which shows no toast and
        // still sets no adapter.
        ShadowToast.reset();
        stopCatalog();
        list = openList();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(((ListView) list.get().findViewById(R.id.listView_video)).getAdapter());
        list.pause().stop().destroy();
    }

    @Test
    public void httpReturnsBodyOnlyOn200() throws IOException {
        go4dHTTP http = new go4dHTTP();
        ArrayList<NameValuePair> none = new ArrayList<>();
        // The POST reply must equal the stub feed file character for character.
        assertEquals(Files.readString(Paths.get("stubs/catalog/videos.xml")), http.SendPost(CATALOG + "/feed/videos.xml", none));
        // A binary body also comes back as a String, so only its leading characters are compared.
        assertTrue(http.SendGet(CATALOG + "/thumbs/city.png").startsWith("\ufffdPNG"));
        // A missing path returns null rather than an error page.
        assertNull(http.SendPost(CATALOG + "/feed/none.xml", none));
        assertNull(http.SendGet(CATALOG + "/thumbs/none.png"));
        stopCatalog();
        // With the server stopped, both calls return null.
        assertNull(http.SendPost(CATALOG + "/feed/videos.xml", none));
        assertNull(http.SendGet(CATALOG + "/thumbs/city.png"));
    }

    @Test
    public void getShowsLoadingDialogUntilDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        go4dHTTP http = new go4dHTTP();
        // With an activity set, SendGet shows a loading dialog on it.
        http.m_toastActivity = activity;
        http.SendGet(CATALOG + "/thumbs/city.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        // The dialog is held in the application's m_LoadingDialog field, so the application must
        // be a go4dLoadingDialog.
        assertSame(((go4dLoadingDialog) activity.getApplication()).m_LoadingDialog, dialog);
        assertTrue(dialog.isShowing());
        // It is still showing when SendGet returns and is dismissed later, so that is polled.
        Screens.waitUntil(() -> !dialog.isShowing());
        assertTrue(shadowOf(dialog).hasBeenDismissed());
    }
}
