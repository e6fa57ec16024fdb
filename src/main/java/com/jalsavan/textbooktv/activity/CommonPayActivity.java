/*
 * Payment screen that shows a production's name and price next to a QR code of its H5 pay URL and
 * polls the purchase state until it changes. Intent extras supply either a production id or a book
 * and publishing id to look one up. renderProductionDetail records the purchase state before
 * payment as a baseline, and renderPayUrl starts the poll. recover compares each new state with
 * the baseline, broadcasts success and closes the screen once payment is seen. Back broadcasts a
 * cancel, and onDestroy stops the poll.
 */
package com.jalsavan.textbooktv.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belnevia.base.utils.ThreadUtil;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.contract.CommonPayConstract;
import com.jalsavan.textbooktv.data.Production;
import com.jalsavan.textbooktv.data.ProductionDetail;
import com.jalsavan.textbooktv.data.Recover;
import com.jalsavan.textbooktv.presenter.CommonPayPresenter;
import com.jalsavan.textbooktv.utlis.RouterUtil;
import com.letv.tvos.intermodal.pay.util.QrCodeUtil;

import java.util.List;

/**
 * 官方支付：显示商品和H5支付地址的二维码，扫码支付后查到已购买即支付成功；返回即取消。
 * 结果通过 pay.result.* 广播交给 OfficialHelper
 */
@Route(path = RouterUtil.COMMON_PAY)
public class CommonPayActivity extends ToolbarActivity implements CommonPayConstract.View {

    /**
     * Delay in milliseconds between purchase-state checks.
     */
    private static final long CHECK_INTERVAL = 3000;

    private TextView tvTitle;
    private TextView tvProductionName;
    private TextView tvProductionPrice;
    private ImageView ivQrCode;

    private String bookId;
    private String publishingId;
    private String productionId;
    private boolean isVip;

    private CommonPayPresenter mPresenter;
    private boolean mWaitingForPay;
    // 显示二维码前的购买状态：续费时会员已是已购买，支付后有效期才会延长
    private Recover mRecoverSeen;

    private final Runnable mCheckPay = new Runnable() {
        @Override
        public void run() {
            // Each check re-queries the production detail with the flag set to true; recover
            // compares the result and schedules the next check.
            mPresenter.getProductionDetail(productionId, true);
        }
    };

    @Override
    protected void parseIntent() {
        super.parseIntent();
        if (mIntent != null) {
            bookId = mIntent.getStringExtra("bookId");
            publishingId = mIntent.getStringExtra("publishingId");
            productionId = mIntent.getStringExtra("productionId");
            isVip = mIntent.getBooleanExtra("isVip", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_pay;
    }

    @Override
    protected void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_pay_title);
        tvProductionName = (TextView) findViewById(R.id.tv_production_name);
        tvProductionPrice = (TextView) findViewById(R.id.tv_production_price);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        // The title depends on whether the purchase is a membership.
        tvTitle.setText(isVip ? "开通会员" : "购买");
    }

    @Override
    protected void initData() {
        mPresenter = new CommonPayPresenter(this);
        // With a known production id, its details and pay URL are requested at once; otherwise the
        // production is looked up from the book first.
        if (!TextUtils.isEmpty(productionId)) {
            mPresenter.getProductionDetail(productionId, false);
            mPresenter.getH5PayUrl(productionId);
        } else {
            mPresenter.getBookProduction(bookId, publishingId);
        }
    }

    @Override
    public void renderProductionDetail(ProductionDetail detail) {
        List<Production> list = detail == null ? null : detail.getProductionList();
        if (list == null || list.isEmpty()) {
            showErrorMsg("没有可购买的商品");
            return;
        }
        mRecoverSeen = detail.getRecover();
        Production production = list.get(0);
        // The last item flagged as checked wins; if none is flagged, the first item is used.
        for (Production item : list) {
            if (item.isCheck()) {
                production = item;
            }
        }
        tvProductionName.setText(production.getName());
        tvProductionPrice.setText("¥" + production.getFirstPrice());
        // The pay URL can only be requested once a production id is known, so the book path
        // requests it here.
        if (TextUtils.isEmpty(productionId)) {
            productionId = production.getProductionId() + "";
            mPresenter.getH5PayUrl(productionId);
        }
    }

    @Override
    public void renderPayUrl(String payUrl) {
        try {
            int size = getResources().getDimensionPixelSize(R.dimen.pay_qr_code_size);
            // 留出约4个码元的白边，便于手机识别
            ivQrCode.setImageBitmap(QrCodeUtil.createQrCode(payUrl, size, size / 8));
        } catch (Exception e) {
            showErrorMsg("二维码生成失败");
            return;
        }
        // Polling starts only after the QR code is shown, so a failed code never starts it.
        mWaitingForPay = true;
        ThreadUtil.getMainHandler().postDelayed(mCheckPay, CHECK_INTERVAL);
    }

    @Override
    public void recover(ProductionDetail detail) {
        // Results that arrive after success, back or destroy are ignored and do not schedule
        // another check.
        if (!mWaitingForPay) {
            return;
        }
        Recover recover = detail == null ? null : detail.getRecover();
        if (mRecoverSeen == null) {
            // 商品信息没有取到时，以第一次查询的状态为准，之后有变化才算支付成功
            mRecoverSeen = recover;
            ThreadUtil.getMainHandler().postDelayed(mCheckPay, CHECK_INTERVAL);
        } else if (recover != null && recover.isPurchased() && (!mRecoverSeen.isPurchased()
                || !TextUtils.equals(recover.getValidity(), mRecoverSeen.getValidity()))) {
            mWaitingForPay = false;
            sendBroadcast(new Intent("pay.result.success"));
            finish();
        } else {
            ThreadUtil.getMainHandler().postDelayed(mCheckPay, CHECK_INTERVAL);
        }
    }

    @Override
    public void showLoadingView(boolean show) {
        // 扫码后的查询在后台进行，不打断二维码
        if (show && !mWaitingForPay) {
            showProgress();
        } else {
            dismissProgress();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(msg);
        // A failed check reschedules itself so that errors do not stop the poll.
        if (mWaitingForPay) {
            ThreadUtil.getMainHandler().postDelayed(mCheckPay, CHECK_INTERVAL);
        }
    }

    @Override
    public void onBackPressed() {
        mWaitingForPay = false;
        // The cancel broadcast is sent before the activity finishes.
        sendBroadcast(new Intent("pay.result.cancel"));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mWaitingForPay = false;
        // Removing the pending check keeps it from calling the presenter after it is unsubscribed.
        ThreadUtil.getMainHandler().removeCallbacks(mCheckPay);
        mPresenter.unsubscribe();
        super.onDestroy();
    }
}
