/*
 * Exposes book detail lookups through one shared instance that forwards each call to the
 * TextBookSource it was first built with. getInstance uses a double-checked lock so concurrent
 * first calls create a single object. Any later call returns that same object and ignores its
 * argument.
 */
package ellafen.com.finedadtv.repository;

import com.jalsavan.textbooktv.data.BookDetail;

import io.reactivex.Flowable;

public class TextBookRepository implements TextBookSource {
    private static TextBookRepository INSTANCE = null;

    private final TextBookSource mBookSource;

    private TextBookRepository(TextBookSource resultRepository) {
        mBookSource = resultRepository;
    }

    public static TextBookRepository getInstance(TextBookSource resultRepository) {
        if (INSTANCE == null) {
            synchronized (TextBookRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new TextBookRepository(resultRepository);
            }
        }
        return INSTANCE;
    }

    @Override
    public Flowable<BookDetail> getBookDetail(String BookId, String PublishingId) {
        return mBookSource.getBookDetail(BookId,PublishingId);
    }
}
