/*
 * Presenters implement unsubscribe to cancel their pending background work.
 */
package ellafen.com.finedadtv.ui.presenter;

public interface BasePresenter {

    void unsubscribe();
}
