/*
 * Declares the privilege pay select pair; the book id is an int here, while most other contracts
 * pass ids as Strings.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.ProductionDetail;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

public class PrivilegePaySelectContract {

    public interface View extends BaseView {
        void showPrivilegeLevel(ProductionDetail privilegeLevelDetail);
    }

    public interface Presenter extends BasePresenter {
        void getPrivilegeLevelInfo(int bookId);
    }
}
