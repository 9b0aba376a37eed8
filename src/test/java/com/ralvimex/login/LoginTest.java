/*
 * Drives the login, registration and password-recovery screens against the local Backend. The test
 * collects every RequestCallback posted on EventBus, and waitFor polls the main looper until a
 * callback or finish has happened. hud reads the progress HUD's message, and sendCode reads back
 * the verification code the backend issued. Every activity started through start is tracked so
 * tearDown can destroy it before stopping the backend.
 */
package com.ralvimex.login;

import com.ralvimex.MainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import backend.Backend;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.api.UserApi;
import com.ralvimex.api.UserConcernApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.im.RongConnector;
import com.ralvimex.lib.link.LinkSpan;
import com.ralvimex.network.ApiClient;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Login, registration and finding a password, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend backend;
    private Application app;
    /**
     * Every API reply is posted as a RequestCallback subclass, so the tests check which requests
     * finished by type.
     */
    private final List<RequestCallback<?, ?>> events = new ArrayList<>();
    /**
     * Controllers are kept so each started activity is destroyed after the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    public void onEvent(RequestCallback<?, ?> callback) {
        events.add(callback);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        ApiClient.HOST = backend.url();
        RequestManager.init(app);
        RongConnector.init(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : started) {
            c.destroy();
        }
        backend.stop();
    }

    /**
     * Polls up to 300 times with 10 ms sleeps, about three seconds, then fails if the condition
     * still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            MainLooper.idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean got(Class<?> type) {
        return events.stream().anyMatch(type::isInstance);
    }

    private static String hud(Activity activity) {
        // The message sits in the third child of the HUD's first content box; this depends on the
        // HUD's layout.
        ViewGroup box = (ViewGroup) SVProgressHUD.getInstance(activity).rootView.getChildAt(0);
        return ((TextView) box.getChildAt(2)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private <A extends Activity> A start(Class<A> type, Intent intent) {
        // Registered in started right after setup, so tearDown destroys it even if an assertion
        // fails.
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private LoginActivity_ login(Intent intent) {
        return start(LoginActivity_.class, intent);
    }

    @Test
    public void loginByPhoneStoresSessionConnectsChatAndRemembersPassword() throws Exception {
        LoginActivity_ activity = login(LoginActivity_.intentBuilder(app).get());
        type(activity.getWindow().getDecorView(), R.id.u_account, "13800000001");
        type(activity.getWindow().getDecorView(), R.id.u_pwd, "123456");
        ((CheckBox) activity.findViewById(R.id.remember_pwd)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();

        // The screen finishing is the sign that login succeeded and the session was saved.
        waitFor(activity::isFinishing);
        assertEquals("lk1", UserSession.getSessionLinkId());
        // After login, the concern and follower lists and the user profile are fetched; the loop
        // waits for both lists.
        waitFor(() -> got(UserConcernApi.ConcernListCallback.class) && got(UserConcernApi.FollowerListCallback.class));
        assertTrue(got(UserApi.UserProfileCallback.class));
        UserApi.LoginCallback login = (UserApi.LoginCallback) events.stream()
                .filter(UserApi.LoginCallback.class::isInstance).findFirst().get();
        // The chat client's current user id equals the login token, showing chat connected with
        // the returned token.
        assertEquals(login.response.getU_token(), RongIMClient.getInstance().getCurrentUserId());

        // A new login screen is filled with the account and password because "remember" was
        // checked.
        LoginActivity_ next = login(LoginActivity_.intentBuilder(app).get());
        assertEquals("13800000001", ((TextView) next.findViewById(R.id.u_account)).getText().toString());
        assertEquals("123456", ((TextView) next.findViewById(R.id.u_pwd)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsErrorAndMalformedAccountsSendNothing() throws Exception {
        LoginActivity_ activity = login(LoginActivity_.intentBuilder(app).get());
        View root = activity.getWindow().getDecorView();
        // Each row holds account, password and expected HUD text; as these rows show, an all-digit
        // account gets the phone message and others the email message.
        String[][] refused = {{"", "123456", "账号不能为空！"}, {"12345", "123456", "手机格式不正确!"},
                {"abc", "123456", "邮箱格式不正确！"}, {"13800000001", "", "密码不能为空！"}};
        for (String[] r : refused) {
            type(root, R.id.u_account, r[0]);
            type(root, R.id.u_pwd, r[1]);
            root.findViewById(R.id.btn_login).performClick();
            assertEquals(r[2], hud(activity));
        }
        // None of the refused attempts stored an account.
        assertEquals("", UserCache.sessionStore.getAccount().get());

        type(root, R.id.u_account, "wang@example.com");
        type(root, R.id.u_pwd, "654321");
        root.findViewById(R.id.btn_login).performClick();
        waitFor(() -> got(UserApi.LoginCallback.class));
        // A wrong password leaves the screen open and no session stored.
        assertEquals("用户名或密码错误！", hud(activity));
        assertFalse(activity.isFinishing());
        assertFalse(UserSession.isSessionStored());
        assertEquals("", UserCache.sessionStore.getPassword().get()); // "remember" was left unchecked
    }

    /**
     * The pager holds one VerifyCodeView per account type; this test class uses "1" for email and
     * "2" for phone.
     */
    private static VerifyCodeView page(ViewGroup pager, String accountType) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            VerifyCodeView v = (VerifyCodeView) pager.getChildAt(i);
            if (v.accountType.equals(accountType)) {
                return v;
            }
        }
        throw new AssertionError("no page " + accountType);
    }

    private String sendCode(VerifyCodeView view, String account) throws Exception {
        type(view, R.id.acc_edit, account);
        view.findViewById(R.id.send_code_text).performClick();
        // Waits until the backend has issued a code for this account and the send reply has
        // arrived, then returns that code.
        waitFor(() -> backend.lastCode(account) != null && got(UserApi.SendCodeCallback.class));
        return backend.lastCode(account);
    }

    @Test
    public void registerByEmailCreatesAndLogsInTheAccount() throws Exception {
        RegisterActivity_ activity = start(RegisterActivity_.class, RegisterActivity_.intentBuilder(app).get());
        activity.findViewById(R.id.btn_email_reg).performClick();
        assertTrue(activity.findViewById(R.id.btn_email_reg).isSelected());
        VerifyCodeView view = page((ViewGroup) activity.findViewById(R.id.reg_viewpager), "1");

        String code = sendCode(view, "new@example.com");
        assertEquals("发送验证码成功！", hud(activity));
        TextView send = (TextView) view.findViewById(R.id.send_code_text);
        assertFalse(send.isEnabled());
        // After one second the send button shows 59 seconds left; after sixty more it is enabled
        // and shows its normal label again.
        MainLooper.idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重试", send.getText().toString());
        MainLooper.idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        type(view, R.id.code_edit, code);
        view.findViewById(R.id.next_btn).performClick();
        waitFor(activity::isFinishing);
        // Registration logs the new account in, so the current user carries the registered email.
        assertEquals("new@example.com", UserSession.getCurrentUser().getU_email());
    }

    @Test
    public void registeredAccountGetsTheFindPasswordLink() throws Exception {
        RegisterActivity_ activity = start(RegisterActivity_.class, RegisterActivity_.intentBuilder(app).get());
        // The phone number is already registered, so registration answers with a hint instead of a
        // new account.
        VerifyCodeView view = page((ViewGroup) activity.findViewById(R.id.reg_viewpager), "2");
        type(view, R.id.acc_edit, "13800000001");
        type(view, R.id.code_edit, "123456");
        view.findViewById(R.id.next_btn).performClick();
        waitFor(() -> got(UserApi.RegisterCallback.class));

        TextView hint = (TextView) view.findViewById(R.id.hint_text);
        Spanned text = (Spanned) hint.getText();
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        // The link covers exactly the text from its start to the end of the hint.
        assertEquals("【找回密码】", text.subSequence(text.getSpanStart(links[0]), text.length()).toString());
        links[0].onClick(hint);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindPwdActivity_.class.getName(), next.getComponent().getClassName());
        // Following the link opens password recovery with find type 0 and closes the register
        // screen.
        assertEquals(0, next.getIntExtra("find_type", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void findPasswordSetsANewOneThatLogsIn() throws Exception {
        FindPwdActivity_ find = start(FindPwdActivity_.class,
                FindPwdActivity_.intentBuilder(app).withFindType(0).get());
        VerifyCodeView view = (VerifyCodeView) ((ViewGroup) find.findViewById(R.id.content_view)).getChildAt(0);
        String code = sendCode(view, "13800000001");

        // A code that cannot match: "0000", or "1111" if the issued code happens to be "0000".
        type(view, R.id.code_edit, code.equals("0000") ? "1111" : "0000");
        view.findViewById(R.id.next_btn).performClick();
        waitFor(() -> got(UserApi.FindAccountCallback.class));
        assertEquals("验证失败，请检查是否输入正确！", hud(find));

        type(view, R.id.code_edit, code);
        view.findViewById(R.id.next_btn).performClick();
        waitFor(find::isFinishing);
        Intent intent = shadowOf(find).getNextStartedActivity();
        // A correct code closes the recovery screen and passes the account's user id to the
        // password screen.
        assertEquals("1", intent.getStringExtra("u_id"));

        PwdActivity_ pwd = start(PwdActivity_.class, intent);
        View root = pwd.getWindow().getDecorView();
        assertEquals("修改密码", ((TextView) pwd.findViewById(R.id.title)).getText().toString());
        // Rows are first password, second password and expected message: fewer than six
        // characters, then two fields that differ.
        String[][] refused = {{"12345", "12345", "请输入6位及以上密码！"}, {"abcdef", "abcdeg", "两次输入的密码不相同！"}};
        for (String[] r : refused) {
            type(root, R.id.u_pwd1, r[0]);
            type(root, R.id.u_pwd2, r[1]);
            root.findViewById(R.id.btn_submit).performClick();
            assertEquals(r[2], hud(pwd));
        }
        // The first field still holds "abcdef" from the last refused row, so only the second needs
        // setting.
        type(root, R.id.u_pwd2, "abcdef");
        root.findViewById(R.id.btn_submit).performClick();
        waitFor(pwd::isFinishing);

        Intent relogin = shadowOf(pwd).getNextStartedActivity();
        // CLEAR_TOP makes the login screen replace the screens above it in the task.
        assertTrue((relogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        LoginActivity_ login = login(relogin);
        // Only the password is typed below; the account field is already filled when this screen
        // opens.
        assertEquals("", ((TextView) login.findViewById(R.id.u_pwd)).getText().toString()); // not remembered
        type(login.getWindow().getDecorView(), R.id.u_pwd, "abcdef");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals("lk1", UserSession.getSessionLinkId());
    }
}
