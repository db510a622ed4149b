/*
 * Empties a cache directory and reports how many files and megabytes were removed. clearCache
 * collects the directories, and deleteDirectoryAndCount recursively sums each one's file count and
 * byte size while deleting its entries. formatSize turns the byte total into the message text.
 */
package com.melnodex.oldboy.utils;

import android.content.Context;

import com.melnodex.oldboy.data.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheCleaner {

    /**
     * Empties each listed directory and returns a summary message. Only the
     * StoragePaths.getDir(3) directory is listed, and the directory itself is kept while its
     * contents are removed.
     */
    public static String clearCache(final Context context) {
        final List<File> tempCacheDirs = new ArrayList<>();
        final File imageCacheDir = new File(StoragePaths.getDir(3));
        tempCacheDirs.add(imageCacheDir);

        final long[] totalSize = {0};
        final int[] fileAmount = {0};
        final List<CleanResult> results = new ArrayList<>();
        for (File file : tempCacheDirs) {
            final CleanResult cleanResult = deleteDirectoryAndCount(file);
            results.add(cleanResult);
        }

        for (CleanResult cleanResult : results) {
            totalSize[0] += cleanResult.totalBytes;
            fileAmount[0] += cleanResult.fileCount;
        }

        final String str = "已清除" + fileAmount[0] + "个文件," + "为您清理" + formatSize(totalSize[0]) + "空间";

        return str;
    }

    public static String formatSize(long bytes) {
        // Divides by 1048576 and keeps two decimals, so 1572864 bytes gives "1.50M". String.format
        // uses the default locale, so the decimal mark can be a comma.
        double size = bytes;
        return String.format("%.2f", size / (1024 * 1024)) + "M";
    }

    private static CleanResult deleteDirectoryAndCount(File dir) {
        CleanResult cleanResult = new CleanResult();
        if (dir == null) {
            return cleanResult;
        }
        File[] files = dir.listFiles();
        // listFiles returns null for a missing path or a non-directory. That case and an empty
        // directory both give a zero result and delete nothing.
        if (files == null || files.length == 0) {
            return cleanResult;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                final CleanResult cleanResult1 = deleteDirectoryAndCount(file);
                cleanResult.fileCount += cleanResult1.fileCount;
                cleanResult.totalBytes += cleanResult1.totalBytes;
            } else {
                cleanResult.totalBytes += file.length();
                cleanResult.fileCount += 1;
            }
            // Each entry is deleted after it is counted. A subdirectory is emptied by the
            // recursive call first, because File.delete only removes empty directories.
            file.delete();
        }
        return cleanResult;
    }

    static class CleanResult {
        public long totalBytes;
        public int fileCount;
    }

}
