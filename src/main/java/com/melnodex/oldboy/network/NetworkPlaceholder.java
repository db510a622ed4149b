/*
 * Empty class with no fields or methods.
 */
package com.melnodex.oldboy.network;

public class NetworkPlaceholder {
}
