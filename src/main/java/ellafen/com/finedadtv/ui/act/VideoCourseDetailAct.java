/*
 * Plays a video course on a TV. It fetches course details by id, builds a lesson catalog inside
 * the player controller, and starts the first playable lesson full screen. Remote-control keys
 * become seeks, pause and resume, and showing the catalog or control bars, with two Handlers
 * timing the seeks and the auto-hiding of the bars. When a locked lesson is chosen, an unlock
 * dialog leads either to a free unlock request or to a channel-specific payment: httpListener
 * parses the server's order data, then posts a message to PayHandler, which starts the matching
 * helper, and the helper's callbacks unlock and play the chosen lesson. Most key handling does
 * nothing until the controller exists, which happens only once the details have arrived.
 */
package ellafen.com.finedadtv.ui.act;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.base.BaseAct;
import ellafen.com.finedadtv.bean.BookDetailBean;
import ellafen.com.finedadtv.bean.BookItemBean;
import ellafen.com.finedadtv.bean.CooCaaPayBean;
import ellafen.com.finedadtv.bean.DBPayBean;
import ellafen.com.finedadtv.bean.LeshiAppPayBean;
import ellafen.com.finedadtv.bean.LeshiPayBean;
import ellafen.com.finedadtv.bean.MiPayBean;
import ellafen.com.finedadtv.bean.openclass.VideoDetailsModel;
import ellafen.com.finedadtv.bean.openclass.VideoModel;
import ellafen.com.finedadtv.callback.CatalogFocusChangeListener;
import ellafen.com.finedadtv.callback.PayCallback;
import ellafen.com.finedadtv.callback.SyncLessonChange;
import ellafen.com.finedadtv.commutils.DeviceUtils;
import ellafen.com.finedadtv.commutils.FileUtils;
import ellafen.com.finedadtv.commutils.GsonUtil;
import ellafen.com.finedadtv.commutils.NetSpeed;
import ellafen.com.finedadtv.commutils.NetSpeedTimer;
import ellafen.com.finedadtv.commutils.QiniuUtil;
import ellafen.com.finedadtv.commutils.SPUtils;
import ellafen.com.finedadtv.commutils.ToastUtil;
import ellafen.com.finedadtv.manager.helper.pay.CooCaaHelper;
import ellafen.com.finedadtv.manager.helper.pay.DBHelper;
import ellafen.com.finedadtv.manager.helper.pay.LSHelper;
import ellafen.com.finedadtv.manager.helper.pay.MIHelper;
import ellafen.com.finedadtv.manager.helper.pay.OfficialHelper;
import ellafen.com.finedadtv.nohttp.HttpListener;
import ellafen.com.finedadtv.present.CourseVideoCatalogPresenter;
import ellafen.com.finedadtv.view.dialog.UnlockDialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.callback.VideoCallback;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍视频详情页
 */
public class VideoCourseDetailAct extends BaseAct implements Handler.Callback, VideoCallback, SyncLessonChange, CatalogFocusChangeListener, TxVideoPlayerController.OnPlayChangeListener {

