/*
 * Clickable span for AboutActivity. It writes the fixed group number into qqGroupText, copies it
 * to the clipboard under the label "QQ" and shows a toast. Then it starts the launch intent of a
 * hard-coded app package. The steps run in order, so the number is already shown and copied by the
 * time the launch is tried.
 */
package com.ralvimex.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.ralvimex.lib.util.ToastUtils;

/**
 * Clickable span that shows and copies the QQ group number and then tries to launch QQ.
 */
final class QqGroupCopySpan
    extends ClickableSpan
{
    final AboutActivity activity;

    QqGroupCopySpan(AboutActivity aboutActivity)
    {
        this.activity = aboutActivity;
    }

    public final void onClick(View view)
    {
        try
        {
            this.activity.qqGroupText.setText("123456789");
            ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("QQ", "123456789"));
            ToastUtils.showLongToast("已复制QQ群号，正在打开QQ");
            PackageManager packageManager = this.activity.getPackageManager();
            // getLaunchIntentForPackage returns null when that package is not installed or has no
            // launch activity.
            Intent launchIntent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
            this.activity.startActivity(launchIntent);
            return;
        }
        catch (Exception exception)
        {
            // Any exception from the steps above is logged and reported in an error HUD. The text
            // and clipboard set before the failure stay as they are.
            exception.printStackTrace();
            SVProgressHUD.showErrorWithStatus(this.activity, "打开失败，请检查是否已安装该应用！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        }
    }
}
