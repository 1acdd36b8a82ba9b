/*
 * Round-trips banner rows through the BannalDB singleton. Two inserted banners are read back with
 * their titles and ids, and delete empties the table so getcount returns 0.
 */
package com.elnera.db;

import static org.junit.Assert.assertEquals;

import com.elnera.bean.BannalInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannalDBTest {

    @Test
    public void bannersAreStoredReadBackAndDeleted() {
        BannalDB db = BannalDB.getInstance(RuntimeEnvironment.getApplication());
        db.insertAll(new ArrayList<>(Arrays.asList(
                new BannalInfo("1", "新品", "http://img/1", 7, "http://img/b1.png"),
                new BannalInfo("2", "秒开", "http://img/2", 8, "http://img/b2.png"))));

        ArrayList<BannalInfo> rows = db.queryAll();
        assertEquals(2, rows.size());
        // Index 1 holding the second inserted banner shows that queryAll returns rows in insertion
        // order.
        assertEquals("秒开", rows.get(1).getBanTitle());
        assertEquals(8, rows.get(1).getId());

        db.delete();
        assertEquals(0, db.getcount());
    }
}
