package com.telvitec.appmindvr360.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.galdetra.library.VideoAppApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Application subclass holding a single shared progress dialog; a second StartLoading closes the
 * first.
 */
public class go4dLoadingDialog extends VideoAppApplication {
	public ProgressDialog	m_LoadingDialog;
	private final Timer		m_EndTimer = new Timer(true);
	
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
		if(m_LoadingDialog != null)
			m_LoadingDialog.dismiss();
		 m_LoadingDialog = ProgressDialog.show(context, strTitle, strContents, false, true);
	}
	
	public void EndLoading(){
		// Dismissal waits 1000 ms on the one timer thread that all calls share.
		m_EndTimer.schedule(new EndLoader(), 1000);
	}
	
	class EndLoader extends TimerTask {

		@Override
		public void run() {
			// Throws NullPointerException if EndLoading runs before any StartLoading.
			m_LoadingDialog.dismiss();
		}
	}
}
