/*
 * Handles the result of the animated image load started by a tap, updating the tapped row through
 * the holder and Subject held by the ImageClickListener.
 */
package com.sytevex.gc.adapter;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sytevex.gc.R;
import com.alsabex.base.util.ToastUtils;

class GlideImageListener implements RequestListener<String, GifDrawable> {
    final ImageClickListener parent;

    GlideImageListener(ImageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache,
            boolean isFirstResource) {
        parent.holder.setVisible(R.id.pb_image, false);
        parent.subject.setPlaying(true);
        // Returning false lets Glide put the resource into the ImageView as usual.
        return false;
    }

    @Override
    public boolean onException(Exception exception, String model, Target<GifDrawable> target, boolean isFirstResource) {
        parent.holder.setVisible(R.id.pb_image, false);
        // Restores the idle state that ImageClickListener checks for, so another tap retries the
        // load.
        parent.holder.setVisible(R.id.play_btn_main, true);
        ToastUtils.showToast(parent.delegate.fragment.getActivity(), R.string.loading_image_failed);
        return false;
    }
}
