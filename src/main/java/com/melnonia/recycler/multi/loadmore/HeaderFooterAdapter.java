/*
 * Wraps another adapter and appends one load-more row after its items once a load-more layout or
 * view is set. Positions below the wrapped count go straight to the wrapped adapter, while the
 * extra row gets its own view type, spans the full width in grid and staggered layouts, and calls
 * the listener whenever it is bound.
 */
package com.melnonia.recycler.multi.loadmore;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.melnonia.recycler.multi.core.CommonViewHolder;
import com.melnonia.recycler.multi.helper.SpanSizeHelper;

public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept near Integer.MAX_VALUE so it stays apart from the wrapped adapter's view types.
     */
    private static final int TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private RecyclerView.Adapter wrapped;

    /**
     * load more
     */
    private LoadMoreListener loadMoreListener;
    private int loadMoreLayoutId;
    private View loadMoreView;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        wrapped = adapter;
    }

    boolean isLoadMorePosition(int position) {
        // Covers every position at or past the wrapped count; e.g. 20 wrapped items give 21 rows,
        // and position 20 is the load-more row.
        return hasLoadMore() && position >= wrapped.getItemCount();
    }

    private boolean hasLoadMore() {
        // A layout id of 0 means unset, since valid resource ids are nonzero.
        return loadMoreView != null || loadMoreLayoutId != 0;
    }

    private void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        int count = wrapped.getItemCount();
        count += hasLoadMore() ? 1 : 0;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            return TYPE_LOAD_MORE;
        }
        return wrapped.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            if (loadMoreView != null) {
                return CommonViewHolder.create(parent.getContext(), loadMoreView);
            }
            return CommonViewHolder.create(parent.getContext(), parent, loadMoreLayoutId);
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    public HeaderFooterAdapter setLoadMoreListener(LoadMoreListener loadMoreListener) {
        // A null is ignored, so the listener cannot be cleared here.
        if (loadMoreListener != null) {
            this.loadMoreListener = loadMoreListener;
        }
        return this;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Also passes the attach on to the wrapped adapter, and makes the load-more row fill every
        // grid column.
        SpanSizeHelper.apply(wrapped, recyclerView, new LoadMoreSpanSizeCallback(this));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding the load-more row is the trigger, so onLoadMore runs every time that row is
        // bound, not once per page.
        if (isLoadMorePosition(position)) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else {
            wrapped.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrapped.onViewAttachedToWindow(holder);

        // Staggered grids have no span lookup, so the full span is set on the row's layout params
        // once it is attached.
        int position = holder.getLayoutPosition();
        if (isLoadMorePosition(position)) {
            setFullSpan(holder);
        }
    }


    public HeaderFooterAdapter setLoadMoreLayoutId(int loadMoreLayoutId) {
        this.loadMoreLayoutId = loadMoreLayoutId;
        return this;
    }

}
