/*
 * Lists food entries in a RecyclerView ten at a time and loads more as the user scrolls down.
 * onCreate fills three lists (titles, hash codes, image paths) with page 1 of "food" entries from
 * foods.getLastFoods, passes them to a myRecycleAdapter along with a Picasso instance owned by
 * this screen, and adds a scroll listener that appends the next page whenever the end of the
 * loaded rows is reached. resetSearchList removes that listener and reloads page 1 through
 * updateToTenLastFoods. All adds and clears here touch the three lists together, keeping their
 * indexes aligned.
 */
package com.obnotix.cookedlunch2.ui;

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
import com.obnotix.cookedlunch2.models.realm.foods;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class foodsListActivity extends AppCompatActivity {
    public final static String FOODID ="com.irankharid.cookedlunch2.FOODID";
    private static final ArrayList<String> arrayOfTiltes = new ArrayList<>();
    ArrayList<String> arrayOfTiltesList =new ArrayList<String>();
    ArrayList<String> food_idsArr =  new ArrayList<String>();
    ArrayList<String> food_images_url =  new ArrayList<String>();

    ArrayList<String> temptitles = new ArrayList<>();
    ArrayList<String> tempIds =  new ArrayList<String>();
    /**
     * A FoodItemAdapter over the title and id lists, created during field setup; it is not set on
     * the RecyclerView and is only notified in resetSearchList.
     */
    BaseAdapter newAdapter = new
            FoodItemAdapter(this,arrayOfTiltesList,arrayOfTiltesList,food_idsArr);
    Picasso picassoBuilder;

    /**
     * Replaces titles, ids and image urls with page 1 of "food" entries.
     */
    public void updateToTenLastFoods(){
        // Unlike onCreate, this fetch happens before clearing, and the three lists are then
        // emptied and refilled in place so every holder of these references sees the new rows.
        List<foods> listedfoods = foods.getLastFoods(1,10,"food");
        arrayOfTiltesList.clear();
        food_idsArr.clear();
        food_images_url.clear();
        for(foods food:listedfoods){
            String tt = food.getTitle();
            String fId = food.getHash_code();
            arrayOfTiltesList.add(tt);
            food_idsArr.add(fId);
            food_images_url.add(food.getImage_path());
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foods_list);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Page 1 is loaded here, so the scroll listener's page counter begins at 2.
        List<foods> listedfoods = foods.getLastFoods(1,10,"food");

        for(foods food:listedfoods){
            String tt = food.getTitle();
            String fId = food.getHash_code();
            String ImId = food.getImage_path();
            arrayOfTiltesList.add(tt);
            food_idsArr.add(fId);
            food_images_url.add(ImId);
        }
        // Creates a Picasso instance with a 5 * 1024 * 1024 = 5,242,880 byte disk cache; onDestroy
        // shuts it down.
        picassoBuilder = new Picasso.Builder(this)
                .loggingEnabled(false)
                .indicatorsEnabled(false)
                .downloader(new OkHttpDownloader(this,5 * 1024 * 1024))
                .build();
        // final so the anonymous scroll listener can call notifyDataSetChanged on it after each
        // appended page.
        final myRecycleAdapter mAdapter = new myRecycleAdapter(this, arrayOfTiltesList,
                food_idsArr,food_idsArr,food_images_url, picassoBuilder);

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // loading guards against a second fetch while one is in progress; it becomes true
            // again only after a non-null page, so a null result stops all further paging.
            private boolean  loading = true;
            int pastVisiblesItems, visibleItemCount, totalItemCount, page = 2;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


                // A positive dy means the list moved down; other scroll events never fetch.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires when the last loaded row is visible: with 20 rows loaded, first
                        // visible position 16 and 4 rows on screen, 16 + 4 >= 20 requests the next
                        // page.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            // The result comes back directly, so this fetch completes inside the
                            // scroll callback.
                            List<foods> listedfoods = foods.getLastFoods(page,10,"food");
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
                                // Moving to the next page number only after appending means a
                                // repeated end-of-list scroll asks for new rows rather than the
                                // same ones.
                                page++;
                                loading = true;
                            }

                        }
                    }
                }
            }
        });
        // Pressing the back button in the layout finishes this screen.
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
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // Without the scroll listener no further pages load, so the list holds just the ten rows
        // from updateToTenLastFoods.
        mRecyclerView.clearOnScrollListeners();
        updateToTenLastFoods();
        this.newAdapter.notifyDataSetChanged();
        // Both adapters are told the data changed so each redraws from the reloaded lists.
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

        // All menu selections fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
