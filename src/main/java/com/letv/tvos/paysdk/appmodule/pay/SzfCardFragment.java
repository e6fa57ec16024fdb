/*
 * Prepaid-card payment screen. When its view is created it binds the card-type, denomination and
 * pay views, shows the first denomination, and fetches the card types for the chosen payment
 * channel. The user picks a type and a denomination by clicking, which steps through each list in
 * a cycle. Pay checks that the types have loaded and that both text fields are filled. It then
 * builds a CardParamsModel from the session params, the chosen card and the payment model, and
 * hands it to the base's createOrder. Once the order exists, the fragment polls its state.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.letv.commons.net.NetManager;
import com.letv.commons.net.RequestHttpCallback;
import com.letv.tvos.paysdk.application.network.UrlSet;
import com.letv.tvos.paysdk.appmodule.pay.model.CardDenominationEnum;
import com.letv.tvos.paysdk.appmodule.pay.model.CardParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.OrderModel;
import com.letv.tvos.paysdk.appmodule.pay.model.PaymentChildModel;
import com.letv.tvos.paysdk.utils.ResUtil;
import com.letv.tvos.paysdk.utils.ToastUtil;

import java.util.List;

/** 充值卡支付：选卡类型与面额，输入卡号和密码，下单后等待卡充值结果 */
public class SzfCardFragment extends PayFragment implements View.OnClickListener {
    private TextView cardType;
    private TextView denomination;
    private EditText cardNumber;
    private EditText cardPassword;
    /**
     * Null until the card-type request succeeds with a non-empty list; onClick and pay both check
     * it.
     */
    private List<PaymentChildModel> cardTypes;
    /**
     * Index into cardTypes, advanced by each click on the card-type view. It starts at 0 to match
     * the first name shown on success.
     */
    private int cardTypeIndex;
    /**
     * Index into CardDenominationEnum.values(), kept in step with the denomination text; it starts
     * at 0, matching the text set in onCreateView.
     */
    private int denominationIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "letv_pay_fragment_card"), container, false);
        cardType = (TextView) view.findViewById(ResUtil.getId(getActivity(), "tv_card_type"));
        denomination = (TextView) view.findViewById(ResUtil.getId(getActivity(), "tv_card_denomination"));
        cardNumber = (EditText) view.findViewById(ResUtil.getId(getActivity(), "et_card_number"));
        cardPassword = (EditText) view.findViewById(ResUtil.getId(getActivity(), "et_card_password"));
        View pay = view.findViewById(ResUtil.getId(getActivity(), "btn_card_pay"));
        // All three views share this fragment as their click listener and are each passed to
        // followFocus.
        for (View v : new View[] { cardType, denomination, pay }) {
            v.setOnClickListener(this);
            followFocus(v);
        }
        denomination.setText(CardDenominationEnum.values()[0].getName());
        NetManager.getInstance().doRequest(UrlSet.getPaymentChildUrl(paymentModel.channelCode),
                new RequestHttpCallback<List<PaymentChildModel>>(new TypeToken<List<PaymentChildModel>>() {
                }.getType()) {
                    @Override
                    public void responseSuccess(List<PaymentChildModel> types) {
                        // isAdded() skips the update if the fragment was detached while the
                        // request was in flight. An empty reply leaves cardTypes null, so pay
                        // stays blocked.
                        if (isAdded() && types != null && !types.isEmpty()) {
                            cardTypes = types;
                            cardType.setText(types.get(0).name);
                        }
                    }

                    @Override
                    public void onFailure(int errorcode, String message) {
                        if (isAdded()) {
                            ToastUtil.showLoadingErrorToast(getActivity(), message, true);
                        }
                    }
                });
        return view;
    }

    @Override
    public void onClick(View v) {
        // The index wraps with modulo, so with 3 types the clicks go 0, 1, 2, 0. Before the types
        // load, a click on this view does nothing.
        if (v == cardType && cardTypes != null) {
            cardTypeIndex = (cardTypeIndex + 1) % cardTypes.size();
            cardType.setText(cardTypes.get(cardTypeIndex).name);
        } else if (v == denomination) {
            denominationIndex = (denominationIndex + 1) % CardDenominationEnum.values().length;
            denomination.setText(CardDenominationEnum.values()[denominationIndex].getName());
        } else if (v != cardType) {
            pay();
        }
    }

    private void pay() {
        // Only checks that the fields are present; the card number and password are not checked
        // for format.
        if (cardTypes == null || TextUtils.isEmpty(cardNumber.getText()) || TextUtils.isEmpty(cardPassword.getText())) {
            ToastUtil.showToast(getActivity(), "请选择卡类型并输入卡号和密码");
            return;
        }
        // The arguments are the user id or MAC, the access token, the SKU, the card number, the
        // denomination's numeric value as a string, and the chosen type's id. The remaining fields
        // are set by the setters below.
        CardParamsModel card = new CardParamsModel(paramsModel.getSSOUidOrMac(), paramsModel.getAccessToken(), paramsModel.getSku(),
                cardNumber.getText().toString(), String.valueOf(CardDenominationEnum.values()[denominationIndex].getDenomination()),
                cardTypes.get(cardTypeIndex).id);
        card.setPassword(cardPassword.getText().toString());
        card.setPaymentChannelCode(paymentModel.channelCode);
        card.setPaymentTypeCode(paymentModel.typeCode);
        card.setOrderNumber(paramsModel.getOrderNumber());
        // Quantity is copied only when the params carry one; otherwise the model keeps its own
        // default.
        if (paramsModel.getQuantity() != null) {
            card.setQuantity(paramsModel.getQuantity());
        }
        createOrder(card);
    }

    @Override
    protected void onOrderCreated(OrderModel order) {
        // Card orders need no extra display; the result is awaited only by polling.
        pollOrderState(order.orderNumber);
    }
}
