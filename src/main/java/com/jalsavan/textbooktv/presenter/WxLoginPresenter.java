/*
 * Drives a phone-binding login screen by sending four kinds of server request through the shared
 * Retrofit service. Each request runs on the io scheduler and reports back to the view on the
 * Android main thread. Every request first shows the loading view, and every result or error hides
 * it again before passing on data or a message. All subscriptions go into one CompositeDisposable,
 * so unsubscribe can cancel every pending call together.
 */
package com.jalsavan.textbooktv.presenter;

import com.jalsavan.textbooktv.contract.WxLoginContract;
import com.jalsavan.textbooktv.data.DeviceRelate;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.remote.ApiService;
import com.belnevia.base.bean.Http;
import com.belnevia.base.utils.AESCryptUtil;
import com.belnevia.base.utils.GsonUtil;
import com.belnevia.network.ApiConstant;
import com.belnevia.network.ApiManage;
import com.belnevia.network.exception.ServerException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WxLoginPresenter implements WxLoginContract.Presenter {

    /**
     * Key handed to AESCryptUtil.encode when sendVerifyCode builds the sign token for the
     * verify-code request.
     */
    private static final String KEY_KEY = "YOUR_SMS_SIGN_KEY";


    /**
     * Receives every callback; it is final and set only in the constructor, so each request
     * method's null check depends on what was passed in here.
     */
    private final WxLoginContract.View mView;

    /**
     * Holds the subscription of every request started by this presenter, so unsubscribe can stop
     * them as a group.
     */
    private final CompositeDisposable mCompositeDisposable;

    public WxLoginPresenter(WxLoginContract.View view) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        if (mCompositeDisposable == null) return;

        // clear disposes every pending request so no callback reaches the view after it is gone;
        // unlike dispose, it leaves the container open, so requests started later are still
        // tracked.
        mCompositeDisposable.clear();
    }

    @Override
    public void login(String smsCode, String phoneNumber, String unionId, String openId) {
        // With no view there is nowhere to report a result, so no request is sent.
        if (mView == null) return;


        mView.showLoadingView(true);

        Map<String, String> bindMap = new HashMap<>();

        bindMap.put("smsCode", smsCode);
        bindMap.put("phoneNumber", phoneNumber);
        bindMap.put("unionId", unionId);
        bindMap.put("openId", openId);

        // The four values become one JSON object with the map keys as field names and are posted
        // as UTF-8 application/json to user/bindThirdLogin.
        String json = GsonUtil.convertJsonString(bindMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class)
                .bindPhoneNumber(body)
                .map(new Function<Http<UserData>, UserData>() {
                    @Override
                    public UserData apply(Http<UserData> resultHttp) throws Exception {
                        // Both SUCCESS and AUTHORIZED count as a successful bind; storeUserData
                        // and then restoreUserData run on the io thread before the result moves to
                        // the main thread.
                        if (resultHttp.getCode() == ApiConstant.SUCCESS || resultHttp.getCode() == ApiConstant.AUTHORIZED) {
                            UserManager.getInstance().storeUserData(resultHttp.getData());
                            UserManager.getInstance().restoreUserData();
                            // If a success code comes with null data, map emits null, which RxJava
                            // 2 rejects with a NullPointerException that reaches the error
                            // consumer.
                            return resultHttp.getData();
                        }
                            // Any other code becomes a ServerException that skips the success
                            // consumer, so the error consumer shows the server's message.
                            throw new ServerException(resultHttp.getCode(), resultHttp.getMessage());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserData>() {
                    @Override
                    public void accept(UserData userData) throws Exception {
                        if (userData != null) {
                            mView.loginSuccess();
                        }
                        mView.showLoadingView(false);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        // Network failures and ServerException both arrive here; the view gets
                        // whatever getMessage returns, which can be null for some throwables.
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void sendVerifyCode(String phoneNumber) {
        if (mView == null) return;

        mView.showLoadingView(true);

        // Expiry is 180 * 1000 ms, or three minutes, after now in epoch milliseconds; for example,
        // a clock of 1,000,000 gives 1,180,000.
        long tokenTime = System.currentTimeMillis() + 180 * 1000;

        String token = null;
        try {
            // The encrypted plain text is the phone number and the expiry joined by "&", for
            // example "phone&1180000".
            token = AESCryptUtil.encode(KEY_KEY,phoneNumber + "&" + tokenTime);
        } catch (GeneralSecurityException e) {
            // If encryption fails, the stack trace is printed and token stays null; Retrofit
            // leaves out null @Query values, so the request is sent without a sign parameter.
            e.printStackTrace();
        }
        // Sends the phone number, fixed cooperationId and smsType strings, and the token as sign.
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class)
                .sendVerifyCode(phoneNumber,"belnevia", "wxBind",token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http>() {
                    @Override
                    public void accept(Http resultHttp) throws Exception {
                        mView.showLoadingView(false);
                        // Only SUCCESS counts as sent; any other code reports false along with the
                        // server message, the same way a network error does below.
                        if (resultHttp.getCode() == ApiConstant.SUCCESS) {
                            mView.renderVerifyResult(true);
                        } else {
                            mView.renderVerifyResult(false);
                            mView.showErrorMsg(resultHttp.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.renderVerifyResult(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void checkIsRelateDevice() {
        if (mView == null) return;

        mView.showLoadingView(true);
        // Asks whether this device is already related; on SUCCESS the DeviceRelate payload goes to
        // the view as returned, otherwise only the message is shown.
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class)
                .isRelate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<DeviceRelate>>() {
                    @Override
                    public void accept(Http<DeviceRelate> resultHttp) throws Exception {
                        mView.showLoadingView(false);
                        if (resultHttp.getCode() == ApiConstant.SUCCESS) {
                            mView.isRelateDevice(resultHttp.getData());
                        } else {
                            mView.showErrorMsg(resultHttp.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void relateDevice() {
        if (mView == null) return;

        mView.showLoadingView(true);
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class)
                .relateDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http>() {
                    @Override
                    public void accept(Http http) throws Exception {
                        mView.showLoadingView(false);
                        // relateFinish is called for every server code, so the flow moves on
                        // whatever code the server returns; only an exception or transport failure
                        // shows an error instead.
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.relateFinish();
                        } else {
                            mView.relateFinish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLoadingView(false);
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);

    }
}
