package com.melnodex.oldboy.ui.utils;

import java.util.Locale;

/**
 * Texts of play times (all given in milliseconds) and of storage sizes (given in GB).
 */
public class TimeFormat {

    /**
     * mm:ss, or H:mm:ss from one hour on. Negative times count as 0.
     */
    public static String format(long milliseconds) {
        return formatMillis(milliseconds);
    }

    public static String formatTime(long milliseconds) {
        return formatMillis(milliseconds);
    }

    public static String formatDuration(long milliseconds) {
        return formatMillis(milliseconds);
    }

    public static String formatVideoDuration(long milliseconds) {
        return formatMillis(milliseconds);
    }

    public static String formatAudioDuration(long milliseconds) {
        return formatMillis(milliseconds);
    }

    private static String formatMillis(long milliseconds) {
        long totalSeconds = Math.max(0, milliseconds) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * A size in GB (as UsbCopyManager keeps the stick's sizes) as B, K, M or G with one decimal.
     */
    public static String formatSize(double gigabytes) {
        double bytes = gigabytes * 1024 * 1024 * 1024;
        if (bytes < 1024) {
            return String.format(Locale.US, "%dB", (long) bytes);
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024);
        }
        if (bytes < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", bytes / (1024 * 1024));
        }
        return String.format(Locale.US, "%.1fG", bytes / (1024 * 1024 * 1024));
    }
}
