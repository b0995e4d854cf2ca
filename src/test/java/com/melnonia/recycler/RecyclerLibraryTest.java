/*
 * Robolectric tests of the recycler library. They cover delegate matching and type numbering in
 * ItemViewDelegateManager, and the load-more footer row that HeaderFooterAdapter adds: its count,
 * type, binding and span in both grid layouts. They also cover DividerItemDecoration offsets. Del
 * delegates never touch views; each records "name:item" in the shared bound list, so a test can
 * see which delegate bound a row.
 */
package com.melnonia.recycler;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.*;
import android.view.View;
import android.view.ViewGroup;

import com.melnonia.recycler.multi.MultiItemTypeAdapter;
import com.melnonia.recycler.multi.core.*;
import com.melnonia.recycler.multi.helper.DividerItemDecoration;
import com.melnonia.recycler.multi.loadmore.HeaderFooterAdapter;
import com.sytevex.gc.R;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclerLibraryTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so bound starts empty every time.
     */
    private final List<String> bound = new ArrayList<>();

    class Del implements ItemViewDelegate<String> {
        final String name, prefix;
        Del(String name, String prefix) { this.name = name; this.prefix = prefix; }
        public int getItemViewLayoutId() { return R.layout.item_text_list; }
        /**
         * An empty prefix matches every string.
         */
        public boolean isForViewType(String s, int p) { return s.startsWith(prefix); }
        public void convert(CommonViewHolder h, String s, int p) { bound.add(name + ":" + s); }
    }

    @Test
    public void delegateManagerTypesAndMatching() {
        ItemViewDelegateManager<String> m = new ItemViewDelegateManager<>();
        // The null delegate takes no type number, so any, b and bc get 0, 1 and 2.
        m.addDelegate(new Del("any", "")).addDelegate(null)
                .addDelegate(new Del("b", "b")).addDelegate(new Del("bc", "bc"));
        assertEquals(0, m.getItemViewType("a", 0));
        // Where several delegates match, the last one added wins. "b" matches both any and b and
        // gets 1; "bc" matches all three and gets 2.
        assertEquals(1, m.getItemViewType("b", 0));
        assertEquals(2, m.getItemViewType("bc", 0));
        // A null holder is enough because Del's convert never uses it. Only bc binds, so exactly
        // one delegate converts the item.
        m.convert(null, "bc", 0);
        assertEquals(Arrays.asList("bc:bc"), bound);
    }

    @Test
    public void delegateManagerThrowsWhenNoneMatches() {
        ItemViewDelegateManager<String> m = new ItemViewDelegateManager<>();
        m.addDelegate(new Del("b", "b"));
        try {
            // With no matching delegate, both the type lookup and the binding throw
            // IllegalArgumentException.
            m.getItemViewType("z", 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            m.convert(null, "z", 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Wraps a two-row adapter whose single delegate takes every item. Setting the load-more layout
     * adds one footer row after the data.
     */
    private HeaderFooterAdapter<String> footer(boolean loadMore) {
        MultiItemTypeAdapter<String> inner = new MultiItemTypeAdapter<>(ctx,
                new ArrayList<>(Arrays.asList("x", "y")));
        inner.addItemViewDelegate(new Del("d", ""));
        HeaderFooterAdapter<String> a = new HeaderFooterAdapter<>(inner);
        if (loadMore) a.setLoadMoreLayoutId(R.layout.footer_load_more);
        return a;
    }

    @Test
    public void loadMoreRowAppendedAndBindingFiresListener() {
        HeaderFooterAdapter<String> plain = footer(false);
        assertEquals(2, plain.getItemCount());
        // With no load-more layout there is no extra row, and data rows keep the inner adapter's
        // types.
        assertEquals(0, plain.getItemViewType(1));

        HeaderFooterAdapter<String> a = footer(true);
        int[] loads = {0};
        a.setLoadMoreListener(() -> loads[0]++);
        assertEquals(3, a.getItemCount());
        assertEquals(0, a.getItemViewType(1));
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        // Position 2 lies past the two data rows, so this asks for the footer type; the footer
        // layout's root is a ProgressBar.
        RecyclerView.ViewHolder h = a.onCreateViewHolder(rv, a.getItemViewType(2));
        assertTrue(h.itemView instanceof android.widget.ProgressBar);
        // Binding the footer calls the load-more listener once. Binding a data row next reaches
        // Del and leaves the count at 1.
        a.onBindViewHolder(h, 2);
        assertEquals(1, loads[0]);
        a.onBindViewHolder(a.onCreateViewHolder(rv, 0), 1);
        assertEquals(Arrays.asList("d:y"), bound);
        assertEquals(1, loads[0]);
    }

    @Test
    public void loadMoreRowSpansWholeGrid() {
        RecyclerView rv = new RecyclerView(ctx);
        GridLayoutManager glm = new GridLayoutManager(ctx, 3);
        rv.setLayoutManager(glm);
        rv.setAdapter(footer(true));
        // In a 3-column grid the span lookup gives each data row one span and the footer all 3.
        assertEquals(1, glm.getSpanSizeLookup().getSpanSize(1));
        assertEquals(3, glm.getSpanSizeLookup().getSpanSize(2));
    }

    @Test
    public void loadMoreRowIsFullSpanInStaggeredGrid() {
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rv.setAdapter(footer(true));
        // Measuring and laying out makes holders exist for both rows with staggered layout params
        // attached.
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 2000);
        assertFalse(fullSpan(rv, 1));
        assertTrue(fullSpan(rv, 2));
    }

    private static boolean fullSpan(RecyclerView rv, int pos) {
        // Needs a laid-out holder at pos. The cast holds only under a StaggeredGridLayoutManager.
        ViewGroup.LayoutParams lp = rv.findViewHolderForAdapterPosition(pos).itemView.getLayoutParams();
        return ((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan();
    }

    @Test
    public void dividerReservesIntrinsicSizeAfterItem() {
        // Reads the theme's listDivider drawable to get the expected sizes.
        android.content.res.TypedArray ta = ctx.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable d = ta.getDrawable(0);
        ta.recycle();
        RecyclerView rv = new RecyclerView(ctx);
        // All sides start at 9, so the assertions show that every side is overwritten, not only
        // the one that gets a size.
        Rect r = new Rect(9, 9, 9, 9);
        // Vertical reserves the divider's height below the item; horizontal reserves its width to
        // the right.
        new DividerItemDecoration(ctx, LinearLayoutManager.VERTICAL).getItemOffsets(r, 0, rv);
        assertEquals(new Rect(0, 0, 0, d.getIntrinsicHeight()), r);
        new DividerItemDecoration(ctx, LinearLayoutManager.HORIZONTAL).getItemOffsets(r, 0, rv);
        assertEquals(new Rect(0, 0, d.getIntrinsicWidth(), 0), r);
    }

    @Test(expected = IllegalArgumentException.class)
    public void dividerRejectsInvalidOrientation() {
        // 7 is neither VERTICAL nor HORIZONTAL.
        new DividerItemDecoration(ctx, 7);
    }
}
