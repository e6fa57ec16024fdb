/*
 * Flip-book container that shows one adapter item at full size and animates turning to its
 * neighbour as a folded page corner. Each flipDown call is one animation frame. The first frame of
 * a turn picks the direction from the half that x lies in and adds the neighbour view behind the
 * current one; later frames move the fold point. Coming within SPINE_DISTANCE of the centre line
 * commits the turn. dispatchDraw clips the current page away from the fold, shows the neighbour
 * through it and draws the mirrored back of the current page with a shade. A non-null mNextView
 * marks a turn in progress, and endFlip is the one place that clears it.
 */
package com.jalsavan.textbooktv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻书控件：显示适配器当前位置的一对页面；flipDown 给出翻页动画每一帧的页角位置，
 * 页角从右边起翻到下一对页，从左边起翻到上一对页，翻到书脊处翻页完成
 */
public class PageWidget extends FrameLayout {
    /** 动画在离书脊这么近时结束 */
    private static final float SPINE_DISTANCE = 10f;

    /**
     * Views come from getView with no recycled view, so each show and each turn creates new
     * children.
     */
    private BaseAdapter mAdapter;
    private int mCurPosition;
    private View mCurView;
    private View mNextView;//翻页时露出的一对页
    /**
     * -1 when no turn is in progress; otherwise the adapter position of mNextView.
     */
    private int mNextPosition = -1;
    /**
     * Fixed on the first frame of a turn: true moves to the following position, false to the
     * preceding one.
     */
    private boolean mFromRight;
    /**
     * Last page-corner position received, in this view's coordinates; computeFold folds toward it.
     */
    private final PointF mTouch = new PointF();
    private final Path mFold = new Path();//掀起的部分
    private final Path mFlap = new Path();//折过来的页背
    private final Matrix mMirror = new Matrix();
    private final Paint mShade = new Paint();

    public PageWidget(Context context) {
        this(context, null);
    }

