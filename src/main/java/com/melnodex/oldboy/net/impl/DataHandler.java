/*
 * Declares the three callbacks that receive a response's status, its body in chunks, and its
 * completion.
 */
package com.melnodex.oldboy.net.impl;

import java.io.IOException;

public interface DataHandler {
	public boolean handleStatus(int errorCode, int contentLength);

	public boolean handleData(byte[] data, int offset, int len);

	public void handleComplete(int errorCode, int dataLength) throws IOException, Exception;
}
