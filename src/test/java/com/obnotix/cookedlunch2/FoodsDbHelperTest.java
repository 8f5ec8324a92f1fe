/*
 * Runs the bundled database helper's queries against its shipped rows under Robolectric, then
 * inserts a food, accepts a pack and deletes everything. Results are compared as sets of food_id
 * values, so row order is never asserted.
 */
package com.obnotix.cookedlunch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.obnotix.cookedlunch2.libs.CookedLunch2Contract.CookedLunch2DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FoodsDbHelperTest {

    private static ArrayList<String> ids(String... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    /**
     * Drains and then closes the cursor; the set would collapse a repeated id into one.
     */
    private static Set<Integer> foodIds(Cursor c) {
        Set<Integer> found = new HashSet<>();
        while (c.moveToNext()) {
            found.add(c.getInt(c.getColumnIndex("food_id")));
        }
        c.close();
        return found;
    }

    @Test
    public void queriesRunOnTheBundledDatabase() {
        // The bundled rows: foods 1-3 and desserts 6-7 in the available pack 1; foods 4-5 and
        // dessert 8 in pack 2, not available.
        CookedLunch2DbHelper db = new CookedLunch2DbHelper(RuntimeEnvironment.getApplication());
        // A random food skips the given ids and unavailable rows. Leaving out 1 and 2 leaves only
        // 3; leaving out 1 to 3 leaves nothing, because 4 and 5 are unavailable.
        assertEquals(new HashSet<>(Arrays.asList(3)), foodIds(db.getRandomFood(ids("1", "2"))));
        assertEquals(0, db.getRandomFood(ids("1", "2", "3")).getCount());
        // The dessert query returns 8 even though its pack is not available.
        assertEquals(new HashSet<>(Arrays.asList(8)), foodIds(db.getRandomDesert(ids("6", "7"))));

        assertEquals(new HashSet<>(Arrays.asList(6, 8)), foodIds(db.getFoodsByWord("زعفران", "desert")));
        assertEquals(0, db.getFoodsByWord("زعفران", "food").getCount());
        // Offset 1 with limit 10 over the five foods returns four of them, the unavailable 4 and 5
        // included; food 1 is the one skipped.
        assertEquals(new HashSet<>(Arrays.asList(2, 3, 4, 5)), foodIds(db.getLastFood(1, 10, "food")));

        Cursor info = db.getFoodInfoById(4);
        assertTrue(info.moveToFirst());
        assertEquals("آش رشته", info.getString(info.getColumnIndex("title")));
        assertEquals(0, info.getInt(info.getColumnIndex("avail")));

        assertTrue(db.insertNewFood("کوکو سبزی", "سبزی را با تخم مرغ سرخ کنید.", 9, "food") > 0);
        // The new row is found by a word from its title.
        assertEquals(new HashSet<>(Arrays.asList(9)), foodIds(db.getFoodsByWord("کوکو", "food")));

        // After pack 2 is accepted, food 4 is picked once 1, 2, 3 and 5 are excluded. Excluding 2
        // to 5 then gives only 1, so the inserted food 9 never comes up as a random pick.
        assertEquals(Integer.valueOf(3), db.AcceptPackageId(2));
        assertEquals(new HashSet<>(Arrays.asList(4)), foodIds(db.getRandomFood(ids("1", "2", "3", "5"))));
        assertEquals(new HashSet<>(Arrays.asList(1)), foodIds(db.getRandomFood(ids("2", "3", "4", "5"))));

        db.deleteAllRecords();
        // Adding both counts checks that the delete clears foods and desserts alike, since neither
        // count can be negative.
        assertEquals(0, db.getLastFood(0, 100, "food").getCount() + db.getLastFood(0, 100, "desert").getCount());
    }
}
