/*
 * Declares an empty package-private class with no members.
 */
package com.melnodex.oldboy.utils;

class Placeholder {
}
