/*
 * Shows a textbook as a two-page spread with a highlighted, tappable box over each sentence, and
 * plays sentence audio through MediaPlayerService over a pair of Messengers. Loading runs as a
 * chain: initData asks the presenter for production detail, renderProduction then requests the
 * book detail, and renderBookDetail filters lessons and pages, gives each lesson a page range,
 * builds the flat page and sentence lists, and restores the last saved spread. Each spread change
 * loads both page images, then polls until both report before it lays out the sentence boxes and
 * starts reading. Service replies arrive on IncomingHandler and move reading from sentence to
 * sentence, flipping pages when needed. Pages from mPayStartIndex on are locked until a purchase,
 * a free unlock or a VIP unlock succeeds, and D-pad keys are routed among the guide overlay, the
 * settings menu, the lesson catalog and reading.
 */
package com.jalsavan.textbooktv.activity;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.BookCatalogAdapter;
import com.jalsavan.textbooktv.adapter.PageFlipAdapter;
import com.jalsavan.textbooktv.contract.BookDetailContract;
import com.jalsavan.textbooktv.data.BookDetail;
import com.jalsavan.textbooktv.data.CooCaaPay;
import com.jalsavan.textbooktv.data.DbPay;
import com.jalsavan.textbooktv.data.Lessons;
import com.jalsavan.textbooktv.data.LsAppPay;
import com.jalsavan.textbooktv.data.MiPay;
import com.jalsavan.textbooktv.data.Pages;
import com.jalsavan.textbooktv.data.Production;
import com.jalsavan.textbooktv.data.ProductionDetail;
import com.jalsavan.textbooktv.data.Sentence;
import com.jalsavan.textbooktv.data.SimpleProduction;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.data.VipUnlockResult;
import com.jalsavan.textbooktv.database.BooksDbHelper;
import com.jalsavan.textbooktv.event.PaySuccessEvent;
import com.jalsavan.textbooktv.event.SignInEvent;
import com.jalsavan.textbooktv.event.VipOpenEvent;
import com.jalsavan.textbooktv.helper.CooCaaHelper;
import com.jalsavan.textbooktv.helper.DBHelper;
import com.jalsavan.textbooktv.helper.LSHelper;
import com.jalsavan.textbooktv.helper.MIHelper;
import com.jalsavan.textbooktv.helper.OfficialHelper;
import com.jalsavan.textbooktv.listener.PayCallback;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.presenter.BookDetailPresenter;
import com.jalsavan.textbooktv.service.MediaPlayerService;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.jalsavan.textbooktv.utlis.PageImgHelper;
import com.jalsavan.textbooktv.view.AudioImageView;
import com.jalsavan.textbooktv.view.AudioSentenceView;
import com.jalsavan.textbooktv.view.PageWidget;
import com.belnevia.base.bean.Http;
import com.belnevia.base.utils.C;
import com.belnevia.base.utils.TimeCheckUtils;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
import com.belnevia.base.view.dialog.PayDialog;
import com.belnevia.network.ApiConstant;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through this router path with bookId, publishingId and subjectId as extras. It serves as
 * the presenter's view, records global focus changes for menu navigation, and receives payment
 * results through PayCallback.
 */
