package com.telvitec.appmindvr360.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.galdetra.library.VideoAppApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Application subclass holding a single shared progress dialog; a second StartLoading overwrites
 * the reference to the first.
 */
public class go4dLoadingDialog extends VideoAppApplication {
	public ProgressDialog	m_LoadingDialog;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The adapters share ImageLoader's singleton, which must be initialised before any row binds.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
	
	public void StartLoading(Context context){
		 StartLoading(context, "Loading...", "Please wait...");
	}
	
	public void StartLoading(Context context, String strTitle, String strContents){
		 m_LoadingDialog = ProgressDialog.show(context, strTitle, strContents, false, true);
	}
	
	public void EndLoading(){
		EndLoader	endLoader = new EndLoader();
		Timer timer = new Timer(false);
		// Dismissal waits 1000 ms on a non-daemon timer thread that is never cancelled.
		timer.schedule(endLoader, 1000);
	}
	
	class EndLoader extends TimerTask {

		@Override
		public void run() {
			// Throws NullPointerException if EndLoading runs before any StartLoading.
			m_LoadingDialog.dismiss();
		}
	}
}
