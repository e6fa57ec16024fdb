package com.yunos.upay.client;

import com.aliyun.poppy.apigateway.meta.Name;
import com.yunos.upay.client.dto.QueryOrderStatusResult;

/**
 * API网关后的YunOS支付服务
 */
@Name("com.yunos.upay.client.UpayService")
public interface UpayService {

    /**
     * @return 支付服务的JSON应答：{code:200, salt, data:{orderNo, containerList:[{code, payParamInfo:{url}}]}} 或 {code, errorMessage}
     */
    String createPayment(String appId, String orderInfo);

    /**
     * @param salt 创建支付时得到的salt，商户查询时为null
     */
    QueryOrderStatusResult queryOrderStatus(String appId, String orderId, String salt);
}
