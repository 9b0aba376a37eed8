/*
 * Reports an upload's lifecycle on EventBus by updating and reposting the one StringListCallback
 * given to it. It deletes the local file once the request succeeds or fails.
 */
package com.ralvimex.util;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralvimex.api.DownloadApi.StringListCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 文件上传返回的结果处理，结束后删除上传的文件
 */
final class UploadCallback extends RequestCallBack<String> {
	/**
	 * 
	 * @param task
	 *            待执行的任务
	 * @param file
	 *            待上传的文件
	 */
	UploadCallback(StringListCallback task, File file) {
		this.task = task;
		this.file = file;
	}

	private final StringListCallback task;
	private final File file;

	@Override
	public final void onStart() {
		task.cancel();
		EventBus.getDefault().post(task);
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
		task.updateProgress(total, current);
		EventBus.getDefault().post(task);
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		JSONObject jsonObject = JsonUtils.parseJsonObject(responseInfo.result);
		List<String> localId = null;
		if (jsonObject != null) {
			// The response must be a JSON object whose "paths" field is a comma-separated string.
			// For example, "a,b" yields the list [a, b], which is fixed-size because Arrays.asList
			// is backed by the split array.
			String paths = jsonObject.getString("paths");
			if (paths != null) {
				localId = Arrays.asList(paths.split(","));
			}
		}
		// Unparsable JSON or a missing paths field becomes an error, not an empty result.
		if (localId != null) {
			task.setResult(localId);
		} else {
			task.setError("未知错误！");
		}
		EventBus.getDefault().post(task);
		// The file is deleted on both success and failure, so a retry needs the file re-created,
		// since uploadFile rejects a missing file.
		file.delete();
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		task.setError(msg);
		EventBus.getDefault().post(task);
		file.delete();
	}
}
