/*
 * Tests for the home tab of MainActivity, each launched against a fresh backend, with the home
 * view reached through StartJobsTest.tab. Some tests edit state (config values, prize flags)
 * before launch or before a refresh, so the app picks the change up when it loads. Timers such as
 * banner auto-scroll, the winners ticker and the countdown are driven by waitFor, which advances
 * the main looper's clock instead of waiting in real time. Assertions check view text, adapter and
 * child counts, and the intents that taps start.
 */
package com.elnera.jobs;

import static com.elnera.AppRunner.findText;
import static com.elnera.AppRunner.idleUntil;
import static com.elnera.AppRunner.popup;
import static com.elnera.AppRunner.rowOf;
import static com.elnera.AppRunner.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;
import backend.State;

import com.alrefen.jingcai.R;
import com.elnera.AppRunner;
import com.elnera.fragment.DuobaoFragment;
import com.elnera.ui.MainActivity;
import com.elnera.ui.MallActivity;
import com.elnera.ui.PkActivity;
import com.elnera.ui.WebActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab: banners, tiles and countdown, winners ticker, game lobby, refresh and balance (J23-J26, J29). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private State state;

    @Before
    public void setUp() {
        state = AppRunner.freshBackend().state;
    }

    private static View home(MainActivity main) {
        return StartJobsTest.tab(main, DuobaoFragment.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitFor(Duration d) {
        // idleFor advances the paused main looper's clock by d and runs every delayed post that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    @Test
    public void j23_bannersLoopAndOpenTheirScreen() {
        MainActivity main = AppRunner.launch();
        ViewPager vp = home(main).findViewById(R.id.viewpager);
        // The adapter holds 5 pages while 3 dots show and the start item is 1, which fits one
        // extra page at each end for looping. A width above 0 is also needed, because the click
        // below finds the visible page by its left edge.
        idleUntil(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 5 && vp.getWidth() > 0, 8000);
        assertEquals(3, ((ViewGroup) home(main).findViewById(R.id.ll_point)).getChildCount());
        assertEquals(1, vp.getCurrentItem());
        // Five seconds of looper time moves the banner on one page, from item 1 to item 2.
        waitFor(Duration.ofSeconds(5));
        assertEquals(2, vp.getCurrentItem());
        // A short idle lets the scroll settle so that child positions match the current item.
        AppRunner.idleFor(100);
        for (int i = 0; i < vp.getChildCount(); i++) {
            // The visible page is the child whose left edge equals width times the current item;
            // for item 2 that is left = 2 × width.
            if (vp.getChildAt(i).getLeft() == vp.getWidth() * vp.getCurrentItem()) {
                vp.getChildAt(i).performClick();
            }
        }
        started(main, PkActivity.class);
    }

    @Test
    public void bannersOfTheFirstHomeStayWhenAnotherHomeIsBuilt() {
        MainActivity main = AppRunner.launch();
        ViewPager vp = home(main).findViewById(R.id.viewpager);
        idleUntil(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 5, 8000);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.idleFor(1000);
        waitFor(Duration.ofSeconds(6));
        assertEquals(5, vp.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) home(again).findViewById(R.id.ll_point)).getChildCount());
    }

    @Test
    public void j24_tilesFromTheServerAndTheCountdown() throws Exception {
        // The countdown's end is set 600000 ms (ten minutes) ahead, so by the time it is checked
        // it reads 00:09:xx or 00:08:xx.
        state.config.put("discoverPeriodMs", System.currentTimeMillis() + 600000);
        MainActivity main = AppRunner.launch();
        View home = home(main);
        // Tile names come from the server, so this waits for the fourth tile's name before reading
        // the others.
        idleUntil(() -> "红包PK".equals(text(home, R.id.tv_menu4)), 8000);
        assertEquals("秒开专区", text(home, R.id.tv_menu1));
        assertEquals("积分商城", text(home, R.id.tv_menu3));
        View latest = home.findViewById(R.id.ll_latest);
        idleUntil(() -> text(latest, R.id.tv_count).matches("00:0[89]:\\d\\d"), 8000);
        // The third tile opens MallActivity.
        home.findViewById(R.id.ll_duobbao3).performClick();
        started(main, MallActivity.class);
    }

    @Test
    public void j25_winnersTickerScrolls() {
        MainActivity main = AppRunner.launch();
        TextView ticker = home(main).findViewById(R.id.tv_scroll_vertical);
        idleUntil(() -> "恭喜小明兑换了10元话费".equals(ticker.getText().toString()), 8000);
        // Three seconds of looper time moves the ticker from the first winner line to the second.
        waitFor(Duration.ofSeconds(3));
        assertEquals("恭喜演示用户在幸运转盘赢得500金币", ticker.getText().toString());
    }

    @Test
    public void j26_gamePicksRotateAndOpenAGame() {
        MainActivity main = AppRunner.launch();
        View picks = home(main).findViewById(R.id.gv_recommand);
        home(main).findViewById(R.id.tv_refresh).performClick();
        // Each refresh tap swaps the game picks. The two waits check that the set alternates, with
        // one named game present and the other absent each time.
        idleUntil(() -> findText(picks, "砸金蛋") != null && findText(picks, "猜大小") == null, 8000);
        home(main).findViewById(R.id.tv_refresh).performClick();
        idleUntil(() -> findText(picks, "猜大小") != null && findText(picks, "砸金蛋") == null, 8000);
        rowOf(picks, "幸运转盘").findViewById(R.id.ll_gridview_item).performClick();
        WebActivity game = started(main, WebActivity.class);
        // Only the URL's prefix is checked: HOST, the game page, and the fixed query vs=1.0&pf=1;
        // further parameters follow it.
        assertTrue(game.getIntent().getStringExtra("url").startsWith(Backend.HOST + "/page/game1.html?vs=1.0&pf=1&"));
        assertEquals("1", game.getIntent().getStringExtra("gameId"));
        assertEquals("幸运转盘", game.getIntent().getStringExtra("title"));
    }

    @Test
    public void j26_gameLobbyAndTheNextMatchOfEachSport() {
        MainActivity main = AppRunner.launch();
        View home = home(main);
        // Waits for the lobby pager and both sports' next-match team names, because they load
        // separately.
        idleUntil(() -> findText(home.findViewById(R.id.vp_game), "足球竞猜") != null
                && "西山队".equals(text(home, R.id.tv_soccer_gname)) && "猛虎队".equals(text(home, R.id.tv_basketball_gname)), 8000);
        assertEquals("共2场", text(home, R.id.tv_soccer_number));
        home.findViewById(R.id.ll_soccer).performClick();
        // The soccer section opens WebActivity with gameId 21.
        assertEquals("21", started(main, WebActivity.class).getIntent().getStringExtra("gameId"));
    }

    @Test
    public void j29_homeShowsTheBalanceAndPullRefreshesThePrizes() throws Exception {
        // Signing in before launch makes the home show the user's gold, which is 5500 here.
        AppRunner.signedIn();
        MainActivity main = AppRunner.launch();
        idleUntil(() -> "5500".equals(text(home(main), R.id.tv_gold)), 8000);
        // The fourth seed prize is flagged for the home only after launch, so it can appear only
        // once the pull refresh fetches again.
        String prize = state.seed.getJSONArray("prizes").getJSONObject(3).put("home", true).getString("goodsTitle");
        View refresh = home(main).findViewById(R.id.xrefreshview);
        long t = SystemClock.uptimeMillis();
        // A down at y 50, moves to 150 and 450, then an up make a 400-pixel downward pull. obtain
        // takes downTime, eventTime, action, x, y and metaState.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 450},
                {MotionEvent.ACTION_UP, 450}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        idleUntil(() -> findText(home(main), prize) != null, 8000);
        home(main).findViewById(R.id.tv_gold).performClick();
        // Tapping the gold balance must open a popup that contains "¥10".
        popup("¥10");
    }
}
