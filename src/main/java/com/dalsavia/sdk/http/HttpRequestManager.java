/*
 * Submits HTTP requests as RequestAsyncTask instances, and plain Runnables, to the shared
 * CustomExecutor pool. Each request overload builds a task with the url and listeners, sets the
 * method code from EMETHOD, then attaches either a parameter map or a raw body, never both.
 */
package com.dalsavia.sdk.http;

import android.os.Build;

import java.util.Map;

public class HttpRequestManager {
	private static HttpRequestManager instance;
	
	private HttpRequestManager(){
		
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized HttpRequestManager getInstance(){
		if (instance == null) {
			instance = new HttpRequestManager();
		}
		return instance;
	}
	
	public void submitStringHttpRequest(EMETHOD method, final String url, final Map<String, Object> paramMap,
			final ResponseListener<String> reponseListener,
			final ResponseErrorListener errListener) {
		RequestAsyncTask asyncTask = new RequestAsyncTask(url, reponseListener, errListener);
		asyncTask.setMethod(method.getValue());
		asyncTask.setMapData(paramMap);
		// Above API level GINGERBREAD_MR1 the task runs on the shared pool via executeOnExecutor;
		// older levels use execute(url).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			asyncTask.executeOnExecutor(CustomExecutor.getAsyncTaskExecutor(), url);
		} else {
			asyncTask.execute(url);
		}
	}
	
	public void submitStringHttpRequest(final String url,
			final ResponseListener<String> reponseListener,
			final ResponseErrorListener errListener){
		// Shortcut for a GET with no body, routed through the method overload below.
		submitStringHttpRequest(EMETHOD.GET, url, reponseListener, errListener);
	}

	public void submitStringHttpRequest(EMETHOD method, final String url,
			final ResponseListener<String> reponseListener,
			final ResponseErrorListener errListener) {
		// Passes a null body, so no parameter map is attached either.
		submitStringHttpRequest(method, null, url, reponseListener, errListener);
	}
	
	public void submitStringHttpRequest(EMETHOD method, byte[] body, final String url,
			final ResponseListener<String> reponseListener,
			final ResponseErrorListener errListener){
		RequestAsyncTask asyncTask = new RequestAsyncTask(url, reponseListener, errListener);
		asyncTask.setMethod(method.getValue());
		asyncTask.setBody(body);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			asyncTask.executeOnExecutor(CustomExecutor.getAsyncTaskExecutor(), url);
		} else {
			asyncTask.execute(url);
		}
	}
	
	/**
	 * Shares the request pool, so Runnables compete with requests and may run on the caller when
	 * the pool is saturated.
	 */
	public void submitRunable(Runnable runnable){
		CustomExecutor.getAsyncTaskExecutor().execute(runnable);
	}

	public enum EMETHOD{
		GET(1), POST(2);

		private EMETHOD(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		private int value = 1;
	}
}
