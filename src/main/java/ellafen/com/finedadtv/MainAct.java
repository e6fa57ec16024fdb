/*
 * Runs the home screen of a TV app: three category buttons open their sections, a side list shows
 * recent reads from the local book database, a device is registered on first launch, and an app
 * update can be checked, downloaded and installed. Granting storage permission starts a throttled
 * update request, whose reply fills checkBean and shows the update panel. The update button posts
 * to mHandler, which starts downloadAsyncTask; its progress drives the bar, success opens the
 * installer, and failure posts back to restore the buttons. onKeyDown routes D-pad moves by hand,
 * using curView and curReadPosition, which focus callbacks keep current.
 */
package ellafen.com.finedadtv;

import ellafen.com.finedadtv.base.BaseAct;
import ellafen.com.finedadtv.base.BaseApp;
import ellafen.com.finedadtv.bean.BookItemBean;
import ellafen.com.finedadtv.bean.CheckUpdateBean;
import ellafen.com.finedadtv.bean.RefreshBean;
import ellafen.com.finedadtv.callback.MainReadChange;
import ellafen.com.finedadtv.callback.TagsFouceChangeItem;
import ellafen.com.finedadtv.commutils.DeviceUtils;
import ellafen.com.finedadtv.commutils.SPUtils;
import ellafen.com.finedadtv.commutils.ToastUtil;
import ellafen.com.finedadtv.db.BookDBHelper;
import ellafen.com.finedadtv.nohttp.HttpListener;
import ellafen.com.finedadtv.present.MainReadPresenter;
import ellafen.com.finedadtv.ui.act.BookDetailActivity;
import ellafen.com.finedadtv.ui.act.PicBReadHomeAct;
import ellafen.com.finedadtv.ui.act.SyncTeachHomeAct;
import ellafen.com.finedadtv.ui.act.VideoAct;
import ellafen.com.finedadtv.ui.act.VideoCourseDetailAct;
import ellafen.com.finedadtv.ui.act.VideoCourseListAct;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TagsFouceChangeItem and MainReadChange so that the recent-read list can report both
 * focus and clicks back here. The global focus listener feeds curView, which onKeyDown needs.
 */
public class MainAct extends BaseAct implements TagsFouceChangeItem, ViewTreeObserver.OnGlobalFocusChangeListener, MainReadChange {

    @Bind(R.id.tv_userId)
    TextView userId;
    @Bind(R.id.rb_tbjc)
    RadioButton rbTbjc;
    @Bind(R.id.rb_spkc)
    RadioButton rbSpkc;
    @Bind(R.id.rb_hbdw)
    RadioButton rbHbdw;
    @Bind(R.id.tv_recentread)
    TextView tv_recentread;
    @Bind(R.id.left_read_rv)
    RecyclerViewTV left_read_rv;
    @Bind(R.id.activity_main)
    RelativeLayout activity_main;
    @Bind(R.id.tv_curUpdateProcess)
    TextView tvCurProgress;
    @Bind(R.id.rl_dialogcheck)
    RelativeLayout rlDialogCheck;
    @Bind(R.id.pb_updateProcess)
    ProgressBar pb_updateProcess;
    @Bind(R.id.tv_checkTitle)
    TextView tv_checkTitle;
    @Bind(R.id.tv_checkContent)
    TextView tv_checkContent;
    @Bind(R.id.fl_cancle)
    LinearLayout fl_cancle;
    @Bind(R.id.fl_update)
    LinearLayout fl_update;
    @Bind(R.id.tv_update)
    TextView tvUpdate;
    @Bind(R.id.tv_cancle)
    TextView tvCancle;
    @Bind(R.id.ll_updatepro)
    LinearLayout ll_updatepro;
    @Bind(R.id.ll_update)
    LinearLayout ll_update;

