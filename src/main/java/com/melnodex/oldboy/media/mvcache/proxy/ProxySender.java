/*
 * Writes data to the media player's socket and opens upstream connections for one proxied player
 * connection. It is built with the player socket and the remote server address, and it precomputes
 * an absolute-URL request prefix for when traffic is routed through the configured agent.
 * sendCacheFile and sendPrebuffer stream a local cache file from an offset, readResponse reads
 * upstream until the parser yields a response and forwards its body, and connectUpstream sends a
 * raw request header to a freshly opened socket.
 */
package com.melnodex.oldboy.media.mvcache.proxy;

import com.melnodex.base.log.AppLog;
import com.melnodex.oldboy.media.mvcache.ProxyConfig;
import com.melnodex.oldboy.media.mvcache.proxy.ProxyConstants.ProxyResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * 播放器代理的数据发送，支持直接访问服务器地址、端口或通过代理访问
 */
public class ProxySender{
    public static final String TAG = ProxyServer.TAG;
    private Socket clientSocket = null;
    private SocketAddress remoteAddress;
    private String remoteUrlPrefix = null;

    public ProxySender(Socket socket, SocketAddress remoteAddress) {
        clientSocket = socket;
        this.remoteAddress = remoteAddress;

        if (remoteAddress != null) {
            InetSocketAddress address = (InetSocketAddress) remoteAddress;
            remoteUrlPrefix = String.format("GET http://%s:%d", address.getHostName(), address.getPort());
        }
    }

    // 发送已经缓存的文件到mediaplayer
    public int sendCacheFile(String cacheFilePath, long startRange) {
        // Returns 0 without sending anything when the path is null, the file is missing,
        // startRange lies past the file end, or the file is under 102400 bytes. Otherwise it
        // copies from startRange to the end in 1 KB chunks. Read or write exceptions are
        // swallowed, so the result counts only the bytes written before a failure.
        if (cacheFilePath == null) {
            return 0;
        }

        byte[] bytes = null;
        try {
            bytes = new byte[1024];
        } catch (Exception e) {
            return 0;
        }

        int readed = 0;
        File file = new File(cacheFilePath);
        if (!file.exists()) {
            return 0;
        }

        // 请求的缓存字节数长过文件的，不对
        if (startRange > file.length()) {
            return 0;
        }

        // 没有达到一定的长度，不用缓存
        if (file.length() < (1024 * 100)) {
            return 0;
        }

        int readCount = 0;
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
            if (startRange > 0) {
                fs.skip(startRange);
            }

            while ((readCount = fs.read(bytes)) != -1) {
                clientSocket.getOutputStream().write(bytes, 0, readCount);
                readed += readCount;
            }
            clientSocket.getOutputStream().flush();

        } catch (Exception e) {

        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                }
            }
        }
        return readed;
    }

    // 发送一定范围的缓存数据到mediaplayer,返回已发送的数据字节数
    public int sendPrebuffer(File file, long range) throws Exception {
        // Makes the same checks as sendCacheFile but takes a File and rethrows failures after
        // logging, so the caller's connection is aborted. The returned count tells serve where the
        // upstream request must resume.
        AppLog.d(TAG, "sendPrebufferToMP, rangge:" + range);

        byte[] bytes = null;
        try {
            bytes = new byte[1024];
        } catch (Exception e) {
            return 0;
        }

        int readed = 0;
        if (file == null) {
            return 0;
        }
        if (!file.exists()) {
            return 0;
        }

        // 请求的缓存字节数长过文件的，不对
        if (range > file.length()) {
            return 0;
        }

        // 没有达到一定的长度，不用缓存
        if (file.length() < (1024 * 100)) {
            return 0;
        }

        int readCount = 0;
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
            if (range > 0) {
                fs.skip(range);
            }

            while ((readCount = fs.read(bytes)) != -1) {
                clientSocket.getOutputStream().write(bytes, 0, readCount);
                readed += readCount;
            }
            clientSocket.getOutputStream().flush();

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error(TAG, "sendPrebufferToMP exception");
            throw e;
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                }
            }
        }
        return readed;
    }

    /**
     * Reads upstream in 1 KB chunks, feeding each chunk to the parser until it returns a response.
     * It forwards that response's body to the player, where a send failure is only printed, and
     * stops after the first response. It returns null if the stream ends first. Later bytes stay
     * in the socket for the caller.
     */
    public ProxyResponse readResponse(Socket socket, HttpParser parser) throws IOException {
        byte[] bytes = new byte[1024];
        ProxyResponse response = null;
        int readed = 0;
        while ((readed = socket.getInputStream().read(bytes)) != -1) {
            response = parser.parseResponse(bytes, readed);
            if (response == null) {
                continue;
            }

            if (response.body != null) {
                try {
                    sendBytes(response.body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }

        return response;
    }

    /**
     * Flushes after every write so the player receives each chunk at once.
     */
    public void sendBytes(byte[] data, int count) throws IOException {
        clientSocket.getOutputStream().write(data, 0, count);
        clientSocket.getOutputStream().flush();
    }

    public void sendBytes(byte[] data) throws IOException {
        // An empty array is skipped; a null array throws NullPointerException here.
        if (data.length == 0) {
            return;
        }
        clientSocket.getOutputStream().write(data);
        clientSocket.getOutputStream().flush();
    }

    /**
     * Opens a new socket, either to the agent when ProxyConfig.useWoProxy is set or straight to
     * remoteAddress, then writes the request header. On IOException the socket is closed before
     * rethrowing, so an I/O failure leaves no open socket behind.
     */
    public Socket connectUpstream(String request) throws IOException {
        Socket socket = new Socket();
        try {
            if (ProxyConfig.useWoProxy) {
                socket.connect(new InetSocketAddress(ProxyConfig.agentIp, ProxyConfig.agentPort));
                // replaceFirst takes a regex, but "GET " contains no special characters; only the
                // first match, the request line, is rewritten.
                request = request.replaceFirst(ProxyConstants.HTTP_REQUEST_BEGIN, remoteUrlPrefix);
            } else {
                socket.connect(remoteAddress);
            }

            socket.getOutputStream().write(request.getBytes());
            socket.getOutputStream().flush();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return socket;
    }

}
