/*
 * Static helpers for video files: reading a duration, finding the media store's thumbnail for a
 * gallery video, and grabbing, scaling and saving a frame as a JPEG thumbnail. init must run
 * first, because getVideoDuration and getThumbnailPath read the application context it stores.
 * getOrCreateThumbnail chains the other helpers. It checks the source, reuses an existing
 * thumbnail file, and otherwise takes a frame from getVideoThumbnail capped at 640 pixels and
 * writes it through saveBitmap at quality 70. Failures inside the media and file calls are caught,
 * logged and turned into 0, null or false.
 */
package com.melnodex.oldboy.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.melnodex.oldboy.base.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoUtil {
    private static final String TAG = "VideoUtil";

    /**
     * Only the application context is stored here (see init), so this static field does not hold
     * on to any activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private VideoUtil() {

    }

    /**
     * Must be called before getVideoDuration or getThumbnailPath. Storing getApplicationContext
     * means an activity passed here is not retained.
     */
    public static void init(final Context context) {
        VideoUtil.appContext = context.getApplicationContext();
    }

    /**
     * Returns the duration in milliseconds, trying MediaMetadataRetriever first and falling back
     * to preparing a MediaPlayer; both failing gives 0. A missing duration key makes parseLong
     * throw, which also leads to the fallback.
     */
    public static long getVideoDuration(String videoFilePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File file = new File(videoFilePath);
            retriever.setDataSource(appContext, Uri.fromFile(file));
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception ex) {
            Logger.error(TAG, "duration_Retriever_err: " + videoFilePath);
        } finally {
            try {
                // Runs whether extraction succeeded or not, including after the return inside the
                // try block.
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        // 读取元数据失败时，改用 MediaPlayer 获取时长
        long duration;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(videoFilePath);
            // prepare is synchronous, so getDuration is valid right after it, and the calling
            // thread blocks while the file is probed.
            player.prepare();
            duration = player.getDuration();
        } catch (Exception e) {
            Logger.error(TAG, "duration_player_err: " + videoFilePath);
            duration = 0;
        } finally {
            player.release();
        }
        return duration;
    }

    /**
     * 获取视频缩略图路径，手机相册 video_id
     *
     * @param videoId 视频ID
     * @return 缩略图路径
     */
    public static String getThumbnailPath(long videoId) {
        // Returns the media store thumbnail path for this video id only if that file is a readable
        // regular file. No matching row, an empty path, an unreadable file or a failed query all
        // give null.
        String path = null;
        try (final Cursor cursor = appContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA},
                MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId,
                null,
                null)) {

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Only the first matching row is used when several thumbnails exist for the
                    // video.
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    if ((path == null) || (path.length() == 0)) {
                        // Returning early here still closes the cursor through try-with-resources.
                        return null;
                    }

                    final File file = new File(path);
                    if (!(file.isFile() && file.exists() && file.canRead())) {
                        path = null;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, "queryVideoThumbnails: " + ex.getMessage());
            path = null;
        }
        return path;
    }

    /**
     * Returns the path of targetName inside targetPath, creating the image from the video first if
     * it is not already there. Returns null when the source is unreadable, no frame can be taken
     * or saving fails.
     */
    public static String getOrCreateThumbnail(String filePath, String targetPath, String targetName) {
        final File file = new File(filePath);
        // The source is checked before anything is created, so a bad source leaves the target
        // directory untouched.
        if (!(file.isFile() && file.exists() && file.canRead())) {
            return null;
        }

        final File dir = new File(targetPath);
        if (!dir.exists() || !dir.isDirectory()) {
            // The mkdirs result is not checked; if it fails, saveBitmap cannot open the file and
            // this method returns null.
            dir.mkdirs();
        }

        final File thumbFile = new File(targetPath, targetName);
        // An existing file is returned as is, without checking its content or age.
        if (!(thumbFile.isFile() && thumbFile.exists())) {
            // 640 caps the longer side; for example, a 1920x1080 frame comes back as 640x360.
            Bitmap bitmap = getVideoThumbnail(filePath, 640);
            if (bitmap == null) {
                return null;
            }

            boolean saved = saveBitmap(bitmap, targetPath, targetName, 70);
            // The bitmap is recycled whether or not saving worked, since only the file path leaves
            // this method.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!saved) {
                return null;
            }
        }

        return thumbFile.getPath();
    }

    /**
     * 获取视频文件截图
     *
     * @param videoPath 视频的路径
     * @param maxSize   输出视频缩略图的最大边长
     * @return 指定大小的视频缩略图
     */
    public static Bitmap getVideoThumbnail(String videoPath, int maxSize) {
        // Returns null for an empty path, a missing file or an undecodable frame. Otherwise
        // returns the frame shrunk so its longer side is at most maxSize, keeping the aspect
        // ratio.
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }

        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            return null;
        }

        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            media.setDataSource(videoPath);
            // A negative time lets the retriever return any frame it considers representative.
            bitmap = media.getFrameAtTime(-1);
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file
        } finally {
            try {
                media.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        if (bitmap == null) {
            return null;
        }

        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        int maxOriginSize = Math.max(originWidth, originHeight);

        // Frames already within maxSize are returned at their own size; nothing is upscaled.
        if (maxOriginSize > maxSize) {
            // Example: 1280x720 with maxSize 640 gives a scale of 0.5 and a 640x360 result;
            // 720x1280 gives 360x640.
            float scale = maxSize * 1.0f / maxOriginSize;
            Logger.debug(TAG,"getVideoThumbnail: scale = " + scale);

            int newWidth = Math.round(originWidth * scale);
            int newHeight = Math.round(originHeight * scale);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

            // createScaledBitmap can return the same object, so the source is recycled only when a
            // distinct bitmap was produced.
            if (bitmap != scaledBitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = scaledBitmap;
        }

        return bitmap;
    }

    /**
     * 保存图片
     *
     * @param bitmap 要保存的图片 bitmap
     * @param filePath 文件路径
     * @param fileName 文件名称
     * @param quality 图片压缩质量，0～100
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath, String fileName, int quality) {
        // Writes the bitmap as JPEG to filePath/fileName, deleting any existing file first, and
        // returns whether the whole write succeeded. On failure the partly written file is
        // deleted.
        File imageFile = new File(filePath, fileName);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                // compress signals failure by returning false; turning that into an exception
                // sends it through the same cleanup as I/O errors.
                throw new IOException("bitmap compress returned false");
            }
            fos.flush();
            fos.close();
            Logger.info(TAG, "已经保存");
            return true;
        } catch (Exception e) {
            Logger.info(TAG, "保存图片失败：" + e.getMessage());
            // fos is still null when opening the stream itself failed, for example because the
            // directory could not be created.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                    // Ignore failures while cleaning up.
                }
            }
            if (imageFile.exists()) {
                imageFile.delete();
            }
            return false;
        }
    }
}
