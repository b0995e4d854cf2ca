/*
 * Makes the load-more row span the whole grid, e.g. 3 of 3 columns, and leaves other positions to
 * the replaced lookup, or to span 1 if there was none.
 */
package com.melnonia.recycler.multi.loadmore;

import android.support.v7.widget.GridLayoutManager;

import com.melnonia.recycler.multi.helper.SpanSizeCallback;

class LoadMoreSpanSizeCallback implements SpanSizeCallback {

    final HeaderFooterAdapter owner;

    LoadMoreSpanSizeCallback(HeaderFooterAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup,
            int position) {
        if (owner.isLoadMorePosition(position)) {
            return layoutManager.getSpanCount();
        }
        return (oldLookup != null) ? oldLookup.getSpanSize(position) : 1;
    }
}
