/*
 * Screen listing coin recharge packages. onCreate inflates the layout, finds the container and
 * starts CoinListTask. A good response is laid out in rows of three items, and the first row gets
 * focus. A failed load shows the network-error dialog with this activity as listener, so confirm
 * retries the load and cancel closes the screen. Clicking an item builds a CoinOrderParameter and
 * opens CoinRechargeActivity.
 */
package com.letv.tvos.intermodal.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.core.log.Logger;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.coresdk.request.RequestCallback;
import com.letv.tvos.intermodal.base.BaseActivity;
import com.letv.tvos.intermodal.pay.dialog.CommonDialog;
import com.letv.tvos.intermodal.pay.http.parameter2.CoinOrderParameter;
import com.letv.tvos.intermodal.pay.http.request.CoinListTask;
import com.letv.tvos.intermodal.pay.listener.OnCommonListener;
import com.letv.tvos.intermodal.pay.listener.OnSingleClickListener;
import com.letv.tvos.intermodal.pay.model.CoinItemModel;
import com.letv.tvos.intermodal.pay.model.CoinListModel;
import com.letv.tvos.intermodal.pay.model.IntentParam;
import com.letv.tvos.intermodal.pay.model.Response;
import com.letv.tvos.intermodal.pay.util.AmountFormatter;
import com.letv.tvos.intermodal.pay.util.ListUtils;
import com.letv.tvos.intermodal.pay.widget.OrderedLinearLayout;
import com.letv.tvos.intermodal.resource.ResourceUtils;

import java.util.List;

/**
 * 乐币充值套餐页：选中套餐后进入充值页
 */
public class CoinActivity extends BaseActivity implements OnCommonListener {

    private static final Logger logger = new Logger("CoinActivity");

    /**
     * Example: seven packages form rows of 3, 3 and 1.
     */
    private static final int COLUMNS = 3; // 每行套餐个数

    /**
     * Set in onCreate before loadCoins runs, because the load callback adds rows to it.
     */
    private ViewGroup container;

    /**
     * A null activity is ignored and nothing is started.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, CoinActivity.class));
        }
    }

    // 加载乐币套餐列表
    private void loadCoins() {
        new CoinListTask(this, new RequestCallback() {
            @Override
            public void callback(int type, String url, String result, Object object) {
                // A null object is treated the same as a failed response.
                Response response = (Response) object;
                // Success needs code 10000, non-null data and a non-empty list; anything else
                // takes the error path.
                if (response != null && response.getCode() == 10000 && response.getData() != null
                        && !ListUtils.isEmpty(((CoinListModel) response.getData()).getList())) {
                    addCoinItems(((CoinListModel) response.getData()).getList());
                } else {
                    logger.error("加载乐币套餐失败");
                    // This activity is the listener: confirm leads to onConfirm and a new
                    // loadCoins, cancel or the back key to onCancel and finish.
                    CommonDialog.showNetworkError(CoinActivity.this, CoinActivity.this);
                }
            }
        }).executeDefault(new LetvBaseParameter() {
        });
    }

    // 每行COLUMNS个套餐
    private void addCoinItems(List<CoinItemModel> coins) {
        // Null until the first pass, where i = 0 always creates a row.
        ViewGroup row = null;
        for (int i = 0; i < coins.size(); i++) {
            final CoinItemModel coin = coins.get(i);
            // A new row starts at i = 0, 3, 6 and so on.
            if (i % COLUMNS == 0) {
                row = new OrderedLinearLayout(this);
                container.addView(row);
            }
            // row is passed as the parent only so the item gets matching layout params;
            // attachToRoot is false, so the item is added explicitly below.
            View item = LayoutInflater.from(this).inflate(ResourceUtils.getLayoutId("le_item_coin"), row, false);
            ((TextView) item.findViewById(ResourceUtils.getIdId("coin_numbers")))
                    .setText(String.format(ResourceUtils.getString2("le_price_coin"), coin.getVcoin()));
            ((TextView) item.findViewById(ResourceUtils.getIdId("coin_money")))
                    .setText(String.format(ResourceUtils.getString2("le_sell_price"), AmountFormatter.calculateTotal(String.valueOf(coin.getPrice()), 1, 2)));
            ((TextView) item.findViewById(ResourceUtils.getIdId("coin_give_numbers")))
                    .setText(coin.getGift() > 0 ? coin.getGiftName() : "");
            // coin is final, so each listener keeps its own package.
            item.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    recharge(coin);
                }
            });
            row.addView(item);
        }
        // Focuses the first row once all items are in place; this runs only after a non-empty
        // list, so the container has a child.
        container.getChildAt(0).requestFocus();
    }

    // 进入充值页
    private void recharge(CoinItemModel coin) {
        IntentParam parameter = new IntentParam();
        // The id is passed as a string with the package name, the formatted total and 1.
        parameter.mCoinOrderParameter = new CoinOrderParameter(String.valueOf(coin.getId()), coin.getName(),
                AmountFormatter.calculateTotal(String.valueOf(coin.getPrice()), 1, 2), 1);
        CoinRechargeActivity.start(this, parameter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can find rootview.
        setContentView(ResourceUtils.getLayoutId("le_activity_coin"));
        container = (ViewGroup) findViewById(ResourceUtils.getIdId("rootview"));
        // Started after container is assigned because the callback writes into it.
        loadCoins();
    }

    @Override
    public void onConfirm(int type) {
        // Confirm is the retry button of the error dialog.
        loadCoins();
    }

    @Override
    public void onCancel(int type) {
        // Cancel comes from the dialog's cancel button or the back key.
        finish();
    }
}
