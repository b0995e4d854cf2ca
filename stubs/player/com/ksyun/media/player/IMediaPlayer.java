/*
 * Stand-in for the KSYun player SDK, which no registry serves: only the members the app calls,
 * handed on to android.media.MediaPlayer by KSYMediaPlayer.
 */
package com.ksyun.media.player;

public interface IMediaPlayer {

    int getVideoWidth();

    int getVideoHeight();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mediaPlayer);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mediaPlayer);
    }
}
