/*
 * Lets the user drag the seek bar of the playing row. Grabbing the bar pauses the timed refresh
 * and auto-hide, and releasing it seeks and restarts both.
 */
package com.sytevex.gc.adapter;

import android.os.Message;
import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoItemHolder videoItem;

    SeekListener(VideoItemHolder videoItem) {
        this.videoItem = videoItem;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are kept, since setProgress in updateProgress also fires this callback.
        if (fromUser)
            videoItem.seekPosition = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoItem.handler.removeMessages(0);
        videoItem.handler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoItem.player.seekTo(videoItem.seekPosition);
        // Also restarts the one-second refresh loop.
        videoItem.updateProgress(videoItem.seekPosition);

        Message msg = new Message();
        msg.what = 1;
        videoItem.handler.sendMessageDelayed(msg, 4000);
    }
}
