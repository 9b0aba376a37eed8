/*
 * Runs the settings screen: each tapped row opens another screen, clears image caches, opens the
 * store page, starts an update check or asks to confirm logout. Two flows run through EventBus
 * events handled by the onEvent methods. An update check shows a HUD and its result compares
 * version codes and may offer a download; download events then drive a progress HUD until the
 * finished APK passes a signature match and goes to the package installer. Confirming logout comes
 * back through onItemClick, which removes the stored session, clears caches and posts reset
 * events. Back presses close an open alert first and are swallowed while a HUD is showing.
 */
package com.ralvimex.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.ralvimex.api.DownloadApi.FileDownloadCallback;
import com.ralvimex.api.SysMsgApi.UnreadCount;
import com.ralvimex.api.UpdateCheckCallback;
import com.ralvimex.api.UserApi.LoginCallback;
import com.ralvimex.api.UserConcernApi.ConcernsChangedEvent;
import com.ralvimex.bean.Progress;
import com.ralvimex.bean.UpdateInfo;
import com.ralvimex.data.UserStore;
import com.ralvimex.fishingapp.AppStorage;
import com.ralvimex.fishingapp.R;
import com.ralvimex.im.RongConnector;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.AppUtils;
import com.ralvimex.service.AlarmScheduler;
import com.ralvimex.util.AlertHelper;
import com.ralvimex.util.MessageHelper;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 系统设置
 */
