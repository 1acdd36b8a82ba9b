/*
 * Runs the account journeys end to end against an in-process backend whose State the tests read
 * directly. Each test launches MainActivity through AppRunner and drives either the me tab's login
 * form or an account screen it starts, by typing into fields and clicking. It then waits with
 * idleUntil for a toast, a started activity or a backend change. Intents a screen starts are taken
 * from Robolectric's started-activity queue; those aimed at MainActivity are fed back with deliver
 * so their tab extras take effect. Verification codes are read from Backend.lastCode, so a code
 * must be requested before it is read.
 */
package com.elnera.jobs;

import static com.elnera.AppRunner.findText;
import static com.elnera.AppRunner.idleUntil;
import static com.elnera.AppRunner.started;
import static com.elnera.jobs.StartJobsTest.deliver;
import static com.elnera.jobs.StartJobsTest.page;
import static com.elnera.jobs.StartJobsTest.pref;
import static com.elnera.jobs.StartJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;
import backend.State;

import com.alrefen.jingcai.R;
import com.elnera.AppRunner;
import com.elnera.fragment.MyFragment;
import com.elnera.ui.BindMobileActivity;
import com.elnera.ui.FindPasswordActivity;
import com.elnera.ui.MainActivity;
import com.elnera.ui.RegisterActivity;
import com.elnera.ui.SettingActivity;
import com.elnera.ui.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register, log in, third-party login, password reset, bind mobile, personal centre, settings (J14-J20, J22). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A number none of the seeded users has, used by both registering and binding so byPhone finds
     * only the account the test made.
     */
    private static final String NEW_PHONE = "13700137000";
    private State state;

    @Before
    public void setUp() {
        // A fresh backend per test keeps users, tokens and codes from carrying over; the State is
        // kept so passwords and tokens can be checked directly.
        state = AppRunner.freshBackend().state;
    }

    /**
     * Looked up afresh at each use, so checks see the tab's current views after it switches
     * between the login form and the personal page.
     */
    static View me(MainActivity main) {
        return StartJobsTest.tab(main, MyFragment.class);
    }

    /** A guest's start, then the "me" tab, which shows the login form. */
    private static MainActivity loginForm() {
        MainActivity main = AppRunner.launch();
        // Waiting for a non-empty token lets the guest start finish before the me tab is opened.
        idleUntil(() -> !pref().getToken().isEmpty(), 8000);
        main.findViewById(R.id.main_tab_me).performClick();
        return main;
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    /**
     * Both fields are retyped on every call, so one form can be reused for successive attempts.
     */
    private static void logIn(MainActivity main, String phone, String psw) {
        type(me(main), R.id.et_phone, phone);
        type(me(main), R.id.et_psw, psw);
        me(main).findViewById(R.id.btn_login).performClick();
    }

    /** Types the phone, asks for the code and types the code the backend "sent". */
    private static void codeFor(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        a.findViewById(R.id.btn_get_verifycode).performClick();
        TextView button = a.findViewById(R.id.btn_get_verifycode);
        // Waiting for the countdown text (digits then "s") orders the lastCode read after the code
        // request has been handled.
        idleUntil(() -> button.getText().toString().matches("\\d+s"), 8000);
        type(a, R.id.et_verify, Backend.lastCode(phone));
    }

    private static void personalPageShows(MainActivity main, String text) {
        // findText returns null until the text appears, so the page is polled for up to 8000 ms.
        idleUntil(() -> findText(me(main), text) != null, 8000);
    }

    @Test
    public void j14_registerWithAnSmsCode() throws Exception {
        MainActivity main = loginForm();
        me(main).findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = started(main, RegisterActivity.class);
        codeFor(reg, NEW_PHONE);
        type(reg, R.id.et_psw, "abc123");
        reg.findViewById(R.id.btn_register).performClick();
        toast("注册成功");
        State.User u = state.byPhone(NEW_PHONE);
        // Passwords are held as MD5 hashes, so the typed one is hashed with State.md5 for the
        // comparison.
        assertEquals(State.md5("abc123"), u.pw);
        // The saved token must map to the very user just created, which shows that registering
        // also logged in.
        assertSame(u, state.tokens.get(pref().getToken()));
        Intent back = shadowOf(reg).getNextStartedActivity();
        // Registration returns to MainActivity with tab 11; delivering that intent brings up the
        // personal page with the new invite code.
        assertEquals(11, back.getIntExtra("tab", -1));
        deliver(main, back);
        personalPageShows(main, "ID:" + u.inviteCode);
    }

    @Test
    public void j15_logInWithPhoneAndPassword() {
        MainActivity main = loginForm();
        logIn(main, "13800138000", "123456");
        personalPageShows(main, "ID:100001");
        assertNotNull(findText(me(main), "演示用户"));
        ImageView head = me(main).findViewById(R.id.iv_headimg);
        // The head image counts as loaded only once a bitmap drawable 64 pixels wide is set.
        idleUntil(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64, 8000);
        // Tryuser "0" marks a full account; after a failed login it stays "1", the guest value.
        assertEquals("0", pref().getTryuser());
        assertEquals("13800138000", pref().getPhoneNum());
        assertSame(state.byId(1), state.tokens.get(pref().getToken()));
    }

    @Test
    public void loginChecksItsFieldsThenThePassword() {
        MainActivity main = loginForm();
        logIn(main, "", "123456");
        // The empty phone is refused with the string resource's message. The wrong password is
        // then refused with the backend's message, and the user stays a guest.
        toast(main.getString(R.string.mine_number_no_empty));
        logIn(main, "13800138000", "654321");
        toast("手机号或密码错误");
        assertEquals("1", pref().getTryuser());
    }

    @Test
    public void j16_weChatCodeFromTheSignInClientLogsIn() {
        MainActivity main = loginForm();
        me(main).findViewById(R.id.tv_weixin_login).performClick();
        // Tab 5 with a code carries the sign-in client's result to MainActivity; page 2 is the me
        // tab.
        deliver(main, new Intent(main, MainActivity.class).putExtra("tab", 5).putExtra("code", "wx-demo-code"));
        assertEquals(2, page(main));
        personalPageShows(main, "ID:100001");
        assertSame(state.byId(1), state.tokens.get(pref().getToken()));
    }

    @Test
    public void unknownWeChatCodeClosesTheMainScreen() {
        MainActivity main = loginForm();
        // A code the backend does not know makes MainActivity finish, and the user stays a guest.
        deliver(main, new Intent(main, MainActivity.class).putExtra("tab", 5).putExtra("code", "stale-code"));
        idleUntil(main::isFinishing, 8000);
        assertEquals("1", pref().getTryuser());
    }

    @Test
    public void j17_loginThenBackToTheGamePage() {
        MainActivity main = loginForm();
        String url = Backend.HOST + "/page/game1.html";
        // Tab 21 carries a game's url, title and id. A guest is sent to the me tab with a back
        // entry, and logging in then opens WebActivity with those same extras.
        deliver(main, new Intent(main, MainActivity.class).putExtra("tab", 21).putExtra("url", url)
                .putExtra("title", "幸运转盘").putExtra("gameId", "1"));
        toast(main.getString(R.string.please_login_first));
        assertEquals(2, page(main));
        assertNotNull(findText(me(main), main.getString(R.string.back)));
        logIn(main, "13800138000", "123456");
        // peek leaves the intent queued so started can take it next.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 8000);
        WebActivity game = started(main, WebActivity.class);
        assertEquals(url, game.getIntent().getStringExtra("url"));
        assertEquals("1", game.getIntent().getStringExtra("gameId"));
    }

    @Test
    public void j18_resetAForgottenPassword() throws Exception {
        MainActivity main = loginForm();
        me(main).findViewById(R.id.tv_forget_psw).performClick();
        FindPasswordActivity find = started(main, FindPasswordActivity.class);
        codeFor(find, "13900139000");
        type(find, R.id.et_psw, "newpass1");
        find.findViewById(R.id.btn_register).performClick();
        toast("修改密码成功");
        // The reset screen closes itself after success, and user 2's stored hash becomes that of
        // the new password.
        assertTrue(find.isFinishing());
        assertEquals(State.md5("newpass1"), state.byId(2).pw);
    }

    @Test
    public void j19_guestBindsAMobileNumber() throws Exception {
        BindMobileActivity bind = started(AppRunner.launchAndTapIcon("BindMobileActivity"), BindMobileActivity.class);
        idleUntil(() -> !pref().getToken().isEmpty(), 8000);
        // The guest account is captured before binding. The asserts then show that binding
        // converts it in place: the same object is found by phone, trial is cleared and the
        // password is set.
        State.User guest = state.tokens.get(pref().getToken());
        codeFor(bind, NEW_PHONE);
        type(bind, R.id.et_password, "bind123");
        bind.findViewById(R.id.btn_register).performClick();
        toast("绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals(NEW_PHONE, pref().getPhoneNum());
        assertSame(guest, state.byPhone(NEW_PHONE));
        assertFalse(guest.trial);
        assertEquals(State.md5("bind123"), guest.pw);
    }

    @Test
    public void j20_personalCentreShowsTheAccount() {
        // signedIn is called before launch so the me tab opens on the personal page of the account
        // with ID 100001 rather than on the login form.
        AppRunner.signedIn();
        MainActivity main = AppRunner.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        // Waiting for 5500 ensures the account data has loaded before the other checks read the
        // page.
        personalPageShows(main, "5500");
        assertNotNull(findText(me(main), "ID:100001"));
        assertNotNull(findText(me(main), "演示用户"));
        assertEquals("金币", ((TextView) me(main).findViewById(R.id.tv_gold_type)).getText().toString());
        me(main).findViewById(R.id.iv_setting).performClick();
        started(main, SettingActivity.class);
    }

    @Test
    public void j22_settingsShowTheVersionAndLogOut() {
        AppRunner.signedIn();
        MainActivity main = AppRunner.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        me(main).findViewById(R.id.iv_setting).performClick();
        SettingActivity set = started(main, SettingActivity.class);
        assertNotNull(findText(set.getWindow().getDecorView(), "v1.0"));
        set.findViewById(R.id.btn_quit).performClick();
        // The token is cleared as soon as quit is tapped, before MainActivity sees the intent that
        // settings starts.
        assertEquals("", pref().getToken());
        deliver(main, shadowOf(set).getNextStartedActivity());
        // Delivering that intent rebuilds the me tab, so the wait is for the login button to exist
        // again before checking that it is shown.
        idleUntil(() -> me(main).findViewById(R.id.btn_login) != null, 8000);
        assertTrue(me(main).findViewById(R.id.btn_login).isShown());
    }
}
