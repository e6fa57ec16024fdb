/*
 * Order request that adds a skuNo to the general order request, built around a caller-supplied
 * sign.
 */
package com.letv.tvos.intermodal.pay.http.parameter2;

import com.letv.core.utils.StringUtils;
import com.letv.coresdk.http.impl.LetvBaseParameter;

public class LetvCreateOrderParameter extends CommonCreateOrderParameter {

    private static final long serialVersionUID = 1608095369415572679L;
    private static final String SKU = "skuNo";
    private String sku;

    public LetvCreateOrderParameter(String sku, String sign) {
        this.sku = sku;
        // A non-empty sign is sent as is. An empty one makes combineParams compute it over product
        // fields that this class never sets.
        setSign(sign);
    }

    @Override
    public LetvBaseParameter combineParams() {
        LetvBaseParameter mCreateOrderParameter = super.combineParams();
        // skuNo is added only when StringUtils.equalsNull rejects the sku.
        if (!StringUtils.equalsNull(getSku())) {
            mCreateOrderParameter.put(SKU, getSku());
        }
        return mCreateOrderParameter;
    }

    public String getSku() {
        return sku;
    }
}
