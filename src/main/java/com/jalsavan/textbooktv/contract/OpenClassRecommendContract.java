/*
 * Declares the open class recommend pair: the presenter asks for more of a cell by id and page
 * size, and the view renders HomeItemData.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.HomeItemData;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

public class OpenClassRecommendContract {

    public interface View extends BaseView {
        void renderCourseList(HomeItemData data);
    }

    public interface Presenter extends BasePresenter {
        void getCellMore(String id, String pageSize);
    }
}
