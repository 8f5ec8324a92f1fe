/*
 * Lists dessert entries in a RecyclerView ten at a time, loading more as the user scrolls down.
 * onCreate fills three lists (titles, hash codes, image paths) with page 1 from
 * foods.getLastFoods, hands them to a myRecycleAdapter together with a Picasso instance private to
 * this screen, and attaches a scroll listener that appends the next page when the end is reached.
 * resetSearchList stops that paging and refills the lists from the database helper's cursor
 * instead. Every add and clear in this class touches all three lists together, so index i in each
 * describes the same row.
 */
package com.obnotix.cookedlunch2.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.obnotix.cookedlunch2.R;
import com.obnotix.cookedlunch2.adapter.FoodItemAdapter;
import com.obnotix.cookedlunch2.adapter.myRecycleAdapter;
import com.obnotix.cookedlunch2.libs.CookedLunch2Contract;
import com.obnotix.cookedlunch2.models.realm.foods;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class desertListActivity extends AppCompatActivity {
    public final static String FOODID ="com.irankharid.cookedlunch2.FOODID";
    private static final ArrayList<String> arrayOfTiltes = new ArrayList<>();
    ArrayList<String> arrayOfTiltesList =new ArrayList<String>();
    ArrayList<String> food_idsArr =  new ArrayList<String>();
    ArrayList<String> food_images_url =  new ArrayList<String>();
    ArrayList<String> temptitles = new ArrayList<>();
    ArrayList<String> tempIds =  new ArrayList<String>();
    /**
     * A second adapter over the title and id lists, built during field setup; it is not set on the
     * RecyclerView and is only notified in resetSearchList.
     */
    BaseAdapter newAdapter = new
            FoodItemAdapter(this,arrayOfTiltesList,arrayOfTiltesList,food_idsArr);
    Picasso picassoBuilder;

    /**
     * Clears and refills the title, id and image url lists from the database cursor, in cursor
     * order. The database has no image column, so each row shows the placeholder image.
     */
    public void updateToTenLastDesert(){
        // Reads through the database helper with the arguments 0, 10 and "desert", whereas
        // onCreate and the scroll listener go through foods.getLastFoods with page numbers.
        CookedLunch2Contract.CookedLunch2DbHelper dbHelper
                = new CookedLunch2Contract.CookedLunch2DbHelper(this);
        Cursor c2 = dbHelper.getLastFood(0,10,"desert");
        // The lists are cleared in place rather than replaced, so anything holding these same list
        // references sees the new rows.
        arrayOfTiltesList.clear();
        food_idsArr.clear();
        food_images_url.clear();
        while(c2.moveToNext()) {
            String tt = c2.getString(c2.getColumnIndex("title"));
            String fId = c2.getString(c2.getColumnIndex("food_id"));
            arrayOfTiltesList.add(tt);
            food_idsArr.add(fId);
            food_images_url.add(null);
        }
        // The cursor is closed before the helper so it is released while its connection is still
        // open.
        c2.close();
        dbHelper.close();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desert_list);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view_des);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Page 1 is loaded here, which is why the scroll listener's page counter starts at 2.
        List<foods> listedfoods = foods.getLastFoods(1,10,"desert");

        for(foods food:listedfoods){
            String tt = food.getTitle();
            String fId = food.getHash_code();
            String ImId = food.getImage_path();
            arrayOfTiltesList.add(tt);
            food_idsArr.add(fId);
            food_images_url.add(ImId);
        }
        // Builds a Picasso instance with a 5 * 1024 * 1024 = 5,242,880 byte disk cache for
        // downloaded images; it is shut down in onDestroy.
        picassoBuilder = new Picasso.Builder(this)
                .loggingEnabled(false)
                .indicatorsEnabled(false)
                .downloader(new OkHttpDownloader(this,5 * 1024 * 1024))
                .build();
        // Declared final so the anonymous scroll listener can notify it after appending a page.
        final myRecycleAdapter mAdapter = new myRecycleAdapter(this, arrayOfTiltesList,
                food_idsArr,food_idsArr,food_images_url, picassoBuilder);

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // loading is true while another page may be fetched; it drops to false during a fetch
            // and stays false for good once getLastFoods returns null, which ends paging.
            private boolean  loading = true;
            int pastVisiblesItems, visibleItemCount, totalItemCount, page = 2;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


                // Only downward scrolls with positive dy can trigger a fetch; upward and
                // horizontal moves are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // True when the last loaded row is on screen: with 10 rows loaded, first
                        // visible position 5 and 5 rows showing, 5 + 5 >= 10 fetches page 2.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            // getLastFoods returns its list directly, so the fetch runs inside
                            // this scroll callback before the next scroll event.
                            List<foods> listedfoods = foods.getLastFoods(page,10,"desert");
                            if (listedfoods == null){

                            }
                            else {
                                for(foods food:listedfoods){
                                    String tt = food.getTitle();
                                    String fId = food.getHash_code();
                                    String ImId = food.getImage_path();
                                    arrayOfTiltesList.add(tt);
                                    food_idsArr.add(fId);
                                    food_images_url.add(ImId);
                                }
                                mAdapter.notifyDataSetChanged();
                                // page and loading are only advanced after a non-null result, so
                                // the next scroll to the end asks for the following page.
                                page++;
                                loading = true;
                            }

                        }
                    }
                }
            }
        });
        // The back button in the layout closes this screen.
        ImageButton ib = (ImageButton) findViewById(R.id.nav_back);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void resetSearchList(){

        // clear your previously filtered list
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view_des);
        // Removing the scroll listener ends infinite scrolling, so the list stays at the rows
        // loaded by updateToTenLastDesert.
        mRecyclerView.clearOnScrollListeners();
        updateToTenLastDesert();
        this.newAdapter.notifyDataSetChanged();
        // Both adapters are notified so each redraws from the refilled lists.
        mRecyclerView.getAdapter().notifyDataSetChanged();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This screen's own Picasso instance stops its threads with the screen.
        picassoBuilder.shutdown();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_foods_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every menu selection is passed on to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