    /**
     * Replaced on every loadDatas call. onKeyDown reads its size to decide whether RIGHT from the
     * video-course button may enter the list.
     */
    private List<BookItemBean> bookDbs = new ArrayList<BookItemBean>();
    /**
     * Row index of the recent-read item that has focus, or -1 when no row has focus. Set only by
     * fouceChangeItem for type 111.
     */
    private int curReadPosition = -1;
    /**
     * The most recent non-null focused view. It stays null until the first global focus change,
     * and until then onKeyDown falls back to default handling.
     */
    private View curView;

    /**
     * True only after the storage permission is granted. necessUpdate refuses to show the update
     * panel while it is false.
     */
    private boolean isCanUpdate = false;
    /**
     * Filled from the reply to the update check. The dialog focus, the download task, the back key
     * and the install result all read it.
     */
    private CheckUpdateBean checkBean;


    /**
     * DOWNLOAD_START and INSTALL_ERROR are message codes for mHandler, so the task can be started
     * and failures reported on the UI thread.
     */
    private static final int DOWNLOAD_START = 100;
    private static final int INSTALL_TOKEN = 1;
    /**
     * Ties the permission request to the methods annotated with the same code below.
     */
    private static final int REQUEST_CODE_SDCARD = 2;

    private static final int INSTALL_ERROR = 101;
    private static final int INSTALL_APK = 102;
    /**
     * The download writes the APK to this external-storage folder, and installApp reads it back
     * from the same path.
     */
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/apkUpdate/";
    private static final String FILE_NAME = FILE_PATH + "goodDadyUpdate.apk";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Registration here is paired with the unregister in onDestroy, so RefreshBean events
        // reach this activity only while it exists.
        EventBus.getDefault().register(this);
        // initView runs before initEvent, so the first focus request happens before the focus
        // listeners exist. That is why initView sets the button images itself.
        initView();
        initEvent();
        loadDatas();
        isFirstRegister();

