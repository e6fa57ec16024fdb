/*
 * Drives the paid-privilege flow under Robolectric on a 1920-wide TV layout. A signed-in user
 * clicks the home's membership tile, and the select screen fills its grid from the backend rule's
 * server. Picking a package routes to the official pay screen, which shows the package's name,
 * price and QR payment URL. Pressing back after an order check finishes the pay screen and
 * broadcasts only a cancel result. A second case opens the pay screen while signed out and expects
 * the server's refusal as a toast and no QR code drawn.
 */
package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.utlis.JumpUtils;

import java.util.Arrays;

import host.BackendRule;
import host.Loopers;
import host.RouteRecorder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class PrivilegePayTest {

    /**
     * Each test gets a fresh backend from the rule, and sign-in and every server answer below come
     * from it.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void leave() {
        // Finishes every activity the steps opened, so one test's screens cannot receive the next
        // test's results.
        OpenClassSteps.leaveAll();
    }

    @Test
    public void thePrivilegesPackagesComeFromTheServerAndTheChosenOneIsPaidByQrCodeWhichLeavingCancels() throws Exception {
        OpenClassSteps.signIn(backend.backend(), "10001");
        // the home's 开通会员 entry (clickMode 20)
        ((RecyclerView) OpenClassSteps.home().findViewById(R.id.rv_home)).getChildAt(3).findViewById(R.id.fl_left).performClick();
        final PrivilegePaySelectActivity select = OpenClassSteps.next(PrivilegePaySelectActivity.class).get();
        final RecyclerView grid = (RecyclerView) select.findViewById(R.id.rv_vip);
        // The grid loads asynchronously, so the looper runs until the adapter holds items before
        // anything is laid out or read.
        Loopers.idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        // A 2000 px tall layout leaves room for all six cells as children, so getChildAt(5) and
        // the text lists cover the whole grid.
        OpenClassSteps.layout(select, 1920, 2000);

        assertEquals(Arrays.asList("名师课堂VIP", "名师课堂VIP", "名师课堂VIP", "超级VIP", "超级VIP", "超级VIP"),
                PaySteps.texts(grid, R.id.tv_vip_name));
        assertEquals(Arrays.asList("名师课堂VIP 1个月", "名师课堂VIP 3个月", "名师课堂VIP 12个月", "超级VIP 1个月",
                "超级VIP 3个月", "超级VIP 12个月"), PaySteps.texts(grid, R.id.tv_vip_desc));
        assertEquals("¥398.0", ((TextView) grid.getChildAt(5).findViewById(R.id.tv_vip_price)).getText().toString());

        // Child 4 is the super VIP 3-month cell, which the server lists as production 1003, and
        // the pay route carries that id as an extra.
        grid.getChildAt(4).performClick();
        assertEquals("1003", RouteRecorder.last("/app/pay").getExtras().getString("productionId"));
        CommonPayActivity pay = PaySteps.officialPay();
        assertEquals("开通会员", ((TextView) pay.findViewById(R.id.tv_pay_title)).getText().toString());
        assertEquals("超级VIP 3个月", ((TextView) pay.findViewById(R.id.tv_production_name)).getText().toString());
        assertEquals("¥128.0", ((TextView) pay.findViewById(R.id.tv_production_price)).getText().toString());
        String payUrl = PaySteps.scan(pay);
        assertTrue(payUrl, payUrl.startsWith(System.getProperty("belnevia.api.url") + "h5pay?orderNo="));

        // Lets at least one order check run before leaving, so the back press happens while
        // polling is active; exactly one cancel broadcast may follow.
        PaySteps.waitForNextCheck();
        pay.onBackPressed();

        assertTrue(pay.isFinishing());
        assertEquals(Arrays.asList("pay.result.cancel"), PaySteps.broadcasts());
    }

    @Test
    public void signedOutTheOfficialPayShowsTheServersRefusalAndNoQrCode() throws Exception {
        // Opens the pay screen for product 1001 with nobody signed in, so the server refuses the
        // order.
        JumpUtils.gotoCommonPay(PaySteps.host(), null, null, "1001", true);
        CommonPayActivity pay = PaySteps.officialPay();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) pay.findViewById(R.id.iv_qr_code)).getDrawable());
        assertEquals("超级VIP 1个月", ((TextView) pay.findViewById(R.id.tv_production_name)).getText().toString());
    }
}
