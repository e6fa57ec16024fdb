/*
 * Coin payment page. On creation it requests the user's coin balance and shows the password field
 * only for accounts that have set a payment password. Pressing pay checks the password length,
 * stores the password in the params and calls createOrder. A created order is treated as already
 * paid, so there is no status polling.
 */
package com.letv.tvos.paysdk.appmodule.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.commons.net.NetManager;
import com.letv.commons.net.RequestHttpCallback;
import com.letv.tvos.paysdk.application.network.UrlSet;
import com.letv.tvos.paysdk.appmodule.pay.model.OrderModel;
import com.letv.tvos.paysdk.appmodule.pay.model.UserLeCoinModel;
import com.letv.tvos.paysdk.utils.ResUtil;
import com.letv.tvos.paysdk.utils.ToastUtil;
import com.letv.tvos.paysdk.widget.EditTextPasswordView;
import com.letv.tvos.paysdk.widget.TextChangeListener;

/** 乐币支付：显示乐币余额，设过支付密码的输入 6 位密码，下单即扣乐币 */
public class LetvCoinFragment extends PayFragment implements View.OnClickListener, TextChangeListener {
    private TextView balance;
    private EditTextPasswordView password;
    private View payButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "letv_pay_fragment_coin"), container, false);
        balance = (TextView) view.findViewById(ResUtil.getId(getActivity(), "tv_coin_balance"));
        password = (EditTextPasswordView) view.findViewById(ResUtil.getId(getActivity(), "et_coin_password"));
        password.setListener(this);
        payButton = view.findViewById(ResUtil.getId(getActivity(), "btn_coin_pay"));
        payButton.setOnClickListener(this);
        // The activity's focus frame follows the pay button.
        followFocus(payButton);
        // The balance is requested again each time the view is created.
        loadBalance();
        return view;
    }

    private void loadBalance() {
        // Queries with the account id (SSO uid or MAC) and the access token from the pay
        // parameters.
        NetManager.getInstance().doRequest(UrlSet.getUserCoinUrl(paramsModel.getSSOUidOrMac(), paramsModel.getAccessToken()),
                new RequestHttpCallback<UserLeCoinModel>(UserLeCoinModel.class) {
                    @Override
                    public void responseSuccess(UserLeCoinModel model) {
                        // A response that arrives after the fragment has left its activity, a
                        // non-success code or missing data leaves the balance line unchanged.
                        if (!isAdded() || model == null || model.code != UserLeCoinModel.CODE_SUCCESS || model.entity == null) {
                            return;
                        }
                        balance.setText("乐币余额：" + model.entity.tvCoin);
                        // The field is visible only for PASSWORD_BIND; otherwise it is hidden and
                        // onClick skips the password check.
                        password.setVisibility(model.entity.isSetPass == UserLeCoinModel.PASSWORD_BIND ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(int errorcode, String message) {
                        if (isAdded()) {
                            // On failure the balance line shows the localized error text with its
                            // code.
                            balance.setText(errorMessage(errorcode, message));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The six-digit check applies only while the field is visible; a valid password is copied
        // into paramsModel before ordering.
        if (password.getVisibility() == View.VISIBLE) {
            if (password.getText().length() != 6) {
                ToastUtil.showToast(getActivity(), "请输入6位支付密码");
                return;
            }
            paramsModel.setPassword(password.getText().toString());
        }
        createOrder(paramsModel);
    }

    @Override
    public void onTextChanged() {
        // Typing the sixth digit moves focus to the pay button, so the remote's next OK press
        // pays.
        if (password.getText().length() == 6) {
            payButton.requestFocus();
        }
    }

    /** 乐币订单在下单时已扣款 */
    @Override
    protected void onOrderCreated(OrderModel order) {
        // Goes straight to the shared success path without polling.
        onPaid();
    }
}
