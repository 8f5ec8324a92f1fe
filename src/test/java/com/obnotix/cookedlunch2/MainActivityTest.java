/*
 * Drives MainActivity and what it starts under Robolectric: the pager and drawer, the daily
 * reminder alarm and its notification, and the hot comments page without network or after the
 * screen is gone. It also covers the random food and dessert picks and the OneSignal open handler.
 * Every test starts with an empty store and the API aimed at a closed loopback port, so the
 * start-up sync fails and stored data comes only from store. The static food and store helpers are
 * shared with ListScreensTest and ServerJobsTest.
 */
package com.obnotix.cookedlunch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obnotix.cookedlunch2.alarm.obnotixAlarm;
import com.obnotix.cookedlunch2.models.FoodsResponseModel;
import com.obnotix.cookedlunch2.models.realm.foods;
import com.obnotix.cookedlunch2.notifiction.OneSignalNotifictionOpen;
import com.obnotix.cookedlunch2.ui.MainActivity;
import com.obnotix.cookedlunch2.ui.ShowFood;
import com.obnotix.cookedlunch2.ui.buy_desert;
import com.obnotix.cookedlunch2.ui.foodsListActivity;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void emptyStoreAndNoServer() {
        // A closed loopback port: the start's sync fails and leaves the store alone.
        System.setProperty("chicook.api.url", "http://127.0.0.1:9/api/v1/");
        foods.deleteAllFoodsFromDb();
    }

    /**
     * Marks every model available with avail "1" and gives it the description "about " plus the
     * title, which ServerJobsTest reads back from ShowFood.
     */
    static FoodsResponseModel food(String title, String type, String hash) {
        FoodsResponseModel model = new FoodsResponseModel();
        model.title = title;
        model.description = "about " + title;
        model.food_type = type;
        model.avail = "1";
        model.hashcode = hash;
        return model;
    }

    /**
     * Saves all models in one saveFoodsToDb call; callers that need a different set clear the
     * store first.
     */
    static void store(FoodsResponseModel... models) {
        List<FoodsResponseModel> list = new ArrayList<>();
        for (FoodsResponseModel model : models) {
            list.add(model);
        }
        foods.saveFoodsToDb(list);
    }

    @Test
    public void startShowsPagesDrawerAndSchedulesReminder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Both pages exist, and page 1 carries the second title.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("نظرات داغ", pager.getAdapter().getPageTitle(1));

        // onCreate sets the reminder, so the alarm is already scheduled once setup returns.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(obnotixAlarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        ListView drawer = activity.findViewById(R.id.right_drawer);
        assertEquals("لیست غذاها", ((TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.text_drawer)).getText().toString());
        // Row 0 starts the food list screen, because the drawer listener reads only the position.
        drawer.performItemClick(null, 0, 0);
        assertEquals(foodsListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotCommentsPageToastsWithoutNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network the hot comments page toasts during setup. That page is created
        // then because ViewPager also builds the page next to the current one.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowToast.showedToast("برای دیدن کامنت ها باید به اینترنت دسترسی داشته باشید"));
    }

    @Test
    public void hotCommentsFailureAfterTheScreenClosedShowsNothing() throws Exception {
        // A loopback port that takes connections and answers none: the requests fail once it closes.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("chicook.api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/api/v1/");
            // The whole lifecycle runs while the requests still wait on the silent socket, so
            // their failures arrive only after the screen is destroyed.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // Waits for the first toast, then sleeps and idles again, so any later callback would have
        // shown its toast before the count is checked.
        ServerJobsTest.waitFor(() -> ShadowToast.shownToastCount() > 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the food sync's connection error, which the activity itself shows.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void randomFoodToastsWhenNoFoodIsStored() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The store is empty because the before-method cleared it and the sync cannot reach a
        // server.
        activity.findViewById(R.id.random_button).performClick();
        assertEquals("هیچ غذایی وجود ندارد!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void randomFoodRepeatsOnlyAfterAllWereShownAndOpensItsDetail() {
        // Two foods and one dessert: the random food pick must cover both foods before any repeat
        // and must never pick the dessert.
        store(food("kabab", "food", "h1"), food("ash", "food", "h2"), food("halva", "desert", "h3"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button random = activity.findViewById(R.id.random_button);
        TextView title = activity.findViewById(R.id.textView);
        Set<String> shown = new HashSet<>();
        random.performClick();
        shown.add(title.getText().toString());
        random.performClick();
        shown.add(title.getText().toString());
        assertEquals(2, shown.size());
        assertTrue(shown.contains("kabab") && shown.contains("ash"));

        // With both foods shown, the third pick repeats one of them instead of failing.
        random.performClick();
        assertTrue(shown.contains(title.getText().toString()));
        activity.findViewById(R.id.inp_food_intent).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowFood.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the hash of the food now on screen.
        assertEquals(title.getText().toString(), foods.findFoodByHash(detail.getStringExtra(ShowFood.FOODID)).getTitle());
    }

    @Test
    public void randomDessertShowsAStoredDessertOrOpensBuyDesert() {
        store(food("kabab", "food", "h1"), food("halva", "desert", "h3"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.random_button).performClick();
        // Desserts are picked separately from foods, so the only stored dessert is shown.
        activity.findViewById(R.id.desert_button).performClick();
        assertEquals("halva", ((TextView) activity.findViewById(R.id.textView_desert)).getText().toString());
        activity.findViewById(R.id.inp_desert_intent).performClick();
        assertEquals("h3", shadowOf(activity).getNextStartedActivity().getStringExtra(ShowFood.FOODID));

        // With no dessert stored, the dessert button opens buy_desert instead.
        foods.deleteAllFoodsFromDb();
        store(food("kabab", "food", "h1"));
        activity.findViewById(R.id.desert_button).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(buy_desert.class.getName(), buy.getComponent().getClassName());
        // buy_desert is built from the captured intent so its back button can be checked.
        buy_desert screen = Robolectric.buildActivity(buy_desert.class, buy).setup().get();
        screen.findViewById(R.id.nav_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reminderPostsNotificationThatOpensMainAndCancelRemovesAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        // onReceive is called directly with an empty intent, as the alarm would call it; the
        // notification is posted under id 1.
        new obnotixAlarm().onReceive(context, new Intent());
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        new obnotixAlarm().SetAlarm(context);
        // Cancelling right after setting leaves no scheduled alarm, so CancelAlarm removes the
        // alarm SetAlarm made.
        new obnotixAlarm().CancelAlarm(context);
        assertTrue(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    /**
     * Builds the open result the handler receives: an Opened action and a payload whose
     * additionalData is the given JSON.
     */
    private static OSNotificationOpenResult opened(JSONObject additionalData) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = additionalData;
        return result;
    }

    @Test
    public void openedNotificationShowsNewsPopupOnlyWithTitleAndDescription() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OneSignalNotifictionOpen handler = new OneSignalNotifictionOpen(activity);
        // A title alone shows no dialog.
        handler.notificationOpened(opened(new JSONObject().put("title", "new dish")));
        assertNull(ShadowDialog.getLatestDialog());

        // Title, describtion and pic together show the popup. The pic URL points at the closed
        // port, so only the image view's presence is checked, not a loaded image.
        handler.notificationOpened(opened(new JSONObject().put("title", "new dish")
                .put("describtion", "try it").put("pic", "http://127.0.0.1:9/pic.png")));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertEquals("new dish", ((TextView) popup.findViewById(R.id.news_title)).getText().toString());
        assertEquals("try it", ((TextView) popup.findViewById(R.id.news_describtion)).getText().toString());
        assertNotNull(popup.findViewById(R.id.news_pic));
    }
}
