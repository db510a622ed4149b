/*
 * Builds DuoHttpRequest objects, one kind for JSON object responses and one for plain string
 * responses, each bound to its processor.
 */
package com.melnodex.oldboy.network;

import com.melnodex.oldboy.data.processor.JsonProcessor;
import com.melnodex.oldboy.data.processor.StringProcessor;

import org.json.JSONObject;

public class RequestFactory {
   public static DuoHttpRequest<JSONObject, JsonProcessor> newJsonRequest(){
       // Each new request gets the processor returned by getInstance().
       JsonProcessor processor = JsonProcessor.getInstance();
       return new DuoHttpRequest<>(processor);
   }

   public static DuoHttpRequest<String, StringProcessor> newStringRequest(){
       StringProcessor processor = StringProcessor.getInstance();
       return new DuoHttpRequest<>(processor);
   }
}
