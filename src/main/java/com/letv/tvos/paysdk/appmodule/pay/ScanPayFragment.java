/*
 * Scan-to-pay screen. When its view is created it inflates the layout, labels the hint with the
 * chosen payment's name and at once requests an order through the PayFragment base. When the base
 * reports the order, it shows the product name and price, draws the order's qrCode string as a
 * bitmap, and starts polling the order's state by its number.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.tvos.paysdk.appmodule.pay.model.OrderModel;
import com.letv.tvos.paysdk.utils.QrCodeUtils;
import com.letv.tvos.paysdk.utils.ResUtil;

/** 微信/支付宝扫码支付：下单后显示支付二维码，等待订单支付 */
public class ScanPayFragment extends PayFragment {
    private TextView productName;
    private TextView price;
    private ImageView qrCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "letv_pay_fragment_scan"), container, false);
        productName = (TextView) view.findViewById(ResUtil.getId(getActivity(), "tv_product_name"));
        price = (TextView) view.findViewById(ResUtil.getId(getActivity(), "tv_price"));
        qrCode = (ImageView) view.findViewById(ResUtil.getId(getActivity(), "iv_qrcode"));
        ((TextView) view.findViewById(ResUtil.getId(getActivity(), "tv_scan_hint"))).setText("请使用" + paymentModel.name + "扫码支付");
        // The three fields must be bound before this call, because onOrderCreated writes into
        // them.
        createOrder(paramsModel);
        return view;
    }

    @Override
    protected void onOrderCreated(OrderModel order) {
        productName.setText(order.marketName);
        price.setText("¥" + order.totalAmount);
        try {
            // The pixel size comes from the s_200 dimension resource, so the image's on-screen
            // size follows the device density.
            int size = getResources().getDimensionPixelSize(ResUtil.getDimenId(getActivity(), "s_200"));
            qrCode.setImageBitmap(QrCodeUtils.createQRCode(order.qrCode, size, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        pollOrderState(order.orderNumber);
    }
}
