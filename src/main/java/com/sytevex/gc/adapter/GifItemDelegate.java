/*
 * Binds Subject items whose type is 4 into the gif list row: title, optional description, an image
 * sized to the row width, and support, oppose and comment counts. Support and oppose both carry
 * the Subject as a tag, so the one shared click listener can tell which item was tapped. Every
 * branch sets both states, because recycled holders keep whatever the previous item left.
 */
package com.sytevex.gc.adapter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnonia.recycler.multi.core.CommonViewHolder;
import com.melnonia.recycler.multi.core.ItemViewDelegate;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sytevex.gc.R;
import com.sytevex.gc.app.SyteVexApplication;
import com.sytevex.gc.entity.Subject;
import com.alsabex.base.util.DimensionUtils;

public class GifItemDelegate implements ItemViewDelegate<Subject> {

    protected Fragment fragment;
    private int itemWidth;
    private View.OnClickListener clickListener;
    private int likeColor;
    private int dislikeColor;

    public GifItemDelegate(Fragment fragment, int width, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.fragment = fragment;
        itemWidth = width;
        // Colors are resolved once here from the application's resources rather than on each bind.
        likeColor = SyteVexApplication.getInstance().getResources().getColor(R.color.like);
        dislikeColor = SyteVexApplication.getInstance().getResources().getColor(R.color
                .dislike);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_gif_list;
    }

    @Override
    public void convert(CommonViewHolder holder, Subject subject, int position) {
        holder.setText(R.id.item_title_tv, subject.getTitle());
        if (TextUtils.isEmpty(subject.getInfo())) {
            holder.setVisible(R.id.item_desc_tv, false);
        } else {
            holder.setVisible(R.id.item_desc_tv, true);
            holder.setText(R.id.item_desc_tv, subject.getInfo());
        }
        final ImageView imageView = holder.findView(R.id.item_image_iv);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (subject.getWidth() == 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // A width of 0 means no known size, so the image fills the row at 250dp tall and the
            // ratio below never divides by zero.
            params.height = (int) DimensionUtils.dpToPx(fragment.getActivity(), 250);
        } else {
            params.width = itemWidth;
            // Keeps the source aspect ratio; e.g. row width 1070 and a 400 x 300 image give height
            // 1070*300/400 = 802 after integer division.
            params.height = itemWidth * subject.getHeight() / subject.getWidth();
        }
        // Glide.with(fragment) ties the request to the fragment's lifecycle; SOURCE caches the
        // original download on disk.
        Glide.with(fragment).load(subject.getImg())
                .placeholder(R.color.default_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
        holder.setText(R.id.support_tv, String.valueOf(subject.getGoodpost()));
        // A love value of 1 highlights support; any other value shows the normal support look.
        if (subject.getLove() == 1) {
            holder.setTextColor(R.id.support_tv, likeColor);
            holder.setTextDrawable(R.id.support_tv, R.drawable.ic_support_pressed);
        } else {
            holder.setTextColor(R.id.support_tv, dislikeColor);
            holder.setTextDrawable(R.id.support_tv, R.drawable.ic_support_normal);
        }
        holder.setTag(R.id.support_tv, subject);
        holder.setOnClickListener(R.id.support_tv, clickListener);

        holder.setText(R.id.oppose_tv, String.valueOf(subject.getBadpost()));
        // A love value of 2 highlights oppose; since love cannot be both 1 and 2, at most one of
        // the two buttons is highlighted.
        if (subject.getLove() == 2) {
            holder.setTextColor(R.id.oppose_tv, likeColor);
            holder.setTextDrawable(R.id.oppose_tv, R.drawable.ic_oppose_pressed);
        } else {
            holder.setTextColor(R.id.oppose_tv, dislikeColor);
            holder.setTextDrawable(R.id.oppose_tv, R.drawable.ic_oppose_normal);
        }
        holder.setTag(R.id.oppose_tv, subject);
        holder.setOnClickListener(R.id.oppose_tv, clickListener);
        holder.setText(R.id.comment_tv, String.valueOf(subject.getMsg_num()));
    }

    @Override
    public boolean isForViewType(Subject item, int position) {
        return item.getType() == 4;
    }

}
