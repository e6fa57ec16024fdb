/*
 * Declares the vip intro pair. The presenter loads vip info for an int id and requests order info;
 * the view renders the vip list or runs one of six payment callbacks.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.CooCaaPay;
import com.jalsavan.textbooktv.data.DbPay;
import com.jalsavan.textbooktv.data.LsAppPay;
import com.jalsavan.textbooktv.data.MiPay;
import com.jalsavan.textbooktv.data.VipInfoResult;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

import java.util.List;

public class VipIntroContract {

    public interface View extends BaseView {
        void renderVip(List<VipInfoResult> vipInfoResults);

        void officialPay();

        void miPay(MiPay data);

        void lsPAY(LsAppPay data);

        void lsLogin();

        void cooCaaPay(CooCaaPay cooCaaPayInfo);

        void dbPay(DbPay dbPayInfo);
    }

    public interface Presenter extends BasePresenter {
        void getVipInfo(int id);

        /**
         * Takes only a production id, with no pay type argument, unlike the other getOrderInfo
         * methods.
         */
        void getOrderInfo(String productionId);

    }
}
