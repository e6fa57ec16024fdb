/*
 * Declares the open class video pair. The presenter loads video detail, requests order info,
 * likes, unlikes, favorites and free-unlocks a course. The view gets the detail and the like and
 * favorite states, plus one callback per payment channel.
 */
package com.jalsavan.textbooktv.contract;

import com.jalsavan.textbooktv.data.CooCaaPay;
import com.jalsavan.textbooktv.data.DbPay;
import com.jalsavan.textbooktv.data.LsAppPay;
import com.jalsavan.textbooktv.data.MiPay;
import com.jalsavan.textbooktv.data.VideoDetailsModel;
import com.belnevia.base.BasePresenter;
import com.belnevia.base.BaseView;

public class OpenClassVideoPlayContract {

    public interface View extends BaseView {
        void renderOpenClassVideoDetail(VideoDetailsModel payDetail);

        void lsPAY(LsAppPay data);

        void lsLogin();

        void dbPay(DbPay dbPayInfo);

        void cooCaaPay(CooCaaPay cooCaaPayInfo);

        void miPay(MiPay miPayInfo);

        void officialPay();

        void renderLike(boolean b);

        void renderFavorite(boolean isFavorite);

        void freeUnlock(int i, String payDetail);
    }

    public interface Presenter extends BasePresenter {
        void getOpenClassVideoDetail(String courseId);

        /**
         * Argument order is (annualId, payType, productId), unlike BookDetailContract's (payType,
         * productionId, bookId); all are Strings, so a swap compiles silently.
         */
        void getOrderInfo(String annualId, String payType, String productId);

        /**
         * Like and unlike are separate calls, and both report through renderLike's boolean.
         */
        void giveLike(String courseId);

        void cancelLike(String courseId);

        void favoriteCourse(String courseId);

        /**
         * Takes an int course id, while the other course calls take Strings.
         */
        void freeUnlock(int courseId);
    }
}
