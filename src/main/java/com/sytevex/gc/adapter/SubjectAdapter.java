/*
 * Sets up the Subject list with ImageItemDelegate, GifItemDelegate, TextItemDelegate and a
 * VideoItemHolder, which get view types 0 to 3 in that order. onPause and release only forward to
 * the video holder.
 */
package com.sytevex.gc.adapter;

import android.support.v4.app.Fragment;
import android.view.View;

import com.melnonia.recycler.multi.MultiItemTypeAdapter;
import com.sytevex.gc.entity.Subject;
import com.alsabex.base.util.DimensionUtils;

import java.util.List;

public class SubjectAdapter extends MultiItemTypeAdapter<Subject> {

    private VideoItemHolder videoItem;

    public SubjectAdapter(Fragment fragment, List<Subject> datas, View.OnClickListener listener) {
        super(fragment.getActivity(), datas);
        // Row width is the screen width minus 10dp; e.g. 1080px at density 3 gives 1080 - 30 =
        // 1050.
        int itemWidth = (int) (fragment.getActivity().getResources().getDisplayMetrics().widthPixels - DimensionUtils
                .dpToPx(fragment.getActivity(), 10));
        addItemViewDelegate(new ImageItemDelegate(fragment, itemWidth, listener));
        addItemViewDelegate(new GifItemDelegate(fragment, itemWidth, listener));
        addItemViewDelegate(new TextItemDelegate(listener));

        // 16:9 video area
        int height = itemWidth * 9 / 16;
        // With a width of 1050 the video area is 1050*9/16 = 590 after integer division.
        videoItem = new VideoItemHolder(fragment, itemWidth, height, listener);
        addItemViewDelegate(videoItem);
    }

    public void onPause() {
        if (videoItem != null) {
            videoItem.stopPlayback();
        }
    }

    public void release() {
        if (videoItem != null) {
            videoItem.release();
        }
    }

}
