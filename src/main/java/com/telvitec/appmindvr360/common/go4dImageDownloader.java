package com.telvitec.appmindvr360.common;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an image from its URL; the shared ImageLoader fetches and decodes it off the main thread,
 * so it must be initialised first (go4dLoadingDialog does that).
 */
public class go4dImageDownloader {
	public void download(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
