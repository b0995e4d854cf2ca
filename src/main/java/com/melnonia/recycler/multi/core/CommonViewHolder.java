/*
 * Wraps one row view with chainable setters that find a child by id, cast it to the needed widget
 * and set one property. Every setter goes through findView, so each child id is searched once per
 * holder and then read from the cache.
 */
package com.melnonia.recycler.multi.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;
    private View itemView;
    private Context context;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.views = new SparseArray<>();
    }

    public static CommonViewHolder create(Context context, View view) {
        return new CommonViewHolder(context, view);
    }

    /**
     * Inflates with attachToRoot false so the parent's layout params apply but RecyclerView adds
     * the view itself.
     */
    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, itemView);
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setTag(int viewId, Object tag) {
        findView(viewId).setTag(tag);
        return this;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // GONE, not INVISIBLE, so a hidden view takes no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    // Looks the view up once and caches it by id.
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, which reads back as null, so it is searched again on the next
        // call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's assigned type decides, so asking for the wrong widget type
        // throws ClassCastException at the caller.
        return (T) view;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        return this;
    }

    public CommonViewHolder setTextDrawable(int viewId, int drawableId) {
        TextView view = findView(viewId);
        // The drawable goes on the left; the zeros leave the other three sides empty.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }

}
