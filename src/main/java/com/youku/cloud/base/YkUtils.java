/*
 * Invokes a static getM3u8File(String) by reflection with an empty string and logs the result.
 */
package com.youku.cloud.base;

import com.melnodex.oldboy.base.log.Logger;

public class YkUtils
{
	public static void getVideoInfoG() {
		try {
			Object r = Class
					.forName(
							"com.youku.cloud.base.VideoInfoGettor")
					.getMethod("getM3u8File", new Class<?>[] { String.class }).invoke(null,
							new Object[] { new String() });
			Logger.d("utils", "invoke r = " + r.toString());
		} catch (Exception e) {
			// Also catches a null result, since its toString call throws.
			e.printStackTrace();
		}
	}
}
