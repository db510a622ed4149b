/*
 * Routes fetch and post requests to a task chosen by the URL's protocol and passes the response on
 * to a DataHandler. Each request creates a fresh delegate, copies the current status, lifecycle
 * and progress listeners onto it, and installs a forwarding listener that calls the handler.
 * State, URL and cancel are then answered by that delegate, so listeners set after a request do
 * not reach it.
 */
package com.melnodex.oldboy.net.impl;

import com.melnodex.base.log.AppLog;
import com.melnodex.oldboy.network.NetworkError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class ProtocolDispatcher extends NetTask {

	/**
	 * Volatile so that cancel, getUrl and getState on another thread see the delegate set by the
	 * latest request.
	 */
	protected volatile NetTask delegate = null;
	protected DataHandler dataHandler = null;

	public int fetch(String url) throws IOException, Exception {
		return fetch(url, 0, -1);
	}

	@Override
	public String getUrl() {
		return null == delegate ? null : delegate.getUrl();
	}

	/**
	 * State lives in the delegate, so writes here are ignored, and getState returns -1, equal to
	 * PS_UNINITLIZED, before the first request.
	 */
	@Override
	protected void setState(int connecting) {
		;
	}

	@Override
	public boolean cancel() {
		if (null != delegate) {
			return delegate.cancel();
		}
		return true;
	}

	public int fetch(String url, long startPos) throws IOException, Exception {
		return fetch(url, startPos, -1);
	}

	@Override
	public synchronized int fetch(String url, long startPos, long endPos)
			throws IOException, Exception {
		// A malformed URL or a failure in createTask propagates out of fetch, unlike in post
		// below.
		URL parsed = new URL(url);

		delegate = (NetTask) NetworkClient.createTask(parsed.getProtocol());
		delegate.setStatusListener(statusListener);
		delegate.setLifecycleListener(lifecycleListener);
		delegate.setProgressListener(progressListener);
		delegate.setResponseListener(new ForwardingListener());
		return delegate.fetch(url, startPos, endPos);
	}

	@Override
	public int getState() {
		return null == delegate ? -1 : delegate.getState();
	}

	public int post(String url, byte[] content) throws IOException, Exception {
		return post(url, content, null);
	}

	@Override
	public synchronized int post(String url, byte[] content,
			final String httpBodyType) throws IOException, Exception {
		// post records a malformed URL in NetworkError.EXCEPTION and rethrows it as
		// IllegalArgumentException, returns -1 when no task can be created, and sends null content
		// as an empty body.
		URL parsed = null;
		try {
			parsed = new URL(url);
		} catch (MalformedURLException e) {
			NetworkError.EXCEPTION = e;
			throw new IllegalArgumentException("url not valid");
		}

		try {
			delegate = (NetTask) NetworkClient.createTask(parsed.getProtocol());
		} catch (Exception e) {
			AppLog.e(e);
			NetworkError.EXCEPTION = e;
			return -1;
		}

		byte[] dest = null == content ? new byte[0] : content;

		delegate.setStatusListener(statusListener);
		delegate.setLifecycleListener(lifecycleListener);
		delegate.setProgressListener(progressListener);
		delegate.setResponseListener(new ForwardingListener());
		return delegate.post(url, dest, httpBodyType);
	}

	private class ForwardingListener implements ResponseListener {

		@Override
		public boolean onResponseStart(String url, int statusCode,
				int contentLength) {
			// With no handler set, the forwarder accepts every status and chunk.
			return null != dataHandler ? dataHandler.handleStatus(statusCode,
					contentLength) : true;
		}

		@Override
		public boolean onResponseData(byte[] data, int offset, int length) {
			return null != dataHandler ? dataHandler.handleData(data, offset,
					length) : true;
		}

		@Override
		public void onResponseEnd(int errorCode, int dataLength)
				throws IOException, Exception {
			if (null != dataHandler) {
				dataHandler.handleComplete(errorCode, dataLength);
			}
		}
	}

	public void setResponseListener(DataHandler handler) {
		this.dataHandler = handler;
	}
}
