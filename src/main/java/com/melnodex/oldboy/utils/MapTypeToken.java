/*
 * Captures Map<String, String> as a runtime Type for JsonUtils.gsonToMaps.
 */
package com.melnodex.oldboy.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class MapTypeToken extends TypeToken<Map<String, String>> {
}
