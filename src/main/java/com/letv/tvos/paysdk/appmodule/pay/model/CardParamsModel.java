/*
 * Parameters for paying with a recharge card.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.io.Serializable;

public class CardParamsModel extends BaseParamsModel implements Serializable {
    private static final long serialVersionUID = 1026607421207799805L;

    public CardParamsModel(String username, String accessToken, String sku, String recharge_card_number,
            String recharge_card_denomination, Integer cardTypeCombine) {
        // The map is created first so every later setter also lands in it; the card number goes to
        // sn and the denomination to cardMoney, and the model is marked MASTER_LETV with an
        // available sku.
        createParamsMap();
        setSSOUidOrMac(username);
        setAccessToken(accessToken);
        setSku(sku);
        setSn(recharge_card_number);
        setCardMoney(recharge_card_denomination);
        setCardTypeCombine(cardTypeCombine);
        setMaster(MASTER_LETV);
        setSkuAvailable(true);
    }

    @Override
    public void setPassword(String password) {
        super.setPassword(password);
    }
}
