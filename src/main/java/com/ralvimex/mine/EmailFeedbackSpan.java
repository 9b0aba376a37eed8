/*
 * Clickable text span for AboutActivity that opens a mail composer with a preset recipient,
 * subject and body. It uses a SENDTO intent with a mailto URI, so only apps that handle mailto
 * links match it.
 */
package com.ralvimex.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bigkoo.svprogresshud.SVProgressHUD;

final class EmailFeedbackSpan
    extends ClickableSpan
{
    final AboutActivity activity;

    EmailFeedbackSpan(AboutActivity aboutActivity)
    {
        this.activity = aboutActivity;
    }

    public final void onClick(View view)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + "support@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "编辑标题");
            intent.putExtra(Intent.EXTRA_TEXT, "说点什么吧");
            this.activity.startActivity(intent);
            return;
        }
        catch (Exception exception)
        {
            // Any exception, such as no app to handle the intent, is logged and shown in an error
            // HUD over the activity instead of escaping the click.
            exception.printStackTrace();
            SVProgressHUD.showErrorWithStatus(this.activity, "打开失败，请检查是否已安装该应用！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        }
    }
}