@EActivity(R.layout.activity_setting)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class SettingActivity extends BaseActivity implements OnItemClickListener {

    /**
     * Shown after a successful LoginCallback and hidden after a failed one that has keepLogin set.
     */
    @ViewById
    Button logoutButton;

    @Click(R.id.back)
    public final void onBackClick() {
        onBackPressed();
    }

    @Click(R.id.layout_modify_pwd)
    public final void onModifyPwdClick() {
        // Changing the password needs a stored session; without one only the login prompt appears
        // and no screen opens.
        if (!UserSession.isSessionStored()) {
            UserSession.showLoginPrompt(this);
        } else {
            ModifyPwdActivity_.intent(this).start();
        }
    }

    @Click(R.id.layout_remind)
    public final void onRemindClick() {
        RemindActivity_.intent(this).start();
    }

    @Click(R.id.layout_clear_cache)
    public final void onClearCacheClick() {
        // Drops both the in-memory and the on-disk cache of the image loader singleton; only image
        // caches are touched here.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        com.bigkoo.svprogresshud.SVProgressHUD.showSuccessWithStatus(this, "清除成功！");
    }

    @Click(R.id.layout_check_update)
    public final void onCheckUpdateClick() {
        // The HUD stays up until onEvent(UpdateCheckCallback) dismisses it when the check result
        // arrives.
        com.bigkoo.svprogresshud.SVProgressHUD.showWithStatus(this, "正在检查新版本...");
        UpdateCheckCallback.checkForUpdate();
    }

    @Click(R.id.layout_rate_app)
    public final void onRateAppClick() {
        // The market: scheme asks a store app to show the page for this app's own package id.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Click(R.id.layout_add_friends)
    public final void onAddFriendsClick() {
        // Same session guard as the password row: without a stored session only the login prompt
        // appears.
        if (!UserSession.isSessionStored()) {
            UserSession.showLoginPrompt(this);
        } else {
            AddFriendsActivity_.intent(this).start();
        }
    }

    @Click(R.id.layout_about)
    public final void onAboutClick() {
        AboutActivity_.intent(this).start();
    }

    @Click(R.id.layout_about_us)
    public final void onAboutUsClick() {
        // Opens the same AboutActivity_ screen as onAboutClick.
        AboutActivity_.intent(this).start();
    }

    @Click(R.id.layout_feedback)
    public final void onFeedbackClick() {
        FeedbackActivity_.intent(this).start();
    }

    @Click(R.id.setting_logout)
    public final void onLogoutClick() {
        // This activity is the item listener, so the single confirm entry reaches onItemClick at
        // position 0; any other position leaves the session untouched.
        AlertHelper.showAlert("提示", "确定退出登录吗？",
                "取消", new String[]{"确定"}, null,
                this, AlertView.Style.Alert, this)
                .setCancelable(true).show();
    }

    @Override
    public void onBackPressed() {
        // An open alert takes the back press and is dismissed, so leaving the screen needs a later
        // press.
        if (AlertHelper.isAlertShowing(this)) {
            AlertHelper.dismissAlert(this);
        } else {
            com.bigkoo.svprogresshud.SVProgressHUD svProgressHUD = com.bigkoo.svprogresshud.SVProgressHUD.getInstance(this);
            // The HUD's root view has a parent only while it is attached; back does nothing then,
            // so the screen cannot close under a running check or download HUD.
            boolean isProgressShowing = svProgressHUD.rootView.getParent() != null;
            if (!isProgressShowing) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery to this activity once the superclass teardown has run.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(FileDownloadCallback event) {
        // The cancelled flag opens a black-masked progress HUD at 0%, which the progress branch
        // below then updates.
        if (event.cancelled) {
            com.bigkoo.svprogresshud.SVProgressHUD.showWithProgress(this, "进度 0%", com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType.Black);
        }

        if (event.hasProgress) {
            Progress progress = event.request;
            // Integer percent: current 512 of total 2048 gives 51200 / 2048 = 25; getTotal() must
            // be nonzero, since long division by zero throws ArithmeticException.
            long percent = progress.getCurrent() * 100L / progress.getTotal();
            com.bigkoo.svprogresshud.SVProgressHUD.getProgressBar(this).setProgress((int) percent);
            com.bigkoo.svprogresshud.SVProgressHUD.setText(this, "进度 " + percent + "%");
        }

        if (event.hasResult) {
            com.bigkoo.svprogresshud.SVProgressHUD.getInstance(this).dismiss();
            com.bigkoo.svprogresshud.SVProgressHUD.getProgressBar(this).setProgress(0);
            // 安装APK
            File apkFile = event.response;
            // Only an APK whose package name and signing certificates match the installed app
            // reaches the installer; a null or mismatching file is deleted and reported as a
            // failed download.
            if (apkFile == null || !matchesAppSignature(apkFile)) {
                if (apkFile != null) {
                    apkFile.delete();
                }
                com.bigkoo.svprogresshud.SVProgressHUD.showErrorWithStatus(this, "下载失败！",
                        com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                return;
            }
            // Hands the file to the system package installer through ACTION_VIEW with the APK MIME
            // type, started in a new task.
            Intent intent = new Intent();
            //设置跳转行为
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            //设置MIME类型
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            //跳转到一个Activity显示读取的内容
            startActivity(intent);
        }

        // Errors reset the progress bar to 0 as the result branch does, so the next download
        // starts from an empty bar.
        if (event.hasError) {
            com.bigkoo.svprogresshud.SVProgressHUD.getInstance(this).dismiss();
            com.bigkoo.svprogresshud.SVProgressHUD.getProgressBar(this).setProgress(0);
            com.bigkoo.svprogresshud.SVProgressHUD.showErrorWithStatus(this, "下载失败！",
                    com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        }
    }

    /**
     * Fails when the archive gives no info, no signatures or a package name other than this app's;
     * otherwise compares signature sets, so order and duplicates do not matter but both must hold
     * the same certificates.
     */
    private boolean matchesAppSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Object>(Arrays.asList((Object[]) installed.signatures))
                    .equals(new HashSet<Object>(Arrays.asList((Object[]) archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the package manager cannot find this app's own package; treated as a
            // mismatch.
            return false;
        }
    }

    public void onEvent(UpdateCheckCallback event) {
        // The check HUD from onCheckUpdateClick is dismissed whether the check failed or
        // succeeded.
        com.bigkoo.svprogresshud.SVProgressHUD.getInstance(this).dismiss();
        if (event.isFailed()) {
            com.bigkoo.svprogresshud.SVProgressHUD.showErrorWithStatus(this, event.errorMessage,
                    com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else {
            UpdateInfo updateInfo = event.response;
            final int versionCode = updateInfo.getVersionCode();
            int appVersionCode = AppUtils.getVersionCode(this);
            // A server version not newer than the installed one means up to date: 13 installed
            // against 13 offered stops here, 12 against 13 goes on to the download offer.
            if (appVersionCode >= versionCode) {
                com.bigkoo.svprogresshud.SVProgressHUD.showInfoWithStatus(this, "已经是最新版本！",
                        com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType.None);
            } else {
                final String updateUrl = updateInfo.getUpdateUrl();
                final String downloadDir = AppStorage.getDownloadDir();
                // The path is fixed per version code, e.g. code 13 gives
                // <downloadDir>/FishingApp_13.apk, so an earlier download of the same version is
                // found by exists().
                final String apkPath = downloadDir + "/FishingApp_" + versionCode + ".apk";
                boolean fileExist = new File(apkPath).exists();
                // The prompt text depends on whether that file exists; the flag, path and URL go
                // to UpdateDownloadListener, which receives this alert's taps instead of this
                // activity.
                AlertHelper.showAlert("提示", fileExist ? "文件已存在是否重新下载？" : "发现新版本是否下载？",
                        "取消", new String[]{"确定"}, null,
                        this, AlertView.Style.Alert,
                        new UpdateDownloadListener(this, apkPath, updateUrl, fileExist))
                        .setCancelable(true).show();
            }
        }
    }

    public void onEvent(LoginCallback event) {
        if (event.isFailed()) {
            // A failure hides the button only when keepLogin is set; other failures leave it
            // unchanged.
            if (event.keepLogin) {
                logoutButton.setVisibility(View.INVISIBLE);
            }
        } else {
            logoutButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // 取消推送消息的回填
        if (position == 0) {
            // The link id must be read here, before the remove below deletes it; ids are removed
            // and caches cleared before any event is posted.
            MessageHelper.cancelUmBackFill(UserSession.getSessionLinkId());
            AlarmScheduler.stopPolling();
            // Both stored ids are removed in one edit that is applied once.
            UserCache.sessionStore.edit()
                    .userIdField().remove()
                    .userLinkIdField().remove()
                    .apply();
            // 清除缓存
            UserStore userStore = UserCache.userStore;
            userStore.concerns.clear();
            userStore.messages.clear();
            userStore.users.clear();
            // 断开融云链接
            RongConnector.disconnect();
            // keepLogin is the flag onEvent(LoginCallback) checks before hiding the logout button
            // on failure.
            LoginCallback event = new LoginCallback();
            event.keepLogin = true;
            EventBus.getDefault().post(event);
            // 重新加载关注列表
            EventBus.getDefault().post(new ConcernsChangedEvent());
            // Unread counts are reset to 0, first the local one and then the chat one, in this order.
            UnreadCount localCount = new UnreadCount();
            localCount.count = 0;
            localCount.local = true;
            EventBus.getDefault().post(localCount);
            UnreadCount chatCount = new UnreadCount();
            chatCount.count = 0;
            chatCount.local = false;
            EventBus.getDefault().post(chatCount);
            com.bigkoo.svprogresshud.SVProgressHUD.showSuccessWithStatus(this, "退出成功！");
        }
    }
}
