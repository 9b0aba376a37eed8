/*
 * Makes a text span on the about screen that, when tapped, shows and copies a fixed account id and
 * then tries to open the WeChat app on its launcher screen. Any exception along the way is caught
 * and shown as an error HUD.
 */
package com.ralvimex.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralvimex.lib.util.ToastUtils;

final class WeChatClickableSpan extends ClickableSpan {
  final AboutActivity activity;

  WeChatClickableSpan(AboutActivity about) {
    this.activity = about;
  }

  @Override
  public final void onClick(View widget) {
    try {
      this.activity.wechatIdText.setText("ExampleChannel");
      // The same id goes to the clipboard as plain text, so it can be pasted once the app opens.
      ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setPrimaryClip(ClipData.newPlainText("WeChat", "ExampleChannel"));
      ToastUtils.showLongToast("已复制微信号，正在打开微信");
      Intent intent = new Intent();
      // An explicit component targets that package's launcher activity; if it is missing,
      // startActivity throws and the catch below reports it.
      ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
      intent.setAction(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setComponent(cmp);
      this.activity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      com.bigkoo.svprogresshud.SVProgressHUD.showErrorWithStatus(this.activity,
              "打开失败，请检查是否已安装该应用！", com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
    }
  }
}
