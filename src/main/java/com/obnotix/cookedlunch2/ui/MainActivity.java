/*
 * Builds the main screen and starts its background work in one pass of onCreate. It sets up a
 * two-page ViewPager and a drawer whose rows open the food list, the dessert list or the login
 * dialog. It also schedules the daily reminder, registers the OneSignal open handler and sends two
 * requests through one API service. syncFoods asks for the server's food count and downloads the
 * full list only when that count differs from the local store. checkApkVersion compares the
 * server's latest version with the installed versionCode. Both calls are enqueued, with Retrofit
 * delivering their callbacks on the main thread, so onCreate returns before either finishes.
 */
package com.obnotix.cookedlunch2.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obnotix.cookedlunch2.R;
import com.obnotix.cookedlunch2.adapter.myDrawerAdapter;
import com.obnotix.cookedlunch2.alarm.obnotixAlarm;
import com.obnotix.cookedlunch2.models.ApkVersionResponseModel;
import com.obnotix.cookedlunch2.models.CountFoodsResponseModel;
import com.obnotix.cookedlunch2.models.FoodsResponseModel;
import com.obnotix.cookedlunch2.models.realm.foods;
import com.obnotix.cookedlunch2.network.ChiCookApiProvider;
import com.obnotix.cookedlunch2.network.ChiCookApiService;
import com.obnotix.cookedlunch2.notifiction.OneSignalNotifictionOpen;
import com.obnotix.cookedlunch2.ui.Login.LoginClass;
import com.obnotix.cookedlunch2.ui.fragment.ListContentFragment;
import com.obnotix.cookedlunch2.ui.fragment.TileContentFragment;
import com.onesignal.OneSignal;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen: the random food page and the hot comments page, with the drawer at the right.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it holds no fragment for that
                // position yet. Any position other than 0 gets the tile page, and getCount keeps
                // positions to 0 and 1.
                return position == 0 ? new ListContentFragment() : new TileContentFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "چی بپزم؟" : "نظرات داغ";
            }
        });

        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.right_drawer);
        drawerList.setAdapter(new myDrawerAdapter(this, R.layout.drawer_list_item, R.id.text_drawer,
                getResources().getStringArray(R.array.planets_array)));
        // Rows follow planets_array: foods list, desserts list, login.
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed for every row, before the new screen or dialog opens.
                drawerLayout.closeDrawers();
                if (position == 0) {
                    startActivity(new Intent(MainActivity.this, foodsListActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(MainActivity.this, desertListActivity.class));
                } else {
                    new LoginClass().callLoginDialog(MainActivity.this);
                }
            }
        });

        // Runs on each creation of the screen, so the reminder is scheduled again every time.
        // MainActivityTest expects a daily repeating alarm aimed at obnotixAlarm.
        new obnotixAlarm().SetAlarm(this);

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignalNotifictionOpen(this))
                .init();

        // One service instance carries both requests. They run in parallel, and their callbacks
        // may arrive in either order.
        ChiCookApiService mTService = new ChiCookApiProvider().getTService();
        syncFoods(mTService);
        checkApkVersion(mTService);
    }

    /**
     * Downloads the foods again only when the server's count differs from the stored count.
     */
    private void syncFoods(final ChiCookApiService mTService) {
        mTService.getCountFoods().enqueue(new Callback<CountFoodsResponseModel>() {
            @Override
            public void onResponse(Call<CountFoodsResponseModel> call, Response<CountFoodsResponseModel> response) {
                // Example: with 0 stored foods and a server count of 5, the list is fetched; with
                // 5 stored and 5 on the server, nothing is fetched and local edits survive, as
                // ServerJobsTest checks. Only the count is compared, so a server list of the same
                // size with other content is not downloaded.
                if (response.isSuccess() && !response.body().counts.equals(foods.getLocalFoodsCount())) {
                    mTService.getLastFoods().enqueue(new Callback<List<FoodsResponseModel>>() {
                        @Override
                        public void onResponse(Call<List<FoodsResponseModel>> call, Response<List<FoodsResponseModel>> response) {
                            if (response.isSuccess()) {
                                // Deleting before saving makes the store hold exactly the
                                // downloaded list, with no rows left from earlier syncs. A
                                // non-success answer leaves the store untouched.
                                foods.deleteAllFoodsFromDb();
                                foods.saveFoodsToDb(response.body());
                            }
                        }

                        @Override
                        public void onFailure(Call<List<FoodsResponseModel>> call, Throwable t) {
                            // Both requests show the same toast on failure. When the count request
                            // fails, the list is never asked for.
                            showConnectionError();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<CountFoodsResponseModel> call, Throwable t) {
                showConnectionError();
            }
        });
    }

    private void checkApkVersion(ChiCookApiService mTService) {
        mTService.latestapkversion().enqueue(new Callback<ApkVersionResponseModel>() {
            @Override
            public void onResponse(Call<ApkVersionResponseModel> call, Response<ApkVersionResponseModel> response) {
                try {
                    // The installed versionCode is looked up inside the callback. Example: a
                    // server version of 3 against an installed 2 shows the update toast; 2 against
                    // 2 shows nothing.
                    int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    if (response.isSuccess() && response.body().version > versionCode) {
                        Toast.makeText(MainActivity.this, "نسخه جدید چی بپزم منتشر شده است، لطفا برنامه را به روز کنید", Toast.LENGTH_LONG).show();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("MainActivity", "package info not found", e);
                }
            }

            @Override
            public void onFailure(Call<ApkVersionResponseModel> call, Throwable t) {
                // A failed version check is only logged and adds no toast, which MainActivityTest
                // relies on when it counts toasts.
                Log.e("MainActivity", "latest apk version not received", t);
            }
        });
    }

    private void showConnectionError() {
        // Shared by both sync callbacks, and it uses the activity as context.
        Toast.makeText(this, "خطای برقراری ارتباط اینترنت خود را بررسی کنید", Toast.LENGTH_LONG).show();
    }
}
