package com.melnodex.oldboy.data.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one bean from its JSON object and writes it back.
 */
public interface BeanParser<T> {
    T parse(JSONObject json) throws JSONException;

    JSONObject serialize(T bean);
}
