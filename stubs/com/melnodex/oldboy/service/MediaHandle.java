/*
 * Plain stand-in for the device-side native ffmpeg libraries (libmp3lame.so, libffmpeg.so,
 * libmedia-handle.so) that CompressService loads and calls. The binaries can't be had, so this
 * stands in for the native call only: load accepts a library file that is there, and handle runs
 * an ffmpeg command line by copying its input file ("-i <in>") to its output (the last argument)
 * without re-encoding, so that the app's own service, handler messages and upload queue run.
 */
package com.melnodex.oldboy.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

final class MediaHandle {

    private MediaHandle() {
    }

    /**
     * Like System.load: a missing library file is an UnsatisfiedLinkError.
     */
    static void load(String path) {
        if (!new File(path).isFile()) {
            throw new UnsatisfiedLinkError("can't load " + path);
        }
    }

    /**
     * Returns 0 when the output was written, 1 otherwise (as the native handle does).
     */
    static int handle(String[] command) {
        String input = null;
        for (int i = 0; i < command.length - 1; i++) {
            if ("-i".equals(command[i])) {
                input = command[i + 1];
            }
        }
        if (input == null || command.length < 3) {
            return 1;
        }
        File out = new File(command[command.length - 1]);
        // As ffmpeg, it refuses to write over its own input.
        if (out.getAbsoluteFile().equals(new File(input).getAbsoluteFile())) {
            return 1;
        }
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(input); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }
}
