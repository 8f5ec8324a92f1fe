/*
 * Shows food cards in a RecyclerView, each with a title and an image loaded by Picasso, and opens
 * a detail screen when a card is tapped. The title, id and image-URL lists are parallel: index i
 * in each describes the same food. The count comes from the title list alone, so the other two
 * lists must be at least as long. A tap sends that food's id as a string extra under FOODID to
 * ShowFood.
 */
package com.obnotix.cookedlunch2.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotix.cookedlunch2.R;
import com.obnotix.cookedlunch2.ui.ShowFood;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class myRecycleAdapter extends RecyclerView.Adapter<myRecycleAdapter.ViewHolder> {
    /**
     * Intent extra key under which the tapped food's id travels to ShowFood.
     */
    public final static String FOODID = "com.irankharid.cookedlunch2.FOODID";
    private Context mContext;
    private ArrayList<String> foodTitles, foodImages, foodIds, food_images_url;
    public int positioncls;
    /**
     * Overwritten by every onCreateViewHolder call, so it holds only the latest created holder.
     */
    public ViewHolder myholder;
    private Picasso picassoBuilder;

    public myRecycleAdapter(Context c, ArrayList<String> foodTitles, ArrayList<String> foodImages, ArrayList<String> foodIds, ArrayList<String> food_images_url, Picasso picassoBuilder) {
        mContext = c;
        this.foodTitles = foodTitles;
        this.foodImages = foodImages;
        this.food_images_url = food_images_url;

        this.foodIds = foodIds;
        this.picassoBuilder = picassoBuilder;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_food_item, parent, false);
        ViewHolder pvh = new ViewHolder(v);
        myholder = pvh;
        return pvh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.foodtitle.setText(foodTitles.get(position));
        // The placeholder drawable shows until the image at this position's URL loads, then
        // Picasso puts the result into the holder's image view.
        picassoBuilder.with(mContext).load(food_images_url.get(position)).placeholder(R.drawable.chibepazammini).into(holder.foodPhoto);

        // Captured as final so the click listener below sends the id that belongs to this position
        // at bind time. Rebinding a recycled holder replaces the listener with one for the new
        // row.
        final String foodId = foodIds.get(position);

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent foodIntent = new Intent(mContext, ShowFood.class);
                foodIntent.putExtra(FOODID, foodId);
                mContext.startActivity(foodIntent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return foodTitles.size();

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView foodtitle;
        ImageView foodPhoto;
        public LinearLayout item_layout;

        public ViewHolder(View itemView) {
            super(itemView);

            cv = (CardView) itemView.findViewById(R.id.cv);
            foodtitle = (TextView) itemView.findViewById(R.id.food_title);
            foodPhoto = (ImageView) itemView.findViewById(R.id.food_photo);
        }


    }
}
