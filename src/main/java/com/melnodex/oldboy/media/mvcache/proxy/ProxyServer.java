/*
 * Runs a local, one-connection-at-a-time HTTP proxy between a media player and a remote media
 * server, and feeds the relayed bytes into a cache store. The constructor binds an ephemeral
 * loopback port and starts a thread running acceptLoop. proxyUrl rewrites a source URL to point at
 * that port and records the remote host, and setBeanAndResume picks the cache entry and the resume
 * mode. Both must be called before the player connects, because serve reads those fields. Each
 * accepted socket replaces any previous connection and is served synchronously on the accept
 * thread. The cache helpers forward to cacheStore with the current bean and do nothing once stop
 * has cleared it.
 */
package com.melnodex.oldboy.media.mvcache.proxy;

import android.text.TextUtils;

import com.melnodex.base.log.AppLog;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.mvcache.cache.ProxyCacheStore;
import com.melnodex.oldboy.media.mvcache.proxy.ProxyConstants.ProxyRequest;
import com.melnodex.oldboy.media.mvcache.proxy.ProxyConstants.ProxyResponse;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;

/**
 * 正在播放的媒体服务器代理，支持缓存
 *
 */
public class ProxyServer {
    public static final String TAG = "HttpGetProxy";

    private String host;
    private int remotePort = -1;
    private String localIp;
    private int localPort;
    private SocketAddress remoteAddress;
    /**
     * The volatile fields are shared between the accept thread and threads that call stop or
     * closeConnection.
     */
    private volatile ServerSocket serverSocket = null;
    private String proxyUrl;
    private String sourceUrl;
    /**
     * true only after the socket is bound and the accept thread started; while false, proxyUrl
     * hands back the source URL unchanged.
     */
    private boolean running = false;

    private volatile ProxyConnection connection = null;
    /**
     * Latest parsed upstream response, written by serve and reset at the start of each connection.
     */
    private ProxyResponse response = null;

    private CommonBean bean;
    private ProxyCacheStore cacheStore;
    private boolean isResume;
    public ProxyServer(ProxyCacheStore cacheStore) {
        try {
            this.cacheStore = cacheStore;
            localIp = ProxyConstants.LOCAL_IP_ADDRESS;
            serverSocket = new ServerSocket(0, 1, InetAddress.getByName(localIp));
            localPort = serverSocket.getLocalPort();
            Thread t = new Thread() {
                public void run() {
                    acceptLoop();
                }
            };
            t.start();
            running = true;
        } catch (Exception e) {
            running = false;
        }
    }

    /**
     * Loops until serverSocket is cleared or accept throws; stop closing the server socket makes a
     * blocked accept throw and ends the loop. Because serve runs on this thread, a new player
     * connection waits until the current one returns.
     */
    private void acceptLoop() {
        while (serverSocket != null) {
            try {
                // Local copy because stop may null the field between the loop check and accept.
                ServerSocket server = serverSocket;
                if (server == null) {
                    break;
                }
                Socket accept = server.accept();
                ProxyConnection previous = connection;
                if (previous != null) {
                    previous.closeSockets();
                }
                AppLog.i(TAG, "......started...........");
                ProxyConnection current = new ProxyConnection(accept);
                connection = current;
                current.serve();
            } catch (IOException e) {
                ProxyConnection current = connection;
                if (current != null) {
                    current.closeSockets();
                    connection = null;
                }
                break;
            }
        }
        // Whatever connection remains is closed after the loop ends.
        ProxyConnection last = connection;
        if (last != null) {
            last.closeSockets();
            connection = null;
        }
    }

