/*
 * Checks start-up and the main shell. It covers the guest session on a cold start, FirstActivity's
 * phone-state permission step, the offline screen and its reload, tab switching through clicks and
 * the tab extra of new intents, the two-step back exit, the update dialog, review mode, binding of
 * the push id and a tapped push. Each test gets a fresh backend state. Tests edit that state
 * before launch (config keys, stopping the server) and inspect it afterwards (tokens, push ids).
 * Small static helpers read preferences, deliver new intents as a singleTask activity receives
 * them, poll for toasts and find tab fragments or the current pager page.
 */
package com.elnera.jobs;

import static com.elnera.AppRunner.findText;
import static com.elnera.AppRunner.idleUntil;
import static com.elnera.AppRunner.popup;
import static com.elnera.AppRunner.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.Backend;
import backend.State;

import cn.jpush.android.api.JPushInterface;

import com.alrefen.jingcai.R;
import com.elnera.AppRunner;
import com.elnera.fragment.DuobaoFragment;
import com.elnera.fragment.ShoppingCartFragment;
import com.elnera.ui.FirstActivity;
import com.elnera.ui.MainActivity;
import com.elnera.ui.NoNetWorkActivity;
import com.elnera.ui.RewardRecordActivity;
import com.elnera.ui.WebActivity;
import com.elnera.util.PreferenceUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start-up, the main shell, global switches and push (J01, J03-J09; J85, J87). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * State of this test's fresh backend; tests put config keys into it before launch and read
     * tokens and users from it afterwards.
     */
    private State state;

    @Before
    public void setUp() {
        state = AppRunner.freshBackend().state;
    }

    /**
     * Preferences of the Robolectric application, where the app keeps its token and the flags the
     * server sent.
     */
    static PreferenceUtil pref() {
        return PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Delivers an intent to a running singleTask activity, as the system does. */
    static void deliver(Activity a, Intent i) {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a, i);
        // Idles 100 ms so work posted by onNewIntent, such as a page switch, has run before the
        // caller asserts.
        AppRunner.idleFor(100);
    }

    static void toast(String text) {
        // Polls the latest toast text for up to 8000 ms, since toasts appear only after posted
        // work or a server answer.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    /** The view of the hosted tab fragment of this type. */
    static View tab(MainActivity main, Class<?> type) {
        // Matches by type rather than position, so it does not depend on the fragment manager's
        // order. It returns null when no such fragment is attached, and the caller then fails on
        // that null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    static int page(MainActivity main) {
        // The pager's current item is the tab index that j04 and j05 compare.
        return ((ViewPager) main.findViewById(R.id.viewpager_main)).getCurrentItem();
    }

    @Test
    public void j01_coldStartOpensMainWithAGuestSession() {
        MainActivity main = AppRunner.launch();
        // The guest token is issued asynchronously, so the assertions on it wait until it is
        // stored.
        idleUntil(() -> !pref().getToken().isEmpty(), 8000);
        // The backend marks this token as a trial session, and the stored flags mirror the
        // server's answer.
        assertTrue(state.tokens.get(pref().getToken()).trial);
        assertEquals("1", pref().getTryuser());
        assertEquals("1", pref().getAuditing());
        assertEquals("0", pref().getApplystatus());
        assertEquals(1, pref().getTimes());
        assertTrue(main.findViewById(R.id.main_tab_me).isShown());
    }

    @Test
    public void startWaitsForThePhoneStatePermission() {
        ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity first = c.get();
        // The permission is requested during setup, and FirstActivity keeps running while the
        // request is open, as the next lines check.
        assertEquals(18, shadowOf(first).getLastRequestedPermission().requestCode);
        AppRunner.idleFor(500);
        assertFalse(first.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The pause and resume after the grant are what make FirstActivity go on to MainActivity.
        c.pause().resume();
        idleUntil(first::isFinishing, 8000);
        started(first, MainActivity.class);
    }

    @Test
    public void startGoesOnWhenThePhoneStatePermissionIsRefused() {
        ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity first = c.get();
        assertEquals(18, shadowOf(first).getLastRequestedPermission().requestCode);
        // No grant is made here, yet the resume alone lets start-up continue, so a refusal does
        // not block the app.
        c.pause().resume();
        idleUntil(first::isFinishing, 8000);
        started(first, MainActivity.class);
    }

    @Test
    public void j03_offlineStartThenReload() {
        // With the backend stopped, start-up cannot reach it and ends on NoNetWorkActivity; the
        // wait allows 20000 ms instead of 8000.
        Backend.current().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idleUntil(first::isFinishing, 20000);
        NoNetWorkActivity offline = started(first, NoNetWorkActivity.class);
        // Restarted before tv_reload is tapped, so the reload reaches a live backend and opens
        // MainActivity.
        Backend.startAndProxy();
        offline.findViewById(R.id.tv_reload).performClick();
        idleUntil(offline::isFinishing, 8000);
        started(offline, MainActivity.class);
    }

    @Test
    public void j04_tabsAndTheIntentRouter() {
        MainActivity main = AppRunner.launch();
        main.findViewById(R.id.main_tab_find).performClick();
        assertEquals(1, page(main));
        // A tab extra on a new intent selects the page; 3 shows the cart fragment.
        Intent cart = new Intent(main, MainActivity.class).putExtra("tab", 3);
        deliver(main, cart);
        assertEquals(3, page(main));
        assertTrue(tab(main, ShoppingCartFragment.class).isShown());
        main.findViewById(R.id.main_tab_duobao).performClick();
        // As a guest, the news icon is refused with the please-login toast, and the pager stays on
        // page 2.
        tab(main, DuobaoFragment.class).findViewById(R.id.iv_news).performClick();
        toast(main.getString(R.string.please_login_first));
        assertEquals(2, page(main));
        // For a guest session, tab 6 ends in the main_cancel_login toast.
        deliver(main, new Intent(main, MainActivity.class).putExtra("tab", 6));
        toast(main.getString(R.string.main_cancel_login));
    }

    @Test
    public void j05_backTwiceAsksThenExits() {
        MainActivity main = AppRunner.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        // From the me tab, the first back only returns to page 0; each back after that opens the
        // exit dialog.
        main.onBackPressed();
        assertEquals(0, page(main));
        main.onBackPressed();
        // 继续参与 closes the dialog and keeps the activity; the exit button in the next dialog
        // finishes it.
        findText(popup("继续参与"), "继续参与").performClick();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        findText(popup(main.getString(R.string.exit)), main.getString(R.string.exit)).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void j06_newerVersionOffersTheUpdate() throws Exception {
        // Set before launch, so the start-up version check sees a newer version, the remark text
        // and the download link.
        state.config.put("latestVersion", "1.1").put("remark", "修复若干问题").put("downloadUrl", Backend.HOST + "/app.apk");
        MainActivity main = AppRunner.launch();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 8000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(findText(d.getWindow().getDecorView(), "修复若干问题"));
        assertTrue(findText(d.getWindow().getDecorView(), "以后再说").isShown());
        findText(d.getWindow().getDecorView(), "立即更新").performClick();
        // 立即更新 starts an ACTION_VIEW intent on the download URL.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Backend.HOST + "/app.apk", view.getDataString());
    }

    @Test
    public void j07_reviewModeShowsOnlyTheHomeTab() throws Exception {
        // auditing "0" turns review mode on. The first launch only stores the flag; the second
        // MainActivity reads it while it builds its tabs.
        state.config.put("auditing", "0");
        AppRunner.launch();
        idleUntil(() -> "0".equals(pref().getAuditing()), 8000);
        MainActivity main = AppRunner.launch();
        assertEquals(main.getString(R.string.main_menu), ((TextView) main.findViewById(R.id.main_tab_duobao)).getText());
        assertFalse(main.findViewById(R.id.main_tab_find).isShown());
        assertFalse(main.findViewById(R.id.main_tab_me).isShown());
        View game = tab(main, DuobaoFragment.class).findViewById(R.id.ll_game);
        assertTrue(game.isShown());
        game.performClick();
        // In review mode, the home tab's game entry opens a WebActivity titled 保卫貂蝉.
        assertEquals("保卫貂蝉", started(main, WebActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void j08_storedPushIdIsBoundToTheAccount() {
        AppRunner.signedIn();
        // times 1 and a stored register id are set before launch. getJpush becomes true once the
        // id has been sent, and the backend then holds it on user 1.
        pref().setTimes(1);
        pref().setRegisterId("push-7");
        AppRunner.launch();
        idleUntil(pref()::getJpush, 8000);
        assertEquals("push-7", state.byId(1).pushId);
    }

    @Test
    public void j09_tappedPushShowsThePrizePopup() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"title\":\"中奖\",\"content\":\"第1001期,iPhone 15\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // One second lets the posted popup appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View pop = popup("iPhone 15");
        assertNotNull(findText(pop, "第1001期"));
        pop.findViewById(R.id.btn_get_goods).performClick();
        assertEquals("1", started(main, RewardRecordActivity.class).getIntent().getStringExtra("goodsType"));
        // Scans every window that Robolectric's window manager holds, so a popup still attached
        // anywhere would fail the check.
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        for (View w : windows.getViews()) {
            assertNull(findText(w, "iPhone 15")); // shown once, so closed by its button
        }
    }
}
