/*
 * A RelativeLayout whose drawing is handed to a RoundAngleHelper built from this layout and its
 * XML attributes. draw passes the canvas to the helper. drawContent is the only path in this class
 * to the inherited draw, and getAngleSize reports the helper's value.
 */
package com.letv.core.roundangleview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.letv.core.pxscaleview.ScaleRelativeLayout;

public class RoundAngleRelativeLayout extends ScaleRelativeLayout implements RoundAngleHost {
	
	private RoundAngleHelper roundAngleHelper;

    public RoundAngleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
		// The helper exists only after this line, and both draw and getAngleSize need it.
		initHelper(context, attrs);
    }

    public RoundAngleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		initHelper(context, attrs);
    }

	private void initHelper(Context context, AttributeSet attrs){
		roundAngleHelper = new RoundAngleHelper(context, this, attrs);
	}
	
	@Override
	public void drawContent(Canvas canvas) {
		super.draw(canvas);
	}
	
    @Override
    public void draw(Canvas canvas) {
		// Children and background are painted only if the helper calls back drawContent.
		roundAngleHelper.drawContent(canvas);
    }
	
	@Override
	public int getAngleSize() {
		return roundAngleHelper.getAngleSize();
	}

}
