/*
 * Lists the device's videos from the MediaStore and returns the one the user picks as this
 * activity's result. Two grids share one adapter and are paired through a ListViewSynchronizer, so
 * they show the same rows. onCreate wires the views, the adapter and the listener, then starts the
 * loader. onLoadFinished puts the cursor into the shared adapter, and a tap turns the row's file
 * path into a URI that sendBackUri returns before finishing.
 */
package com.telvitec.appmindvr360.activities;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;

import com.galdetra.library.utils.ListViewSynchronizer;
import com.telvitec.appmindvr360.R;
import com.telvitec.appmindvr360.adapters.VideoCursorAdapter;

import java.io.File;

public class VideoGalleryActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    static final String TAG = VideoGalleryActivity.class.getSimpleName();
    static final int LOADER_ID = 64199;

    private ListViewSynchronizer synchronizer;

    private GridView gvLeftVideoGrid;
    private GridView gvRightVideoGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gallery);

        // init must run before setContent and setListeners, because both use the grid fields it
        // assigns.
        init();

        setContent();
        setListeners();

        this.getLoaderManager().initLoader(LOADER_ID, null, this);
        this.getLoaderManager().getLoader(LOADER_ID).forceLoad();
    }

    private void init() {
        gvLeftVideoGrid = (GridView) this.findViewById(R.id.gvLeftVideoGrid);
        gvRightVideoGrid = (GridView) this.findViewById(R.id.gvRightVideoGrid);

        synchronizer = new ListViewSynchronizer(gvLeftVideoGrid, gvRightVideoGrid);
    }

    protected void setContent() {
        // The adapter starts with no cursor and stays empty until onLoadFinished swaps one in. One
        // instance is shared, so both grids change together.
        final VideoCursorAdapter videoCursorAdapter = new VideoCursorAdapter(this, null);
        gvLeftVideoGrid.setAdapter(videoCursorAdapter);
        gvRightVideoGrid.setAdapter(videoCursorAdapter);
    }

    protected void setListeners() {
        // Only the left grid gets a click listener, so taps on the right grid return nothing.
        gvLeftVideoGrid.setOnItemClickListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The column order matters: onItemClick reads index 1, which is the DATA column holding
        // the file path.
        final String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};

        return new CursorLoader(this, uri, projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

        // Swapping through the left grid's adapter also updates the right grid, because they share
        // it. swapCursor hands back the previous cursor without closing it, so it is closed here.
        final Cursor old = ((CursorAdapter) gvLeftVideoGrid.getAdapter()).swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG, "onLoaderReset");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset after super.onDestroy, once the grids it was built with are no longer needed.
        synchronizer.reset();
    }


    /**
     * Sets RESULT_OK with the URI as the result intent's data, then finishes, so the caller gets
     * it in onActivityResult.
     */
    public void sendBackUri(Uri uri) {
        Intent returnIntent = new Intent();
        returnIntent.setData(uri);
        setResult(RESULT_OK, returnIntent);
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A CursorAdapter's getItem returns the shared cursor, already moved to the tapped row.
        final Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
        final String path = cursor.getString(1);

        sendBackUri(Uri.fromFile(new File(path)));
    }
}
