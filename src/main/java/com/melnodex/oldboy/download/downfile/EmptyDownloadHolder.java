/*
 * Declares a package-private class with no members.
 */
package com.melnodex.oldboy.download.downfile;

class EmptyDownloadHolder {
}
