package com.melnonia.recycler.multi.core;

/**
 * One row type of a MultiItemTypeAdapter: its layout, whether it takes an item, and its binding.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(CommonViewHolder holder, T t, int position);
}
