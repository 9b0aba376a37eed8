package com.ralvimex.api;

import com.ralvimex.bean.UpdateInfo;
import com.ralvimex.util.RequestManager;

public final class UpdateCheckCallback extends RequestCallback<String, UpdateInfo> {

    public static void checkForUpdate() {
        RequestManager.postJsonWithCallback("http://203.0.113.10:8080/upload/apk/version-apk.txt", null, new UpdateCheckCallback());
    }
}
