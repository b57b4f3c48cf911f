package com.yc.basis.http;

/**
 * Progress and result callback for a file download.
 */
public interface BaseDownloadCallBack {
    void progress(int progress);

    void success(String savePath);

    void failed();
}
