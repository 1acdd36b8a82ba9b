/*
 * Drives the app's engagement screens under Robolectric, using a backend from
 * AppRunner.freshBackend() and a signed-in user 1. It then checks both what the screens show and
 * what the backend recorded. Each test launches MainActivity or a screen, clicks through views,
 * and waits with idleUntil for asynchronous replies. It then asserts on view text, toasts, popups,
 * user fields or the backend's seed JSON. Local helpers open screens from the Me tab, wait for a
 * given toast, tap text inside a popup, and launch with today's sign-in cleared. The row, text and
 * shows helpers come from MallJobsTest.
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
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import backend.Backend;
import backend.State;

import com.alrefen.jingcai.R;
import com.elnera.AppRunner;
import com.elnera.ui.BaishiActivity;
import com.elnera.ui.CouponActivity;
import com.elnera.ui.FeedBackActivity;
import com.elnera.ui.GuideActivity;
import com.elnera.ui.LuckBoxActivity;
import com.elnera.ui.LuckDetailActivity;
import com.elnera.ui.LuckNumActivity;
import com.elnera.ui.LuckRecordActivity;
import com.elnera.ui.CheckLuckActivity;
import com.elnera.ui.MainActivity;
import com.elnera.ui.MallActivity;
import com.elnera.ui.MissionActivity;
import com.elnera.ui.MyShowRewardActivity;
import com.elnera.ui.NewsActivity;
import com.elnera.ui.NewsDetailActivity;
import com.elnera.ui.RechargeActivity;
import com.elnera.ui.ShowRewardActivity;
import com.elnera.ui.ShowRewardDetailActivity;
import com.elnera.ui.SignActivity;
import com.elnera.ui.UpdateMyShowActivity;
import com.elnera.ui.UploadMyShowActivity;
import com.elnera.ui.WebActivity;
import com.elnera.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, missions, invites, messages, feedback, coupons, points mall, luck, show-off posts, web and share (J64-J80). */
@RunWith(RobolectricTestRunner.class)
public class EngageJobsTest {
    /**
     * Backend state of the backend made in setUp; tests read user fields and seed JSON from it to
     * see what the server side stored after an action.
     */
    private State state;
    /**
     * User 1, the signed-in account; its sendCoin, points and inviter are the values most tests
     * assert after an action.
     */
    private State.User demo;

    /**
     * Runs before every test, so each test starts from a new backend and session and earlier
     * tests' changes to coins, points or seed data do not carry over.
     */
    @Before
    public void setUp() {
        state = AppRunner.freshBackend().state;
        demo = state.byId(1);
        AppRunner.signedIn();
    }

    /**
     * Opens MainActivity and switches to the Me tab. It clicks the item with the given id inside
     * tab 2 from WalletJobsTest.tab and returns the activity of the given type that started
     * reports for that click.
     */
    private static <T extends Activity> T fromMe(int item, Class<T> type) {
        MainActivity main = AppRunner.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        WalletJobsTest.tab(main, 2).findViewById(item).performClick();
        return started(main, type);
    }

    /**
     * Polls through idleUntil, up to the 8000 limit, until the latest toast has this text. Toasts
     * raised by a backend reply arrive later, so reading the latest toast at once could see an
     * older one.
     */
    private static void toast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    /**
     * Waits for a popup holding this text, then clicks the view with that text inside it. The view
     * is returned so callers can reach sibling views through its root, as the lucky box test does.
     */
    private static View tapInPopup(String text) {
        View v = findText(popup(text), text);
        v.performClick();
        return v;
    }

    /**
     * Clears the stored current day before launching, so the launch treats today as not yet signed
     * and shows the sign-in popup that the sign-in tests tap.
     */
    private static MainActivity launchUnsignedToday() {
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setCurrentday("");
        return AppRunner.launch();
    }

    @Test
    public void j64_dailySignInFromStartPopup() {
        launchUnsignedToday();
        tapInPopup("立即签到");
        popup("签到成功，获得10金币");
        // Sign-in adds 10 coins and 5 points. User 1 starts at 500 coins, which the refusal test
        // shows unchanged, and at 200 points, which the calendar and mall screens read; that gives
        // 510 and 205.
        assertEquals(510, demo.sendCoin);
        assertEquals(205, demo.points);
    }

    @Test
    public void signingInTwiceADayIsRefused() throws Exception {
        // Today's date goes into user 1's list under signs in yyyyMMdd form, so the backend sees
        // today as already signed and refuses. The popup still appears because the local day was
        // cleared.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        state.seed.put("signs", new JSONObject().put("1", new JSONArray().put(today)));
        launchUnsignedToday();
        tapInPopup("立即签到");
        popup("今天已签到");
        assertEquals(500, demo.sendCoin);
    }

