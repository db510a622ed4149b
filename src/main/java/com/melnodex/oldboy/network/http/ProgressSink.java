/*
 * Counts bytes as they pass to the underlying sink and reports each write to the body's listener,
 * if there is one. Example: a 1000-byte body written as 600 then 400 reports (600, 1000, false)
 * and then (1000, 1000, true).
 */
package com.melnodex.oldboy.network.http;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

class ProgressSink extends ForwardingSink {
	final ProgressRequestBody body;
	long bytesWritten = 0L;
	long totalBytes = 0L;

	ProgressSink(ProgressRequestBody body, Sink sink) {
		super(sink);
		this.body = body;
	}

	@Override
	public void write(Buffer source, long byteCount) throws IOException {
		super.write(source, byteCount);
		// contentLength is read on the first write; when the length is unknown (-1), done never
		// becomes true.
		if(totalBytes == 0L){
			totalBytes = body.contentLength();
		}
		
		bytesWritten += byteCount;
        if (body.listener != null) {
            body.listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
        }
	}

}
