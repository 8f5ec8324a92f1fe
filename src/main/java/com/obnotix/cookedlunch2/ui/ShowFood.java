/*
 * Shows one locally stored food and the first page of its comments. The food is read from the
 * store by the hash passed in the FOODID extra, and its photo is loaded through Picasso with a
 * placeholder. Comments are requested from offset 0, up to limit entries, then appended to
 * foodCommentList, the list handed to the RecyclerView adapter, which is then notified. The
 * comment button opens the comment dialog for the same hash, and the back button finishes the
 * screen.
 */
package com.obnotix.cookedlunch2.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotix.cookedlunch2.R;
import com.obnotix.cookedlunch2.adapter.commentRecycleAdapter;
import com.obnotix.cookedlunch2.models.commentsResponseModel;
import com.obnotix.cookedlunch2.models.realm.foods;
import com.obnotix.cookedlunch2.network.ChiCookApiProvider;
import com.obnotix.cookedlunch2.ui.Login.CommentClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one food, found by the hash sent under FOODID, with its comments.
 */
public class ShowFood extends AppCompatActivity {
    /**
     * Key of the intent extra that carries the food's hash; the screens that open ShowFood put the
     * hash under this key.
     */
    public final static String FOODID = "com.irankharid.cookedlunch2.FOODID";
    /**
     * Public and filled in place, so tests can read the loaded comments straight from the
     * activity.
     */
    public List<commentsResponseModel> foodCommentList = new ArrayList<>();
    /**
     * Page size of the single comment request: entries 0 to 9.
     */
    public int limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_food);
        final String hash = getIntent().getStringExtra(FOODID);
        // The lookup reads only the local store, so only foods already saved by a sync or by a
        // test can be shown.
        foods food = foods.findFoodByHash(hash);

        ((TextView) findViewById(R.id.food_title)).setText(food.getTitle());
        ((TextView) findViewById(R.id.food_description)).setText(food.getDescription());
        ImageView iv = (ImageView) findViewById(R.id.food_photo);
        Picasso.with(this).load(food.getImage_path()).placeholder(R.drawable.chibepazammini).into(iv);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.comment_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final commentRecycleAdapter mAdapter = new commentRecycleAdapter(this, foodCommentList);
        mRecyclerView.setAdapter(mAdapter);

        Call<List<commentsResponseModel>> call = new ChiCookApiProvider().getTService().getCommentsOfFood(hash, 0, limit);
        call.enqueue(new Callback<List<commentsResponseModel>>() {
            @Override
            public void onResponse(Call<List<commentsResponseModel>> call, Response<List<commentsResponseModel>> response) {
                if (response.isSuccess()) {
                    // Appends rather than replaces. The request is sent once per onCreate and the
                    // list starts empty with each new activity, so comments are not doubled.
                    foodCommentList.addAll(response.body());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<commentsResponseModel>> call, Throwable t) {
                // A failed request leaves the comment list empty while the food itself stays
                // shown.
                Toast.makeText(ShowFood.this, "خطای برقراری ارتباط اینترنت خود را بررسی کنید", Toast.LENGTH_LONG).show();
            }
        });

        findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hash is final so this listener can capture it.
                new CommentClass().callCommentFoodDialog(ShowFood.this, hash);
            }
        });

        ImageButton ib = (ImageButton) findViewById(R.id.nav_back);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
