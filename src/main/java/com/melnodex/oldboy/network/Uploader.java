/*
 * Uploads local files with HTTP PUT on background threads and reports progress to a listener on
 * the main looper through UploadHandler. uploadFile sends one file; uploadFiles sends each media
 * item, plus a thumbnail for each video, builds a JSON report of URLs and metadata, and passes it
 * to a ReportCallback. buildUploadUrl derives each target URL from a date folder and a hash of the
 * path and AppInfo.ANDROID_ID. The busy flag blocks a new upload until the handler clears it on
 * completion or error.
 */
package com.melnodex.oldboy.network;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melnodex.common.format.NumberFormatter;
import com.melnodex.common.utils.Md5Utils;
import com.melnodex.componentbase.local.model.LocalMedia;
import com.melnodex.oldboy.AppInfo;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.utils.AppUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.melnodex.common.file.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Uploader {

    /**
     * UploadHandler calls these on the main looper; onError gets one of the FAIL_ codes, with
     * extra holding a path, a reply body or exception text, or the report's data.
     */
    public interface UploadListener {
        void onStart();
        void onItemDone(int index, int total);
        void onProgress(long uploaded, long total);
        void onError(int errCode, Object extra);
        void onComplete();
    }

    /**
     * Called on the upload worker thread after every file is sent; a null result or one whose
     * success is false is posted as FAIL_REPORT_SERVER.
     */
    public interface ReportCallback {
        UploadResult report(JSONObject body);
    }

    /**
     * When success is false, data becomes the extra passed to onError.
     */
    public static class UploadResult {
        private boolean success = true;
        private Object data = null;
        public UploadResult(boolean success, Object data) {
            this.success = success;
            this.data = data;
        }
    }

    // 网络不可用
    public static final int FAIL_NETWORK_ERROR = 1002;
    // 汇报到server报错
    public static final int FAIL_REPORT_SERVER = 1003;
    // 寻找文件失败
    public static final int FAIL_FIND_FILE = 1000;

    // 生成文件url地址失败
    public static final int FAIL_GENERATE_URI = 1001;


    private final static String TAG = "b";

    /**
     * Created on first getInstance() and cleared by release(), so the next getInstance() after a
     * release builds a new Uploader with a new handler.
     */
    private static Uploader instance = null;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Root of every generated upload URL, set once when the class loads.
     */
    private static String baseUrl = ApiEndpoints.host("http://files.example");

    private static final String UPLOAD_PATH = "/up";
    private static final String PATH_SEPARATOR = "/";

    /**
     * Reset at the start of each upload; the totals are filled in before the worker starts, and
     * UploadHandler then advances uploadedBytes and currentIndex.
     */
    int totalBytes = 0;
    int uploadedBytes = 0;
    int currentIndex = 0;
    int totalCount = 0;

    /**
     * Progress messages are throttled against this time; uploadFiles resets it to 0 so the first
     * chunk of a batch reports at once.
     */
    private long lastProgressTime;

    /**
     * Drops queued messages, detaches the handler and listener, clears the singleton and
     * disconnects the current connection. Later posts from a worker that is still running see a
     * null handler in postError and the finish step and are skipped.
     */
    public void release() {
        handler.removeMessages(startMessage);
        handler.removeMessages(progressMessage);
        handler.removeMessages(itemMessage);
        handler.removeMessages(finishMessage);
        handler.removeMessages(errorMessage);

        handler = null;
        listener = null;

        running = false;
        instance = null;
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Set by uploadFile and uploadFiles and cleared only by UploadHandler on complete or error;
     * while it is true, both methods return at once.
     */
    boolean busy = false;
    /**
     * Kept in a field so release() can disconnect a transfer from another thread.
     */
    private HttpURLConnection connection = null;

    public static Uploader getInstance() {
        if (instance == null) {
            instance = new Uploader();
        }
        return instance;
    }

    UploadListener listener;

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    private Handler handler;

    /**
     * Set and cleared by UploadHandler: true from the start message until complete or error.
     */
    boolean running = false;

    /**
     * These values must match the case labels in UploadHandler.
     */
    private final int startMessage = 100;
    private final int progressMessage = 101;
    private final int finishMessage = 102;
    private final int itemMessage = 103;
    private final int errorMessage = 104;

    private boolean enabled = false;

    public Uploader() {
        // Bound to the main looper, so listener callbacks run on the UI thread whichever thread
        // posts them.
        this.handler = new UploadHandler(this, Looper.getMainLooper());
    }

    /**
     * Returns null for a null or empty path, or if any step throws. The result is baseUrl + "/up/"
     * + yyyyMMdd + "/" + name + "." + ext, where name is the MD5 of path + "@" +
     * AppInfo.ANDROID_ID in base 36, with prefix + "_" in front when prefix is non-empty. For
     * example, "/a/b.jpeg" keeps "jpeg", while "/a/b" has no dot and gets "jpg", or "mp4" for a
     * video.
     */
    public static String buildUploadUrl( String prefix, final String path, boolean isVideo ) {
        if( path==null || path.length()==0) {
            return null;
        }
        try {
            String ext = "";
            int pos = path.lastIndexOf(".");
            // ++pos steps past the dot; a path that ends in a dot leaves ext empty, and so it
            // falls back to the default.
            if (pos >= 0 && ++pos < path.length()) {
                ext = path.substring(pos);
            }
            // An empty extension, one longer than four characters, or either of the two listed
            // values is replaced by mp4 for video and jpg otherwise.
            if ("acc".equals(ext) || "mdl".equals(ext) || ext.length()==0 ||ext.length()>4) {
                ext = isVideo?"mp4":"jpg";
            }
            // Uses the current time and the default locale, so the same path gives the same URL
            // within a day and a new one on another day.
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd", Locale.getDefault());
            Date currentTime = new Date(System.currentTimeMillis());
            String dateString = formatter.format(currentTime);
            final String name = path + "@"+AppInfo.ANDROID_ID;
            byte[] md5 = Md5Utils.hash(name.getBytes());
            // new BigInteger(md5) reads the digest as signed, and abs() keeps a minus sign out of
            // the base-36 name.
            String fileNameFormat = new BigInteger(md5).abs().toString(36);
            if( prefix!=null && prefix.length()>0) {
                fileNameFormat = prefix+"_"+fileNameFormat;
            }
            Logger.debug(TAG, "filename===" + (baseUrl + UPLOAD_PATH + PATH_SEPARATOR + dateString + PATH_SEPARATOR + fileNameFormat + "." + ext));
            return baseUrl+UPLOAD_PATH+PATH_SEPARATOR+dateString+PATH_SEPARATOR+fileNameFormat+"."+ ext;
        } catch (Exception e) {
            return null;
        }
    }

    private void postError( int code, Object extra ) {
        Message msg = new Message();
        msg.what = errorMessage;
        msg.arg1 = code;
        if( extra!=null ) {
            msg.obj = extra;
        }
        // The handler is read once into a local, so a release() between the check and the send
        // cannot make this call through null.
        Handler h = handler;
        if( h!=null ) {
            h.sendMessage(msg);
        }
    }

    /**
     * Returns the target URL before the transfer finishes, or null when busy, when path is null,
     * or when no URL can be built. The PUT runs on a new thread, which ends with a finish message
     * or an error message.
     */
    public String uploadFile( final String path) {
        if( busy ) {
            return null;
        }
        busy = true;
        totalBytes = 0;
        totalCount = 0;
        uploadedBytes = 0;
        currentIndex = 0;
        if( handler!=null ) {
            // onStart is queued before any check, so the listener sees it even when an error
            // follows at once.
            handler.sendEmptyMessage(startMessage);
        }

        if( path==null ) {
            postError(FAIL_FIND_FILE, null);
            return null;
        }
        // File.length() gives 0 for a missing file; putObject later reports that file as
        // FAIL_FIND_FILE.
        totalBytes += new File(path).length();
        totalCount = 1;

        final String uploadURL = buildUploadUrl(null, path, false);
        new Thread() {
            @Override
            public void run() {
                if( uploadURL==null ) {
                    postError(FAIL_GENERATE_URI, path);
                    return;
                }
                // putObject has already posted the error when it returns false, so the thread only
                // stops.
                if(!putObject(path, uploadURL)) {
                    return;
                }
                Handler h = handler;
                if( h!=null ) {
                    h.sendEmptyMessage(finishMessage);
                }
            }
        }.start();

        return uploadURL;
    }

    /**
     * Sends the items in list order on one worker thread and stops at the first failure with a
     * single error message, leaving earlier files on the server. The report callback runs only
     * after every item has succeeded.
     */
    public void uploadFiles(final List<LocalMedia> dataList, final ReportCallback reportToServerCallback) {
        if( busy ) {
            return ;
        }
        busy = true;
        totalBytes = 0;
        totalCount = 0;
        uploadedBytes = 0;
        currentIndex = 0;
        lastProgressTime = 0L;
        if( handler!=null ) {
            handler.sendEmptyMessage(startMessage);
        }

        if( dataList==null ) {
            postError(FAIL_FIND_FILE, null);
            return ;
        }
        for( LocalMedia data : dataList ) {
            // Thumbnails are not counted here, so the bytes sent for them are capped at this total
            // by UploadHandler.
            totalBytes += FileUtils.getFileSize(data.getPath());
        }
        // An empty list gives totalCount 0, and the worker then reports an empty "media" array.
        totalCount = dataList.size();

        new Thread() {
            @Override
            public void run() {
                JSONObject reportBody = new JSONObject();
                JSONArray mediaJsonArr = new JSONArray();
                for( LocalMedia data : dataList ) {
                    final String path = data.getPath();
                    // Each item is checked inside the loop, so items before a bad path have
                    // already been uploaded.
                    if( path==null || path.isEmpty()) {
                        postError(FAIL_FIND_FILE, null);
                        return;
                    }
                    // 类型 1: 视频, 2: 图片
                    final String uploadURL = buildUploadUrl(data.getFrom(), path, data.getType()==1);
                    if( uploadURL==null ) {
                        postError(FAIL_GENERATE_URI, path);
                        return;
                    }

                    // Metadata is built before the PUT; a JSONException is only printed, and the
                    // item is still uploaded with whatever fields were set.
                    JSONObject jobj = new JSONObject();
                    try {
                        jobj.put("user_path", path);
                        jobj.put("url", uploadURL);
                        jobj.put("size", data.getSize());
                        if (data.getType() == 2) {
                            jobj.put("type", "image");
                            jobj.put("width", data.getWidth());
                            jobj.put("height", data.getHeight());
                        } else if (data.getType() == 1) {
                            jobj.put("type", "video");
                            jobj.put("duration", data.getDuration());
                            jobj.put("audio", true);
                            // Adds album and music ids parsed from the path when the parse yields
                            // both.
                            putVideoInfo(path, jobj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(!putObject(path, uploadURL)) {
                        return;
                    }

                    // A thumbnail's successful PUT posts its own item-done message, so each video
                    // item moves currentIndex forward twice.
                    if( data.getType() == 1 ) {
                        String thumbPath = data.getThumb();
                        if( thumbPath==null || thumbPath.isEmpty()) {
                            Uploader.this.postError(FAIL_FIND_FILE, null);
                            return ;
                        }
                        // Named with the same prefix but with isVideo false, so a missing or
                        // rejected extension becomes jpg.
                        String thumbURL = buildUploadUrl( data.getFrom(), thumbPath, false );
                        if( thumbURL==null ) {
                            Uploader.this.postError(FAIL_GENERATE_URI, thumbPath);
                            return ;
                        }
                        if(!putObject(thumbPath, thumbURL)) {
                            return;
                        }
                        try {
                            jobj.put("thumb_url", thumbURL);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mediaJsonArr.put( jobj );
                }

                try {
                    reportBody.put("media", mediaJsonArr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if( reportToServerCallback==null ) {
                    postError(FAIL_REPORT_SERVER, null);
                    return;
                }
                // Runs on this worker thread, not the main looper, so the callback can block while
                // it reports.
                UploadResult result = reportToServerCallback.report(reportBody);
                if( result==null ) {
                    postError(FAIL_REPORT_SERVER, null);
                    return;
                }
                if (!result.success) {
                    postError(FAIL_REPORT_SERVER, result.data);
                    return;
                }
                Handler h = handler;
                if( h!=null ) {
                    h.sendEmptyMessage(finishMessage);
                }
            }
        }.start();
    }

    /**
     * Streams one file to actionUrl with HTTP PUT and returns true only for a 200 reply, posting
     * an item-done message. A missing file posts FAIL_FIND_FILE; any other reply code or exception
     * posts FAIL_NETWORK_ERROR with the reply body or exception text, so callers only need to stop
     * on false.
     */
    private boolean putObject( final String filePath, final String actionUrl ) {
        Logger.debug(TAG, "putObject in");
        File file = new File(filePath);
        if( !file.exists() ) {
            postError(FAIL_FIND_FILE, filePath);
            return false;
        }

        String result;
        DataOutputStream ds = null;
        DataInputStream dis = null;
        InputStream is = null;
        /********************* 以下为连接服务端 ****************************************************************/
        try {
            // Stored in the field before use, so release() can disconnect it from another thread.
            connection = null;
            connection  = (HttpURLConnection) new URL(actionUrl).openConnection();
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);

            connection.setDoOutput(true);
            /* 设置是否从HttpURLConnection读入， 默认情况下是true */
            connection.setDoInput(true);
            // 设置表明长度
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                // setFixedLengthStreamingMode(long) is available from API 19, hence the check; the
                // length set must equal the bytes written.
                long fileL = file.length();
                // 设置传递内容的长度
                connection.setFixedLengthStreamingMode(fileL);
            }
            /* 设置是否使用缓存  */
            connection.setUseCaches(false);
            connection.setAllowUserInteraction(false);
            connection.setRequestMethod("PUT");
            /* 设置body内容的长度 */
            connection.setRequestProperty("Content-length",""+file.length());
            connection.setRequestProperty("Accept", "*/*");
            /* 设置传输类型*/
            connection.setRequestProperty("Content-Type", "binary/octet-stream");

            /* 设置维持长链接*/
            connection.setRequestProperty("Connection", "Keep-Alive");

            /* 设置文件字符集:*/
            connection.setRequestProperty("Charset", "UTF-8");

            Logger.debug(TAG,  "output before" );
            /*上传文件 */
            ds = new DataOutputStream( this.connection.getOutputStream());

            dis = new DataInputStream(new FileInputStream(file));

            // The file goes out in 1024-byte chunks; downloadedSize holds the bytes written but
            // not yet reported.
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            int downloadedSize = 0;

            while ((length = dis.read(buffer)) != -1) {
                ds.write(buffer, 0, length);

                downloadedSize += length;

                long time = System.currentTimeMillis();
                long pastTime = time - this.lastProgressTime;
                // At most one progress message per 100 ms, carrying the bytes written since the
                // previous one. For example, three 1024-byte chunks within 100 ms and a fourth
                // after that send arg1 = 4096, and the count goes back to 0.
                if (pastTime > 100L) {
                    this.lastProgressTime = time;
                    if( handler!=null ) {
                        Message msg = new Message();
                        msg.what = progressMessage;
                        msg.arg1 = downloadedSize;
                        handler.sendMessage(msg);
                        downloadedSize = 0;
                    }
                }
            }

            // Sends the bytes left after the last throttled message, so the reported bytes add up
            // to the file size.
            if( downloadedSize!=0 && handler!=null ) {
                Message msg = new Message();
                msg.what = progressMessage;
                msg.arg1 = downloadedSize;
                handler.sendMessage(msg);
            }

            //此方法内部实现了上面所写的内容，包括请求数据，结果数据。
            int responseCode = connection.getResponseCode();

            Logger.debug(TAG, "responseCode-----" + responseCode);

            // getResponseCode() above finishes the request and waits for the reply; only 200
            // counts as success, and every other code goes to the branch below.
            if(HttpURLConnection.HTTP_OK == responseCode){
                if( handler!=null ) {
                    Message msg = new Message();
                    msg.what = itemMessage;
                    handler.sendMessage(msg);
                }
                return true;
            } else {
                is = connection.getErrorStream();
                // getErrorStream() returns null when there is no error body, so the normal input
                // stream is read instead.
                if (is == null) {
                    is = connection.getInputStream();
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
            }
        }
        catch ( Exception e) {
            // Any exception, including a 30-second connect or read timeout, ends here; its message
            // becomes the error text.
            e.printStackTrace();

            result = NumberFormatter.format(e.getMessage(), "");
            Logger.error(TAG, "bcs upload exception");

        }
        finally {
            //断开长连接
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if( dis!=null ) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if( ds!=null ) {
                try {
                    ds.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs on every path, the successful return included, because finally runs before the
            // method returns.
            if (connection != null) {
                connection.disconnect();
            }
        }

        Logger.debug("cm httppostcore return:", result);
        // Reached only after a non-200 reply or an exception; result becomes the error extra.
        postError(FAIL_NETWORK_ERROR, result);

        return false;
    }

    /**
     * Adds albumid and musicid from the first two values parsed from path; a null path, a null
     * result or fewer than two values leaves jobj unchanged, and a JSONException is only logged.
     */
    private void putVideoInfo( String path, JSONObject jobj ) {
        if( path==null ) {
            return;
        }
        String[] result = AppUtils.parseAlbumMusicIds(path);
        if( result == null || result.length < 2) {
            return;
        }
        try {
            jobj.put("albumid", result[0]);
            jobj.put("musicid", result[1]);
        } catch (JSONException e) {
            Logger.error(TAG, "putVideoInfo: " + e.getMessage());
        }
    }

    public void setEnabled(boolean bl) {
        this.enabled = bl;
    }
}
