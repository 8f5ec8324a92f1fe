/*
 * Turns a list of title strings into rows for a list-style AdapterView. getCount and getItem read
 * the list directly. getView inflates card_view_food_item only when no recycled row is passed in,
 * then writes the title at that position into the row's food_title text.
 */
package com.obnotix.cookedlunch2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotix.cookedlunch2.R;

import java.util.ArrayList;

/**
 * One card_view_food_item row per title.
 */
public class FoodItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list appear once the
     * adapter is notified.
     */
    private ArrayList<String> foodTitles;

    public FoodItemAdapter(Context c, ArrayList<String> foodTitles, ArrayList<String> foodImages, ArrayList<String> foodIds) {
        mContext = c;
        this.foodTitles = foodTitles;
    }

    @Override
    public int getCount() {
        return foodTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return foodTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id stays tied to an item only while the list is
        // not reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. Inflating with parent but attachToRoot false
        // takes the parent's layout params and leaves adding the row to the AdapterView.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.card_view_food_item, parent, false);
        TextView foodTitle = (TextView) row.findViewById(R.id.food_title);
        foodTitle.setText(foodTitles.get(position));
        return row;
    }
}
