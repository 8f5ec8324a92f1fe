/*
 * Binds a list of comment models into card views for a RecyclerView, one card per list entry. The
 * adapter reads the caller's list directly rather than a copy, so the item count and the bound
 * rows follow whatever that list holds when the RecyclerView asks. After changing the list, the
 * owner must call one of the adapter's notify methods. Each card shows the author's name followed
 * by " : " and then the comment text.
 */
package com.obnotix.cookedlunch2.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotix.cookedlunch2.R;
import com.obnotix.cookedlunch2.models.commentsResponseModel;

import java.util.List;

public class commentRecycleAdapter extends RecyclerView.Adapter<commentRecycleAdapter.ViewHolder> {
    public final static String FOODID = "com.irankharid.cookedlunch2.FOODID";
    private Context mContext;
    private List<commentsResponseModel> comments;
    public int positioncls;
    /**
     * Overwritten by every onCreateViewHolder call, so it refers only to the most recently created
     * holder, not to any particular row.
     */
    public ViewHolder myholder;

    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    public commentRecycleAdapter(Context c, List<commentsResponseModel> commentsResponse) {
        mContext = c;
        comments = commentsResponse;

    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_comment_item, parent, false);
        ViewHolder pvh = new ViewHolder(v);
        myholder = pvh;
        return pvh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // For a comment by user a, the label reads "a : ". A null username prints as "null : "
        // through string concatenation.
        holder.username.setText(comments.get(position).username+" : ");
        holder.commentContent.setText(comments.get(position).content);

    }


    @Override
    public int getItemCount() {


        return comments.size();

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView username;
        TextView commentContent;

        public LinearLayout item_layout;

        public ViewHolder(View itemView) {
            super(itemView);

            cv = (CardView) itemView.findViewById(R.id.cv);
            commentContent = (TextView) itemView.findViewById(R.id.comment_content);
            username = (TextView) itemView.findViewById(R.id.username);
        }


    }
}
