/*
 * Fetches the payment methods from the server and shows them as a column of focusable buttons. As
 * focus moves between them, it switches between two fragments added in onCreate: a QR code
 * fragment for WX, ALI and CNY and a coin fragment for VC. The page and its fragments talk over
 * the default EventBus. Every key event and each newly focused PaymentModel are posted. A back
 * press is posted as a string event, and the page closes only when EVENT_BUS_SUPER_BACK_PRESSED
 * comes back. Coin-fragment focus events set the focused button's selected state or return focus
 * to it.
 */
package com.letv.tvos.intermodal.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.letv.core.log.Logger;
import com.letv.core.pxscaleview.ScaleButton;
import com.letv.core.pxscaleview.ScaleLinearLayout;
import com.letv.coresdk.request.RequestCallback;
import com.letv.tvos.intermodal.base.BaseActivity;
import com.letv.tvos.intermodal.pay.LePayManager;
import com.letv.tvos.intermodal.pay.dialog.CommonDialog;
import com.letv.tvos.intermodal.pay.http.request.PaymentTypeListTask;
import com.letv.tvos.intermodal.pay.http.parameter2.PaymentsParameter;
import com.letv.tvos.intermodal.pay.listener.OnCommonListener;
import com.letv.tvos.intermodal.pay.model.PaymentModel;
import com.letv.tvos.intermodal.pay.model.Response;
import com.letv.tvos.intermodal.pay.util.ListUtils;
import com.letv.tvos.intermodal.resource.ResourceUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付页
 */
public class PayActivity extends BaseActivity implements View.OnFocusChangeListener, OnCommonListener {

    private static final Logger logger = new Logger("PayActivity ");

    private ScaleLinearLayout paymentContainer; // 用于存放支付方式按钮

    /**
     * The last button that gained focus; coin-fragment focus events select it or send focus back
     * to it.
     */
    private ScaleButton focusedButton; // 记录获取焦点的支付方式按钮

    public static void start(Context context) {
        logger.debug("open");
        if (context != null) {
            Intent intent = new Intent(context, PayActivity.class);
            context.startActivity(intent);
        }
    }

    // 转换当前支付方式对应的Fragment
    private void switchFragment(PaymentModel paymentModel) {
        // A button with no PaymentModel tag switches nothing.
        if (paymentModel == null) {
            return;
        }

        // 发送当前获得焦点的支付方式给对应Fragment处理
        EventBus.getDefault().post(paymentModel);

        // 获取需要用到的Fragment
        FragmentManager manager = getSupportFragmentManager();
        // Both fragments were added hidden in onCreate under their TAGs, so these lookups find
        // them.
        QrCodeFragment qrCodeFragment = (QrCodeFragment) manager.findFragmentByTag(QrCodeFragment.TAG);
        CoinPayFragment coinPayFragment = (CoinPayFragment) manager.findFragmentByTag(CoinPayFragment.TAG);

        FragmentTransaction ft = null;
        // A switch happens only when the target fragment is hidden, so moving from WX to ALI keeps
        // the QR fragment shown with no transaction; any other code leaves the fragments as they
        // are.
        if ("WX".equals(paymentModel.code)
                || "ALI".equals(paymentModel.code)
                || "CNY".equals(paymentModel.code)) {
            // 如果当前支付方式是WX、ALI或者CNY，且当前没有展示，则切换到QrCodeFragment
            if (qrCodeFragment != null && qrCodeFragment.isHidden()) {
                ft = manager.beginTransaction()
                        .hide(coinPayFragment)
                        .show(qrCodeFragment);
            }

        } else if ("VC".equals(paymentModel.code)) {
            // 如果当前支付方式是VC，且当前没有展示，则切换到CoinPayFragment
            if (coinPayFragment != null && coinPayFragment.isHidden()) {
                ft = manager.beginTransaction()
                        .hide(qrCodeFragment)
                        .show(coinPayFragment);
            }
        }

        if (ft != null) {
            // commitAllowingStateLoss lets the switch run even after the activity state has been
            // saved, at the cost of the change being lost if the state is restored.
            ft.commitAllowingStateLoss();
        }
    }

    // 将支付方式列表转换为按钮添加到页面上
    private void addPaymentButtons(List<PaymentModel> paymentList) {
        // An empty list adds nothing and leaves no button focused.
        if (ListUtils.isEmpty(paymentList)) {
            return;
        }

        int index = 0;
        for (PaymentModel payment : paymentList) {
            if (payment == null) {
                continue;
            }

            // Each button is inflated from a layout and carries its PaymentModel as its tag, which
            // onFocusChange reads back.
            ScaleButton button = (ScaleButton) LayoutInflater.from(this).inflate(ResourceUtils.getLayoutId("le_layout_payment"), null);

            int height = ResourceUtils.getDimensionPixelSize2("dimen_56dp");
            int marginBottom = ResourceUtils.getDimensionPixelSize2("dimen_18dp");
            // Full width, 56dp tall, with an 18dp gap below, sized in pixels from dimension
            // resources.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            lp.bottomMargin = marginBottom;
            button.setLayoutParams(lp);

            button.setTag(payment);
            button.setText(payment.name);
            button.setOnFocusChangeListener(this);

            // The index counts only non-null entries, so the buttons follow list order with no
            // gaps.
            paymentContainer.addView(button, index);

            index++;
        }

        // 请求第一个按钮的焦点
        View view = paymentContainer.getChildAt(0);
        // Focusing the first button fires onFocusChange, which shows its fragment.
        if (view != null) {
            view.requestFocus();
        }
    }