    /**
     * The player view bound by ButterKnife in onCreate; every playback call in this activity goes
     * through it.
     */
    @Bind(R.id.nice_video_player)
    NiceVideoPlayer mNiceVideoPlayer;
    /**
     * Offset that change() subtracts from or adds to a seek target; 5 * 1000 = 5000, in the same
     * units the player uses for getDuration and seekTo.
     */
    private long intarvalTime = 5 * 1000;
    /**
     * The catalog layout owned by the controller; onResume treats a non-null value as the sign
     * that the controller and the course details have been set up.
     */
    private ViewGroup mCatalogView;
    private String bookId;
    private String publishingId;
    /**
     * Parsed course details from request 118; the key handling, catalog selection and payment code
     * read its catalog, purchase flag and production from here.
     */
    private VideoDetailsModel detailsModel;
    /**
     * Playable URL of the current lesson, written by playVideo and read by networkTask on a
     * background thread.
     */
    private String urlString;
    private TxVideoPlayerController controller;
    private NetSpeedTimer mNetSpeedTimer;
    private BookDetailBean bookDetailBean;
    private boolean isSearch = false;
    private BookItemBean searchItem;
    /**
     * Set while the left or right key is down (set in dispatchKeyEvent, cleared in onKeyUp), so
     * change() knows which direction a seek bar update came from.
     */
    private boolean isLeft, isRight;
    /**
     * Created on the first showPayDialog call and reused for later shows and dismisses.
     */
    private UnlockDialog dialog;
    private RecyclerViewTV rvTeachcatalog;
    private CourseVideoCatalogPresenter catalogPresenter;
    /**
     * Drives the delayed hiding of the control bars in closeProcess; clearing it cancels any
     * pending hide.
     */
    private Handler handler = new Handler();
    /**
     * Kept separate from handler, so debouncing seeks in change() does not cancel a pending bar
     * hide, and the reverse.
     */
    private Handler videoHandler = new Handler();
    /**
     * currBuyIndex is the locked lesson the user picked, played after unlocking;
     * curPlayLessonIndex is the lesson now in the player, used to scroll the catalog and to spot a
     * reselection of the same lesson.
     */
    private int currBuyIndex, curPlayLessonIndex;
    /**
     * Catalog row that has focus, or -1 when none; set by OnCatalogFocusChange and used by
     * onKeyDown to stop focus at the first and last rows.
     */
    private int curCatalogIndex = -1;
    /**
     * Order data parsed from the payment responses; each is read by the matching PayHandler
     * branch, which does nothing while it is null.
     */
    private DBPayBean dbPayBean;
    /**
     * Helpers are kept in fields so onDestroy can unregister their listeners; a new one is created
     * on each payment attempt.
     */
    private DBHelper dbHelper;
    private LSHelper lsHelper;
    private LeshiPayBean leshiPayBean;
    private LeshiAppPayBean leshiPayBean2;
    private CooCaaPayBean cooCaaPayBean;
    private MiPayBean miPayBean;
    private MIHelper miHelper;
    private CooCaaHelper cooCaaHelper;
    private OfficialHelper officialHelper;

