/*
 * Covers the PK rooms reached from the home tab's fourth tile: the lobby list, a goods' board of
 * open rounds, joining a seat or starting a new PK, past results, the user's own PKs and the rules
 * page. lobby(), board() and seat() build on one another, each opening the next screen from the
 * one before. OrderJobsTest reuses seat() to reach the pay screen. The join tests check the
 * pending cart entry that the backend records under user 1.
 */
package com.elnera.jobs;

import static com.elnera.AppRunner.findText;
import static com.elnera.AppRunner.idleUntil;
import static com.elnera.AppRunner.rowOf;
import static com.elnera.AppRunner.started;
import static com.elnera.jobs.GoodsJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.alrefen.jingcai.R;
import com.elnera.AppRunner;
import com.elnera.ui.DuobaoInfoActivity;
import com.elnera.ui.MainActivity;
import com.elnera.ui.MyPkActivity;
import com.elnera.ui.PkActivity;
import com.elnera.ui.PkDetailActivity;
import com.elnera.ui.PkRecordActivity;
import com.elnera.ui.PkRuleActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** PK rooms (J53-J57), from the home tab's fourth tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PkJobsTest {
    /**
     * Fresh for each test; the join tests read its seed to inspect the pending cart entry.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppRunner.freshBackend();
        // Every test here runs as the signed-in demo user.
        AppRunner.signedIn();
    }

    /** The home tab's fourth tile (the data file's "红包PK" icon) opens the PK lobby. */
    static PkActivity lobby() {
        MainActivity main = AppRunner.launch();
        TextView title = main.findViewById(R.id.tv_menu4);
        // The tile labels arrive from the backend after launch, so the click waits until tv_menu4
        // reads 红包PK.
        idleUntil(() -> title.getText().toString().equals("红包PK"), 8000);
        main.findViewById(R.id.ll_duobbao4).performClick();
        return started(main, PkActivity.class);
    }

    /** The lobby's row for the 100-gold talk-time PK opens its board. */
    static PkDetailActivity board() {
        PkActivity pk = lobby();
        // shows waits for the row text; the ll view inside that row opens the board.
        rowOf(shows(pk, "100元话费PK"), "100元话费PK").findViewById(R.id.ll).performClick();
        PkDetailActivity board = started(pk, PkDetailActivity.class);
        // Waiting here for the round 5003 row lets callers find it without polling.
        shows(board, "（第5003期）");
        return board;
    }

    /** The demo user takes the free small seat of round 5003; the pay screen opens. */
    static DuobaoInfoActivity seat() {
        PkDetailActivity board = board();
        // iv_mypk_right is the free seat; 小明 holds the left one in the seed, as j54 checks.
        rowOf(board.getWindow().getDecorView(), "（第5003期）").findViewById(R.id.iv_mypk_right).performClick();
        idleUntil(() -> shadowOf(board).peekNextStartedActivity() != null, 8000);
        return started(board, DuobaoInfoActivity.class);
    }

    @Test
    public void j53_lobbyListsPkGoodsWithTheirPlayers() {
        PkActivity pk = lobby();
        View row = rowOf(shows(pk, "100元话费PK"), "100元话费PK");
        // tv_need shows 2 for this goods.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_need)).getText().toString());
        shows(pk, "无线耳机PK");
    }

    @Test
    public void j54_freeSeatIsJoinedAndGoesToPayment() throws Exception {
        PkDetailActivity board = board();
        View row = rowOf(board.getWindow().getDecorView(), "（第5003期）");
        assertEquals("小明", ((TextView) row.findViewById(R.id.tv_mypk_left)).getText().toString());
        assertEquals("我要PK", ((TextView) row.findViewById(R.id.tv_mypk_right)).getText().toString());
        row.findViewById(R.id.iv_mypk_right).performClick();
        idleUntil(() -> shadowOf(board).peekNextStartedActivity() != null, 8000);
        Intent pay = shadowOf(board).peekNextStartedActivity();
        assertEquals(DuobaoInfoActivity.class.getName(), pay.getComponent().getClassName());
        // The seat costs 100, passed on as the total extra.
        assertEquals(100, pay.getIntExtra("total", -1));
        JSONObject pending = backend.state.seed.getJSONObject("carts").getJSONArray("1").getJSONObject(0);
        assertEquals(5003, pending.getInt("issueId"));
        // Joining the right-hand seat of an existing round records that round's issueId and side
        // "0".
        assertEquals("0", pending.getString("side"));
    }

    @Test
    public void j54_newPkOnTheChosenSide() throws Exception {
        PkDetailActivity board = board();
        board.findViewById(R.id.tv_pk_new).performClick();
        // The new-PK popup is found by its option text; ll_pk_left picks the left option before
        // tv_pk_confirm.
        View pop = AppRunner.popup("100个\n较大号码");
        pop.findViewById(R.id.ll_pk_left).performClick();
        pop.findViewById(R.id.tv_pk_confirm).performClick();
        idleUntil(() -> shadowOf(board).peekNextStartedActivity() != null, 8000);
        assertEquals(100, started(board, DuobaoInfoActivity.class).getIntent().getIntExtra("total", -1));
        JSONObject pending = backend.state.seed.getJSONObject("carts").getJSONArray("1").getJSONObject(0);
        // A new PK has no round yet, so issueId is 0, and the left option records side "1", the
        // reverse of the seat case above.
        assertEquals(0, pending.getInt("issueId"));
        assertEquals("1", pending.getString("side"));
    }

    @Test
    public void j55_pastPkResultsOfAGoods() {
        PkDetailActivity board = board();
        board.findViewById(R.id.rl_pk_more).performClick();
        PkRecordActivity rec = started(board, PkRecordActivity.class);
        // Round 5002 is listed with 小明 and the number 10000141; the list also shows 10000041.
        View latest = rowOf(shows(rec, "5002"), "5002");
        assertEquals("小明", ((TextView) latest.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("10000141", ((TextView) latest.findViewById(R.id.tv_luck_number)).getText().toString());
        shows(rec, "10000041");
    }

    @Test
    public void j56_myPkListShowsSidesAndWinner() {
        PkActivity pk = lobby();
        pk.findViewById(R.id.rl_pk_my).performClick();
        MyPkActivity mine = started(pk, MyPkActivity.class);
        // In the user's own list, round 5002 shows both sides and their numbers; the visible
        // mypk_success_left mark goes with 小明's side.
        View row = rowOf(shows(mine, "（5002）100元话费PK"), "（5002）100元话费PK");
        assertEquals("小明", ((TextView) row.findViewById(R.id.tv_mypk_left)).getText().toString());
        assertEquals("演示用户", ((TextView) row.findViewById(R.id.tv_mypk_right)).getText().toString());
        assertEquals("10000141", ((TextView) row.findViewById(R.id.tv_left_num)).getText().toString());
        assertTrue(row.findViewById(R.id.mypk_success_left).isShown());
    }

    @Test
    public void j57_pkRulesFromTheirHomeIcon() throws Exception {
        // The rules screen can also be reached from a home icon; btn_pk closes it.
        MainActivity main = AppRunner.launchAndTapIcon("PkRuleActivity");
        PkRuleActivity rules = started(main, PkRuleActivity.class);
        assertTrue(findText(rules.getWindow().getDecorView(), "PK场规则") != null);
        rules.findViewById(R.id.btn_pk).performClick();
        assertTrue(rules.isFinishing());
    }
}
