/*
 * Pairs the view and presenter interfaces for the book detail screen. Presenter methods start each
 * step: the detail, the production, order info for a pay type, vip unlock, free unlock and the
 * free check. View methods receive each outcome. getOrderInfo has six possible View endpoints:
 * officialPay, miPay, cooCaaPay, dbPay, lsPAY and lsLogin.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.BookDetail;
import com.jalsavan.textbooktv.data.CooCaaPay;
import com.jalsavan.textbooktv.data.DbPay;
import com.jalsavan.textbooktv.data.LsAppPay;
import com.jalsavan.textbooktv.data.MiPay;
import com.jalsavan.textbooktv.data.ProductionDetail;
import com.jalsavan.textbooktv.data.SimpleProduction;
import com.jalsavan.textbooktv.data.VipUnlockResult;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;
import com.belnevia.base.bean.Http;

public class BookDetailContract {

    public interface View extends BaseView {
        void renderBookDetail(BookDetail data);

        void renderProduction(ProductionDetail privilegeLevelDetail, boolean payId);

        /**
         * The only payment callback that carries no payload.
         */
        void officialPay();

        void miPay(MiPay payInfo);

        void cooCaaPay(CooCaaPay payInfo);

        void dbPay(DbPay dbPayInfo);

        void lsPAY(LsAppPay lsPay);

        void lsLogin();

        /**
         * Takes the whole Http wrapper rather than the bare VipUnlockResult, so the view reads the
         * response envelope itself.
         */
        void vipUnlock(Http<VipUnlockResult> vipUnlockResultHttp);

        void freeUnlock(int test, String failureCode);

        void checkFree(SimpleProduction simpleProduction);
    }

    public interface Presenter extends BasePresenter {
        void getBookDetail(String bookType, String bookClass);

        void getProductionDetail(String id, String productionId, boolean b);

        void getOrderInfo(String payType, String productionId, String bookId);

        void vipUnlock(String payType, String bookId);

        void freeUnlock(int id);

        void checkFree(int id);
    }
}
