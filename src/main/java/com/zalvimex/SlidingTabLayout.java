/*
 * Keeps a horizontally scrolling row of title tabs in step with a ViewPager. setViewPager builds
 * one TextView per page title and registers a page-change listener. The listener feeds the pager's
 * position and fractional offset to the inner TabStrip and scrolls the row so the current tab
 * stays near the left edge. TabStrip holds only that position and offset as drawing state, and it
 * interpolates the indicator's bounds and colour between neighbouring tabs. setDistributeEvenly
 * must come before setViewPager, because the tab weights are set only while tabs are created.
 */
package com.zalvimex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A strip of tab titles for a ViewPager (one tab per page title, tapping a tab shows its page),
 * with a coloured indicator line under the selected tab that follows the pager's scrolling.
 * Colours come from a TabColorizer; without one the indicator uses the theme's accent colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Colour of the indicator under the tab at a position. */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * This is the scroll view's only child, and it holds the tabs in page order so that a child
     * index equals a page index.
     */
    private final TabStrip tabStrip;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    /**
     * Kept so that a later setViewPager can unregister it from the previous pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width, so evenly weighted tabs fill it even
        // when the titles are short.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** When true the tabs share the width equally instead of taking their text's width. */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setSelectedIndicatorColors(final int... colors) {
        // Colours repeat in a cycle: with two colours, tab 2 uses colors[0] again.
        tabStrip.colorizer = position -> colors[position % colors.length];
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so passing null leaves an empty strip with no listener
        // attached.
        tabStrip.removeAllViews();
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager == null) return;
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            private int scrollState;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Skips pager positions that have no tab, such as pages added after the tabs were
                // built.
                if (position >= tabStrip.getChildCount()) return;
                tabStrip.onViewPagerPageChanged(position, positionOffset);
                View selected = tabStrip.getChildAt(position);
                // The extra scroll is the swiped fraction of the current tab's width. Halfway
                // across a 200px tab adds 100px, so the row follows the finger.
                int extra = selected != null ? (int) (positionOffset * selected.getWidth()) : 0;
                scrollToTab(position, extra);
            }

            @Override
            public void onPageSelected(int position) {
                // While dragging or settling, onPageScrolled already moves the indicator, so only
                // a selection that arrives with no scroll in progress needs an explicit jump.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    tabStrip.onViewPagerPageChanged(position, 0f);
                    scrollToTab(position, 0);
                }
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    // The selected state lets state-dependent text colours or backgrounds mark the
                    // current page.
                    tabStrip.getChildAt(i).setSelected(position == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        populateTabStrip();
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = createTabView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes empty text, so every page still gets a tab.
            tab.setText(title == null ? "" : title);
            if (distributeEvenly) {
                // createTabView always sets LinearLayout params, so this cast holds. A width of 0
                // with weight 1 splits the strip's width equally.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            final int index = i;
            // Each listener captures its own index, so a tap selects that page.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tab.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tab);
        }
    }

    private TextView createTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        TypedValue outValue = new TypedValue();
        // Gives press feedback from the theme's selectableItemBackground, but only when the
        // attribute resolves.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            textView.setBackgroundResource(outValue.resourceId);
        }
        // Converts 16dp to pixels, so a density of 2 gives 32px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-scrolls to the current tab after reattaching, because the scroll position is not set
        // before then.
        if (viewPager != null) scrollToTab(viewPager.getCurrentItem(), 0);
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        int count = tabStrip.getChildCount();
        // Ignores an empty strip and any index without a tab.
        if (count == 0 || tabIndex < 0 || tabIndex >= count) return;
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // At rest, every tab except the first is scrolled to 24dp short of its left edge so
            // that part of the previous tab stays visible. At density 2, a tab whose left edge is
            // at 300px scrolls to 252px.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= (int) (24 * getResources().getDisplayMetrics().density);
            }
            scrollTo(targetScrollX, 0);
        }
    }

    /** The row of tabs; draws the indicator under the selected tab, sliding while the pager scrolls. */
    private static class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        private final int defaultColor;
        /**
         * Package-private so the outer setters can assign it directly. When it is null,
         * defaultColor is used.
         */
        TabColorizer colorizer;
        /**
         * Page index whose tab anchors the indicator. selectionOffset is the fraction, from 0 to
         * 1, of the way to the next tab.
         */
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout without a background skips onDraw unless this flag is cleared.
            setWillNotDraw(false);
            indicatorThickness = (int) (3 * getResources().getDisplayMetrics().density);
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, outValue, true);
            // Falls back to a fixed colour when colorAccent does not resolve to a non-zero value.
            defaultColor = outValue.data != 0 ? outValue.data : 0xFF33B5E5;
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        private int colorAt(int position) {
            return colorizer != null ? colorizer.getIndicatorColor(position) : defaultColor;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int childCount = getChildCount();
            if (childCount == 0 || selectedPosition >= childCount) return;
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = colorAt(selectedPosition);
            // Bounds are interpolated toward the next tab. With an offset of 0.25, a left edge at
            // 0 and the next tab's left edge at 200 give 0.25*200 + 0.75*0 = 50.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                int nextColor = colorAt(selectedPosition + 1);
                // The next tab's colour is weighted by the offset, so the colour changes gradually
                // during the swipe.
                if (color != nextColor) color = blend(nextColor, color, selectionOffset);
                View next = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            indicatorPaint.setColor(color);
            int height = getHeight();
            // The indicator is an indicatorThickness-tall band along the strip's bottom edge.
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }

        /**
         * Mixes each ARGB channel linearly: a ratio of 1 gives color1 and 0 gives color2. Red
         * channels of 255 and 0 at 0.5 give 127, because the cast truncates.
         */
        private static int blend(int color1, int color2, float ratio) {
            float inverse = 1f - ratio;
            int a = (int) (((color1 >>> 24) & 0xFF) * ratio + ((color2 >>> 24) & 0xFF) * inverse);
            int r = (int) (((color1 >> 16) & 0xFF) * ratio + ((color2 >> 16) & 0xFF) * inverse);
            int g = (int) (((color1 >> 8) & 0xFF) * ratio + ((color2 >> 8) & 0xFF) * inverse);
            int b = (int) ((color1 & 0xFF) * ratio + (color2 & 0xFF) * inverse);
            return (a << 24) | (r << 16) | (g << 8) | b;
        }
    }
}
