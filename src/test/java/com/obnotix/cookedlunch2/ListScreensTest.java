/*
 * Checks the food and dessert list screens with one shared routine. Each screen must show a first
 * page of 10 and open ShowFood with the tapped item's hash. It must also load the rest on
 * scrolling, return to a given first page on reset, and close from its back button. The store
 * holds 12 foods and 12 desserts built with MainActivityTest.food, with hashes f0 to f11 and d0 to
 * d11.
 */
package com.obnotix.cookedlunch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obnotix.cookedlunch2.models.FoodsResponseModel;
import com.obnotix.cookedlunch2.models.realm.foods;
import com.obnotix.cookedlunch2.ui.ShowFood;
import com.obnotix.cookedlunch2.ui.desertListActivity;
import com.obnotix.cookedlunch2.ui.foodsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void storeTwelveOfEachKind() {
        // Clearing first keeps rows left by other tests out of the counts.
        foods.deleteAllFoodsFromDb();
        List<FoodsResponseModel> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            list.add(MainActivityTest.food("food " + i, "food", "f" + i));
            list.add(MainActivityTest.food("desert " + i, "desert", "d" + i));
        }
        foods.saveFoodsToDb(list);
    }

    /**
     * Position 0 must already be laid out, so callers idle the main looper before reading it.
     */
    private static String firstTitle(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.food_title)).getText().toString();
    }

    private static <T extends Activity> void checkListScreen(Class<T> screen, int listId, String kind,
                                                             Consumer<T> reset, int resetCount, String resetFirst) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = activity.findViewById(listId);
        // Idling runs the work posted to the main looper, so the first page is in the adapter
        // before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getAdapter().getItemCount());

        assertEquals(kind + " 0", firstTitle(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowFood.class.getName(), detail.getComponent().getClassName());
        // The hash is the first letter of the kind plus 0: "food" gives f0 and "desert" gives d0,
        // as built in the setup.
        assertEquals(kind.substring(0, 1) + "0", detail.getStringExtra(ShowFood.FOODID));

        // A scroll far past the end reaches the last row and makes the screen load the next page:
        // 10 plus the 2 remaining gives 12.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getItemCount());

        // The screen's own resetSearchList, passed as a method reference so both screens share
        // this routine.
        reset.accept(activity);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(resetCount, list.getAdapter().getItemCount());
        assertEquals(resetFirst, firstTitle(list));

        activity.findViewById(R.id.nav_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void foodsListPagesTenFoodsOpensDetailAndCloses() {
        // The foods reset reloads the first 10 stored foods, again starting with food 0.
        checkListScreen(foodsListActivity.class, R.id.my_recycler_view, "food",
                foodsListActivity::resetSearchList, 10, "food 0");
    }

    @Test
    public void desertListPagesTenDesertsOpensDetailAndCloses() {
        // Its reset reads the bundled database's three desserts.
        checkListScreen(desertListActivity.class, R.id.my_recycler_view_des, "desert",
                desertListActivity::resetSearchList, 3, "شله زرد");
    }
}
