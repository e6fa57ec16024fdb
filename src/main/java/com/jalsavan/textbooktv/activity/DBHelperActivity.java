/*
 * Relays a payment request to the payment SDK screen and turns the SDK result into a broadcast.
 * onCreate copies the seven order extras from its own intent into the SDK intent and starts that
 * screen for a result. onActivityResult maps the returned back code to one of three pay.result
 * actions, sends it and closes this screen.
 */
package com.jalsavan.textbooktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.belnevia.base.utils.L;

/**
 * 当贝支付中转页：带着订单信息打开当贝支付页，把支付结果（back：0 取消，1 成功，2 失败，3 订单不确定）
 * 转成 pay.result.* 广播交给 PayHelper
 */
public class DBHelperActivity extends Activity {

    private static final int PAY_DALSARIA_CODE = 1001;

    private static final String[] EXTRAS = {"PID", "Pname", "Pprice", "Pdesc", "Pchannel", "order", "extra"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launches only on a fresh start, so a recreated relay does not open a second payment
        // screen.
        if (savedInstanceState == null) {
            Intent pay = new Intent(this, DalsaRiaPayActivity.class);
            for (String extra : EXTRAS) {
                // An extra missing from the incoming intent is forwarded as null.
                pay.putExtra(extra, getIntent().getStringExtra(extra));
            }
            startActivityForResult(pay, PAY_DALSARIA_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PAY_DALSARIA_CODE) {
            return;
        }
        // Defaults to cancel: a non-OK result, null data, a back of 0, a missing back (read as 0)
        // or any unlisted value all broadcast pay.result.cancel.
        String action = "pay.result.cancel";
        if (resultCode == RESULT_OK && data != null) {
            int back = data.getIntExtra("back", 0);
            L.d("DBHelperActivity", "当贝支付回调 Out_trade_no=" + data.getStringExtra("Out_trade_no") + " back=" + back);
            if (back == 1) {
                action = "pay.result.success";
            } else if (back == 2 || back == 3) {
                // 订单不确定时不算支付成功
                action = "pay.result.fail";
            }
        }
        sendBroadcast(new Intent(action));
        finish();
    }
}
