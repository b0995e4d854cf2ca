/*
 * Adapts a SpanSizeCallback to GridLayoutManager's lookup, passing each position along with the
 * manager and the lookup it replaced so the callback can fall back to the earlier span rules.
 */
package com.melnonia.recycler.multi.helper;

import android.support.v7.widget.GridLayoutManager;

final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final SpanSizeCallback callback;
    final GridLayoutManager manager;
    final GridLayoutManager.SpanSizeLookup fallback;

    GridSpanSizeLookup(SpanSizeCallback callback, GridLayoutManager manager,
            GridLayoutManager.SpanSizeLookup fallback) {
        this.callback = callback;
        this.manager = manager;
        this.fallback = fallback;
    }

    @Override
    public int getSpanSize(int position) {
        return callback.getSpanSize(manager, fallback, position);
    }

}
