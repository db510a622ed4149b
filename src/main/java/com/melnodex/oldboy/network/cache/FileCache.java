/*
 * Stores cache entries as files under a storage root, one file per key, at a path made of the
 * category, the hash of subDir and the hash of key. An in-memory table maps each key's hash to an
 * expiry date. Writers (putBytes, putString, cacheFile) create the directory, remove any old file,
 * write, and record an expiry; readers check that the file exists and then read it. Expiry dates
 * persist only through saveExpireTimes and come back through loadExpireTimes, which should run
 * before isExpired or clearExpired. Files that cannot be deleted are renamed with a .delay suffix
 * and removed later by clearDelays.
 */
package com.melnodex.oldboy.network.cache;

import android.util.SparseArray;

import com.melnodex.common.file.FileUtils;
import com.melnodex.common.utils.StringUtils;

import com.melnodex.core.data.DuoDate;
import com.melnodex.oldboy.data.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Random;

/**
 * 文件缓存：路径由 category 加 subDir、key 的哈希值组成，过期时间按哈希值记录
 */
public class FileCache {
    /**
     * Ends with a separator, so buildPath, ensureDir and clearDir can append a category or path
     * directly.
     */
    private static String cacheRoot = StoragePaths.getDir(3) + File.separator;

    /**
     * deleteFile only visits names ending in DATA_SUFFIX; renamed leftovers end in
     * DELAY_SUFFIX and are removed by clearDelays.
     */
    private static String DATA_SUFFIX = ".dat";
    private static String DELAY_SUFFIX = ".delay";
    /**
     * Passed to FileUtils.listFiles as name-suffix filters: the data filter in deleteFile, the
     * delay filter in clearDelays.
     */
    private static String[] dataFilters = { DATA_SUFFIX };
    private static String[] delayFilters = { DELAY_SUFFIX };

    /**
     * Used as the category, with EXPIRE_FILE_NAME as the key, so the expiry table is stored like
     * any other cache entry.
     */
    private static String EXPIRE_KEY = "expireTime";
    private static String EXPIRE_FILE_NAME = "expireTime";

    /**
     * Seeded with the construction time; it only supplies names for files renamed in deleteFile.
     */
    private Random random = null;
    /**
     * Keyed by key.hashCode() alone, so category and subDir are not part of the key and the same
     * key in two categories shares one entry. Held in memory until saveExpireTimes.
     */
    private SparseArray<DuoDate> expireTimes;

    public FileCache() {
        expireTimes = new SparseArray<DuoDate>();
        random = new Random(System.currentTimeMillis());
    }

    /**
     * Uses the hashes of subDir and key rather than their text, and leaves out parts that are null
     * or empty, so a null key gives the directory path. Example: category HTTP_CACHE, subDir null,
     * key "a" gives cacheRoot + "HTTP_CACHE" + separator + 97, which is "a".hashCode().
     */
    private String buildPath(String category, String subDir, String key) {
        StringBuilder buf = new StringBuilder(cacheRoot);
        buf.append(category);
        if (!StringUtils.isEmpty(subDir)) {
            buf.append(File.separator);
            buf.append(subDir.hashCode());
        }

        if (!StringUtils.isEmpty(key)) {
            buf.append(File.separator);
            buf.append(key.hashCode());
        }

        return buf.toString();
    }

