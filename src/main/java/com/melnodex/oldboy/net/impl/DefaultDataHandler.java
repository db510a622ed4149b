/*
 * Implements every data callback as a no-op that accepts all input, so subclasses override only
 * the callbacks they need.
 */
package com.melnodex.oldboy.net.impl;

public class DefaultDataHandler implements DataHandler {
	@Override
	public boolean handleStatus(int errorCode, int contentLength) {
		return true;
	}

	@Override
	public boolean handleData(byte[] data, int offset, int len) {
		return true;
	}

	@Override
	public void handleComplete(int errorCode, int dataLength) throws Exception {
	}
}
