package com.ralvimex.mine;

import com.bigkoo.alertview.OnItemClickListener;
import com.ralvimex.util.FileTransfer;

import java.io.File;

/**
 * The update prompt's confirm button: downloads the apk afresh into apkPath; the progress and the
 * result reach the activity as FileDownloadCallback events.
 */
final class UpdateDownloadListener implements OnItemClickListener {
    final SettingActivity activity;
    private final String apkPath;
    private final String url;
    /**
     * This holds what the prompt saw when it was built, and the click does not look at the disk
     * again.
     */
    private final boolean fileExist;

    UpdateDownloadListener(SettingActivity activity, String apkPath, String url, boolean fileExist) {
        this.activity = activity;
        this.apkPath = apkPath;
        this.url = url;
        this.fileExist = fileExist;
    }

    @Override
    public final void onItemClick(Object o, int position) {
        // Only position 0 starts a download, and any other position does nothing.
        if (position == 0) {
            // "重新下载": an existing file is not resumed but replaced.
            if (fileExist) {
                new File(apkPath).delete();
            }
            FileTransfer.downloadFile(url, apkPath);
        }
    }
}
