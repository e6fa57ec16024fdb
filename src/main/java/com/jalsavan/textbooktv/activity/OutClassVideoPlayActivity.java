/*
 * Plays the video of one book on a TV screen and records how far the viewer got. parseIntent reads
 * the book and publishing ids, initData asks PictureBookPlayPresenter for the book detail, and
 * renderBookDetail passes its video URL and name to the player. Remote keys go through
 * dispatchKeyEvent: the center key toggles play and pause, and other keys go to the controller.
 * The isStop flag links onStop, which releases the player, to onResume, which starts it again;
 * leaving with Back saves a study record with the last saved play position.
 */
package com.jalsavan.textbooktv.activity;

import android.view.KeyEvent;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.contract.PictureBookPlayContract;
import com.jalsavan.textbooktv.data.BookDetail;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.database.BooksDbHelper;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.presenter.PictureBookPlayPresenter;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

@Route(path = "/app/outClass/detail")
public class OutClassVideoPlayActivity extends ToolbarActivity implements PictureBookPlayContract.View {

    @BindView(R.id.nice_video) NiceVideoPlayer mNiceVideoPlayer;

    private TxVideoPlayerController mController;

    private String mBookId;
    private String mPublishingId;

    private BookDetail mBookDetail;

    private PictureBookPlayPresenter mPresenter;

    private boolean isStop;

    @Override
    protected void parseIntent(){
        super.parseIntent();

        // getExtras() is used without a check, so a non-null intent must carry an extras bundle.
        // Missing keys leave the ids null.
        if (mIntent != null){
            mBookId = mIntent.getExtras().getString("bookId");
            mPublishingId = mIntent.getExtras().getString("publishingId");
        }
    }

    @Override
    protected void initViews() {
        // Created once here. playVideo, onResume and dispatchKeyEvent all use it without a null
        // check.
        mController = new TxVideoPlayerController(this);
        mNiceVideoPlayer.setController(mController);
    }

    @Override
    protected void initData() {

        mPresenter = new PictureBookPlayPresenter(this);
        mPresenter.getBookDetail(mBookId, mPublishingId);
    }

    @Override
    public void renderBookDetail(BookDetail bookDetail) {
        // A null detail leaves mBookDetail unset, so nothing plays and onBackPressed later saves
        // no record.
        if(bookDetail == null){
            return;
        }

        mBookDetail = bookDetail;

        playVideo(bookDetail.videoUrl, bookDetail.bookName);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showLoadingView(boolean show) {

        if(show){
            showProgress();
        }else{
            dismissProgress();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down events are handled here; key-up and other actions take the default path,
        // so each press acts once.
        if(event.getAction() != KeyEvent.ACTION_DOWN){
            return super.dispatchKeyEvent(event);
        }

        // Center key: if playing, it pauses; if paused, completed or in error, it restarts. In any
        // other state it does nothing, yet the key is still consumed.
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER){
            if(mNiceVideoPlayer.isPlaying()){
                mNiceVideoPlayer.pause();
            }else if (mNiceVideoPlayer.isPaused()){
                mNiceVideoPlayer.restart();
            }else if (mNiceVideoPlayer.isCompleted()){
                mNiceVideoPlayer.restart();
            }else if (mNiceVideoPlayer.isError()){
                mNiceVideoPlayer.restart();
            }

            return true;
        }

        // Back is consumed here and sent to onBackPressed, which releases the player and saves the
        // study record.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return true;
        }

        // All other keys, such as the D-pad arrows, go to the controller, and its return value
        // decides whether the event counts as handled.
        return mController.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onStop released the player, so start() is needed to play again. isStop is cleared so the
        // next resume takes the other branch.
        if(isStop){
            mNiceVideoPlayer.start();
            isStop = false;
        }else{
           // On a resume that did not follow onStop, the top and bottom bars are hidden and the
           // same toggle as the center key is applied.
           mController.setTopBottomVisible(false);

            if(mNiceVideoPlayer.isPlaying()){
                mNiceVideoPlayer.pause();
            }else if (mNiceVideoPlayer.isPaused()){
                mNiceVideoPlayer.restart();
            }else if (mNiceVideoPlayer.isCompleted()){
                mNiceVideoPlayer.restart();
            }else if (mNiceVideoPlayer.isError()){
                mNiceVideoPlayer.restart();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Also pauses while the player is buffering toward playback, not only while it is playing.
        if(mNiceVideoPlayer != null && ( mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying())){
            mNiceVideoPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set here so the next onResume knows the player was released and calls start().
        isStop = true;

        if(mNiceVideoPlayer != null ){
            mNiceVideoPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(mNiceVideoPlayer != null){
            mNiceVideoPlayer.release();
        }

        // A logged-out user's record is stored under the id "unknown".
        UserData userData = null;
        if (UserManager.getInstance().isLogin()){
            userData = UserManager.getInstance().getUser();
        }
        String userId = userData == null ? "unknown" : userData.username;
        // With no loaded detail there is no book to record, though the player has already been
        // released above.
        if(mBookDetail == null){
            return;
        }

        // The position is read from NiceUtil's store keyed by the video URL, so it is whatever the
        // player last saved for that URL.
        BooksDbHelper.getInstance(this).savePicBookStudyRecord(
                userId,
                mBookDetail.bookId,
                mBookDetail.publishingId,
                mBookDetail.bookName,
                mBookDetail.bookTypeId,
                mBookDetail.coverImageUrl,
                NiceUtil.getSavedPlayPosition(this, mBookDetail.videoUrl));
    }

    /**
     * Sets the controller title, passes the URL to setUp with null as its second argument, then
     * starts playback.
     */
    private void playVideo(String url, String name) {
        mController.setTitle(name);
        mNiceVideoPlayer.setUp(url, null);
        mNiceVideoPlayer.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_class_video_play;
    }
}
