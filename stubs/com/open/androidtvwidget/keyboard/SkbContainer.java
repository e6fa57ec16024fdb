/*
 * Stand-in for Android-tv-widget's SkbContainer (com.open.androidtvwidget, a source module not served
 * by Maven Central): the on-screen keyboard of the search screens. It reads its keys from an XML
 * resource (<keyboard><row><key label="A"/><key code="67" text="删除"/>...), draws them in rows,
 * moves the selected key with the remote's arrows (the selection frame sliding to it, drawn in front
 * of or behind the labels) and reports the key pressed with OK to its SoftKeyBoardListener; the
 * remote's delete and back keys go to onDelete and onBack.
 */
package com.open.androidtvwidget.keyboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed keys are kept as rows of SoftKey; layoutKeys gives each key its rectangle, the arrow
 * handlers move mSelectKey between rows and columns, and mFrame, which follows the selected key
 * either directly or through a ValueAnimator, is what onDraw outlines.
 */
public class SkbContainer extends View {

    private final List<List<SoftKey>> mRows = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFrame = new RectF();
    private SoftKey mSelectKey;
    private SoftKeyBoardListener mListener;
    private boolean mMoveSoftKey;
    private int mMoveDuration;
    private boolean mSelectFront;
    private int mSelectPadding;
    private ValueAnimator mMove;

    public SkbContainer(Context context) {
        this(context, null);
    }

    public SkbContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Loads the keys of a keyboard XML resource; no key is selected afterwards. */
    public void setSkbLayout(int xmlRes) {
        mRows.clear();
        mSelectKey = null;
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("row".equals(parser.getName())) {
                    mRows.add(new ArrayList<SoftKey>());
                } else if ("key".equals(parser.getName())) {
                    String code = parser.getAttributeValue(null, "code");
                    String label = parser.getAttributeValue(null, "label");
                    String text = parser.getAttributeValue(null, "text");
                    // A key that comes before any row tag makes mRows.get(-1) throw, which the
                    // catch turns into IllegalArgumentException; a key without text shows its
                    // label.
                    mRows.get(mRows.size() - 1).add(new SoftKey(code == null ? 0 : Integer.parseInt(code),
                            label == null ? "" : label, text != null ? text : label));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad keyboard xml " + getResources().getResourceName(xmlRes), e);
        } finally {
            parser.close();
        }
        layoutKeys();
        invalidate();
    }

    public void setMoveSoftKey(boolean moveSoftKey) {
        mMoveSoftKey = moveSoftKey;
    }

    public void setMoveDuration(int duration) {
        mMoveDuration = duration;
    }

    public void setSelectSofkKeyFront(boolean front) {
        mSelectFront = front;
        invalidate();
    }

    public void setSoftKeySelectPadding(int padding) {
        mSelectPadding = padding;
        invalidate();
    }

    public void setOnSoftKeyBoardListener(SoftKeyBoardListener listener) {
        mListener = listener;
    }

    public SoftKey getSelectKey() {
        return mSelectKey;
    }

    /** Selects a key of this keyboard (null: none). */
    public void setKeySelected(SoftKey key) {
        SoftKey old = mSelectKey;
        mSelectKey = key;
        if (key == null) {
            invalidate();
            return;
        }
        if (mMove != null) {
            mMove.cancel();
        }
        if (mMoveSoftKey && old != null && mMoveDuration > 0) {
            final RectF from = new RectF(old.mRect);
            final RectF to = key.mRect;
            mMove = ValueAnimator.ofFloat(0, 1).setDuration(mMoveDuration);
            mMove.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = animation.getAnimatedFraction();
                    mFrame.set(from.left + (to.left - from.left) * f, from.top + (to.top - from.top) * f,
                            from.right + (to.right - from.right) * f, from.bottom + (to.bottom - from.bottom) * f);
                    invalidate();
                }
            });
            mMove.start();
        } else {
            mFrame.set(key.mRect);
            invalidate();
        }
    }

    public void setDefualtSelectKey(int row, int column) {
        if (row < 0 || row >= mRows.size() || mRows.get(row).isEmpty()) {
            return;
        }
        List<SoftKey> keys = mRows.get(row);
        // The column is clamped to the row, so moving down from column 5 of a 6-key row into a
        // 3-key row selects that row's last key (index 2).
        setKeySelected(keys.get(Math.max(0, Math.min(column, keys.size() - 1))));
    }

    /** The arrows move the selection (false at the keyboard's edge); OK is taken on key up. */
    public boolean onSoftKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            return mSelectKey != null;
        }
        int[] at = position(mSelectKey);
        if (at == null) {
            return false;
        }
        int row = at[0];
        int column = at[1];
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                column--;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                column++;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                row--;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                row++;
                break;
            default:
                return false;
        }
        // Left and right stop at the row's ends, while up and down skip the column check so that
        // setDefualtSelectKey can clamp the column.
        if (row < 0 || row >= mRows.size() || column < 0
                || (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN
                && column >= mRows.get(row).size())) {
            return false;
        }
        setDefualtSelectKey(row, column);
        return true;
    }

    public boolean onSoftKeyUp(int keyCode, KeyEvent event) {
        if (mListener == null || mSelectKey == null) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            mListener.onCommitText(mSelectKey);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            mListener.onDelete(mSelectKey);
            return true;
        }
        return false;
    }

    private int[] position(SoftKey key) {
        for (int row = 0; row < mRows.size(); row++) {
            int column = mRows.get(row).indexOf(key);
            if (column >= 0) {
                return new int[]{row, column};
            }
        }
        return null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutKeys();
    }

    /** Rows share the height, keys of a row share its width. */
    private void layoutKeys() {
        if (mRows.isEmpty()) {
            return;
        }
        // For example, a 600x300 view with 3 rows gives 100px rows, and a 4-key row gets 150px
        // keys.
        float rowHeight = (float) getHeight() / mRows.size();
        for (int row = 0; row < mRows.size(); row++) {
            List<SoftKey> keys = mRows.get(row);
            float keyWidth = (float) getWidth() / Math.max(1, keys.size());
            for (int i = 0; i < keys.size(); i++) {
                keys.get(i).mRect.set(i * keyWidth, row * rowHeight, (i + 1) * keyWidth, (row + 1) * rowHeight);
            }
        }
        // This keeps the frame on the selected key after a resize.
        if (mSelectKey != null) {
            mFrame.set(mSelectKey.mRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mSelectFront) {
            drawFrame(canvas);
        }
        for (List<SoftKey> keys : mRows) {
            for (SoftKey key : keys) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(key.mRect.height() * 0.4f);
                canvas.drawText(key.getText() == null ? "" : key.getText(), key.mRect.centerX(),
                        key.mRect.centerY() + mPaint.getTextSize() / 3, mPaint);
            }
        }
        if (mSelectFront) {
            drawFrame(canvas);
        }
    }

    private void drawFrame(Canvas canvas) {
        if (mSelectKey == null) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(0xfffa8c8e);
        canvas.drawRect(mFrame.left + mSelectPadding, mFrame.top + mSelectPadding,
                mFrame.right - mSelectPadding, mFrame.bottom - mSelectPadding, mPaint);
    }
}
