/*
 * Reports gateway and business errors in the background to the IErrorReport local service through
 * one shared elastic pool. The message is made non-null, limited in size and prefixed on the
 * caller's thread. The service call then runs on a pool thread through a new BasicClient, and its
 * failures are only logged.
 */
package com.aliyun.poppy.apigateway.client.async;

import com.aliyun.poppy.apigateway.client.BasicClient;
import com.aliyun.poppy.apigateway.client.IClient;
import com.aliyun.poppy.apigateway.jsonrpc.GatewayException;
import com.aliyun.poppy.apigateway.log.LoggerFactory;
import com.aliyun.poppy.apigateway.service.IErrorReport;

import java.io.UnsupportedEncodingException;

/**
 * 异步执行
 */
public class AsyncExecutorFactory {
    /**
     * Size 0 selects the elastic pool of at most 10 threads, so reports beyond that many in flight
     * are rejected and lost.
     */
    private static AsyncExecutor asyncExecutor = new AsyncExecutor(0);

    public static AsyncExecutor getAsyncExecutor() {
        return asyncExecutor;
    }

    public static void asyncReportGatewayError(int errCode, String errorMsg) {
        // Gateway errors are sent with type 10 and business errors with type 20.
        AsyncExecutorFactory.asyncReportError(10, errCode, errorMsg);
    }

    public static void asyncReportBizError(int errCode, String errorMsg) {
        AsyncExecutorFactory.asyncReportError(20, errCode, errorMsg);
    }

    private static void asyncReportError(final int type, final int code, final String msg) {
        String message = msg;
        if (message == null) {
            message = "";
        }

        //二进制字符串超过1024截断
        try {
            // The check measures UTF-8 bytes, but the cut keeps up to 1024 characters. A
            // 2000-character ASCII message becomes 1024 characters, while 600 three-byte
            // characters (1800 bytes) are all kept.
            int maxMsgSize = message.getBytes("UTF-8").length;
            if (maxMsgSize > 1024) {
                message = message.substring(0, Math.min(1024, message.length()));
            }
        } catch (UnsupportedEncodingException e) {
            LoggerFactory.getILogger().e("asyncReportError_UnsupportedEncodingException:" + e.getMessage());
            // If UTF-8 encoding is unsupported, the report is skipped entirely.
            return;
        }

        // The prefix is added after the size limit, so the text sent can be 7 characters longer
        // than the cut.
        final String finalMessage = "kanbox:" + message;
        // The client is created on the caller's thread, while the service lookup and the report
        // call both happen on the pool thread.
        final IClient client = new BasicClient();
        AsyncExecutorFactory.getAsyncExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    IErrorReport service = client.getService("localapi:com.aliyun.sunflower.apigateway.service.IErrorReport", IErrorReport.class);
                    service.reportError(type, code, finalMessage);
                } catch (Exception e) {
                    // A GatewayException is logged with its error code, and other exceptions are
                    // logged with their stack trace.
                    if (e instanceof GatewayException) {
                        GatewayException ge = (GatewayException) e;
                        LoggerFactory.getILogger().e(ge.getErrCode() + ":" + ge.getMessage());
                    } else {
                        LoggerFactory.getILogger().e(e.getMessage(), e);
                    }
                }
            }
        });
    }

}
