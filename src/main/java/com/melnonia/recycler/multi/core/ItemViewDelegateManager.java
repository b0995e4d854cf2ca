/*
 * Keeps item delegates keyed by view type and routes each item to one of them for both type lookup
 * and binding. getItemViewType and convert scan in the same order with the same test, so an item
 * is bound by the delegate whose layout was inflated for its type.
 */
package com.melnonia.recycler.multi.core;

import android.support.v4.util.SparseArrayCompat;

public class ItemViewDelegateManager<T> {

    SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemCount() {
        return delegates.size();
    }

    public int getItemViewLayoutId(int viewType){
        // viewType must be a key this manager handed out through getItemViewType.
        return delegates.get(viewType).getItemViewLayoutId();
    }

    // The most recently added delegate that accepts the item wins.
    public int getItemViewType(T item, int position) {
        // Keys are 0 to n-1 in add order, so index i equals key i; e.g. if delegates with keys 0
        // and 1 both accept an item, it gets type 1.
        for (int i = delegates.size() - 1; i>=0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if(delegate.isForViewType(item, position))
                return delegates.keyAt(i);
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position="
                + position + " in data source");
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // The key is the count before adding, so a null delegate is skipped without using up a
        // key.
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    /**
     * Scans from the most recently added delegate, as getItemViewType does, so the delegate whose
     * layout the holder has binds it. Throws if none accepts.
     */
    public void convert(CommonViewHolder holder, T t, int position) {
        int itemCount = delegates.size();
        for(int i=itemCount - 1; i>=0; i--) {
            ItemViewDelegate<T> itemViewDelegate = delegates.valueAt(i);
            if(itemViewDelegate.isForViewType(t, position)) {
                itemViewDelegate.convert(holder, t, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position="
                + position + " in data source");
    }

}