@Route(path = "/app/book/detail")
public class BookDetailActivity extends ToolbarActivity implements BookDetailContract.View, ViewTreeObserver
        .OnGlobalFocusChangeListener, PayCallback {
    /**
     * The preference defaults to true, so the guide overlay shows until the user dismisses it with
     * Enter, which stores false.
     */
    private static final String KEY_SHOW_GUIDE = "KEY_SHOW_GUIDE";
    private BookDetailPresenter mPresenter;

    @BindView(R.id.rl_dialog_guide)
    RelativeLayout rlDialogGuide;
    @BindView(R.id.rl_menu)
    RelativeLayout rlMenu;
    @BindView(R.id.rl_horcatalog)
    RelativeLayout rlHorcatalog;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.rv_catalog)
    RecyclerViewTV rvTeachcatalog;
    @BindView(R.id.iv_first)
    AudioImageView ivFirst;
    @BindView(R.id.iv_second)
    AudioImageView ivSecond;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.fl_first)
    FrameLayout flFirst;
    @BindView(R.id.fl_second)
    FrameLayout flSecond;
    @BindView(R.id.main_pageWidget)
    PageWidget mainPageWidget;
    @BindView(R.id.tv_cntranslate)
    TextView tvCntranslate;
    @BindView(R.id.rl_translate)
    RelativeLayout rlTranslate;
    @BindView(R.id.tv_cnText)
    TextView tvCnText;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    /**
     * Read from the launch extras and null if there are none. A subjectId equal to "EN", ignoring
     * case, decides whether the translation settings row is shown.
     */
    private String bookId, subjectId, publishingId;
    /**
     * Holds only the lessons with kindId 1, in server order. Positions in this list are what the
     * catalog, mCurPlayLessonIndex and mSelectIndex refer to.
     */
    private ArrayList<Lessons> allLessons;
    /**
     * Every lesson's sentences in lesson order, each lesson's run sorted by Sentence's natural
     * order. Next and previous navigation and end-time lookup find a sentence here with indexOf,
     * so they cross lesson boundaries.
     */
    private ArrayList<Sentence> allSentences;
    private ProductionDetail mProductionDetail;
    private BookDetail mBookDetail, bookBeanForDB;
    /**
     * All lessons' pages joined in lesson order. Each page's index field is set to its position in
     * this list.
     */
    private ArrayList<Pages> allPages;
    private PageFlipAdapter mPageAdapter;
    private BookCatalogAdapter catalogPresenter;
    /**
     * Readiness flags. leftFinish and rightFinish are cleared on every spread change and set by
     * the image callbacks. AudioLoadFinish is set by service messages 35 and 32. dealUpOrDown acts
     * only when all three are true.
     */
    private boolean AudioLoadFinish, leftFinish, rightFinish;
    /**
     * mLBitmap and mRBitmap are fetched lazily from the two image views when a sentence is
     * highlighted. changePages clears them so the next spread fetches fresh bitmaps. mBitmap is
     * whichever of the two the current sentence lies on.
     */
    private Bitmap mBitmap, mLBitmap, mRBitmap;
    private View curView;
    /**
     * One 150 ms animator from 0 to 1, reused for every page-flip animation; startAnim swaps its
     * update listener each time.
     */
    private ValueAnimator valueAnimator = new ValueAnimator().ofFloat(0, 1).setDuration(150);
    /**
     * Scale from sentence coordinates to on-screen pixels, reported by the image loader. Both
     * pages share one pair and the last callback wins. A non-positive report keeps the previous
     * value.
     */
    private float ratio_w, ratio_h;
    /**
     * mLeftIndex and mRightIndex index allPages for the visible spread; right is normally left + 1
     * and equals allPages.size() when the last page shows alone. mPayStartIndex is the first page
     * of the first paid lesson.
     */
    private int mRightIndex, mPayStartIndex, mLeftIndex = 0;//当前左右页
    /**
     * Maps sentenceId to the box view placed on the current spread. It is cleared and refilled
     * each time a spread finishes rendering.
     */
    private SparseArray<View> touchAreas = new SparseArray<>();
    private PayDialog mPayDialog, mFreeUnlockDialog;
    /**
     * The highlighted box is enlarged by 1.3 by default. setMultipleX and setMultipleY recompute
     * the two factors for each sentence so the box stays inside its page bitmap.
     */
    private float defaultMultiple = 1.3f, multipleX = defaultMultiple, multipleY = defaultMultiple;
    /**
     * Position in allLessons of the lesson being read. It is restored from the study record,
     * changed by catalog clicks and by service message 33, and saved on Back.
     */
    private int mCurPlayLessonIndex;//当前课时
    private Lessons mCurLesson;//当前课时
    /**
     * startFromLeft false makes the next playback start on the right page. playIsAuto lets reading
     * flip pages by itself. isGestureUp and isGestureDown record a D-pad up or down press so
     * manual mode may flip. isFree picks the PaySuccessEvent argument after a VIP unlock.
     */
    private boolean mPurchased, mIsBound, isPlaying, isCn, startFromLeft = true, playIsAuto = true, translateIsOpen = true
            , isGestureUp, isGestureDown, isFree;
    /**
     * Null means the next playback starts from the first sentence of the spread. Otherwise that
     * sentence is resumed, or is read once its page is shown.
     */
    private Sentence currentSentence;
    /**
     * Total audio duration; service message 32 overwrites it.
     */
    private long duration = 200;
    private OfficialHelper officialHelper;

    /**
     * Taps on the four settings tiles. Each sets its flag and repaints the tile highlights; the
     * translation tiles also show or hide the translation text at once.
     */
    @OnClick({R.id.fl_auto, R.id.fl_open, R.id.fl_close, R.id.fl_manual})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_auto:
                //自动播放
                playIsAuto = true;
                setMenuStatus();
                break;
            case R.id.fl_manual:
                //手动播放
                playIsAuto = false;
                setMenuStatus();
                break;
            case R.id.fl_open:
                //打开中文翻译
                translateIsOpen = true;
                setMenuStatus();
                tvCnText.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_close:
                //关闭中文翻译
                translateIsOpen = false;
                tvCnText.setVisibility(View.GONE);
                setMenuStatus();
                break;
        }
    }

    @BindView(R.id.tv_flipmodel)
    TextView tvFlipmodel;
    @BindView(R.id.fl_manual)
    LinearLayout flManual;
    @BindView(R.id.tv_manual)
    TextView tvManual;
    @BindView(R.id.tv_auto)
    TextView tvAuto;
    @BindView(R.id.fl_auto)
    LinearLayout flAuto;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.fl_open)
    LinearLayout flOpen;
    @BindView(R.id.fl_close)
    LinearLayout flClose;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_setting)
    TextView tvSetting;

    @Override
    public void showLoadingView(boolean show) {
        if (show) {
            showProgress();
        } else {
            dismissProgress();
        }
    }

    /**
     * Presenter errors are shown as a toast and nothing else changes.
     */
    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        Bundle extras = mIntent.getExtras();
        if (extras != null) {
            bookId = extras.getString("bookId");
            publishingId = extras.getString("publishingId");
            subjectId = extras.getString("subjectId");
        }
    }

    /**
     * The service is started with the book ids before binding, so it keeps running until onDestroy
     * stops it. EventBus registration here is paired with unregistration in onDestroy.
     */
    @Override
    protected void initViews() {
        Intent serviceIntent = new Intent(this, MediaPlayerService.class);
        serviceIntent.putExtra("BOOK_ID", bookId);
        serviceIntent.putExtra("PUBLISHING_ID", publishingId);
        startService(serviceIntent);
        doBindService();
        EventBus.getDefault().register(this);
        // Despite its name, isMenuCnShow(true) hides the translation row and text. An EN subject
        // therefore passes false to show them, and every other subject hides them.
        if ("EN".equalsIgnoreCase(subjectId)) {
            isMenuCnShow(false);
        } else {
            isMenuCnShow(true);
        }
        // The listener keeps curView up to date, and the menu's D-pad handling in onKeyDown reads
        // it to know which tile has focus.
        rlMenu.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        if (C.getPreference(KEY_SHOW_GUIDE, true)) {
            openGuide(true);
        }
    }

    @Override
    protected void initData() {
        // isRefresh false makes renderProduction go on to request the book detail, which starts
        // the loading chain.
        mPresenter = new BookDetailPresenter(this);
        mPresenter.getProductionDetail(bookId, publishingId, false);
    }

    /**
     * Shows the guide only when it is GONE and asked to open. Any other call hides it if it is
     * VISIBLE, including openGuide(true) while it is already showing. The animation is attached
     * before the visibility change and started at once.
     */
    private void openGuide(boolean isOpen) {
        if (rlDialogGuide == null) {
            return;
        }
        if (isOpen && rlDialogGuide.getVisibility() == View.GONE) {
            Animation aniIn = AnimationUtils.loadAnimation(this, R.anim.dialog_center_in);
            rlDialogGuide.setAnimation(aniIn);
            rlDialogGuide.setVisibility(View.VISIBLE);
            rlDialogGuide.requestLayout();
            aniIn.startNow();
        } else if (rlDialogGuide.getVisibility() == View.VISIBLE) {
            Animation aniOut = AnimationUtils.loadAnimation(this, R.anim.dialog_center_out);
            rlDialogGuide.setAnimation(aniOut);
            rlDialogGuide.setVisibility(View.GONE);
            aniOut.startNow();
        }
    }

    void isMenuCnShow(boolean isShow) {
        if (isShow) {
            rlTranslate.setVisibility(View.GONE);
            tvCnText.setVisibility(View.GONE);
        } else {
            rlTranslate.setVisibility(View.VISIBLE);
            tvCnText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty or missing lessons or pages give a toast, and nothing is built. The steps depend on
     * their order: filterPages walks allLessons from filterLessons, setLessonIndex and
     * sortSentences need each lesson's pages, and changeLessons needs the adapter that showPages
     * creates.
     */
    @Override
    public void renderBookDetail(BookDetail bookDetail) {
        if (bookDetail == null || bookDetail.lessons == null || bookDetail.lessons.size() == 0 || bookDetail
                .pages == null || bookDetail.pages.size() == 0) {
            ToastUtil.showShortToast(getString(R.string.no_detail));
            return;
        }
        mBookDetail = bookDetail;
        filterLessons(bookDetail);
        filterPages(bookDetail);
        setLessonIndex();
        showTeachCatalog(allLessons);
        sortSentences();
        showPages();
        showFrameImg();
        changeLessons();
    }

    /**
     * isRefresh true comes after a purchase check. If the book is now bought it jumps to the
     * chosen lesson, or to the next one when the chosen lesson is already current; for example,
     * with both indexes at 2 it opens lesson 3. isRefresh false just continues the first load by
     * requesting the book detail.
     */
    @Override
    public void renderProduction(ProductionDetail productionDetail, boolean isRefresh) {
        if (productionDetail == null) {
            return;
        }
        mProductionDetail = productionDetail;
        mPurchased = mProductionDetail.getRecover().isPurchased();
        if (isRefresh) {
            if (mPurchased && mBookDetail != null) {
                if (mCurPlayLessonIndex == mSelectIndex) {
                    changeLessons(allLessons.get(mSelectIndex + 1));
                } else {
                    changeLessons(allLessons.get(mSelectIndex));
                }
            }
        } else {
            if (mPresenter != null) {
                mPresenter.getBookDetail(bookId, publishingId);
            }
        }
    }

    private MIHelper miHelper;

    /**
     * A new helper is built on every call, unlike the other payment paths, which reuse theirs.
     * Every helper gets begin(this) before its pay call and unregisterListener in onDestroy.
     */
    @Override
    public void miPay(MiPay miPay) {
        if (miPay == null) {
            return;
        }
        MiPay.OrderInfoBean orderInfo = miPay.getOrderInfo();
        if (orderInfo == null) {
            ToastUtil.showShortToast("订单信息为空");
            return;
        }
        miHelper = new MIHelper(this);
        miHelper.begin(this);
        miHelper.MiPay(orderInfo.getAppId(), orderInfo.getCustOrderId(), orderInfo.getProductionName(), orderInfo
                .getPrice(), orderInfo.getPrderDesc());
    }

    private CooCaaHelper cooCaaHelper;

    /**
     * The helper is created once and reused for later orders; the whole order info object is
     * passed on as received.
     */
    @Override
    public void cooCaaPay(CooCaaPay cooCaaPay) {
        if (cooCaaPay == null) {
            return;
        }
        if (cooCaaHelper == null) {
            cooCaaHelper = new CooCaaHelper(this);
        }
        cooCaaHelper.begin(this);
        cooCaaHelper.cooCaaPay(cooCaaPay.getOrderInfo());
    }

    private DBHelper dbHelper;

    /**
     * Ids and the first price are turned into strings with + "" before they reach the helper.
     */
    @Override
    public void dbPay(DbPay dbPay) {
        if (dbPay == null) {
            return;
        }
        if (dbHelper == null) {
            dbHelper = new DBHelper(this);
        }
        dbHelper.begin(this);
        dbHelper.dbPay(dbPay.getProductionId() + "", dbPay.getProductionName(), dbPay.getFirstPrice() + "", dbPay
                .getDescription(), dbPay.getPchannel(), dbPay.getOrder(), dbPay.getExtra());
    }

    private LSHelper lsHelper;

    @Override
    public void lsPAY(LsAppPay lsAppPay) {
        if (lsAppPay == null) {
            return;
        }
        if (lsHelper == null) {
            lsHelper = new LSHelper(this);
        }
        lsHelper.begin(this);
        lsHelper.lsPay(lsAppPay.getProductionId() + "", lsAppPay.getProductionName(), lsAppPay.getProductionPrice()
                + "", lsAppPay.getNumber(), lsAppPay.getOrderId(), lsAppPay.getCustomParams());
    }

    /**
     * Uses the ids from the launch intent rather than those in mBookDetail.
     */
    @Override
    public void officialPay() {
        if (officialHelper == null) {
            officialHelper = new OfficialHelper(this);
        }
        officialHelper.begin(this);
        officialHelper.pay(bookId, publishingId, null, false);
    }

    /**
     * Code 200 closes the pay dialog, hides the play icon and the catalog, marks the book
     * purchased and opens the lesson the user picked in the catalog (mSelectIndex). Any other code
     * only shows the server message.
     */
    @Override
    public void freeUnlock(int code, String message) {
        if (code == 200) {
            showPayDialog(false);
            showPlayOrPause(true);
            showCatalog(false);
            ToastUtil.showLongToast("免费解锁成功");
            mPurchased = true;
            changeLessons(allLessons.get(mSelectIndex));
        } else {
            ToastUtil.showShortToast(message);
        }
    }

    /**
     * On success it stores the remaining VIP unlock count on the saved user and unlocks reading
     * like the other success paths. It then posts PaySuccessEvent with false when the book was
     * free and true otherwise. Code 209 means no unlocks are left, and other codes do nothing.
     */
    @Override
    public void vipUnlock(Http<VipUnlockResult> http) {
        if (http.getCode() == ApiConstant.SUCCESS) {
            UserData user = UserManager.getInstance().getUser();
            user.superVipUnlockTextbookTimes = http.getData().getSuperVipUnlockTextbookTimes();
            UserManager.getInstance().storeUserData(user);
            showPayDialog(false);
            showPlayOrPause(true);
            showCatalog(false);
            mPurchased = true;
            changeLessons(allLessons.get(mSelectIndex));
            if (isFree) {
                EventBus.getDefault().post(new PaySuccessEvent(false));
            } else {
                EventBus.getDefault().post(new PaySuccessEvent(true));
            }
            ToastUtil.showLongToast("解锁成功");
        } else if (http.getCode() == 209) {
            ToastUtil.show("尊敬的超级VIP会员，您当前剩余开通课本权限已用完");
        }

    }

    /**
     * Comes from the VIP dialog's confirm button. A free book first shows a notice whose button
     * unlocks it; a paid book is unlocked through the VIP quota at once.
     */
    @Override
    public void checkFree(SimpleProduction result) {
        if (result.isFree()) {
            isFree = true;
            showFreeUnlockDialog();
        } else {
            isFree = false;
            vipUnlockBook();
        }
    }

    /**
     * 调用乐视自动登录
     */
    @Override
    public void lsLogin() {
        // The login result is only stored as the boolean preference "lg_login"; nothing else in
        // the activity changes.
        LeIntermodalSdk.getInstance().login(this, new LeLoginCallback() {
            // 登录成功
            @Override
            public void onLeLoginSuccess(UserInfo userInfo) {
                C.setPreference("lg_login", true);
            }

            // 登录失败
            @Override
            public void onLeLoginFailure(int errorCode, String message) {
                C.setPreference("lg_login", false);
            }
        });
    }

    /**
     * Needs the loaded book detail, since the ids come from mBookDetail and not from the intent.
     */
    private void vipUnlockBook() {
        if (mBookDetail != null && mPresenter != null) {
            mPresenter.vipUnlock(mBookDetail.bookId, mBookDetail.publishingId);
        }
    }

    /**
     * The dialog is built once and reused. Its confirm text is cleared, and its cancel button gets
     * focus and, when clicked, unlocks through the VIP quota and dismisses the dialog.
     */
    private void showFreeUnlockDialog() {
        if (mFreeUnlockDialog == null) {
            mFreeUnlockDialog = new PayDialog();
        }
        mFreeUnlockDialog.show(this, new PayDialog.PayDialogListener() {
            @Override
            public void onGetTitleView(TextView view) {
                view.setText(String.format(getString(R.string.vip_unlock_free_book_tip), mBookDetail.bookName));
            }

            @Override
            public void onGetConfirmBtn(TextView view) {
                view.setText("");
            }

            @Override
            public void onGetCancelBtn(final TextView view) {
                view.requestFocus();
                view.setText("好的");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vipUnlockBook();
                        mFreeUnlockDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * The remaining unlock count is read once, when the dialog is built, and goes into the title
     * with the book name. Confirm leads to checkBookIsFree, and the answer arrives in checkFree.
     */
    private void showVipUnlockDialog() {
        mPayDialog = new PayDialog();
        final int times = UserManager.getInstance().getUser().superVipUnlockTextbookTimes;
        mPayDialog.show(this, new PayDialog.PayDialogListener() {
            @Override
            public void onGetTitleView(TextView view) {
                if (mBookDetail != null) {
                    view.setText(String.format(getString(R.string.vip_unlock_book_tip), times, mBookDetail.bookName));
                }
            }

            @Override
            public void onGetConfirmBtn(TextView view) {
                view.setText("确定");
                view.requestFocus();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBookIsFree();
                        mPayDialog.dismiss();
                    }
                });

            }

            @Override
            public void onGetCancelBtn(final TextView view) {
                view.setText("取消");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPayDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Unlocks like freeUnlock and picks the lesson the same way as renderProduction's refresh
     * path: the next lesson when the chosen one is already current, otherwise the chosen one.
     */
    @Override
    public void onPaySuccess() {
        EventBus.getDefault().post(new PaySuccessEvent(false));
        showPayDialog(false);
        showPlayOrPause(true);
        showCatalog(false);
        mPurchased = true;
        if (mCurPlayLessonIndex == mSelectIndex) {
            changeLessons(allLessons.get(mSelectIndex + 1));
        } else {
            changeLessons(allLessons.get(mSelectIndex));
        }
        ToastUtil.showLongToast("支付成功");
    }

    @Override
    public void onPayFail() {
        ToastUtil.showLongToast("支付失败");
    }

    @Override
    public void onPayCancel() {
        ToastUtil.showLongToast("支付取消");
    }

    /**
     * Restores the saved spread. The record key uses "unknown" as the user name when nobody is
     * logged in. A saved page index of 5 gives spread 5/6; a negative value leaves the adapter
     * without a reset.
     */
    private void changeLessons() {
        String studyName = "unknown";
        if (UserManager.getInstance().isLogin()) {
            studyName = UserManager.getInstance().getUser().username;
        }
        mLeftIndex = BooksDbHelper.getInstance(C.get()).getLastClosePage(studyName, mBookDetail.bookId,
                mBookDetail.publishingId, mBookDetail.subjectId);
        mCurPlayLessonIndex = BooksDbHelper.getInstance(C.get()).getLastCloseLesson(studyName, mBookDetail.bookId,
                mBookDetail.publishingId, mBookDetail.subjectId);
        if (mLeftIndex > -1) {
            changeLesson(mLeftIndex, mLeftIndex + 1);
        }
    }

    /**
     * Spreads always start on an even page index, so a lesson's first page may be the right page.
     * For example, startIndex 4 gives spread 4/5, while startIndex 7 gives 6/7 with startFromLeft
     * false so reading starts on page 7.
     */
    private void changeLessons(Lessons lessons) {
        if (lessons.startIndex % 2 == 0) {
            startFromLeft = true;
            changeLesson(lessons.startIndex, lessons.startIndex + 1);
        } else {
            changeLesson(lessons.startIndex - 1, lessons.startIndex);
            startFromLeft = false;
        }
    }

    /**
     * The page widget counts spreads, so the spread number is left / 2 by integer division: left 6
     * and left 7 both give spread 3. It is capped at the adapter count. The sentence is cleared so
     * playback starts fresh on the new spread.
     */
    private void changeLesson(int left, int right) {
        int startPage = (int) Math.ceil(left / 2);
        if (startPage > mPageAdapter.getCount()) {
            startPage = mPageAdapter.getCount();
        }
        mainPageWidget.resetAdapter(startPage, mPageAdapter);
        mLeftIndex = left;
        mRightIndex = right;
        currentSentence = null;
        mainPageWidget.setCurPosition(startPage);
        changePages(mLeftIndex, mRightIndex);
    }

    /**
     * Any call made while logged out, even one that only hides the dialog, opens the login screen
     * with request code 10003. A super VIP with unlocks left gets the VIP unlock dialog and
     * everyone else gets the purchase dialog; needShow false only dismisses mPayDialog.
     */
    private void showPayDialog(boolean needShow) {
        UserData user = UserManager.getInstance().getUser();
        if (!UserManager.getInstance().isLogin()) {
            JumpUtils.gotoToLogin(this, 10003);
            return;
        }
        if (needShow) {
            if (user.superVip && user.superVipUnlockTextbookTimes > 0) {
                showVipUnlockDialog();
            } else {
                showUnlockPurchaseDialog();
            }

        } else {
            if (mPayDialog != null) {
                mPayDialog.dismiss();
            }
        }
    }

    /**
     * The title view is left as the dialog lays it out. Confirm buys the single book through
     * dealPay; cancel, which gets focus, opens the VIP intro.
     */
    private void showUnlockPurchaseDialog() {
        mPayDialog = new PayDialog();
        mPayDialog.show(this, new PayDialog.PayDialogListener() {
            @Override
            public void onGetTitleView(TextView view) {

            }

            @Override
            public void onGetConfirmBtn(TextView view) {
                view.setText("单本购买");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealPay();
                    }
                });
            }

            @Override
            public void onGetCancelBtn(final TextView view) {
                view.setText("会员免费");
                view.requestFocus();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealVipPay();
                    }
                });
            }
        });
    }

    private void checkBookIsFree() {
        if (mPresenter != null) {
            mPresenter.checkFree(mBookDetail.productionId);
        }
    }

    /**
     * Only the first entry of the production list decides between a free unlock and requesting an
     * order from the presenter. The null third argument is passed unchanged.
     */
    private void dealPay() {
        if (mBookDetail == null || mProductionDetail.getProductionList() == null) {
            return;
        }
        boolean isFree = ((Production) mProductionDetail.getProductionList().get(0)).isFree();
        if (isFree) {
            freeUnlockBook(mBookDetail.productionId);
        } else {
            if (mPresenter != null) {
                mPresenter.getOrderInfo(mBookDetail.bookId, mBookDetail.publishingId, null);
            }
        }
    }

    private void dealVipPay() {
        // Opens the VIP intro screen with request code 10; the VipOpenEvent handler later closes
        // the pay dialog.
        JumpUtils.gotoVipIntro(this, 10);
    }

    private void freeUnlockBook(int productionId) {
        mPresenter.freeUnlock(productionId);
    }

    /**
     * Indexes outside allPages are ignored. Old sentence boxes and cached bitmaps are dropped, and
     * the load flags are reset before the image requests, so the renderTouchArea poll waits for
     * both new callbacks. Pending handler tasks are removed so a poll or delayed play from the
     * previous spread cannot run against the new one.
     */
    private void changePages(int leftIndex, int rightIndex) {
        if (leftIndex < 0) {
            return;
        }
        if (leftIndex > allPages.size() - 1) {
            return;
        }
        removeTouchArea();
        mLBitmap = null;
        mRBitmap = null;
        if (ivFirst != null) {
            ivFirst.setImageBitmap(null);
        }
        if (ivSecond != null) {
            ivSecond.setImageBitmap(null);
        }
        // In manual mode a down gesture that led to this flip drops the pending sentence, so
        // reading starts at the top of the new spread. This check must come before the gesture
        // flags are cleared below.
        if (!playIsAuto && isGestureDown) {
            currentSentence = null;
        }
        mLeftIndex = leftIndex;
        mRightIndex = rightIndex;
        isGestureUp = false;
        isGestureDown = false;
        leftFinish = false;
        rightFinish = false;

        if (mBookHandler != null) {
            mBookHandler.removeCallbacksAndMessages(null);
        }
        PageImgHelper.loadImage(allPages.get(leftIndex).pageNo, allPages.get(leftIndex).imageUrl, ivFirst, flFirst, new PageImgHelper.ImageRatioCallBack() {
            @Override
            public void imageRatio(float ratiow, float ratioh) {
                leftFinish = true;
                if (ratiow > 0) {
                    ratio_w = ratiow;
                }
                if (ratioh > 0) {
                    ratio_h = ratioh;
                }
            }
        });
        // With no right page (the last page shown alone) the right side counts as finished at
        // once, so the poll only waits for the left image.
        if (rightIndex >= allPages.size()) {
            rightFinish = true;
            renderTouchArea();
            return;
        }
        PageImgHelper.loadImage(allPages.get(rightIndex).pageNo, allPages.get(rightIndex).imageUrl, ivSecond, flSecond, new PageImgHelper.ImageRatioCallBack() {
            @Override
            public void imageRatio(float ratiow, float ratioh) {
                rightFinish = true;
                if (ratiow > 0) {
                    ratio_w = ratiow;
                }
                if (ratioh > 0) {
                    ratio_h = ratioh;
                }
            }
        });
        renderTouchArea();
    }

    /**
     * Animates the page curl from the bottom edge, rising 150 px. Forward drags from the right
     * edge to 10 px right of center and backward from the left edge to 10 px left of center; with
     * a width of 1000, forward ends at x 510 and backward at 490.
     */
    private void showAnim(boolean isNext) {
        if (mainPageWidget == null) {
            return;
        }

        int startX = mainPageWidget.getLeft();
        int endX = mainPageWidget.getWidth();
        float startY = (float) mainPageWidget.getHeight();
        float endY = (float) mainPageWidget.getHeight() - 150f;
        float rightLimiEndX = ((float) mainPageWidget.getWidth()) / 2f - 10.0F;
        float leftLimitEndX = ((float) mainPageWidget.getWidth()) / 2f + 10.0F;
        if (isNext) {
            startAnim(endX, leftLimitEndX, startY, endY);
        } else {
            startAnim(startX, rightLimiEndX, startY, endY);
        }
    }

    /**
     * Earlier listeners are removed first; otherwise the old endpoints would also drive flipDown.
     * Each frame moves x and y in a straight line by the animated fraction.
     */
    void startAnim(final float startX, final float endX, final float startY, final float endY) {
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fractionAnim = animation.getAnimatedFraction();
                Float x = new FloatEvaluator().evaluate(fractionAnim, startX, endX);
                Float y = new FloatEvaluator().evaluate(fractionAnim, startY, endY);
                mainPageWidget.flipDown(x, y);
            }
        });
        valueAnimator.start();
    }


    void showFrameImg() {
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
    }

    /**
     * Collects each lesson's sentences from its pages, sorts them by Sentence's natural order and
     * stores them on the lesson. It also appends them to allSentences, which keeps lesson order
     * between runs.
     */
    private void sortSentences() {
        allSentences = new ArrayList<>();
        for (Lessons lesson : allLessons) {
            ArrayList<Sentence> sentences = new ArrayList<>();
            for (int i = 0; i < lesson.pages.size(); i++) {
                List<Sentence> sentenceArrayList = lesson.pages.get(i).sentences;
                if (sentenceArrayList != null && sentenceArrayList.size() > 0) {
                    sentences.addAll(sentenceArrayList);
                }
            }
            Collections.sort(sentences);
            lesson.sentences = sentences;
            allSentences.addAll(sentences);
        }
    }

    /**
     * Rebuilds allPages from scratch, numbers each page by position and attaches a new adapter to
     * the page widget. With no lessons it stops after clearing, so no adapter is set.
     */
    private void showPages() {
        if (allPages == null) {
            allPages = new ArrayList<>();
        }
        allPages.clear();
        if (allLessons == null || allLessons.size() == 0) {
            return;
        }
        for (int i = 0; i < allLessons.size(); i++) {
            allPages.addAll(allLessons.get(i).pages);
        }
        for (int j = 0; j < allPages.size(); j++) {
            allPages.get(j).index = j;
        }
        mPageAdapter = new PageFlipAdapter(this, allPages);
        mainPageWidget.setAdapter(mPageAdapter);
    }

    /**
     * Gives lessons back-to-back page ranges. Page counts 3, 4 and 2 give 0..2, 3..6 and 7..8.
     * freeLessons is read as the number of leading free lessons, so with freeLessons 1 paying
     * starts at page 3.
     */
    private void setLessonIndex() {
        if (allLessons == null || allLessons.size() == 0) {
            return;
        }
        for (int i = 0; i < allLessons.size(); i++) {
            int pageSize = allLessons.get(i).pages.size();
            if (i == 0) {
                allLessons.get(i).startIndex = 0;
                allLessons.get(i).endIndex = pageSize - 1;
            } else {
                //第二个课时的header index 应该 在第一个课时的end index + 1
                allLessons.get(i).startIndex = allLessons.get(i - 1).endIndex + 1;
                allLessons.get(i).endIndex = allLessons.get(i).startIndex + pageSize - 1;
            }
        }
        mPayStartIndex = allLessons.get(mBookDetail.freeLessons).startIndex;
    }


    /**
     * Drops pages with no lessonId. A sentence is kept only if all four coordinates are present,
     * not "0", and parse to values above zero, and it has a beginTime; text that fails to parse
     * counts as 0 and is dropped. Pages without sentences are kept as they are.
     */
    private void filterPages(BookDetail mBookDetail) {
        ArrayList<Pages> validPages = new ArrayList<>();
        for (Pages page : mBookDetail.pages) {
            if (TextUtils.isEmpty(page.lessonId)) {
                continue;
            }
            List<Sentence> sentences = page.sentences;
            if (sentences != null && sentences.size() != 0) {
                List<Sentence> validSentences = new ArrayList<>();
                for (Sentence sentence : sentences) {
                    if (TextUtils.isEmpty(sentence.startX) || TextUtils.isEmpty(sentence.startY) || TextUtils
                            .isEmpty(sentence.endX) || TextUtils.isEmpty(sentence.endY) || "0".equals(sentence
                            .startX) || "0".equals(sentence.startY) || "0".equals(sentence.endX) || "0".equals
                            (sentence.endY) || TextUtils.isEmpty(sentence.beginTime)) {

                        continue;
                    } else {

                        float startX;
                        try {
                            startX = Float.valueOf(sentence.startX);
                        } catch (NumberFormatException e) {
                            startX = 0;
                            e.printStackTrace();
                        }
                        float startY;
                        try {
                            startY = Float.valueOf(sentence.startY);
                        } catch (NumberFormatException e) {
                            startY = 0;
                            e.printStackTrace();
                        }
                        float endX;
                        try {
                            endX = Float.valueOf(sentence.endX);
                        } catch (NumberFormatException e) {
                            endX = 0;
                            e.printStackTrace();
                        }
                        float endY;
                        try {
                            endY = Float.valueOf(sentence.endY);
                        } catch (NumberFormatException e) {
                            endY = 0;
                            e.printStackTrace();
                        }
                        if (startX > 0 && startY > 0 && endX > 0 && endY > 0) {
                            validSentences.add(sentence);
                        }
                    }

                }
                if (validSentences.size() > 0) {
                    Collections.sort(validSentences);
                }
                page.sentences = validSentences;
                validPages.add(page);
            } else {
                validPages.add(page);
            }
        }
        // Each lesson's page list is rebuilt from the valid pages in server order. A page joins a
        // lesson when the lessonIds match, ignoring case, and its pageNo is at least the lesson's
        // beginPage. A page matching no lesson appears nowhere.
        for (Lessons lesson : allLessons) {
            lesson.pages = new ArrayList<>();
            for (Pages page : validPages) {
                if (lesson.lessonId.equalsIgnoreCase(page.lessonId)) {
                    if (page.pageNo >= lesson.beginPage) {
                        lesson.pages.add(page);
                    }
                }
            }
        }
    }

    /**
     * Only lessons with kindId 1 take part in the catalog, paging and reading.
     */
    private void filterLessons(BookDetail mBookDetail) {
        allLessons = new ArrayList<>();
        for (Lessons lessons : mBookDetail.lessons) {
            if (lessons.kindId == 1) {
                allLessons.add(lessons);
            }
        }
    }


    /**
     * Clicking a locked lesson pauses reading, opens the pay dialog and stores the position in
     * mSelectIndex for the unlock handlers. Clicking the current lesson resumes it, and clicking
     * another lesson switches to it. The catalog closes in all three cases.
     */
    private void showTeachCatalog(final List<Lessons> lessonses) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTeachcatalog.setLayoutManager(layoutManager);
        catalogPresenter = new BookCatalogAdapter(this, lessonses);
        catalogPresenter.setOnItemClickListener(new BookCatalogAdapter.ItemClickListener() {
            @Override
            public void onClick(Lessons lessons, int position) {
                if (!mPurchased && position >= mBookDetail.freeLessons) {
                    showPlayOrPause(false);
                    playOrPauseSentence(false);
                    showPayDialog(true);
                    mSelectIndex = position;
                } else if (mCurPlayLessonIndex == position) {
                    showPlayOrPause(true);
                    playOrPauseSentence(true);
                } else {
                    mCurPlayLessonIndex = position;
                    showPlayOrPause(true);
                    changeLessons(allLessons.get(position));
                }
                showCatalog(false);
            }
        });
        GeneralAdapter adapter = new GeneralAdapter(catalogPresenter);
        rvTeachcatalog.setAdapter(adapter);
    }

    private BookHandler mBookHandler;

    /**
     * Used only to post and cancel the delayed runnables of renderTouchArea; the activity is held
     * through a weak reference.
     */
    private static class BookHandler extends Handler {
        private final WeakReference<Activity> mWeakReference;

        private BookHandler(Activity activity) {
            this.mWeakReference = new WeakReference<Activity>(activity);
        }
    }

    /**
     * 渲染按钮并点读
     */
    private void renderTouchArea() {
        // Re-posts itself every 200 ms until both page images report. It then rebuilds the
        // sentence boxes for both pages and, 200 ms later, starts or resumes reading. If an image
        // never reports, polling continues until the next changePages removes it.
        if (mBookHandler == null) {
            mBookHandler = new BookHandler(this);
        }
        mBookHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (leftFinish && rightFinish) {
                    if (allPages == null || allPages.size() == 0) {
                        return;
                    }
                    touchAreas.clear();
                    setTouchView(allPages.get(mLeftIndex).sentences, touchAreas, true);
                    if (mRightIndex < allPages.size()) {
                        setTouchView(allPages.get(mRightIndex).sentences, touchAreas, false);
                    }
                    mBookHandler.removeCallbacks(this);
                    mBookHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playOrPauseSentence(true);
                        }
                    }, 200);
                } else {
                    renderTouchArea();
                }
            }

        }, 200);

    }

    /**
     * Turns each sentence rectangle from source coordinates into a positioned box. With startX
     * 100, endX 300 and ratio_w 0.5, the box is 100 px wide at left margin 50. While a ratio is
     * still 0, every box has no size and is skipped. Each box is tagged with its Sentence so
     * removeTouchArea can find it.
     */
    private void setTouchView(List<Sentence> sentences, SparseArray<View> touchAreas, boolean isFirst) {
        if (flFirst == null || flSecond == null) {
            return;
        }
        if (sentences == null || sentences.isEmpty()) {
            return;
        }
        if (ratio_h < 0 || ratio_w < 0) {
            return;
        }
        for (int i = 0; i < sentences.size(); i++) {
            Sentence sentence = sentences.get(i);
            float width = (Float.valueOf(sentence.endX) - Float.valueOf(sentence.startX)) * ratio_w;
            float height = (Float.valueOf(sentence.endY) - Float.valueOf(sentence.startY)) * ratio_h;
            float topMargin = Float.valueOf(sentence.startY) * ratio_h;
            float leftMargin = Float.valueOf(sentence.startX) * ratio_w;
            if (width > 0 && height > 0) {
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams((int) width, (int) height);
                fl.topMargin = (int) topMargin;
                fl.leftMargin = (int) leftMargin;

                AudioSentenceView view = new AudioSentenceView(this);
                view.setStartX(Float.valueOf(sentence.startX) * ratio_w);
                view.setStartY(Float.valueOf(sentence.startY) * ratio_h);
                view.setEndX(Float.valueOf(sentence.endX) * ratio_w);
                view.setEndY(Float.valueOf(sentence.endY) * ratio_h);
                view.setTag(sentence);
                view.setLayoutParams(fl);

                if (isFirst) {
                    flFirst.addView(view);
                } else {
                    flSecond.addView(view);
                }
                // A repeated sentenceId replaces the map entry, but both views stay in the layout.
                touchAreas.put(sentence.sentenceId, view);
            }

        }
    }

    /**
     * Walks the children from the end so removals do not shift the ones not yet visited. Only
     * views tagged with a Sentence are removed, which leaves the page image views in place.
     */
    private void removeTouchArea() {
        if (flFirst != null) {
            int count = flFirst.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                View childView = flFirst.getChildAt(i);
                if (childView != null && childView.getTag() != null && childView.getTag() instanceof Sentence) {
                    flFirst.removeView(childView);
                }
            }
        }
        if (flSecond != null) {
            int count = flSecond.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                View childView = flSecond.getChildAt(i);
                if (childView != null && childView.getTag() != null && childView.getTag() instanceof Sentence) {
                    flSecond.removeView(childView);
                }
            }
        }

    }

    /**
     * Marks the box red and then enlarges it with the cropped page image; ids not on the current
     * spread are ignored.
     */
    public void renderReadingAreaHint(int sentenceId) {
        if (touchAreas == null || touchAreas.size() == 0) {
            return;
        }
        AudioSentenceView view = (AudioSentenceView) touchAreas.get(sentenceId);
        if (view == null) {
            return;
        }
        view.setMaskDrawable(R.drawable.shape_sentence_red_scale);
        renderReadingAreaHint(view);
    }


    /**
     * The frame tags are read as the page numbers of the two visible pages, and the sentence's
     * page picks the bitmap. Raw sentence coordinates are used in bitmap pixels, and endX and endY
     * here are the gaps to the right and bottom edges: bitmap width 1000 with x from 100 to 300
     * gives width 200 and right gap 700.
     */
    private void renderReadingAreaHint(View view) {
        if (mLBitmap == null) {
            mLBitmap = ivFirst.getmBitmap();
        }
        if (mRBitmap == null) {
            mRBitmap = ivSecond.getmBitmap();
        }
        Sentence tag = (Sentence) view.getTag();
        int curpageTag = (int) flFirst.getTag();
        int nextpageTag = (int) flSecond.getTag();
        if (tag.pageNo == curpageTag) {
            mBitmap = mLBitmap;
        } else if (tag.pageNo == nextpageTag) {
            mBitmap = mRBitmap;
        } else {
            return;
        }
        if (mBitmap == null) {
            return;
        }
        float width = Float.valueOf(tag.endX) - Float.valueOf(tag.startX);
        float height = Float.valueOf(tag.endY) - Float.valueOf(tag.startY);
        float startX = Float.valueOf(tag.startX);
        float endX = mBitmap.getWidth() - Float.valueOf(tag.endX);
        float startY = Float.valueOf(tag.startY);
        float endY = mBitmap.getHeight() - Float.valueOf(tag.endY);
        // The crop is made only when the rectangle lies fully inside the bitmap, since
        // createBitmap rejects any area outside it.
        if (startX >= 0 && startY >= 0 && width > 0 && height > 0 && startX + width <= mBitmap.getWidth() && startY +
                height <= mBitmap.getHeight()) {
            Bitmap bitmap = Bitmap.createBitmap(mBitmap, (int) startX, (int) startY, (int) width, (int) height);
            AudioSentenceView sentenceView = (AudioSentenceView) view;
            sentenceView.setBackground(new BitmapDrawable(bitmap));

            setMultipleX(mBitmap, width, startX, endX);
            setMultipleY(mBitmap, height, startY, endY);
            sentenceView.setScaleX(multipleX);
            sentenceView.setScaleY(multipleY);
        }
    }

    /**
     * Undoes renderReadingAreaHint: removes the mask and background and sets the scale back to 1.
     */
    public void clearReadingAreaHint(int sentenceId) {
        if (touchAreas == null || touchAreas.size() == 0) {
            return;
        }
        AudioSentenceView view = (AudioSentenceView) touchAreas.get(sentenceId);
        if (view == null) {
            return;
        }
        view.setMaskDrawable(0);
        view.setBackground(null);
        view.setScaleY(1.0f);
        view.setScaleX(1.0f);
    }

    //实现点读框的走到哪里边变大
    private void setMultipleX(Bitmap mBitmap, float width, float startX, float endX) {
        float widthHalf = width / 2;
        float marginLeft = (defaultMultiple * widthHalf);
        float marginRight = (defaultMultiple * widthHalf + startX + widthHalf);
        int bitWidth = mBitmap.getWidth();
        if (marginLeft >= startX + widthHalf || marginRight >= bitWidth) {
            multipleX = (width + 2 * Math.min(startX, endX)) / width;
            return;
        } else {
            if (multipleX * width > bitWidth) {
                multipleX = ((float) mBitmap.getWidth()) / width;
                return;
            } else {
                multipleX = defaultMultiple;
            }
        }
    }

    /**
     * Same rule vertically: startY 5 and height 40 give center 25 and half-growth 26 ≥ 25, so the
     * factor is (40 + 2 × 5) / 40 = 1.25. Without crossing an edge, the previous factor is capped
     * to the bitmap height or reset to 1.3.
     */
    private void setMultipleY(Bitmap mBitmap, float height, float startY, float endY) {
        float heightHalf = height / 2;
        float marginTop = (defaultMultiple * heightHalf);
        float marginBottom = (defaultMultiple * heightHalf + startY + heightHalf);
        int bitHeight = mBitmap.getHeight();
        if (marginTop >= startY + heightHalf || marginBottom >= bitHeight) {
            multipleY = (height + 2 * Math.min(startY, endY)) / height;
            return;
        } else {
            if (multipleY * height > bitHeight) {
                multipleY = ((float) mBitmap.getHeight()) / height;
                return;
            } else {
                multipleY = defaultMultiple;
            }
        }
    }

    /**
     * Long presses of left and right are consumed, so holding the key does not repeat; page flips
     * come only from onKeyUp.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * The menu is a two-by-two grid, with auto and manual on the top row and translation on and
     * off below. While it is visible, the arrows only move focus inside it, based on curView. Up
     * and down move between rows only while isCn is false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (rlMenu.getVisibility() == View.VISIBLE) {//菜单栏是显示的
                    if (!isCn) {
                        if (curView.getId() == flOpen.getId()) {
                            flAuto.requestFocus();
                            flAuto.requestFocusFromTouch();
                        } else if (curView.getId() == flClose.getId()) {
                            flManual.requestFocus();
                            flManual.requestFocusFromTouch();
                        }
                    }
                    return true;
                }
                if (rlDialogGuide.getVisibility() == View.VISIBLE) {
                    return true;
                }
                if (rlHorcatalog.getVisibility() == View.VISIBLE) {
                    return true;
                }
                // Up and down are ignored when pressed too quickly in a row; otherwise they move
                // to the previous or next sentence.
                if (!TimeCheckUtils.isFastDoubleClick()) {
                    dealUpOrDown(true);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (rlMenu.getVisibility() == View.VISIBLE) {
                    if (!isCn && curView != null) {
                        if (curView.getId() == flAuto.getId()) {
                            flOpen.requestFocus();
                            flOpen.requestFocusFromTouch();
                        } else if (curView.getId() == flManual.getId()) {
                            flClose.requestFocus();
                            flClose.requestFocusFromTouch();
                        }
                    }
                    return true;
                }
                if (rlDialogGuide.getVisibility() == View.VISIBLE) {
                    return true;
                }
                if (rlHorcatalog.getVisibility() == View.VISIBLE) {
                    return true;
                }

                if (!TimeCheckUtils.isFastDoubleClick()) {
                    dealUpOrDown(false);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (rlDialogGuide.getVisibility() == View.VISIBLE) {
                    return true;
                }
                if (rlMenu.getVisibility() == View.VISIBLE) {
                    if (curView != null) {
                        if (curView.getId() == flManual.getId()) {
                            flAuto.requestFocus();
                            flAuto.requestFocusFromTouch();
                        } else if (curView.getId() == flClose.getId()) {
                            flOpen.requestFocus();
                            flOpen.requestFocusFromTouch();
                        }
                    }
                    return true;
                }
                // Outside the menu, left and right go to the default handling on key down; the
                // flip happens in onKeyUp.
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (rlDialogGuide.getVisibility() == View.VISIBLE) {
                    return true;
                }
                if (rlMenu.getVisibility() == View.VISIBLE) {
                    if (curView != null) {
                        if (curView.getId() == flAuto.getId()) {
                            flManual.requestFocus();
                            flManual.requestFocusFromTouch();
                        } else if (curView.getId() == flOpen.getId()) {
                            flClose.requestFocus();
                            flClose.requestFocusFromTouch();
                        }
                    }
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            // Menu always consumes the key, but opens the menu only when both the guide and the
            // menu are hidden.
            case KeyEvent.KEYCODE_MENU:
                if (rlDialogGuide.getVisibility() == View.GONE && rlMenu.getVisibility() == View.GONE) {
                    showMenu(true);
                    return true;
                }
                return true;
            // Enter first dismisses the guide for good. Otherwise, unless the pay dialog is
            // showing, it toggles reading: a visible play icon means paused, so it resumes; while
            // reading, it pauses and opens the catalog.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (rlDialogGuide.getVisibility() == View.VISIBLE) {
                    C.setPreference(KEY_SHOW_GUIDE, false);
                    openGuide(false);
                } else if (mPayDialog == null || !mPayDialog.isShowing()) {
                    if (ivPlay.getVisibility() == View.VISIBLE) {
                        showPlayOrPause(true);
                        playOrPauseSentence(true);
                    } else {
                        showPlayOrPause(false);
                        playOrPauseSentence(false);
                        showCatalog(true);
                    }
                }


                return true;
            // Back closes the guide (which only consumes it), then the menu, then the catalog, one
            // per press. Only with none open is the spread and lesson saved as the study record
            // before the default back handling.
            case KeyEvent.KEYCODE_BACK:
                if (rlDialogGuide.getVisibility() == View.VISIBLE) {
                    return true;
                }
                if (rlMenu.getVisibility() == View.VISIBLE) {
                    showMenu(false);
                    return true;
                }
                if (rlHorcatalog.getVisibility() == View.VISIBLE) {
                    showCatalog(false);
                    return true;
                }

                if (mBookDetail != null) {
                    String user = UserManager.getInstance().getUser() != null ? UserManager.getInstance().getUser()
                            .username : "unknown";
                    BooksDbHelper.getInstance(this).saveBookStudyRecord(user, mBookDetail.bookId, mBookDetail
                            .publishingId, subjectId, mBookDetail.bookName, mBookDetail.bookTypeId, mBookDetail
                            .coverImageUrl, mLeftIndex, mCurPlayLessonIndex);
                }
                return super.onKeyDown(keyCode, event);

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pages flip on key release, only while the menu and catalog are hidden and not too soon after
     * the previous press. The key is consumed either way.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (rlDialogGuide.getVisibility() == View.VISIBLE) {
                    return true;
                }

                if (!TimeCheckUtils.isFastDoubleClick()) {
                    if (rlMenu.getVisibility() == View.GONE && rlHorcatalog.getVisibility() == View.GONE) {
                        flipPage(false);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (rlDialogGuide.getVisibility() == View.VISIBLE) {
                    return true;
                }
                if (!TimeCheckUtils.isFastDoubleClick()) {
                    if (rlMenu.getVisibility() == View.GONE && rlHorcatalog.getVisibility() == View.GONE) {
                        flipPage(true);
                    }
                }
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Forward stops at the paywall when the next spread would start on a paid page; with
     * mRightIndex 2 and mPayStartIndex 3 the pay dialog opens. It also stops past the last page.
     * Otherwise it moves two pages. Backward needs a page before the current left one and maps
     * left 4 to spread 2/3; it also cancels the sentence being played.
     */
    private void flipPage(boolean isNext) {
        if (isNext) {
            if (!mPurchased && mRightIndex + 1 >= mPayStartIndex) {
                showPlayOrPause(false);
                playOrPauseSentence(false);
                showPayDialog(true);
                return;
            }
            if (allPages != null && mRightIndex + 1 > allPages.size() - 1) {
                ToastUtil.showShortToast(getString(R.string.read_completed));
                return;
            }
            if (currentSentence != null) {
                clearReadingAreaHint(currentSentence.sentenceId);//清除红框
            }
            currentSentence = null;
            showAnim(true);
            mLeftIndex = mRightIndex + 1;
            mRightIndex = mLeftIndex + 1;
            changePages(mLeftIndex, mRightIndex);
        } else {
            if (mLeftIndex - 1 < 0) {
                ToastUtil.showShortToast(getString(R.string.the_curpage_is_first));
                return;
            }
            if (currentSentence != null) {
                clearReadingAreaHint(currentSentence.sentenceId);//清除红框
            }
            cancelSentence();
            currentSentence = null;
            showAnim(false);
            mRightIndex = mLeftIndex - 1;
            mLeftIndex = mRightIndex - 1;
            changePages(mLeftIndex, mRightIndex);
        }
    }

    /**
     * Needs both images and the audio loaded. With no current sentence, down starts reading and up
     * only shows the first-sentence toast. Otherwise the gesture flag lets turnPageOfSentence flip
     * in manual mode before the previous or next sentence is read.
     */
    private void dealUpOrDown(boolean isUp) {
        if (leftFinish && rightFinish && AudioLoadFinish) {
            if (currentSentence == null) {
                if (isUp) {
                    ToastUtil.showShortToast("当前是第一句");
                } else {
                    playOrPauseSentence(true);
                }
            } else {
                if (isUp) {
                    isGestureUp = true;
                    clearReadingAreaHint(currentSentence.sentenceId);//清除红框
                    readLastSentenceAllLesson(currentSentence);
                } else {
                    isGestureDown = true;
                    clearReadingAreaHint(currentSentence.sentenceId);//清除红框
                    readNextSentenceAllLesson(currentSentence);
                }
            }
        } else {
            ToastUtil.showShortToast("课程音频加载中,请稍候。。");
        }
    }


    /**
     * Tile highlights are refreshed before every show or hide, and showing puts focus on the auto
     * tile so the D-pad grid logic has a starting point.
     */
    void showMenu(boolean isShow) {
        if (rlMenu == null) {
            return;
        }
        setMenuStatus();
        Animation anim;
        if (isShow) {
            anim = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_in);
            rlMenu.setAnimation(anim);
            rlMenu.setVisibility(View.VISIBLE);
            flAuto.requestFocus();
            flAuto.requestFocusFromTouch();
        } else {
            anim = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_out);
            rlMenu.setAnimation(anim);
            rlMenu.setVisibility(View.GONE);
        }
        anim.startNow();
    }


    /**
     * The chosen option in each pair gets the orange background and the other a transparent one.
     */
    void setMenuStatus() {
        if (playIsAuto) {
            tvAuto.setBackground(getResources().getDrawable(R.drawable.btn_orange_rect_half_circle));
            tvManual.setBackground(getResources().getDrawable(R.color.transparent));
        } else {
            tvManual.setBackground(getResources().getDrawable(R.drawable.btn_orange_rect_half_circle));
            tvAuto.setBackground(getResources().getDrawable(R.color.transparent));
        }
        if (translateIsOpen) {
            tvOpen.setBackground(getResources().getDrawable(R.drawable.btn_orange_rect_half_circle));
            tvClose.setBackground(getResources().getDrawable(R.color.transparent));
        } else {
            tvOpen.setBackground(getResources().getDrawable(R.color.transparent));
            tvClose.setBackground(getResources().getDrawable(R.drawable.btn_orange_rect_half_circle));
        }
    }

    /**
     * Does nothing until the catalog adapter exists. On opening, the list scrolls to the current
     * lesson as the animation starts and selects it when the animation ends; it hides only when
     * visible.
     */
    void showCatalog(boolean isShow) {
        if (rlHorcatalog == null || catalogPresenter == null) {
            return;
        }
        if (isShow && rlHorcatalog.getVisibility() == View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_in);
            rlHorcatalog.setAnimation(anim);
            rlHorcatalog.setVisibility(View.VISIBLE);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    rvTeachcatalog.smoothScrollToPosition(mCurPlayLessonIndex);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (catalogPresenter == null) {
                        return;
                    }
                    catalogPresenter.setCurPosition(mCurPlayLessonIndex);
                    rvTeachcatalog.getAdapter().notifyDataSetChanged();
                    rvTeachcatalog.setDelayDefaultSelect(mCurPlayLessonIndex, 10);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            anim.startNow();
        } else if (rlHorcatalog.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_out);
            rlHorcatalog.setAnimation(anim);
            rlHorcatalog.setVisibility(View.GONE);
            anim.startNow();
        }
    }

    /**
     * Null focus is ignored so curView keeps the last focused view.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus == null) {
            return;
        }
        curView = newFocus;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    /**
     * Leaving the screen cancels the sentence and shows the play icon, so reading resumes only
     * through Enter or a selection.
     */
    @Override
    protected void onPause() {
        super.onPause();
        showPlayOrPause(false);
        playOrPauseSentence(false);
    }

    /**
     * After a sign-in the purchase state is fetched again; isRefresh false also reloads the book
     * detail and restores the saved spread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSignInMsg(SignInEvent event) {
        if (event == null) {
            return;
        }
        if (event.isSignIn()) {
            if (mPresenter != null) {
                mPresenter.getProductionDetail(bookId, publishingId, false);//处理付费状态。
            }
        }
    }

    /**
     * A successful VIP opening only closes the pay dialog; mPurchased is not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(VipOpenEvent event) {
        if (event.isOpenSuccess()) {
            if (mPayDialog != null) {
                mPayDialog.dismiss();
            }
        }
    }

    /**
     * The client is unregistered from the service before unbinding. The service must also be
     * stopped explicitly because initViews started it, and the payment helpers' listeners are
     * released.
     */
    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        doUnbindService();
        Intent serviceIntent = new Intent(this, MediaPlayerService.class);
        stopService(serviceIntent);
        EventBus.getDefault().unregister(this);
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
        super.onDestroy();
    }

    /**
     * Receives the service's replies on the main thread. A weak reference lets it ignore messages
     * that arrive after the activity is gone. Message 23 moves on to the next sentence, 24 clears
     * a highlight, 34 and 35 report audio loading, 33 carries the finished lesson's id, and 32
     * carries the total duration.
     */
    private static class IncomingHandler extends Handler {
        private final WeakReference<Activity> mReference;

        public IncomingHandler(Activity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference.get() == null || (!(mReference.get() instanceof BookDetailActivity))) {
                return;
            }
            BookDetailActivity activity = (BookDetailActivity) mReference.get();
            switch (msg.what) {
                case 22://句子开始
                    if (msg.obj instanceof Sentence) {
                        Sentence sentence = (Sentence) msg.obj;
                    }
                    break;
                case 23://句子结束
                    if (msg.obj instanceof Sentence) {
                        activity.onSentenceEnd((Sentence) msg.obj);
                    }
                    break;
                case 24://句子取消
                    if (msg.obj instanceof Sentence) {
                        activity.clearReadingAreaHint(((Sentence) msg.obj).sentenceId);//清除红框
                    }
                    break;
                case 34://音频加载异常
                    ToastUtil.showShortToast("音频加载异常");
                    break;

                case 35://音频加载状态
                    activity.loadAudioFinish((Boolean) msg.obj);
                    break;
                case 33://课时播放完毕
                    activity.getLessonIndex((String) msg.obj);
                    break;
                case 32://音频总时长
                    long totalDuration = (long) msg.obj;
                    // A total duration also counts as the audio being loaded.
                    activity.loadAudioFinish(true);
                    activity.duration = totalDuration;
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private void loadAudioFinish(boolean isLoadFinish) {
        AudioLoadFinish = isLoadFinish;
    }


    /**
     * Lesson position that the unlock handlers open; it is set by a locked catalog click and by
     * the lesson-finished message.
     */
    private int mSelectIndex;

    /**
     * Matches lessonId exactly, which is stricter than the case-insensitive match in filterPages.
     * If no lesson matches, both indexes stay as they were.
     */
    private void getLessonIndex(String lessonId) {
        for (int i = 0; i < allLessons.size(); i++) {
            if (allLessons.get(i).lessonId.equals(lessonId)) {
                mCurPlayLessonIndex = i;
                mSelectIndex = mCurPlayLessonIndex;
            }
        }
    }


   /* -----------------------服务相关--------------------------*/

    private Messenger mService;

    /**
     * On connection it sends message 1 with the client Messenger as replyTo, registering this
     * activity so the service's replies reach IncomingHandler. Until then mService is null and
     * outgoing messages are dropped.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
            try {
                Message msg = Message.obtain(null, 1);//注册客户端
                msg.replyTo = mClientMessenger;
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    /**
     * Gesture flags are cleared, since a finished sentence ends that gesture. Reading continues
     * only when the finished sentence is on one of the visible pages, so it stops once the user
     * has flipped elsewhere.
     */
    private void onSentenceEnd(Sentence sentence) {
        isGestureDown = false;
        isGestureUp = false;
        clearReadingAreaHint(sentence.sentenceId);
        if (sentence.pageNo == (int) flFirst.getTag() || sentence.pageNo == (int) flSecond.getTag()) {//被点读的句子的页码与当前页码一致
            readNextSentenceAllLesson(sentence);
        }
    }

    /**
     * Goes to the next entry of allSentences, which may lie in the next lesson; after the last
     * sentence nothing more is read.
     */
    private void readNextSentenceAllLesson(Sentence sentence) {
        if (allSentences == null || allSentences.isEmpty()) {
            return;
        }
        int indexOf = allSentences.indexOf(sentence);
        if (indexOf == -1) {
            return;
        }
        indexOf++;
        if (indexOf < allSentences.size()) {
            readSentence(allSentences.get(indexOf));
        }

    }

    /**
     * At the very first sentence it shows a toast and reads the same sentence again.
     */
    private void readLastSentenceAllLesson(Sentence sentence) {
        if (allSentences == null || allSentences.isEmpty()) {
            return;
        }
        int indexOf = allSentences.indexOf(sentence);
        if (indexOf == -1) {
            return;
        }
        indexOf--;
        if (indexOf >= 0) {
            readSentence(allSentences.get(indexOf));
        } else {
            ToastUtil.showShortToast("当前是第一句");
            readSentence(sentence);
        }
    }

    /**
     * currentSentence is set before the page check. When the sentence is off the spread, a flip is
     * started and nothing is sent yet; once the new spread renders, playOrPauseSentence(true)
     * reads currentSentence again, now on screen. Once on screen, message 18 plays it with its end
     * time.
     */
    public void readSentence(Sentence sentence) {
        if (currentSentence == null) {
            currentSentence = sentence;
        } else {
            clearReadingAreaHint(currentSentence.sentenceId);
            currentSentence = sentence;
        }
        if (!turnPageOfSentence(sentence)) {
            return;
        }
        sentence.endTime = computeEndTime(sentence);
        showPlayOrPause(true);
        onSentenceBegin(sentence);
        sendMessageToService(18, sentence);//播放句子
    }

    /**
     * A sentence's own endTime is kept. Otherwise it is the next sentence's beginTime, across
     * lessons, or "0" for the last sentence; readSentence stores the result, so this runs once per
     * sentence.
     */
    private String computeEndTime(Sentence sentence) {
        if (sentence.endTime != null && !sentence.endTime.isEmpty()) {
            return sentence.endTime;//如果这句话有endTime就使用，
        }
        String endTime = "";
        if (allSentences == null || allSentences.isEmpty()) {
            return endTime;
        }
        int indexOf = allSentences.indexOf(sentence);
        if (indexOf == -1) {
            return endTime;
        }
        indexOf++;
        if (indexOf < allSentences.size()) {
            endTime = allSentences.get(indexOf).beginTime;
        } else {
            endTime = "0";//最后一句没有下一句，赋值为0
        }
        return endTime;
    }

    /**
     * Pausing sends the cancel message. Playing resumes currentSentence, or starts from the first
     * sentence of the left page, then of the right page, and flips forward when neither has one.
     * After a lesson that starts on a right page, startFromLeft is reset so later spreads start on
     * the left.
     */
    private void playOrPauseSentence(boolean isPlay) {
        if (!isPlay) {
            cancelSentence();
        } else {
            if (currentSentence == null) {
                Sentence sentence = null;
                if (startFromLeft) {
                    if (allPages.get(mLeftIndex).sentences != null && allPages.get(mLeftIndex).sentences.size() > 0) {
                        sentence = allPages.get(mLeftIndex).sentences.get(0);
                    } else if (mRightIndex < allPages.size() && allPages.get(mRightIndex).sentences != null && allPages.get(mRightIndex).sentences
                            .size() > 0) {
                        sentence = allPages.get(mRightIndex).sentences.get(0);
                    } else {
                        flipPage(true);
                        return;
                    }
                } else {
                    startFromLeft = true;
                    if (allPages.get(mRightIndex).sentences != null && allPages.get(mRightIndex).sentences.size() > 0) {
                        sentence = allPages.get(mRightIndex).sentences.get(0);
                    } else {
                        flipPage(true);
                        return;
                    }
                }
                readSentence(sentence);
            } else {
                readSentence(currentSentence);
            }
        }
    }

    public void cancelSentence() {
        sendMessageToService(19, null);//取消句子
    }

    /**
     * A visible play icon means reading is paused; the Enter handler uses this visibility as the
     * play state.
     */
    private void showPlayOrPause(boolean isRead) {
        if (isRead) {
            ivPlay.setVisibility(View.GONE);
        } else {
            ivPlay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Compares book page numbers, and uses the left page's number when there is no right page. An
     * off-spread sentence cancels playback and returns false. In auto mode, or after the matching
     * up or down press, it moves one spread toward the sentence; a forward move may hit the
     * paywall first. In manual mode without a gesture, reading stops at the edge of the spread.
     */
    public boolean turnPageOfSentence(Sentence sentence) {
        int pageNo = sentence.pageNo;
        int leftPageNo = allPages.get(mLeftIndex).pageNo;
        int rightPageNo = mRightIndex < allPages.size() ? allPages.get(mRightIndex).pageNo : leftPageNo;
        if (pageNo == leftPageNo || pageNo == rightPageNo) {
            return true;
        } else {
            cancelSentence();
            if (pageNo < leftPageNo) {//当前的页码在前面
                if ((!playIsAuto && isGestureUp) || playIsAuto) {
                    showAnim(false);
                    mRightIndex = mLeftIndex - 1;
                    mLeftIndex = mRightIndex - 1;
                    changePages(mLeftIndex, mRightIndex);
                }
                return false;
            } else if (pageNo > rightPageNo) {//当前的页码在后面
                if (!mPurchased && mRightIndex + 1 >= mPayStartIndex) {
                    showPlayOrPause(false);
                    playOrPauseSentence(false);
                    showPayDialog(true);
                    return false;
                }
                if ((!playIsAuto && isGestureDown) || playIsAuto) {
                    showAnim(true);
                    mLeftIndex = mRightIndex + 1;
                    mRightIndex = mLeftIndex + 1;
                    changePages(mLeftIndex, mRightIndex);
                }
                return false;
            }
            return false;
        }

    }

    /**
     * An empty translation leaves the previous text on screen.
     */
    public void updateTranslation(Sentence sentence) {
        if (sentence == null) {
            return;
        }
        if (!TextUtils.isEmpty(sentence.displayCn)) {
            tvCnText.setText(sentence.displayCn);
        }

    }

    public void hideTranslation() {
    }

    private void onSentenceBegin(Sentence sentence) {
        updateTranslation(sentence);
        renderReadingAreaHint(sentence.sentenceId);
    }

    /**
     * Messages are dropped quietly until the service is connected and after unbinding. Each
     * carries the client Messenger so the service knows where to reply.
     */
    private void sendMessageToService(int what, Object obj) {
        if (mIsBound && mService != null) {
            try {
                Message msg = Message.obtain(null, what);
                if (obj != null) {
                    msg.obj = obj;
                }
                msg.replyTo = mClientMessenger;
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless bound and connected. It sends unregister (2) before unbinding, and
     * clears mIsBound so a second call does nothing.
     */
    void doUnbindService() {
        if (mIsBound && mService != null) {
            try {
                Message msg = Message.obtain(null, 2);//注销客户端
                msg.replyTo = mClientMessenger;
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            unbindService(mConnection);
            mIsBound = false;
        }
    }

    /**
     * mIsBound is set at once, while mService stays null until onServiceConnected, so
     * sendMessageToService needs both.
     */
    void doBindService() {
        Intent serviceIntent = new Intent(BookDetailActivity.this, MediaPlayerService.class);
        bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    /**
     * Created when the activity is constructed, so its handler runs on the main thread; it goes as
     * replyTo on every message sent to the service.
     */
    private Messenger mClientMessenger = new Messenger(new IncomingHandler(this));


}
