package com.telvitec.appmindvr360.common;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Application subclass holding a single shared progress dialog; a second StartLoading overwrites
 * the reference to the first.
 */
public class go4dLoadingDialog extends Application {
	public ProgressDialog	m_LoadingDialog;
	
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
