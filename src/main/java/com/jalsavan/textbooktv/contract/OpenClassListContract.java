/*
 * Declares the open class list pair. The presenter loads the classify index, new and popular
 * course pages and recent watch history.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.CourseVideo;
import com.jalsavan.textbooktv.data.OpenClassHistory;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

import java.util.List;

public class OpenClassListContract {

    public interface View extends BaseView {
        /**
         * Three render methods take CourseVideo, so the type alone does not show which list
         * arrived.
         */
        void renderClassifyIndex(CourseVideo data);

        void renderNewCourseList(CourseVideo data);

        void renderPopCourseList(CourseVideo data);

        void renderRecentHistory(List<OpenClassHistory> data);
    }

    public interface Presenter extends BasePresenter {
        void getClassifyIndex();

        /**
         * id and pageSize are both Strings, so numeric checks fall to the implementation.
         */
        void getNewCourseList(String id, String pageSize);

        void getPopCourseList(String id, String pageSize);

        void getRecentWatchList();

    }
}
