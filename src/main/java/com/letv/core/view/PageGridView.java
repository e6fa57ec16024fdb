/*
 * Lays out adapter items as a horizontal row of fixed-size pages, each a grid of gridRows by
 * gridColumns cells, and creates item views only near the visible scroll range. Page turns, focus
 * moves and swipes end in scrollToPage or scrollToShowView, which start a Scroller; scrollHandler
 * steps that scroll by reposting a message to itself and, once the scroll settles, runs
 * layoutChildren to recycle far-off views and fill in new ones. viewPositions maps each live child
 * to its adapter position and is shared by filling, recycling, focus tracking and selection, while
 * recycledViews keeps one stack of detached views per adapter view type. Adapter changes pass
 * through a DataSetObserver that defers a restore of the focused position onto the handler. An
 * optional header view takes page 0 and shifts every item page by one.
 */
package com.letv.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.letv.core.R;
import com.letv.core.activity.ContentPageInterface;
import com.letv.core.log.TagLogger;
import com.letv.core.scaleview.ScaleHelper;
import com.letv.core.utils.FocusViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * 分页gridview控件
 *
 */
public class PageGridView extends AdapterView<ListAdapter> implements ViewTreeObserver.OnGlobalFocusChangeListener{
	private final String logTag = "PageGridView";
	protected int gridBlockWidth;
	protected int gridBlockHeight;
	protected int contentPaddingHorizontal;
	protected int contentPaddingVertical;
	protected int gridHorizontalSpacing;
	protected int gridVerticalSpacing;
	protected ListAdapter adapter;
	/**
	 * Distance from one column's left edge to the next: block width plus horizontal spacing, set
	 * by updatePageMetrics.
	 */
	protected int cellPitchX;
	protected int cellPitchY;
	protected int gridColumns;
	protected int gridRows;
	/**
	 * Items per page, gridRows * gridColumns; with the attribute defaults of 3 rows and 5 columns
	 * this is 15.
	 */
	protected int gridSize;
	protected int pageContentWidth;
	protected int pageContentHeight;
	protected int pageHorizontalSpacing;
	/**
	 * Distance between the left edges of two neighbouring pages: pageContentWidth plus
	 * pageHorizontalSpacing.
	 */
	protected int pagePitch;
	protected Scroller scroller;
	protected PageListener pageListener;
	/**
	 * Scroll speed in pixels per second; startScrollAnimation divides the travel distance by it to
	 * get the duration.
	 */
	private int scrollSpeed;
	/**
	 * Adapter position of the focused item, or null when focus is outside the items; addItemView
	 * requests focus on the view at this position when it is created.
	 */
	protected Integer focusPosition;
	/**
	 * 0 fills each page row by row; any other value fills it column by column.
	 */
	protected int orientation;
	protected int gravity;
	/**
	 * When true, focus moves snap the scroll to whole pages; when false, the view scrolls only far
	 * enough to show the focused child.
	 */
	protected boolean lastPageGravitySameAsOthers;
	private int itemAnimation;
	// 动画播放的方式
	private int animationShowType = 0;
	private final static int ALPHA = 1;
	private boolean hasShowedAnimation = false;
	
	private int headerMarginHorizontal;
	private int headerMarginVertical;
	protected static final int GRAVITY_CENTER = 0;
	protected static final int GRAVITY_LEFT = 1;
	// 加载数据的方式
	private FillViewMode fillViewMode = FillViewMode.DEFAULT;
	// 未开启预加载时, 滚动过程中也需要布局
	private boolean preloadPending = false;
	/**
	 * -1 means unset, in which case scrollToPage uses 0 for page 0 and pageHorizontalSpacing as
	 * the left margin of later pages.
	 */
	private int pageMarginLeft = -1;
	private boolean headerShowing;
	private View headerView;
	/**
	 * Focus highlight view found lazily and refreshed on every scroll change so it follows the
	 * moving items.
	 */
	private AbsFocusView focusedView;
	private int touchSlop;
	/**
	 * Children overlapping the current screen, rebuilt by updateVisibleViews after each settled
	 * layout.
	 */
	private final Map<View, Integer> visibleViews = new HashMap<View, Integer>();
	protected final Map<View, Integer> viewPositions = new HashMap<View, Integer>();
	/**
	 * Keyed by adapter view type; each stack holds detached views that addItemView hands back to
	 * getView as convertView.
	 */
	protected final SparseArray<Stack<View>> recycledViews = new SparseArray<Stack<View>>();
	private VisibleViewsListener visibleViewsListener;
	private int headFocusId = 0;// 焦点去向，转移到headerview
	/**
	 * Set once layoutChildren has run and cleared by setAdapter; data changes schedule a restore
	 * only while it is true.
	 */
	private boolean layoutReady;
	/**
	 * True for the duration of layoutChildren so onGlobalFocusChanged ignores focus moves caused
	 * by views being added.
	 */
	private boolean layouting = false;
	/**
	 * Set by the scroll handler just before it queues a layout and cleared at the start of
	 * layoutChildren; while set, dispatchKeyEvent swallows left and right keys.
	 */
	private boolean scrollFinishedFlag = false;

	public PageGridView(Context context, AttributeSet set) {
		super(context, set);
		initView(context, set);
	}

