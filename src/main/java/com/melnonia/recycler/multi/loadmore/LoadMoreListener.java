/*
 * Callback run when the load-more row is bound, asking for more data.
 */
package com.melnonia.recycler.multi.loadmore;

public interface LoadMoreListener {
    void onLoadMore();
}
