/*
 * Exercises the profile editor after logging in through UserTestEnv. Each field click starts a
 * text editor activity, and receiveResult feeds the chosen text back. Save either closes the
 * editor or shows a refusal message. Picking an avatar goes through PhotoSelectorActivity and an
 * upload whose returned path ends up as the user's icon. A fishery owner's address comes back from
 * UserAddressEditActivity_. shows reads text off the screen, and waitFor polls until background
 * work completes.
 */
package com.ralvimex.user;

import static com.ralvimex.user.UserTestEnv.login;
import static com.ralvimex.user.UserTestEnv.shows;
import static com.ralvimex.user.UserTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import com.ralvimex.fishingapp.R;
import com.ralvimex.util.AlertHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing one's profile against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserEditActivityTest {
    private UserTestEnv env;

    @Before
    public void setUp() {
        env = new UserTestEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private UserEditActivity_ open() {
        // Opened without extras; each test calls login first, so the editor starts on that user.
        return Robolectric.buildActivity(UserEditActivity_.class,
                UserEditActivity_.createIntentBuilder(env.context).get()).setup().get();
    }

    /** Clicks a field, checks the text editor is asked with that title, and hands back the text. */
    private static void edit(UserEditActivity_ activity, int section, String title, String text) {
        activity.findViewById(section).performClick();
        // The click must have started the editor that is popped here, and its title extra names
        // the field being edited.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(title, asked.getStringExtra("title"));
        // Hands the text back as an OK result for the very intent that was started.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("text", text));
    }

    @Test
    public void savedProfileShowsOnHomePage() throws InterruptedException {
        login("1", "lk1", "2", "老李");
        // The home page is opened first and kept open, so the final checks show that saving
        // updated it without reopening it.
        UserHomeActivity_ home = Robolectric.buildActivity(UserHomeActivity_.class,
                UserHomeActivity_.intent(env.context).userLinkId("lk1").get()).setup().get();
        waitFor(() -> !home.refreshLayout.isRefreshing());

        UserEditActivity_ editor = open();
        edit(editor, R.id.nicknameSection, "昵称", "老李头");
        edit(editor, R.id.signContainer, "签名", "钓大鱼");
        assertEquals("老李头", editor.nicknameView.getText().toString());
        editor.findViewById(R.id.saveButton).performClick();
        // Saving finishes asynchronously, so the test waits until the editor finishes itself.
        waitFor(editor::isFinishing);

        assertTrue(editor.isFinishing());
        assertTrue(shows(home, "老李头"));
        assertTrue(shows(home, "签名：钓大鱼"));
    }

    @Test
    public void avatarIsPickedUploadedAndShown() throws Exception {
        login("1", "lk1", "2", "老李");
        UserEditActivity_ editor = open();
        editor.findViewById(R.id.avatarView).performClick();
        Intent asked = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), asked.getComponent().getClassName());
        File file = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 PNG is written to a temp file so the upload has a real image to send.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoModel picked = new PhotoModel();
        picked.setOriginalPath(file.getPath());
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(picked);
        // The pick comes back under the photos extra, as a list with one model pointing at the
        // file.
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        // String.valueOf turns a still-null icon into the text "null", so the wait keeps polling
        // instead of throwing.
        waitFor(() -> String.valueOf(editor.user.getU_icon()).startsWith("/upload/"));
        assertTrue(editor.user.getU_icon().startsWith("/upload/"));
        assertTrue(editor.modified);
        assertFalse(shows(editor, "上传失败！"));
    }

    @Test
    public void saveRefusesNoChangeEmptySensitiveAndTakenNicknames() throws InterruptedException {
        login("1", "lk1", "2", "老李");
        UserEditActivity_ editor = open();
        editor.findViewById(R.id.saveButton).performClick();
        // With nothing edited yet, save is refused with a message.
        assertTrue(shows(editor, "没有任何修改！"));

        // Each case edits the nickname again. The first three refusals show at once; the taken
        // name shows only after a wait, so only that last case uses waitFor.
        edit(editor, R.id.nicknameSection, "昵称", "");
        editor.findViewById(R.id.saveButton).performClick();
        assertTrue(shows(editor, "昵称不能为空！"));

        edit(editor, R.id.nicknameSection, "昵称", "王八蛋");
        editor.findViewById(R.id.saveButton).performClick();
        assertTrue(shows(editor, "昵称中含有敏感字符！"));

        edit(editor, R.id.nicknameSection, "昵称", "小王");
        editor.findViewById(R.id.saveButton).performClick();
        waitFor(() -> shows(editor, "用户名已存在！"));
        assertTrue(shows(editor, "用户名已存在！"));
        // A refused save leaves the editor open.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void leavingWithUnsavedChangesAsks() {
        login("1", "lk1", "2", "老李");
        UserEditActivity_ editor = open();
        edit(editor, R.id.qqSection, "QQ", "12345");
        // Backing out with an unsaved change raises an alert rather than finishing.
        editor.onBackPressed();
        assertTrue(AlertHelper.isAlertShowing(editor));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void fisheryOwnerAppliesPickedAddress() {
        login("4", "lk4", "4", "青山钓场");
        UserEditActivity_ editor = open();
        editor.findViewById(R.id.pickAddressView).performClick();
        Intent asked = shadowOf(editor).getNextStartedActivity();
        assertEquals(UserAddressEditActivity_.class.getName(), asked.getComponent().getClassName());
        // The result carries the same string extras the picker returns on confirm. The address
        // fills the company field and lat is stored on the user object.
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("address", "北京市海淀区中关村大街")
                .putExtra("city", "北京市").putExtra("lat", "39.98").putExtra("lng", "116.31"));
        assertEquals("北京市海淀区中关村大街", editor.companyAddressView.getText().toString());
        assertEquals("39.98", editor.user.getU_lat());
        assertTrue(editor.modified);
    }
}
