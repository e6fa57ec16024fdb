/*
 * Declares the lookup that fetches a book's detail by book id and publishing id.
 */
package ellafen.com.finedadtv.repository;

import com.jalsavan.textbooktv.data.BookDetail;

import io.reactivex.Flowable;

public interface TextBookSource {
    Flowable<BookDetail> getBookDetail(String BookId, String PublishingId);
}
