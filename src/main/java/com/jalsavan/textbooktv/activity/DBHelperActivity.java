package com.jalsavan.textbooktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;

/**
 * 当贝支付：带着 DBHelper 的订单信息打开当贝收银台，把它返回的 back（1 成功，2 失败，0 取消，3 未确认）转成支付结果广播
 */
public class DBHelperActivity extends Activity {
    private static final int PAY_DALSARIA_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, DalsaRiaPayActivity.class);
            intent.putExtras(getIntent());
            startActivityForResult(intent, PAY_DALSARIA_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PAY_DALSARIA_CODE) {
            return;
        }
        int back = data == null ? 0 : data.getIntExtra("back", 0);
        Intent result = new Intent();
        if (back == 1) {
            result.setAction("pay.result.success");
        } else if (back == 2) {
            result.setAction("pay.result.fail");
        } else {
            result.setAction("pay.result.cancel");
        }
        sendBroadcast(result);
        finish();
    }
}
