/*
 * Binds Subject items whose type is 3 into the text-only row: title, optional description, and
 * support, oppose and comment counts, with no image. Colors come from application resources once,
 * in the constructor, and each bind sets every view's state in both branches because the holder
 * may have shown another item before.
 */
package com.sytevex.gc.adapter;

import android.text.TextUtils;
import android.view.View;

import com.melnonia.recycler.multi.core.CommonViewHolder;
import com.melnonia.recycler.multi.core.ItemViewDelegate;
import com.sytevex.gc.R;
import com.sytevex.gc.app.SyteVexApplication;
import com.sytevex.gc.entity.Subject;

public class TextItemDelegate implements ItemViewDelegate<Subject> {

    private View.OnClickListener listener;
    private int likeColor, dislikeColor;

    public TextItemDelegate(View.OnClickListener listener) {
        this.listener = listener;
        this.likeColor = SyteVexApplication.getInstance().getResources().getColor(R.color.like);
        this.dislikeColor = SyteVexApplication.getInstance().getResources().getColor(R.color.dislike);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_text_list;
    }

    @Override
    public void convert(CommonViewHolder holder, Subject subject, int position) {
        holder.setText(R.id.item_title_tv, subject.getTitle());

        holder.setText(R.id.item_desc_tv, subject.getInfo());
        // An empty or null description hides the view with GONE, so the row closes the gap.
        if (TextUtils.isEmpty(subject.getInfo())) {
            holder.setVisible(R.id.item_desc_tv, false);
        } else {
            holder.setVisible(R.id.item_desc_tv, true);
            holder.setText(R.id.item_desc_tv, subject.getInfo());
        }

        holder.setText(R.id.support_tv, String.valueOf(subject.getGoodpost()));
        // Love 1 highlights support and 2 highlights oppose; other values leave both with the
        // plain color and icon.
        if (subject.getLove() == 1) {
            holder.setTextColor(R.id.support_tv, likeColor);
            holder.setTextDrawable(R.id.support_tv, R.drawable.ic_support_pressed);
        } else {
            holder.setTextColor(R.id.support_tv, dislikeColor);
            holder.setTextDrawable(R.id.support_tv, R.drawable.ic_support_normal);
        }
        // The Subject tag lets the one shared listener find which item's button was tapped.
        holder.setTag(R.id.support_tv, subject);
        holder.setOnClickListener(R.id.support_tv, listener);

        holder.setText(R.id.oppose_tv, String.valueOf(subject.getBadpost()));
        if (subject.getLove() == 2) {
            holder.setTextColor(R.id.oppose_tv, likeColor);
            holder.setTextDrawable(R.id.oppose_tv, R.drawable.ic_oppose_pressed);
        } else {
            holder.setTextColor(R.id.oppose_tv, dislikeColor);
            holder.setTextDrawable(R.id.oppose_tv, R.drawable.ic_oppose_normal);
        }
        holder.setTag(R.id.oppose_tv, subject);
        holder.setOnClickListener(R.id.oppose_tv, listener);

        holder.setText(R.id.comment_tv, String.valueOf(subject.getMsg_num()));
    }

    @Override
    public boolean isForViewType(Subject item, int position) {
        return item.getType() == 3;
    }

}
