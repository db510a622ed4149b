package com.melnodex.oldboy.data.processor;

import com.melnodex.oldboy.base.http.HttpError;

/**
 * Hands the reply text on as it came; the callers parse it themselves.
 */
public class StringProcessor implements DataProcessor<String> {
    private static final StringProcessor instance = new StringProcessor();

    public static StringProcessor getInstance() {
        return instance;
    }

    @Override
    public String process(String content) throws HttpError {
        return content;
    }
}
