/*
 * Polls order status by posting mPoll on the handler. Each run queries on a single background
 * thread. Back on the handler thread it schedules the next run POLL_INTERVAL later and passes the
 * result straight to the handler as WHAT_PAY_QUERY. The next run is posted only after a result
 * arrives, so at most one query is in flight. start must run first, because each query reads
 * mOrder.
 */
package com.yunos.sdk.yunpay.pay.fortv.support;

import android.content.Context;
import android.os.Handler;

import com.aliyun.poppy.apigateway.jsonrpc.GatewayException;
import com.yunos.sdk.yunpay.order.PayOrder2;
import com.yunos.sdk.yunpay.pay.PayEnvironment;
import com.yunos.sdk.yunpay.pay.fortv.PaymentActivityForTV;
import com.yunos.upay.client.dto.QueryOrderStatusResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 轮询订单状态：每次结果以 WHAT_PAY_QUERY 交给支付页的Handler，stop后不再查询和回报
 */
public class QueryPollService {
    public static final long POLL_INTERVAL = 3000;

    private final Context mContext;
    private final Handler mHandler;
    private final String mSalt;
    /**
     * One worker thread, so queries run one after another; stop shuts it down, so an instance
     * cannot be restarted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private PayOrder2 mOrder;
    /**
     * Never reset, so a stopped service stays stopped; it is checked both before querying and
     * before reporting.
     */
    private boolean mStopped;

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            if (mStopped) {
                return;
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final QueryOrderStatusResult result = query(mContext, mOrder.getOrderId(), mSalt);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mStopped) {
                                return;
                            }
                            // dispatchMessage calls handleMessage right here instead of queueing
                            // the message. The next poll is queued first, so the activity can
                            // still cancel it by calling stop while it handles the result.
                            mHandler.postDelayed(mPoll, POLL_INTERVAL);
                            mHandler.dispatchMessage(mHandler.obtainMessage(PaymentActivityForTV.WHAT_PAY_QUERY, result));
                        }
                    });
                }
            });
        }
    };

    public QueryPollService(Context context, Handler handler, String salt) {
        mContext = context.getApplicationContext();
        mHandler = handler;
        mSalt = salt;
    }

    public void start(PayOrder2 order) {
        mOrder = order;
        mHandler.post(mPoll);
    }

    public void stop() {
        mStopped = true;
        mHandler.removeCallbacks(mPoll);
        // shutdown lets a running query finish, and the stopped check then drops its result.
        mExecutor.shutdown();
    }

    /**
     * 经API网关查询一次订单状态，网关出错时结果的code为其错误码（609为网络错误）
     */
    public static QueryOrderStatusResult query(Context context, String orderId, String salt) {
        try {
            PayEnvironment env = PayEnvironment.getInstance(context);
            return env.getUpayService(context).queryOrderStatus(env.getAppId(), orderId, salt);
        } catch (GatewayException e) {
            // A gateway error becomes a result that carries its code and message, so the poll loop
            // keeps going and the activity sees the failure like any other status.
            return new QueryOrderStatusResult(e.getErrCode(), e.getMessage());
        }
    }
}
