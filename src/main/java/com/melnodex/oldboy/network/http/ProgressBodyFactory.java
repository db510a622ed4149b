/*
 * Wraps a request body so that writing it reports progress to the given listener.
 */
package com.melnodex.oldboy.network.http;

import okhttp3.RequestBody;

public class ProgressBodyFactory {
	public static ProgressRequestBody wrap(RequestBody requestBody, ProgressListener listener) {
		return new ProgressRequestBody(requestBody, listener);
	}
}
