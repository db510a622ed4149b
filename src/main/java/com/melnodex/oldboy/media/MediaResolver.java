package com.melnodex.oldboy.media;

import android.net.Uri;
import android.text.TextUtils;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.download.DownloadManager3;

import java.io.File;

/**
 * Finds the local copy of a downloaded item: under the name given, else under its rid, else under
 * its title (the names DownloadManager3 gives downloaded files).
 */
public class MediaResolver {

    public interface UriResolver {
        /** The file's Uri, or null when there is no local copy. */
        Uri getUri(CommonBean bean, String fileName);
    }

    public interface PathResolver {
        /** The file's path, or "" when there is no local copy. */
        String getPath(CommonBean bean, String fileName);
    }

    private static final UriResolver URI_RESOLVER = new UriResolver() {
        @Override
        public Uri getUri(CommonBean bean, String fileName) {
            File file = findFile(bean, fileName);
            return file == null ? null : Uri.fromFile(file);
        }
    };

    private static final PathResolver PATH_RESOLVER = new PathResolver() {
        @Override
        public String getPath(CommonBean bean, String fileName) {
            File file = findFile(bean, fileName);
            return file == null ? "" : file.getAbsolutePath();
        }
    };

    public static UriResolver uriResolver() {
        return URI_RESOLVER;
    }

    public static PathResolver pathResolver() {
        return PATH_RESOLVER;
    }

    private static File findFile(CommonBean bean, String fileName) {
        if (bean == null) {
            return null;
        }
        if (!TextUtils.isEmpty(fileName)) {
            File named = new File(DownloadManager3.getResDir(bean), fileName);
            if (named.isFile()) {
                return named;
            }
        }
        File byRid = new File(DownloadManager3.getFilePath(bean));
        if (byRid.isFile()) {
            return byRid;
        }
        if (bean.mName != null) {
            File byName = new File(DownloadManager3.getNamedFilePath(bean));
            if (byName.isFile()) {
                return byName;
            }
        }
        return null;
    }
}
