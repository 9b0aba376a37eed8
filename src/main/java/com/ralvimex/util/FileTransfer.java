/*
 * Starts uploads and downloads through xUtils HttpUtils. Each transfer is wrapped in a DownloadApi
 * task object, which UploadCallback or DownloadCallback updates and posts on EventBus.
 */
package com.ralvimex.util;

import com.ralvimex.network.ApiClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralvimex.api.DownloadApi.FileDownloadCallback;
import com.ralvimex.api.DownloadApi.StringListCallback;
import com.ralvimex.bean.Progress;

import de.greenrobot.event.EventBus;

import java.io.File;

public final class FileTransfer {

	/**
	 * 上传文件
	 * 
	 * @param file
	 *            待上传的文件
	 * @param filter
	 *            用于过滤回调结果
	 */
	public static void uploadFile(File file, Object filter) {

		StringListCallback task = new StringListCallback();
		task.filter = filter;
		task.request = new Progress();
		// A missing or null file is reported through the same EventBus path as a failed upload,
		// but no request is sent and tag stays unset.
		if (file == null || !file.exists()) {
			task.setError("文件路径有问题！");
			EventBus.getDefault().post(task);
			return;
		}
		task.tag = file.getName();
		// Uploads use a 30000 ms timeout, while downloadFile uses the HttpUtils default.
		HttpUtils http = new HttpUtils(30000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", "1");
		params.addBodyParameter("file", file);
		http.send(HttpRequest.HttpMethod.POST, ApiClient.HOST + "/server/upf", params,
				new UploadCallback(task, file));
	}

	/**
	 * @param path
	 *            下载地址
	 * @param local
	 *            保存路径
	 */
	public static void downloadFile(String path, String local) {
		final FileDownloadCallback task = new FileDownloadCallback();
		// Unlike an upload task, the download task is given no filter or tag here.
		task.request = new Progress();

		HttpUtils http = new HttpUtils();
		http.download(path, local, true,
				false, new DownloadCallback(task));
	}

}
