package com.sytevex.gc.adapter;

import com.bumptech.glide.load.resource.c.b_2;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sytevex.gc.R;
import com.alsabex.base.util.ToastUtils;

/**
 * Ends the loading state started by ImageClickListener.
 */
class GlideImageListener implements RequestListener<String, b_2> {
    final ImageClickListener parent;

    GlideImageListener(ImageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onResourceReady(b_2 resource, String model, Target<b_2> target, boolean isFromMemoryCache,
            boolean isFirstResource) {
        parent.holder.setVisible(R.id.pb_image, false);
        // On success the play button stays hidden.
        parent.subject.setPlaying(true);
        return false;
    }

    @Override
    public boolean onException(Exception exception, String model, Target<b_2> target, boolean isFirstResource) {
        // Restores the idle state, so a later tap retries.
        parent.holder.setVisible(R.id.pb_image, false);
        parent.holder.setVisible(R.id.play_btn_main, true);
        ToastUtils.showToast(parent.delegate.fragment.c(), R.string.loading_image_failed);
        // Returning false leaves Glide's default handling in place.
        return false;
    }
}
