/*
 * Drives ShoppingCartAdapter through a real view holder over the static cart in MyApplication. It
 * checks that tapping add and typing a count both keep a goods' count within what remains of a
 * round of 30, in multiples of its step.
 */
package com.elnera.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrefen.jingcai.R;
import com.elnera.MyApplication;
import com.elnera.bean.GoodsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A cart row's count stays within what is left of the round, in whole steps. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartAdapterTest {
    @Before
    public void setUp() {
        // The cart list, count map and id list are static and outlive a test, so they are emptied
        // before each one.
        MyApplication.mShopCartList.clear();
        MyApplication.mShopCartCount.clear();
        MyApplication.goodsIdList.clear();
    }

    /** The bound row of a cart holding one goods: price 30 with this many sold, in steps of this size. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static RecyclerView.ViewHolder row(String sold, int step) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyApplication.mShopCartList.add(new GoodsInfo(sold, "30元充值卡", "", "", 30, 8001, 8, step, step));
        // The count map is keyed by the goods' id, 8 here, and starts at one step.
        MyApplication.mShopCartCount.put(8L, step);
        ShoppingCartAdapter adapter = new ShoppingCartAdapter(activity, MyApplication.mShopCartList, false);
        adapter.addTotalMoneyListener(() -> { });
        // The raw type lets the plain ViewHolder be passed to onBindViewHolder without matching
        // the adapter's own holder type.
        RecyclerView.Adapter raw = adapter;
        RecyclerView.ViewHolder holder = raw.onCreateViewHolder(new FrameLayout(activity), 0);
        raw.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void addingToASoldOutRoundKeepsNothing() {
        RecyclerView.ViewHolder holder = row("30", 1);
        holder.itemView.findViewById(R.id.rl_add).performClick();
        // With 30 of 30 sold nothing is left, so tapping add takes the count from its starting 1
        // down to 0.
        assertEquals(Integer.valueOf(0), MyApplication.mShopCartCount.get(8L));
    }

    @Test
    public void typingPastWhatIsLeftKeepsWholeSteps() {
        RecyclerView.ViewHolder holder = row("23", 5);
        ((TextView) holder.itemView.findViewById(R.id.et_count)).setText("20");
        // 23 of 30 sold leaves 7; typing 20 is limited to 7 and then lowered to the whole multiple
        // of step 5, which is 5.
        assertEquals(Integer.valueOf(5), MyApplication.mShopCartCount.get(8L));
    }
}
