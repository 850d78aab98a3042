/*
 * Shows each row of a video cursor as a list item holding one thumbnail image, loaded from the
 * file path in that row. The constructor builds one set of display options and takes the shared
 * ImageLoader instance. newView inflates an empty row, and bindView reads the MediaStore DATA
 * column, turns it into a file URI and passes it to the loader. Rows are recycled, so a holder
 * kept in each view's tag saves repeated view lookups.
 */
package com.telvitec.appmindvr360.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.telvitec.appmindvr360.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class VideoCursorAdapter extends CursorAdapter {

	private LayoutInflater inflater;
	private final DisplayImageOptions options;
	private ImageLoader loader;
	static final String TAG = VideoCursorAdapter.class.getSimpleName();

	private class ViewHolder {
		ImageView imageView;

		ViewHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.ivThumbnail);
		}
	}

	public VideoCursorAdapter(Context context, Cursor c) {
		// The flag registers an observer on the cursor, so changes to its content refresh the
		// list.
		super(context, c, FLAG_REGISTER_CONTENT_OBSERVER);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// While a thumbnail loads, a progress drawable is shown; an empty URI or a failed load
		// shows the video icon. RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.drawable_progress)
				.showImageForEmptyUri(R.drawable.icon_video)
				.showImageOnFail(R.drawable.icon_video).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loader = ImageLoader.getInstance();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.item_video, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// A recycled view already carries its holder; a new view gets one on its first bind.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		// The cursor must include the DATA column.
		String videoPath = cursor.getString(cursor
				.getColumnIndex(MediaStore.Video.Media.DATA));
		loader.displayImage(Uri.fromFile(new File(videoPath)).toString(),
				holder.imageView, options);
	}

}