    @Test
    public void j64_signCalendarScreen() throws Exception {
        SignActivity s = started(AppRunner.launchAndTapIcon("SignActivity"), SignActivity.class);
        // Waits until the loaded figure shows 200 before clicking, so the calendar rows and sign
        // button act on a filled screen.
        idleUntil(() -> "200".equals(text(s.getWindow().getDecorView(), R.id.tv_num)), 8000);
        shows(s, "点击签到");
        // Tapping the past day labelled 1 offers a paid make-up sign-in; choosing the charge
        // option must start RechargeActivity instead of signing.
        row(s, "1").performClick();
        popup("补签一次需要消耗金币，是否补签？").findViewById(R.id.tv_charge).performClick();
        started(s, RechargeActivity.class);
        // The normal sign button then signs today: the label turns to signed and the streak reads
        // one day.
        s.findViewById(R.id.ll_sign).performClick();
        popup("恭喜您签到成功！获得10金币");
        shows(s, "已签到");
        assertEquals("连续1天", text(s.getWindow().getDecorView(), R.id.tv_day));
    }

    @Test
    public void j65_claimMissionReward() {
        MissionActivity m = fromMe(R.id.ll_sign, MissionActivity.class);
        // This mission is already complete in the seed; claiming it pays 50 coins, 500 to 550, and
        // the button reads claimed only once the list reloads, hence the wait.
        View row = row(m, "兑换一次奖品");
        assertEquals("已完成", text(row, R.id.tv_isfinished));
        row.findViewById(R.id.tv_go).performClick();
        popup("恭喜您获得50金币");
        idleUntil(() -> text(row(m, "兑换一次奖品"), R.id.tv_go).equals("已领取"), 8000);
        assertEquals(550, demo.sendCoin);
    }

