/*
 * Drives a row's play/pause button by starting, pausing or resuming the holder's single shared
 * player.
 */
package com.sytevex.gc.adapter;

import android.view.View;

import com.melnonia.recycler.multi.core.CommonViewHolder;
import com.sytevex.gc.R;
import com.sytevex.gc.entity.Subject;

class PlayPauseListener implements View.OnClickListener {
    final VideoItemHolder videoItem;
    final Subject subject;
    final CommonViewHolder viewHolder;

    PlayPauseListener(VideoItemHolder videoItem, Subject subject, CommonViewHolder viewHolder) {
        this.videoItem = videoItem;
        this.subject = subject;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // After release the player is null, so taps do nothing.
        if (videoItem.player == null) {
            return;
        }
        // With no row bound, the tap starts this listener's item; otherwise the branches below act
        // on the row currently bound in the holder rather than on the captured one.
        if (videoItem.viewHolder == null) {
            videoItem.play(subject, viewHolder);
        } else if (videoItem.player.isPlaying()) {
            if (videoItem.viewHolder != null) {
                videoItem.player.pause();
                videoItem.viewHolder.setImageResource(R.id.play_video, R.mipmap.button_video_play);
                // Cancels the pending auto-hide so the controls stay up while paused.
                videoItem.handler.removeMessages(1);
            }
        } else {
            videoItem.player.start();
            videoItem.viewHolder.setImageResource(R.id.play_video, R.mipmap.button_video_pause);

            // Shows the controls with a four-second auto-hide if they were hidden, or hides them
            // if shown.
            videoItem.toggleControls();
        }

    }
}
