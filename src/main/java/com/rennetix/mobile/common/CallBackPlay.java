/*
 * Listener for a video view's download, cache-error and prepared events.
 */
package com.rennetix.mobile.common;

public interface CallBackPlay {
    void download(String message, long length);

    void cach_finsh(long length);

    void cach_error();

    void onPrepared(long filesize, int time);
}
