/* Small working replacement for the video cache proxy (com.danikula.videocache): only what the app calls. A loopback ServerSocket serves each proxied url from its cache file when complete, otherwise fetches it from the origin, passing the bytes on while writing the cache file, and trims the cache to its size limit. */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A daemon thread accepts loopback connections and hands each one to a cached thread pool. Each
 * connection reads a single request, takes the url from the percent-encoded path, and takes an
 * optional start offset from a Range header. The caching set lets only one connection at a time
 * write a url's partial file. That file gets its final name only when its byte count matches the
 * origin's length, or when the origin gave no length; after that, listeners are told on the main
 * thread and the cache is trimmed. Clearing running and closing the socket ends the accept loop.
 */
public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private static final String PARTIAL_SUFFIX = ".download";
    private static final Pattern RANGE = Pattern.compile("[Rr]ange:\\s*bytes=(\\d+)-");

    private final File cacheRoot;
    private final long maxCacheSize;
    private final FileNameGenerator fileNameGenerator;
    private final ServerSocket serverSocket;
    private final String host;
    private final int port;
    private final ExecutorService clients = Executors.newCachedThreadPool();
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Set<String> caching = ConcurrentHashMap.newKeySet();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running = true;

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        maxCacheSize = builder.maxCacheSize;
        fileNameGenerator = builder.fileNameGenerator;
        cacheRoot.mkdirs();
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            serverSocket = new ServerSocket(0, 8, loopback);
            host = loopback.getHostAddress();
            port = serverSocket.getLocalPort();
        } catch (IOException e) {
            clients.shutdown();
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        Thread acceptThread = new Thread(this::acceptLoop, "videocache-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public String getProxyUrl(String url) {
        return getProxyUrl(url, true);
    }

    /** A file uri when the url is fully cached (and that is allowed), else the proxy's url for it. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        if (allowCachedFileUri && isCached(url)) {
            return Uri.fromFile(cacheFile(url)).toString();
        }
        if (!running) {
            return url;
        }
        try {
            return "http://" + host + ":" + port + "/" + URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.computeIfAbsent(url, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unregisterCacheListener(CacheListener listener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void shutdown() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException e) {
            Log.w(TAG, "shutdown: " + e.getMessage());
        }
        clients.shutdownNow();
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = serverSocket.accept();
                clients.submit(() -> serve(socket));
            } catch (IOException e) {
                if (running) {
                    Log.w(TAG, "accept: " + e.getMessage());
                }
            } catch (RuntimeException e) {
                // the pool is shut down
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            String request = readRequest(s.getInputStream());
            String[] firstLine = request.split("\r\n", 2)[0].split(" ");
            if (firstLine.length < 2 || firstLine[1].length() < 2) {
                return;
            }
            String url = URLDecoder.decode(firstLine[1].substring(1), "utf-8");
            Matcher m = RANGE.matcher(request);
            long offset = m.find() ? Long.parseLong(m.group(1)) : 0;
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            File file = cacheFile(url);
            if (file.exists()) {
                file.setLastModified(System.currentTimeMillis());
                serveFile(file, url, offset, out);
            } else {
                serveFromOrigin(url, offset, out);
            }
            out.flush();
        } catch (IOException e) {
            Log.d(TAG, "serve: " + e.getMessage());
        }
    }

    private static String readRequest(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            sb.append((char) c);
            if (sb.length() >= 4 && sb.substring(sb.length() - 4).equals("\r\n\r\n")) {
                break;
            }
        }
        return sb.toString();
    }

    private void serveFile(File file, String url, long offset, OutputStream out) throws IOException {
        long length = file.length();
        offset = Math.min(offset, length);
        String mime = URLConnection.guessContentTypeFromName(Uri.parse(url).getLastPathSegment());
        StringBuilder head = new StringBuilder(offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        head.append("Content-Length: ").append(length - offset).append("\r\n");
        if (offset > 0) {
            head.append("Content-Range: bytes ").append(offset).append('-').append(length - 1).append('/')
                    .append(length).append("\r\n");
        }
        if (mime != null) {
            head.append("Content-Type: ").append(mime).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(offset);
            byte[] buf = new byte[8192];
            int n;
            while ((n = raf.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    /**
     * Passes the origin's answer on. A whole-file request (no range) that no other client is
     * caching also writes the cache file, going on to the end even if the client leaves.
     */
    private void serveFromOrigin(String url, long offset, OutputStream out) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (offset > 0) {
            conn.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        int code = conn.getResponseCode();
        if (code >= 400) {
            out.write(("HTTP/1.1 " + code + " ERROR\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            conn.disconnect();
            return;
        }
        long length = conn.getContentLengthLong();
        boolean partial = code == HttpURLConnection.HTTP_PARTIAL;
        StringBuilder head = new StringBuilder(partial ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        if (partial && conn.getHeaderField("Content-Range") != null) {
            head.append("Content-Range: ").append(conn.getHeaderField("Content-Range")).append("\r\n");
        }
        if (conn.getContentType() != null) {
            head.append("Content-Type: ").append(conn.getContentType()).append("\r\n");
        }
        head.append("\r\n");

        boolean cache = offset == 0 && !partial && caching.add(url);
        File partialFile = new File(cacheRoot, fileNameGenerator.generate(url) + PARTIAL_SUFFIX);
        OutputStream fileOut = null;
        boolean clientOpen = true;
        try (InputStream in = new BufferedInputStream(conn.getInputStream())) {
            if (cache) {
                fileOut = new FileOutputStream(partialFile);
            }
            try {
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                clientOpen = false;
            }
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) > 0) {
                if (clientOpen) {
                    try {
                        out.write(buf, 0, n);
                    } catch (IOException e) {
                        clientOpen = false;
                    }
                }
                if (fileOut == null) {
                    if (!clientOpen) {
                        break;
                    }
                    continue;
                }
                fileOut.write(buf, 0, n);
                done += n;
                int percent = length > 0 ? (int) (done * 100 / length) : 0;
                if (percent != lastPercent && percent < 100) {
                    lastPercent = percent;
                    notifyListeners(partialFile, url, percent);
                }
            }
            if (fileOut != null) {
                fileOut.close();
                fileOut = null;
                File complete = cacheFile(url);
                if ((length < 0 || done == length) && partialFile.renameTo(complete)) {
                    notifyListeners(complete, url, 100);
                    trim();
                }
            }
        } finally {
            if (fileOut != null) {
                fileOut.close();
            }
            if (cache) {
                // Any unfinished partial file is deleted here, so a later request downloads from
                // the start again, whereas the library keeps its .download file and resumes from
                // it.
                partialFile.delete();
                caching.remove(url);
            }
            conn.disconnect();
        }
    }

    private void notifyListeners(final File file, final String url, final int percent) {
        final List<CacheListener> list = listeners.get(url);
        if (list == null || list.isEmpty()) {
            return;
        }
        mainHandler.post(() -> {
            for (CacheListener l : list) {
                l.onCacheAvailable(file, url, percent);
            }
        });
    }

    /** Deletes the least recently used complete files until the cache fits maxCacheSize. */
    private synchronized void trim() {
        File[] files = cacheRoot.listFiles(f -> f.isFile() && !f.getName().endsWith(PARTIAL_SUFFIX));
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        List<File> sorted = new ArrayList<>(Arrays.asList(files));
        sorted.sort(Comparator.comparingLong(File::lastModified));
        for (File f : sorted) {
            if (total <= maxCacheSize) {
                break;
            }
            long size = f.length();
            if (f.delete()) {
                total -= size;
            }
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;
        /**
         * Names are the bare hex MD5 of the url with no file extension, unlike the library's
         * Md5FileNameGenerator, which appends the url's extension.
         */
        private FileNameGenerator fileNameGenerator = Builder::md5;

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            cacheRoot = new File(base, "video-cache");
        }

        public Builder cacheDirectory(File dir) {
            cacheRoot = dir;
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            maxCacheSize = bytes;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }

        private static String md5(String url) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
                return String.format("%032x", new BigInteger(1, digest));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
