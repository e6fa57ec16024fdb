/*
 * A Gson TypeToken subclass that fixes the type VipOrderModel for parsing an order reply.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import com.google.gson.reflect.TypeToken;
import com.letv.tvos.paysdk.appmodule.pay.model.VipOrderModel;

final class VipOrderTypeToken extends TypeToken<VipOrderModel> {
    VipOrderTypeToken(VipChooseActivity activity) {
    }
}
