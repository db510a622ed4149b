/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.melnodex.oldboy.net.impl;

class UnusedHelper {
}
