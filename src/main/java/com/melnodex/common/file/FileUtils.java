package com.melnodex.common.file;

import com.melnodex.common.utils.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers over plain paths. The several names of one operation (exists, isFileExists, ...)
 * are the names callers use.
 */
public class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    /**
     * Deletes a file or an empty directory; true when nothing is left at path.
     */
    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    /**
     * Deletes a directory with everything in it (or a single file).
     */
    public static boolean deleteDir(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /**
     * Makes the directory with its missing parents; true when it exists afterwards.
     */
    public static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean makeDir(String path) {
        return mkdirs(path);
    }

    public static boolean makeDirs(String path) {
        return mkdirs(path);
    }

    /**
     * Creates an empty file at path, or sets the modification time of what is there to now.
     */
    public static boolean touch(String path) {
        File file = new File(path);
        try {
            if (file.exists()) {
                return file.setLastModified(System.currentTimeMillis());
            }
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the file src to dst, making dst's directory when needed.
     */
    public static boolean copyFile(String src, String dst) {
        File to = new File(dst);
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Renames src to dst, replacing a file already at dst.
     */
    public static boolean rename(String src, String dst) {
        File from = new File(src);
        if (!from.exists()) {
            return false;
        }
        File to = new File(dst);
        if (to.exists() && !to.equals(from)) {
            to.delete();
        }
        return from.renameTo(to);
    }

    public static boolean renameFile(String src, String dst) {
        return rename(src, dst);
    }

    /**
     * The directory part of path: "/a/b/c.dat" gives "/a/b"; a path without separator gives "".
     */
    public static String getDirectory(String path) {
        int pos = path.lastIndexOf(File.separatorChar);
        return pos < 0 ? "" : path.substring(0, pos);
    }

    /**
     * The sub-directories of dir; empty when dir has none or is no directory.
     */
    public static List<File> listDirs(String dir) {
        List<File> dirs = new ArrayList<>();
        File[] children = new File(dir).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    dirs.add(child);
                }
            }
        }
        return dirs;
    }

    /**
     * The files in dir whose names end with one of suffixes; an empty array when none.
     */
    public static File[] listFiles(String dir, final String[] suffixes) {
        File[] files = new File(dir).listFiles(file -> {
            if (!file.isFile()) {
                return false;
            }
            for (String suffix : suffixes) {
                if (file.getName().endsWith(suffix)) {
                    return true;
                }
            }
            return false;
        });
        return files == null ? new File[0] : files;
    }

    /**
     * Length of the file in bytes, 0 when it is missing.
     */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /**
     * The text after the last dot of the file name, without the dot: "a/b.mp4" gives "mp4", a
     * name without dot gives "".
     */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int pos = name.lastIndexOf('.');
        return pos < 0 ? "" : name.substring(pos + 1);
    }

    /**
     * MD5 of the file content as lower-case hex, null when it cannot be read.
     */
    public static String getFileMd5(File file) {
        return Md5Utils.getFileMd5(file);
    }

    /**
     * Writes text as UTF-8 to path, replacing what was there and making the directory when
     * needed.
     */
    public static boolean writeString(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeText(String path, String text) {
        return writeString(path, text);
    }

    /**
     * Writes the number as text.
     */
    public static boolean writeLong(String path, long value) {
        return writeString(path, String.valueOf(value));
    }
}
