/*
 * Writes rows straight into the goodsprice and goodsprogress tables through DBHelper's writable
 * database. It then checks that GoodsPriceDB and GoodsProgressDB each read only their own table
 * back into GoodsInfo objects. Finally it checks that loading twice through DataUtil fills
 * MyApplication's price list only once.
 */
package com.elnera.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.elnera.MyApplication;
import com.elnera.bean.GoodsInfo;
import com.elnera.util.DataUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoodsCacheDBTest {

    /**
     * Fills every column the readers map and derives goodsId as id + 100 and the image URL from
     * the id, so a value read back can be traced to the row that made it.
     */
    private static void save(Context context, String table, long id, String title, long price) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("issueSale", "5");
        values.put("imgUrl", "http://img/" + id + ".png");
        values.put("icon", "");
        values.put("price", price);
        values.put("goodsId", id + 100);
        values.put("goodsStep", 1);
        DBHelper.getInstance(context).getWritableDatabase().insert(table, null, values);
    }

    @Test
    public void priceAndProgressTablesReadBackWhatWasSaved() {
        Context context = RuntimeEnvironment.getApplication();
        save(context, "goodsprice", 1, "手机", 6000);
        save(context, "goodsprice", 2, "耳机", 300);
        save(context, "goodsprogress", 3, "平板", 3000);

        ArrayList<GoodsInfo> price = GoodsPriceDB.getInstance(context).queryAll();
        assertEquals(2, price.size());
        assertEquals("耳机", price.get(1).getTitle());
        assertEquals(300, price.get(1).getPrice());
        // The row saved with id 2 gets goodsId 2 + 100 = 102.
        assertEquals(102, price.get(1).getGoodsId());

        ArrayList<GoodsInfo> progress = GoodsProgressDB.getInstance(context).queryAll();
        assertEquals(1, progress.size());
        assertEquals(3, progress.get(0).getId());
        assertEquals("平板", progress.get(0).getTitle());

        DataUtil.getInstance(context).getDataFormDB1();
        DataUtil.getInstance(context).getDataFormDB1();
        ArrayList<GoodsInfo> down = MyApplication.getInstance().AllGoodListPriceDown;
        assertEquals(2, down.size()); // a second load does not add the list again
        // The 300-priced goods was saved after the 6000-priced one, yet it comes first in the
        // loaded list.
        assertEquals("耳机", down.get(0).getTitle());
    }
}
