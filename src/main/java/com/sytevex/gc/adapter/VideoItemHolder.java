/*
 * Binds list items of type 2 as video rows and plays them inline with one KSY media player shared
 * by all rows. Tapping a cover or the play button calls play, which stops any row already bound,
 * marks the new item as playing, wires its surface, seek bar and touch listeners, and prepares the
 * source asynchronously. onPrepared reveals the surface, starts the progress loop and shows the
 * controls. stopPlayback runs on completion, on switching rows or from outside; it puts the row
 * back to its cover look, detaches the listeners and resets the player. The subject and viewHolder
 * fields mark the one row in play; toggleControls and PlaybackHandler do nothing while they are
 * null.
 */
package com.sytevex.gc.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.melnonia.recycler.multi.core.ItemViewDelegate;
import com.melnonia.recycler.multi.core.CommonViewHolder;
import com.sytevex.gc.R;
import com.sytevex.gc.app.SyteVexApplication;
import com.sytevex.gc.entity.Subject;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.alsabex.base.util.TimeUtils;

import java.io.IOException;

public class VideoItemHolder implements SurfaceHolder.Callback,
        ItemViewDelegate<Subject>, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener {

    /**
     * Item currently in play, or null; set together with viewHolder in play and cleared in
     * stopPlayback.
     */
    private Subject subject;
    /**
     * Default size of the video box, used as is for items without a width and as the fixed width
     * when scaling by aspect.
     */
    private int viewWidth;
    private int viewHeight;
    protected Fragment fragment;
    /**
     * One player for every row; null after release.
     */
    KSYMediaPlayer player;
    /**
     * Row of the item in play, or null; package-visible so the listeners and handler can reach it.
     */
    CommonViewHolder viewHolder;
    /**
     * Shared by the good and bad count views, which carry their item in the view tag.
     */
    private View.OnClickListener clickListener;

    /**
     * Colours for the count that matches the item's love value and for the other count.
     */
    private int lovedColor;
    private int normalColor;

    public VideoItemHolder(Fragment fragment, int videoWidth, int videoHeight, View.OnClickListener clickListener) {
        this.clickListener = clickListener;

        this.fragment = fragment;
        this.viewWidth = videoWidth;
        this.viewHeight = videoHeight;

        // Assigned here though the field is declared below the constructor.
        handler = new PlaybackHandler(this);

        lovedColor = SyteVexApplication.getInstance().getResources().getColor(R.color.text_highlight);
        normalColor = SyteVexApplication.getInstance().getResources().getColor(R.color.text_default);

        player = new KSYMediaPlayer.Builder(fragment.getActivity()).build();
        player.setScreenOnWhilePlaying(true);

            /*
             * 设置最大缓冲时长
             */
        player.setBufferTimeMax(5.0f);

        // This holder receives prepare and completion callbacks for whichever item is loaded.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
    }

    /**
     * Carries message 0 (progress refresh) and message 1 (auto-hide of the controls).
     */
    Handler handler;

    /**
     * Flips between the full controls and the thin progress bar. Showing them queues message 1 to
     * hide them after 4000 ms; hiding removes that message so a stale one cannot hide controls
     * shown again later.
     */
    final void toggleControls() {
        if (viewHolder == null) {
            return;
        }
        LinearLayout controls = viewHolder.findView(R.id.video_controller);
        if (controls.getVisibility() == View.GONE) {
            controls.setVisibility(View.VISIBLE);

            viewHolder.setVisible(R.id.play_video, true);

            viewHolder.setVisible(R.id.video_process, false);

            Message msg = new Message();
            msg.what = 1;
            handler.sendMessageDelayed(msg, 4000);
        } else {
            controls.setVisibility(View.GONE);

            viewHolder.setVisible(R.id.play_video, false);

            viewHolder.setVisible(R.id.video_process, true);

            handler.removeMessages(1);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_video;
    }

    /**
     * Redraws both bars and the time labels, then queues the next refresh a second later. A
     * position of 0 or less means the player's own position is read; a positive one is drawn as
     * given, as after a seek. Returns the drawn position, or -1 once the player is released; a
     * bound viewHolder is required.
     */
    public int updateProgress(int position) {
        if (player == null) {
            return -1;
        }
        long currentPosition = position > 0 ? position : player.getCurrentPosition();
        long duration = player.getDuration();
        SeekBar seekProgram = viewHolder.findView(R.id.seek_program);

        // Both bars use the duration as their max, so progress maps directly to player time.
        seekProgram.setMax((int) duration);
        seekProgram.setProgress((int) currentPosition);

        ProgressBar progressBar = viewHolder.findView(R.id.video_process);
        progressBar.setMax((int) duration);
        progressBar.setProgress((int) currentPosition);

        if (currentPosition >= 0L) {
            String timeFormat = TimeUtils.formatDuration(currentPosition);
            viewHolder.setText(R.id.play_time_start, timeFormat);
            timeFormat = TimeUtils.formatDuration(duration);
            viewHolder.setText(R.id.play_time_end, timeFormat);
        }

        Message msg = new Message();
        msg.what = 0;
        if (handler != null) {
            handler.sendMessageDelayed(msg, 1000);
        }
        return (int) currentPosition;
    }


    @Override
    public void convert(CommonViewHolder viewHolder, Subject item, int position) {
        viewHolder.setText(R.id.content_title, item.getTitle());

        viewHolder.setText(R.id.content_info, item.getInfo());
        if (TextUtils.isEmpty(item.getInfo())) {
            viewHolder.setVisible(R.id.content_info, false);
        } else {
            viewHolder.setVisible(R.id.content_info, true);
            viewHolder.setText(R.id.content_info, item.getInfo());
        }

        SurfaceView surfaceView = viewHolder.findView(R.id.surface_view);
        ImageView playCover = viewHolder.findView(R.id.play_cover);
        RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        // Width 0 means the item gives no size, so the default box is used and onPrepared may
        // resize it from the stream. Otherwise the height keeps the item's aspect ratio at the
        // fixed width: a viewWidth of 1080 and an item of 640 by 360 give 1080 * 360 / 640 = 607
        // after integer division.
        if (item.getWidth() == 0) {
            surfaceParams.width = viewWidth;
            surfaceParams.height = viewHeight;
        } else {
            surfaceParams.width = viewWidth;
            surfaceParams.height = viewWidth * item.getHeight() / item.getWidth();
        }
        // The cover takes the surface's box, so cover and video occupy the same space.
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) playCover.getLayoutParams();
        coverParams.width = surfaceParams.width;
        coverParams.height = surfaceParams.height;

        viewHolder.setVisible(R.id.play_video, true);

        viewHolder.setVisible(R.id.play_cover, true);

        viewHolder.setVisible(R.id.video_loading, false);

        viewHolder.setVisible(R.id.surface_view, false);

        Glide.with(fragment).load(item.getImg_s())
                .placeholder(R.color.default_cover).into(playCover);

        // Fresh listeners capture this item and row on each bind.
        playCover.setOnClickListener(new CoverClickListener(this, item, viewHolder));

        viewHolder.setOnClickListener(R.id.play_video, new PlayPauseListener(this, item, viewHolder));

        viewHolder.setText(R.id.goodpost_cnt, String.valueOf(item.getGoodpost()));
        // A love value of 1 highlights the good count, 2 highlights the bad count, and any other
        // value leaves both normal.
        if (item.getLove() == 1) {
            viewHolder.setTextColor(R.id.goodpost_cnt, lovedColor);
            viewHolder.setTextDrawable(R.id.goodpost_cnt, R.mipmap.video_heart_hot);
        } else {
            viewHolder.setTextColor(R.id.goodpost_cnt, normalColor);
            viewHolder.setTextDrawable(R.id.goodpost_cnt, R.mipmap.video_heart_normal);
        }
        // The tag lets the shared clickListener tell which item the view belongs to.
        viewHolder.setTag(R.id.goodpost_cnt, item);
        viewHolder.setOnClickListener(R.id.goodpost_cnt, clickListener);

        viewHolder.setText(R.id.badpost_cnt, String.valueOf(item.getBadpost()));
        if (item.getLove() == 2) {
            viewHolder.setTextColor(R.id.badpost_cnt, lovedColor);
            viewHolder.setTextDrawable(R.id.badpost_cnt, R.mipmap.video_burst_hot);
        } else {
            viewHolder.setTextColor(R.id.badpost_cnt, normalColor);
            viewHolder.setTextDrawable(R.id.badpost_cnt, R.mipmap.video_burst_normal);
        }
        viewHolder.setTag(R.id.badpost_cnt, item);
        viewHolder.setOnClickListener(R.id.badpost_cnt, clickListener);

        viewHolder.setText(R.id.message_cnt, String.valueOf(item.getMsg_num()));
    }

    public void play(Subject subject, CommonViewHolder viewHolder) {
        // The old row goes back to its cover look, and the shared player is stopped and reset
        // before it takes the new source.
        if (this.subject != null && this.viewHolder != null) {
            stopPlayback();
        }
        // The spinner shows over the cover until onPrepared swaps in the surface.
        viewHolder.setVisible(R.id.video_loading, true);

        viewHolder.setVisible(R.id.play_cover, true);

        viewHolder.setVisible(R.id.play_video, false);

        viewHolder.setVisible(R.id.surface_view, false);

        this.subject = subject;
        this.viewHolder = viewHolder;
        this.subject.setPlaying(true);

        SurfaceView surfaceView = this.viewHolder.findView(R.id.surface_view);
        SurfaceHolder holder = surfaceView.getHolder();
        // The callback lets surfaceChanged hand this surface to the player; stopPlayback removes
        // it again.
        holder.addCallback(this);

        SeekBar seekProgram = this.viewHolder.findView(R.id.seek_program);
        seekProgram.setOnSeekBarChangeListener(seekListener);
        surfaceView.setOnTouchListener(touchListener);

        try {
            // The remote link wins; the local path is used only when the link is empty.
            player.setDataSource(TextUtils.isEmpty(this.subject.getVideolink()) ? this.subject.getVideo_local() : this.subject.getVideolink());
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // The row goes back to idle, so it does not stay loading.
            stopPlayback();
        }
    }

    /**
     * Last position dragged to on the seek bar, read on release and reset to 0 in stopPlayback.
     */
    int seekPosition = 0;
    /**
     * Field initializers run before the constructor body; both listeners only store the reference
     * here.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekListener(this);

    private View.OnTouchListener touchListener = new ControlsTouchListener(this);

    @Override
    public boolean isForViewType(Subject item, int position) {
        return item.getType() == 2;
    }


    /**
     * Returns the bound row, if any, to its idle look and unhooks it, then stops and resets the
     * player and clears subject and viewHolder, which also ends the refresh loop in
     * PlaybackHandler.
     */
    public void stopPlayback() {
        if (this.subject != null && this.viewHolder != null) {
            this.subject.setPlaying(false);
            // Only items without their own size may have been resized in onPrepared, so only they
            // get the default box back.
            if (this.subject.getWidth() == 0) {
                RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) this.viewHolder.findView(R.id.surface_view).getLayoutParams();
                surfaceParams.width = viewWidth;
                surfaceParams.height = viewHeight;

                RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) this.viewHolder.findView(R.id.play_cover).getLayoutParams();
                coverParams.width = surfaceParams.width;
                coverParams.height = surfaceParams.height;
            }

            this.viewHolder.setVisible(R.id.surface_view, false);

            this.viewHolder.setVisible(R.id.video_loading, false);

            this.viewHolder.setVisible(R.id.play_video, true);

            this.viewHolder.setVisible(R.id.play_cover, true);

            SurfaceView surfaceView = this.viewHolder.findView(R.id.surface_view);
            SurfaceHolder holder = surfaceView.getHolder();
            holder.removeCallback(this);

            SeekBar seekProgram = this.viewHolder.findView(R.id.seek_program);
            seekProgram.setOnSeekBarChangeListener(null);
            surfaceView.setOnTouchListener(null);

            this.viewHolder.setImageResource(R.id.play_video, R.mipmap.button_video_play);

            this.viewHolder.setVisible(R.id.video_controller, false);

            this.viewHolder.setVisible(R.id.video_process, false);

            seekPosition = 0;
        }
        // Stopping and resetting run even when no row is bound.
        player.stop();
        player.reset();
        subject = null;
        viewHolder = null;
    }

    /**
     * A playing row is stopped first; afterwards the callbacks that check player for null do
     * nothing.
     */
    public void release() {
        if (player.isPlaying()) {
            stopPlayback();
        }
        player.release();
        player = null;
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        stopPlayback();
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        viewHolder.setVisible(R.id.surface_view, true);
        viewHolder.setVisible(R.id.video_loading, false);
        viewHolder.setVisible(R.id.play_video, false);
        viewHolder.setVisible(R.id.play_cover, false);
        // A stream that reports no width, such as audio only, keeps the default size.
        if (subject != null && subject.getWidth() == 0 && mediaPlayer.getVideoWidth() > 0) {
            RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) viewHolder.findView(R.id.surface_view).getLayoutParams();
            surfaceParams.width = viewWidth;
            // For example, a viewWidth of 1080 and a stream of 1920 by 1080 give 1080 * 1080 /
            // 1920 = 607.
            surfaceParams.height = viewWidth * mediaPlayer.getVideoHeight() / mediaPlayer.getVideoWidth();

            RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) viewHolder.findView(R.id.play_cover).getLayoutParams();
            coverParams.width = surfaceParams.width;
            coverParams.height = surfaceParams.height;
        }
        // Starts the one-second refresh loop.
        updateProgress(0);
        viewHolder.setImageResource(R.id.play_video, R.mipmap.button_video_pause);
        // stopPlayback left the controls hidden, so this shows them with the four-second
        // auto-hide.
        toggleControls();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        if (player != null)
            player.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (player != null && player.isPlaying()) {
            player.setVideoScalingMode(2);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (player != null)
            player.setDisplay(null);
    }
}
