package com.torritor.sy.sdk.core.http.download;

import java.io.File;

public interface OnProgressListener {
    /**
     * @param percent 已下载的百分比，0 到 100
     */
    void downloadProgress(double percent);

    /**
     * @param file 下载好的文件，下载失败时为 null
     */
    void downloadFinish(File file, DownloadRunnable runnable);
}
