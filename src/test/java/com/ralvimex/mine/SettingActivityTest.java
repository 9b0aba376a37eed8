/*
 * Drives the settings screen and the screens its rows open. open() clicks a row, checks the
 * started intent's target class and starts that screen through MineTestBase, so it is destroyed
 * after the test. The tests cover a rejected update download, the password change under both
 * remember settings, the notification switch, cache clearing, the rating intent, the friend
 * search, the about screen's links and feedback.
 */
package com.ralvimex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.fishingapp.AppStorage;
import com.ralvimex.fishingapp.R;
import com.ralvimex.search.SearchActivity_;
import com.ralvimex.util.UserCache;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends MineTestBase {

    /**
     * Built from the generated intent; there is no session unless the test called logIn first.
     */
    private SettingActivity_ settings() {
        return start(SettingActivity_.class, SettingActivity_.intent(app).get());
    }

    /** Clicks the row and starts the screen it opens. */
    private <A extends Activity> A open(Activity from, int row, Class<A> type) {
        from.findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    @Test
    public void updateWithAForeignSignatureIsDeletedAndNotInstalled() throws Exception {
        // The backend serves bytes that are not this app at the update's download path.
        backend.putFile("/upload/apk/FishingApp_v2_v1.2.apk", "not this app".getBytes(StandardCharsets.UTF_8));
        SettingActivity_ settings = settings();
        settings.findViewById(R.id.layout_check_update).performClick();
        waitFor(() -> findText(settings.findViewById(android.R.id.content), "发现新版本是否下载？") != null);
        confirm(settings, "确定");
        waitFor(() -> findText(settings.findViewById(android.R.id.content), "下载失败！") != null);
        // After the failure the downloaded file is gone and nothing was started, so no install was
        // attempted.
        assertFalse(new File(AppStorage.getDownloadDir(), "FishingApp_2.apk").exists());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void rowsChangePasswordSwitchNotificationsClearCacheRateAndAddFriends() throws Exception {
        logIn("1", "2");
        SettingActivity_ settings = settings();

        // Run once for each remember setting: with it off the stored password ends empty, and with
        // it on the stored password is the new one.
        for (boolean remember : new boolean[] {false, true}) {
            UserCache.sessionStore.edit().rememberPasswordField().put(remember).apply();
            ModifyPwdActivity_ modify = open(settings, R.id.layout_modify_pwd, ModifyPwdActivity_.class);
            ((EditText) modify.findViewById(R.id.u_pwd1)).setText("654321");
            ((EditText) modify.findViewById(R.id.u_pwd2)).setText("654321");
            modify.findViewById(R.id.btn_submit).performClick();
            waitFor(modify::isFinishing);
            assertEquals(remember ? "654321" : "", UserCache.sessionStore.getPassword().get());
        }

        RemindActivity_ remind = open(settings, R.id.layout_remind, RemindActivity_.class);
        CheckBox remindSwitch = (CheckBox) remind.findViewById(R.id.remind_switch);
        assertTrue(remindSwitch.isChecked());
        remindSwitch.performClick();
        // getOr(true) makes a missing value fail too, so the switch must have stored false.
        assertFalse(UserCache.sessionStore.isNeedMsg().getOr(true));

        // A 1×1 bitmap makes the memory cache non-empty before the clear.
        ImageLoader.getInstance().getMemoryCache().put("photo", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        settings.findViewById(R.id.layout_clear_cache).performClick();
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());

        settings.findViewById(R.id.layout_rate_app).performClick();
        assertEquals("market://details?id=com.ralvimex.fishingapp",
                shadowOf(settings).getNextStartedActivity().getDataString());

        AddFriendsActivity_ addFriends = open(settings, R.id.layout_add_friends, AddFriendsActivity_.class);
        addFriends.findViewById(R.id.search).performClick();
        Intent search = shadowOf(addFriends).getNextStartedActivity();
        assertEquals(SearchActivity_.class.getName(), search.getComponent().getClassName());
        // The search opens with search type "1" and user types "1,2,3".
        assertEquals("1", search.getStringExtra("search_type"));
        assertEquals("1,2,3", search.getStringExtra("u_type"));
    }

    @Test
    public void aboutCopiesTheQqGroupAndWeChatId() {
        AboutActivity_ about = open(settings(), R.id.layout_about, AboutActivity_.class);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        click((TextView) about.findViewById(R.id.qqGroupText));
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click((TextView) about.findViewById(R.id.wechatIdText));
        assertEquals("ExampleChannel", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click((TextView) about.findViewById(R.id.emailText));
        assertEquals("mailto:support@mail.example", shadowOf(about).getNextStartedActivity().getDataString());
    }

    private static void click(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Calls the first ClickableSpan's onClick directly instead of tapping. It throws if the
        // text is not Spanned or carries no span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void feedbackNeedsACommentAndIsSent() throws Exception {
        FeedbackActivity_ feedback = open(settings(), R.id.layout_feedback, FeedbackActivity_.class);
        feedback.findViewById(R.id.submit).performClick();
        // With an empty comment the submit keeps the screen open.
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.commentEdit)).setText("好用");
        feedback.findViewById(R.id.submit).performClick();
        waitFor(feedback::isFinishing);
        // The backend records each feedback body: exactly one arrives, and it holds the comment.
        assertEquals(1, backend.feedbacks().size());
        assertTrue(backend.feedbacks().get(0).contains("好用"));
    }
}
