package com.melnodex.oldboy.network.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
	private final RequestBody delegate;
	final ProgressListener listener;
	private BufferedSink sink;

	public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
		delegate = requestBody;
		this.listener = listener;
	}

	@Override
	public long contentLength() throws IOException {
		return delegate.contentLength();
	}

	@Override
	public MediaType contentType() {
		return delegate.contentType();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		// The wrapping sink is built on each writeTo, so a body written again (a retry or a
		// redirect) goes to the new sink and counts its progress from zero.
		this.sink = Okio.buffer(wrapSink(sink));
		delegate.writeTo(this.sink);
		// Pushes the buffered bytes through ProgressSink, so the last progress update fires before
		// writeTo returns.
		this.sink.flush();
	}

	private Sink wrapSink(Sink sink) {
		return new ProgressSink(this, sink);
	}

}
