/*
 * Shows a paged grid of VIP packages, lets the user pick one and orders it. onCreate reads the
 * params model and self-start flag from the Intent, sets up the ViewPager and requests the VIP
 * list through callback classes defined elsewhere. Grid callbacks report the chosen package
 * through selectVip and the grid layout through setCompactGrid. The confirm button leads to
 * onClickEvent, which posts an order request with the chosen sku and amount. Key and touch
 * dispatch record a direction that onPageSelected reads to place focus.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dataeye.channel.tv.DCChannelAgent;
import com.dataeye.channel.tv.DCEvent;
import com.letv.commons.net.NetManager;
import com.letv.commons.net.Url;
import com.letv.commons.utils.DeviceUtil;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.application.network.UrlSet;
import com.letv.tvos.paysdk.appmodule.pay.adapter.VipChooseCallback;
import com.letv.tvos.paysdk.appmodule.pay.adapter.VipGridViewHolder;
import com.letv.tvos.paysdk.appmodule.pay.model.BaseParamsModel;
import com.letv.tvos.paysdk.appmodule.pay.model.VipModel;
import com.letv.tvos.paysdk.constant.ErrorEnum;
import com.letv.tvos.paysdk.utils.AppUtil;
import com.letv.tvos.paysdk.utils.DateUtil;
import com.letv.tvos.paysdk.utils.ErrorUtils;
import com.letv.tvos.paysdk.utils.ResUtil;
import com.letv.tvos.paysdk.utils.ToastUtil;
import com.letv.tvos.paysdk.widget.GridViewTV;
import com.letv.tvos.paysdk.widget.LoadingDialog2;
import com.letv.tvos.statistics.LetvEventAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class VipChooseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, VipChooseCallback {

    ViewPager viewPager;

    /**
     * X coordinate of the latest ACTION_DOWN, compared with the ACTION_UP position to find the
     * swipe direction.
     */
    private float touchStartX = 0;

    /**
     * Holds either View.FOCUS_LEFT or -1; every key event and every touch release rewrites it, and
     * onPageSelected reads it.
     */
    private int focusDirection;// 当前焦点移动方向

    /**
     * Set through the grid callback; picks which cell onPageSelected focuses after a leftward page
     * change.
     */
    private boolean isCompactGrid;

    /**
     * Null until a grid cell is chosen through selectVip; while it is null, confirming only shows
     * a toast.
     */
    private VipModel selectedVip;

    /**
     * Read from the launching Intent in onCreate and may be null; then confirming sends no order
     * and onResume uses the device MAC as the account.
     */
    BaseParamsModel paramsModel;

    /**
     * Only created by showLoadingDialog2 and dismissed in onDestroy if it is still showing.
     */
    LoadingDialog2 loadingDialog2;

    /**
     * When true, back press just closes the screen with a fade instead of reporting a failure and
     * resetting PaySdk.
     */
    boolean isSelfStart;

    /**
     * Stores the params under the key onCreate reads; with no self-start extra, onCreate reads
     * false.
     */
    public static void launch(Context context, BaseParamsModel paramsModel) {
        Intent starter = new Intent(context, VipChooseActivity.class);
        starter.putExtra("key_order_params_model", paramsModel);
        context.startActivity(starter);
    }

    /**
     * Starts the screen with the self-start extra set to true, so onBackPressed skips the failure
     * callback and PaySdk.reset.
     */
    public static void launchSelfStart(Context context, BaseParamsModel paramsModel, boolean isSelfStart) {
        Intent starter = new Intent(context, VipChooseActivity.class);
        starter.putExtra("key_order_params_model", paramsModel);
        starter.putExtra("key_is_self_start", true);
        context.startActivity(starter);
    }

    /**
     * Each call builds a new dialog, replacing any earlier reference, and ties its callback and
     * cancel listener to this activity; an exception from show is only printed.
     */
    static void showLoadingDialog2(VipChooseActivity activity) {
        activity.loadingDialog2 = new LoadingDialog2(activity, new LoadingDialogCallback(activity));
        activity.loadingDialog2.setOnCancelListener(new LoadingDialogCancelListener(activity));
        try {
            activity.loadingDialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 提示本地化后的错误信息，并附带错误码
    static void showErrorToast(VipChooseActivity activity, String errorCode, String errorMessage) {
        // Example: code E1 gives the localized text followed by "(E1)".
        ToastUtil.showToast(activity,
                ErrorUtils.convertToLocalErrorMessage(errorCode, errorMessage) + "(" + errorCode + ")");
    }

    /**
     * Shows the loading indicator, then requests the list; the type token hands the response
     * callback the generic type of the expected reply.
     */
    final void loadVipList() {
        showLoadingDialog();
        Type type = new VipListTypeToken(this).getType();
        NetManager.getInstance().doRequest(UrlSet.getVipListUrl(), new VipListResponseCallback(this, type));
    }

    @Override
    public final void selectVip(VipModel vip) {
        // Unchecks every cell of each page whose child index differs from the current item, then
        // keeps vip as the pending purchase.
        int childCount = viewPager.getChildCount();
        for (int j = 0; j < childCount; j++) {
            if (j != viewPager.getCurrentItem()) {
                GridViewTV gridViewTV =
                        (GridViewTV) viewPager.getChildAt(j).findViewById(
                                ResUtil.getId(this, "gridViewTV"));
                int count = gridViewTV.getAdapter().getCount();
                for (int i = 0; i < count; i++) {
                    VipGridViewHolder holder = (VipGridViewHolder) gridViewTV.getChildAt(i).getTag();
                    holder.checkBox.setChecked(false);
                }
            }
        }
        selectedVip = vip;
    }

    @Override
    public final void setCompactGrid(boolean isCompactGrid) {
        this.isCompactGrid = isCompactGrid;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A left D-pad event, pressed or released, marks a leftward move; any other key resets the
        // direction to -1.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            focusDirection = View.FOCUS_LEFT;
        } else {
            focusDirection = -1;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 手指触摸屏幕的时候赋值X坐标
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = event.getX();
        }
        // 当手指离开的时候让X的值减去按下时的值，判断正负
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A rightward drag counts as leftward: down at 100 and up at 300 gives 200, so
            // FOCUS_LEFT; zero or a negative distance gives -1.
            float dis = event.getX() - touchStartX;
            if (dis > 0) {
                focusDirection = View.FOCUS_LEFT;
            } else {
                focusDirection = -1;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Outside self-start, the pay callback, if one is set, gets a failure with the local code
        // of ErrorEnum.CODE_6000 before the screen closes and PaySdk is reset.
        if (!isSelfStart) {
            if (PaySdk.getPayCallback() != null) {
                PaySdk.getPayCallback()
                        .onPayFailure(paramsModel, ErrorEnum.CODE_6000.getLocalErrorCode());
            }
            super.onBackPressed();
            PaySdk.reset();
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onClickEvent(View v) {
        if (selectedVip == null) {
            ToastUtil.showToast(this, "请选择任意VIP进行购买");
        } else {
            if (!DeviceUtil.isNetDeviceAvailable(this)) {
                ToastUtil.showToast(this,
                        getResources().getString(ResUtil.getStringId(this, "letv_paysdk_network_error")));
                return;
            }
            // With no params model the click sends no request; otherwise the account, the token
            // and the chosen VIP's sku and amount build the order URL.
            if (paramsModel != null) {
                String ssoMacUid = paramsModel.getSSOUidOrMac();
                String accessToken = paramsModel.getAccessToken();
                String sku = selectedVip.sku;
                String amount = String.valueOf(selectedVip.amount);
                showLoadingDialog();
                Url url = UrlSet.getVipOrderUrl(this, ssoMacUid, accessToken, sku, amount);
                Type type = new VipOrderTypeToken(this).getType();
                NetManager.getInstance().doRequest(url, new VipOrderResponseCallback(this, type, sku));
            }
        }
        // Logged even when nothing is selected or paramsModel is null; only the offline branch
        // returns before this.
        LetvEventAgent.onEvent(this, "event_id_confirm_vip");
        DCEvent.onEvent("event_id_confirm_vip");
    }

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);
        setContentView(ResUtil.getLayoutId(this, "activity_vip_choose"));
        paramsModel = (BaseParamsModel) getIntent().getSerializableExtra("key_order_params_model");
        isSelfStart = getIntent().getBooleanExtra("key_is_self_start", false);
        viewPager = (ViewPager) findViewById(ResUtil.getId(this, "viewPager"));
        // Keeps up to three pages on each side of the current one alive, so selectVip and
        // onPageSelected can reach nearby grids as children.
        viewPager.setOffscreenPageLimit(3);
        // A negative margin makes neighbouring pages overlap the current one by that dimension.
        viewPager.setPageMargin(-getResources().getDimensionPixelSize(ResUtil.getDimenId(this, "s_77")));
        viewPager.setOnPageChangeListener(this);
        findViewById(ResUtil.getId(this, "btn_confirm")).setOnClickListener(this);
        loadVipList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity; a dialog that is already
        // hidden is left alone.
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs only after a left key or a rightward swipe; focus then goes to the end of the
        // selected page's grid.
        if (focusDirection == View.FOCUS_LEFT) {
            View view = viewPager.getChildAt(position);
            GridViewTV gridViewTV = (GridViewTV) view.findViewById(ResUtil.getId(this, "gridViewTV"));
            int childCount = gridViewTV.getChildCount();
            View clickView;
            if (isCompactGrid) {
                // Compact grid: the third cell from the end, e.g. 6 cells focus index 3, and fewer
                // than 3 cells focus nothing. Otherwise the last cell, e.g. index 5 of 6.
                clickView = childCount >= 3 ? gridViewTV.getChildAt(childCount - 3) : null;
            } else {
                clickView = childCount > 0 ? gridViewTV.getChildAt(childCount - 1) : null;
            }
            if (null != clickView) {
                clickView.requestFocus();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LetvEventAgent.onPause(this);
        DCChannelAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LetvEventAgent.onResume(this);
        DCChannelAgent.onResume(this);

        // Exposure event: the account is the params user or, with no params, the device's Letv
        // MAC, plus both MACs, the open time and the app identity.
        BaseParamsModel worker = paramsModel;
        Map<String, String> map = new HashMap<String, String>();
        if (worker == null) {
            map.put("account", DeviceUtil.getLetvMac());
        } else {
            map.put("account", worker.getSSOUidOrMac());
        }
        map.put("wifi_mac", DeviceUtil.getMacAddress(this));
        map.put("wire_mac", DeviceUtil.getLetvMac());
        map.put("open_time",
                DateUtil.getStringDateFromMilliseconds(System.currentTimeMillis()));
        map.put("app_key", PaySdk.getAppKey());
        map.put("app_name", AppUtil.getAppName(this));
        map.put("app_package_name", getPackageName());
        LetvEventAgent.onEvent(this, "event_id_vip_exposure", map);
        DCEvent.onEvent("event_id_vip_exposure", map);
    }

}
