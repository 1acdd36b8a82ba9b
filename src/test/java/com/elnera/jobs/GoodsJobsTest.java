/*
 * Exercises the one-yuan goods screens under Robolectric on a fixed 360 by 640 dp screen, with a
 * fresh backend and a signed-in user. It covers goods by class, quick goods, keyword search with
 * history and hot words, and adding to the cart. It also covers the fly-to-cart animation, round
 * pages and their sub-screens. Most round tests reach the smartphone's round through search, then
 * follow its links to the board, past winners, the winning-number calculation, the trend and
 * pictures. Checks read view text, shared preferences, MyApplication's static cart and the
 * backend's seed JSON.
 */
package com.elnera.jobs;

import static com.elnera.AppRunner.findText;
import static com.elnera.AppRunner.idleUntil;
import static com.elnera.AppRunner.rowOf;
import static com.elnera.AppRunner.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.alrefen.jingcai.R;
import com.elnera.AppRunner;
import com.elnera.MyApplication;
import com.elnera.bean.GoodsInfo;
import com.elnera.ui.AllGoodsActivity;
import com.elnera.ui.BigImageActivity;
import com.elnera.ui.CheckProgessActivity1;
import com.elnera.ui.DuobaoInfoActivity;
import com.elnera.ui.IssueRecordActivity;
import com.elnera.ui.MainActivity;
import com.elnera.ui.OldOpenAwardDetailActivity;
import com.elnera.ui.PicTextDetailActivity;
import com.elnera.ui.PkDetailActivity;
import com.elnera.ui.PkGoodsDetailActivity;
import com.elnera.ui.QuickGoodsActivity;
import com.elnera.ui.SearchActivity;
import com.elnera.ui.TrendActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One-yuan goods and their rounds (J38-J41, J46-J50). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GoodsJobsTest {
    /**
     * Kept so tests can read the seed JSON and stop the server.
     */
    private Backend backend;

    /**
     * The cart lists in MyApplication are static, so they are cleared before each test; otherwise
     * goods added in one test would change the counts asserted in the next.
     */
    @Before
    public void setUp() {
        backend = AppRunner.freshBackend();
        AppRunner.signedIn();
        MyApplication.mShopCartList.clear();
        MyApplication.mShopCartCount.clear();
        MyApplication.goodsIdList.clear();
    }

    /** The shown view with this text, once it shows. */
    static TextView shows(Activity a, String text) {
        // Polls until a view with this text exists, then looks it up again to return it, since the
        // lambda cannot hand the view out.
        idleUntil(() -> findText(a.getWindow().getDecorView(), text) != null, 8000);
        return findText(a.getWindow().getDecorView(), text);
    }

    /**
     * Reads the text of the view with this id; the cast fails if that view is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Home search icon, then a keyword searched from the keyboard. */
    static SearchActivity search(String keyword) {
        // The search runs on the keyboard's search action, not a button. The screen is returned at
        // once, so callers wait for results with shows.
        MainActivity main = AppRunner.launch();
        main.findViewById(R.id.iv_search).performClick();
        SearchActivity s = started(main, SearchActivity.class);
        TextView input = s.findViewById(R.id.et_search);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return s;
    }

    /** The phone's current round, opened from its search result. */
    static PkGoodsDetailActivity phoneRound() {
        // Clicks the whole result row found through rowOf, then waits until the detail page shows
        // the name, so callers get a loaded page.
        SearchActivity s = search("手机");
        rowOf(shows(s, "智能手机"), "智能手机").performClick();
        PkGoodsDetailActivity d = started(s, PkGoodsDetailActivity.class);
        shows(d, "智能手机");
        return d;
    }

    @Test
    public void j38_goodsOfAClassFromTheAllGoodsIcon() throws Exception {
        MainActivity main = AppRunner.launchAndTapIcon("AllGoodsActivity");
        AllGoodsActivity all = started(main, AllGoodsActivity.class);
        ((View) shows(all, "家用电器").getParent()).performClick();
        shows(all, "电饭煲");
        assertEquals("家用电器", text(all, R.id.tv_type_name));
        assertNull(findText(all.getWindow().getDecorView(), "智能手机"));
        all.findViewById(R.id.fl_shopcart).performClick();
        assertEquals(3, StartJobsTest.page(started(all, MainActivity.class)));
    }

    @Test
    public void j39_quickGoodsAndTheLastQuickDraw() throws Exception {
        MainActivity main = AppRunner.launchAndTapIcon("QuickGoodsActivity");
        QuickGoodsActivity quick = started(main, QuickGoodsActivity.class);
        // Quick goods lists two goods and, once loaded, the last quick draw's winner with a times
        // figure of 5.
        shows(quick, "共2件商品");
        shows(quick, "移动电源");
        idleUntil(() -> text(quick, R.id.tv_quick_name).equals("小明"), 8000);
        assertEquals("5", text(quick, R.id.tv_quick_times));
    }

    @Test
    public void j40_searchByKeywordKeepsHistoryAndHotWords() throws Exception {
        SearchActivity s = search("充值卡");
        // A result heading carries the keyword and its count, 2 here. History keeps
        // comma-terminated keywords, newest first, so tapping the top hot word puts it before the
        // earlier keyword. The backend's hotWords entry for the keyword reads 10 after this
        // search.
        shows(s, "搜索结果   充值卡(2)");
        shows(s, "30元充值卡");
        assertEquals("手机", text(s, R.id.tv_hot1));
        assertEquals("充值卡,", RuntimeEnvironment.getApplication()
                .getSharedPreferences("pre_search_history", Context.MODE_PRIVATE).getString("search_history", ""));
        assertEquals(10, backend.state.seed.getJSONObject("hotWords").optInt("充值卡"));
        s.findViewById(R.id.tv_hot1).performClick();
        idleUntil(() -> text(s, R.id.tv_goods_num).startsWith("搜索结果   手机("), 8000);
        assertEquals("手机,充值卡,", RuntimeEnvironment.getApplication()
                .getSharedPreferences("pre_search_history", Context.MODE_PRIVATE).getString("search_history", ""));
    }

    @Test
    public void j40_hotWordTappedBeforeTheHotWordsArriveIsIgnored() {
        // With the backend stopped the hot words never arrive, so tapping the first hot slot must
        // leave the search box empty.
        backend.stop();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        s.findViewById(R.id.tv_hot1).performClick();
        assertEquals("", text(s, R.id.et_search));
    }

    @Test
    public void j40_resultsOfASearchAfterOneWithoutShowAlone() {
        // A search with no results shows the empty message; a later search with results must hide
        // it again.
        SearchActivity s = search("没有的商品");
        shows(s, "没有找到相关商品");
        TextView input = s.findViewById(R.id.et_search);
        input.setText("充值卡");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shows(s, "30元充值卡");
        assertNull(findText(s.getWindow().getDecorView(), "没有找到相关商品"));
    }

    @Test
    public void j41_addAResultToTheCart() {
        SearchActivity s = search("充值卡");
        // Adding a result updates the static cart at once: one entry, and a count of 1 under goods
        // id 8.
        rowOf(shows(s, "30元充值卡"), "30元充值卡").findViewById(R.id.iv_add).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MyApplication.mShopCartList.size());
        assertEquals(Integer.valueOf(1), MyApplication.mShopCartCount.get(8L));
    }

    @Test
    public void j41_flyToCartMessageFromAnotherScreenAnimatesOnTheTabBar() {
        MainActivity main = AppRunner.launch();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        List<View> flights = new ArrayList<>();
        ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flights.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The message carries no payload, so the image and start point are put in MainActivity's
        // static fields first. Idling the main looper then runs it, which must add exactly one
        // view with an animation set.
        MainActivity.mDrawable = new ColorDrawable(Color.RED);
        MainActivity.mStartLocation = new int[] {100, 200};
        main.getHandler().sendEmptyMessage(MainActivity.START_SHOPCART_ANIMATION);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, flights.size());
        assertTrue(flights.get(0).getAnimation() != null);
    }

    @Test
    public void j46_roundPageShowsProgressAndLastWinner() {
        PkGoodsDetailActivity d = phoneRound();
        // The round needs 100 and has 80 left; the previous round's winner is the demo user with
        // 10000023.
        assertEquals("100", text(d, R.id.tv_need));
        assertEquals("80", text(d, R.id.tv_surplus));
        assertEquals("演示用户", text(d, R.id.tv_nickname));
        assertEquals("10000023", text(d, R.id.tv_luck_number));
    }

    @Test
    public void j46_joinTakesASeatOfTheRoundOnTheGoodsBoard() throws Exception {
        PkGoodsDetailActivity d = phoneRound();
        // Join opens the goods board, where the right arrow of the issue 1003 row leads to the
        // order, which OrderJobsTest confirms. The user's sale is then the second entry of round
        // 1003: 50 seats starting at 10000021.
        d.findViewById(R.id.btn_join).performClick();
        PkDetailActivity board = started(d, PkDetailActivity.class);
        rowOf(shows(board, "（第1003期）"), "（第1003期）").findViewById(R.id.iv_mypk_right).performClick();
        idleUntil(() -> shadowOf(board).peekNextStartedActivity() != null, 8000);
        OrderJobsTest.confirm(started(board, DuobaoInfoActivity.class));
        JSONObject mine = OrderJobsTest.round(1003).getJSONArray("sales").getJSONObject(1);
        assertEquals(50, mine.getInt("n"));
        assertEquals(10000021L, mine.getLong("first"));
    }

    @Test
    public void j47_pastWinnersOfAGoods() {
        // Builds the goods object directly and passes it as the goods_detail extra, so the
        // past-winners screen opens without going through search.
        GoodsInfo phone = new GoodsInfo("20", "智能手机", Backend.img("goods1a.png"), Backend.img("goods1.png"), 100, 1003, 1, 1, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldOpenAwardDetailActivity.class)
                .putExtra("goods_detail", phone);
        OldOpenAwardDetailActivity old = Robolectric.buildActivity(OldOpenAwardDetailActivity.class, intent).setup().get();
        old.findViewById(R.id.rl_issue_record).performClick();
        IssueRecordActivity rec = started(old, IssueRecordActivity.class);
        View row = rowOf(shows(rec, "1002"), "1002");
        assertEquals("演示用户", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("10000023", ((TextView) row.findViewById(R.id.tv_luck_number)).getText().toString());
    }

    @Test
    public void j48_winningNumberIsComputedAsShown() {
        PkGoodsDetailActivity d = phoneRound();
        d.findViewById(R.id.tv_check_process).performClick();
        CheckProgessActivity1 check = started(d, CheckProgessActivity1.class);
        idleUntil(() -> text(check, R.id.tv_luck).length() > 0, 8000);
        // The A and B labels each lose one leading character before parsing. The shown number must
        // equal (a + b) % 100 + 10000001, so 10000023 means a remainder of 22. The record list
        // holds 3 rows.
        long a = Long.parseLong(text(check, R.id.tv_a).substring(1)), b = Long.parseLong(text(check, R.id.tv_b).substring(1));
        assertEquals("10000023", text(check, R.id.tv_luck));
        assertEquals(10000023L, (a + b) % 100 + 10000001);
        assertEquals(3, ((ListView) check.findViewById(R.id.lv_record)).getAdapter().getCount());
    }

    @Test
    public void j49_trendOfPastLuckNumbers() {
        PkGoodsDetailActivity d = phoneRound();
        d.findViewById(R.id.rl_trend).performClick();
        TrendActivity trend = started(d, TrendActivity.class);
        // Waits for the title; the first point is issue 1002 with 10000023, matching the last
        // winner on the round page.
        idleUntil(() -> text(trend, R.id.tv_trend_title).equals("智能手机"), 8000);
        assertEquals("期次1002", text(trend, R.id.tv_trend_issue));
        assertEquals("10000023", text(trend, R.id.tv_trend_num));
    }

    @Test
    public void j50_pictureTextAndBigImage() {
        PkGoodsDetailActivity d = phoneRound();
        // The picture-text page lists two entries. Back on the round page, clicking the pager's
        // first image opens BigImageActivity with one of the two goods images as imageUrl.
        d.findViewById(R.id.rl_pic_text_detail).performClick();
        PicTextDetailActivity pics = started(d, PicTextDetailActivity.class);
        assertEquals(2, ((ListView) pics.findViewById(R.id.listview)).getAdapter().getCount());
        ViewGroup pager = (ViewGroup) ((ViewGroup) d.findViewById(R.id.ll_viewpager)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent big = org.robolectric.Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        assertTrue(big.getStringExtra("imageUrl").matches(".*/img/goods1[ab].png"));
    }
}
