/*
 * Runs on the main looper and routes messages to the payment activity. Query results go to
 * onQueryOrderStatus. The auto-close message re-posts itself once a second, counting down
 * auto_close_time, and calls exit when the count runs out.
 */
package com.yunos.sdk.yunpay.pay.fortv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yunos.upay.client.dto.QueryOrderStatusResult;

/**
 * 支付页的消息：订单状态查询结果、成功后的自动关闭倒计时
 */
public class PaymentHandler extends Handler {
    private final PaymentActivityForTV mActivity;

    public PaymentHandler(PaymentActivityForTV activity) {
        super(Looper.getMainLooper());
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PaymentActivityForTV.WHAT_PAY_QUERY:
                mActivity.onQueryOrderStatus((QueryOrderStatusResult) msg.obj);
                break;
            case PaymentActivityForTV.WHAT_PAY_AUTO_CLOSE:
                // Starting at 3, the text shows 3, 2 and 1 over three seconds, then the fourth
                // message finds 0 and exits; a start at 0 or less exits at once.
                if (mActivity.auto_close_time > 0) {
                    mActivity.auto_close_time_txt.setText(mActivity.getString(
                            mActivity.getStringId("alisdk_yunpay_auto_close"), mActivity.auto_close_time));
                    mActivity.auto_close_time--;
                    sendEmptyMessageDelayed(PaymentActivityForTV.WHAT_PAY_AUTO_CLOSE, 1000);
                } else {
                    mActivity.exit();
                }
                break;
            default:
                break;
        }
    }
}
