/*
 * Declares the shared payment pair: the presenter fetches an H5 pay url, a production detail or a
 * book production, and the view renders the url or detail.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.ProductionDetail;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

public class CommonPayConstract {

    public interface View extends BaseView {
        void renderPayUrl(String payUrl);

        void renderProductionDetail(ProductionDetail privilegeLevelDetail);

        void recover(ProductionDetail detail);
    }

    public interface Presenter extends BasePresenter {
        void getH5PayUrl(String productionId);

        /**
         * The final modifiers on interface parameters bind nothing; implementations may leave them
         * off.
         */
        void getProductionDetail(final String productionId, final boolean isShowLoading);

        void getBookProduction(String productionId, String bookId);

    }
}