	public PageGridView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		initView(context, set);
	}

	protected int selectedPosition = -1;
	/**
	 * Position asked for while the view had no size; onSizeChanged replays it once width and
	 * height are positive.
	 */
	private Integer pendingSelection = null;
	//设置 selection
	@Override
	public void setSelection(int position) {
		// Always moves focus and page to the position, and leaves the page callback to moveToPage.
		selectPosition(position, true);
	};
	
	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public int getCount() {
		return adapter != null ? adapter.getCount() : 0;
	}

	@Override
	public View getSelectedView() {
		//no need
		return null;
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	
	/**
	 * Shared by onInterceptTouchEvent and onTouchEvent; touchDownX is the x the swipe distance is
	 * measured from.
	 */
	private boolean touchIntercepting = false;
	private float touchDownX = 0;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a gesture is claimed, every further move is taken without checking the distance
		// again.
		if (action == MotionEvent.ACTION_MOVE && touchIntercepting){
			return true;
		}
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = ev.getX();
			// A down while a scroll is still running is claimed at once, so a tap cannot reach a
			// child that is moving.
			touchIntercepting = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			int deltaX = (int) Math.abs(x - touchDownX);
			// Only horizontal distance counts; past touchSlop the gesture is taken from the
			// children and the reference x moves to the current point.
			if (deltaX > touchSlop){
				touchIntercepting = true;
				touchDownX = x;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchIntercepting = false;
			break;
		}
		return touchIntercepting;
	}
	

	/**
	 * for TOUCH
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// With no children the down returns false, so the rest of the gesture is not delivered
			// here.
			touchIntercepting = getChildCount() != 0;
			if (!touchIntercepting)
				return false;
			// Touching stops a running scroll where it is.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			touchDownX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (touchIntercepting){
				if (getChildCount() > 0) {
					float endX = event.getX(); // 点击后抬起手指到移动的距离
					float deltaX = Math.abs(endX - touchDownX);
					// Any swipe longer than touchSlop turns exactly one page; a finger moving
					// right (endX > touchDownX) goes to the previous page.
					if (deltaX > touchSlop) {
						if (endX > touchDownX) { // 左翻页
							turnPage(ContentPageInterface.PageDirect.PAGE_DIRECT_LEFT);
							return true;
						} else {
							turnPage(ContentPageInterface.PageDirect.PAGE_DIRECT_RIGHT);
							return true;
						}
					}
				}
			}
			break;
		}
		// Everything else is consumed so that later move and up events keep arriving.
		return true;
	}

	// 根据方向来切换页面
	public void turnPage(ContentPageInterface.PageDirect direct) {
		switch (direct) {
		case PAGE_DIRECT_LEFT:
			focusPreviousPage();
			break;
		case PAGE_DIRECT_RIGHT:
			focusNextPage();
			break;
		default:
			break;
		}
	}

	/**
	 * common method, just like ListView getItem(position), getChildAt(position), getLastVisiblePosition().....
	 */
	
	// 获取指定位置的item view
	public View getViewAtPosition(int position) {
		// Linear scan over the live children; returns null when the position is not laid out, for
		// example after it was recycled off screen.
		for (Map.Entry<View, Integer> entry : viewPositions.entrySet()) {
			if (entry.getValue().intValue() == position) {
				return entry.getKey();
			}
		}
		return null;
	}

	public boolean isLayouting() {
		return layouting;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 父类做一层高度限制
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Without an exact height, the height is forced to the grid's: padding 13, block height
		// 150, 3 rows and spacing 10 give 26 + 450 + 20 = 496.
		if (heightMode != MeasureSpec.EXACTLY) {
			int totalHeight = contentPaddingVertical * 2
					+ gridBlockHeight
					* gridRows
					+ gridVerticalSpacing * (gridRows - 1);
			int pageHeight = MeasureSpec.makeMeasureSpec(totalHeight,
					MeasureSpec.EXACTLY);
			heightMeasureSpec = pageHeight;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	// 加元素. 不知是否可以把ArrayList转变成下标访问.减少迭代.
	@Override
	public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
		// With focus inside this view and a left or right search, every visible child offers
		// focus, so focus can cross into a preloaded neighbour page and onGlobalFocusChanged then
		// scrolls there. For up or down, or with no focus inside, only children on the current
		// page (or fully on screen when lastPageGravitySameAsOthers is false) are offered.
		int currentPage = getCurrentPageIndex();
		int currentPageLeft = getPageStartX(currentPage);
		int currentPageRight = currentPageLeft + pageContentWidth;
		int screenScrollLeft = getScrollX();
		int screenScrollRight = screenScrollLeft + getWidth();
		int childCount = getChildCount();
		boolean hasFocusedView = (findFocus() != null);

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				// 去除非本页item的焦点,保证页切换焦点正确性
				if ((hasFocusedView
						&& direction != View.FOCUS_UP
						&& direction != View.FOCUS_DOWN)
						|| (lastPageGravitySameAsOthers ? child.getRight() >= currentPageLeft
								&& child.getLeft() <= currentPageRight
								: child.getLeft() >= screenScrollLeft
										&& child.getRight() <= screenScrollRight)) {
					child.addFocusables(views, direction, focusableMode);
				}
			}
		}
	}
	/**override function for Focus */
	@Override
	public void onGlobalFocusChanged(View oldFocus, View newFocus) {
		// 屏蔽 child事件
		if (isLayouting()) {
			// Focus changes made while views are being added during layout are not treated as user
			// moves.
			return;
		}
		if (FocusViewUtil.isParentAndChildRelation(this, newFocus)) {
			ViewParent vParent = newFocus.getParent();
			View nChildView = newFocus;
			// Climbs from the newly focused view to the direct child of this view, since focus may
			// land on a view nested inside an item.
			while (vParent != null && vParent instanceof View
					&& vParent != this) {
				nChildView = (View) vParent;
				vParent = nChildView.getParent();
			}

			// 焦点变化在子view中
			if (lastPageGravitySameAsOthers) {
				int currentPage = getCurrentPageIndex();
				// 选中
				int focusViewPage = getPageForX(nChildView.getLeft() + nChildView.getWidth() / 2);
				if (focusViewPage != currentPage) {
					scrollToPage(currentPage, focusViewPage, true);
				}
			} else {
				if (!isViewFullyVisible(nChildView)) {
					scrollToShowView(nChildView);
				}
			}

			// The header is not in viewPositions, so focusing it gives null and selectedPosition
			// falls back to 0.
			focusPosition = viewPositions.get(nChildView);
			if(focusPosition==null){
				selectedPosition = 0;
			}else{
				selectedPosition = focusPosition;
			}
			if (getOnItemSelectedListener() != null) {
				getOnItemSelectedListener().onItemSelected(this, nChildView,
						selectedPosition, nChildView.getId());
			}
		} else {
			// Focus left this view; with focusPosition null, restoreSelection will not pull focus
			// back in.
			focusPosition = null;
		}
	}



	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The visible range depends on getWidth, so children are refilled whenever the size
		// changes.
		layoutChildren();
		if (w > 0 && h > 0 && pendingSelection != null) {
			setSelection(pendingSelection);
		}
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (focusedView == null) {
			focusedView = FocusViewUtil.findFocusViewOfContainer(this);
			if (focusedView == null) {
				return;
			}
		}
		focusedView.refreshFocusView();
	}
	
	/**
	 * init view when start
	 */
	private void initView(Context context, AttributeSet attrs) {
		// readAttributes must run before updatePageMetrics, because the metrics are computed from
		// the values it reads.
		initFocusSettings();
		readAttributes(context, attrs);
		updatePageMetrics();
		scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		registerFocusListener();
	}

	protected void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageGridView);
		Resources resource = context.getResources();
		ScaleHelper scaleHelper = ScaleHelper.getInstance();
		contentPaddingHorizontal = a.getDimensionPixelSize(
				R.styleable.PageGridView_PageGridView_contentPaddingHorizontal,
				resource.getDimensionPixelSize(R.dimen.dimen_60dp));
		contentPaddingVertical = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_contentPaddingVertical,
						resource.getDimensionPixelSize(R.dimen.dimen_13dp));
		gridBlockWidth = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_gridBlockWidth,
						resource.getDimensionPixelSize(R.dimen.dimen_200dp));
		gridBlockHeight = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_gridBlockHeight,
						resource.getDimensionPixelSize(R.dimen.dimen_150dp));
		gridColumns = a.getInteger(R.styleable.PageGridView_PageGridView_gridColumns, 5);
		gridRows = a.getInteger(R.styleable.PageGridView_PageGridView_gridRows, 3);
		gridHorizontalSpacing = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_gridHorizontalSpacing, 
						resource.getDimensionPixelSize(R.dimen.dimen_10dp));
		gridVerticalSpacing = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_gridVerticalSpacing,
						resource.getDimensionPixelSize(R.dimen.dimen_10dp));
		pageHorizontalSpacing = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_pageHorizontalSpacing,
						resource.getDimensionPixelSize(R.dimen.dimen_60dp));
		scrollSpeed = a.getDimensionPixelSize(R.styleable.PageGridView_PageGridView_scrollSpeed, 
				resource.getDimensionPixelSize(R.dimen.dimen_2100dp));
		orientation = a.getInt(R.styleable.PageGridView_PageGridView_orientation, 0);

		// Both header margins default to the vertical content padding when their attributes are
		// missing.
		headerMarginHorizontal = a.getDimensionPixelSize(
				R.styleable.PageGridView_PageGridView_headerMarginHorizontal,
				contentPaddingVertical);
		headerMarginVertical = a.getDimensionPixelSize(
				R.styleable.PageGridView_PageGridView_headerMarginVertical,
				contentPaddingVertical);
		gravity = a.getInt(R.styleable.PageGridView_PageGridView_gravity, 0);

		lastPageGravitySameAsOthers = a.getBoolean(
				R.styleable.PageGridView_PageGridView_lastPageGravitySameAsOthers, true);
		pageMarginLeft = a.getDimensionPixelOffset(R.styleable.PageGridView_PageGridView_pageMarginLeft,
						pageMarginLeft);

		/**   
		 * <item animation>
		 */
		// 判断是否需要动画
		itemAnimation = a.getResourceId(R.styleable.PageGridView_PageGridView_animation, -1);
		// 设置动画播放的方式
		animationShowType = a.getInt(R.styleable.PageGridView_PageGridView_animation_showType, 0);
		
		if (gravity != GRAVITY_CENTER && gravity != GRAVITY_LEFT) {
			throw new RuntimeException(
					"mGravity can only be GRAVITY_CENTER or GRAVITY_LEFT");
		}
		a.recycle();
		
		//缩放
		contentPaddingHorizontal = scaleHelper.scaleWidth(contentPaddingHorizontal);
		contentPaddingVertical = scaleHelper.scaleHeight(contentPaddingVertical);
		gridBlockWidth = scaleHelper.scaleWidth(gridBlockWidth);
		gridBlockHeight = scaleHelper.scaleHeight(gridBlockHeight);
		gridHorizontalSpacing = scaleHelper.scaleWidth(gridHorizontalSpacing);
		gridVerticalSpacing = scaleHelper.scaleHeight(gridVerticalSpacing);
		pageHorizontalSpacing = scaleHelper.scaleWidth(pageHorizontalSpacing);
		scrollSpeed = scaleHelper.scaleWidth(scrollSpeed);
		headerMarginHorizontal = scaleHelper.scaleWidth(headerMarginHorizontal);
		headerMarginVertical = scaleHelper.scaleHeight(headerMarginVertical);
		

	}

	/**reset or clear */
	// reset adapter
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Changes to the old adapter no longer reach this view.
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(dataObserver);
		}
		// clearChildren recycles children into the old stacks and resetRecycler then drops those
		// stacks, so the new adapter is never handed an old view as convertView.
		clearChildren();
		resetRecycler();
		layoutReady = false;

		hasShowedAnimation = false;
		// Layout is queued on the handler instead of run here, and repeated requests collapse into
		// one.
		scheduleLayout();
		// 通知 当前的页数变化
		if (pageListener != null && adapter != null && adapter.getCount() > 0) {
			// A new non-empty adapter is reported as page 0 of the new page count.
			pageListener.onPageChanged(0, getPageCount());
		}
	}
	
	// reset && clear
	private void scheduleLayout() {
		scrollHandler.sendEmptyMessage(SCROLLER_MESSAGE_LAYOUT);
	}

	private void resetRecycler() {
		recycledViews.clear();
		if (adapter != null) {
			// One stack per view type from 0 to getViewTypeCount() - 1, the range the ListAdapter
			// contract gives getItemViewType.
			for (int i = 0; i < adapter.getViewTypeCount(); i++) {
				recycledViews.put(i, new Stack<View>());
			}
		}
	}

	private void clearChildren() {
		// Jumps back to x 0, ends any scroll, drops queued scroll steps, then recycles every
		// child.
		scrollToX(0);
		scroller.forceFinished(true);
		scrollHandler.removeMessages(SCROLLER_MESSAGE_SCROLL_NOW);
		recycleAllChildren();
	}

	private void recycleAllChildren() {
		int len = getChildCount();
		// Iterates backwards because each removal shifts the indices of the children after it.
		for (int i = len - 1; i >= 0; i--) {
			recycleView(getChildAt(i));
		}
	}

	//restore focus position
	private void restoreSelection() {
		// Clamps the focused position into range (focus 20 with 12 items becomes 11) and stores it
		// in pendingFocusPosition, which addItemView consumes when that item is created. The view
		// is made focusable for the requestFocus call, and its original focusability is restored
		// afterwards.
		boolean isFocusable = isFocusable();
		Integer savedFocusPosition = focusPosition;
		if (adapter != null && focusPosition != null && adapter.getCount() > 0) {
			if (focusPosition < adapter.getCount()) {
				pendingFocusPosition = focusPosition;
			} else {
				pendingFocusPosition = adapter.getCount() - 1;
				focusPosition = pendingFocusPosition;
			}
			setFocusable(true);
			requestFocus();
		}

		// If the data shrank so the current page lies past the last one, the view scrolls,
		// animated, to the last page.
		if (getCurrentPageIndex() >= getPageCount()) {
			int count = getPageCount();
			if (count >= 1) {
				setCurrentPage(count - 1);
			}
		}
		// Every child is recycled and added again so each item is rebound to the changed data.
		recycleAllChildren();
		layoutChildren();
		setFocusable(isFocusable);

		// Focus is dropped when there is no data or nothing inside was focused before the change.
		if (adapter == null || adapter.getCount() == 0 || savedFocusPosition == null) {
			clearFocus();
		}
	}
	
	/**init parameter && calculate positions */
	// 计算网格及分页尺寸
	private void updatePageMetrics() {
		// Example: block width 200, spacing 10, 5 columns and page spacing 60 give cellPitchX 210,
		// pageContentWidth 200 * 5 + 10 * 4 = 1040 and pagePitch 1100.
		cellPitchX = gridBlockWidth + gridHorizontalSpacing;
		cellPitchY = gridBlockHeight + gridVerticalSpacing;
		gridSize = gridRows * gridColumns;
		pageContentWidth = gridBlockWidth * gridColumns + gridHorizontalSpacing
				* (gridColumns - 1);
		pageContentHeight = gridBlockHeight * gridRows + gridVerticalSpacing
				* (gridRows - 1);
		pagePitch = pageContentWidth + pageHorizontalSpacing;
	}
	
	private void scrollToX(int x) {
		scrollTo(x, getScrollY());
	}
	
	// 我们本质是layout item 与 page的位置移动.所以有一个layout 加载过程
	@SuppressWarnings("deprecation")
	private void layoutChildren() {
		// Clearing the flag makes left and right keys work again once this layout has run.
		scrollFinishedFlag = false;
		layoutReady = true;
		
		layouting = true;
		// Recycling runs before filling so views freed here can be reused as convertViews in the
		// same pass.
		recycleOffscreenChildren(); // 回收离开可见区域的view
		/**
		 * compute the data content to init layout and show view
		 */
		fillVisibleItems(); // 滑动模块区域加载
		View focusedChild = findFocus();
		if (focusedChild != null) {
			// bringToFront moves the focused child to the end of the child list, so it is drawn
			// after its neighbours.
			focusedChild.bringToFront(); // 处于焦点的里面Item View
		}
		// Pending item animations and the visible-view callback wait until scrolling has stopped,
		// even though layout can also run mid-scroll when preload is off.
		if (scroller.isFinished()) {
			if (isAnimationPending()) {
				showPendingItems();
			}
			//update current layout  Attrs
			updateVisibleViews();
			notifyVisibleViewsChanged();
		}
		layouting =false;
	}


	// 是否需要为新加入的item播放显示动画
	private boolean isAnimationPending() {
		boolean isNeedAnimation = false;
		// For the ALPHA show type the animation plays once per adapter until hasShowedAnimation is
		// reset; every other show type animates whenever hidden items are waiting.
		if (itemAnimation > 0) {
			switch (animationShowType) {
			case ALPHA:
				// 如果曾经已经显示过动画, 则不在显示动画, 慎用
				if (!hasShowedAnimation) {
					isNeedAnimation = true;
				}
				break;
			default:
				isNeedAnimation = true;
				break;
			}
		}
		return isNeedAnimation;
	}
	
	private void showPendingItems() {
		if (!isAnimationPending()) {
			return;
		}
		// SparseArray keeps its keys sorted, so the hidden views come out in ascending adapter
		// position.
		SparseArray<View> minHeapViews = new SparseArray<View>();
		int maxShowIndex = -1;
		for (Map.Entry<View, Integer> entry : viewPositions.entrySet()) {
			if (entry.getKey().getVisibility() != View.VISIBLE) {
				minHeapViews.put(entry.getValue(), entry.getKey());
			} else {
				// 已显示的view中, 我们需要最大的序号
				maxShowIndex = maxShowIndex > entry.getValue() ? maxShowIndex
						: entry.getValue();
			}
		}
		int size = minHeapViews.size();
		if (size > 0) {
			long offsetArgs = 0;
			// If every hidden item comes after the shown ones, they animate in ascending order,
			// otherwise in descending order, so the cascade starts next to the items already
			// shown: with items up to 14 shown and 15 to 29 hidden, item 15 goes first.
			if (maxShowIndex < minHeapViews.keyAt(0)) {
				for (int i = 0; i < size; i++) {
					offsetArgs = startItemAnimation(minHeapViews.valueAt(i),
							offsetArgs);
				}
			} else {
				for (int i = size - 1; i >= 0; i--) {
					offsetArgs = startItemAnimation(minHeapViews.valueAt(i),
							offsetArgs);
				}
			}
			hasShowedAnimation = true;
		}
	}
	private long startItemAnimation(View view, long offsetArgs) {
		Animation itemShowAnim = AnimationUtils.loadAnimation(getContext(), itemAnimation);
		// Each animation's own start offset is added to a running total, so with 50 ms per item
		// the first starts at 0, the second at 50 and the third at 100.
		long tmpArgs = itemShowAnim.getStartOffset();
		itemShowAnim.setStartOffset(offsetArgs);
		view.clearAnimation();
		view.startAnimation(itemShowAnim);
		view.setVisibility(View.VISIBLE);
		return offsetArgs + tmpArgs;
	}

	/**
	 * compute offsetValue
	 */
	private void startScrollAnimation(int oldVal, int newVal) {
		if (oldVal == newVal) {
			return;
		}
		int xTravel = newVal - oldVal;
		// Duration is distance over speed in milliseconds: 1100 px at 2100 px/s gives about 523
		// ms.
		int xDuration = (int) ((1.0f * Math.abs(xTravel) / scrollSpeed) * 1000);

		stopScroll();
		// Older queued steps are cleared first; one step message then starts the handler loop.
		scroller.startScroll(oldVal, 0, xTravel, 0, xDuration);
		scrollHandler.sendEmptyMessage(SCROLLER_MESSAGE_SCROLL_NOW);
	}
	
	private void stopScroll() {
		scroller.forceFinished(true);
		scrollHandler.removeMessages(SCROLLER_MESSAGE_SCROLL_NOW);
	}
	
	private void recycleOffscreenChildren() {
		int screenLeft = getScrollX();
		int screenRight = getScrollX() + getWidth();

		// Except in NO_PRELOAD mode, one page pitch on each side is kept, matching the preload
		// window of fillVisibleItems, so just-created neighbours are not recycled.
		if (fillViewMode != FillViewMode.NO_PRELOAD) {
			screenLeft -= pagePitch;
			screenRight += pagePitch;
		}

		for (int index = getChildCount() - 1; index >= 0; index--) {
			View child = getChildAt(index);
			if (child.getRight() < screenLeft
					|| child.getLeft() > screenRight) {
				recycleView(child);
			}
		}
	}
	
	private static final int SCROLLER_MESSAGE_SCROLL_NOW = 0;
	private static final int SCROLLER_MESSAGE_LAYOUT = 1;
	private static final int SCROLLER_MESSAGE_DELAY_RESTORE = 2;
	private static final int SCROLLER_MESSAGE_TOUCH_RELEASED = 3;
	private void setNewXValue(int x) {
		scrollToX(x);
	}
	/**
	 * Created without a Looper argument, so messages run on the thread that built the view.
	 */
	private final Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCROLLER_MESSAGE_SCROLL_NOW:
				if (!scroller.isFinished()) {
					scroller.computeScrollOffset();
					int increase = scroller.getCurrX();
					// Each step moves the scroll to the Scroller's current x.
					setNewXValue(increase);
				}
				
				if (focusedView == null) {
					focusedView = FocusViewUtil.findFocusViewOfContainer(PageGridView.this);
				}
				
				if (!scroller.isFinished()) {
					scrollHandler.sendEmptyMessage(SCROLLER_MESSAGE_SCROLL_NOW);
					// During a scroll, layout only runs between steps when preload is off, so
					// items are filled in as they come into view; with preload on, layout waits
					// for the end.
					if (!preloadPending) {
						return;
					}
				} else if (pageListener != null) {
					// The page listener is called once, when the scroll completes.
					pageListener.onPageChanged(getCurrentPageIndex(),
							getPageCount());
				}
				scrollFinishedFlag = true;
				sendEmptyMessage(SCROLLER_MESSAGE_LAYOUT);
				return;
			case SCROLLER_MESSAGE_LAYOUT:
				// Drops other queued layout requests so several requests lead to one layout.
				removeMessages(SCROLLER_MESSAGE_LAYOUT);
				layoutChildren();
				break;
			case SCROLLER_MESSAGE_DELAY_RESTORE:
				// A restore replaces any queued layout because restoreSelection lays out children
				// itself.
				removeMessages(SCROLLER_MESSAGE_LAYOUT);
				restoreSelection();
				return;
			case SCROLLER_MESSAGE_TOUCH_RELEASED:
				if (!scroller.isFinished()) {
					return;
				}
				layoutChildren();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	private final DataSetObserver dataObserver = new DataSetObserver() {
		// 数据变化后延迟恢复选中位置
		private void requestRestore() {
			// Before the first layout the change is ignored, since that layout will read the new
			// data anyway.
			if (layoutReady) {
				scrollHandler.removeMessages(SCROLLER_MESSAGE_LAYOUT);
				scrollHandler.sendEmptyMessage(SCROLLER_MESSAGE_DELAY_RESTORE);
			}
		}

		@Override
		public void onChanged() {
			// onChanged can be called off the main thread; then the work moves onto
			// scrollHandler's thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				requestRestore();
				return;
			}
			scrollHandler.post(new Runnable() {
				@Override
				public void run() {
					requestRestore();
				}
			});
		}

		@Override
		public void onInvalidated() {
			// Invalidation removes all children without laying out again.
			clearChildren();
		}
	};
	
	private void notifyVisibleViewsChanged() {
		if (visibleViewsListener != null && visibleViews != null
				&& viewPositions != null) {
			visibleViewsListener.onVisibleViewsChanged(visibleViews.keySet(),
					viewPositions.keySet());
		}
	}

	// 更新当前页的view
	private void updateVisibleViews() {
		visibleViews.clear();
		int left = getScrollX();
		int right = left + getWidth();
		for (Map.Entry<View, Integer> entry : viewPositions.entrySet()) {
			View view = entry.getKey();
			int viewLeft = view.getLeft();
			int viewRight = view.getRight();
			// A view counts as visible when its right or left edge falls inside the screen; on a 0
			// to 1920 screen a view from 1900 to 2100 counts.
			if ((viewRight > left && viewRight <= right)
					|| (viewLeft < right && viewLeft >= left)) {
				visibleViews.put(view, entry.getValue());
			}
		}
	}
	
	
	// 处理head view 相关的状态移除
	private void removeHeader() {
		headerShowing = false;
		if (headerView != null) {
			headerView.clearAnimation();
			removeViewInLayout(headerView);
		}
	}

	private void addHeader() {
		headerShowing = true;
		View headerView = this.headerView; // prevent being changed
		// The header spans page 0's content area widened by its margins on each side, positioned
		// at padding minus margin.
		int left = contentPaddingHorizontal - headerMarginHorizontal;
		int top = contentPaddingVertical - headerMarginVertical;
		int headerViewWidth = pageContentWidth + headerMarginHorizontal * 2;
		int headerViewHeight = pageContentHeight + headerMarginVertical * 2;
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		if (params != null) {
			params.width = gridBlockWidth;
			params.height = gridBlockHeight;
		} else {
			params = new ViewGroup.LayoutParams(gridBlockWidth, gridBlockHeight);
			headerView.setLayoutParams(params);
		}
		// The header goes in at index 0 and is measured and laid out at the full page size, not at
		// the block size set in its layout params.
		addViewInLayout(headerView, 0, params);
		headerView.measure(MeasureSpec.makeMeasureSpec(headerViewWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				headerViewHeight, MeasureSpec.EXACTLY));
		headerView.layout(left, top, left + headerViewWidth, top
				+ headerViewHeight);

	}
	
	public void smoothScrollToX(int x0) {
		startScrollAnimation(getScrollX(), x0);
	}
	
	
	protected void onPageRangeChanged(int start, int end) {
	};
	
	
	
	/**init data and layout View Method for override*/
	private Integer pendingFocusPosition;
	
	/**
	 * @param left ,top
	 * @param position
	 *            : this position  for adapter
	 */
	protected void addItemView(int left, int top, int position) {
		// 追加缓存支持
		int viewType = adapter.getItemViewType(position);
		// The adapter's view type picks the recycle stack; a view of the same type is popped and
		// offered as convertView.
		Stack<View> recycledViewList = recycledViews.get(viewType);
		View convertView = null;
		if (recycledViewList != null && recycledViewList.size() > 0) {
			convertView = recycledViewList.pop();
		}
		View view = adapter.getView(position, convertView, this);
		if (view == null) {
			TagLogger.d(logTag, "makeAndAddView: view = null");
			throw new RuntimeException("view must not be null, context = " + getContext());
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			params.width = gridBlockWidth;
			params.height = gridBlockHeight;
		} else {
			params = new ViewGroup.LayoutParams(gridBlockWidth, gridBlockHeight);
			view.setLayoutParams(params);
		}
		// addViewInLayout adds the child without requesting a new layout pass each time.
		addViewInLayout(view, getChildCount(), params);
		// adjust Map
		viewPositions.put(view, position);
		view.measure(MeasureSpec.makeMeasureSpec(gridBlockWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				gridBlockHeight, MeasureSpec.EXACTLY));
		view.layout(left, top, left + params.width, top + params.height);
		// While animation is pending the view stays hidden until showPendingItems plays it in, and
		// no focus is requested for it.
		if (isAnimationPending()) {
			view.setVisibility(View.INVISIBLE);
		} else {
			// 处理item 所需要的焦点
			if ((focusPosition != null && focusPosition == position)
					|| (pendingFocusPosition != null && pendingFocusPosition == position)) {
				 view.requestFocus();
				if (pendingFocusPosition != null) {
					focusPosition = pendingFocusPosition;
					pendingFocusPosition = null;
				}
			}
		}
	}
	
	
	
	protected void scrollToPage(int fromPage, int toPage, boolean showScrollAnim) {
		int pageCount = getPageCount();
		// Pages out of range are ignored, so nextPage on the last page does nothing.
		if (toPage < 0 || toPage >= pageCount) {
			return;
		}
		int pageLeft = getPageStartX(toPage);
		int scrollX;
		// Page 0 sits at scroll 0 unless pageMarginLeft is set; with padding 60 and margin 40 the
		// scroll is 20, so the page starts 40 px from the edge.
		if (toPage == 0) {
			if (pageMarginLeft < 0) {
				scrollX = 0;
			} else {
				scrollX = contentPaddingHorizontal - pageMarginLeft;
			}
		} else {
			// Centre gravity example: width 1920 and content 1040 give margin 440; page 1 starts
			// at 1160, so scrollX is 720.
			int margin = gravity == GRAVITY_CENTER ? (getWidth() - pageContentWidth) / 2
					: (pageMarginLeft < 0 ? pageHorizontalSpacing
							: pageMarginLeft);
			scrollX = pageLeft - margin;
		}
		if (showScrollAnim) {
			smoothScrollToX(scrollX);
		} else {
			// The jump lays out at once and calls the listener itself, because no scroll messages
			// run to do it.
			stopScroll();
			setNewXValue(scrollX);
			layoutChildren();
			if (pageListener != null) {
				pageListener.onPageChanged(toPage, getPageCount());
			}
		}
	}

	public void selectPosition(int position, boolean ensureVisible){
		setSelectionInternal(position, ensureVisible, false);
	}
	
	// 将应该定位的位置处理, 区别与 setSelection
	public void setSelectionInternal(int position, boolean ensureVisible, boolean forceCallPageListener) {
		// The selected position changes even when the view is not moved to it.
		selectedPosition = position;
		if (ensureVisible) {
			focusPosition = position;
			// Without a size the page cannot be computed, so the request waits for onSizeChanged.
			if (getWidth() <= 0 || getHeight() <= 0){
				pendingSelection = position;
				return;
			}
			boolean success = false;
			pendingSelection = null;
			for (Map.Entry<View, Integer> entry : viewPositions.entrySet()) {
				if (entry.getValue() == position) {
					entry.getKey().requestFocus();
					success = true;
					break;
				}
			}
			if (!success) {
				// If the item is not laid out, focus is cleared; after the page move, addItemView
				// requests focus for it because focusPosition matches.
				clearFocus();
			}
			focusPosition = position;

			int currentPage = getCurrentPageIndex();
			// 选中
			int focusViewPage = focusPosition / gridSize + (headerView != null ? 1 : 0);
			if (currentPage != focusViewPage) {
				// Jumps without animation; scrollToPage notifies the listener itself.
				moveToPage(focusViewPage, false);
			} else if (forceCallPageListener) {
				// moveToPage方法中会去call回调,所以这里就不主动去call了,反之,如果在不变的页面内进行
				// 选中位置变化,则需要主动call回调,以保证计算指示器等操作能够实时进行
				if (pageListener != null){
					pageListener.onPageChanged(focusViewPage, getPageCount());
				}
			}
		}
	}

	// 通过pointX返回page . 就返回 pageValue
	protected int getPageForX(int pointX) {
		int pitch = pagePitch;
		int deltaX = pointX - contentPaddingHorizontal;
		// Offset from the padding divided by the pitch, plus one if the remainder lands in the
		// spacing after a page. With pitch 1100, content 1040 and padding 60, x 1120 gives 1060
		// and page 1, while x 600 gives 540 and page 0.
		return deltaX / pitch + (deltaX % pitch >= pageContentWidth ? 1 : 0);
	}

	/**
	 * 加载可见区域(及预加载区域)内的item view 和 header view
	 */
	protected void fillVisibleItems() {

		if (adapter == null) {
			return;
		}

		int itemCount = adapter.getCount();
		int pitch = pagePitch;
		int cellPitchX = this.cellPitchX;
		int cellPitchY = this.cellPitchY;
		int blockWidth = gridBlockWidth;

		int width = getWidth();
		int scrollX = getScrollX();
		int scrollR = getScrollX() + getWidth();

		int startX = scrollX - contentPaddingHorizontal;
		int endX = startX + getWidth();
		int startPage = getPageForX(scrollX); // 获取开始的位置
		// Same rule as getPageForX, applied to the right edge of the screen.
		int endPage = endX / pitch + (endX % pitch >= pageContentWidth ? 1 : 0);

		int gridRows = this.gridRows;
		int gridColumns = this.gridColumns;
		int gridSize = this.gridSize;

		int orientation = this.orientation;
		Map<View, Integer> viewPositions = this.viewPositions;
		int paddingTop = contentPaddingVertical;
		int pageContentWidth = this.pageContentWidth;

		// open preload to stop browsing shock by key down
		boolean preloadEnabled = false;
		switch (fillViewMode) {
		case DEFAULT:
			preloadEnabled = true;
			break;
		case QUIICKLY_INIT:
			// QUIICKLY_INIT skips preload only for the very first fill on page 0, so the first
			// screen needs fewer views.
			preloadEnabled = !(viewPositions.size() == 0 && startPage == 0);
			break;
		case NO_PRELOAD:
			preloadEnabled = false;
			break;
		}
		// preloadPending makes the scroll handler lay out between scroll steps whenever preload is
		// off.
		preloadPending = !preloadEnabled;

		if (preloadEnabled) {
			if (startPage > 0) {
				startPage--;
			}

			if (endPage < getPageCount() - 1) {
				endPage++;
			}

			// The horizontal window also grows by one pitch on each side, matching the extra
			// pages.
			scrollX = scrollX - this.pagePitch;
			scrollR = scrollR + this.pagePitch;
		}

		if (headerView == null) {
			for (; startPage <= endPage; startPage++) {
				int pagePosition = startPage * gridSize;
				int left = getPageStartX(startPage);
				for (int col = 0; col < gridColumns; col++) {
					int x = left + col * cellPitchX;
					// A column is filled when any part of it overlaps the window.
					if (x + blockWidth > scrollX && x < scrollR) {
						// Hook called for each filled column with its x and its column index
						// counted across pages; it does nothing here.
						onPageRangeChanged(x, startPage * gridColumns + col);
						for (int row = 0; row < gridRows; row++) {
							int position;
							// 0: 横向排列
							if (orientation == 0) {
								// With 5 columns and 3 rows, page 1 row 2 column 1 holds 15 + 10 +
								// 1 = 26 row-wise, or 15 + 3 + 2 = 20 column-wise.
								position = pagePosition + row * gridColumns + col;
							} else {
								position = pagePosition + col * gridRows + row;
							}
							// Positions already on screen are skipped; containsValue scans the
							// whole map.
							if (!viewPositions.containsValue(position)) {
								// Cells past the item count stay empty, which leaves the tail of
								// the last page blank.
								if (position >= 0 && position < itemCount) {
									addItemView(x, paddingTop + row * cellPitchY, position);
								}
							}
						}
					}
				}
			}
		} else {
			for (; startPage <= endPage; startPage++) {
				int left = getPageStartX(startPage);
				if (startPage > 0) {
					// With a header, page n shows items starting at (n - 1) * gridSize.
					int itemRangeStart = (startPage - 1) * gridSize;
					for (int col = 0; col < gridColumns; col++) {
						int x = left + col * cellPitchX;
						if (x + blockWidth > scrollX && x < scrollR) {
							for (int row = 0; row < gridRows; row++) {
								int position;
								if (orientation == 0) {
									position = itemRangeStart + row * gridColumns + col;
								} else {
									position = itemRangeStart + col * gridRows + row;
								}
								if (!viewPositions.containsValue(position)) {
									if (position >= 0 && position < itemCount) {
										addItemView(x, paddingTop + row * cellPitchY, position);
									}
								}
							}
						}
					}
				} else {
					int left2 = left + pageContentWidth;
					// The header is added once while page 0 is in range and is removed through
					// recycleView when it falls outside.
					if (!headerShowing) {
						addHeader();
					}
				}
			}
		}
	}

	


	public void moveToPage(int page, boolean showScrollAnim) {
		scrollToPage(getCurrentPageIndex(), page, showScrollAnim);
	}
	
	/**
	 * @param toView
	 * According to the change of focus

	 */
	protected void scrollToShowView(View toView) {
		// If the view is cut off on the left, the scroll puts its right edge where a centred page
		// would end; if cut off on the right, it puts its left edge where a centred page would
		// start, capped at the end of the content.
		int left = toView.getLeft();
		int right = toView.getRight();
		int scrollX = getScrollX();
		int scrollTo = 0;
		if (left < scrollX) {
			int val = right - pageContentWidth
					- (getWidth() - pageContentWidth) / 2;
			scrollTo = val >= 0 ? val : 0;
		} else if (right > getScrollX() + getWidth()) {
			int val = left - (getWidth() - pageContentWidth) / 2;
			int itemCount = adapter != null ? adapter.getCount() : 0;
			int pageCount = getPageCount();
			// Total content width: padding on both sides plus every page's pitch, minus the
			// spacing after the last page.
			int pageWidth = contentPaddingHorizontal * 2 + pagePitch * pageCount
					- pageHorizontalSpacing;
			int itemCountLastPage;
			if (orientation == 0) {
				// Row-wise, the last page uses min(remainder, columns) columns: 17 items with
				// gridSize 15 leave 2. Column-wise it is the remainder divided by rows, rounded
				// up: 7 with 3 rows gives 3.
				itemCountLastPage = itemCount % gridSize;
				if (itemCountLastPage >= gridColumns) {
					itemCountLastPage = gridColumns;
				}
			} else {
				itemCountLastPage = itemCount % gridSize / gridRows
						+ (itemCount % gridSize % gridRows != 0 ? 1 : 0);
			}
			// The cap leaves out the empty columns of the last page; a remainder of 0 means a full
			// last page and uses the whole width.
			int max = itemCountLastPage > 0 ? pageWidth
					- (gridColumns - itemCountLastPage)
					* (gridBlockWidth + gridHorizontalSpacing) : pageWidth;
					max -= getWidth();
			scrollTo = val <= max ? val : max;
		}

		smoothScrollToX(scrollTo);
	}


	
	// 获取每个页面的开始值
	protected int getPageStartX(int page) {
		// Example: page 2 with pitch 1100 and padding 60 starts at 2260.
		return page * pagePitch + contentPaddingHorizontal;
	}
	


	public void nextPage() {
		int currentPage = getCurrentPageIndex();
		scrollToPage(currentPage, currentPage + 1, true);
	}

	protected void recycleView(View view) {
		if (view != headerView) {
			view.clearAnimation();
			removeViewInLayout(view);
			// The header is handled in the else branch, so every view that reaches this line was
			// put in the map by addItemView.
			int position = viewPositions.remove(view);
			// Only views with a position still valid for the adapter go back on a stack; the rest
			// are dropped.
			if (adapter != null && position >= 0
					&& position < adapter.getCount()) {
				int viewType = adapter.getItemViewType(position);
				Stack<View> recycledViewList = recycledViews.get(viewType);
				if (recycledViewList != null) {
					recycledViewList.push(view);
				}
			}
		} else {
			removeHeader();
		}
	}

	public void previousPage() {
		int currentPage = getCurrentPageIndex();
		scrollToPage(currentPage, currentPage - 1, true);
	}

	// 默认移动
	public void setCurrentPage(int pageIndex) {
		moveToPage(pageIndex, true);
	}
	
	// dispatch Key for Filter , Must some key event not Support
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// While a scroll runs, every key event is consumed so focus cannot move mid-scroll.
		if (scroller.isFinished()) {
			// Left and right keys are also dropped in the gap between the end of a scroll and the
			// layout that follows it.
			if (scrollFinishedFlag && event != null && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
				return true;
			}
			return super.dispatchKeyEvent(event);
		} else {
			// 到此事件在view的父控件总是不响应
			return true;
		}
		
	}

	// 翻页
	public void focusNextPage() {
		if (scroller.isFinished()) {
			// With focus inside, focus moves to the next page's first item and
			// onGlobalFocusChanged scrolls there; without focus, the page scrolls directly. If
			// that item is not laid out, nothing happens.
			if (getFocusedChild() != null) {
				int page = getCurrentPageIndex() + 1;
				// The header takes page 0, so item page numbers are one less than view page
				// numbers.
				if (headerView != null) {
					page -= 1;
				}

				View nextPageFirstView = getViewAtPosition(this.gridRows
						* this.gridColumns * page);
				if (nextPageFirstView != null) {
					nextPageFirstView.requestFocus();
				}
			} else {
				nextPage();
			}
		}
	}

	// 全局切换
	public void focusPreviousPage() {
		if (scroller.isFinished()) {
			int currentPageIndex = getCurrentPageIndex();
			if (currentPageIndex <= 0) {
				return;
			}
			if (getFocusedChild() != null) {
				View previousPageFirstView = null;
				int page = currentPageIndex - 1;
				// Returning to page 0 targets the header, or its child with headFocusId when that
				// id is set.
				if (page > 0) {
					if (headerView != null) {
						page -= 1;
					}
					previousPageFirstView = getViewAtPosition(this.gridRows
							* this.gridColumns * page);
				} else {
					if (headerView != null) {
						if (headFocusId > 0) {
							previousPageFirstView = headerView
									.findViewById(headFocusId);
						} else {
							previousPageFirstView = headerView;
						}
					} else {
						previousPageFirstView = getViewAtPosition(this.gridRows
								* this.gridColumns * page);
					}
				}
				if (previousPageFirstView != null) {
					previousPageFirstView.requestFocus();
				}
			} else {
				previousPage();
			}
		}
	}

	public int getCurrentPageFirstPosition() {
		int page = getCurrentPageIndex();
		return gridSize * page;
	}
	public int getCurrentPageIndex() {
		// 计算每页的方式
		int scrollX = getScrollX();
		int width = getWidth();
		int pitch = pagePitch;
		int startX = scrollX - contentPaddingHorizontal;
		int endX = startX + getWidth();
		int startPage = getPageForX(scrollX);
		int endPage = endX / pitch + (endX % pitch >= pageContentWidth ? 1 : 0);

		// 计算中心位置
		int centerX = scrollX
				+ (gravity == GRAVITY_CENTER ? width : pageContentWidth) / 2;
		int page = 0;
		int minDistance = Integer.MAX_VALUE;
		for (int i = startPage; i <= endPage; i++) {
			int left = getPageStartX(i);
			int distance = Math.abs(centerX - left - pageContentWidth / 2);
			if (distance < minDistance) {
				minDistance = distance;
				page = i;
			}
		}
		return page;
	}

	// ------------------------------------------------------------
	public Integer getFocusPosition() {
		return focusPosition;
	}

	public int getGridColumns() {
		return gridColumns;
	}

	public int getGridRows() {
		return gridRows;
	}

	public int getGridSize() {
		return gridSize;
	}

	public View getHeaderView() {
		return headerView;
	}

	public int getOrientation() {
		return orientation;
	}

	public int getPageCount() {
		if (adapter != null) {
			// Rounds up: 17 items with gridSize 15 give 2 pages, 3 with a header; 0 items give 0,
			// or 1 with a header.
			int pageCount = (int) Math.ceil(adapter.getCount() * 1.0f
					/ gridSize);
			if (headerView != null) {
				pageCount++;
			}
			return pageCount;
		}
		return 0;
	}

	/**lifeCircle */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// registerFocusListener removes this listener before adding it, so attaching again never
		// registers it twice.
		registerFocusListener();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		unregisterFocusListener();
	}

	private void initFocusSettings() {

		setFocusable(true);
		setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		setWillNotDraw(false);
		// mContext is the Context field inherited from View.
		touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
	}

	private void registerFocusListener() {
		unregisterFocusListener();
		getViewTreeObserver().addOnGlobalFocusChangeListener(this);
	}

	private void unregisterFocusListener() {
		getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
	}

	public void setHeadViewFocusId(int id) {
		headFocusId = id;
	}

	public void setFillViewMode(FillViewMode mode) {
		fillViewMode = mode;
	}

	protected boolean isViewFullyVisible(View view) {
		// Fully visible means both edges lie within the screen, edges included.
		if (view.getLeft() >= getScrollX() && view.getRight() <= getScrollX() + getWidth()){
			return true;
		}
		
		return false; 
	}
	public void setHeaderView(View headerView) {
		removeHeader();
		this.headerView = headerView;
		clearChildren(); // clear first,if not clear recycle views, will mess up
		scheduleLayout();
	}

	public void setListener(PageListener mPageListener) {
		this.pageListener = mPageListener;
	}

	public void setOrientation(int orientation) {
		// Setting the same orientation again does nothing; a change rebuilds every child.
		if (this.orientation != orientation) {
			this.orientation = orientation;

			clearChildren();
			scheduleLayout();
		}
	}

	public void setPageChangeListener(VisibleViewsListener visibleViewsListener) {
		this.visibleViewsListener = visibleViewsListener;
	}

	public void setHasShowedAnimation(boolean hasShowedAnimation) {
		this.hasShowedAnimation = hasShowedAnimation;
	}

	public void setItemAnimation(int itemAnim) {
		this.itemAnimation = itemAnim;
	}

	
	/**
	 * Receives the views on screen and all live children after each settled layout.
	 */
	public static interface VisibleViewsListener {
		void onVisibleViewsChanged(Set<View> visibleViews, Set<View> allViews);
	}


	/**
	 * DEFAULT always preloads a page on each side, QUIICKLY_INIT skips it only for the first fill,
	 * and NO_PRELOAD never preloads.
	 */
	public static enum FillViewMode {
		DEFAULT, QUIICKLY_INIT, NO_PRELOAD
	}

	/**
	 * Called with the current page index and the total page count, header page included.
	 */
	public static interface PageListener {
		void onPageChanged(int currentPage, int pageCount);
	}

}
