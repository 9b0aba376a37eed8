package com.ralvimex.bean;

/** The newest app version on the server and where its apk is. */
public class UpdateInfo {
    /**
     * Both stay at their defaults (0 and null) until set from the server reply.
     */
    private int versionCode;
    private String updateUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
