/*
 * Horizontal, adapter-backed carousel driven by D-pad left and right keys: each accepted press
 * moves the scroll position by one item stride and the selected position by one. Item views are
 * built lazily for positions inside the visible width plus one stride on each side, given a fixed
 * size, and pushed onto per-view-type stacks once they leave that window. The Handler runs the
 * scroll: message 100 steps the Scroller, 101 refreshes children after a scroll, and 102 rebuilds
 * everything after an adapter change. A separate selector view, sized from the selected item,
 * moves with the scroll offset. setAdapter must come before key or data events, because most paths
 * dereference adapter.
 */
package com.letv.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;
import android.widget.TextView;

import com.letv.core.R;
import com.letv.core.log.TagLogger;
import com.letv.core.scaleview.ScaleHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class PickerView extends AdapterView<ListAdapter> {
    // values of the PickerView_gravity attribute
    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_LEFT = 1;

    private TagLogger logger = new TagLogger("PickerView");

    private int contentPaddingHorizontal;
    private int contentPaddingVertical;
    private int itemWidth;
    private int itemHeight;
    private int itemSpacing;
    private int scrollSpeed;
    /**
     * Computed from scrollSpeed the first time startScroll runs and reused for every later scroll,
     * since only a negative value triggers the computation.
     */
    private int scrollDuration = -1;
    /**
     * Distance between the left edges of neighbouring items; scroll targets are multiples of it.
     */
    private int itemStride;
    /**
     * Scroll position of the last item, set in handleDataChanged; clampPosition keeps every target
     * within 0..maxScrollX.
     */
    private int maxScrollX;
    private int selectorBackgroundId;

    /**
     * Last position applied in onScrollTick, so a repeated Scroller value skips scrollTo.
     */
    private int lastScrollX;
    private int selectedPosition;

    /**
     * True when the last animation finished in fewer than ScrollCounter.STEPS ticks, so the next
     * press snaps instead of animating; any key up clears it.
     */
    private boolean scrolling = false;

    private int gravity;

    private Scroller scroller;
    private View selectorView;
    private ScrollCounter scrollCounter;

    private ListAdapter adapter;

    /**
     * Selector bounds at scroll 0; layoutSelector shifts them horizontally by the current scroll
     * offset.
     */
    private final Rect selectorRect = new Rect();
    /**
     * Scrap views keyed by adapter view type; initRecycledPools creates the stacks, and
     * removeAndRecycle expects a stack to exist for each type.
     */
    private final SparseArray<Stack<View>> recycledViews = new SparseArray<Stack<View>>();
    /**
     * Maps each attached item view to its adapter position; any position without an entry is built
     * by addMissingViews.
     */
    private final Map<View, Integer> viewPositions = new HashMap<View, Integer>();
    private final SparseArray<View> viewCache = new SparseArray<View>();

    int offsetX = 0;
    int offsetY = 0;

    /**
     * Set on adapter change so the next onLayout also refreshes children.
     */
    private volatile boolean dataChanged = false;
    private long lastKeyTime = 0;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The rebuild is deferred to the handler (message 102) instead of running inside the
            // adapter callback.
            dataChanged = true;
            handler.sendEmptyMessage(102);
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    onScrollTick();
                    return;
                case 101:
                    refreshViews();
                    return;
                case 102:
                    handleDataChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Counts Scroller ticks of the current animation; startScrollTo resets it before each move.
     */
    private class ScrollCounter {
        /**
         * A scroll that finishes in fewer ticks than this makes the next move snap instead of animate.
         * */
        private static final int STEPS = 4;
        private int count = 0;

        public void reset() {
            count = 0;
        }

        public void increment() {
            count++;
        }

        public boolean hasMoreFrames() {
            return count < STEPS;
        }
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void scrollForward() {
        // Scroll target and selection both move one step; at the end, clampPosition and selectNext
        // keep both on the last item.
        startScrollTo(getScrollX() + itemStride);
        selectNext();
    }

    private void startScrollTo(int n) {
        scrollCounter.reset();

        if (scrolling) {
            snapTo(n);
        } else {
            animateTo(n);
        }
    }

    private void makeAndAddView(int x, int y, int position) {
        logger.debug("makeAndAddView: x = " + x + ", y = " + y + ", position = " + position + " ViewGroup width = " + getWidth() + " ViewGroup height = " + getHeight());
        View view = getRecycledView(position);
        // getView receives a scrap view of the same view type, or null when that stack is empty,
        // so the adapter can reuse it.
        view = adapter.getView(position, view, PickerView.this);

        // Item size is forced to itemWidth by itemHeight, whatever the adapter set.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = itemWidth;
            lp.height = itemHeight;
        } else {
            lp = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            view.setLayoutParams(lp);
        }

        addViewInLayout(view, getChildCount(), lp);
        viewPositions.put(view, position);
        view.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        view.layout(x, y, x + lp.width, y + lp.height);
    }

    private void initView(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        computeItemStride();

        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        selectorView = new TextView(context);
        selectorView.setBackgroundResource(selectorBackgroundId);

        scrollCounter = new ScrollCounter();
    }

    // grows the rect by the overflow of the item's scale plus a fixed margin on each side
    private void inflateRect(Rect rect, float scaleOrSomething) {
        int l = 32;
        // Half the growth from scaling plus a fixed margin; e.g. width 200 at scale 1.1 gives (220
        // - 200) / 2 + 32 = 42 on each side.
        int padX = (int) ((rect.width() * scaleOrSomething - rect.width()) / 2 + l);
        int padY = (int) ((rect.height() * scaleOrSomething - rect.height()) / 2 + l);
        rect.set(rect.left - padX, rect.top - padY, rect.right + padX, rect.bottom + padY);
    }

    private void removeAndRecycle(View view) {
        logger.debug("remove item at " + viewPositions.get(view));
        view.clearAnimation();
        removeViewInLayout(view);

        // The view must be in viewPositions, since its mapped position picks the scrap stack.
        int position = viewPositions.remove(view);
        int type = adapter.getItemViewType(position);
        recycledViews.get(type).push(view);
    }

    private boolean isInRange(int left, int right) {
        // Window is the visible width plus one stride on each side; e.g. scrollX 540, width 1920
        // and stride 270 give (270, 2730), so an item spanning 0..250 is out.
        int l = getScrollX() - itemStride;
        int r = getScrollX() + getWidth() + itemStride;
        return right > l && left < r;
    }

    private boolean shouldIgnoreKey(KeyEvent event) {
        // Every key is swallowed while an animation runs; left or right downs within 200 ms of the
        // last accepted one are also dropped, and only accepted presses update lastKeyTime.
        if (!scroller.isFinished()) {
            return true;
        }

        boolean isActionDown = event.getAction() == KeyEvent.ACTION_DOWN;
        boolean isSideKey = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT;
        if (isActionDown && isSideKey) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastKeyTime < 200) {
                return true;
            }

            lastKeyTime = currentTime;
        }

        return false;
    }

    private void scrollBackward() {
        int scrollX = getScrollX();
        startScrollTo(scrollX - itemStride);
        selectPrevious();
    }

    private void scrollToX(int x) {
        scrollTo(x, getScrollY());
    }

    private void startScroll(int x, int n) {
        // Target is clamped first; a zero offset posts nothing, so no tick and no refresh follow.
        n = clampPosition(n);
        if (x == n) {
            return;
        }

        int offset = n - x;
        if (scrollDuration < 0)
        scrollDuration = (int) (Math.abs(offset) * 1.0f / scrollSpeed * 1000);
        scroller.startScroll(x, 0, offset, 0, scrollDuration);
        handler.sendEmptyMessage(100);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PickerView);
        Resources res = context.getResources();
        contentPaddingHorizontal = a.getDimensionPixelSize(R.styleable.PickerView_PickerView_contentPaddingHorizontal,
                res.getDimensionPixelSize(R.dimen.dimen_5dp));
        contentPaddingVertical = a.getDimensionPixelSize(R.styleable.PickerView_PickerView_contentPaddingVertical,
                res.getDimensionPixelSize(R.dimen.dimen_50dp));
        itemWidth = a.getDimensionPixelSize(R.styleable.PickerView_PickerView_itemWidth,
                res.getDimensionPixelSize(R.dimen.dimen_250dp));
        itemHeight = a.getDimensionPixelSize(R.styleable.PickerView_PickerView_itemHeight,
                res.getDimensionPixelSize(R.dimen.dimen_500dp));
        itemSpacing = a.getDimensionPixelSize(R.styleable.PickerView_PickerView_itemHorizontalSpacing,
                res.getDimensionPixelSize(R.dimen.dimen_20dp));
        scrollSpeed = a.getDimensionPixelSize(R.styleable.PickerView_PickerView_scrollSpeed,
                res.getDimensionPixelSize(R.dimen.dimen_1100dp));
        selectorBackgroundId = a.getResourceId(R.styleable.PickerView_PickerView_selecterBackgroundId,
                R.drawable.focus_poster_highlight_icon);
        // Defaults to left alignment; onSizeChanged recomputes the horizontal padding for
        // centring.
        gravity = a.getInt(R.styleable.PickerView_PickerView_gravity, GRAVITY_LEFT);
        a.recycle();

        if (gravity != GRAVITY_CENTER && gravity != GRAVITY_LEFT) {
            throw new RuntimeException("mGravity can only be GRAVITY_CENTER or GRAVITY_LEFT");
        }

        // Values are rescaled after reading, widths by ScaleHelper's width factor and heights by
        // its height factor.
        ScaleHelper sh = ScaleHelper.getInstance();
        contentPaddingHorizontal = sh.scaleWidth(contentPaddingHorizontal);
        contentPaddingVertical = sh.scaleHeight(contentPaddingVertical);
        itemWidth = sh.scaleWidth(itemWidth);
        itemHeight = sh.scaleHeight(itemHeight);
        itemSpacing = sh.scaleWidth(itemSpacing);
        scrollSpeed = sh.scaleWidth(scrollSpeed);
    }

    private boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    scrollForward();
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    scrollBackward();
                    return true;
            }
        } else if (action == KeyEvent.ACTION_UP) {
            // Clearing scrolling on key up makes the next press animate again.
            scrolling = false;
        }

        return false;
    }

    private void computeItemStride() {
        // divider will be counted as part of each item
        itemStride = itemWidth + itemSpacing;
    }

    private void layoutSelector(int x) {
        selectorView.layout(selectorRect.left + x, selectorRect.top, selectorRect.right + x, selectorRect.bottom);
        selectorView.bringToFront();
    }

    private void reset() {
        // Returns to scroll 0, stops any running animation and its pending tick, then recycles
        // every item view.
        scrollToX(0);
        scroller.forceFinished(true);
        handler.removeMessages(100);
        recycleAllViews();
    }

    private boolean isItemVisible(int position) {
        int x = getItemX(position);
        return isInRange(x, x + itemWidth);
    }

    private void refreshViews() {
        recycleOffscreenViews();
        addMissingViews();
    }

    private View getRecycledView(int position) {
        int type = adapter.getItemViewType(position);
        Stack<View> scrap = recycledViews.get(type);

        if (scrap != null && scrap.size() > 0) {
            return scrap.pop();
        } else {
            return null;
        }
    }

    private void onScrollTick() {
        // computeScrollOffset advances the Scroller and returns false once it is done; each true
        // call counts as one tick.
        if (scroller.computeScrollOffset()) {
            scrollCounter.increment();
            int scrollX = scroller.getCurrX();
            if (scrollX != lastScrollX) {
                lastScrollX = scrollX;
                scrollToX(lastScrollX);
            }

            layoutSelector(scrollX);
        }

        if (scroller.isFinished()) {
            // Children are refreshed only through message 101 after the scroll ends; during the
            // move, the one-stride margin in isInRange keeps the next item attached.
            scrolling = scrollCounter.hasMoreFrames();
            postScrollEnd();
        } else {
            // Re-posts itself with no delay, so ticks run as often as the message queue allows.
            handler.sendEmptyMessage(100);
        }
    }

    private void snapTo(int n) {
        n = clampPosition(n);
        scrollToX(n);
        layoutSelector(n);
        refreshViews();
    }

    private void handleDataChanged() {
        // All item views are discarded and rebuilt because a position may now refer to a different
        // item.
        recycleAllViews();
        refreshViews();

        // Requests focus on the rebuilt view for the current selectedPosition.
        setSelection(selectedPosition);

        if (adapter.isEmpty()) {
            maxScrollX = 0;
            removeViewInLayout(selectorView);
            return;
        }

        // e.g. 5 items with stride 270 give 1080, the scroll that puts the last item where the
        // first one started.
        maxScrollX = (adapter.getCount() - 1) * itemStride;
        addSelector();
    }

    private void animateTo(int n) {
        startScroll(getScrollX(), n);
    }

    private int getItemX(int position) {
        return contentPaddingHorizontal + position * itemStride;
    }

    private void addSelector() {
        updateSelectorRect();

        int width = selectorRect.width();
        int height = selectorRect.height();
        ViewGroup.LayoutParams lp = selectorView.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
        } else {
            lp = new ViewGroup.LayoutParams(width, height);
            selectorView.setLayoutParams(lp);
        }

        // Removed first so repeated data changes don't add it twice; it is then inserted at index
        // 0, and layoutSelector brings it to the front.
        removeViewInLayout(selectorView);
        addViewInLayout(selectorView, 0, lp);
        selectorView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                height, MeasureSpec.EXACTLY));
        layoutSelector(0);
    }

    private int clampPosition(int n) {
        if (n > maxScrollX) {
            n = maxScrollX;
        }
        if (n < 0) {
            n = 0;
        }
        return n;
    }

    private void updateSelectorRect() {
        // If no attached view holds selectedPosition, the previous selectorRect is grown again at
        // scale 1.
        float scale = 1;
        for (Map.Entry<View, Integer> e : viewPositions.entrySet()) {
            if (e.getValue() == selectedPosition) {
                View view = e.getKey();
                scale = view.getScaleX();
                selectorRect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                break;
            }
        }

        inflateRect(selectorRect, scale);
    }

    private void addMissingViews() {
        if (adapter == null) {
            return;
        }

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // containsValue scans the map, so each pass costs roughly count times the number of
            // attached views.
            if (!viewPositions.containsValue(i) && isItemVisible(i)) {
                int l = getItemX(i);
                int t = contentPaddingVertical;
                makeAndAddView(l, t, i);
            }
        }
    }

    private void recycleOffscreenViews() {
        // Iterates from the end because each removal shifts the indices of later children.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (!v.equals(selectorView) && !isInRange(v.getLeft(), v.getRight())) {
                removeAndRecycle(v);
            }
        }
    }

    private void postScrollEnd() {
        handler.sendEmptyMessage(101);
    }

    private void recycleAllViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (!v.equals(selectorView)) {
                removeAndRecycle(v);
            }
        }
    }

    private void initRecycledPools() {
        recycledViews.clear();

        // One empty stack per view type, indexed 0..getViewTypeCount()-1, matching the values
        // getItemViewType returns.
        for (int i = 0; i < adapter.getViewTypeCount(); i++) {
            recycledViews.put(i, new Stack<View>());
        }
    }

    private void selectNext() {
        int count = adapter.getCount() - 1;
        // Stops at count - 1, so with an empty adapter the selection becomes -1.
        selectedPosition = selectedPosition < count ? selectedPosition + 1 : count;
        setSelection(selectedPosition);
    }

    private void selectPrevious() {
        // Stops at 0.
        selectedPosition = selectedPosition <= 0 ? 0 : selectedPosition - 1;
        setSelection(selectedPosition);
    }

    // Overrides

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Ignored keys still return true, so they are consumed instead of passing to the parent.
        if (shouldIgnoreKey(event)) {
            return true;
        }

        if (handleKeyEvent(event)) {
            // Only handled left and right downs play the click sound.
            playSoundEffect(SoundEffectConstants.CLICK);
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        if (adapter != null) {
            return adapter.getCount();
        }
        return 0;
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Refreshes children once after a data change, then clears the flag.
        if (dataChanged) {
            refreshViews();
            dataChanged = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height, the view takes the item height plus vertical padding on both
        // sides; e.g. 500 + 2 * 50 = 600.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight + 2 * contentPaddingVertical,
                    MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centre gravity places the first item in the middle; e.g. width 1920 and itemWidth 250
        // give a padding of 835.
        if (gravity != GRAVITY_LEFT && w > 0) {
            contentPaddingHorizontal = (w - itemWidth) / 2;
        }
        refreshViews();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is ignored, and the current one stays attached.
        if (adapter == null) {
            return;
        }

        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }

        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);
        selectedPosition = 0;

        initRecycledPools();
        // Recreates the scrap pools for the new adapter's view types, then returns to scroll 0
        // with the old children recycled.
        reset();
    }

    @Override
    public void setSelection(int position) {
        // Focus goes to the attached view for this position; if that item is not built yet,
        // nothing receives focus.
        selectedPosition = position;

        Iterator<Map.Entry<View, Integer>> iterator = viewPositions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<View, Integer> entry = iterator.next();
            if (entry.getValue() == selectedPosition) {
                entry.getKey().requestFocus();
                break;
            }
        }
    }
}
