/*
 * Singleton wrapping the ApiService order endpoints for four pay channels plus a free unlock. Each
 * get*Order sends product id, name, price, key and session token and maps the response wrapper to
 * its data object, which the matching pay helper then uses. No schedulers are set, so the caller
 * picks threads and nothing is requested until it subscribes.
 */
package com.jalsavan.textbooktv.manager;

import com.jalsavan.textbooktv.data.CooCaaPay;
import com.jalsavan.textbooktv.data.DbPay;
import com.jalsavan.textbooktv.data.LsAppPay;
import com.jalsavan.textbooktv.data.MiPay;
import com.jalsavan.textbooktv.remote.ApiService;
import com.belnevia.base.bean.Http;
import com.belnevia.network.ApiManage;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class PayManager {
    private static PayManager instance;

    /**
     * Lazy creation checked again under the class lock; the class declares no constructor, so its
     * default public one also exists.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only a null wrapper is checked, not the response code, so the data is returned whatever the
     * code says. RxJava 2 does not let map emit null, so a null wrapper or null data reaches the
     * subscriber as an error rather than as a value.
     */
    public Flowable<MiPay> getMiOrder(String channelProductId, String channelProductName, String channelPrice,
                                      String key, String sessionToken) {
        return ApiManage.getInstance().getService(ApiService.class).getMiOrder(channelProductId,
                channelProductName, channelPrice,key, sessionToken).map(new Function<Http<MiPay>, MiPay>() {
            @Override
            public MiPay apply(Http<MiPay> http) {
                if (http != null) {
                    return http.getData();
                }
                return null;
            }
        });
    }

    /**
     * Same mapping as getMiOrder against getCoocOrder; CooCaaPay holds the OrderInfoBean type that
     * CooCaaHelper.cooCaaPay takes.
     */
    public Flowable<CooCaaPay> getCoocaaOrder(String channelProductId, String channelProductName, String channelPrice,
                                              String key, String sessionToken) {
        return ApiManage.getInstance().getService(ApiService.class).getCoocOrder(channelProductId,
                channelProductName, channelPrice,key, sessionToken).map(new Function<Http<CooCaaPay>, CooCaaPay>() {
            @Override
            public CooCaaPay apply(Http<CooCaaPay> http) {
                if (http != null) {
                    return http.getData();
                }
                return null;
            }
        });
    }

    /**
     * Same mapping for the DB channel's getDBOrder endpoint.
     */
    public Flowable<DbPay> getDBOrder(String channelProductId, String channelProductName, String channelPrice,
                                      String key, String sessionToken) {
        return ApiManage.getInstance().getService(ApiService.class).getDBOrder(channelProductId,
                channelProductName, channelPrice,key, sessionToken).map(new Function<Http<DbPay>, DbPay>() {
            @Override
            public DbPay apply(Http<DbPay> http) {
                if (http != null) {
                    return http.getData();
                }
                return null;
            }
        });
    }

    /**
     * Same mapping for the getLsOrder endpoint.
     */
    public Flowable<LsAppPay> getLsOrder(String channelProductId, String channelProductName, String channelPrice,
                                         String key, String sessionToken) {
        return ApiManage.getInstance().getService(ApiService.class).getLsOrder(channelProductId,
                channelProductName, channelPrice, key, sessionToken).map(new Function<Http<LsAppPay>, LsAppPay>() {
            @Override
            public LsAppPay apply(Http<LsAppPay> http) {
                if (http != null) {
                    return http.getData();
                }
                return null;
            }
        });
    }

    /**
     * Returns the raw Http wrapper with no mapping, so the caller must read its code itself.
     */
    public Flowable<Http> freeUnlock(int channelProductId) {
        return ApiManage.getInstance().getService(ApiService.class).freeUnLock(channelProductId);
    }
}
