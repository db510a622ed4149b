/*
 * Empty package-private class with no fields or methods.
 */
package com.melnodex.oldboy.download;

class DownloadStub {
}
