/*
 * Category strings; FileCache appends the category to its root as a directory name.
 */
package com.melnodex.oldboy.network.cache;

public interface CacheCategories {
	public static final String CATEGORY_HTTP = "HTTP_CACHE";
	public static final String CATEGORY_SMALLPIC = "SMALLPIC_CACHE";
}
