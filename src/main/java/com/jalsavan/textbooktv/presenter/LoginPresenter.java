/*
 * Handles sign-in for the app. It can request an SMS verification code, log in with that code, log
 * in through the wxLogin service call, and check for or create a device relation. Each action
 * shows the loading indicator, calls the service on the io scheduler and reports back to the View
 * on the main thread. login stores the returned user through UserManager inside the stream, so the
 * data is saved before loginSuccess runs. Four of the five request methods keep their subscription
 * in a CompositeDisposable that unsubscribe clears.
 */
package com.jalsavan.textbooktv.presenter;

import com.jalsavan.textbooktv.contract.LoginContract;
import com.jalsavan.textbooktv.data.DeviceRelate;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.data.WXLogin;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginPresenter implements LoginContract.Presenter {

    private final LoginContract.View mView;
    private final CompositeDisposable mCompositeDisposable;
    /**
     * Key passed to AESCryptUtil.encode when building the verification-code token.
     */
    private static final String KEY_KEY = "YOUR_AES_KEY";

    public LoginPresenter(LoginContract.View mView) {
        this.mView = mView;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    /**
     * clear() cancels tracked login, code, wxLogin and relation-check requests and leaves the
     * container usable for later calls.
     */
    @Override
    public void unsubscribe() {
        if (mCompositeDisposable == null) {
            return;
        }
        mCompositeDisposable.clear();
    }

    @Override
    public void login(String code, String phoneNumber) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);
        // Gson serializes this map into a JSON object with smsCode and phoneNumber fields, which
        // becomes the body of the register request.
        HashMap hashMap = new HashMap();
        hashMap.put("smsCode", code);
        hashMap.put("phoneNumber", phoneNumber);

        String jsonString = GsonUtil.convertJsonString(hashMap);

        // The body is sent with a UTF-8 JSON Content-Type.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonString);

        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).register(body)
                .map(new Function<Http<UserData>, UserData>() {
                    @Override
                    public UserData apply(Http<UserData> userDataHttp) throws Exception {
                        // Both SUCCESS and AUTHORIZED count as a successful login; any other code
                        // becomes a ServerException, which skips the success consumer and goes to
                        // the Throwable consumer.
                        if (userDataHttp.getCode() != ApiConstant.SUCCESS && userDataHttp.getCode() != ApiConstant.AUTHORIZED) {
                            throw new ServerException(userDataHttp.getCode(), userDataHttp.getMessage());
                        }
                        // The data is stored and then restoreUserData is called, both before
                        // anything reaches the View.
                        UserManager.getInstance().storeUserData(userDataHttp.getData());
                        UserManager.getInstance().restoreUserData();
                        // If getData() returns null, RxJava 2 rejects the null returned from map
                        // and the Throwable consumer runs instead of the success one.
                        return userDataHttp.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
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
                        mView.showErrorMsg(throwable.getMessage());
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Builds an encrypted token from the phone number and an expiry time, then asks the server to
     * send a code.
     */
    @Override
    public void sendVerifyCode(String phoneNumber) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);

        // token carries the phone number and an expiry three minutes ahead
        long time = System.currentTimeMillis();
        // Example: with currentTimeMillis equal to 1000, the value to encrypt becomes phoneNumber
        // + "&181000".
        time = time + 3 * 60 * 1000;
        String token = null;
        try {
            // If encryption throws GeneralSecurityException, only the stack trace is printed and
            // the request still goes out with a null token.
            token = AESCryptUtil.encode(KEY_KEY,phoneNumber + "&" + time);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }


        // The phone number, two fixed strings and the token are forwarded as they are.
        Disposable disposable = ApiManage.getInstance().getService(ApiService.class).sendVerifyCode(phoneNumber, "belnevia", "register",token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http>() {
                    @Override
                    public void accept(Http http) throws Exception {
                        mView.showLoadingView(false);
                        // renderVerifyResult(false) runs for both a failing code and a transport
                        // error, and an error message always follows it.
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.renderVerifyResult(true);
                        } else {
                            mView.renderVerifyResult(false);
                            mView.showErrorMsg(http.getMessage());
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

    /**
     * Passes the given code to the wxLogin service call; on SUCCESS the WXLogin data goes to the
     * View unchanged, and unlike login nothing is stored in UserManager here.
     */
    @Override
    public void wxLogin(String code) {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);
        Disposable disposable = ApiManage
                .getInstance()
                .getService(ApiService.class)
                .wxLogin(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<WXLogin>>() {
                    @Override
                    public void accept(Http<WXLogin> http) throws Exception {
                        mView.showLoadingView(false);
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.wxLogin(http.getData());
                        } else {
                            mView.showErrorMsg(http.getMessage());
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

    /**
     * On SUCCESS the DeviceRelate data goes to the View's isRelateDevice; any other code or a
     * transport error shows a message instead.
     */
    @Override
    public void checkIsRelateDevice() {
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);
        Disposable disposable = ApiManage
                .getInstance()
                .getService(ApiService.class)
                .isRelate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<DeviceRelate>>() {
                    @Override
                    public void accept(Http<DeviceRelate> http) throws Exception {
                        mView.showLoadingView(false);
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            mView.isRelateDevice(http.getData());
                        } else {
                            mView.showErrorMsg(http.getMessage());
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
        if (mView == null) {
            return;
        }
        mView.showLoadingView(true);

        ApiManage
                .getInstance()
                .getService(ApiService.class)
                .relateDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http>() {
                    @Override
                    public void accept(Http http) throws Exception {
                        mView.showLoadingView(false);
                        // relateFinish runs for any response code, success or not; only a
                        // transport or parsing error shows a message instead.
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
    }
}
