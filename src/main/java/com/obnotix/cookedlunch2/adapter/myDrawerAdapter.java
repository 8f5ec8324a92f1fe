/*
 * Supplies navigation drawer rows, each showing the launcher icon beside a text label.
 */
package com.obnotix.cookedlunch2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotix.cookedlunch2.R;

public class myDrawerAdapter extends ArrayAdapter<String> {
    Context mContext;

    public myDrawerAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
        mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.drawer_list_item, parent, false);
        // The label comes from the planets_array string resource at the same position, not from
        // the objects given to the constructor. That resource therefore needs at least as many
        // entries as the adapter's count, or the lookup throws ArrayIndexOutOfBoundsException.
        String[] items = mContext.getResources().getStringArray(R.array.planets_array);
        ImageView imageView = (ImageView) row.findViewById(R.id.imageview_drawer);

        imageView.setImageResource(R.mipmap.ic_launcher);

       TextView textView = (TextView) row.findViewById(R.id.text_drawer);
       textView.setText(items[position]);

        return row;
    }

}