    /**
     * cacheStore is cleared first so cache calls from a running serve become no-ops. Closing the
     * connection sockets makes blocking reads fail, and closing the server socket then wakes
     * accept so acceptLoop exits.
     */
    public void stop() {
        running = false;
        cacheStore = null;
        ProxyConnection current = connection;
        if (current != null) {
            current.closeSockets();
            connection = null;
        }
        ServerSocket server = serverSocket;
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            serverSocket = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public File getCacheFile() {
        if (cacheStore == null) {
            return null;
        }

        return cacheStore.getCacheFile(bean);
    }

    public CommonBean getBean() {
        return bean;
    }

    public boolean hasUnfinishedCache() {
        if (cacheStore != null) {
            return cacheStore.hasUnfinishedCache(bean);
        }
        return false;
    }

    public void finishCache() {
        if (cacheStore != null) {
            cacheStore.finishCache(bean);
        }
    }

    public void saveUnfinishedCache() {
        if (cacheStore != null) {
            cacheStore.saveUnfinishedCache(bean);
        }
    }

    public String proxyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        sourceUrl = url;
        if (!isRunning()) {
            return sourceUrl;
        }
        proxyUrl = sourceUrl;
        URI uri = null;
        try {
            uri = URI.create(proxyUrl);
        } catch (Exception e) {

        }
        if (uri == null) {
            return null;
        }

        host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        String requestUrl = proxyUrl;
        if (uri.getPort() != -1) {
            remoteAddress = new InetSocketAddress(host, uri.getPort());
            remotePort = uri.getPort();
            requestUrl = proxyUrl.replace(host + ":" + uri.getPort(), localIp + ":" + localPort);
        } else {
            remoteAddress = new InetSocketAddress(host, ProxyConstants.HTTP_PORT);
            remotePort = -1;
            requestUrl = proxyUrl.replace(host, localIp + ":" + localPort);
        }
        return requestUrl;
    }

    /**
     * bean picks the cache entry for every cache call; isResume lets serve replay an unfinished
     * cache before fetching the rest.
     */
    public void setBeanAndResume(CommonBean bean, boolean isResume) {
        this.bean = bean;
        this.isResume = isResume;
    }

    public void appendCache(byte[] buffer, int count, long totalSize) {
        if (cacheStore != null) {
            cacheStore.appendCache(bean, buffer, count, totalSize);
        }
    }

    /**
     * start is the byte offset from which upstream data will resume.
     */
    public void notifyCacheRange(int start, long size) {
        if (cacheStore != null) {
            cacheStore.notifyCacheRange(bean, start, size);
        }
    }

    public void writeCacheAt(byte[] data, long size, long position) {
        if (cacheStore != null) {
            cacheStore.writeCacheAt(bean, data, size, position);
        }
    }

    /**
     * Closing the sockets makes a blocked read in serve throw, which ends serve through its catch;
     * the connection field is left set.
     */
    public void closeConnection() {
        ProxyConnection current = connection;
        if (current != null) {
            AppLog.d(TAG, "closeProxySockets");
            current.closeSockets();
        }
    }

    /**
     * A HTTP connection
     */
    private class ProxyConnection {
        /**
         * Both sockets are replaced as serve reconnects upstream, and closeSockets closes
         * whichever are current.
         */
        private Socket clientSocket = null; // connection to media player
        private Socket serverSocket = null; // connection to the remote server

        public ProxyConnection(Socket socket) {
            clientSocket = socket;
        }

        public void closeSockets() {
            try {
                if (clientSocket != null) {
                    clientSocket.close();
                    clientSocket = null;
                }
                if (serverSocket != null) {
                    serverSocket.close();
                    serverSocket = null;
                }
            } catch (Exception e) {
            }
        }