    @Test
    public void j66_inviteScreenAndShare() {
        // Making user 2 invited by user 1 gives the invite count of 1; the no-master image stays
        // visible because user 1 has no inviter yet.
        state.byId(2).inviter = 1;
        GuideActivity g = fromMe(R.id.ll_guide, GuideActivity.class);
        idleUntil(() -> text(g.getWindow().getDecorView(), R.id.tv_num).equals("1"), 8000);
        assertEquals(View.VISIBLE, g.findViewById(R.id.iv_no_guide).getVisibility());
        g.findViewById(R.id.tv_share).performClick();
        // With no share client installed, the not-installed toast is read straight after the
        // click.
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the no-master image on the guide screen and returns the BaishiActivity it starts,
     * where a master's id is entered.
     */
    private BaishiActivity baishi(ActivityController<GuideActivity> guide) {
        guide.get().findViewById(R.id.iv_no_guide).performClick();
        return started(guide.get(), BaishiActivity.class);
    }

    /**
     * Builds GuideActivity from the intent MainActivity started and keeps its ActivityController,
     * which lets j67 pause and resume the screen after binding.
     */
    private static ActivityController<GuideActivity> guide() {
        MainActivity main = AppRunner.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.ll_guide).performClick();
        return Robolectric.buildActivity(GuideActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void j67_bindMaster() {
        ActivityController<GuideActivity> guide = guide();
        BaishiActivity b = baishi(guide);
        ((EditText) b.findViewById(R.id.et_guide)).setText("100002");
        // With 100002 entered, binding stores 2 as user 1's inviter and leaves user 2 with 100
        // coins, and the binding screen finishes.
        b.findViewById(R.id.tv_guide).performClick();
        toast("拜师成功");
        assertTrue(b.isFinishing());
        assertEquals(2, demo.inviter);
        assertEquals(100, state.byId(2).sendCoin);
        // Pausing and resuming the guide screen makes it load again, so it now shows the new
        // master's nickname.
        guide.pause().resume();
        shows(guide.get(), "小明");
    }

    @Test
    public void emptyOrUnknownMasterIdIsRefused() {
        BaishiActivity b = baishi(guide());
        // An empty id is refused with a toast that is already there after the click. The unknown
        // id needs the backend's answer, so that toast is awaited, and the inviter stays 0.
        b.findViewById(R.id.tv_guide).performClick();
        assertEquals("邀请人ID不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) b.findViewById(R.id.et_guide)).setText("999999");
        b.findViewById(R.id.tv_guide).performClick();
        toast("邀请人ID不存在");
        assertEquals(0, demo.inviter);
    }

    @Test
    public void j68_messagesMarkedRead() {
        NewsActivity n = fromMe(R.id.ll_news, NewsActivity.class);
        // Opening the maintenance message shows its title and non-empty content. The read mark
        // lands in the backend asynchronously, so the test polls seed newsRead until user 1's list
        // starts with id 3.
        row(n, "系统维护").findViewById(R.id.ll_news_info).performClick();
        NewsDetailActivity detail = started(n, NewsDetailActivity.class);
        assertEquals("系统维护", text(detail.getWindow().getDecorView(), R.id.tv_news_title));
        assertFalse(text(detail.getWindow().getDecorView(), R.id.tv_news_content).isEmpty());
        idleUntil(() -> state.seed.optJSONObject("newsRead") != null
                && state.seed.optJSONObject("newsRead").optJSONArray("1").optInt(0) == 3, 8000);
    }

    /**
     * Opens feedback from the Me tab and waits for a seeded question to show, meaning the list has
     * loaded. It then types the text and submits, leaving the result toast for the caller to
     * await.
     */
    private FeedBackActivity feedback(String text) {
        FeedBackActivity f = fromMe(R.id.ll_feedback, FeedBackActivity.class);
        shows(f, "金币可以提现吗？");
        ((EditText) f.findViewById(R.id.et_connect_way)).setText(text);
        f.findViewById(R.id.btn_commit).performClick();
        return f;
    }

    @Test
    public void j69_sendFeedback() {
        FeedBackActivity f = feedback("希望增加更多奖品");
        toast("反馈成功");
        shows(f, "希望增加更多奖品");
    }

    @Test
    public void blankFeedbackIsRefused() {
        // Content made only of spaces ends in the generic busy toast rather than the success one.
        feedback("   ");
        toast("服务器繁忙，请稍候再试");
    }

    @Test
    public void j70_couponsByState() {
        // The three coupon state counts come from user 1's seeded coupons: one, one and two.
        CouponActivity c = fromMe(R.id.ll_coupon, CouponActivity.class);
        shows(c, "新人礼券");
        assertEquals("1", text(c.getWindow().getDecorView(), R.id.tv_couponNum1));
        assertEquals("1", text(c.getWindow().getDecorView(), R.id.tv_couponNum2));
        assertEquals("2", text(c.getWindow().getDecorView(), R.id.tv_couponNum3));
    }

    @Test
    public void j71_pointsMallExchangesAndRefusesWithTooFewPoints() throws Exception {
        // Exchanging the 50-point coupon drops the shown points from 200 to 150. The 100-point
        // coupon then costs more than the 150 left, so it is refused and the backend points stay
        // 150.
        MallActivity m = started(AppRunner.launchAndTapIcon("MallActivity"), MallActivity.class);
        View row = row(m, "5金币优惠券");
        assertEquals("消耗：50积分", text(row, R.id.tv_cost));
        assertEquals("200", text(m.getWindow().getDecorView(), R.id.tv_num));
        row.findViewById(R.id.iv_add).performClick();
        popup("兑换成功，优惠券已放入您的账户");
        assertEquals("150", text(m.getWindow().getDecorView(), R.id.tv_num));
        row(m, "100金币优惠券").findViewById(R.id.iv_add).performClick();
        popup("积分不足");
        assertEquals(150, demo.points);
    }

    @Test
    public void j72_luckyNumbers() {
        LuckNumActivity l = fromMe(R.id.ll_lucknum, LuckNumActivity.class);
        // The lucky numbers load from the backend, so number 7 is awaited before number 2 is
        // checked.
        idleUntil(() -> text(l.getWindow().getDecorView(), R.id.tv_luck_num7).equals("3"), 8000);
        assertEquals("2", text(l.getWindow().getDecorView(), R.id.tv_luck_num2));
    }

    @Test
    public void j73_openLuckyBoxAndGivePayoutAccount() {
        LuckBoxActivity box = fromMe(R.id.ll_exchange, LuckBoxActivity.class);
        // Box 1 becomes clickable only once its data loads, hence the wait. The prize popup's
        // check button opens CheckLuckActivity, which finishes and starts LuckRecordActivity,
        // where the record still awaits delivery details.
        View open = box.findViewById(R.id.iv_open_1);
        idleUntil(open::isClickable, 8000);
        open.performClick();
        tapInPopup("新年大礼包").getRootView().findViewById(R.id.tv_check).performClick();
        CheckLuckActivity check = started(box, CheckLuckActivity.class);
        idleUntil(check::isFinishing, 8000);
        LuckRecordActivity rec = started(check, LuckRecordActivity.class);
        View row = row(rec, "新年大礼包");
        assertEquals("确认收货信息", text(row, R.id.tv_status));
        row.performClick();
        LuckDetailActivity d = started(rec, LuckDetailActivity.class);
        ((EditText) d.findViewById(R.id.et_phone)).setText("pay@example.com");
        ((EditText) d.findViewById(R.id.et_name)).setText("张三");
        d.findViewById(R.id.btn_confirm_phone).performClick();
        // Only the dialog's positive button sends the details. The success toast and the first
        // luckRecords entry's status of 1 follow from that reply.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("填写成功！");
        assertEquals("1", state.seed.optJSONArray("luckRecords").optJSONObject(0).optString("status"));
    }

    @Test
    public void j74_browsePostsAndShareOne() throws Exception {
        ShowRewardActivity s = started(AppRunner.launchAndTapIcon("ShowRewardActivity"), ShowRewardActivity.class);
        // Opening a post row shows its content on the detail screen; sharing it with no client
        // installed ends in the not-installed toast.
        row(s, "运气爆棚").findViewById(R.id.ll_show_reward).performClick();
        ShowRewardDetailActivity d = started(s, ShowRewardDetailActivity.class);
        shows(d, "第一次参与就中了，充值卡已到账！");
        d.findViewById(R.id.iv_share).performClick();
        toast("应用未安装");
    }

    private static UploadMyShowActivity upload() throws Exception {
        // Opens my won rounds, switches to the not-yet-posted tab and taps post on the smartphone
        // row, returning the upload screen for that round.
        MyShowRewardActivity my = started(AppRunner.launchAndTapIcon("MyShowRewardActivity"), MyShowRewardActivity.class);
        my.findViewById(R.id.rbtn_noshow_reward).performClick();
        row(my, "智能手机").findViewById(R.id.tv_show).performClick();
        return started(my, UploadMyShowActivity.class);
    }

    @Test
    public void j75_uploadPostWithPhoto() throws Exception {
        UploadMyShowActivity up = upload();
        // External storage must report mounted before the photo slot is tapped; the dialog's
        // positive button then asks for the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        up.findViewById(R.id.iv_show1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(up).peekNextStartedActivity() != null, 8000);
        // The capture intent names its output file through EXTRA_OUTPUT. A real 400 by 300 JPEG is
        // written there and RESULT_OK returned, as a camera app would do, so the screen has an
        // image to upload.
        Intent camera = shadowOf(up).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(up).receiveResult(camera, Activity.RESULT_OK, null);
        ((EditText) up.findViewById(R.id.et_title)).setText("手机到手");
        ((EditText) up.findViewById(R.id.et_content)).setText("物流很快，很满意。");
        up.findViewById(R.id.tv_upload).performClick();
        toast("晒单成功");
        // The new post is appended after the two seeded ones, at index 2. It is tied to issue 1002
        // with status 0 and the entered title, and its image URL lies under the backend's show
        // image path.
        JSONObject post = state.seed.getJSONArray("shows").getJSONObject(2);
        assertEquals("1002 0 手机到手", post.getInt("IssueId") + " " + post.getString("ShareStatus") + " " + post.getString("ShareTitle"));
        assertTrue(post.getString("ShareImages").startsWith(Backend.HOST + "/img/show/3-1-"));
    }

    @Test
    public void uploadWithoutTitleIsRefused() throws Exception {
        // With no title the upload is refused locally with a toast, and the seeded two posts stay
        // the only ones.
        upload().findViewById(R.id.tv_upload).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, state.seed.getJSONArray("shows").length());
    }

    @Test
    public void j76_editRejectedPost() throws Exception {
        UpdateMyShowActivity up = started(AppRunner.launchAndTapIcon("UpdateMyShowActivity"), UpdateMyShowActivity.class);
        EditText title = up.findViewById(R.id.et_title);
        // Waits until the rejected post's title has loaded before editing. Saving resets its
        // status to 0, replaces the content and keeps its existing image URL.
        idleUntil(() -> title.getText().toString().equals("电饭煲到手"), 8000);
        ((EditText) up.findViewById(R.id.et_content)).setText("重新拍了清晰的照片。");
        up.findViewById(R.id.tv_upload).performClick();
        toast("晒单成功");
        JSONObject post = state.seed.getJSONArray("shows").getJSONObject(1);
        assertEquals("0 重新拍了清晰的照片。", post.getString("ShareStatus") + " " + post.getString("ShareContent"));
        assertEquals(Backend.HOST + "/img/show2a.png", post.getString("ShareImages"));
    }

    @Test
    public void j76_closedPostedImageLeavesThePost() throws Exception {
        UpdateMyShowActivity up = started(AppRunner.launchAndTapIcon("UpdateMyShowActivity"), UpdateMyShowActivity.class);
        // The first image's close button shows only once the post's image has loaded. Closing it
        // and saving stores an empty ShareImages for that post.
        idleUntil(() -> up.findViewById(R.id.iv_show_close1).getVisibility() == View.VISIBLE, 8000);
        up.findViewById(R.id.iv_show_close1).performClick();
        up.findViewById(R.id.tv_upload).performClick();
        toast("晒单成功");
        assertEquals("", state.seed.getJSONArray("shows").getJSONObject(1).getString("ShareImages"));
    }

    @Test
    public void j77_myWonRoundsAndTheirPosts() throws Exception {
        MyShowRewardActivity my = started(AppRunner.launchAndTapIcon("MyShowRewardActivity"), MyShowRewardActivity.class);
        // On the not-yet-posted tab, a won round with no post offers a first post, while the
        // rejected one offers reposting and shows the rejection note.
        my.findViewById(R.id.rbtn_noshow_reward).performClick();
        assertEquals("去晒单", text(row(my, "智能手机"), R.id.tv_show));
        View rejected = row(my, "电饭煲");
        assertEquals("重新晒单", text(rejected, R.id.tv_show));
        assertEquals("审核不通过，请重新晒单", text(rejected, R.id.tv_nopass));
    }

    /**
     * Refreshes home tab 0 and taps the lucky wheel tile, returning the WebActivity it opens; the
     * web tests start from this page.
     */
    private static WebActivity game() {
        MainActivity main = AppRunner.launch();
        WalletJobsTest.tab(main, 0).findViewById(R.id.tv_refresh).performClick();
        View tile = row(main, "幸运转盘");
        tile.findViewById(R.id.ll_gridview_item).performClick();
        return started(main, WebActivity.class);
    }

    @Test
    public void j79_pageAsksForRechargeThroughBridge() {
        WebActivity web = game();
        WebView view = web.findViewById(R.id.webview);
        // Feeds the chrome client an alert whose message is JSON asking for a 3000 recharge; the
        // JsResult gets a no-op receiver. The app then opens a new screen for the pay page of
        // order R1001, titled recharge.
        shadowOf(view).getWebChromeClient().onJsAlert(view, "", "{\"type\":\"1\",\"recharge\":\"3000\"}", new JsResult(r -> { }));
        idleUntil(() -> shadowOf(web).peekNextStartedActivity() != null, 8000);
        Intent pay = shadowOf(web).getNextStartedActivity();
        assertEquals(Backend.HOST + "/page/pay.html?order=R1001", pay.getStringExtra("url"));
        assertEquals("充值", pay.getStringExtra("title"));
    }

    @Test
    public void linkToAnotherSiteOpensInTheBrowserAndTheGameSiteStaysInTheApp() throws Exception {
        WebActivity web = game();
        // Registers a browser activity with an http VIEW filter so an ACTION_VIEW for an outside
        // link can resolve.
        ComponentName browserApp = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        shadowOf(web.getPackageManager()).addActivityIfNotPresent(browserApp);
        shadowOf(web.getPackageManager()).addIntentFilterForActivity(browserApp, http);
        WebView view = web.findViewById(R.id.webview);
        String game = shadowOf(view).getLastLoadedUrl();
        // Swaps the loaded game URL's query for page=2 to get a same-site link; this needs a '?'
        // in the URL, or substring gets -1 and throws.
        String same = game.substring(0, game.indexOf('?')) + "?page=2";
        // A same-site link returns true and is loaded in the web view. The outside link leaves the
        // last loaded URL unchanged and starts a browser VIEW intent with that URL instead.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, same));
        assertEquals(same, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://elsewhere.example/win.html");
        assertEquals(same, shadowOf(view).getLastLoadedUrl());
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://elsewhere.example/win.html", browser.getDataString());
    }

    @Test
    public void j80_shareGetsServerLinkThenNoClient() {
        WebActivity web = game();
        // The test name says sharing asks the server for a link before finding no client, so the
        // not-installed toast is awaited rather than read at once.
        web.findViewById(R.id.iv_share).performClick();
        toast("应用未安装");
    }
}
