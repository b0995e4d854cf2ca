/*
 * Starts playback of one list item when its cover image is tapped. It hands the holder the item
 * and row captured when the row was bound, and play first stops any other row.
 */
package com.sytevex.gc.adapter;

import android.view.View;

import com.melnonia.recycler.multi.core.CommonViewHolder;
import com.sytevex.gc.entity.Subject;

class CoverClickListener implements View.OnClickListener {
    final VideoItemHolder videoItem;
    final Subject subject;
    final CommonViewHolder viewHolder;

    CoverClickListener(VideoItemHolder videoItem, Subject subject, CommonViewHolder viewHolder) {
        this.videoItem = videoItem;
        this.subject = subject;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        videoItem.play(subject, viewHolder);
    }
}
