package ellafen.com.finedadtv.repository;

import ellafen.com.finedadtv.model.BookDetail;

import io.reactivex.Flowable;

public interface TextBookSource {
    Flowable<BookDetail> getBookDetail(String BookId, String PublishingId);
}
