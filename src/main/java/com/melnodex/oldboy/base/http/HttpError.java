package com.melnodex.oldboy.base.http;

/**
 * A failed request: the HTTP status (or the server's own code when the reply says it failed, or
 * CODE_NETWORK when no reply came), and the message to show, which is the server's "msg" when it
 * sent one.
 */
public class HttpError extends Exception {
    /**
     * No reply: the host was unreachable, the connection broke or timed out.
     */
    public static final int CODE_NETWORK = -1;
    /**
     * A reply came but could not be read.
     */
    public static final int CODE_PARSE = -2;

    public final int code;
    public final String message;

    public HttpError(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public HttpError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
