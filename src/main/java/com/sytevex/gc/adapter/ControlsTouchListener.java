/*
 * Toggles the playback controls of the currently bound row when the video surface is touched, and
 * returns false so the event is not consumed.
 */
package com.sytevex.gc.adapter;

import android.view.MotionEvent;
import android.view.View;

class ControlsTouchListener implements View.OnTouchListener {
    final VideoItemHolder videoItem;

    ControlsTouchListener(VideoItemHolder videoItem) {
        this.videoItem = videoItem;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        videoItem.toggleControls();
        return false;
    }
}