    /**
     * The player type is set before anything else. The ids come from the saved state when the
     * activity is being recreated, otherwise from the intent, and both paths load the details
     * through bookDetail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);
        ButterKnife.bind(this);
        initIjk();
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getString("bookId");
            publishingId = savedInstanceState.getString("publishingId");
            bookDetail(bookId, publishingId);
        } else {
            initData();
        }
    }

    /**
     * Selects the IJK engine and turns on continueFromLastPosition for this player.
     */
    private void initIjk() {
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK); // IjkPlayer or MediaPlayer
        mNiceVideoPlayer.continueFromLastPosition(true);
    }

    /**
     * Starts a NetSpeedTimer that first reports after 1 * 1000 and then every 2 * 1000. It posts
     * its results through a Handler whose callback is this activity, so they arrive in
     * handleMessage; each playVideo call creates and starts a new timer.
     */
    private void getNetData() {
        Handler handler = new Handler(this);
        mNetSpeedTimer = new NetSpeedTimer(VideoCourseDetailAct.this, new NetSpeed(), handler)
                .setDelayTime(1 * 1000)
                .setPeriodTime(2 * 1000);
        mNetSpeedTimer.startSpeedTimer();
    }

    /**
     * Receives the speed timer's messages; what 101010 carries the speed as a String in obj.
     * Returning false lets the Handler continue its own handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 101010) {   // 获取数据成功
            String speed = (String) msg.obj;
        }
        return false;
    }

    /**
     * First-launch path: both ids come from the intent extras.
     */
    private void initData() {
        bookId = getStringExtra("bookId");
        publishingId = getStringExtra("publishingId");
        bookDetail(bookId, publishingId);
    }

    /**
     * Both overloads store the ids so that onCreate can reload the same course from the saved
     * state without the intent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString("bookId", bookId);
        outState.putString("publishingId", publishingId);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("bookId", bookId);
        outState.putString("publishingId", publishingId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only bookId is sent, as openClassId; the response arrives in httpListener under what 118,
     * which parses it and builds the player.
     */
    void bookDetail(String bookId, String publishingId) {
        Request<String> request = getBaseRequest("http://www.app-server.example/openClass/detail");
        request.add("openClassId", bookId);
        request(118, request, httpListener, true, true);
    }

    private void showCourseVideo(VideoDetailsModel detailsModel) {
        setCourseRes(detailsModel.getCatalog());
    }

    /**
     * 未购买时播放第一个可试看的,已购买则播放第一个
     *
     * @param detailsModel
     */
    private void playFreeVideo(VideoDetailsModel detailsModel) {
        // 判断视频课程是否购买
        boolean purchased = detailsModel.getRecover().isPurchased();
        // Example: an unpurchased catalog whose isTry flags are false, false, true plays the
        // lesson at index 2; if no lesson has isTry set, nothing starts.
        if (!purchased) {
            for (int i = 0; i < detailsModel.getCatalog().size(); i++) {
                VideoModel videoModel = detailsModel.getCatalog().get(i);//判断谁是免费的
                if (videoModel.isIsTry()) {
                    playVideo(videoModel.getName(), videoModel.getResUrl());
                    break;
                }
            }
        } else if (!detailsModel.getCatalog().isEmpty()) {
            // 已购买
            playVideo(detailsModel.getCatalog().get(0).getName(), detailsModel.getCatalog().get(0).getResUrl());
        }
    }

    /**
     * Creates a fresh controller with the catalog layout inside it and wires the RecyclerViewTV to
     * a presenter over the catalog, passing this activity as both the item-change and the focus
     * listener. The controller must exist before playFreeVideo runs, because playVideo attaches it
     * to the player.
     */
    private void setCourseRes(List<VideoModel> catalog) {
        controller = new TxVideoPlayerController(this);
        controller.setCatalogView(R.layout.video_catalog);
        mCatalogView = controller.getCatalogView();
        rvTeachcatalog = (RecyclerViewTV) mCatalogView.findViewById(R.id.rv_teachcatalog);
        // 课程列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTeachcatalog.setLayoutManager(layoutManager);
        catalogPresenter = new CourseVideoCatalogPresenter(this, catalog, this, this);
        GeneralAdapter adapterScroll = new GeneralAdapter(catalogPresenter);
        rvTeachcatalog.setHasFixedSize(true);
        rvTeachcatalog.setAdapter(adapterScroll);
        // Reads the detailsModel field rather than the catalog parameter; both come from the same
        // response.
        playFreeVideo(detailsModel);
    }

    /**
     * Each call resolves the URL through QiniuUtil, reattaches the controller and its callbacks,
     * goes full screen, then sets up and starts playback. Afterwards it starts a background size
     * lookup and a new speed timer.
     */
    private void playVideo(String videoName, String videoUrl) {
        urlString = QiniuUtil.getUrl(false, videoUrl);
        controller.setTitle(videoName);
        // 初始化控制器
        mNiceVideoPlayer.setController(controller);
        controller.setVideoCallback(this);
        controller.setOnPlayChangeListener(this);
        mNiceVideoPlayer.enterFullScreen();
        mNiceVideoPlayer.setUp(urlString, null);
        mNiceVideoPlayer.start();
        // 获取网速
        new Thread(networkTask).start();
        getNetData();
    }

    /**
     * SeekBar progress is treated as a percentage of the duration. Example: i = 40 and a duration
     * of 600000 give a position of 240000; with the left key held the seek goes to 235000, with
     * the right key to 245000.
     */
    @Override
    public void change(final SeekBar seekBar, int i, boolean isFromUser) {   // 左右快进
        if (isFromUser) {
            Log.e("seekBar", "seekBar...." + i + "....fromUser..." + isFromUser + "....isLeft..." + isLeft + "...isRight..." + isRight);

            final long position = (long) (i * mNiceVideoPlayer.getDuration() / 100.0f);
            if (isLeft) {
                // Clearing pending posts first collapses a burst of progress updates into one
                // seek, made 100 after the last update.
                videoHandler.removeCallbacksAndMessages(null);
                videoHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (position < 0) {
                            mNiceVideoPlayer.seekTo(0);
                        } else {
                            mNiceVideoPlayer.seekTo(position - intarvalTime);
                        }
                    }
                }, 100);
            } else if (isRight) {
                videoHandler.removeCallbacksAndMessages(null);
                videoHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Forward seeks are skipped once playback has completed.
                        if (!mNiceVideoPlayer.isCompleted()) {
                            mNiceVideoPlayer.seekTo(position + intarvalTime);
                        }
                    }
                }, 100);
            }
        } else {
            // Progress changes that the user did not make are only logged.
            Logger.e("seekBar isPrepared..." + mNiceVideoPlayer.isPrepared() + "===isFromUser===" + isFromUser);
        }
    }

    /**
     * thread for getting network data
     */
    Runnable networkTask = new Runnable() {

        // Runs on the thread started by playVideo; any exception from the size lookup is logged
        // and dropped, so playback goes on.
        @Override
        public void run() {
            // 在这里进行 http request.网络请求相关操作
            try {
                FileUtils.getFileSize(urlString);
            } catch (Exception e) {
                Logger.e("xlee...." + e.toString());
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs before onKeyDown and before the focused view. It records which direction key is down
     * and shows the seek arrow and the bars. Returning true here swallows the key, which happens
     * for left and right when there is no controller yet or when the catalog is open.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.e("aaa", "dispatchKeyEvent....." + mNiceVideoPlayer.isBufferingPaused() + "====" + mNiceVideoPlayer.isBufferingPlaying() + "===curStatu==" + mNiceVideoPlayer.getmCurrentState());
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back skips the seek logic entirely.
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.e("aaa", "KEYCODE_DPAD_LEFT.....");
                isLeft = true;
                if (controller == null) {   // controller not created yet
                    return true;
                }
                if (controller.isCatalogShow()) {
                    return true;
                }

                controller.goneBackForward();
                controller.isShowBackforward(View.VISIBLE);
                controller.showTopBottomVisible(true);
                return super.dispatchKeyEvent(event);
            // Right has no return of its own, so after showing the forward arrow it continues into
            // the center case and returns the default dispatch.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                isRight = true;
                if (controller == null) {
                    return true;
                }
                if (controller.isCatalogShow()) {
                    return true;
                }
                controller.goneBackForward();
                controller.isShowForward(View.VISIBLE);
                controller.showTopBottomVisible(true);
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Handles remote keys once the controller exists; with no controller it returns false without
     * handling them. Most branches turn on whether the catalog is showing: when hidden, keys drive
     * playback and the bars; when shown, keys move within the list.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long currentPosition;
        currentPosition = mNiceVideoPlayer.getCurrentPosition();
        if (controller == null) {   // controller not created yet
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (controller != null && controller.isCatalogShow()) {
                    controller.showCatalog(false);
                    return true;
                }
                return super.onKeyDown(keyCode, event);

            // Up with the catalog hidden only brings up the bars.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!controller.isCatalogShow()) {
                    controller.showTopBottomVisible(true);
                    return true;
                }
                // 已在目录第一项
                if (detailsModel != null && detailsModel.getCatalog() != null && detailsModel.getCatalog().size() != 0
                        && curCatalogIndex == 0) {
                    // Focus is on the first row, so the key is consumed and focus stays in the
                    // list.
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Logger.e("xlee..倒退...." + currentPosition);
                controller.isShowBackforward(View.VISIBLE);
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down with the catalog hidden opens it at the current lesson.
                if (!controller.isCatalogShow()) {
                    showCateLog(true);
                    return true;
                }
                // 已在目录最后一项
                if (detailsModel != null && detailsModel.getCatalog() != null && detailsModel.getCatalog().size() != 0
                        && curCatalogIndex == detailsModel.getCatalog().size() - 1) {
                    // Focus is on the last row, e.g. index 4 of a five-lesson catalog, so the key
                    // is consumed.
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                controller.isShowForward(View.VISIBLE);
                return super.onKeyDown(keyCode, event);
            // Center has no statements and continues into the Enter case.
            case KeyEvent.KEYCODE_DPAD_CENTER:

            case KeyEvent.KEYCODE_ENTER:
                // confirm
                Logger.e("xlee..确定....");
                // With the catalog hidden, this toggles playback: it pauses while playing and
                // restarts when paused, completed or in error; in any other state it only
                // schedules hiding the bars.
                if (!controller.isCatalogShow()) {
                    controller.showTopBottomVisible(false);

                    if (mNiceVideoPlayer.isPlaying()) {
                        mNiceVideoPlayer.pause();
                    } else if (mNiceVideoPlayer.isPaused()) {
                        mNiceVideoPlayer.restart();
                    } else if (mNiceVideoPlayer.isCompleted()) {
                        mNiceVideoPlayer.restart();
                    } else if (mNiceVideoPlayer.isError()) {
                        mNiceVideoPlayer.restart();
                    } else {
                        closeProcess();
                    }
                    return true;
                } else {
                    if (detailsModel != null && detailsModel.getCatalog() != null && detailsModel.getCatalog().size() != 0
                            && curCatalogIndex == 0) {
                        // The same first-row check as Up; other rows get the default handling.
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);
                }
            // Menu only opens the catalog and is always consumed.
            case KeyEvent.KEYCODE_MENU:
                // showCatalog
                if (!controller.isCatalogShow()) {
                    showCateLog(true);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releasing a direction key ends a seek: the direction flag is cleared, the arrow hidden, the
     * bars scheduled to hide and a paused video resumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller == null) {   // controller not created yet
            return false;
        }
        switch (keyCode) {
            // Center and Enter releases get the default handling.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // up event
                Logger.e("xlee..left..up...");
                isLeft = false;
                controller.isShowBackforward(View.GONE);
                // cancel the hiding statu
                closeProcess();
                checkPlayState();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // up event
                Logger.e("xlee..right..up...");
                isRight = false;
                // cancel the hiding statu
                closeProcess();
                controller.isShowForward(View.GONE);
                checkPlayState();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * When the controller is set up and the catalog is hidden, returning to the foreground runs
     * the same toggle as Enter: a paused, completed or failed video restarts, and a playing one is
     * paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCatalogView != null && !controller.isCatalogShow()) {
            controller.showTopBottomVisible(false);
            if (mNiceVideoPlayer.isPlaying()) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isPaused()) {
                mNiceVideoPlayer.restart();
            } else if (mNiceVideoPlayer.isCompleted()) {
                mNiceVideoPlayer.restart();
            } else if (mNiceVideoPlayer.isError()) {
                mNiceVideoPlayer.restart();
            } else {
                closeProcess();
            }
        }
    }

    /**
     * Resumes only a video that is paused and not finished; called after a seek ends.
     */
    void checkPlayState() {
        Logger.e("xlee....playState..." + mNiceVideoPlayer.isPaused());
        if (!mNiceVideoPlayer.isCompleted() && (mNiceVideoPlayer.isPaused())) {
            mNiceVideoPlayer.restart();
        }
    }

    /**
     * A restartable hide timer: each call cancels any pending hide on handler and schedules a new
     * one 6 * 1000 later, so the bars stay up for 6000 after the last key.
     */
    void closeProcess() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.showTopBottomVisible(false);
            }
        }, 6 * 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Suspends the player through the NiceVideoPlayerManager singleton when the activity leaves
     * the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called by the catalog presenter with the picked row. Example: the course is not purchased
     * and row 3 has isTry false, so playback pauses, currBuyIndex becomes 3 and the unlock dialog
     * opens; after an unlock, row 3 plays.
     */
    @Override
    public void syncItemChange(int currBuyIndex) {
        if (!detailsModel.getRecover().isPurchased() && !detailsModel.getCatalog().get(currBuyIndex).isIsTry()) {
            //未购买并且该课程无免费时长
            if (mNiceVideoPlayer.isPlaying()) {
                mNiceVideoPlayer.pause();
            }
            this.currBuyIndex = currBuyIndex;
            showPayDialog(true);
        } else {
            // Picking the lesson already loaded just starts it again instead of reloading it.
            if (curPlayLessonIndex == currBuyIndex) {
                mNiceVideoPlayer.start();
            } else {
                curPlayLessonIndex = currBuyIndex;
                showCateLog(false);
                // The old player is released before playVideo sets up the new URL.
                mNiceVideoPlayer.releasePlayer();
                playVideo(detailsModel.getCatalog().get(currBuyIndex).getName(), detailsModel.getCatalog().get(currBuyIndex).getResUrl());
            }
        }
    }

    /**
     * Opening scrolls to and marks the current lesson, schedules its selection with a delay of 10,
     * and refreshes the adapter so the row highlight is redrawn; closing only hides the catalog.
     */
    public void showCateLog(boolean isShow) {
        if (isShow) {
            controller.showCatalog(true);
            rvTeachcatalog.smoothScrollToPosition(curPlayLessonIndex); // scroll to current
            catalogPresenter.setmReadLessonPosition(curPlayLessonIndex);
            rvTeachcatalog.setDelayDefaultSelect(curPlayLessonIndex, 10);

            rvTeachcatalog.getAdapter().notifyDataSetChanged();
        } else {
            controller.showCatalog(false);
        }
    }

    /**
     * 课程付费模块dialog
     *
     * @param isShow
     */

    public void showPayDialog(final boolean isShow) {
        // The dialog and its button listeners are built only on the first call; later calls reuse
        // it, and isShow then shows or hides it.
        if (dialog == null) {
            dialog = new UnlockDialog();
            dialog.show(this, new UnlockDialog.ConfirmDialogListener() {
                @Override
                public void onGetTitleView(TextView tvTitle) {
                    tvTitle.setText("解锁所有视频");
                }

                @Override
                public void onGetConfirmBtn(TextView tvConfirm) {
                    // Confirm starts dealPay; the dialog stays open while the request or payment
                    // runs, until an unlock or a payment callback closes it.
                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //到支付模块去
                            dealPay();
                        }
                    });
                }

                @Override
                public void onGetCancelBtn(TextView tvCancel) {
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
        if (isShow) {
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * 启动支付
     */

    private void dealPay() {

        // A free production skips payment and goes through request 122.
        if (detailsModel != null && detailsModel.getProduction().isFree()) {
            freeUnlock(detailsModel.getProduction().getProductionId());
            return;
        }

        // Otherwise the channel name from the app metadata picks the payment path. Each listed
        // channel first fetches order data from the server, while any other value sends
        // OFFICIAL_TOPAY straight to mPayHandler.
        if (TextUtils.equals("leshiapp", DeviceUtils.getAppMetaData(this))) {
            getLeshiPayInfo();
        } else if (TextUtils.equals("DBAL", DeviceUtils.getAppMetaData(this))
                || TextUtils.equals("dalsaria", DeviceUtils.getAppMetaData(this))) {
            getDBPayInfo();
        } else if (TextUtils.equals("coocaa", DeviceUtils.getAppMetaData(this))) {
            getCooCaaPayInfo();
        } else if (TextUtils.equals("XiaoMi", DeviceUtils.getAppMetaData(this))) {
            getMiPayInfo();
        } else {
            mPayHandler.sendEmptyMessage(OFFICIAL_TOPAY);
        }
    }

    /**
     * 接口 id=122
     *
     * @param productionId
     */
    private void freeUnlock(int productionId) {
        // The response comes back as what 122, and a code of 200 in the body counts as unlocked.
        Request<String> request = getBaseRequest("http://www.app-server.example/pay/tvFree");
        request.add("productionId", productionId);
        request(122, request, httpListener, true, true);
    }

    /**
     * 小米支付信息 id=114
     */
    private void getMiPayInfo() {
        // Sends empty bookId and publishingId along with the production, the channel name and the
        // device id; the result returns under what 114 and leads to a MI_TOPAY message.
        Request<String> request = getBaseRequest("http://www.app-server.example/pay/xiaoMiTvPayInfo");
        request.add("bookId", "");
        request.add("publishingId", "");
        request.add("productionId", detailsModel.getProduction().getProductionId());
        request.add("channel", DeviceUtils.getAppMetaData(this));//渠道名称
        request.add("deviceId", DeviceUtils.getUserCode());//设备唯一标识
        request(114, request, httpListener, true, true);
    }

    /**
     * 酷开支付信息 id=113
     */
    private void getCooCaaPayInfo() {
        // Same parameters as getMiPayInfo; the result returns under what 113 and leads to
        // COOCAA_TOPAY.
        Request<String> request = getBaseRequest("http://www.app-server.example/pay/coocaaTvPayInfo");
        request.add("bookId", "");
        request.add("publishingId", "");
        request.add("productionId", detailsModel.getProduction().getProductionId());
        request.add("channel", DeviceUtils.getAppMetaData(this));//渠道名称
        request.add("deviceId", DeviceUtils.getUserCode());//设备唯一标识
        request(113, request, httpListener, true, true);
    }

    /**
     * 当贝支付信息 id=95
     */
    private void getDBPayInfo() {
        // Same parameters again; the result returns under what 95 and leads to DB_TOPAY.
        Request<String> request = getBaseRequest("http://www.app-server.example/pay/dbTvInfo");
        request.add("bookId", "");
        request.add("publishingId", "");
        request.add("productionId", detailsModel.getProduction().getProductionId());
        request.add("channel", DeviceUtils.getAppMetaData(this));//渠道名称
        request.add("deviceId", DeviceUtils.getUserCode());//设备唯一标识
        request(95, request, httpListener, true, true);
    }

    /**
     * 乐视生成订单信息
     */
    private void getLeshiPayInfo() {
        // 未登录时先登录
        Logger.e("SPUtils.setParam(LG_LOGINED)...." + SPUtils.getParam("lg_logined", false));
        // Until the stored lg_logined flag is true, this call only starts the login and requests
        // no order, so the user confirms again after logging in.
        if (!(boolean) SPUtils.getParam("lg_logined", false)) {
            lgLogin();
        } else {
            // This request has no channel parameter; the response returns under what 96 and leads
            // to LESHI_TOPAY.
            Request<String> request = getBaseRequest("http://www.app-server.example/pay/leshiAppTvInfo");
            request.add("productionId", detailsModel.getProduction().getProductionId());
            request.add("deviceId", DeviceUtils.getUserCode());//设备唯一标识 //这个接口和以上的接口参数不一样：channel
            request(96, request, httpListener, true, true); //app
        }
    }


    /**
     * Runs the payment steps. httpListener posts a *_TOPAY message once order data is parsed; a
     * new helper is created and registered with begin(this); the helper then reports back through
     * the PayCallback methods.
     */
    public class PayHandler extends Handler implements PayCallback {
        private WeakReference<Context> weakReference;

        public PayHandler(Context context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each branch returns early, without paying, when its order data failed to parse.
            if (msg.what == DB_TOPAY) {
                if (dbPayBean == null) {
                    return;
                }
                dbHelper = new DBHelper(VideoCourseDetailAct.this);
                dbHelper.begin(this);
                dbHelper.dbPay(dbPayBean.getProductionId() + "", dbPayBean.getProductionName(),
                        dbPayBean.getFirstPrice() + "", dbPayBean.getDescription(),
                        dbPayBean.getPchannel(), dbPayBean.getOrder(), dbPayBean.getExtra());
            } else if (msg.what == LESHI_TOPAY) {
                if (leshiPayBean2 == null) {
                    return;
                }
                lsHelper = new LSHelper(VideoCourseDetailAct.this);
                lsHelper.begin(this);
                lsHelper.lsPay(leshiPayBean2.getProductionId() + "", leshiPayBean2.getProductionName(),
                        leshiPayBean2.getProductionPrice() + "", leshiPayBean2.getNumber(),
                        leshiPayBean2.getOrderId(), leshiPayBean2.getCustomParams());
            } else if (msg.what == COOCAA_TOPAY) {
                if (cooCaaPayBean == null) {
                    return;
                }
                cooCaaHelper = new CooCaaHelper(VideoCourseDetailAct.this);
                cooCaaHelper.begin(this);
                cooCaaHelper.cooCaaPay(cooCaaPayBean.getOrderInfo());
            } else if (msg.what == MI_TOPAY) {
                if (miPayBean == null) {
                    return;
                }
                MiPayBean.OrderInfoBean orderInfo = miPayBean.getOrderInfo();
                // An order with no order info shows a toast and stops before any helper is
                // created.
                if (orderInfo == null) {
                    ToastUtil.showShortToast("订单信息为空");
                    return;
                }
                miHelper = new MIHelper(VideoCourseDetailAct.this);
                miHelper.begin(this);
                miHelper.MiPay(orderInfo.getAppId(), orderInfo.getCustOrderId(),
                        orderInfo.getProductionName(), orderInfo.getPrice(), orderInfo.getPrderDesc());
            } else if (msg.what == OFFICIAL_TOPAY) {
                //官方支付
                officialHelper = new OfficialHelper(VideoCourseDetailAct.this);
                // The official path needs no server order first; it passes an item that carries
                // only the production id.
                officialHelper.begin(this);
                BookItemBean item = new BookItemBean();
                item.setProductionId(detailsModel.getProduction().getProductionId() + "");
                officialHelper.pay(item, false);
            }
            // Reached by every message except those that hit an early return above.
            super.handleMessage(msg);
        }

        /**
         * Success unlocks locally and plays the chosen lesson.
         */
        @Override
        public void onPaySuccess() {
            //购买成功
            unLockSuccess();
        }

        /**
         * Failure and cancel both close the dialog and the catalog and resume the paused video.
         */
        @Override
        public void onPayFail() {
            showPayDialog(false);
            showCateLog(false);
            mNiceVideoPlayer.restart();
        }

        @Override
        public void onPayCancel() {
            showPayDialog(false);
            showCateLog(false);
            mNiceVideoPlayer.restart();
        }
    }

    /**
     * Message codes for mPayHandler; 103, 104, 106, 107 and 108 are sent by httpListener and
     * dealPay.
     */
    private static final int PAY_CODE = 100;
    private static final int DB_TOPAY = 103;
    private static final int LESHI_TOPAY = 104;
    private static final int COOCAA_TOPAY = 106;
    private static final int MI_TOPAY = 107;
    private static final int OFFICIAL_TOPAY = 108;

    /**
     * Routes each finished request by its what code: 118 for course details, 95, 96, 113 and 114
     * for payment order data, and 122 for the free unlock. Any HTTP status other than 200 only
     * shows a toast with the code.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            int responseCode = response.getHeaders().getResponseCode();
            if (responseCode == 200) {
                switch (what) {
                    case 118:
                        String responseData;
                        try {
                            JSONObject jsonObject = new JSONObject(response.get().toString());
                            responseData = jsonObject.optString("data");
                            detailsModel = GsonUtil.getObj(responseData, VideoDetailsModel.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The check runs in finally, so a response that fails to parse still
                            // ends with either the no-video toast or the player setup.
                            if (detailsModel == null || detailsModel.getCatalog() == null || detailsModel.getCatalog().size() == 0) {
                                ToastUtil.showLongToast(getString(R.string.no_video));
                            } else {
                                showCourseVideo(detailsModel);
                            }
                        }
                        break;
                    case 95:
                        Logger.e("当贝..." + response.get().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.get().toString());
                            JSONObject data = jsonObject.getJSONObject("data");
                            dbPayBean = new Gson().fromJson(data.toString(), DBPayBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Sent even when parsing failed; PayHandler then finds a null bean and
                            // stops.
                            mPayHandler.sendEmptyMessage(DB_TOPAY);
                        }
                        break;
                    case 96:
                        Logger.e("leshiPay..." + response.get().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.get().toString());
                            JSONObject data = jsonObject.getJSONObject("data");
                            leshiPayBean2 = new Gson().fromJson(data.toString(), LeshiAppPayBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            mPayHandler.sendEmptyMessage(LESHI_TOPAY);
                        }
                        break;
                    case 113:
                        try {
                            JSONObject jsonObject = new JSONObject(response.get().toString());

                            JSONObject data = jsonObject.getJSONObject("data");

                            cooCaaPayBean = new Gson().fromJson(data.toString(), CooCaaPayBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            mPayHandler.sendEmptyMessage(COOCAA_TOPAY);
                        }
                        break;
                    case 114:
                        Logger.e("xiaomi..." + response.get().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.get().toString());
                            JSONObject data = jsonObject.getJSONObject("data");
                            miPayBean = new Gson().fromJson(data.toString(), MiPayBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            mPayHandler.sendEmptyMessage(MI_TOPAY);
                        }
                        break;
                    case 122:
                        // freeUnlock response
                        try {
                            JSONObject jsonObject = new JSONObject(response.get().toString());
                            // The unlock result is judged by the body's code field, not by the
                            // HTTP status.
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("message");
                            if (code == 200) {
                                unLockSuccess();
                                ToastUtil.showLongToast("免费解锁成功");
                            } else {
                                ToastUtil.showLongToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else {
                ToastUtil.showLongToast(getString(R.string.request_failed) + response.getHeaders().getResponseCode());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Network failures show the exception message.
            ToastUtil.showLongToast(response.getException().getMessage());
        }
    };

    /**
     * Built while the activity is being constructed on the main thread, so its no-argument Handler
     * runs messages on the main looper.
     */
    PayHandler mPayHandler = new PayHandler(this);

    /**
     * 乐视登录
     */
    private void lgLogin() {
        // On success lg_logined is saved as true, so the next confirm goes on to request order
        // data; on failure it is saved as false and a toast shows the error code and message.
        LeIntermodalSdk.getInstance().login(this,
                new LeLoginCallback() {
                    @Override
                    public void onLeLoginSuccess(UserInfo userInfo) {
                        Log.e("result", userInfo.toString());
                        SPUtils.setParam("lg_logined", true);
                    }

                    @Override
                    public void onLeLoginFailure(int errorCode, String msg) {
                        final String msgShow = "登录失败, errorCode:" + errorCode + ", errorMessage:" + msg;

                        Toast.makeText(getApplicationContext(), getString(R.string.message_login) + "==msgShow==" + msgShow, Toast.LENGTH_SHORT).show();
                        SPUtils.setParam("lg_logined", false);
                        Log.e("result", msgShow);
                    }
                });
    }


    /**
     * Losing focus sets -1, so the first-row and last-row checks in onKeyDown no longer match.
     */
    @Override
    public void OnCatalogFocusChange(int focusIndex, boolean hasFocus) {
        if (hasFocus) {
            curCatalogIndex = focusIndex;
        } else {
            curCatalogIndex = -1;
        }
    }

    /**
     * When a lesson finishes, the catalog opens so the next one can be picked.
     */
    @Override
    public void onPlayStateChanged(int val) {
        if (val == NiceVideoPlayer.STATE_COMPLETED) {
            showCateLog(true);
        }
    }

    /**
     * Marks the course purchased in the local model so that syncItemChange lets every lesson play,
     * then replaces the current video with the lesson at currBuyIndex.
     */
    private void unLockSuccess() {
        showPayDialog(false);

        showCateLog(false);
        detailsModel.getRecover().setPurchased(true);
        mNiceVideoPlayer.release();
        curPlayLessonIndex = currBuyIndex;
        playVideo(detailsModel.getCatalog().get(currBuyIndex).getName(), detailsModel.getCatalog().get(currBuyIndex).getResUrl());
    }

    /**
     * Helpers exist only if a payment was attempted, hence the null checks; the player is released
     * last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregister listener
        if (dbHelper != null) {
            dbHelper.unregisterListener();
        }
        if (lsHelper != null) {
            lsHelper.unregisterListener();
        }
        if (miHelper != null) {
            miHelper.unregisterListener();
        }
        if (cooCaaHelper != null) {
            cooCaaHelper.unregisterListener();
        }
        if (officialHelper != null) {
            officialHelper.unregisterListener();
        }
        if (mNiceVideoPlayer != null) {
            mNiceVideoPlayer.release();
        }
    }
}
