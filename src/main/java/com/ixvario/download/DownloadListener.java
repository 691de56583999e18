/*
 * Callbacks for a download's start, progress as current length, saved path, and failure.
 */
package com.ixvario.download;

/**
 * 下载监听
 */

public interface DownloadListener {
    void onStart();

    void onProgress(int currentLength);

    void onFinish(String path);

    void onFailure();
}
