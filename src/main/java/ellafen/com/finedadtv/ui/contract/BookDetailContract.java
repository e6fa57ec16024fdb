/*
 * Pairs the view and presenter sides of a book detail screen: the presenter loads a book, requests
 * a payment order or a free unlock, and the view receives each result through its own callback,
 * with one callback per payment channel.
 */
package ellafen.com.finedadtv.ui.contract;

import ellafen.com.finedadtv.bean.CooCaaPayBean;
import ellafen.com.finedadtv.bean.DBPayBean;
import ellafen.com.finedadtv.bean.LeshiAppPayBean;
import ellafen.com.finedadtv.bean.MiPayBean;
import ellafen.com.finedadtv.model.BookDetail;
import ellafen.com.finedadtv.ui.presenter.BasePresenter;
import ellafen.com.finedadtv.ui.view.BaseView;

public class BookDetailContract {

    public interface View extends BaseView{

        /**
         * 渲染页面数据
         */
        void renderBookDetail(BookDetail data);

        /**
         * 乐视支付
         */
        void lsPAY(LeshiAppPayBean data);

        /**
         * 当贝支付
         */
        void dbPay(DBPayBean data);

        /**
         * coocaa支付
         */
        void cooCaaPay(CooCaaPayBean data);

        /**
         * 小米支付
         */
        void miPay(MiPayBean bean);

        /**
         *官方支付,未适配的
         */
        void officialPay();

        /**
         * 福利免费解锁结果
         */
        void freeUnlock(int code, String toast);

    }

    public interface Presenter extends BasePresenter{

        void getBookDetail(String bookid, String bookVersionId);

        /**
         * BookDetailPresenter picks the channel from the app metadata, not from payType, which is
         * only forwarded to the order request.
         */
        void getOrderInfo(String bookVersionId,String payType,String bookId);

        void freeUnlock(int id);
    }
}
