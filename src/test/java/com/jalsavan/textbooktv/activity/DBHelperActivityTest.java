/*
 * Checks how DBHelper turns the answers of the pay screen it starts through DBHelperActivity into
 * PayCallback calls. The test registers a callback that records each call in results. answer then
 * runs one payment per answer and waits until exactly one more result arrives, so the list keeps
 * the order in which the answers were given.
 */
package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalsavan.textbooktv.helper.DBHelper;
import com.jalsavan.textbooktv.listener.PayCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Loopers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DBHelperActivityTest {

    /**
     * The callback fills this list with one entry per answer, and answer reads its size to know
     * when the callback has run.
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void leave() {
        OpenClassSteps.leaveAll();
    }

    /** Dangbei's pay screen answers the bridge with a result; the helper's callback gets what it means. */
    private void answer(DBHelper helper, int resultCode, Intent data) throws Exception {
        // The order number TB100001 passed here is what the bridge must forward as the "order"
        // extra.
        helper.dbPay("1001", "超级VIP 1个月", "50.0", "超级VIP 1个月", "DB_znds_pay", "TB100001", "10001");
        DBHelperActivity bridge = OpenClassSteps.next(DBHelperActivity.class).get();
        ShadowActivity.IntentForResult payment = shadowOf(bridge).getNextStartedActivityForResult();
        assertEquals("TB100001", payment.intent.getStringExtra("order"));
        // Feeds the result back as if the pay screen had finished with resultCode and data.
        shadowOf(bridge).receiveResult(payment.intent, resultCode, data);
        // The target is counted from the size before this answer, so each call waits for its own
        // result.
        final int answered = results.size() + 1;
        Loopers.idleUntil(() -> results.size() == answered);
    }

    @Test
    public void anUnsureOrAMissingDangbeiAnswerIsNoPayment() throws Exception {
        DBHelper helper = new DBHelper(PaySteps.host());
        helper.begin(new PayCallback() {
            @Override
            public void onPaySuccess() {
                results.add("success");
            }

            @Override
            public void onPayCancel() {
                results.add("cancel");
            }

            @Override
            public void onPayFail() {
                results.add("fail");
            }
        });

        // back 3 and back 2, even with RESULT_OK and a trade number, both end as fail; a cancelled
        // result with no data ends as cancel.
        answer(helper, Activity.RESULT_OK, new Intent().putExtra("back", 3).putExtra("Out_trade_no", "DBTB100001"));
        answer(helper, Activity.RESULT_OK, new Intent().putExtra("back", 2).putExtra("Out_trade_no", "DBTB100001"));
        answer(helper, Activity.RESULT_CANCELED, null);

        assertEquals(Arrays.asList("fail", "fail", "cancel"), results);
    }
}