    // 向服务器加载支付方式列表
    private void loadPayments() {
        PaymentTypeListTask task = new PaymentTypeListTask(this, new RequestCallback() {

            @Override
            public void callback(int type, String url, String result, Object object) {
                if (object == null) {
                    // 数据加载失败,弹出提示对话框
                    CommonDialog.showLoadFailed(PayActivity.this, PayActivity.this);

                } else {
                    Response response = (Response) object;
                    // Here 10000 is the success code; any other code shows the load-failed dialog,
                    // whose confirm reloads and whose cancel closes the page.
                    if (response.getCode() == 10000) {
                        // 请求到了数据
                        List<PaymentModel> paymentTypeList = (List<PaymentModel>) response.getData();
                        // 根据请求到的数据生成支付方式按钮
                        addPaymentButtons(paymentTypeList);
                    } else {
                        // 数据加载失败，同样显示提示对话框
                        CommonDialog.showLoadFailed(PayActivity.this, PayActivity.this);
                    }
                }
            }
        });
        PaymentsParameter parameter = new PaymentsParameter();
        // Only the base parameters are sent.
        task.execute(parameter.combineBaseParams());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.debug("onCreate");
        setContentView(ResourceUtils.getLayoutId("le_activity_pay"));

        // 注册EventBus
        EventBus.getDefault().register(this);

        // 绑定视图
        paymentContainer = (ScaleLinearLayout) findViewById(ResourceUtils.getIdId("payments"));

        // 添加默认的两个Fragment
        QrCodeFragment qrCodeFragment = QrCodeFragment.newInstance();
        CoinPayFragment payFragment = CoinPayFragment.newInstance();

        // Both fragments start hidden, so nothing shows until the first button gains focus.
        getSupportFragmentManager()
                .beginTransaction()
                .add(ResourceUtils.getIdId("frameLayout"), qrCodeFragment, QrCodeFragment.TAG)
                .add(ResourceUtils.getIdId("frameLayout"), payFragment, CoinPayFragment.TAG)
                .hide(qrCodeFragment)
                .hide(payFragment)
                .commit();

        // 加载支付方式列表
        loadPayments();

    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register in onCreate; LePayManager.reset runs every time the
        // page is destroyed.
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
        // 重置LePayManager
        LePayManager.reset();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus clears the selected state, which is set again when the coin fragment
            // takes focus.
            focusedButton = (ScaleButton) view;
            // 当按钮获取到焦点时，置为非选中状态
            view.setSelected(false);
            // 切换当前支付方式对应的Fragment
            PaymentModel paymentModel = (PaymentModel) view.getTag();
            switchFragment(paymentModel);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 重写父类方法,将该事件通过EventBus发送出去
        EventBus.getDefault().post(event);

        // Posted for every key event, both down and up, before normal dispatch; the posting does
        // not change the returned result.
        return super.dispatchKeyEvent(event);
    }

    /**
     * The superclass is not called here; the page closes only when a subscriber posts
     * EVENT_BUS_SUPER_BACK_PRESSED, which superOnBackPressed handles.
     */
    @Override
    public void onBackPressed() {
        // 重写父类方法，通过EventBus分发返回键事件，由订阅者决定是否交回PayActivity处理
        EventBus.getDefault().post(ResourceUtils.getString2("EVENT_BUS_BACK_PRESSED"));
    }

    // 设置当前支付方式按钮的状态
    @Subscribe
    public void setPaymentFocusedOrSelected(String msg) {
        // Both subscribers receive every posted String and compare it against their own event
        // names from resources, so unmatched strings are ignored.
        if (ResourceUtils.getString2("EVENT_BUS_COIN_FRAGMENT_FOCUSED").equals(msg)) {
            if (focusedButton != null) {
                // 当CoinPayFragment获取到焦点时，PayActivity将当前支付方式按钮置于选中状态
                focusedButton.setSelected(true);
            }

        } else if (ResourceUtils.getString2("EVENT_BUS_COIN_FRAGMENT_UNFOCUSED").equals(msg)) {
            if (focusedButton != null) {
                // 当CoinPayFragment失去焦点时，PayActivity向当前支付方式按钮请求焦点
                focusedButton.requestFocus();
            }
        }
    }

    // 处理PayActivity的onBackPressed()事件
    @Subscribe
    public void superOnBackPressed(String msg) {
        // Runs the framework back handling that onBackPressed skips.
        if (ResourceUtils.getString2("EVENT_BUS_SUPER_BACK_PRESSED").equals(msg)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCancel(int type) {
        // Type 1 is the load-failed dialog and type 2 the give-up dialog; the give-up cancel
        // leaves the page open.
        switch (type) {
            case 1:
                // 数据加载失败，退出支付页
                if (LePayManager.getPayListener() != null) {
                    // 通知支付失败
                    LePayManager.getPayListener().onLePayFailure(101, "数据加载失败");
                }
                finish();
                break;
            case 2:
                // 放弃支付，无响应
                break;
        }
    }

    @Override
    public void onConfirm(int type) {
        switch (type) {
            case 1:
                // 数据加载失败，重新加载支付方式列表
                loadPayments();
                break;
            case 2:
                // 放弃支付，通知外部接口，关闭页面
                if (LePayManager.getPayListener() != null) {
                    // 通知支付取消
                    LePayManager.getPayListener().onLePayFailure(102, "取消支付");
                }
                // Closes the page after reporting code 102 to the listener, if one is set.
                finish();
                break;
        }
    }
}