    public PageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translucent black used to darken the folded-back page.
        mShade.setColor(0x40000000);
    }

    public void setAdapter(BaseAdapter adapter) {
        resetAdapter(0, adapter);
    }

    public void resetAdapter(int startPage, BaseAdapter adapter) {
        mAdapter = adapter;
        // A half-finished turn is abandoned before the new adapter's page is shown.
        endFlip(false);
        show(startPage);
    }

    public void setCurPosition(int position) {
        endFlip(false);
        show(position);
    }

    private void show(int position) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Clamps into range: with 5 items, 7 shows position 4 and -2 shows 0. A null or empty
        // adapter returns early and leaves the existing children in place.
        mCurPosition = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        removeAllViews();
        mCurView = mAdapter.getView(mCurPosition, null, this);
        addView(mCurView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 翻页动画的一帧：页角在 (x, y)
     */
    public void flipDown(float x, float y) {
        // Frames that arrive before layout (width 0) or before any page is shown are ignored.
        if (mAdapter == null || mCurView == null || getWidth() == 0) {
            return;
        }
        float spine = getWidth() / 2f;
        // The corner moving back toward its starting edge means a new gesture has begun, so the
        // earlier turn is committed rather than undone.
        if (mNextView != null && Math.abs(x - corner()) < Math.abs(mTouch.x - corner())) {
            // 上一次翻页还没到书脊，新的翻页又从页角开始了
            endFlip(true);
        }
        if (mNextView == null) {
            // The direction comes only from which side of the spine the first frame falls on: x =
            // 700 in a view 1000 wide turns forward to mCurPosition + 1.
            mFromRight = x > spine;
            int next = mCurPosition + (mFromRight ? 1 : -1);
            // With no neighbour in that direction the frame is dropped, and the next frame tries
            // again.
            if (next < 0 || next >= mAdapter.getCount()) {
                return;
            }
            mNextPosition = next;
            mNextView = mAdapter.getView(next, null, this);
            // Index 0 places the neighbour beneath the current page in drawing order.
            addView(mNextView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mTouch.set(x, y);
        // A width of 1000 puts the spine at 500, so any x from 490 to 510 finishes the turn.
        if (Math.abs(x - spine) <= SPINE_DISTANCE) {
            endFlip(true);
        } else {
            invalidate();
        }
    }

    /**
     * The x of the bottom corner being folded: the right edge for a forward turn, the left edge
     * for a backward one.
     */
    private float corner() {
        return mFromRight ? getWidth() : 0;
    }

    /**
     * turned=true makes the neighbour the current page and drops the old one; false discards the
     * neighbour. Does nothing when no turn is active.
     */
    private void endFlip(boolean turned) {
        if (mNextView == null) {
            return;
        }
        if (turned) {
            removeView(mCurView);
            mCurView = mNextView;
            mCurPosition = mNextPosition;
        } else {
            removeView(mNextView);
        }
        mNextView = null;
        mNextPosition = -1;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Without a turn, the children draw normally. During a turn with a degenerate fold, only
        // the current page is drawn, so the neighbour behind it stays hidden.
        if (mNextView == null || !computeFold()) {
            if (mNextView != null) {
                drawChild(canvas, mCurView, getDrawingTime());
            } else {
                super.dispatchDraw(canvas);
            }
            return;
        }
        // The order matters: the current page outside the fold first, then the neighbour inside
        // the fold, then the mirrored page back over it, then the shade over that same area.
        canvas.save();
        canvas.clipPath(mFold, Region.Op.DIFFERENCE);
        drawChild(canvas, mCurView, getDrawingTime());
        canvas.restore();

        canvas.save();
        canvas.clipPath(mFold);
        drawChild(canvas, mNextView, getDrawingTime());
        canvas.restore();

        canvas.save();
        canvas.clipPath(mFlap);
        // Reflects the current page across the fold line, so its content appears on the flap.
        canvas.concat(mMirror);
        drawChild(canvas, mCurView, getDrawingTime());
        canvas.restore();
        canvas.save();
        canvas.clipPath(mFlap);
        canvas.drawPaint(mShade);
        canvas.restore();
    }

    /**
     * 把页角折到 mTouch：折线是页角与 mTouch 的中垂线，页角一侧的部分掀起，镜像到另一侧成为页背
     */
    private boolean computeFold() {
        // Returns false when there is no fold to draw, which makes dispatchDraw skip the folded
        // layers.
        float w = getWidth();
        float h = getHeight();
        PointF c = new PointF(corner(), h);
        float nx = c.x - mTouch.x;
        float ny = c.y - mTouch.y;
        float length = (float) Math.hypot(nx, ny);
        // A touch within one pixel of the corner gives no usable direction for the fold line.
        if (length < 1f) {
            return false;
        }
        nx /= length;
        ny /= length;
        // The fold line passes through m, midway between the corner and the touch, perpendicular
        // to the unit vector (nx, ny), which points toward the corner.
        PointF m = new PointF((c.x + mTouch.x) / 2, (c.y + mTouch.y) / 2);
        // 页面矩形在折线页角一侧的部分
        float[][] rect = {{0, 0}, {w, 0}, {w, h}, {0, h}};
        List<float[]> fold = new ArrayList<>();
        // Clips the view rectangle edge by edge: corner-side vertices and the points where edges
        // cross the fold line build the corner-side polygon in order.
        for (int i = 0; i < rect.length; i++) {
            float[] a = rect[i];
            float[] b = rect[(i + 1) % rect.length];
            float da = (a[0] - m.x) * nx + (a[1] - m.y) * ny;
            float db = (b[0] - m.x) * nx + (b[1] - m.y) * ny;
            if (da >= 0) {
                fold.add(a);
            }
            if ((da >= 0) != (db >= 0)) {
                // Fraction along a to b where the signed distance crosses zero: da 30 and db -10
                // give t = 0.75.
                float t = da / (da - db);
                fold.add(new float[]{a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t});
            }
        }
        // Fewer than three points means the fold line misses the page, so no area is folded.
        if (fold.size() < 3) {
            return false;
        }
        // Three reference points, each reflected across the fold line as p - 2d·n; setPolyToPoly
        // with three pairs then gives the affine reflection.
        float[] src = {0, 0, w, 0, 0, h};
        float[] dst = new float[6];
        for (int i = 0; i < 6; i += 2) {
            float d = (src[i] - m.x) * nx + (src[i + 1] - m.y) * ny;
            dst[i] = src[i] - 2 * d * nx;
            dst[i + 1] = src[i + 1] - 2 * d * ny;
        }
        mMirror.setPolyToPoly(src, 0, dst, 0, 3);
        mFold.reset();
        mFlap.reset();
        float[] mirrored = new float[2];
        for (int i = 0; i < fold.size(); i++) {
            float[] p = fold.get(i);
            // Every fold vertex is mirrored to build the flap, so both paths have the same number
            // of points.
            mMirror.mapPoints(mirrored, p);
            if (i == 0) {
                mFold.moveTo(p[0], p[1]);
                mFlap.moveTo(mirrored[0], mirrored[1]);
            } else {
                mFold.lineTo(p[0], p[1]);
                mFlap.lineTo(mirrored[0], mirrored[1]);
            }
        }
        mFold.close();
        mFlap.close();
        return true;
    }
}
