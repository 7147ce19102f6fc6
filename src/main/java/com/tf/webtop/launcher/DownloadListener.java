/*
 * Callbacks for a download run: overall start and completion, per-file start, progress and end,
 * status text, installing, errors, plus a boolean cancellation query.
 */
package com.tf.webtop.launcher;

interface DownloadListener {
	public void onStart(int total);
	public void onComplete();
	public void onError(String msg);
	public void onDownloadStart(String fileName, int fileSize);
	public void onDownloadEnd(String fileName, int fileSize);
	public void onDownloadProgress(String fileName, int delta);
	
	public void onStatus(String status, String fileName);
	public boolean onCancelled();

	public void onInstalling(String fileName);
}
