/*
 * Singleton that runs two user requests and keeps the stored user current. cibnLogin posts the
 * user's id as JSON, attaches the returned CIBN data to that user and persists it through
 * UserManager; getUserInfo fetches the user and stores it the same way. Requests run on an RxJava
 * IO thread and results arrive on the Android main thread through an optional MvpCallback, so
 * callers may pass null.
 */
package com.jalsavan.textbooktv.manager;

import com.jalsavan.textbooktv.data.CIBNData;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.listener.MvpCallback;
import com.jalsavan.textbooktv.remote.ApiService;
import com.belnevia.base.bean.Http;
import com.belnevia.base.utils.GsonUtil;
import com.belnevia.network.ApiConstant;
import com.belnevia.network.ApiManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginManager {

    private static LoginManager instance;

    private LoginManager() {

    }

    /**
     * Lazily builds the single instance, checking again inside the class lock so two threads
     * racing past the first null check still create only one.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs at most once per user object: a null user or one that already has cibnData returns
     * silently, and the callback is not called.
     */
    public void cibnLogin(UserData user, MvpCallback callback) {
        if (user == null) {
            return;
        }
        if (user != null && user.cibnData != null) {
            return;
        }
        // The body is a JSON object with the single key userid; an id of "42" becomes
        // {"userid":"42"}.
        HashMap<String, String> map = new HashMap();
        map.put("userid", user.id);
        String cibn = GsonUtil.convertJsonString(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), cibn);
        ApiManage.getInstance().getService(ApiService.class).cibnLogin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<CIBNData>>() {
                    @Override
                    public void accept(Http<CIBNData> http) throws Exception {
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            CIBNData data = http.getData();
                            if (data != null) {
                                // The passed-in user is changed in place before storing, so the
                                // caller's object also gains cibnData and a later cibnLogin with
                                // it returns early.
                                user.cibnData = data;
                                UserManager.getInstance().storeUserData(user);
                                if (callback != null) {
                                    callback.onDataBack(data);
                                }
                            } else {
                                if (callback != null) {
                                    // A success code with no data is reported as no data rather
                                    // than as an error.
                                    callback.onNoData("cibn login faile");
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onNoData(http.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport and parsing failures also go to onNoData; neither request here
                        // calls onError.
                        if (callback != null) {
                            callback.onNoData(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Returns the subscription so the caller can dispose it, for example when its screen closes,
     * and stop the callback from firing.
     */
    public Disposable getUserInfo(MvpCallback callback) {
        return ApiManage.getInstance().getService(ApiService.class).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http<UserData>>() {
                    @Override
                    public void accept(Http<UserData> http) throws Exception {
                        if (http.getCode() == ApiConstant.SUCCESS) {
                            // The fetched data replaces the stored user as it is, and onDataBack
                            // then receives the response code rather than the user, so callers
                            // read the user from UserManager.
                            UserManager.getInstance().storeUserData(http.getData());
                            if (callback != null) {
                                callback.onDataBack(http.getCode());
                            }
                        } else {
                            if (callback != null) {
                                callback.onNoData(http.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onNoData(throwable.getMessage());
                        }
                    }
                });
    }
}
