/*
 * Lists one folder at a time in two grids that share one adapter and one click listener, so both
 * eyes always show the same entries. open() rebuilds the adapter's list from a folder; a tap on a
 * folder calls open() again, while a tap on a video returns its file Uri with RESULT_OK and closes
 * the screen. The synchronizer made in onCreate keeps the two grids' scroll in step until
 * onDestroy detaches it.
 */
package com.galdetra.library.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetra.library.R;
import com.galdetra.library.utils.ListViewSynchronizer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Browses folders from the external storage in two synchronised grids, one per eye, and returns
 * the chosen video file's Uri as the result.
 */
public class CustomFileManagerActivity extends Activity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_MANAGER_HEADER = "com.go4dvideo.extra_manager_header";

    /**
     * Read once when the activity object is built; open() compares each folder with it to decide
     * whether a ".." entry is needed, so browsing never climbs above it.
     */
    private final File startFolder = Environment.getExternalStorageDirectory();
    private final FileAdapter adapter = new FileAdapter();
    private ListViewSynchronizer synchronizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager_grid);
        String header = getIntent().getStringExtra(EXTRA_MANAGER_HEADER);
        ((TextView) findViewById(R.id.txtLeftHeader)).setText(header);
        ((TextView) findViewById(R.id.txtRightHeader)).setText(header);
        GridView left = (GridView) findViewById(R.id.grid_file_manager_left);
        GridView right = (GridView) findViewById(R.id.grid_file_manager_right);
        left.setAdapter(adapter);
        right.setAdapter(adapter);
        left.setOnItemClickListener(this);
        right.setOnItemClickListener(this);
        // Made after both grids have their adapter; it registers itself as the scroll listener of
        // each grid.
        synchronizer = new ListViewSynchronizer(left, right);
        open(startFolder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the scroll listeners that the synchronizer set on both grids.
        synchronizer.reset();
    }

    /**
     * Lists the folders first, then the videos, each sorted by name; below the start folder ".."
     * (the parent) comes first.
     */
    private void open(File folder) {
        List<File> folders = new ArrayList<>();
        List<File> videos = new ArrayList<>();
        File[] children = folder.listFiles();
        // listFiles gives null for a folder that cannot be read; it is shown empty.
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child);
                } else if (isVideo(child)) {
                    videos.add(child);
                }
            }
        }
        // Case-insensitive, so "beach" sorts before "City" although uppercase letters come first
        // in plain string order.
        Collections.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        Collections.sort(videos, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        // File.equals compares paths, so this is false only when the start folder itself is shown,
        // as on the first call from onCreate.
        adapter.hasParent = !folder.equals(startFolder);
        adapter.files.clear();
        if (adapter.hasParent) {
            // Position 0 then holds the parent; getView labels it ".." and, being a folder, a tap
            // on it opens the parent.
            adapter.files.add(folder.getParentFile());
        }
        adapter.files.addAll(folders);
        adapter.files.addAll(videos);
        adapter.notifyDataSetChanged();
    }

    private static boolean isVideo(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        // Example: "Clip.MP4" gives "mp4", which MimeTypeMap maps to "video/mp4", so the file
        // counts as a video; a name with no dot is rejected before the lookup.
        String type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        return type != null && type.startsWith("video/");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both grids use the same adapter, so the position names the same file whichever grid was
        // tapped.
        File file = adapter.getItem(position);
        if (file.isDirectory()) {
            open(file);
        } else {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        }
    }

    /**
     * Shared by both grids, so both always show the same folder.
     */
    private static class FileAdapter extends BaseAdapter {

        final List<File> files = new ArrayList<>();
        /**
         * Set by open() for each folder; true means position 0 is the parent entry.
         */
        boolean hasParent;

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public File getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and both its icon and its name are set again below for the
            // file now at this position.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_file, parent, false);
            File file = files.get(position);
            ((ImageView) view.findViewById(R.id.ivFileIcon))
                    .setImageResource(file.isDirectory() ? R.drawable.icon_folder : R.drawable.icon_video);
            ((TextView) view.findViewById(R.id.tvFileName))
                    .setText(hasParent && position == 0 ? ".." : file.getName());
            return view;
        }
    }
}
