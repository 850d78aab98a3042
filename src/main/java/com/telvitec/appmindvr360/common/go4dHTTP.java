/*
 * Sends blocking GET or form-encoded POST requests with Apache HttpClient and returns the response
 * body as text, or null. Each call builds its own client, applies REGISTRATION_TIMEOUT to three
 * timeouts, and shuts the client down in finally. Only status 200 with a body yields a string;
 * other statuses and IOExceptions are logged and give null. When m_toastActivity is set, a null
 * result shows m_toastContents as a toast, and SendGet also opens and closes the application's
 * loading dialog.
 */
package com.telvitec.appmindvr360.common;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class go4dHTTP {
	/**
	 * Used both to form-encode POST parameters and to decode response bodies.
	 */
	public String	m_encoding = HTTP.UTF_8;
	/**
	 * In milliseconds, so 5000 ms for each of the three timeouts.
	 */
	public int		REGISTRATION_TIMEOUT = 5 * 1000;
	
	public String		m_toastContents = "No Data";
	/**
	 * When null, neither the toast nor the loading dialog is used.
	 */
	public Activity		m_toastActivity;
		
	/**
	 * WriteLog prints only if this tag is loggable at VERBOSE.
	 */
	public String		m_logTAG = "go4dHTTP";
	
	// GET
	public String SendGet(String strURL){
		String			strData = null;
		HttpResponse	response;		
		InputStream		instream = null;
		HttpEntity		entity;
		
		// The cast requires the application object to be a go4dLoadingDialog, or it throws
		// ClassCastException.
		if(m_toastActivity != null)
			((go4dLoadingDialog)m_toastActivity.getApplication()).StartLoading(m_toastActivity);
		
		HttpGet request = new HttpGet(strURL);

		HttpClient client = new DefaultHttpClient();
		
		// set the connecting timeout
		HttpParams tmpParams = client.getParams();
		// Connect timeout limits opening the socket, so timeout limits waiting for data, and the
		// manager timeout limits waiting for a pooled connection.
		HttpConnectionParams.setConnectionTimeout(tmpParams, REGISTRATION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(tmpParams, REGISTRATION_TIMEOUT);
		ConnManagerParams.setTimeout(tmpParams, REGISTRATION_TIMEOUT);
			
		try {
			// Send GET request
			response=client.execute(request);
			// Only exactly 200 counts; 201 or 204 also return null.
			if(response.getStatusLine().getStatusCode() == 200) {
				WriteLog("Successful authentication");

				// convert content stream to a String
	            entity = response.getEntity();	
	            if (entity != null) {
	                instream = entity.getContent();
	                strData = ConvertStreamToString(instream);
	                instream.close();
	            }
	        } else {
	            WriteLog("Error PRocess" + response.getStatusLine());
	        }
		} catch (IOException e) {			
			WriteLog("IOException when getting authtoken");
		}
		finally{
			WriteLog("completing");
			// Runs after success or IOException alike, releasing the client's connections.
			client.getConnectionManager().shutdown();
		}
		
		// EndLoading dismisses the dialog 1000 ms later on a timer thread, not at once.
		if(m_toastActivity != null)
			((go4dLoadingDialog)m_toastActivity.getApplication()).EndLoading();
		
		// Covers non-200 status, IOException, a missing entity and a failed read alike.
		if(strData == null && m_toastActivity != null)
			Toast.makeText(m_toastActivity, m_toastContents, Toast.LENGTH_SHORT).show();
		
		return strData;
	}
	
	// POST
	public String SendPost(String strURL, ArrayList<NameValuePair> postParams) {
		String				strData = null;
		HttpResponse		response;
		InputStream			instream = null;
		UrlEncodedFormEntity entity;
		HttpEntity		httpEntity;
		
		try {
			// With the default UTF-8 this cannot throw; an unsupported name in m_encoding would
			// surface as AssertionError.
			entity = new UrlEncodedFormEntity(postParams, m_encoding);
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
		HttpPost request = new HttpPost(strURL);
		// The header carries the form content type and charset taken from the entity.
		request.addHeader(entity.getContentType());
		request.setEntity(entity);
		WriteLog(entity.getContentType().toString());
		
		HttpClient client = new DefaultHttpClient();
		
		// set the connecting timeout
		HttpParams tmpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(tmpParams, REGISTRATION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(tmpParams, REGISTRATION_TIMEOUT);
		ConnManagerParams.setTimeout(tmpParams, REGISTRATION_TIMEOUT);
		
		try {
			// Send POST request
			response = client.execute(request);
			if(response.getStatusLine().getStatusCode() == 200) {
				WriteLog("Successful authentication");
				
				// convert content stream to a String
				httpEntity = response.getEntity();	
	            if (httpEntity != null) {
	                instream = httpEntity.getContent();
	                strData = ConvertStreamToString(instream);
	                instream.close();
	            }
	        } else {
	            WriteLog("Error Process" + response.getStatusLine());
	        }
		} catch (IOException e) {
			WriteLog("IOException when getting authtoken");
		}
		finally{
			WriteLog("Completing");
			client.getConnectionManager().shutdown();
		}
		
		// POST shows no loading dialog, only this toast on a null result.
		if(strData == null && m_toastActivity != null)
			Toast.makeText(m_toastActivity, m_toastContents, Toast.LENGTH_SHORT).show();
		
		return strData;
	}
	
	private String ConvertStreamToString(InputStream is) {
		BufferedReader reader;
		StringBuilder sb = new StringBuilder();

		try {
			// readLine drops each line terminator and a newline is appended, so "a\r\nb" comes
			// back as "a\nb\n".
			reader = new BufferedReader(new InputStreamReader(is, m_encoding), 8);
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			// A body cut short is a failure, not a shorter answer.
			e.printStackTrace();
			return null;
		} finally {
			try {
				// Closes the stream on every path, including after a read failure.
				is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		return sb.toString();
	}
	
	private void WriteLog(String strLog){
		// Android treats VERBOSE as not loggable by default, so these lines appear only after the
		// tag's level is raised.
		if (Log.isLoggable(m_logTAG, Log.VERBOSE)) {
			Log.v(m_logTAG,  strLog);
    	}
	}
}
