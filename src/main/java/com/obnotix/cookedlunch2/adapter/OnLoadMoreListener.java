/*
 * Callback contract through which a list owner is asked to fetch more rows.
 */
package com.obnotix.cookedlunch2.adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