        DeviceUtils.getMateDataValue(getApplicationContext(), "Le_AppKey");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshBean refreshBean) {
        // Only isRefresh() equal to 1 reloads the recent-read list. Any other value, or a null
        // event, is ignored.
        if (refreshBean == null) {
            return;
        }
        if (refreshBean.isRefresh() == 1) {
            /***最近阅读刷新***/
            loadDatas();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty stored user code means the device has never been registered, so a registration
     * request is sent. Otherwise the saved code is shown at once.
     */
    private void isFirstRegister() {
        String sp_deviceId = DeviceUtils.getUserCode();
        Logger.e("mainAct..sp_deviceId.." + sp_deviceId + "==packageName==" + DeviceUtils.getAppProcessName(BaseApp.getAppContext())
                + "===UMENG_CHANNEL===" + DeviceUtils.getAppMetaData(this) + "===versionCode==" + DeviceUtils.getVersionCode(this));

        if (TextUtils.isEmpty(sp_deviceId)) {
            /**
             * 首次注册...
             ***/
            registerDevice();
            Logger.e("first register begin");
        } else {
            /**** 再次打开...  ***/
            userId.setText(sp_deviceId);
        }

    }


    void registerDevice() {
        // Uses request code 100, which httpListener matches to parse the returned deviceId.
        Request<String> request = getBaseRequest("http://www.tvapp.example/tv/registerDevice");
        String deviceId = DeviceUtils.getDeviceId(this);
        request.add("deviceId", deviceId);
        request(100, request, httpListener, true, true);
    }

    void checkUpdate() {
        // Sends package name, version code and channel metadata. Request code 97 routes the reply
        // to the update branch of httpListener.
        Request<String> request = getBaseRequest("http://www.tvapp.example/app/checkUpdate");
        request.add("packageName", DeviceUtils.getAppProcessName(BaseApp.getAppContext()));
        request.add("versionCode", DeviceUtils.getVersionCode(BaseApp.getAppContext()));
        request.add("channel", DeviceUtils.getAppMetaData(BaseApp.getAppContext()));
        request(97, request, httpListener, true, true);
    }

    void checkPermission() {

        // Asks for write and read storage together. The result comes back through
        // onRequestPermissionsResult to the annotated grant or deny method.
        MPermissions.requestPermissions(this, REQUEST_CODE_SDCARD,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // MPermissions dispatches to the @PermissionGrant or @PermissionDenied method whose code
        // matches requestCode.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 读写权限已授予
     ***/
    @PermissionGrant(REQUEST_CODE_SDCARD)
    public void requestSdcardSuccess() {
        // The update check and the login step both run only from this grant callback. If access is
        // denied, neither happens on this launch.
        isCanUpdate = true;
        toUpdate();
        toCheckAndLoginLg();

    }

    @PermissionDenied(REQUEST_CODE_SDCARD)
    public void requestSdcardFailed() {
        isCanUpdate = false;
    }

    /****
     * 版本检查结果处理
     ***/
    private void necessUpdate(CheckUpdateBean checkBean) {
        if (checkBean == null) {
            return;
        }
        // The time is saved before the permission check, so the throttle in toUpdate starts
        // counting even when no panel is shown.
        SPUtils.setParam("dialog_showtime", new Date());
        if (!isCanUpdate) {
            ToastUtil.showLongToast(getString(R.string.No_permissions_for_reading_and_writing));
            showCheckDialog(false);
            return;
        }
        Logger.e("checkBean.." + checkBean);

        tv_checkTitle.setText(checkBean.getVersionName() + getString(R.string.update_content));
        tv_checkContent.setText(checkBean.getDescription());

        // For a forced update the cancel button is hidden, so the only way out of the panel is the
        // update itself. For an optional one, the panel opens only when the server versionCode
        // differs from the local one; for example "12" against "11" shows it, while equal codes
        // only show a toast.
        if (checkBean.getNeccessity()) {
            /**** Y 强制升级**/
            fl_cancle.setVisibility(View.GONE);
            showCheckDialog(true);
        } else if (!TextUtils.equals(checkBean.getVersionCode(), DeviceUtils.getVersionCode(BaseApp.getAppContext()))) {
            /**** N 非强制升级​ ( versionCode !=当前VersionCode)**/
            showCheckDialog(true);

        } else {
            /**** N非强制升级​(versionCode == 当前VersionCode)**/
            ToastUtil.showLongToast(getString(R.string.this_is_latest_version));
        }
    }

    void showCheckDialog(boolean isShow) {

        // Guards against the panel view being unbound.
        if (rlDialogCheck == null) return;
        // The panel is shown only when it is currently GONE, so the in-animation plays once. Any
        // call that does not take this branch hides a visible panel with the out-animation.
        if (isShow && rlDialogCheck.getVisibility() == View.GONE) {
            setLockStatus(true);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_center_in);
            rlDialogCheck.setAnimation(animation);
            rlDialogCheck.setVisibility(View.VISIBLE);
            animation.startNow();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                // Focus is requested after the animation ends so it lands on a visible button:
                // update for a forced upgrade, cancel otherwise.
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (checkBean.getNeccessity()) {
                        fl_update.requestFocus();
                        fl_update.isFocusableInTouchMode();
                    } else {
                        fl_cancle.requestFocus();
                        fl_cancle.isFocusableInTouchMode();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (rlDialogCheck.getVisibility() == View.VISIBLE) {

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_center_out);
            rlDialogCheck.setAnimation(animation);
            rlDialogCheck.setVisibility(View.GONE);
            animation.startNow();

        }
    }

    /**
     * Marks which dialog button looks selected by swapping backgrounds. true highlights update,
     * false highlights cancel.
     */
    void setLockStatus(boolean isMustUpdate) {

        if (isMustUpdate) {
            /** 高亮更新按钮 **/
            tvUpdate.setBackground(getResources().getDrawable(R.drawable.p3_menu_bg));
            tvCancle.setBackground(getResources().getDrawable(R.color.tranc));
        } else {
            /** 高亮取消按钮 **/
            tvCancle.setBackground(getResources().getDrawable(R.drawable.p3_menu_bg));
            tvUpdate.setBackground(getResources().getDrawable(R.color.tranc));
        }

    }

    @OnClick({R.id.fl_update, R.id.fl_cancle, R.id.rb_spkc, R.id.rb_tbjc, R.id.rb_hbdw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_tbjc:
                // Each category click logs a MobclickAgent event before opening its section.
                MobclickAgent.onEvent(MainAct.this, "The_teaching_material");
                startActivity(SyncTeachHomeAct.class);
                break;
            case R.id.rb_hbdw:
                MobclickAgent.onEvent(MainAct.this, "picture_books");
                startActivity(PicBReadHomeAct.class);
                break;
            case R.id.rb_spkc:
                MobclickAgent.onEvent(MainAct.this, "video_course");
                startActivity(VideoCourseListAct.class);
                break;

            case R.id.fl_update:

                // Nothing starts without a network; the toast explains why.
                if(!DeviceUtils.isNetworkConnected(this)) {
                    ToastUtil.showLongToast(getString(R.string.the_net_not_use));
                    return;
                }

                // Blocks a second task while progress is being reported. If the button shows the
                // retry label, the bar and text are reset to 0% first.
                if (downloading) return;
                if (TextUtils.equals(getString(R.string.retry), tvUpdate.getText().toString())) {
                    pb_updateProcess.setProgress(0);
                    tvCurProgress.setText("正在更新 , 0%");
                    isShowProgress(true);
                }
                // Clearing pending messages leaves exactly one DOWNLOAD_START in the queue, so
                // repeated presses cannot queue several tasks.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(DOWNLOAD_START);
                // Swaps the button row for the progress row and keeps the update button
                // highlighted.
                isShowProgress(true);
                setLockStatus(true);
                break;

            case R.id.fl_cancle:
                showCheckDialog(false);
                setLockStatus(false);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.e("onResume ...");
        // When coming back with the panel still open, focus returns to the cancel button, because
        // it may have been lost while the activity was paused.
        if (rlDialogCheck.getVisibility() == View.VISIBLE) {
            Logger.e("dialog requestFocus...");
            fl_cancle.requestFocus();
        }

        // Page timing is recorded with MiStatInterface only when the channel metadata equals this
        // literal. onPause ends the record under the same condition.
        if(TextUtils.equals("XiaoMi",DeviceUtils.getAppMetaData(this))) {
            MiStatInterface.recordPageStart(this, "MainActivity");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(TextUtils.equals("XiaoMi",DeviceUtils.getAppMetaData(this))) {
            MiStatInterface.recordPageEnd();
        }
    }

    /**
     * The progress row and the button row are never visible at the same time. true shows progress,
     * false shows the buttons.
     */
    void isShowProgress(boolean isShow) {

        if (isShow) {
            ll_updatepro.setVisibility(View.VISIBLE);
            ll_update.setVisibility(View.GONE);
        } else {
            ll_updatepro.setVisibility(View.GONE);
            ll_update.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the UI thread through INSTALL_ERROR. It cancels the task, clears downloading, and
     * shows the cancel button again, which a forced update had hidden. isRetry chooses between
     * retry/cancel labels and the first-time update/later labels.
     */
    void downLoadRrror(boolean isRetry) {
        /** 下载进度显示隐藏**/
        isShowProgress(false);
        /****取消异步下载**/

        asyncTask.cancel(true);
        /***downloading 状态**/
        downloading=false;
         /***取消按钮重现**/
        if(fl_cancle.getVisibility()==View.GONE) fl_cancle.setVisibility(View.VISIBLE);

        if (rlDialogCheck.getVisibility() == View.VISIBLE) {
            fl_cancle.requestFocus();
        }
        if (isRetry) {
            tvUpdate.setText(getString(R.string.retry));
            tvCancle.setText(R.string.cancle);
        } else {
            tvUpdate.setText(R.string.Immediate_update);
            tvCancle.setText(R.string.later_on);
        }

    }

    /**
     * Returns silently if no APK exists at FILE_NAME. The argument is only logged.
     */
    private void installApp(Integer integer) {
        Logger.e("mainAct..installApp.." + integer);
        File install = new File(FILE_NAME);
        if (!install.exists()) {
            return;
        }

        Intent intentInstall;
        intentInstall = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with a file URI and the APK MIME type opens the system package installer.
        // INSTALL_APK routes its result to onActivityResult.
        intentInstall.setDataAndType(Uri.parse("file://" + install.toString()), "application/vnd.android.package-archive");
        startActivityForResult(intentInstall, INSTALL_APK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to LeIntermodalSdk before the install check, so its login
        // screen can finish.
        LeIntermodalSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == INSTALL_APK) {
            /*****安装完程序  回调 APK (程序)**/
            if (TextUtils.equals(DeviceUtils.getUserCode(), checkBean.getVersionCode())) {
                showCheckDialog(false);
            } else {
                ToastUtil.showLongToast(getString(R.string.uninstall));
            }
        }

    }

    private void initEvent() {


        // Each category button swaps between its two images as focus comes and goes.
        rbTbjc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                SyncImgShow(hasFocus);
            }
        });
        rbHbdw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                PicBImgShow(hasFocus);
            }
        });
        rbSpkc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                videoCImgShow(hasFocus);
            }
        });

        // The global focus listener on the root layout keeps curView current for onKeyDown.
        activity_main.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    //同步教程 焦点监听
    public void SyncImgShow(boolean isfouce) {
        if (isfouce) {
            rbTbjc.setBackgroundResource(R.drawable.p1_b2);
        } else {
            rbTbjc.setBackgroundResource(R.drawable.p1_b1);
        }
    }

    public void videoCImgShow(boolean isfouce) {
        if (isfouce) {
            rbSpkc.setBackgroundResource(R.drawable.p1_c2);
        } else {
            rbSpkc.setBackgroundResource(R.drawable.p1_c1);
        }
    }

    //绘本单位 焦点监听
    public void PicBImgShow(boolean isfouce) {
        if (isfouce) {
            rbHbdw.setBackgroundResource(R.drawable.p1_a2);
        } else {
            rbHbdw.setBackgroundResource(R.drawable.p1_a1);
        }
    }

    private void initView() {
        // The permission request is asynchronous; the update check and login follow later from the
        // grant callback.
        checkPermission();
        // The first button gets focus before its listener is attached in initEvent, so all three
        // images are set by hand here.
        rbTbjc.requestFocus();
        SyncImgShow(true);
        PicBImgShow(false);
        videoCImgShow(false);

    }

    /****乐视盒子时登录乐视账号 ***/
    private void toCheckAndLoginLg() {

        // Login is attempted only when the stored box_made value equals the literal checked here.
        // Otherwise the method returns without doing anything.
        String box_made = (String) SPUtils.getParam("box_made", "");
        if (!TextUtils.equals(box_made, "Letv")) return;
        Logger.e("mainAct...乐视渠道包..乐视盒子..");
        login();
    }

    /****乐视盒子登录 ****/
    private void login() {
        // The outcome is stored as lg_logined, true on success and false on failure, along with a
        // toast and a log line.
        LeIntermodalSdk.getInstance().login(this, new LeLoginCallback() {
            @Override
            public void onLeLoginSuccess(UserInfo userInfo) {
                Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                Log.e("result", userInfo.toString());
                SPUtils.setParam("lg_logined", true);
            }

            @Override
            public void onLeLoginFailure(int errorCode, String errorMessage) {
                String msg = "登录失败, errorCode:" + errorCode +
                        ", errorMessage:" + errorMessage;
                Toast.makeText(getApplicationContext(), 2131427448 + "==msgShow==" + msg, Toast.LENGTH_SHORT).show();
                SPUtils.setParam("lg_logined", false);
                Log.e("result", msg);
            }
        });
    }

    private void toUpdate() {


        // Skips the check when DeviceUtils.getDiffTime reports that the interval since the last
        // panel time has not passed. If the stored value is missing or cannot be parsed, the
        // exception is swallowed and the check runs.
        String showTime_dialog = (String) SPUtils.getParam("dialog_showtime", "");
        /****距上次弹窗时间未达到间隔,不去升级**/
        try {
            Date showTime = new Date(showTime_dialog);
            if(!DeviceUtils.getDiffTime(new Date(),showTime)) return;
        } catch (Exception e) {
        }

        /******checkUpdate **/
        checkUpdate();
    }

    private void loadDatas() {
        // A null or empty result hides the "recent read" heading and leaves the list adapter as it
        // was.
        bookDbs = BookDBHelper.getInstance().queryBooks();
        if (bookDbs != null && bookDbs.size() != 0) {
            tv_recentread.setVisibility(View.VISIBLE);
            setReadData(bookDbs);
        } else {
            tv_recentread.setVisibility(View.GONE);
        }
    }

    private void setReadData(List<BookItemBean> leftTypeDatas) {

        Logger.e("xlee..leftTypeDatas..." + leftTypeDatas);

        // Each call builds a new layout manager, presenter and adapter for the list, so a refresh
        // rebinds it entirely.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        left_read_rv.setLayoutManager(linearLayoutManager);

        // 最近阅读
        final MainReadPresenter readTypePresenter = new MainReadPresenter();
        readTypePresenter.setmContext(this, leftTypeDatas);
        // Passes this activity twice, so that list focus reaches fouceChangeItem and clicks reach
        // syncItemChange.
        readTypePresenter.setEvent(this, this);
        final GeneralAdapter readTypeAdapter = new GeneralAdapter(readTypePresenter);
        left_read_rv.setAdapter(readTypeAdapter);
    }

    @Override
    protected void onStop() {
        // Leaving the screen closes the panel, drops queued handler messages, and cancels any
        // running download. Without this, a queued DOWNLOAD_START could start a task after the
        // activity has stopped.
        showCheckDialog(false);
        Logger.e("onStop ...");
        mHandler.removeCallbacksAndMessages(null);

        if (asyncTask != null) {
            Logger.e("onStop .asyncTask not null..");
            asyncTask.cancel(true);
        }
        super.onStop();
    }

    @Override
    public void fouceChangeItem(int type, int position, boolean hasFouce) {

        // Only type 111 events come from the recent-read list. A gained focus records the row; a
        // lost focus resets it to -1.
        if (type == 111) {
            if (hasFouce) {
                curReadPosition = position;
            } else {
                curReadPosition = -1;
            }
        }

    }


    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // A null newFocus is ignored, so curView keeps the last real view.
        if (newFocus == null) return;
        curView = newFocus;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (curView == null) return super.onKeyDown(keyCode, event);
        // DOWN is consumed at row 1, so focus cannot move past the second row. Other rows use
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (curReadPosition == 1) return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // UP is consumed at row 0. On a lower row it selects the row above; for example, row 2
            // selects row 1. With no row focused it falls through to super.
            if (curReadPosition == 0) {
                return true;
            } else if (curReadPosition != -1) {
                left_read_rv.setDelayDefaultSelect(curReadPosition - 1, 10);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Inside a visible panel, LEFT stays on cancel and moves from update to cancel.
            if (rlDialogCheck.getVisibility() == View.VISIBLE) {
                if (curView.getId() == fl_cancle.getId()) return true;
                if (curView.getId() == fl_update.getId()) {
                    fl_cancle.requestFocus();
                    return true;
                }
            }
            // Outside the panel, the order is picture books, teaching material, video course, then
            // the list. LEFT moves one step back along it, and from any list row it jumps to video
            // course. Every other LEFT is consumed too.
            if (curView.getId() == rbTbjc.getId()) {
                rbHbdw.requestFocus();
                return true;
            } else if (curView.getId() == rbSpkc.getId()) {
                rbTbjc.requestFocus();
                return true;
            } else if (curReadPosition != -1) {
                rbSpkc.requestFocus();
                return true;
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Inside a visible panel, RIGHT moves from cancel to update and stays on update.
            if (rlDialogCheck.getVisibility() == View.VISIBLE) {
                if (curView.getId() == fl_cancle.getId()) {
                    fl_update.requestFocus();
                    return true;
                }
                if (curView.getId() == fl_update.getId()) {
                    return true;
                }
            }
            // RIGHT moves one step forward along the same order. From video course it selects list
            // row 0 only when bookDbs has items; otherwise, and from list rows, the key is
            // consumed.
            if (curView.getId() == rbTbjc.getId()) {
                rbSpkc.requestFocus();
                return true;
            } else if (curView.getId() == rbHbdw.getId()) {
                rbTbjc.requestFocus();
                return true;
            } else if (curView.getId() == rbSpkc.getId() && bookDbs.size() == 0) {
                return true;
            } else if (curView.getId() == rbSpkc.getId() && bookDbs.size() != 0) {
                left_read_rv.setDelayDefaultSelect(0, 10);
                return true;
            } else if (curReadPosition != -1) {
                return true;
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is blocked while progress is being reported, and while a forced update is
            // pending. In all other cases it goes to the superclass.
            if (downloading) {
                /****下载中,屏蔽返回键*****/
                return true;
            } else if (checkBean != null) {
                /***强制升级,屏蔽返回键***/
                if (checkBean.getNeccessity()) {
                    return  true;
                }
            }
        }


        return super.onKeyDown(keyCode, event);
    }


    //最近阅读点击事件
    @Override
    public void syncItemChange(int what, BookItemBean bookItemBean) {
        // TextUtils.equals handles a null tag. Tag "1" opens book detail, with isCn true when
        // ispopu is "2". Tag "2" opens video-course detail with two ids. Any other tag opens the
        // video player.
        if (bookItemBean == null) return;
        if (TextUtils.equals("1", bookItemBean.getTag())) {
            Intent intent = new Intent(this, BookDetailActivity.class);
            intent.putExtra("bookId", bookItemBean.getId());
            intent.putExtra("publishingId", bookItemBean.getPublishingId());
            intent.putExtra("productionId", bookItemBean.getProductionId());
            intent.putExtra("isCn", TextUtils.equals("2", bookItemBean.getIspopu()));
            startActivity(intent);
        } else if (TextUtils.equals("2", bookItemBean.getTag())) {
            Intent intent = new Intent(this, VideoCourseDetailAct.class);
            intent.putExtra("bookId", bookItemBean.getId());
            intent.putExtra("publishingId", bookItemBean.getPublishingId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, VideoAct.class);
            intent.putExtra("bookId", bookItemBean.getId());
            intent.putExtra("publishingId", bookItemBean.getPublishingId());
            intent.putExtra("productionId", bookItemBean.getProductionId());
            startActivity(intent);
        }

    }

    /**
     * Becomes true only when the first progress value reaches the UI thread. It goes back to false
     * in onPostExecute or downLoadRrror.
     */
    boolean downloading = false;

    private class downloadAsyncTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            Log.e("mainAct", "执行至--onPreExecute");

        }

        @Override
        protected Integer doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            InputStream is = null;
            OutputStream os = null;
            URL url;
            try {
                Log.e("mainAct", "执行至--doInBackground");
                // A null bean or an empty URL returns 1 without downloading. onPostExecute still
                // calls installApp, which acts only if an APK is already present at FILE_NAME.
                if (checkBean == null || TextUtils.equals("", checkBean.getDownloadUrl())) {
                    ToastUtil.showLongToast(getString(R.string.downloadUrl_is_null));
                    return 1;
                }
                url = new URL(checkBean.getDownloadUrl());
                connection = (HttpURLConnection) url.openConnection();
                is = connection.getInputStream();
                // getContentLength gives -1 when the size is unknown. Progress then stays 0 and
                // the loop runs to the end of the stream.
                long fileLength = connection.getContentLength();
                File fileDir = new File(FILE_PATH);
                if (!fileDir.exists()) {
                    // mkdir creates only the last folder level, under the external-storage root.
                    fileDir.mkdir();
                }
                File apkFile = new File(FILE_NAME);
                os = new FileOutputStream(apkFile);
                int len = 0;
                long readLength = 0;
                int curProgress;
                byte buf[] = new byte[1024 * 1024];
                Log.e("mainAct", "执行至--readLength = 0");
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    readLength += len;
                    // Progress is a whole percent. For example, 2,000,000 bytes read of 8,000,000
                    // gives 0.25 × 100 = 25.
                    curProgress = fileLength > 0 ? (int) (((float) readLength / fileLength) * 100) : 0;
                    Log.e("mainAct", "当前下载进度：" + curProgress);
                    publishProgress(curProgress);
                    // Stops as soon as the declared length has been read, even if the stream stays
                    // open.
                    if (fileLength > 0 && readLength >= fileLength) {
                        Log.e("mainAct", "执行至--readLength >= fileLength");
                        break;
                    }
                }
                os.flush();
                return 1;
            } catch (Exception e) {
                // Any failure posts INSTALL_ERROR so the buttons are restored on the UI thread.
                // Returning null makes onPostExecute skip the install.
                mHandler.sendEmptyMessage(INSTALL_ERROR);
                return null;
            } finally {
                // Closes the file, then the stream, then the connection, on both success and
                // failure.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread, updating the label and the bar with each percent value.
            downloading=true;
            tvCurProgress.setText("正在更新 ，" + values[0] + "%");
            pb_updateProcess.setProgress(values[0]);

        }

        @Override
        protected void onPostExecute(Integer aVoid) {

            // Restores the button row, then opens the installer only for a non-null result.
            isShowProgress(false);
            downloading=false;
            Logger.e("mainAct..onPostExecute...integer.." + aVoid);
            if (aVoid != null) installApp(aVoid);
        }
    }

    private downloadAsyncTask asyncTask;

    /**
     * Created during activity construction on the main thread, so handleMessage runs there. A new
     * task is built for each DOWNLOAD_START because an AsyncTask can be executed only once.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_START:
                    asyncTask = new downloadAsyncTask();
                    asyncTask.execute();
                    break;

                case INSTALL_ERROR:
                    downLoadRrror(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**** 网络请求回调 ***/
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            Logger.e("mainAct...AAAA" + response.toString());
            switch (what) {
                // Parses the "data" object into checkBean with Gson. necessUpdate runs in finally,
                // so after a JSON error it sees the previous checkBean, or null, which makes it
                // return early.
                case 97:
                    /*** 更新**/
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.get().toString());
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        checkBean = gson.fromJson(data.toString(), CheckUpdateBean.class);
                    } catch (JSONException e) {
                        Logger.e("checkUpdate.." + e.toString());
                    } finally {
                        necessUpdate(checkBean);
                    }
                    break;

                case 100:
                    /******注册success get userId**/
                    Logger.e("mainAct..." + response.toString());
                    int responseCode = response.getHeaders().getResponseCode();
                    // Only HTTP 200 is parsed. The returned deviceId is shown and saved under
                    // "deviceId"; any other code shows a registration-failed toast.
                    if (responseCode == 200) {
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(response.get().toString());
                            JSONObject jsonData = jsonObject1.getJSONObject("data");
                            String deviceId = jsonData.getString("deviceId");
                            Logger.e("xlee..deviceId.." + deviceId);
                            userId.setText(deviceId);// 用户ID
                            SPUtils.setParam("deviceId", deviceId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showLongToast(getString(R.string.device_registe_failed));
                    }
                    break;

            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Any failed request, update or registration, shows its exception message as a toast.
            ToastUtil.showLongToast(response.getException().getMessage());
            Logger.e("onFailed" + response.getException().getMessage());

        }
    };
}
