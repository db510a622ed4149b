package com.melnodex.oldboy.data.processor;

import com.melnodex.oldboy.base.http.HttpError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply as a JSON object. A reply that carries a "code" other than 0 or 200 is the
 * server saying no, and becomes an HttpError with the server's "msg".
 */
public class JsonProcessor implements DataProcessor<JSONObject> {
    private static final JsonProcessor instance = new JsonProcessor();

    public static JsonProcessor getInstance() {
        return instance;
    }

    @Override
    public JSONObject process(String content) throws HttpError {
        JSONObject json;
        try {
            json = new JSONObject(content);
        } catch (JSONException | NullPointerException e) {
            throw new HttpError(HttpError.CODE_PARSE, "数据解析错误", e);
        }
        if (json.has("code")) {
            int code = json.optInt("code", 0);
            if (code != 0 && code != 200) {
                throw new HttpError(code, json.optString("msg", ""));
            }
        }
        return json;
    }
}
