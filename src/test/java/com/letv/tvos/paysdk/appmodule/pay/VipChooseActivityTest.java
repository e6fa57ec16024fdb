/*
 * Follows LetvPaySdk.buyVip into VipChooseActivity. The test waits for the pager's first page and
 * reads the four VIP names from the grid's view holders. It then checks that confirming without a
 * choice only shows a toast and that clicking a second item unchecks the first. Confirming after
 * that finishes the screen and starts PayHomeActivity with the order for the chosen SKU. No
 * payment is made, so the listener must stay silent.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import static host.Loopers.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.letv.tvos.paysdk.PayTestSupport;
import com.letv.tvos.paysdk.appmodule.pay.adapter.VipGridViewHolder;
import com.letv.tvos.paysdk.appmodule.pay.model.BaseParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.VipParamsModel;
import com.letv.tvos.paysdk.interfaces.OnLePayListener;
import com.letv.tvos.paysdk.utils.ResUtil;
import com.letv.tvos.paysdk.widget.GridViewTV;
import com.letv.tvos.sdk.pay.LetvPaySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VipChooseActivityTest {
    /**
     * Would collect any payment outcome; it must stay empty, because the flow stops before paying.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void showsTheVipChoicesAndTakesTheChosenOneToTheCashierWithItsOrder() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is pointed at the local servers before buyVip, which depends on them for the VIP
        // list and the order.
        PayTestSupport.start(host);
        LetvPaySdk.getInstance().buyVip(host, new VipParamsModel("10086", "tk-1", "小乐"), new OnLePayListener() {
            @Override
            public void onPaySuccess(String ssoUserId, BaseParamsModel model) {
                results.add("success");
            }

            @Override
            public void onPayFailure(BaseParamsModel model, int retCode) {
                results.add("failure " + retCode);
            }
        });
        // buyVip starts VipChooseActivity from the host; the intent is consumed here.
        Intent started = shadowOf(host).getNextStartedActivity();
        final VipChooseActivity vip = Robolectric.buildActivity(VipChooseActivity.class, started).setup().get();
        // The pager gets its pages only after the VIP list has loaded.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return vip.viewPager.getChildCount() > 0;
            }
        });
        // The grid sits inside the first page and holds one child for each VIP choice.
        GridViewTV grid = (GridViewTV) vip.viewPager.getChildAt(0).findViewById(ResUtil.getId(vip, "gridViewTV"));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each grid child keeps its VipGridViewHolder in its tag, and the name is read from
            // there.
            names.add(((VipGridViewHolder) grid.getChildAt(i).getTag()).name.getText().toString());
        }
        assertEquals("[月度会员, 季度会员, 半年会员, 年度会员]", names.toString());

        View confirm = vip.findViewById(ResUtil.getId(vip, "btn_confirm"));
        confirm.performClick();
        // With nothing chosen, confirming only shows a toast and keeps the screen open.
        assertEquals("请选择任意VIP进行购买", ShadowToast.getTextOfLatestToast());

        // Only one choice can be checked at a time: clicking the second item unchecks the first.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        assertFalse(((VipGridViewHolder) grid.getChildAt(0).getTag()).checkBox.isChecked());
        assertTrue(((VipGridViewHolder) grid.getChildAt(1).getTag()).checkBox.isChecked());
        confirm.performClick();
        // Confirming creates the order first, so the screen finishes only after the server has
        // answered.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return vip.isFinishing();
            }
        });
        // The cashier is started from the VIP screen, not from the host.
        Intent cashier = shadowOf(vip).getNextStartedActivity();
        assertEquals(PayHomeActivity.class.getName(), cashier.getComponent().getClassName());
        // The order travels as a Serializable extra under "key_order_params_model": the SKU of the
        // second choice, with an order number from the server that starts with "LE".
        BaseParamsModel params = (BaseParamsModel) cashier.getSerializableExtra("key_order_params_model");
        assertEquals("vip_quarter", params.getSku());
        assertTrue(params.getOrderNumber().startsWith("LE"));
        assertTrue(results.isEmpty());
    }
}
