/*
 * A Gson TypeToken subclass that fixes the generic type List<VipModel>, so getType() keeps the
 * element type for parsing.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import com.google.gson.reflect.TypeToken;
import com.letv.tvos.paysdk.appmodule.pay.model.VipModel;

import java.util.List;

final class VipListTypeToken extends TypeToken<List<VipModel>> {
    VipListTypeToken(VipChooseActivity activity) {
    }
}
