/*
 * Starts loading a row's animated image when its preview is tapped, using the delegate, holder,
 * Subject and ImageView captured when the row was bound.
 */
package com.sytevex.gc.adapter;

import android.view.View;
import android.widget.ImageView;

import com.melnonia.recycler.multi.core.CommonViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sytevex.gc.R;
import com.sytevex.gc.entity.Subject;

class ImageClickListener implements View.OnClickListener {
    final ImageItemDelegate delegate;
    final CommonViewHolder holder;
    final Subject subject;
    final ImageView imageView;

    ImageClickListener(ImageItemDelegate delegate, CommonViewHolder holder, Subject subject, ImageView imageView) {
        this.delegate = delegate;
        this.holder = holder;
        this.subject = subject;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        // Only start loading when idle: progress hidden and play button shown.
        if (this.holder.findView(R.id.pb_image).getVisibility() == View.GONE && this.holder.findView(R.id.play_btn_main).getVisibility() == View.VISIBLE) {
            // Flipping both views first makes further taps no-ops until the row is bound again or
            // a failed load resets them.
            this.holder.setVisible(R.id.pb_image, true);
            this.holder.setVisible(R.id.play_btn_main, false);
            // Glide.with the delegate's fragment ties the load to that fragment's lifecycle.
            Glide.with(this.delegate.fragment)
                    .load(this.subject.getImg())
                    .asGif().placeholder(this.imageView.getDrawable())
                    .listener(new GlideImageListener(this))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(this.imageView);
        }
    }
}
