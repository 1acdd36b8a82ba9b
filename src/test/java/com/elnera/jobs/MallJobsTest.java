/*
 * Tests for the prize mall, prize records, delivery confirmation and the address book, run against
 * a fresh backend with AppRunner.signedIn. demo is user 1's backend record, so gold taken by a
 * draw is checked as demo.balance plus demo.sendCoin, and record reads prize records directly from
 * the backend seed to confirm status changes. shows and row wait for a text, or its enclosing row,
 * to appear, because each screen fills from requests. prizeTab, records and detail are the
 * navigation paths the tests share.
 */
package com.elnera.jobs;

import static com.elnera.AppRunner.findText;
import static com.elnera.AppRunner.idleUntil;
import static com.elnera.AppRunner.popup;
import static com.elnera.AppRunner.rowOf;
import static com.elnera.AppRunner.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import backend.State;

import com.alrefen.jingcai.R;
import com.elnera.AppRunner;
import com.elnera.ui.AddAddressActivity;
import com.elnera.ui.AddressManageActivity;
import com.elnera.ui.ChangeAddressActivity;
import com.elnera.ui.GoodsDetailActivity;
import com.elnera.ui.MainActivity;
import com.elnera.ui.RewardDetailActivity;
import com.elnera.ui.RewardRecordActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Prize mall, prize records, delivery and addresses (J30-J37). */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {
    /**
     * User 1's record in the backend state; the tests read its gold after a draw.
     */
    private State.User demo;

    @Before
    public void setUp() {
        demo = AppRunner.freshBackend().state.byId(1);
        AppRunner.signedIn();
    }

    static View shows(Activity a, String text) {
        idleUntil(() -> findText(a.getWindow().getDecorView(), text) != null, 8000);
        return findText(a.getWindow().getDecorView(), text);
    }

    /** The row showing this text, once shown. */
    static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    static View row(View root, String text) {
        // rowOf finds nothing until the list has been filled, so it is retried until the row
        // exists.
        idleUntil(() -> rowOf(root, text) != null, 8000);
        return rowOf(root, text);
    }

    private MainActivity prizeTab() {
        MainActivity main = AppRunner.launch();
        main.findViewById(R.id.main_tab_find).performClick();
        // Waits for the first prize class to show, so callers start with the classes loaded.
        shows(main, "话费充值");
        return main;
    }

    @Test
    public void j30_prizeClassesAndTheirPrizes() {
        MainActivity main = prizeTab();
        shows(main, "10元话费");
        shows(main, "30元话费");
        // Choosing another class replaces the shown prizes with that class's prizes.
        findText(main.getWindow().getDecorView(), "数码家电").performClick();
        shows(main, "蓝牙耳机");
    }

    @Test
    public void j31_prizeDetail() {
        MainActivity main = prizeTab();
        // Rows are looked up inside the view that WalletJobsTest.tab(main, 1) returns.
        row(WalletJobsTest.tab(main, 1), "30元话费").findViewById(R.id.ll_gridview_item).performClick();
        GoodsDetailActivity detail = started(main, GoodsDetailActivity.class);
        shows(detail, "30元话费");
        // tv_surplus shows 49 of this prize left.
        assertEquals("49", text(detail.getWindow().getDecorView(), R.id.tv_surplus));
    }

    @Test
    public void j32_drawPrizeForGold() {
        MainActivity main = prizeTab();
        row(WalletJobsTest.tab(main, 1), "10元话费").findViewById(R.id.tv_exchange).performClick();
        // The confirm popup names the cost and the prize. Drawing for 1000 from 5500 gold leaves
        // 4500, summed over balance and sendCoin.
        popup("确定消耗1000金币抽取“10元话费“么？").findViewById(R.id.tv_confirm).performClick();
        popup("兑换成功").findViewById(R.id.tv_confirm).performClick();
        // Confirming the success popup starts the next screen with goodsType "1".
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("goodsType"));
        assertEquals(4500, demo.balance + demo.sendCoin);
    }

    @Test
    public void drawWithTooLittleGoldIsRefused() {
        MainActivity main = prizeTab();
        findText(main.getWindow().getDecorView(), "数码家电").performClick();
        row(WalletJobsTest.tab(main, 1), "蓝牙耳机").findViewById(R.id.tv_exchange).performClick();
        // The draw costs 20000 against 5500 held, so it is refused and the summed gold stays at
        // 5500.
        popup("确定消耗20000金币抽取“蓝牙耳机“么？").findViewById(R.id.tv_confirm).performClick();
        popup("金币不足");
        assertEquals(5500, demo.balance + demo.sendCoin);
    }

    private RewardRecordActivity records() {
        MainActivity main = AppRunner.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.ll_reward_record).performClick();
        return started(main, RewardRecordActivity.class);
    }

    static JSONObject record(int id) {
        // Reads the backend's own prize records, so assertions see what the app's requests
        // changed, not only what the screens show.
        JSONArray a = Backend.current().state.seed.optJSONArray("prizeRecords");
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optInt("id") == id) return a.optJSONObject(i);
        // Returns null when no record has the given id.
        return null;
    }

    @Test
    public void j33_rewardRecordsByTab() {
        RewardRecordActivity rec = records();
        View row = row(rec, "30元话费");
        assertEquals("奖品已发货", text(row, R.id.tv_status));
        // The default tab lists only shipped prizes, so the prize awaiting an address is absent
        // until rbtn_noshow_reward is tapped.
        assertNull(findText(rec.getWindow().getDecorView(), "充电宝"));
        rec.findViewById(R.id.rbtn_noshow_reward).performClick();
        assertEquals("确认收货地址", text(row(rec, "充电宝"), R.id.tv_status));
    }

    @Test
    public void j34_redeemPhoneCard() {
        RewardRecordActivity rec = records();
        View row = row(rec, "30元话费");
        assertEquals("8800123456", text(row, R.id.tv_account));
        row.findViewById(R.id.tv_exchange).performClick();
        // Redeeming copies the code to the clipboard, shows a toast and opens a web page. The
        // toast is polled because these happen after the tap, not during it.
        idleUntil(() -> "兑换码已复制到剪贴板".equals(ShadowToast.getTextOfLatestToast()), 8000);
        ClipboardManager cb = (ClipboardManager) rec.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("735921", cb.getPrimaryClip().getItemAt(0).getText().toString());
        Intent web = shadowOf(rec).getNextStartedActivity();
        assertEquals("寄售宝", web.getStringExtra("title"));
        // The web page's URL ends with the card account shown in the row.
        assertTrue(web.getStringExtra("url").endsWith("card=8800123456"));
    }

    private RewardDetailActivity detail(String title) {
        RewardRecordActivity rec = records();
        // Switches to the rbtn_noshow_reward tab before picking, since that tab lists both titles
        // passed to detail.
        rec.findViewById(R.id.rbtn_noshow_reward).performClick();
        row(rec, title).performClick();
        return started(rec, RewardDetailActivity.class);
    }

    @Test
    public void j35_confirmDeliveryAddress() throws Exception {
        RewardDetailActivity d = detail("充电宝");
        shows(d, "张三");
        d.findViewById(R.id.btn_confirm_address).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认使用此地址作为收货地址吗？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button confirms the address, and record 3's status becomes "1" once the
        // request lands. addrInfo joins name, phone and address with commas.
        idleUntil(() -> "1".equals(record(3).optString("status")), 8000);
        assertEquals("张三,13800138000,北京市朝阳区建国路88号", record(3).getString("addrInfo"));
        shows(d, "地址已确认");
    }

    @Test
    public void j35_confirmReceipt() throws Exception {
        RewardDetailActivity d = detail("蓝牙耳机");
        TextView receive = d.findViewById(R.id.btn_confirm_receive);
        idleUntil(() -> receive.getText().toString().equals("确认收货"), 8000);
        receive.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您收到奖品了吗", shadowOf(dialog).getTitle().toString());
        // Here the negative button is the one that confirms receipt: it sets record 1's status to
        // "3" and changes the button text.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals("3", record(1).optString("status"));
        assertEquals("已签收", receive.getText().toString());
    }

    /**
     * Fills and saves the address form. The add screen and the edit screen use the same field ids,
     * so one helper serves both.
     */
    private static void type(Activity a, String name, String phone, String address) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_address)).setText(address);
        a.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void j37_addressBookAddEditDelete() {
        MainActivity main = AppRunner.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.rl_add_address).performClick();
        // The address book is built from the intent the tap started and kept as an
        // ActivityController. Pausing and resuming it is how it is made to show changes made in
        // the other screens.
        ActivityController<AddressManageActivity> book = Robolectric.buildActivity(AddressManageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        shows(book.get(), "张三");
        book.get().findViewById(R.id.btn_add_address).performClick();
        AddAddressActivity add = started(book.get(), AddAddressActivity.class);
        type(add, "李四", "13912345678", "上海市浦东新区世纪大道1号");
        // The add screen finishes once the save is accepted, so waiting on isFinishing waits for
        // the request to complete.
        idleUntil(add::isFinishing, 8000);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        book.pause().resume();
        row(book.get(), "李四").findViewById(R.id.btn_edit).performClick();
        ChangeAddressActivity edit = started(book.get(), ChangeAddressActivity.class);
        type(edit, "李四", "13912345678", "上海市浦东新区世纪大道2号");
        idleUntil(edit::isFinishing, 8000);
        book.pause().resume();
        shows(book.get(), "上海市浦东新区世纪大道2号");
        row(book.get(), "张三").findViewById(R.id.btn_delete).performClick();
        // Deleting the original address leaves only the newly added one.
        idleUntil(() -> findText(book.get().getWindow().getDecorView(), "张三") == null, 8000);
        shows(book.get(), "李四");
    }

    @Test
    public void tooShortNameIsRefused() {
        MainActivity main = AppRunner.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.rl_add_address).performClick();
        AddressManageActivity book = started(main, AddressManageActivity.class);
        row(book, "张三").findViewById(R.id.btn_edit).performClick();
        ChangeAddressActivity edit = started(book, ChangeAddressActivity.class);
        type(edit, "张", "13800138000", "北京市朝阳区建国路88号");
        // A one-character name breaks the 2-15 character rule: a toast appears and the edit screen
        // stays open.
        assertEquals("收货人姓名必须是2-15个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
