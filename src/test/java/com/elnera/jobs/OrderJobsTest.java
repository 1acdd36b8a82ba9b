/*
 * Drives order flows end to end under Robolectric, against a fresh backend for each test: cart
 * check-out, paying from the balance or another channel, the result screen, participation records
 * and another member's page. The helpers chain together. cart() fills the cart and opens it,
 * PkJobsTest.seat() opens the pay screen for a PK seat, loaded() waits until that screen is ready,
 * and confirm() pays and returns the result screen. The assertions then read the backend's seed
 * JSON through order() and round(), along with the demo user's balance fields, so every expected
 * number depends on the seed that freshBackend() installs.
 */
package com.elnera.jobs;

import static com.elnera.AppRunner.idleFor;
import static com.elnera.AppRunner.idleUntil;
import static com.elnera.AppRunner.rowOf;
import static com.elnera.AppRunner.started;
import static com.elnera.jobs.GoodsJobsTest.shows;
import static com.elnera.jobs.GoodsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import backend.State;

import com.alrefen.jingcai.R;
import com.alrefen.jingcai.wxapi.WXPayEntryActivity;
import com.elnera.AppRunner;
import com.elnera.MyApplication;
import com.elnera.ui.DuobaoInfoActivity;
import com.elnera.ui.MainActivity;
import com.elnera.ui.MyJoinedDuobaoActivity;
import com.elnera.ui.OthersInfoActivity;
import com.elnera.ui.PayOrderActivity;
import com.elnera.ui.PaySuccessActivity;
import com.elnera.ui.PkDetailActivity;
import com.elnera.ui.SearchActivity;
import com.elnera.util.PreferenceUtil;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cart check-out, payment and its result, participation records, another member (J42-J45, J51, J52). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OrderJobsTest {
    /**
     * Reassigned before each test from AppRunner.freshBackend(); the tests read its seed JSON to
     * see what the app sent.
     */
    private Backend backend;
    /**
     * User 1 of the backend state; tests set and assert its balance and sendCoin fields directly.
     */
    private State.User demo;

    @Before
    public void setUp() {
        backend = AppRunner.freshBackend();
        demo = backend.state.byId(1);
        AppRunner.signedIn();
        // MyApplication keeps the cart in static collections that outlive any activity, so they
        // are emptied here; otherwise items from an earlier test would change totals such as the
        // 31 checked in j42.
        MyApplication.mShopCartList.clear();
        MyApplication.mShopCartCount.clear();
        MyApplication.goodsIdList.clear();
    }

    /** The pay screen once its default coupon has loaded. */
    static DuobaoInfoActivity loaded(DuobaoInfoActivity pay) {
        // The default coupon text is the readiness signal for the pay screen; idleUntil gives up
        // after 8000 ms.
        idleUntil(() -> text(pay, R.id.tv_coupon).equals("-5金币"), 8000);
        idleFor(1000); // the pay-channel answer (isRechargeOpen) resets the chosen channel
        return pay;
    }

    /** Confirms a balance payment; the result screen opens. */
    static PaySuccessActivity confirm(DuobaoInfoActivity pay) {
        // Goes through loaded() first, so the click is not overtaken by the late coupon and
        // pay-channel answers.
        loaded(pay).findViewById(R.id.btn_confirm).performClick();
        // The result screen starts only after the backend answers, so this polls for a started
        // activity instead of checking right after the click.
        idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 8000);
        return started(pay, PaySuccessActivity.class);
    }

    /**
     * Linear search of the seed's orders by out_trade_no. It returns null when nothing matches,
     * which makes the caller's getInt throw and so fails the test.
     */
    private JSONObject order(String id) throws Exception {
        JSONArray orders = backend.state.seed.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("out_trade_no").equals(id)) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Static and based on Backend.current() rather than a field, so other test classes can call
     * it. Matches a round by its numeric Id and returns null when none matches.
     */
    static JSONObject round(int id) throws Exception {
        JSONArray rounds = Backend.current().state.seed.getJSONArray("rounds");
        for (int i = 0; i < rounds.length(); i++) {
            if (rounds.getJSONObject(i).getInt("Id") == id) {
                return rounds.getJSONObject(i);
            }
        }
        return null;
    }

    /** Search results all added to the cart, whose page opens. */
    private MainActivity cart() {
        SearchActivity s = GoodsJobsTest.search("充值卡");
        shows(s, "30元充值卡");
        // tv_add_all puts every search result into the cart, after which the cart page opens as a
        // new MainActivity.
        s.findViewById(R.id.tv_add_all).performClick();
        // Polls in 100 ms steps for at most 20 steps, about 2 s. If nothing has started by then,
        // started() below fails the test.
        for (int i = 0; i < 20 && shadowOf(s).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // closed before the cart opens
        MainActivity main = started(s, MainActivity.class);
        shows(main, "30元充值卡");
        return main;
    }

    @Test
    public void j42_cartCountsAreEditedAndCheckedOut() throws Exception {
        MainActivity main = cart();
        // tv_buyall raises the count on the 30元充值卡 row to 30. Together with the other cart row's
        // 1, the total becomes 31, which the next line waits for.
        rowOf(main.getWindow().getDecorView(), "30元充值卡").findViewById(R.id.tv_buyall).performClick();
        shows(main, "31金币");
        main.findViewById(R.id.btn_checkout).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 8000);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(DuobaoInfoActivity.class.getName(), pay.getComponent().getClassName());
        // The total reaches the pay screen as an int extra; the default of -1 would show that it
        // is missing.
        assertEquals(31, pay.getIntExtra("total", -1));
        // The backend keeps pending carts under the user id as a string key. Entry 1 is the
        // recharge-card row, with its count and round.
        JSONArray pending = backend.state.seed.getJSONObject("carts").getJSONArray("1");
        assertEquals(30, pending.getJSONObject(1).getInt("n"));
        assertEquals(8001, pending.getJSONObject(1).getInt("issueId"));
    }

    @Test
    public void j43_balancePaysTheCartAndFillsTheRound() throws Exception {
        MainActivity main = cart();
        rowOf(main.getWindow().getDecorView(), "30元充值卡").findViewById(R.id.tv_buyall).performClick();
        main.findViewById(R.id.btn_checkout).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 8000);
        PaySuccessActivity done = confirm(started(main, DuobaoInfoActivity.class));
        // Status 2 on the order named by the result screen's mOrderId extra marks it paid, unlike
        // status 1 in the unpaid channel test below.
        assertEquals(2, order(done.getIntent().getStringExtra("mOrderId")).getInt("status"));
        // Worked total: the seed's 5500 across balance and sendCoin, minus the cart total 31, plus
        // the 5 taken off by the default coupon, leaves 5474.
        assertEquals(5500 - 31 + 5, demo.balance + demo.sendCoin);
        // Round 8001 reaches IssueStatus "1" once this purchase completes it, and round 3003 gains
        // a second sale.
        assertEquals("1", round(8001).getString("IssueStatus"));
        assertEquals(2, round(3003).getJSONArray("sales").length());
    }

    @Test
    public void j43_weChatOrderStaysUnpaid() throws Exception {
        // These numbers fit the shown amount: 100 for the seat, minus the 5 coupon, minus these 30
        // send-coins, gives 65.
        demo.balance = 0;
        demo.sendCoin = 30;
        // Cleared first because the static field survives from earlier tests; the wait below then
        // sees only the id set by this payment.
        WXPayEntryActivity.orderId = null;
        DuobaoInfoActivity pay = loaded(PkJobsTest.seat());
        assertEquals("65金币", text(pay, R.id.tv_pay));
        pay.findViewById(R.id.rl_wechat).performClick();
        pay.findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> WXPayEntryActivity.orderId != null, 8000);
        JSONObject o = order(WXPayEntryActivity.orderId);
        // payType "3" is what the rl_wechat choice records. Status stays 1 because no payment
        // confirmation reaches the backend, yet round 5003 already counts the sale.
        assertEquals("3", o.getString("payType"));
        assertEquals(1, o.getInt("status"));
        assertEquals(1, round(5003).getJSONArray("sales").length());
    }

    @Test
    public void j43_balanceSpentMeanwhileIsRefused() throws Exception {
        DuobaoInfoActivity pay = loaded(PkJobsTest.seat());
        // The balances are cut only after the pay screen has loaded with the seed amounts, so the
        // shortfall appears at confirmation.
        demo.balance = 0;
        demo.sendCoin = 50;
        pay.findViewById(R.id.btn_confirm).performClick();
        AppRunner.popup("余额不足，请先充值");
        // sendCoin is untouched and round 5003 still has IssueStatus "0", which shows that nothing
        // was charged or booked.
        assertEquals(50, demo.sendCoin);
        assertEquals("0", round(5003).getString("IssueStatus"));
    }

    @Test
    public void j43_noCouponIsChosenFromTheCouponList() {
        DuobaoInfoActivity pay = loaded(PkJobsTest.seat());
        pay.findViewById(R.id.rl_coupon).performClick();
        // The coupon list opens as a popup found by its 新人礼券 text; the 不使用优惠券 row drops the
        // coupon, so the discount shows as -0.
        rowOf(AppRunner.popup("新人礼券"), "不使用优惠券").findViewById(R.id.rl_view).performClick();
        assertEquals("-0金币", text(pay, R.id.tv_coupon));
    }

    @Test
    public void j44_paymentResultStoresTheBalance() {
        // Worked number: the result screen stores 5500 - 100 for the seat + 5 from the default
        // coupon = 5405.
        PaySuccessActivity done = confirm(PkJobsTest.seat());
        idleUntil(() -> text(done, R.id.tv_pay_info).equals("请等待开奖结果"), 8000);
        assertEquals("5405", PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getBlance());
        done.findViewById(R.id.btn_look).performClick();
        assertEquals(MyJoinedDuobaoActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j45_otherPayScreenFromItsHomeIconNeedsAnOrder() throws Exception {
        // Reaching PayOrderActivity from a home icon passes no order, so the screen finishes at
        // once and shows the 系统繁忙 toast.
        MainActivity main = AppRunner.launchAndTapIcon("PayOrderActivity");
        PayOrderActivity pay = started(main, PayOrderActivity.class);
        assertTrue(pay.isFinishing());
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j51_myRecordsShowTheDrawnPkAndMyNumbers() throws Exception {
        PaySuccessActivity done = confirm(PkJobsTest.seat());
        // Waits until the result text is filled before the records button is used.
        idleUntil(() -> text(done, R.id.tv_pay_info).length() > 0, 8000);
        done.findViewById(R.id.btn_look).performClick();
        MyJoinedDuobaoActivity mine = started(done, MyJoinedDuobaoActivity.class);
        View row = rowOf(shows(mine, "(5003)  100元话费PK"), "(5003)  100元话费PK");
        // The lucky number shown must equal the seed round's IssueLuckNo; tv_check_num then lists
        // the user's own numbers in a popup.
        assertEquals(round(5003).getString("IssueLuckNo"), ((TextView) row.findViewById(R.id.tv_luck_num)).getText().toString());
        row.findViewById(R.id.tv_check_num).performClick();
        AppRunner.popup("10000001");
    }

    @Test
    public void j52_anotherMembersJoinsFromAPkSeat() {
        PkDetailActivity board = PkJobsTest.board();
        // In the seed, member 2 holds the left seat of round 5003, so that seat's avatar opens
        // member 2's page.
        rowOf(board.getWindow().getDecorView(), "（第5003期）").findViewById(R.id.iv_mypk_left).performClick();
        OthersInfoActivity other = started(board, OthersInfoActivity.class);
        assertEquals("ID：2", text(other, R.id.tv_userid));
        assertEquals("小明", text(other, R.id.tv_username));
        shows(other, "智能手机");
    }
}
