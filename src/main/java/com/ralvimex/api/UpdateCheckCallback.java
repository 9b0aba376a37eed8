/*
 * Callback for the version check; checkForUpdate posts with no body to a version text file on the
 * server, and the reply fills an UpdateInfo.
 */
package com.ralvimex.api;

import com.ralvimex.network.ApiClient;
import com.ralvimex.bean.UpdateInfo;
import com.ralvimex.util.RequestManager;

public final class UpdateCheckCallback extends RequestCallback<String, UpdateInfo> {

    public static void checkForUpdate() {
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/upload/apk/version-apk.txt", null, new UpdateCheckCallback());
    }
}
