/*
 * Stops media in the first or last visible row once at least half of that row has scrolled out of
 * the list. It reads the fragment's shared subjects list and adapter. For a type 2 subject it
 * pauses the adapter. For a type 1 subject it clears the playing flag and rebinds that row. It
 * needs the RecyclerView to use a LinearLayoutManager, which SubjectFragment.onCreateView sets.
 */
package com.sytevex.gc.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsabex.base.util.LogUtils;

class ScrollListener extends RecyclerView.OnScrollListener {

    final SubjectFragment fragment;

    ScrollListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only logs the new scroll state; all stopping is done in onScrolled.
        LogUtils.log("onScrolled", "State = " + newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // Positions at or past subjects.size(), such as the load-more footer row, are skipped, and
        // only rows whose subject is marked playing are examined.
        if (firstVisibleItemPosition < fragment.subjects.size() && fragment.subjects.get(firstVisibleItemPosition).isPlaying()) {
            View itemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // A row counts as half gone off the top when its top is at least half its height above
            // the list. For example, height 400 and top -200 give 200 >= 200, so playback stops.
            if (itemView != null && Math.abs(itemView.getTop()) >= itemView.getHeight() / 2) {
                // Type 2 playback is stopped through the adapter as a whole. Type 1 is stopped by
                // clearing the subject's flag and redrawing only that position.
                if (fragment.subjects.get(firstVisibleItemPosition).getType() == 2) {
                    if (fragment.adapter != null) {
                        fragment.adapter.onPause();
                    }
                } else if (fragment.subjects.get(firstVisibleItemPosition).getType() == 1) {
                    fragment.subjects.get(firstVisibleItemPosition).setPlaying(false);
                    recyclerView.getAdapter().notifyItemChanged(firstVisibleItemPosition);
                }
            }
        }
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition < fragment.subjects.size() && fragment.subjects.get(lastVisibleItemPosition).isPlaying()) {
            View itemView = layoutManager.findViewByPosition(lastVisibleItemPosition);
            // The bottom test is the mirror case. For example, with a row 600 tall and a list 1000
            // tall, a bottom at 1300 gives 300 >= 300, so playback stops.
            if (itemView != null && itemView.getBottom() - recyclerView.getHeight() >=
                    itemView.getHeight() / 2) {
                if (fragment.subjects.get(lastVisibleItemPosition).getType() == 2) {
                    if (fragment.adapter != null) {
                        fragment.adapter.onPause();
                    }
                } else if (fragment.subjects.get(lastVisibleItemPosition).getType() == 1) {
                    fragment.subjects.get(lastVisibleItemPosition).setPlaying(false);
                    recyclerView.getAdapter().notifyItemChanged(lastVisibleItemPosition);
                }
            }
        }
    }
}
