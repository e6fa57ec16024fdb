/*
 * Declares the home screen pair: one presenter call loads the cell data, and the view renders it
 * as an OpenClassCourseList.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.OpenClassCourseList;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

public class HomeContract {


    public interface View extends BaseView {
        void renderHomeData(OpenClassCourseList data);
    }

    public interface Presenter extends BasePresenter {
        void getHomeCellData();
    }
}
