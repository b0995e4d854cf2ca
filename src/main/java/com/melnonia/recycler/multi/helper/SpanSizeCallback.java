/*
 * Decides a grid position's span, given the manager and the lookup it replaced.
 */
package com.melnonia.recycler.multi.helper;

import android.support.v7.widget.GridLayoutManager;

public interface SpanSizeCallback {
    int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
}
