/*
 * Loads hot comments into a RecyclerView in pages of seven and requests the next page when the
 * user scrolls down near the end of the list. onCreateView resets the paging state, builds the
 * adapter over foodCommentList, and, only when a network is available, sends the first request and
 * adds the scroll listener; without a network it just shows a toast. Every successful reply
 * appends to that shared list and notifies the adapter. The loading flag and previousTotal allow a
 * new page request only after the item count has grown past the count recorded at the previous
 * one.
 */
package com.obnotix.cookedlunch2.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obnotix.cookedlunch2.R;
import com.obnotix.cookedlunch2.adapter.commentRecycleAdapter;
import com.obnotix.cookedlunch2.models.ErrorModel;
import com.obnotix.cookedlunch2.models.commentsResponseModel;
import com.obnotix.cookedlunch2.network.ChiCookApiProvider;
import com.obnotix.cookedlunch2.network.ChiCookApiService;
import com.obnotix.cookedlunch2.network.NetworkConnection;
import com.obnotix.cookedlunch2.utility.ErrorUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TileContentFragment extends Fragment {

    /**
     * Item count recorded when the last page was accepted; loading is cleared only once the
     * adapter holds more items than this.
     */
    private int previousTotal = 0;
    /**
     * True while a page request is outstanding; it starts true because onCreateView sends the
     * first request itself.
     */
    private boolean loading = true;
    /**
     * Number of items before the end of the list at which the next page is requested.
     */
    private int visibleThreshold = 2;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * The adapter is built over this same list, so adding to it and calling notifyDataSetChanged
     * is how new comments appear.
     */
    public List<commentsResponseModel> foodCommentList =new ArrayList<>();
    /**
     * Pages requested so far. The scroll request's first argument is page*limit, so with a limit
     * of 7 the arguments go 0 for the first page, then 7, then 14.
     */
    public int page=1;
    public int limit=7;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view made again for this fragment starts from the first page.
        foodCommentList.clear();
        page=1;
        previousTotal=0;
        loading=true;

        View fview = inflater.inflate(R.layout.item_tile, container, false);

        ChiCookApiProvider chicookProvider=new ChiCookApiProvider();
        final ChiCookApiService mTService= chicookProvider.getTService();

        final RecyclerView mRecyclerView = (RecyclerView) fview.findViewById(R.id.comment_recycler_view);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        final commentRecycleAdapter mAdapter=new commentRecycleAdapter(getActivity(),foodCommentList);
        mRecyclerView.setAdapter(mAdapter);


        if (NetworkConnection.isNetworkAvailable(getContext())) {

            // For the first page, page-1 is 0, so the call is getHotComments(0, 7).
            Call<List<commentsResponseModel>> call = mTService.getHotComments(page-1,limit);

            call.enqueue(new Callback<List<commentsResponseModel>>() {
                @Override
                public void onResponse(Call<List<commentsResponseModel>> call, Response<List<commentsResponseModel>> response) {
                  // A reply that arrives after the fragment left its activity is dropped.
                  if (!isAdded()) return;
                  if (response.isSuccess()) {
                      foodCommentList.addAll(response.body());
                      mAdapter.notifyDataSetChanged();
                  } else {
                      ErrorModel errorModel = ErrorUtils.parseError(response);
                      // Only these two error codes produce a toast, which shows the translated
                      // text on the primary colour; any other code is ignored.
                      if (errorModel.code.equals("EMAIL_EXIST")) {
                          Toast toast = Toast.makeText(getActivity(), ErrorUtils.translateError.get("EMAIL_EXIST"), Toast.LENGTH_SHORT);
                          toast.getView().setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
                          toast.show();
                      } else if (errorModel.code.equals("USERNAME_EXIST")) {
                          Toast toast = Toast.makeText(getActivity(), ErrorUtils.translateError.get("USERNAME_EXIST"), Toast.LENGTH_SHORT);
                          toast.getView().setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
                          toast.show();
                      }
                  }
             }

             @Override
             public void onFailure(Call<List<commentsResponseModel>> call, Throwable t) {
                 if (!isAdded()) return;
                 Toast.makeText(getActivity(),"خطای برقراری ارتباط اینترنت خود را بررسی کنید",Toast.LENGTH_LONG).show();
             }
            });


            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls are checked.
                    if (dy > 0)
                    {
                        visibleItemCount = mRecyclerView.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                        Log.i("dyvalue!", Integer.toString(dx)+" --  "+Integer.toString(dy));
                            // After the first page the adapter holds 7 items, more than the
                            // previousTotal of 0, so loading is cleared and previousTotal becomes
                            // 7. If a page comes back empty or fails, the count never grows,
                            // loading stays true, and this view requests no more pages.
                            if (loading && (totalItemCount > previousTotal)) {
                                loading = false;
                                previousTotal = totalItemCount;
                            }
                            // For example, with 7 items, 5 on screen and the first visible item at
                            // position 2, 7 - 5 = 2 is at most 2 + 2, so the next page is
                            // requested.
                            if (!loading && (totalItemCount - visibleItemCount)
                                    <= (firstVisibleItem + visibleThreshold)) {

                                Log.i("Yaeye!", "end called");
                                // End has been reached

                                // load comments from the server
                                Call<List<commentsResponseModel>> call = mTService.getHotComments(page*limit,limit);

                                call.enqueue(new Callback<List<commentsResponseModel>>() {
                                    @Override
                                    public void onResponse(Call<List<commentsResponseModel>> call, Response<List<commentsResponseModel>> response) {
                                        if (!isAdded()) return;
                                        if (response.isSuccess()) {
                                          if (response.body().size()==0){
                                          }
                                          foodCommentList.addAll(response.body());
                                          mAdapter.notifyDataSetChanged();
                                      } else {
                                          ErrorModel errorModel = ErrorUtils.parseError(response);
                                          if (errorModel.code.equals("EMAIL_EXIST")) {
                                              Toast toast = Toast.makeText(getActivity(), ErrorUtils.translateError.get("EMAIL_EXIST"), Toast.LENGTH_SHORT);
                                              toast.getView().setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
                                              toast.show();
                                          } else if (errorModel.code.equals("USERNAME_EXIST")) {
                                              Toast toast = Toast.makeText(getActivity(), ErrorUtils.translateError.get("USERNAME_EXIST"), Toast.LENGTH_SHORT);
                                              toast.getView().setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
                                              toast.show();
                                          }
                                      }
                                 }

                                 @Override
                                 public void onFailure(Call<List<commentsResponseModel>> call, Throwable t) {
                                     if (!isAdded()) return;
                                     Toast.makeText(getActivity(),"خطای برقراری ارتباط اینترنت خود را بررسی کنید",Toast.LENGTH_LONG).show();
                                 }
                                });

                                // Both are updated right after the call is enqueued, before its
                                // reply arrives, so further scroll events do not start another
                                // request meanwhile.
                                page++;
                                loading = true;
                        }
	            }
                }
            });

        }
        else {
            Toast.makeText(getContext(),"برای دیدن کامنت ها باید به اینترنت دسترسی داشته باشید",Toast.LENGTH_SHORT).show();
        }

        return fview;
    }

}
