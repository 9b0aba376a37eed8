/*
 * Adapts xUtils download callbacks to EventBus. Each lifecycle step updates the single
 * FileDownloadCallback given to the constructor and posts that same object, so subscribers receive
 * it repeatedly and must read its state on delivery.
 */
package com.ralvimex.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralvimex.api.DownloadApi.FileDownloadCallback;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 文件下载回调
 */
final class DownloadCallback extends RequestCallBack<File> {
	/**
	 * 待执行的下载文件
	 */
	private final FileDownloadCallback task;

	/**
	 * 
	 * @param task
	 *            待执行下载任务
	 */
	DownloadCallback(FileDownloadCallback task) {
		this.task = task;
	}

	@Override
	public final void onSuccess(ResponseInfo<File> responseInfo) {
		File result = responseInfo.result;
		// A successful HTTP response without a file still ends as an error. Subscribers therefore
		// get either a result or a message from this method.
		if (result != null) {
			task.setResult(result);
		} else {
			task.setError("未知错误！");
		}
		EventBus.getDefault().post(task);
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		task.setError(msg);
		EventBus.getDefault().post(task);
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
		task.updateProgress(total, current);
		EventBus.getDefault().post(task);
	}

	@Override
	public final void onStart() {
		task.cancel();
		EventBus.getDefault().post(task);
	}
}
