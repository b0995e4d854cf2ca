/*
 * RecyclerView adapter that hands every per-row decision to an ItemViewDelegateManager. A row's
 * view type is whatever the manager picks for its item and position. The holder is built from the
 * layout id the manager maps back from that type, and binding goes through the manager's convert.
 * The list is kept by reference, not copied, so outside changes show once the adapter is notified.
 * An item that no delegate takes makes the manager throw IllegalArgumentException, as the library
 * tests show.
 */
package com.melnonia.recycler.multi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melnonia.recycler.multi.core.CommonViewHolder;
import com.melnonia.recycler.multi.core.ItemViewDelegate;
import com.melnonia.recycler.multi.core.ItemViewDelegateManager;

import java.util.List;

/**
 * Adapter over a list whose rows are typed and bound by the delegates added to it.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context context;
    protected List<T> datas;
    protected ItemViewDelegateManager<T> delegateManager = new ItemViewDelegateManager<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Returns this so several addItemViewDelegate calls can be chained. Type numbers follow the
     * order in which delegates are added.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegateManager.addDelegate(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is passed along with the item, so a delegate can choose by place as well as
        // by content.
        return delegateManager.getItemViewType(datas.get(position), position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, parent, delegateManager.getItemViewLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        delegateManager.convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
