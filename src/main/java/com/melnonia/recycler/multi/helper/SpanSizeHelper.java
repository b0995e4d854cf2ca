/*
 * Installs a SpanSizeCallback on a grid list while keeping the wrapped adapter's own span rules as
 * the fallback.
 */
package com.melnonia.recycler.multi.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SpanSizeHelper {
    public static void apply(RecyclerView.Adapter wrappedAdapter,
                             RecyclerView recyclerView, SpanSizeCallback callback) {
        // Runs first so any lookup the wrapped adapter sets is the one captured and wrapped below;
        // non-grid managers get only this call.
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            glm.setSpanSizeLookup(new GridSpanSizeLookup(callback, glm, lookup));
            glm.setSpanCount(glm.getSpanCount());
        }
    }

}
