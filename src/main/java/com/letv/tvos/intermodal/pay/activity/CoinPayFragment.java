/*
 * Shows the coin payment page for the current order and pays it from the user's coin balance.
 * onCreateView fills in the product name, total price and account from the order parameter held by
 * LePayManager and the stored user_info JSON. The balance is fetched when the fragment is shown,
 * but only after a PaymentModel has arrived through EventBus and passes the "VC" check. Pressing
 * pay sends a CoinConsumeTask, and the result opens a dialog whose buttons call back into
 * onConfirm, onResultConfirm or onResultCancel; these report to LePayManager's pay listener and
 * reset it. The fragment is registered on the default EventBus only between onAttach and onDetach,
 * and it filters String events by comparing them with resource strings.
 */
package com.letv.tvos.intermodal.pay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.letv.core.log.Logger;
import com.letv.core.pxscaleview.ScaleTextView;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.coresdk.request.RequestCallback;
import com.letv.tvos.intermodal.base.BaseFragment;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.LePayManager;
import com.letv.tvos.intermodal.pay.dialog.CommonDialog;
import com.letv.tvos.intermodal.pay.dialog.PayResultDialog;
import com.letv.tvos.intermodal.pay.http.parameter2.BaseOrderParameter;
import com.letv.tvos.intermodal.pay.http.parameter2.CoinInfoParameter;
import com.letv.tvos.intermodal.pay.http.parameter2.CpCreateOrderParameter;
import com.letv.tvos.intermodal.pay.http.request.CoinConsumeTask;
import com.letv.tvos.intermodal.pay.http.request.CoinTask;
import com.letv.tvos.intermodal.pay.listener.OnCommonListener;
import com.letv.tvos.intermodal.pay.listener.OnPayResultListener;
import com.letv.tvos.intermodal.pay.listener.OnSingleClickListener;
import com.letv.tvos.intermodal.pay.model.Code;
import com.letv.tvos.intermodal.pay.model.CoinConsumeModel;
import com.letv.tvos.intermodal.pay.model.CoinModel;
import com.letv.tvos.intermodal.pay.model.PaymentModel;
import com.letv.tvos.intermodal.pay.model.Response;
import com.letv.tvos.intermodal.pay.util.AmountFormatter;
import com.letv.tvos.intermodal.resource.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CoinPayFragment extends BaseFragment implements
        View.OnFocusChangeListener, View.OnKeyListener, OnCommonListener,
        OnPayResultListener {
    public static final String TAG = CoinPayFragment.class.getSimpleName();
    private static final Logger LOG = new Logger(TAG);
    private ScaleTextView nameView;
    private ScaleTextView priceView;
    private ScaleTextView balanceView;
    private ScaleTextView accountView;
    private PaymentModel payment;
    /**
     * Set only after a successful balance response, so onHiddenChanged stops fetching once a
     * balance has been shown. A recharge event in refreshCoinBalance still reloads it regardless
     * of this flag.
     */
    private boolean balanceLoaded;

    public static CoinPayFragment newInstance() {
        return new CoinPayFragment();
    }

    /**
     * Views are looked up through ResourceUtils ids rather than generated R constants. The pay
     * button gets key, click and focus listeners, so DPAD_LEFT on it reaches onKey. The recharge
     * button gets only click and focus listeners.
     */
    private void initViews(View view) {
        nameView = (ScaleTextView) view.findViewById(ResourceUtils.getIdId("name"));
        priceView = (ScaleTextView) view.findViewById(ResourceUtils.getIdId("price"));
        balanceView = (ScaleTextView) view
                .findViewById(ResourceUtils.getIdId("balance"));
        accountView = (ScaleTextView) view
                .findViewById(ResourceUtils.getIdId("account"));
        view.findViewById(ResourceUtils.getIdId("pay")).setOnKeyListener(this);
        view.findViewById(ResourceUtils.getIdId("pay")).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pay();
            }
        });
        view.findViewById(ResourceUtils.getIdId("pay")).setOnFocusChangeListener(this);
        view.findViewById(ResourceUtils.getIdId("recharge")).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens CoinActivity to recharge. The balance is reloaded later, when the
                // EVENT_BUS_COIN_RECHARGE_SUCCESS string arrives in refreshCoinBalance.
                CoinActivity.start(getActivity());
            }
        });
        view.findViewById(ResourceUtils.getIdId("recharge")).setOnFocusChangeListener(this);
    }

    /**
     * Writes either the formatted balance or the failure text. An unavailable fragment, a null
     * model and a null balance all fall through to the failure text.
     */
    private void showBalance(CoinModel coin) {
        if (!isUnavailable() && coin != null && coin.balance != null) {
            String format = ResourceUtils.getString2("le_coin_balance");
            // setScale(2, 4) rounds to two decimals with mode 4, BigDecimal's HALF_UP, so a
            // balance of 12.345 shows as 12.35 and 7 shows as 7.00.
            String text = String.format(format, coin.balance.setScale(2, 4));
            balanceView.setText(text);
            return;
        }
        balanceView.setText(ResourceUtils.getStringId("le_coin_balance_failure"));
    }

    /**
     * Fills the header only when the order parameter is a CpCreateOrderParameter; otherwise the
     * views keep their layout text. The instanceof test alone already rejects null.
     */
    private void showOrderInfo() {
        BaseOrderParameter orderParameter = LePayManager.getOrderParameter();
        if (orderParameter != null && orderParameter instanceof CpCreateOrderParameter) {
            CpCreateOrderParameter cpOrderParameter = (CpCreateOrderParameter) orderParameter;
            nameView.setText(cpOrderParameter.getProductName());
            String priceFormat = ResourceUtils.getString2("le_price_coin");
            String price = String.format(priceFormat,
                    AmountFormatter.calculateTotal(cpOrderParameter.getProductPrice(), cpOrderParameter.getNumber(), 2));
            priceView.setText(price);
            String format = ResourceUtils.getString2("le_current_account");
            String stored = SharedPreferencesManager.getString("user_info", null);
            // Gson returns null for a null string, so with no stored user_info the account line
            // shows the unfilled format string.
            UserInfo user = new Gson().fromJson(stored, UserInfo.class);
            String text = user != null ? String.format(format, user.getNickName()) : format;
            accountView.setText(text);
        }
    }

    /**
     * Each call sends a fresh CoinTask. Code 10000 marks balanceLoaded and shows the balance. A
     * null resource or any other code shows the failure text and leaves balanceLoaded unchanged,
     * so the next time the fragment is shown it fetches again.
     */
    private void loadCoinBalance() {
        CoinInfoParameter coinInfoParameter = new CoinInfoParameter();
        new CoinTask(getActivity(), new RequestCallback() {
            @Override
            public void callback(int what, String url, String cached, Object resource) {
                if (resource != null) {
                    Response response = (Response) resource;
                    if (response.getCode() == 10000) {
                        balanceLoaded = true;
                        CoinModel coin = (CoinModel) response.getData();
                        showBalance(coin);
                        return;
                    }
                }
                showBalance(null);
            }
        }).executeDefault(coinInfoParameter.combineParams());
    }

    /**
     * Spends coins for the current order and does nothing unless the order parameter is a
     * CpCreateOrderParameter. Code 10000 shows the success dialog with totalAmount ("0" when data
     * is null), and 10005 shows the balance-shortage dialog. Any other code shows a failure dialog
     * with Code.getMessage's text, and a missing response shows one with code 101. Each dialog
     * answers through this fragment's listener methods.
     */
    private void pay() {
        BaseOrderParameter orderParameter = LePayManager.getOrderParameter();
        if (orderParameter != null && orderParameter instanceof CpCreateOrderParameter) {
            CpCreateOrderParameter cpOrderParameter = (CpCreateOrderParameter) orderParameter;
            new CoinConsumeTask(getActivity(), new RequestCallback() {
                @Override
                public void callback(int what, String url, String cached, Object resource) {
                    if (resource != null) {
                        Response response = (Response) resource;
                        if (response.getCode() == 10000) {
                            CoinConsumeModel data = (CoinConsumeModel) response.getData();
                            String coin = data == null ? "0" : data.totalAmount;
                            PayResultDialog.showCoinSuccess(getActivity(), coin, CoinPayFragment.this);
                            // Reloads the balance after a successful spend, so the page shows the
                            // reduced amount behind the success dialog.
                            loadCoinBalance();
                        } else if (response.getCode() == 10005) {
                            CommonDialog.showCoinBalanceLess(getActivity(), CoinPayFragment.this);
                        } else {
                            int errorCode = response.getCode();
                            String errorMessage = Code.getMessage(errorCode, response.getMsg());
                            LOG.error("支付失败：" + errorCode + "    " + errorMessage);
                            PayResultDialog.showPayFailure(getActivity(), errorCode, errorMessage, CoinPayFragment.this);
                        }
                    } else {
                        String errorMessage = Code.getMessage(101, "数据加载失败");
                        LOG.error("支付失败：101    " + errorMessage);
                        PayResultDialog.showPayFailure(getActivity(), 101, errorMessage, CoinPayFragment.this);
                    }
                }
            }).executeDefault(cpOrderParameter.combineCoinParams());
        }
    }

    /**
     * Guard used before touching views or the activity. It is true once the fragment is detached,
     * while it is hidden, or when no activity is attached.
     */
    private boolean isUnavailable() {
        return isDetached() || isHidden() || getActivity() == null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Pairs with the unregister in onDetach; Strings or PaymentModels posted outside that
        // window never reach this fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * Every String posted on the default bus reaches both this method and refreshCoinBalance,
     * including the focus strings this fragment posts itself. That is why each method compares the
     * event with its own resource string.
     */
    @Subscribe
    public void onBackPressed(String event) {
        if (isUnavailable()) {
            return;
        }
        if (ResourceUtils.getString2("EVENT_BUS_BACK_PRESSED").equals(event)) {
            CommonDialog.showQuitTips(getActivity(), this);
        }
    }

    @Override
    public void onCancel(int action) {
    }

    /**
     * Action 2 reports failure 102 to the pay listener if one is set, and resets LePayManager even
     * when none is set. Action 3 opens CoinActivity. Any other action is ignored.
     */
    @Override
    public void onConfirm(int action) {
        switch (action) {
            case 2:
                if (LePayManager.getPayListener() != null) {
                    LePayManager.getPayListener().onLePayFailure(
                            102, "取消支付");
                }
                LePayManager.reset();
                break;
            case 3:
                CoinActivity.start(getActivity());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutId("le_fragment_coin"), null);
        initViews(view);
        showOrderInfo();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus posts an event. Leaving the page is signalled separately, by onKey on
        // DPAD_LEFT.
        if (hasFocus) {
            EventBus.getDefault().post(ResourceUtils.getString2("EVENT_BUS_COIN_FRAGMENT_FOCUSED"));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isUnavailable()) {
            return;
        }
        // The balance is fetched only when setPayment has delivered a model whose code passes the
        // "VC".endsWith test, and only until one load succeeds.
        if (payment != null
                && "VC".endsWith(payment.code)
                && !balanceLoaded) {
            loadCoinBalance();
        }
    }

    /**
     * Attached only to the pay button. On key down, DPAD_LEFT posts the unfocused string and
     * returns true, which consumes the key so the view's default handling is skipped. Other keys,
     * key-up events and an unavailable fragment return false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (isUnavailable()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    EventBus.getDefault().post(ResourceUtils.getString2("EVENT_BUS_COIN_FRAGMENT_UNFOCUSED"));
                    return true;
            }
        }
        return false;
    }

    /**
     * For actions 2 and 3, passes the dialog's error code and message to the pay listener and then
     * resets LePayManager. Other actions are ignored.
     */
    @Override
    public void onResultCancel(int action, int errorCode, String errorMessage) {
        if (isDetached() || isHidden()) {
            return;
        }
        switch (action) {
            case 2:
            case 3:
                if (LePayManager.getPayListener() != null) {
                    LePayManager.getPayListener().onLePayFailure(errorCode, errorMessage);
                }
                LePayManager.reset();
                break;
        }
    }

    /**
     * Action 1 reports success and resets LePayManager. Actions 2 and 3 retry pay() with the same
     * order parameter.
     */
    @Override
    public void onResultConfirm(int action) {
        if (isDetached() || isHidden()) {
            return;
        }
        switch (action) {
            case 1:
                if (LePayManager.getPayListener() != null) {
                    LePayManager.getPayListener().onLePaySuccess();
                }
                LePayManager.reset();
                break;
            case 2:
            case 3:
                pay();
                break;
        }
    }

    /**
     * Logs on every String event before filtering, then reloads the balance only for the
     * recharge-success string and only while the fragment is usable.
     */
    @Subscribe
    public void refreshCoinBalance(String event) {
        LOG.debug("刷新金钻余额");
        if (isUnavailable()) {
            return;
        }
        if (ResourceUtils.getString2("EVENT_BUS_COIN_RECHARGE_SUCCESS").equals(event)) {
            loadCoinBalance();
        }
    }

    /**
     * Delivered through EventBus. It stores the selected payment so onHiddenChanged can decide
     * whether to load the balance.
     */
    @Subscribe
    public void setPayment(PaymentModel payment) {
        this.payment = payment;
    }
}
