/*
 * ViewPager that treats any SeekBar under the touch as scrollable, so dragging a seek bar moves
 * its thumb instead of turning the page; other views go through the normal ViewPager check.
 */
package com.sytevex.gc.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class CanScrollViewPager extends ViewPager {
    public CanScrollViewPager(Context context) {
        super(context);
    }

    public CanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof SeekBar)
            return true;
        return super.canScroll(v, checkV, dx, x, y);
    }

}