    /**
     * Returns null when nothing exists at the path; the result can be a directory when key is
     * empty.
     */
    private File findFile(String category, String subDir, String key) {
        File file = new File(buildPath(category, subDir, key));
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Encodes with the platform default charset; an OutOfMemoryError while encoding is swallowed
     * and nothing is written.
     */
    public void putString(String category, String subDir, int nYear, int nDay, String key, String content) {
        try {
            putBytes(category, subDir, nYear, nDay, key, content.getBytes());
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Copies a local file into the cache instead of writing bytes, then records the expiry and
     * returns the cache path.
     */
    public String cacheFile(String category, String subDir, int nYear, int nDay, String key, String localFilePath) {
        ensureDir(category, subDir);
        File file = findFile(category, subDir, key);
        if (null != file && FileUtils.exists(file.getPath())) {
            deleteFile(file.getPath());
        }
        String path = buildPath(category, subDir, key);
        FileUtils.copyFile(localFilePath, path);

        expireTimes.put(key.hashCode(), (new DuoDate()).increase(nYear, nDay));
        return path;
    }

    /**
     * 读过期时间
     */
    public void loadExpireTimes() {
        // Reads the file written by saveExpireTimes; a missing or empty file leaves the table
        // unchanged.
        byte[] content = getBytes2(EXPIRE_KEY, null, EXPIRE_FILE_NAME);
        if (null == content || content.length == 0)
            return;

        String tmpExpires = new String(content);
        // Each line is "hash*time"; a line with no '*' part, or whose hash or date does not parse,
        // is skipped. Loaded entries overwrite in-memory entries with the same hash.
        String[] expires = tmpExpires.split("\r\n");
        if (null == expires)
            return;

        for (String expire : expires) {
            String[] tmps = null;
            try {
                tmps = expire.split("\\*");
            } catch (Exception e) {
                continue;
            }
            if (tmps.length <= 1) {
                continue;
            }

            int key;
            try {
                key = Integer.parseInt(tmps[0]);
                expireTimes.put(key, new DuoDate(tmps[1]));
            } catch (Exception e) {
            }
        }
    }

    /**
     * 写过期时间，每行格式为 "哈希*时间"
     */
    public void saveExpireTimes() {
        // An empty table writes nothing, so a previously saved file stays as it is.
        if (expireTimes.size() == 0) {
            return;
        }

        StringBuffer buf = new StringBuffer();
        int key;
        DuoDate expireTime;
        for (int i = 0; i < expireTimes.size(); ++i) {
            key = expireTimes.keyAt(i);
            expireTime = expireTimes.get(key);
            if (null == expireTime)
                continue;
            buf.append(key);
            buf.append("*");
            buf.append(expireTime.toDateTimeString());
            buf.append("\r\n");
        }

        // putBytes also records an expiry for EXPIRE_FILE_NAME, but only after the buffer is
        // built, so that entry is saved only on the next call.
        putBytes(EXPIRE_KEY, null, 31536000, 2, EXPIRE_FILE_NAME, buf.toString().getBytes());
    }

    public void delete(String category, String subDir, String key) {
        File file = findFile(category, subDir, key);
        if (null == file) {
            return;
        }

        final String path = file.getPath();
        if (FileUtils.exists(path)) {
            deleteFile(path);
        }
    }

    /**
     * Decodes with the platform default charset; returns null when the entry is missing, cannot be
     * read, or is too large to decode.
     */
    public String getString(String category, String subDir, String key) {
        byte[] data = getBytes2(category, subDir, key);
        if (null == data) {
            return null;
        }
        try {
            return new String(data);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Reads the whole file into a buffer sized by available(); returns null when the file is
     * missing or any Throwable is thrown while reading.
     */
    public byte[] getBytes2(String category, String subDir, String key) {
        File file = findFile(category, subDir, key);
        if (null == file) {
            return null;
        }

        final String path = file.getPath();
        if (!FileUtils.exists(path)) {
            return null;
        }

        byte[] buf = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            try {
                buf = new byte[fis.available()];
                fis.read(buf);
            } finally {
                fis.close();
            }
            return buf;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the category and hashed subDir directories; writers call this first because
     * createNewFile fails when the parent directory is missing.
     */
    private void ensureDir(String category, String subDir) {
        StringBuilder buf = new StringBuilder(cacheRoot);
        buf.append(category);
        if (!StringUtils.isEmpty(subDir)) {
            buf.append(File.separator);
            buf.append(subDir.hashCode());
        }

        FileUtils.mkdirs(buf.toString());
    }

    /**
     * Passes key as the subDir with no file key, so it targets the directory
     * cacheRoot/category/key.hashCode() rather than a single file.
     */
    public void delete(String category, String key) {
        File file = findFile(category, key, null);
        if (null == file) {
            return;
        }

        final String path = file.getPath();
        if (FileUtils.exists(path)) {
            deleteFile(path);
        }
    }

    /**
     * Replaces any existing file, then writes data; the expiry is recorded only after a full
     * write. On IOException the partly written file is removed through deleteFile and no expiry is
     * recorded.
     */
    public void putBytes(String category, String subDir, int nYear, int nDay, String key, byte[] data) {
        ensureDir(category, subDir);
        File file = findFile(category, subDir, key);
        if (null != file) {
            final String path = file.getPath();
            if (FileUtils.exists(path)) {
                deleteFile(path);
            }
        }

        String path = buildPath(category, subDir, key);
        File file2 = new File(path);
        try {
            file2.createNewFile();
            FileOutputStream fos = new FileOutputStream(file2);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            expireTimes.put(key.hashCode(), (new DuoDate()).increase(nYear, nDay));
        } catch (IOException e) {
            e.printStackTrace();
            deleteFile(path);
        }
    }

    /**
     * Returns the on-disk path of an existing entry, or null.
     */
    public String getPath2(String category, String subDir, String key) {
        File file = findFile(category, subDir, key);
        if (null == file) {
            return null;
        }

        final String path = file.getPath();
        if (!FileUtils.exists(path)) {
            return null;
        }

        return path;
    }

    public boolean contains(String category, String subDir, String key) {
        File file = findFile(category, subDir, key);
        if (null == file) {
            return false;
        }
        return FileUtils.exists(file.getPath());
    }

    /**
     * A missing file counts as expired. So does a file with no expiry entry, which is the case for
     * every file in a new FileCache until loadExpireTimes runs.
     */
    public boolean isExpired(String category, String subDir, String key) {
        File file = findFile(category, subDir, key);
        if (null == file || !file.exists()) {
            return true;
        }

        Date expireTime = getExpireTime(key);
        final Date now = new DuoDate();
        return (expireTime == null || expireTime.before(now));
    }

    /**
     * Tries FileUtils.delete first and handles only what is left. For a remaining directory, only
     * its files matching dataFilters are retried, and the directory itself stays in place.
     */
    private void deleteFile(String filePath) {
        FileUtils.delete(filePath);

        File file = new File(filePath);
        if (file.exists()) {
            String name;
            // 1. 删除文件,删除文件夹
            if (file.isDirectory()) {
                File[] files = FileUtils.listFiles(filePath, dataFilters);
                for (File f : files) {
                    deleteFile(f.getPath());
                }
            } else {
                // 2. 对文件，打删除标记
                // 2.1 找到随机文件名
                String dir = FileUtils.getDirectory(filePath) + File.separator;
                // Picks a random name ending in .delay in the same directory; when that name is
                // taken, another random int is prepended, e.g. "-42.delay" becomes "17-42.delay",
                // until the name is free. The rename result is not checked.
                name = random.nextInt() + DELAY_SUFFIX;
                while (FileUtils.exists(dir + name)) {
                    name = random.nextInt() + name;
                }
                // 2.2 打标记
                file.renameTo(new File(dir + name));
            }
        }
    }

    /**
     * Only files one level below cacheRoot are checked, and expiry is looked up by the hash
     * parsed from the file name.
     */
    public void clearExpired() {
        // A file with no entry in the table is deleted as well, so loadExpireTimes must run first
        // or every such file is removed. This includes the saved expiry file unless its own entry
        // is present.
        for (File dir : FileUtils.listDirs(cacheRoot)) {
            // 1. 先处理文件
            File[] files = dir.listFiles();
            if (null == files) {
                continue;
            }
            for (File file : files) {
                if (!file.isFile() || file.getName().endsWith(DELAY_SUFFIX)) {
                    continue;
                }
                final Date expireTime;
                try {
                    // File names are key hashes and can be negative; a name that does not parse as
                    // an int is skipped.
                    expireTime = expireTimes.get(Integer.parseInt(file.getName()));
                } catch (NumberFormatException e) {
                    continue;
                }
                final Date now = new DuoDate();
                if (expireTime == null || expireTime.before(now)) {
                    deleteFile(file.getPath());
                }
            }
        }
    }

    /**
     * Callers pass the key, not a path; the lookup uses only its hash.
     */
    private DuoDate getExpireTime(String path) {
        int key = path.hashCode();
        return expireTimes.get(key);
    }

    /**
     * Rewrites only an entry that already exists; a missing entry is not created. The stored
     * expiry is left unchanged.
     */
    public void replaceString(String category, String subDir, String key, String content) {
        ensureDir(category, subDir);
        File file = findFile(category, subDir, key);
        if (null == file) {
            return;
        }
        String path = file.getPath();
        if (!FileUtils.exists(path)) {
            return;
        }

        deleteFile(path);
        path = buildPath(category, subDir, key);
        File newFile = new File(path);
        try {
            newFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(newFile);
            try {
                fos.write(content.getBytes());
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            deleteFile(path);
        }
    }

    /**
     * Returns null when the file is missing or has no recorded expiry.
     */
    public DuoDate getExpireDate(String category, String subDir, String key) {
        File file = findFile(category, subDir, key);
        if (null == file) {
            return null;
        }
        final String path = file.getPath();
        if (!FileUtils.exists(path)) {
            return null;
        }

        return getExpireTime(key);
    }

    /**
     * path is appended directly to cacheRoot, so it needs no leading separator; a null or empty
     * path targets cacheRoot itself.
     */
    public void clearDir(String path) {
        String d = cacheRoot;
        if (!StringUtils.isEmpty(path)) {
            d += path;
        }
        deleteFile(d);
    }

    /**
     * Removes .delay files from each category directory and from each directory one level below
     * it, which are the two depths where deleteFile renames files.
     */
    public void clearDelays() {
        for (File dir : FileUtils.listDirs(cacheRoot)) {
            // 1. 先处理文件
            File[] files = FileUtils.listFiles(dir.getPath(), delayFilters);
            for (File file : files) {
                file.delete();
            }
            for (File subDir : FileUtils.listDirs(dir.getPath())) {
                for (File file : FileUtils.listFiles(subDir.getPath(), delayFilters)) {
                    file.delete();
                }
            }
        }
    }
}
