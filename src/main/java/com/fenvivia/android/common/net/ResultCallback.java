/*
 * The one method through which requests, and UrlHandler's retry link, pass back a result object.
 */
package com.fenvivia.android.common.net;

/**
 * Receives the outcome of a request on the main thread; null when the server could not be reached.
 */
public interface ResultCallback {

	void onResult(Object result);
}
