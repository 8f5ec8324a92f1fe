/*
 * Runs the app's network flows against ChiCookServer, a local HTTP server started for each test on
 * a free port with foods from stubs/server/foods.json. Each test points the API property at it,
 * builds a service for direct calls and empties the store. The helpers sign users up, confirm them
 * through the server's confirmation link and log them in with synchronous calls. UI steps are
 * driven through dialogs and checked with waitFor, which idles the main looper until a Retrofit
 * callback has had its effect.
 */
package com.obnotix.cookedlunch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnotix.cookedlunch2.models.LoginModelResponse;
import com.obnotix.cookedlunch2.models.SignUpRequestModel;
import com.obnotix.cookedlunch2.models.commentsResponseModel;
import com.obnotix.cookedlunch2.models.newCommentRequestModel;
import com.obnotix.cookedlunch2.models.realm.foods;
import com.obnotix.cookedlunch2.network.ChiCookApiProvider;
import com.obnotix.cookedlunch2.network.ChiCookApiService;
import com.obnotix.cookedlunch2.ui.MainActivity;
import com.obnotix.cookedlunch2.ui.ShowFood;
import com.obnotix.cookedlunch2.ui.fragment.TileContentFragment;
import com.obnotix.cookedlunch2.utility.AppPreferenceTools;
import com.obnotix.cookedlunch2.utility.ErrorUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ChiCookServer;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private ChiCookServer server;
    private ChiCookApiService api;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, which baseUrl then reports.
        server = new ChiCookServer(0, Paths.get("stubs/server/foods.json"));
        server.start();
        // Set before the service and any activity are built in the test, so both use this server.
        System.setProperty("chicook.api.url", server.baseUrl());
        api = new ChiCookApiProvider().getTService();
        // Cleared so every test starts from no stored foods.
        foods.deleteAllFoodsFromDb();
    }

    @After
    public void stopServer() {
        // Stopped after each test, since each test starts its own server.
        server.stop();
    }

    /** Idles the main looper, where Retrofit delivers its callbacks, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each advancing the looper clock by 20 ms and then sleeping 20 ms of
        // real time. 500 × 20 ms is the 10 s in the failure message. The real sleep gives the HTTP
        // threads time to answer between idles.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in 10 s");
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so an earlier toast with this text no longer matches
        // once a newer one has appeared.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Signs up through the API directly, with the fixed password that loggedIn uses later.
     */
    private void signUp(String username, String email) throws Exception {
        SignUpRequestModel form = new SignUpRequestModel();
        form.username = username;
        form.email = email;
        form.fullname = "Full " + username;
        form.plainPassword = "secret1";
        assertTrue(api.signUp(form).execute().isSuccess());
    }

    private void confirm(String username) throws Exception {
        // Confirming is a GET on the link the server recorded for the user, and it must answer
        // 200.
        HttpURLConnection link = (HttpURLConnection) new URL(server.confirmationLink(username)).openConnection();
        assertEquals(200, link.getResponseCode());
    }

    /**
     * Returns the login response whose token.token AppPreferenceTools stores.
     */
    private LoginModelResponse loggedIn(String username) throws Exception {
        signUp(username, username + "@example.com");
        confirm(username);
        SignUpRequestModel form = new SignUpRequestModel();
        form.username = username;
        form.password = "secret1";
        return api.login(form).execute().body();
    }

    private static Dialog openLoginDialog(Activity main, int form) {
        ListView drawer = main.findViewById(R.id.right_drawer);
        // Row 2 of the drawer opens the login dialog. Clicking the given button in it opens the
        // sign-up or login form, which then becomes the latest dialog.
        drawer.performItemClick(null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(form).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startSyncsFoodsOnlyWhenCountsDiffer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // First start: the store is empty, so the counts differ and the five stubbed foods are
        // downloaded.
        waitFor(() -> foods.getLocalFoodsCount() == 5);
        assertEquals("قورمه سبزی", foods.findFoodByHash("f1a2b3").getTitle());
        // The stub's version is above the installed versionCode, so the update toast appears.
        waitForToast("نسخه جدید چی بپزم منتشر شده است، لطفا برنامه را به روز کنید");

        // A local edit keeps the count at 5, so the second start must skip the download and leave
        // the edited title.
        foods.findFoodByHash("f1a2b3").setTitle("edited");
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Any toast means callbacks have begun arriving. The sleep and idle then give a download
        // time to land, which would overwrite the edit.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("edited", foods.findFoodByHash("f1a2b3").getTitle());
        assertEquals(5, foods.getLocalFoodsCount());
    }

    private static Dialog submitSignUp(Dialog form, String username) {
        // Every call uses the same email, so a second sign-up through this helper meets the
        // taken-email error.
        type(form, R.id.input_txt_email, "sara@example.com");
        type(form, R.id.input_txt_username, username);
        type(form, R.id.input_txt_fullname, "Sara Ahmadi");
        type(form, R.id.input_txt_password, "secret1");
        type(form, R.id.input_txt_repassword, "secret1");
        form.findViewById(R.id.register_button).performClick();
        return form;
    }

    @Test
    public void signUpChecksTheFormCreatesTheUserAndRejectsATakenEmail() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog form = submitSignUp(openLoginDialog(main, R.id.btn_signup), "Sara");
        // The name is refused before any request, so the server never records a link for it.
        assertEquals("نام کاربری می تواند شامل حروف اعداد و _ باشد", ShadowToast.getTextOfLatestToast());
        assertNull(server.confirmationLink("Sara"));

        type(form, R.id.input_txt_username, "sara_1");
        form.findViewById(R.id.register_button).performClick();
        // A successful sign-up shows an alert dialog, and the server records a confirmation link.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(server.confirmationLink("sara_1") != null);

        submitSignUp(openLoginDialog(main, R.id.btn_signup), "sara_2");
        // The server's error code reaches the user through ErrorUtils.translateError.
        waitForToast(ErrorUtils.translateError.get(ErrorUtils.EMAIL_EXIST));
    }

    @Test
    public void loginNeedsAConfirmedUserAndStoresTheToken() throws Exception {
        // Signed up but not yet confirmed.
        signUp("reza", "reza@example.com");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog form = openLoginDialog(main, R.id.btn_login);
        type(form, R.id.input_username, "reza");
        type(form, R.id.input_password, "wrong-password");
        form.findViewById(R.id.btn_login_org).performClick();
        // A wrong password and an unconfirmed account give different error codes, each translated
        // into its own toast.
        waitForToast(ErrorUtils.translateError.get(ErrorUtils.WRONG_USERNAME_OR_PASSWORD));

        type(form, R.id.input_password, "secret1");
        form.findViewById(R.id.btn_login_org).performClick();
        waitForToast(ErrorUtils.translateError.get(ErrorUtils.USERNAME_NOT_CONFIRMED));

        confirm("reza");
        form.findViewById(R.id.btn_login_org).performClick();
        // A successful login stores the token and starts MainActivity again.
        waitFor(() -> new AppPreferenceTools(main).getAccessToken() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void commentFromShowFoodIsPostedAndListed() throws Exception {
        // ShowFood reads the food from the store, so it is saved first under the stubbed hash
        // f1a2b3.
        MainActivityTest.store(MainActivityTest.food("قورمه سبزی", "food", "f1a2b3"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowFood.class).putExtra(ShowFood.FOODID, "f1a2b3");
        ShowFood show = Robolectric.buildActivity(ShowFood.class, intent).setup().get();
        assertEquals("قورمه سبزی", ((TextView) show.findViewById(R.id.food_title)).getText().toString());
        assertEquals("about قورمه سبزی", ((TextView) show.findViewById(R.id.food_description)).getText().toString());

        show.findViewById(R.id.btn_comment).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        // An empty comment is refused locally, with no request sent.
        box.findViewById(R.id.btn_send_comment).performClick();
        assertEquals("شما هیچ متنی وارد نکرده اید", ShadowToast.getTextOfLatestToast());

        type(box, R.id.input_comment, "خیلی خوشمزه بود");
        box.findViewById(R.id.btn_send_comment).performClick();
        // With no saved token the comment is refused, and the dialog stays open for another try.
        waitForToast("نظر شما ثبت نشد");
        assertTrue(box.isShowing());

        // Saving a login token lets the same dialog send again, and success closes it.
        new AppPreferenceTools(show).saveUserAuthenticationInfo(loggedIn("mina"));
        box.findViewById(R.id.btn_send_comment).performClick();
        waitFor(() -> !box.isShowing());

        // A fresh ShowFood loads comments from offset 0 again, now including the posted one with
        // its author.
        ShowFood again = Robolectric.buildActivity(ShowFood.class, intent).setup().get();
        waitFor(() -> again.foodCommentList.size() == 1);
        commentsResponseModel comment = again.foodCommentList.get(0);
        assertEquals("خیلی خوشمزه بود", comment.content);
        assertEquals("mina", comment.username);
        again.findViewById(R.id.nav_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void hotCommentsListNewestFirstAndLoadTheNextPageOnScroll() throws Exception {
        // Nine comments on the same food, each its number followed by one word repeated 40 times.
        String token = loggedIn("omid").token.token;
        for (int i = 0; i < 9; i++) {
            newCommentRequestModel body = new newCommentRequestModel();
            body.description = "comment " + i + " " + new String(new char[40]).replace("\0", "خوشمزه ");
            assertTrue(api.postNewFoodComment(token, "f1a2b3", body).execute().isSuccess());
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.comment_recycler_view);
        // The page holds 7 rows at first, newest first, so comment 8 leads.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_content);
        assertTrue(first.getText().toString().startsWith("comment 8 "));

        // Scrolling to the end loads the remaining 2.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 9);

        // The page's view made again, as when its fragment is detached and attached, starts over.
        FragmentManager fragments = ((MainActivity) main).getSupportFragmentManager();
        TileContentFragment page = (TileContentFragment) fragments.getFragments().get(1);
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        RecyclerView again = main.findViewById(R.id.comment_recycler_view);
        // The rebuilt view starts again from the first 7, and scrolling still loads the rest.
        waitFor(() -> again.getAdapter().getItemCount() == 7);
        again.scrollBy(0, 100000);
        waitFor(() -> again.getAdapter().getItemCount() == 9);
    }
}
