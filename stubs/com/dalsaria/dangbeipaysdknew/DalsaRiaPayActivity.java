/*
 * Stand-in for the Dangbei market's pay screen (com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity), started for
 * a result with the extras PID, Pname, Pprice, Pdesc, Pchannel, order and extra. It shows the product and its
 * price (laid out with the SDK's ScreenAdapter on its 1920x1080 design). Nobody pays there: leaving it (Back)
 * returns RESULT_OK with back = 0 (cancelled). Only a test's own call (pay()) returns back = 1 (paid). Either
 * way the result carries Out_trade_no, Dangbei's number of the app's order.
 */
package com.dalsaria.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.dangbeipaysdknew.util.LayoutParamsFactory;
import com.dalsaria.dangbeipaysdknew.util.ScreenAdapter;

public class DalsaRiaPayActivity extends Activity {

    public static final int BACK_CANCEL = 0;
    public static final int BACK_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAdapter.init(this);
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.rgb(0x22, 0x24, 0x2a));
        Intent intent = getIntent();
        root.addView(text(intent.getStringExtra("Pname"), 48), LayoutParamsFactory.createLayoutParams(160, 200, -1, -1, false));
        root.addView(text("¥" + intent.getStringExtra("Pprice"), 64), LayoutParamsFactory.createLayoutParams(160, 300, -1, -1, false));
        root.addView(text(intent.getStringExtra("Pdesc"), 32), LayoutParamsFactory.createLayoutParams(160, 440, 1600, -1, false));
        root.addView(text("订单号：" + tradeNo(), 28), LayoutParamsFactory.createLayoutParams(160, 900, -1, -1, false));
        setContentView(root);
    }

    private TextView text(String text, int designSize) {
        TextView view = new TextView(this);
        view.setTextColor(Color.WHITE);
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleMin(designSize));
        view.setText(text);
        return view;
    }

    private String tradeNo() {
        return "DB" + getIntent().getStringExtra("order");
    }

    @Override
    public void onBackPressed() {
        finishWith(BACK_CANCEL);
    }

    /** A test's own call: the payment is made. */
    public void pay() {
        finishWith(BACK_SUCCESS);
    }

    private void finishWith(int back) {
        Intent result = new Intent();
        result.putExtra("Out_trade_no", tradeNo());
        result.putExtra("back", back);
        setResult(RESULT_OK, result);
        finish();
    }
}
