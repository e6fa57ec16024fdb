/*
 * Plays a book's video full screen on a TV, either from a search result passed in that already
 * carries the URL or by first requesting the book detail by id and reading the URL from the reply.
 * playVideo wires a new controller to the player, starts playback, probes the file on a background
 * thread and starts a network speed timer whose messages update the controller. D-pad left/right
 * set the isLeft/isRight flags that change() reads to shift user seeks back or forward by
 * intarvalTime; enter toggles playback, and the other keys show the top and bottom bars, which
 * closeProcess hides again after six seconds.
 */
package ellafen.com.finedadtv.ui.act;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.base.BaseAct;
import ellafen.com.finedadtv.bean.BookDetailBean;
import ellafen.com.finedadtv.bean.BookItemBean;
import ellafen.com.finedadtv.commutils.FileUtils;
import ellafen.com.finedadtv.commutils.NetSpeed;
import ellafen.com.finedadtv.commutils.NetSpeedTimer;
import ellafen.com.finedadtv.commutils.ToastUtil;
import ellafen.com.finedadtv.nohttp.HttpListener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.callback.VideoCallback;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放
 *      视频播放支持自定义controller，实现top和bottom部分
 */
public class VideoAct extends BaseAct implements Handler.Callback, VideoCallback {

    /**
     * Injected by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @Bind(R.id.nice_video_player)
    NiceVideoPlayer mNiceVideoPlayer;

    /**
     * Used only by closeProcess to queue the hiding of the bars, and cleared in onDestroy.
     */
    private Handler handler = new Handler();
    private NetSpeedTimer mNetSpeedTimer;
    /**
     * Null until playVideo runs, so until the video URL is known.
     */
    private TxVideoPlayerController controller;//播放视图;
    private String bookId;
    private String publishingId;
    /**
     * Chooses the video source: true means searchItem holds the URL, false means it is fetched
     * with bookId and publishingId.
     */
    private boolean isSearch;
    private BookItemBean searchItem;
    private BookDetailBean bookDetailBean;
    /**
     * Holds at most one pending seek, because change() clears it before each post.
     */
    private Handler videoHandler = new Handler();//进度前进后退处理
    /**
     * Set while a left or right key event is dispatched and cleared in onKeyUp; change() reads
     * them to choose the seek direction.
     */
    private boolean isLeft, isRight;

