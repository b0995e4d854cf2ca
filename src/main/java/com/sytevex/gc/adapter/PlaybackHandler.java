/*
 * Runs the video row's timed work. Message 0 redraws the progress, and updateProgress then queues
 * the next refresh a second later; message 1 swaps the controls and play button for the thin
 * progress bar.
 */
package com.sytevex.gc.adapter;

import android.os.Handler;
import android.os.Message;

import com.sytevex.gc.R;

class PlaybackHandler extends Handler {
    final VideoItemHolder videoItem;

    PlaybackHandler(VideoItemHolder videoItem) {
        this.videoItem = videoItem;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Once stopPlayback clears the bound row, this check lets the one-second refresh
                // loop end.
                if (videoItem.viewHolder != null) {
                    videoItem.updateProgress(0);
                }
                break;
            case 1:
                if (videoItem.viewHolder != null) {
                    videoItem.viewHolder.setVisible(R.id.video_controller, false);
                    videoItem.viewHolder.setVisible(R.id.play_video, false);

                    videoItem.viewHolder.setVisible(R.id.video_process, true);
                }
                break;
        }
    }
}