        /**
         * Reads the player's bytes until the parser collects a full header. HEAD requests get a
         * one-shot upstream round trip whose header is forwarded and whose fileSize is remembered.
         * The first non-HEAD request is relayed upstream: the parsed response header goes to the
         * player, body chunks follow and are written to the cache, and an unfinished cache may be
         * replayed first when resuming. Finally the cache is marked finished or saved as
         * unfinished.
         */
        public void serve() {
            byte[] clientBuffer = new byte[1024];
            byte[] serverBuffer = new byte[1024 * 8];
            int clientReadCount = 0;
            ProxyRequest request = null;
            // Cleared so a position left by the previous connection cannot end this relay loop
            // early.
            response = null;

            try {
                long contentLength = 0;
                AppLog.i(TAG, ProxyConstants.HTTP_BODY_END);
                AppLog.i(TAG, "<--------------begin request data--------------------->");
                AppLog.i(TAG, "thread id:" + Thread.currentThread().getId());

                // Built from host, remotePort and remoteAddress recorded by proxyUrl.
                HttpParser parser = new HttpParser(host, remotePort, localIp, localPort);
                ProxySender sender = new ProxySender(clientSocket, remoteAddress);
                while (true) {
                    int count = clientSocket.getInputStream().read(clientBuffer);
                    if (count == -1) {
                        break;
                    }
                    AppLog.d(TAG, "读取mediaplayer的请求字符串header信息");
                    // collect returns null until a complete header has accumulated, so the loop
                    // keeps reading.
                    byte[] headerBuffer = parser.collect(clientBuffer, count);

                    if (headerBuffer == null) {
                        continue;
                    }
                    request = parser.parseRequest(headerBuffer);
                    if (request.isHead) {
                        AppLog.i(TAG, "is head request");
                        // The HEAD round trip uses its own socket, closed right after the first
                        // read, and the loop then waits for the player's next request.
                        serverSocket = sender.connectUpstream(request.header);
                        if (serverSocket != null) {
                            int count2 = serverSocket.getInputStream().read(serverBuffer);
                            if (count2 != -1) {
                                response = parser.parseResponse(serverBuffer, count2);
                                if (response != null) {
                                    contentLength = response.fileSize;
                                    sender.sendBytes(response.header);
                                }
                            }
                            try {
                                serverSocket.close();
                            } catch (IOException e) {
                            }
                            serverSocket = null;
                        }
                        continue;
                    } else {
                        // contentLength stays 0 unless a HEAD response was seen. For example, HEAD
                        // fileSize 80000 with a GET range length of 5000 rewrites the header to
                        // ask for 80000.
                        if (contentLength != 0 && contentLength != request.rangeLength) {
                            request.updateRange(contentLength);
                        }
                        // Only the first non-HEAD request is served; later player bytes are not
                        // read.
                        break;
                    }
                }

                boolean hasUnFinishCacheFile = hasUnfinishedCache();

                AppLog.i(TAG, "hasUnFinishCacheFile: " + hasUnFinishCacheFile);
                AppLog.i(TAG, "\r\nrequest body:");
                if (request != null) {
                    AppLog.i(TAG, request.header);
                }
                AppLog.i(TAG, "\r\n");

                // request stays null when the player closed before sending a complete header.
                if (request == null) {
                    closeSockets();
                    AppLog.error(TAG, Thread.currentThread().getId() + " request is null---->so close scokets and return ");
                    return;
                }

                boolean preReadedBytes = false;
                // connect to the remote server with the request
                serverSocket = sender.connectUpstream(request.header);

                long totalReadSize = 0;
                // Ends when response.position reaches contentLength, the upstream stream ends, or
                // a forward or cache append fails.
                while (serverSocket != null) {
                    clientReadCount++;
                    if (response != null) {
                        // The position > 0 check stops a response that has not started counting,
                        // where both values are 0, from ending the loop at once.
                        if (response.position > 0 && response.position >= response.contentLength) {
                            AppLog.d(TAG, "read to content_length, total read size is:" + totalReadSize
                                    + ", contentLength:" + response.contentLength + ", currentPosition:"
                                    + response.position);
                            break;
                        }
                    }
                    int count = serverSocket.getInputStream().read(serverBuffer);
                    if (count == -1) {
                        AppLog.d(TAG, "read to the stream end, break, total read size is:" + totalReadSize);
                        break;
                    }
                    // After the first response has been handled, every further chunk is raw body
                    // data.
                    if (preReadedBytes) {
                        // 已经获取到response,后续获取body
                        try {
                            sender.sendBytes(serverBuffer, count);
                            // The chunk goes to the player first and is then appended to the
                            // cache. position -1 marks an unknown offset that is not advanced.
                            appendCache(serverBuffer, count, response.position);
                            totalReadSize += count;
                            if (response.position != -1) {
                                response.position += count;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLog.error(TAG, Thread.currentThread().getId() + " appendCacheToFile---->Exception:"
                                    + e.getMessage());
                            AppLog.error(TAG, "一共读取了：" + totalReadSize + "字节");
                            AppLog.error(TAG, "一共读取了：" + clientReadCount + "次");
                            AppLog.error(TAG, request.header);
                            break;
                        }
                        if (response == null) {
                            AppLog.d(TAG, Thread.currentThread().getId()
                                    + " sentResponseHeader--proxyResponse is null?");
                        }
                        continue;
                    }

                    // parse the first response from the server
                    response = parser.parseResponse(serverBuffer, count);
                    if (response == null) {
                        AppLog.d(TAG, Thread.currentThread().getId()
                                + "from server get response is null, so continue next read server data");
                        continue;
                    }

                    AppLog.d(TAG, "send header to mediaplayer");
                    sender.sendBytes(response.header);

                    AppLog.d(TAG, "是否为续播文件：" + isResume);
                    // Replays the cache only when the store holds an unfinished entry for this
                    // bean and playback resumes.
                    if (hasUnFinishCacheFile && isResume) {
                        AppLog.i(TAG, "----------------->需要发送预加载到MediaPlayer");
                        // Example: rangeOffset 0 and a 300000-byte cache file send 300000 bytes,
                        // so rewriteRange is 300000 and the new upstream request starts there.
                        int preReadBytes = sender.sendPrebuffer(getCacheFile(), request.rangeOffset);
                        AppLog.d(TAG, Thread.currentThread().getId() + " 预加载结束，预加载字节数:" + preReadBytes);
                        if (preReadBytes > 0) {
                            int rewriteRange = (int) (preReadBytes + request.rangeOffset);
                            String rewriteRequest = parser.rewriteRequest(request.header, rewriteRange);
                            AppLog.i(TAG, rewriteRequest);
                            preReadedBytes = true;
                            try {
                                if (serverSocket != null) {
                                    // The original upstream reply is dropped, because the cached
                                    // bytes already stand in for its body.
                                    serverSocket.close();
                                    AppLog.d(TAG,
                                            Thread.currentThread().getId() + " close---server socket----> ");
                                }

                            } catch (IOException e) {
                                AppLog.d(TAG, Thread.currentThread().getId() + " close---server socket----"
                                        + "exception>" + e.getMessage());
                            }
                            if (response != null) {
                                AppLog.d(TAG, Thread.currentThread().getId()
                                        + " sent cachefile to mediaplayer,loadcachefile start append!");
                                notifyCacheRange(rewriteRange, response.fileSize);
                            } else {
                                AppLog.d(TAG, Thread.currentThread().getId()
                                        + " sent cachefile to mediaplayer failed,response is null");
                            }
                            // The new upstream socket replaces the old one. readResponse forwards
                            // the first body chunk, and the loop then appends that chunk to the
                            // cache.
                            serverSocket = sender.connectUpstream(rewriteRequest);
                            ProxyResponse readResponse = sender.readResponse(serverSocket, parser);
                            response = readResponse;
                            if (readResponse.body != null) {
                                AppLog.d(TAG, Thread.currentThread().getId()
                                        + " loadcachefile start append,save append first other data size:"
                                        + readResponse.body.length);
                                appendCache(readResponse.body, readResponse.body.length, totalReadSize);
                                totalReadSize += readResponse.body.length;
                                response.position += readResponse.body.length;
                            }
                            // Cleared so the replay runs at most once. When nothing was replayed,
                            // control falls through to ordinary handling of this response.
                            hasUnFinishCacheFile = false;

                            continue;
                        }
                        hasUnFinishCacheFile = false;
                    }

                    // The first body bytes create the cache entry at the response's position,
                    // sized by fileSize.
                    if (response.body != null) {
                        sender.sendBytes(response.body);
                        AppLog.d(TAG, Thread.currentThread().getId() + " first request server,server sent video data "
                                + response.body.length + "  so create cache File!");
                        AppLog.d(TAG, "file size:" + response.fileSize + ", curPos:" + response.position);
                        writeCacheAt(response.body, response.fileSize, response.position);
                        totalReadSize += response.body.length;
                        response.position += response.body.length;

                    } else {
                        AppLog.d(TAG, Thread.currentThread().getId()
                                + " first request server,server no video data,so create empty cache File!");
                        // Even without body bytes an empty entry of fileSize is created, so later
                        // appends have a target.
                        writeCacheAt(null, response.fileSize, response.position);
                    }
                    preReadedBytes = true;

                }

                // The cache is finished only when a positive contentLength was reached; any other
                // end is saved as unfinished so a later resume can replay it.
                if (response != null) {
                    if (response.position >= response.contentLength && response.position > 0
                            && response.contentLength > 0) {
                        AppLog.d(TAG, Thread.currentThread().getId() + " end cache all,so save finish File size:"
                                + response.fileSize + ", currentPosition:" + response.position);
                        finishCache();
                    } else {
                        AppLog.d(TAG, Thread.currentThread().getId()
                                + " end cache,so save unfinish File, total read size:" + totalReadSize + ", file size"
                                + response.position);
                        saveUnfinishedCache();
                    }
                } else {
                    AppLog.d(TAG, Thread.currentThread().getId()
                            + " proxyResponse is null or socket is except:,save unfinish File");
                    saveUnfinishedCache();
                }
                AppLog.d(TAG, "closeSockets");
                closeSockets();

            } catch (Exception e) {
                AppLog.error(TAG, Thread.currentThread().getId() + " =http socket==Exception=======" + e.getMessage());
                if (request != null) {
                    AppLog.error(TAG, request.header);
                }

            }

            AppLog.d(TAG, "run return");
        }

    }
}
