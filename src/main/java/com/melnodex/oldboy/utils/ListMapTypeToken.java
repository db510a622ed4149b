/*
 * Captures List<Map<String, String>> as a runtime Type for JsonUtils.gsonToListMaps.
 */
package com.melnodex.oldboy.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

final class ListMapTypeToken extends TypeToken<List<Map<String, String>>> {
}
