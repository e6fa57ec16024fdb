/*
 * Declares the open class search pair: a keyword goes in, and a Course list comes back, the type
 * VideoRecommendAdapter binds.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.Course;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

import java.util.List;

public class OpenClassSearchContract {

    public interface View extends BaseView {
        void renderSearchResult(List<Course> data);
    }

    public interface Presenter extends BasePresenter {
        void getSearchResult(String keyword);
    }
}
