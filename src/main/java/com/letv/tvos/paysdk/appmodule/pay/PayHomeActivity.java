/*
 * Hosts the payment screen: a list of payment channels and, in a shared frame, a fragment for
 * whichever channel is selected. On create it reads the order model and flags from the intent and
 * makes sure a cached TV class value exists, fetching it first if empty. It then requests the
 * channel list for the order's SKU. Selecting a row swaps in the matching fragment, restoring the
 * last-used channel on the first selection, and a focus frame follows focus between the list and
 * the fragment; start and selection events go to two analytics agents.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dataeye.channel.tv.DCChannelAgent;
import com.dataeye.channel.tv.DCEvent;
import com.letv.commons.net.NetManager;
import com.letv.commons.net.Url;
import com.letv.commons.utils.DeviceUtil;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.storage.cache.PayCache;
import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.application.network.UrlSet;
import com.letv.tvos.paysdk.appmodule.pay.adapter.ItemSelectedDelegate;
import com.letv.tvos.paysdk.appmodule.pay.adapter.PaymentAdapter;
import com.letv.tvos.paysdk.appmodule.pay.adapter.PaymentItem;
import com.letv.tvos.paysdk.appmodule.pay.model.BaseParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.PaymentModel;
import com.letv.tvos.paysdk.interfaces.OnFragmentListener;
import com.letv.tvos.paysdk.interfaces.OnRequestTvClazzListener;
import com.letv.tvos.paysdk.utils.AppUtil;
import com.letv.tvos.paysdk.utils.DateUtil;
import com.letv.tvos.paysdk.utils.LeTvUtils;
import com.letv.tvos.paysdk.utils.ResUtil;
import com.letv.tvos.paysdk.widget.FocusViewOnDraw;
import com.letv.tvos.paysdk.widget.LoadingDialog2;
import com.letv.tvos.statistics.LetvEventAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PayHomeActivity extends BaseActivity implements ViewTreeObserver.OnGlobalFocusChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, ItemSelectedDelegate, OnFragmentListener,
        OnRequestTvClazzListener {
    ListView listView;
    ImageView advertImage;
    FocusViewOnDraw focusView;
    BaseParamsModel paramsModel;
    LoadingDialog2 payCancelDialog;
    PaymentAdapter channelAdapter; // 支付渠道列表适配器

    /**
     * Channel code of the fragment now in the frame; used to skip replacing it when the same
     * channel is selected again.
     */
    private String currentChannelCode;
    /**
     * Last row reported by onItemSelected, replayed by onGlobalFocusChanged when focus returns to
     * the list.
     */
    private View focusedView;
    private int focusedPosition;
    ExitDialog exitDialog;
    /**
     * True only when launched through startPayHomeSelfStart with true; it switches back handling
     * to a plain finish and is passed on to every channel fragment.
     */
    private boolean selfStart;
    /**
     * Wallet-opening result given at launch; "SUCCESS" lets the first selection prefer the pending
     * payment and is handed once to the credit-payment fragment, then cleared.
     */
    private String openWbVipStatus;

    /**
     * Plain entry point; onCreate then sees selfStart as false and no wallet status.
     */
    public static void startPayHome(Context context, BaseParamsModel paramsModel) {
        Intent intent = new Intent(context, PayHomeActivity.class);
        intent.putExtra("key_order_params_model", paramsModel);
        context.startActivity(intent);
    }

    // 带玩贝开通状态启动支付页面
    public static void startPayHomeWithVipStatus(Context context, BaseParamsModel paramsModel, String statusVip) {
        Intent intent = new Intent(context, PayHomeActivity.class);
        intent.putExtra("key_order_params_model", paramsModel);
        intent.putExtra("key_open_wb_vip_status", statusVip);
        context.startActivity(intent);
    }


    /*
     * 自启动支付页面入口
     */
    public static void startPayHomeSelfStart(Context context, BaseParamsModel paramsModel, boolean isSelfStart) {
        Intent intent = new Intent(context, PayHomeActivity.class);
        intent.putExtra("key_order_params_model", paramsModel);
        intent.putExtra("key_is_self_start", isSelfStart);
        context.startActivity(intent);
    }

    /**
     * Stores the dialog on the activity's field; the confirm and cancel listeners each get the
     * activity and order model, and the cancel listener also gets code. Show errors are only
     * logged.
     */
    static void showPayCancelDialog(PayHomeActivity activity, int code, BaseParamsModel model) {
        activity.payCancelDialog = new LoadingDialog2(activity, new PayCancelConfirmListener(activity, model));
        activity.payCancelDialog.setOnCancelListener(new PayCancelDialogCancelListener(activity, model, code));
        try {
            activity.payCancelDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "activity_pay_center"));
        listView = (ListView) findViewById(ResUtil.getId(this, "listView"));
        listView.setOnItemSelectedListener(this);
        listView.setOnItemClickListener(this);
        listView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        advertImage = (ImageView) findViewById(ResUtil.getId(this, "iv_advert"));
        focusView = (FocusViewOnDraw) findViewById(ResUtil.getId(this, "focusViewOnDraw"));
        focusView.setOffset(getResources().getDimensionPixelSize(ResUtil.getDimenId(this, "s_15")));
        focusView.show();
        Intent intent = getIntent();
        paramsModel = (BaseParamsModel) intent.getSerializableExtra("key_order_params_model");
        selfStart = intent.getBooleanExtra("key_is_self_start", false);
        openWbVipStatus = intent.getStringExtra("key_open_wb_vip_status");
        // The cache is loaded before the TV class is read. An empty value goes through LeTvUtils,
        // whose success and failure callbacks both continue to requestPaymentUrl, so the channel
        // list is requested either way.
        PayCache.load(this);
        if (TextUtils.isEmpty(PayCache.getTvClazz())) {
            // content 为空，重新请求.
            showLoadingDialog();
            LeTvUtils.getTvClazzFromServer(this, this);
        } else {
            // requestPaymentUrl dereferences paramsModel, so without an order model no list is
            // requested.
            if (paramsModel != null) {
                requestPaymentUrl(paramsModel.getSku());
            }
        }

        // 数据统计
        Map<String, String> v1s = new HashMap<String, String>();

        String account;// 乐视帐号
        // The account is the signed-in id or MAC from the model, falling back to the wired MAC
        // when no model was passed.
        if (paramsModel == null) {
            account = DeviceUtil.getLetvMac();
        } else {
            account = paramsModel.getSSOUidOrMac();
        }

        v1s.put("account", account);// 乐视帐号或者 MAC
        v1s.put("wifi_mac", DeviceUtil.getMacAddress(this));// WiFi Mac
        v1s.put("wire_mac", DeviceUtil.getLetvMac());// 有线 Mac
        v1s.put("open_time", DateUtil.getStringDateFromMilliseconds(System.currentTimeMillis()));
        v1s.put("app_id", PaySdk.getAppId());// App Id
        v1s.put("app_name", AppUtil.getAppName(this));// App名称
        v1s.put("app_package_name", getPackageName());// 包名
        LetvEventAgent.onEvent(this, "event_id_pay_sdk_start", v1s);
        DCEvent.onEvent("event_id_pay_sdk_start",v1s);

    }

    /**
     * 显示所选支付方式对应的页面，并上报统计。
     *
     * @param params 所选支付方式
     */
    private void showPaymentFragment(PaymentModel params) {
        if (params == null) {
            return;
        }
        // The chosen channel is copied into the shared order model before bundling, so the
        // fragment and the statistics below both see it.
        if (paramsModel != null) {
            paramsModel.setPaymentName(params.name);
            paramsModel.setPaymentTypeCode(params.typeCode);
            paramsModel.setPaymentChannelCode(params.channelCode);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_order_params_model", paramsModel);
        bundle.putSerializable("key_payment_model", params);
        bundle.putBoolean("key_is_self_start", selfStart);
        // Each known channel code maps to one fragment type. The frame is replaced only when the
        // code differs from currentChannelCode, so reselecting the same row keeps the existing
        // fragment and its state. An unknown code leaves the frame unchanged but still updates the
        // model and reports the event.
        if ("VIRTUAL_CURRENCY".equals(params.channelCode)) {
            if (!"VIRTUAL_CURRENCY".equals(currentChannelCode)) {
                LetvCoinFragment fragmentLetvCoin = new LetvCoinFragment();
                fragmentLetvCoin.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(ResUtil.getId(getApplicationContext(), "frameLayout"), fragmentLetvCoin).commit();
                currentChannelCode = "VIRTUAL_CURRENCY";
            }

        } else if ("ALI_CLIENT".equals(params.channelCode)) {
            if (!"ALI_CLIENT".equals(currentChannelCode)) {
                ScanPayFragment fragmentAliPay = new ScanPayFragment();
                fragmentAliPay.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(ResUtil.getId(getApplicationContext(), "frameLayout"), fragmentAliPay).commit();
                currentChannelCode = "ALI_CLIENT";
            }

        } else if ("WX_NATIVE".equals(params.channelCode)) {
            // Uses the same fragment class as ALI_CLIENT, told apart only by the payment model in
            // the bundle; switching between the two still replaces the fragment because their
            // codes differ.
            if (!"WX_NATIVE".equals(currentChannelCode)) {
                ScanPayFragment fragmentWeChatPay = new ScanPayFragment();
                fragmentWeChatPay.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(ResUtil.getId(getApplicationContext(), "frameLayout"), fragmentWeChatPay).commit();
                currentChannelCode = "WX_NATIVE";
            }

        } else if ("SZF_CARD".equals(params.channelCode)) {
            if (!"SZF_CARD".equals(currentChannelCode)) {
                SzfCardFragment fragmentSzf = new SzfCardFragment();
                fragmentSzf.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(ResUtil.getId(getApplicationContext(), "frameLayout"), fragmentSzf).commit();
                currentChannelCode = "SZF_CARD";
            }
        } else if ("CREDIT_PAYMENT".equals(params.channelCode)) {
            if (!"CREDIT_PAYMENT".equals(currentChannelCode)) {
                // The status goes to the credit fragment only the first time it opens; clearing it
                // keeps later visits from replaying the success.
                if ("SUCCESS".equals(openWbVipStatus)) {
                    bundle.putString("key_open_wb_vip_status", openWbVipStatus);
                    openWbVipStatus = null;
                }
                WanBeiFragment fragmentWanBei = new WanBeiFragment();
                fragmentWanBei.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(ResUtil.getId(getApplicationContext(), "frameLayout"), fragmentWanBei).commit();
                currentChannelCode = "CREDIT_PAYMENT";
            }
        }

        // 数据统计
        Map<String, String> v1s = new HashMap<String, String>();

        String account;// 乐视帐号
        // payName is read back from the model set above, so it is the selected channel's name
        // whenever a model exists.
        String payName = null;
        if (paramsModel == null) {
            account = DeviceUtil.getLetvMac();
            payName = "unKnown";
        } else {
            account = paramsModel.getSSOUidOrMac();
            payName = paramsModel.getPaymentName();
        }

        v1s.put("account", account);// 乐视帐号或者 MAC
        v1s.put("wifi_mac", DeviceUtil.getMacAddress(this));// WiFi Mac
        v1s.put("wire_mac", DeviceUtil.getLetvMac());// 有线 Mac
        v1s.put("open_time", DateUtil.getStringDateFromMilliseconds(System.currentTimeMillis()));
        v1s.put("app_id", PaySdk.getAppId());// App Id
        v1s.put("app_name", AppUtil.getAppName(this));// App名称
        v1s.put("app_package_name", getPackageName());// 包名
        v1s.put("pay_name", payName);
        LetvEventAgent.onEvent(this, "event_id_payment_selected", v1s);
        DCEvent.onEvent("event_id_payment_selected", v1s);

    }


    @Override
    public void onClickEvent(View v) {
    }


    /**
     * 获取渠道列表.
     *
     * @param skuStr
     */
    final void requestPaymentUrl(String skuStr) {
        // Precondition: paramsModel is non-null.
        showLoadingDialog();

        Url url = UrlSet.getPaymentUrl(paramsModel.isLeProduct(), skuStr, getPackageName());
        // The type token tells the callback how to parse the channel list response.
        Type type = new PaymentListTypeToken(this).getType();
        NetManager.getInstance().doRequest(url, new PaymentListCallback(this, type));

    }

    /**
     * 由列表转发过来的选中事件，按选中处理。
     */
    @Override
    public final void onItemSelectedDelegate(AdapterView<?> parent, View view, int position, long id) {
        onItemSelected(parent, view, position, id);
    }

    @Override
    public void dismissActivityDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // A normal launch asks for confirmation through ExitDialog; a self-started one finishes
        // directly with a fade.
        if (!selfStart) {
            exitDialog = ExitDialog.newInstance(this);
            exitDialog.setOnExitListener(new ExitDialogListener(this));
            try {
                exitDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listView != null) {
            // Detaches from the tree observer so focus changes no longer reach this activity after
            // destroy.
            listView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }
    }

    @Override
    public void onFragmentBackPressed() {
        onBackPressed();
    }

    @Override
    public void onFragmentFocusChange(View view, boolean gainFocus, boolean underReplacingBg) {
     // Focus has moved into a fragment, so the frame switches to the rounded shadow and slides to
     // the view; when underReplacingBg is true it appears at once instead of animating in.
     if (gainFocus) {
         focusView.setNinePatch(ResUtil.getDrawableId(this, "background_shadow_round"),getResources().getDimensionPixelSize(ResUtil.getDimenId(this, "s_28")));
         focusView.animateTo(view, 2);
         if (underReplacingBg) {
             focusView.show();
         } else {
             focusView.showAnimated();
         }
     }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus == null) {
            return;
        }
        // Only payment rows carry a PaymentItem tag, so this fires when focus returns to the list.
        // The frame takes the list shadow, and the last selected row is applied again so the panel
        // matches it.
        if ((newFocus.getTag() != null) && (newFocus.getTag() instanceof PaymentItem)) {
            focusView.setNinePatch(ResUtil.getDrawableId(this, "background_shadow"),getResources().getDimensionPixelSize(ResUtil.getDimenId(this, "s_26")));
            if (!focusView.isShown()) {
                focusView.show();
            }
            if (focusedView != null) {
                onItemSelected(listView, focusedView, focusedPosition, focusedView.getId());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Stays true until a selection runs to the end; the early return below leaves it true, so the
     * selection it causes is handled as a first one again.
     */
    private boolean firstSelection = true;// 是否首次选中

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        focusedView = view;
        focusedPosition = position;
        if (view != null) {
            PaymentItem tag = (PaymentItem) view.getTag();
            // The first selection tries to restore the channel this account last used. When wallet
            // opening succeeded, a pending payment takes its place and is consumed here.
            if (paramsModel != null && firstSelection) {
				/*
				 * 获取上次使用的支付方式。
				 */
                PayCache.load(this);
                PaymentModel paymentModel = PayCache.getLastPayment(paramsModel.getSSOUidOrMac());
                if ("SUCCESS".equals(openWbVipStatus) && PaySdk.getPendingPayment() != null) {
                    paymentModel = PaySdk.getPendingPayment();
                    PaySdk.setPendingPayment(null);
                }
                // Example: rows are coin, scan and card, the cache holds card, and row 0 is
                // selected. There is no match, so the loop finds card, calls setSelection(2) and
                // returns; when row 2's selection arrives it matches and shows the card fragment.
                // If no row has the cached code, the selected row's fragment is shown.
                if (paymentModel == null || (tag.paymentModel != null && tag.paymentModel.channelCode.equals(paymentModel.channelCode))) {
                    showPaymentFragment(tag.paymentModel);
                } else {
                    for (PaymentItem itemModel : channelAdapter.getItems()) {
                        if (itemModel.paymentModel != null && itemModel.paymentModel.channelCode.equals(paymentModel.channelCode)) {
                            listView.setSelection(itemModel.position);//跳到指定位置
                            return;
                        }
                    }
                    showPaymentFragment(tag.paymentModel);
                }
            } else {
                showPaymentFragment(tag.paymentModel);
            }


            // On the first selection, focus waits 300 ms before FocusItemRunnable handles it;
            // later selections take focus and move the frame at once.
            if (firstSelection) {
                // 首次选中时延迟 300ms 再处理焦点
                view.postDelayed(new FocusItemRunnable(this, view), 300);
            } else {
                if (view != null) {
                    view.requestFocus();
                    focusView.animateTo(view,2);
                }
            }
            firstSelection = false;
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the two agents' pause calls paired with the resume calls in onResume.
        LetvEventAgent.onPause(this);
        DCChannelAgent.onPause(this);
    }

    @Override
    public void onResponseTvClazzFailure(int code) {
        // Failure continues the same way as success: hide the spinner and request the channel
        // list, so a failed fetch does not stop the payment screen from loading.
        dismissLoadingDialog();
        if (paramsModel != null) {
            requestPaymentUrl(paramsModel.getSku());
        }
    }

    @Override
    public void onResponseTvClazzSuccess() {
        dismissLoadingDialog();
        if (paramsModel != null) {
            requestPaymentUrl(paramsModel.getSku());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LetvEventAgent.onResume(this);
        DCChannelAgent.onResume(this);
    }
}
