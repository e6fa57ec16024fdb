/*
 * Fetches a book's detail from the remote API via ApiManage and unwraps the Http response envelope
 * so callers receive only its data payload. The request runs when the returned Flowable is
 * subscribed to. Both ids are passed to the API service unchanged.
 */
package ellafen.com.finedadtv.repository.remote;

import ellafen.com.finedadtv.bean.Http;
import ellafen.com.finedadtv.http.ApiManage;
import ellafen.com.finedadtv.model.BookDetail;
import ellafen.com.finedadtv.repository.TextBookSource;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class RemoteTextBookSource implements TextBookSource {
    @Override
    public Flowable<BookDetail> getBookDetail(String BookId, String PublishingId) {
        Flowable<BookDetail> bookDetailFlowable= ApiManage.getInstence().getApiService()
                .getBookDetail(BookId,PublishingId)
                .map(new Function<Http<BookDetail>, BookDetail>() {
                    @Override
                    public BookDetail apply(Http<BookDetail> bookDetailHttp) throws Exception {
                        // Only the data part of the envelope is kept, and any other fields of the
                        // response are dropped here.
                        BookDetail bookDetail=bookDetailHttp.getData();
                        if(bookDetail!=null)
                        {
                            return bookDetail;
                        }
                        return null;
                    }
                });
        return bookDetailFlowable;
    }
}
