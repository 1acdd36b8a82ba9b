/*
 * Tests the wallet screens: quick recharge from the me tab and its payment follow-up, the sign-in
 * demand for guests, the recharge screens that open a payment web page, the gold history,
 * exchanging charm for gold and the stored balances. Assertions cover both the screens and the
 * demo user's fields in backend state. In the seed those are a balance of 5000, 5500 in total and
 * 300 charm. Shared helpers open the me tab, wait for the price grid and check the pay-page
 * intent.
 */
package com.elnera.jobs;

import static com.elnera.AppRunner.findText;
import static com.elnera.AppRunner.idleUntil;
import static com.elnera.AppRunner.popup;
import static com.elnera.AppRunner.started;
import static com.elnera.jobs.MallJobsTest.row;
import static com.elnera.jobs.MallJobsTest.shows;
import static com.elnera.jobs.MallJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import backend.Backend;
import backend.State;
import backend.WalletApi;

import com.alrefen.jingcai.R;
import com.elnera.AppRunner;
import com.elnera.ui.CharmActivity;
import com.elnera.ui.MainActivity;
import com.elnera.ui.Recharge1Activity;
import com.elnera.ui.RechargeActivity;
import com.elnera.ui.RechargeActivity1;
import com.elnera.ui.RechargeDetailActivity;
import com.elnera.ui.WebActivity;
import com.elnera.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Wallet: recharge, recharge history, charm, balance (J58-J63). */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * User 1 of the fresh backend; recharge and exchange results are read from its balance,
     * sendCoin and rose fields.
     */
    private State.User demo;

    @Before
    public void setUp() {
        demo = AppRunner.freshBackend().state.byId(1);
    }

    /**
     * Picks a fragment by its position in the fragment manager, so indexes 0 and 1 depend on the
     * order in which MainActivity adds its tabs.
     */
    static View tab(MainActivity main, int i) {
        return main.getSupportFragmentManager().getFragments().get(i).getView();
    }

    private static MainActivity me() {
        // me() signs in first; trialUserMustSignInToRecharge avoids it so that it stays a guest.
        AppRunner.signedIn();
        MainActivity main = AppRunner.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        return main;
    }

    @Test
    public void j58_quickRechargeThenPaidOrderShowsOnNextStart() throws Exception {
        MainActivity main = me();
        main.findViewById(R.id.tv_my_recharge).performClick();
        // The amount popup is found by its ¥10 cell, which leads to a confirm popup whose button
        // label repeats the amount.
        findText(popup("¥10"), "¥10").performClick();
        popup("立即支付10元").findViewById(R.id.btn_recharge).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 8000);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // In a fresh backend this order is R1001, and its id is also kept in preferences for the
        // next start.
        assertEquals(Backend.HOST + "/page/pay.html?order=R1001", web.getStringExtra("url"));
        assertEquals("R1001", PreferenceUtil.getInstance(main).getOrderid());
        // Marks the order paid on the backend directly, in place of the payment page; the next
        // MainActivity start then reports the gold.
        WalletApi.paid(Backend.current().state, "R1001");
        Robolectric.buildActivity(MainActivity.class).setup();
        popup("已获得1000金币");
        // Worked number: 5000 + 1000 from the ¥10 recharge = 6000.
        assertEquals(6000, demo.balance);
    }

    @Test
    public void trialUserMustSignInToRecharge() {
        MainActivity main = AppRunner.launch();
        // Waits for the guest token first, so the refusal comes from the trial session rather than
        // from a missing token.
        idleUntil(() -> !PreferenceUtil.getInstance(main).getToken().isEmpty(), 8000);
        tab(main, 0).findViewById(R.id.tv_gold).performClick();
        findText(popup("¥10"), "¥10").performClick();
        popup("立即支付10元").findViewById(R.id.btn_recharge).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The refusal is an AlertDialog, and its title is read through the dialog's shadow.
        assertEquals("请登录后再充值", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void j59_rechargeScreenOpensPaymentPage() {
        MainActivity main = me();
        main.findViewById(R.id.ll_balance).performClick();
        opensPayPage(started(main, RechargeActivity.class));
    }

    @Test
    public void j59_copyOfTheRechargeScreenOpensPaymentPage() throws Exception {
        AppRunner.signedIn();
        opensPayPage(started(AppRunner.launchAndTapIcon("Recharge1Activity"), Recharge1Activity.class));
    }

    /** Waits for the six price cells, taps 立即充值 and checks the pay page that opens. */
    private static void opensPayPage(Activity rc) {
        GridView grid = rc.findViewById(R.id.gv_recharge_price);
        // The click waits until all six price cells are loaded, so it acts on a filled price list.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6, 8000);
        rc.findViewById(R.id.btn_recharge).performClick();
        idleUntil(() -> shadowOf(rc).peekNextStartedActivity() != null, 8000);
        payPage(shadowOf(rc).getNextStartedActivity());
    }

    private static void payPage(Intent web) {
        assertEquals("支付", web.getStringExtra("title"));
        // Only the prefix and suffix of the URL are checked; the vs value between them is not.
        assertTrue(web.getStringExtra("url").startsWith(Backend.HOST + "/page/pay.html?vs="));
        assertTrue(web.getStringExtra("url").endsWith("&token=demo-token"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void j60_fixedAmountRechargeOpensPaymentPage() throws Exception {
        AppRunner.signedIn();
        RechargeActivity1 rc = started(AppRunner.launchAndTapIcon("RechargeActivity1"), RechargeActivity1.class);
        // shows returns the view labelled 200, and tapping it picks that amount; the backend's
        // first recharge order then records coin 200.
        shows(rc, "200").performClick();
        rc.findViewById(R.id.btn_recharge).performClick();
        idleUntil(() -> shadowOf(rc).peekNextStartedActivity() != null, 8000);
        // The latest dialog must already be closed once the pay page starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        payPage(shadowOf(rc).getNextStartedActivity());
        assertEquals(200, Backend.current().state.seed.getJSONArray("rechargeOrders").getJSONObject(0).getInt("coin"));
    }

    @Test
    public void j61_goldHistory() {
        MainActivity main = me();
        main.findViewById(R.id.ll_my_gold_detail).performClick();
        RechargeDetailActivity d = started(main, RechargeDetailActivity.class);
        // The 签到 row shows 500 gold with 5500 left, and the header splits the 5000 balance from
        // the 5500 total.
        View row = row(d, "签到");
        assertEquals("500", text(row, R.id.tv_recharge_money));
        assertEquals("剩余金币：5500", text(row, R.id.tv_gold_remain));
        assertEquals("5000", text(d.getWindow().getDecorView(), R.id.tv_balance1));
        assertEquals("账户总额", text(d.getWindow().getDecorView(), R.id.tv_all_money));
        assertEquals("5500", text(d.getWindow().getDecorView(), R.id.tv_balance3));
    }

    private static CharmActivity charm() {
        AppRunner.signedIn();
        MainActivity main = AppRunner.launch();
        // tv_charm is tapped only after rose is stored as 300, so CharmActivity opens with the
        // loaded value.
        idleUntil(() -> PreferenceUtil.getInstance(main).getRose().equals("300"), 8000);
        tab(main, 0).findViewById(R.id.tv_charm).performClick();
        CharmActivity c = started(main, CharmActivity.class);
        shows(c, "500");
        return c;
    }

    @Test
    public void j62_exchangeCharmForGold() {
        CharmActivity c = charm();
        c.findViewById(R.id.ll_get_gold2).performClick();
        // Worked exchange: 50 charm buys 500 gold, so rose goes from 300 to 250 and sendCoin from
        // 500 to 1000.
        popup("是否花费50魅力值兑换500金币？").findViewById(R.id.btn_confirm).performClick();
        popup("兑换成功");
        assertEquals("我的魅力值：250", text(c.getWindow().getDecorView(), R.id.tv_charm));
        assertEquals(250, demo.rose);
        assertEquals(1000, demo.sendCoin);
    }

    @Test
    public void tooLittleCharmIsRefused() {
        CharmActivity c = charm();
        // ll_get_gold4 is refused with 魅力值不足, and rose stays at 300.
        c.findViewById(R.id.ll_get_gold4).performClick();
        popup("魅力值不足");
        assertEquals(300, demo.rose);
    }

    @Test
    public void j63_balanceKeptInPreferences() {
        MainActivity main = me();
        PreferenceUtil p = PreferenceUtil.getInstance(main);
        // getBlance holds the 5500 total and getBlance1 the 5000 balance, and the latter is what
        // the find tab shows.
        idleUntil(() -> p.getBlance().equals("5500"), 8000);
        assertEquals("5000", p.getBlance1());
        main.findViewById(R.id.main_tab_find).performClick();
        assertEquals("5000", text(tab(main, 1), R.id.tv_gold));
    }
}
