/*
 * Downloads one URL to a local file and reports progress and completion on a private
 * HandlerThread. call() runs the request on the caller's thread and streams the body to the file
 * in 1 MiB chunks. Each time the scaled rate changes, it posts message 0; in its finally block it
 * posts message 1 carrying the file, or null on failure. handleMessage forwards these to a weakly
 * held listener and then runs every registered finish callback. The constructor starts the handler
 * thread and call() quits it, so an instance serves a single download.
 */
package com.torritor.sy.sdk.core.http.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyIoException;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.http.api.AppApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadRunnable implements Callable<File>, Handler.Callback {
    public static final String TAG = "sy-http-download";
    private static final int BUFFER_SIZE = 1024 * 1024;
    private final String downloadUrl;
    private final File targetPath;
    private final List<onTaskFinish> onTaskFinishList = new ArrayList<>();
    private final HandlerThread thread;
    private final Handler progressHandler;
    private Serializable entity;
    /**
     * Set to false when call() starts and to true only in its finally block, so other threads can
     * poll whether the download has ended, whether it succeeded or failed.
     */
    volatile boolean isFinish = false;
    /**
     * The posted rate is ratePrecision*100*fraction and handleMessage divides it by 100. With the
     * default of 100, 1 MB of 4 MB gives 2500, and the listener receives 25.0.
     */
    private volatile double ratePrecision = 100;
    /**
     * Starts as a reference to null, so handleMessage drops progress and finish events until a
     * listener is set.
     */
    private WeakReference<OnProgressListener> onProgressWeakReference = new WeakReference<>(null);

    public DownloadRunnable(WebRequestFactory requestFactory, String downloadUrl, File file) {
        this.downloadUrl = downloadUrl;
        targetPath = file;
        // Named from the URL hash and marked daemon so it does not hold up JVM exit. It must be
        // started before its looper is taken for the handler.
        thread = new HandlerThread("download_process_" + downloadUrl.hashCode());
        thread.setDaemon(true);
        thread.start();
        progressHandler = new Handler(thread.getLooper(), this);
    }

    @Override
    public File call() throws Exception {
        isFinish = false;
        File result = null;
        try {
            // Builds the download call through the global util for SY_SERVER and executes it
            // synchronously, blocking the calling thread.
            Call<ResponseBody> download = SyGlobalUtils.syUtil().create(ReqServer.SY_SERVER, AppApi.class).download(downloadUrl);
            Response<ResponseBody> response = download.execute();
            int code = response.code();
            // Any code other than exactly 200, including other 2xx codes, is treated as a failure.
            if (200 != code) {
                Log.e(TAG, "call: 下载请求异常 " + code + "<==>" + response.message());
                throw new SyIoException("下载请求异常 " + code);
            } else {
                // An existing file is deleted and recreated, so writing starts from an empty file.
                // A missing file has its parent directories created first.
                if (!targetPath.exists()) {
                    File parentFile = targetPath.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                } else {
                    targetPath.delete();
                }
                targetPath.createNewFile();

                ResponseBody body = response.body();
                if (null == body) {
                    throw new SyIoException("没有找到实体 null==body");
                }
                // contentLength is -1 when the server sends no length, which is why the progress
                // step below skips posting.
                long length = body.contentLength();
                try (InputStream inputStream = body.byteStream(); FileOutputStream outputStream = new FileOutputStream(targetPath)) {
                    long currentLen = 0;
                    byte[] bytes = new byte[BUFFER_SIZE];
                    int len;
                    int lastRate = -1;
                    while ((len = inputStream.read(bytes)) > 0) {
                        outputStream.write(bytes, 0, len);
                        outputStream.flush();
                        currentLen += len;

                        // The arithmetic is done in double and the cast truncates. An unknown
                        // length of -1 gives a negative rate, which the next check discards.
                        int rate = (int) (ratePrecision * 100 * currentLen / length);

                        // 没有长度（-1）时算不出进度
                        if (lastRate == rate || length < 0) {
                            // Skipping unchanged rates posts at most one message per distinct
                            // value instead of one per chunk.
                            continue;
                        }
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = rate;
                        progressHandler.sendMessage(message);
                        lastRate = rate;
                    }
                    // Set only after the whole stream is copied, so a failure leaves result null
                    // for the finish message.
                    result = targetPath;
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // The failure is logged and rethrown unchanged, so the Future sees the original
            // exception after the finally block runs.
            throw e;
        } finally {
            // The finish message is posted on success and on failure alike, so finish callbacks
            // run either way.
            Message message = new Message();
            message.what = 1;
            message.obj = result;
            progressHandler.sendMessage(message);
            // quitSafely still delivers messages already queued, so the progress and finish
            // messages posted above reach handleMessage.
            thread.quitSafely();
            isFinish = true;
        }
        return targetPath;
    }

    public DownloadRunnable setRatePrecision(double ratePrecision) {
        this.ratePrecision = ratePrecision;
        return this;
    }

    /**
     * 弱引用，防止内存泄漏
     *
     * @param onProgress 进度回调
     */
    public void setOnProgressWeakReference(OnProgressListener onProgress) {
        this.onProgressWeakReference = new WeakReference<>(onProgress);
    }

    /**
     * 任务完成后的回调
     *
     * @param onTaskFinish 结束任务
     */
    public void setOnTaskFinish(onTaskFinish onTaskFinish) {
        onTaskFinishList.add(onTaskFinish);
    }

    /**
     * An exception from one callback is printed and does not stop the remaining callbacks from
     * running.
     */
    private void invokeFinish() {
        for (onTaskFinish aFinish : onTaskFinishList) {
            try {
                aFinish.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        OnProgressListener listener = onProgressWeakReference.get();
        switch (message.what) {
            case 0:
                if (null != listener) {
                    listener.downloadProgress(message.arg1 / 100.);
                }
                break;
            case 1:
                if (null != listener) {
                    listener.downloadFinish((File) message.obj, this);
                }
                invokeFinish();
                break;
        }
        return true;
    }

    /**
     * An arbitrary caller-attached payload that the download itself never reads.
     */
    public Serializable getEntity() {
        return entity;
    }

    public void setEntity(Serializable entity) {
        this.entity = entity;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public interface onTaskFinish {
        void finish();
    }
}
