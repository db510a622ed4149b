package com.melnodex.oldboy.data.processor;

import com.melnodex.oldboy.base.http.HttpError;

/**
 * Turns the text of a server reply into what a request hands its callbacks.
 */
public interface DataProcessor<T> {
    /**
     * @throws HttpError when the reply cannot be read or says the request failed
     */
    T process(String content) throws HttpError;
}
