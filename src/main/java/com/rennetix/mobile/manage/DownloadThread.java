/*
 * One range worker of a split download. run opens the connection with a Range header, seeks the
 * shared file to start and copies the stream there, reporting each chunk through download and then
 * calling downloadfinsh or downloaderror. stopped, set by interrupt, ends the copy loop and
 * suppresses both closing callbacks.
 */
package com.rennetix.mobile.manage;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches bytes start..end of remoteUrl with an HTTP Range request and writes them at offset start
 * of the file localUrl. MVideoView runs it on its pool, so interrupt() also raises a flag that the
 * read loop checks.
 */
public class DownloadThread extends Thread {
	private final long start;
	private final long end;
	private final String remoteUrl;
	private final String localUrl;
	/**
	 * Volatile because interrupt sets it on another thread while run reads it in the loop.
	 */
	private volatile boolean stopped = false;
	private OnCallBack onCallBack;

	public DownloadThread(int threadId, long start, long end, String remoteUrl, String localUrl) {
		super("DownloadThread-" + threadId);
		this.start = start;
		this.end = end;
		this.remoteUrl = remoteUrl;
		this.localUrl = localUrl;
	}

	public void setOnCallBack(OnCallBack onCallBack) {
		this.onCallBack = onCallBack;
	}

	@Override
	public void interrupt() {
		stopped = true;
		super.interrupt();
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// The range is inclusive: start 0 and end 999 ask for 1000 bytes.
			connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
			InputStream in = connection.getInputStream();
			RandomAccessFile file = new RandomAccessFile(localUrl, "rw");
			try {
				// Each worker writes only its own offsets, so several can fill one file side by
				// side.
				file.seek(start);
				byte[] buffer = new byte[8192];
				int read;
				// stopped is checked before every read, so a stop ends the copy after the current
				// chunk at most.
				while (!stopped && (read = in.read(buffer)) != -1) {
					file.write(buffer, 0, read);
					onCallBack.download(read);
				}
			} finally {
				file.close();
				in.close();
			}
			// A stopped worker reports neither finish nor error, even though its part of the file
			// is incomplete.
			if (!stopped) {
				onCallBack.downloadfinsh();
			}
		} catch (Exception e) {
			if (!stopped) {
				onCallBack.downloaderror(e);
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public interface OnCallBack {
		void download(long read);

		void downloadfinsh();

		void downloaderror(Exception e);
	}
}