    // 快进或快退的时长
    private long intarvalTime = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);
        ButterKnife.bind(this);
        // A restored state is read with the keys onSaveInstanceState writes and follows the same
        // two branches as initData.
        if (savedInstanceState != null) {
            isSearch = savedInstanceState.getBoolean("isSearch");
            if (!isSearch){
                bookId = savedInstanceState.getString("bookId");
                publishingId = savedInstanceState.getString("publishingId");
                bookDetail(bookId,publishingId);
            }else{
                searchItem = (BookItemBean) savedInstanceState.getSerializable("videoBean");
                // With no saved item, nothing is played and controller stays null.
                if (searchItem == null) {
                    return;
                }
                playVideo(searchItem.getName(),searchItem.getVideoUrl());
            }
        } else {
            initData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match those read back in onCreate.
        outState.putBoolean("isSearch",isSearch);
        if (!isSearch){
            outState.putString("bookId", bookId);
            outState.putString("publishingId", publishingId);
        }else{
            outState.putSerializable("videoBean",searchItem);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Writes the same keys as the single-argument overload.
        outState.putBoolean("isSearch",isSearch);
        if (!isSearch){
            outState.putString("bookId", bookId);
            outState.putString("publishingId", publishingId);
        }else{
            outState.putSerializable("videoBean",searchItem);
        }

        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * 获取网速
     */
    private void getNetData(){
         // This handler uses the current thread's looper and passes the timer's messages to
         // handleMessage.
         Handler handler = new Handler(this);

         // The first reading comes after 1000 ms, and later readings every 2000 ms.
         mNetSpeedTimer = new NetSpeedTimer(this, new NetSpeed(), handler).setDelayTime(1000).setPeriodTime(2000);
         mNetSpeedTimer.startSpeedTimer();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with this what code are used, and their obj must be the String to show.
        if (msg.what == 101010 ){
            String content = (String)msg.obj;
            controller.setNetkb(content);
        }
        return false;
    }

    private void initData() {
        // Reads the same keys from the launching intent as onCreate reads from saved state.
        isSearch = getBoolExtra("isSearch");
        if (!isSearch){
            bookId = getStringExtra("bookId");
            publishingId = getStringExtra("publishingId");
            bookDetail(bookId,publishingId);
        }else{
            searchItem = (BookItemBean) getSerializableExtra("videoBean");
            if (searchItem == null) {
                return;
            }
            playVideo(searchItem.getName(),searchItem.getVideoUrl());
        }
    }

    /**
     * 书籍详情
     */
    void bookDetail(String bookId, String publishingId) {
        // The what code 103 here is the one onSucceed switches on.
        Request request = getBaseRequest("http://tv-api.example/tv/bookDetail");
        request.add("bookId", bookId);
        request.add("publishingId", publishingId);
        request(103, request, httpListener, true, true);
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // Any status other than 200 shows a toast that ends with the code.
            if (response.getHeaders().getResponseCode() == 200) {
                JSONObject jsonObject;
                switch (what) {
                    case 103:// 书籍详情
                        try {
                            // Only the "data" object of the reply is mapped by Gson into
                            // BookDetailBean.
                            jsonObject = new JSONObject(response.get().toString()).getJSONObject("data");
                            Gson gson = new Gson();
                            bookDetailBean = gson.fromJson(jsonObject.toString(), BookDetailBean.class);
                            Logger.e("bookDetailBean..." + bookDetailBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            //视频播放地址为空，提示信息
                            if (bookDetailBean == null){
                                ToastUtil.showLongToast(getString(R.string.no_video));
                            } else if (TextUtils.isEmpty(bookDetailBean.getVideoUrl()) || TextUtils.equals("",bookDetailBean.getVideoUrl())){
                                ToastUtil.showLongToast(getString(R.string.the_video_no_url));
                                finish();
                            } else {
                                playVideo(bookDetailBean.getBookName(),bookDetailBean.getVideoUrl());
                            }
                        }
                        break;
                }

            } else {
                ToastUtil.showLongToast(getString(R.string.request_failed) + response.getHeaders().getResponseCode());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Shows the request's exception message as a long toast.
            ToastUtil.showLongToast(response.getException().getMessage());
        }
    };

    /**
     * Read by networkTask on its background thread.
     */
    private String urlString;

    private void playVideo(String title, String urlString) {
        this.urlString = urlString;

        mNiceVideoPlayer.setPlayerType(111);//设置播放器类型
        // A new controller is built on each call and replaces the one the key handlers use.
        controller = new TxVideoPlayerController(this);
        //不从上次保存的位置继续播放
        mNiceVideoPlayer.continueFromLastPosition(false);
        controller.setTitle(title);
        mNiceVideoPlayer.setController(controller);

        controller.setVideoCallback(this);
        mNiceVideoPlayer.enterFullScreen();

        mNiceVideoPlayer.setUp(this.urlString,null);
        mNiceVideoPlayer.start();

        // The size returned by the probe is discarded, and any exception is only logged.
        new Thread(networkTask).start();

        //获取网速
        getNetData();
    }

    @Override
    public void change(SeekBar seekBar, final int progress, boolean isFromUser) {
        if (isFromUser) {
            Log.e("seekBar", "seekBar...." + progress +"....fromUser..."+isFromUser+"....isLeft..."+isLeft+"...isRight..."+isRight);
            // Progress is a percentage of the duration, e.g. a 600000 ms video at progress 25
            // gives 150000 ms; a rewind then seeks to 145000 and a forward seek to 155000.
            final long position = (long)(mNiceVideoPlayer.getDuration() * progress / 100f);

            // isLeft is tested first, so rewind wins if both flags are set.
            if (isLeft){
                //快退
                videoHandler.removeCallbacksAndMessages(null);
                // The 100 ms delay and the clearing before it mean only the last of a quick run of
                // progress changes seeks.
                videoHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rewinding near the start, e.g. position 3000 ms, would go below zero, so
                        // it seeks to 0.
                        if (position - intarvalTime < 0){
                            mNiceVideoPlayer.seekTo(0);
                        }else{
                            mNiceVideoPlayer.seekTo(position - intarvalTime);
                        }
                    }
                },100);
            }else if (isRight){
                //快进
                videoHandler.removeCallbacksAndMessages(null);
                videoHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Forward seeks are skipped once playback has completed; the target is not
                        // capped at the duration.
                        if (!mNiceVideoPlayer.isCompleted()){
                            mNiceVideoPlayer.seekTo(position + intarvalTime);
                        }
                    }
                },100);

            }
        }else{
            // Progress changes not made by the user are only logged.
            Logger.e("seekBar isPrepared..."+mNiceVideoPlayer.isPrepared()+"===isFromUser==="+isFromUser);
        }
    }

    /**
     * Runs off the main thread and reads urlString as set by the last playVideo call.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            try {
                FileUtils.getFileSize(urlString);
            } catch (Exception e) {
                Logger.e("xlee...." + e.toString());
                e.printStackTrace();
            }

        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        Log.e("aaa","dispatchKeyEvent....."+mNiceVideoPlayer.isBufferingPaused()+"===="+mNiceVideoPlayer.isBufferingPlaying()
                +"===curStatu=="+mNiceVideoPlayer.getmCurrentState());
        // Until playVideo has made a controller, every key is consumed here, so onKeyDown and
        // onKeyUp, which use controller, are never reached.
        if(controller == null){
            return true;
        }
        int keyCode = event.getKeyCode();
        switch (keyCode){
            // Both down and up events pass here, so for a key-up the flag is set first and then
            // cleared by onKeyUp, which super reaches.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.e("aaa","KEYCODE_DPAD_LEFT.....");
                isLeft = true;
                controller.goneBackForward();
                controller.isShowBackforward(View.GONE);
                controller.showTopBottomVisible(true);
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                isRight = true;
                controller.goneBackForward();
                controller.isShowForward(View.GONE);

                controller.showTopBottomVisible(true);
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // These keys only show the bars here, then fall through to normal dispatch.
                controller.showTopBottomVisible(true);
                break;

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long presses are only logged, then passed on.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Logger.e("xlee..left...onKeyLongPress....");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Logger.e("xlee..right...onKeyLongPress....");
                break;
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The position is used only in the rewind log.
        long curTime = mNiceVideoPlayer.getCurrentPosition();

        if (keyCode ==  KeyEvent.KEYCODE_DPAD_LEFT){
            Logger.e("xlee..倒退...."+curTime);
            controller.isShowBackforward(View.VISIBLE);
            return super.onKeyDown(keyCode, event);
        }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){

            controller.isShowForward(View.VISIBLE);
            return super.onKeyDown(keyCode, event);
        }else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
            Logger.e("xlee..确定....");
            controller.showTopBottomVisible(true);
            if (mNiceVideoPlayer.isPlaying()){
                mNiceVideoPlayer.pause();
            }else if (mNiceVideoPlayer.isPaused()){
                mNiceVideoPlayer.restart();
            }else if(mNiceVideoPlayer.isCompleted()){
                mNiceVideoPlayer.restart();
            }else if (mNiceVideoPlayer.isError()){
                mNiceVideoPlayer.restart();
            }
            else{
                closeProcess();
            }
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode ==KeyEvent.KEYCODE_DPAD_UP){
            controller.showTopBottomVisible(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the same state ladder as the enter key when the activity comes back to the
        // foreground.
        if (mNiceVideoPlayer.isPlaying()){
            mNiceVideoPlayer.pause();
        }else if (mNiceVideoPlayer.isPaused()){
            mNiceVideoPlayer.restart();
        }else if(mNiceVideoPlayer.isCompleted()){
            mNiceVideoPlayer.restart();
        }else if (mNiceVideoPlayer.isError()){
            mNiceVideoPlayer.restart();
        }
        else{
            closeProcess();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On release the arrow is hidden, hiding the bars is scheduled and a paused player is
        // resumed.
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Logger.e("xlee..left..up...");
                isLeft = false;
                controller.isShowBackforward(View.GONE);
                closeProcess();
                checkPlayState();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Logger.e("xlee..right..up...");
                isRight = false;
                closeProcess();
                controller.isShowForward(View.GONE);
                checkPlayState();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Restarts the player only when it is paused and not completed.
     */
    void checkPlayState(){
        Logger.e("xlee....playState..." + mNiceVideoPlayer.isPaused());
        if(!mNiceVideoPlayer.isCompleted()) {
            if (mNiceVideoPlayer.isPaused()) {
                mNiceVideoPlayer.restart();
            }
        }
    }

    void closeProcess(){
        // Clearing first restarts the six-second wait on each call, so the bars hide six seconds
        // after the last call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.showTopBottomVisible(false);
            }
        },6000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suspends the player through the manager's single shared instance.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pending hide and seek runnables are removed before release so they do not run against a
        // released player.
        handler.removeCallbacksAndMessages(null);
        videoHandler.removeCallbacksAndMessages(null);
        //销毁播放器回收资源
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }
}
