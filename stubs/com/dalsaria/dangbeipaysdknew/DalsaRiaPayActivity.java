/*
 * Stand-in for the Dangbei market's pay screen (com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity, the
 * store's SDK, not served): takes the order (extras PID, Pname, Pprice, Pdesc, Pchannel, order, extra).
 * This TV has no Dangbei store to pay in, so the order stays unpaid: the screen closes at once with the
 * result extras Out_trade_no (the order) and back = 0, the code of a payment left without paying.
 */
package com.dalsaria.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DalsaRiaPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("Out_trade_no", getIntent().getStringExtra("order"));
        result.putExtra("back", 0);
        setResult(RESULT_OK, result);
        finish();
    }
}
