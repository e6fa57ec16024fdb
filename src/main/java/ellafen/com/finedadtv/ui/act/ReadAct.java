/*
 * Drives a two-page book reader operated with a TV remote: it loads a book's lessons and pages
 * over HTTP, builds two-page spreads, plays each lesson's audio track and highlights the sentence
 * whose time range matches the play position. Book data flows from bookDetail through httpListener
 * into showData, which filters lessons and pages, gives each lesson a range of page indices, and
 * then restores or starts playback. A 500 ms Timer samples the shared LMediaPlayerManger and posts
 * messages to mHandler, which draws the sentence overlay on the main thread and flips or pauses at
 * the end of a spread. Remote keys flip pages, step between sentences, toggle play and pause, and
 * open a menu, a lesson catalog and a pay dialog. Pages from freeLessonStartIndex onward stay
 * gated until purchase; dealPay picks a payment flow by channel, and the callbacks that unlock
 * playback do so through paySuccessToPlayMp3.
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
import ellafen.com.finedadtv.bean.LessonsBean;
import ellafen.com.finedadtv.bean.MiPayBean;
import ellafen.com.finedadtv.bean.PagesBean;
import ellafen.com.finedadtv.bean.SentencesBean;
import ellafen.com.finedadtv.bean.TagBean;
import ellafen.com.finedadtv.bean.YunosPayBean;
import ellafen.com.finedadtv.callback.ImageLoadCallBack;
import ellafen.com.finedadtv.callback.SyncLessonChange;
import ellafen.com.finedadtv.commutils.DeviceUtils;
import ellafen.com.finedadtv.commutils.GlideImgLoader;
import ellafen.com.finedadtv.commutils.SPUtils;
import ellafen.com.finedadtv.commutils.TimeCheckUtils;
import ellafen.com.finedadtv.commutils.ToastUtil;
import ellafen.com.finedadtv.media.LMediaPlayerManger;
import ellafen.com.finedadtv.nohttp.HttpListener;
import ellafen.com.finedadtv.present.TeachCatalogPresenter;
import ellafen.com.finedadtv.view.AudioImageView;
import ellafen.com.finedadtv.view.AudioSentenceView;
import ellafen.com.finedadtv.view.flip.PageWidget;
import ellafen.com.finedadtv.view.flip.PageWidgetAdapter;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.yunpay.QueryOrderStatusResult;
import com.alibaba.sdk.android.yunpay.YunpayService;
import com.alibaba.sdk.android.yunpay.callback.PayCallback;
import com.alibaba.sdk.android.yunpay.callback.Result;
import com.coocaa.ccapi.CcApi;
import com.coocaa.ccapi.OrderData;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.LogUtil;
import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SyncLessonChange for lesson choices from the catalog, ImageLoadCallBack so
 * imageLoadFinished can re-enable highlighting, and OnGlobalFocusChangeListener so menu key
 * handling knows which option has focus.
 */
public class ReadAct extends BaseAct implements SyncLessonChange, ImageLoadCallBack, ViewTreeObserver.OnGlobalFocusChangeListener {
    @Bind(R.id.rv_teachcatalog)
    RecyclerViewTV rvTeachcatalog;
    @Bind(R.id.rl_translate)
    RelativeLayout rl_translate;
    @Bind(R.id.iv_play)
    ImageView iv_play;
    @Bind(R.id.iv_first)
    AudioImageView iv_first;
    @Bind(R.id.iv_second)
    AudioImageView iv_second;
    @Bind(R.id.fl_first)
    FrameLayout fl_first;
    @Bind(R.id.fl_second)
    FrameLayout fl_second;
    @Bind(R.id.rl_dialogpay)
    RelativeLayout rlDialogpay;
    @Bind(R.id.tv_cancle)
    TextView tvCancle;
    @Bind(R.id.rl_horcatalog)
    RelativeLayout rl_horcatalog;
    @Bind(R.id.main_pageWidget)
    PageWidget mainPage;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.rl_dialog_guide)
    RelativeLayout rlDialogGuide;
    @Bind(R.id.rl_parent)
    RelativeLayout rl_parent;
    @Bind(R.id.fl_auto)
    LinearLayout fl_auto;
    @Bind(R.id.fl_manual)
    LinearLayout fl_manual;
    @Bind(R.id.tv_auto)
    TextView tv_auto;
    @Bind(R.id.tv_close)
    TextView tv_close;
    @Bind(R.id.tv_cnText)
    TextView tv_cnText;
    @Bind(R.id.fl_open)
    LinearLayout fl_open;
    @Bind(R.id.tv_manual)
    TextView tv_manual;
    @Bind(R.id.tv_open)
    TextView tv_open;
    @Bind(R.id.rl_menu)
    RelativeLayout menuView;
    /**
     * Shared player taken from LMediaPlayerManger.getInstance(); onDestroy stops and releases it.
     */
    private LMediaPlayerManger musicManage;
    /**
     * Set from the isCn extra; when true the translation menu row and text line are hidden, and
     * vertical moves in the menu are skipped.
     */
    private boolean isCn;
    /**
     * Set by the error callback of playMp3 so that the retry bypasses the same-URL early return
     * once.
     */
    private boolean isPlayError;
    /**
     * True from the end of a track until the next prepare; while it is true, Enter opens the
     * catalog instead of resuming.
     */
    private boolean vedioCompleted;
    /**
     * Sentences of the spread's left and right pages, taken from the page beans by
     * getTempSentence; either may be null for a blank page.
     */
    private List<SentencesBean> leftSentence;
    private List<SentencesBean> rightSentence;
    /**
     * Probe reused by the timer: only its begin time is set to the play position before contains()
     * compares it with the spread's sentences.
     */
    private SentencesBean tempBean = new SentencesBean();
    /**
     * Single overlay view for the highlighted sentence; mHandler creates it lazily and moves it
     * between the two page frames.
     */
    private AudioSentenceView curSentenceView;
    private BookDetailBean bookDetailBean;
    private Timer timer;
    /**
     * Limits the end-of-spread signal in startTimer to one message per spread; changeSentence
     * resets it to 0.
     */
    private int flipCount = 0;
    /**
     * Menu choice: true flips automatically at the end of a spread, false pauses there.
     */
    boolean playIsAuto = true;
    boolean translateIsOpen = true;
    @Bind(R.id.fl_close)
    LinearLayout fl_close;
    @Bind(R.id.tv_unlock)
    TextView tvUnLock;
    private ValueAnimator valueAnimator = null;
    /**
     * Sentence now highlighted; it is null right after a flip, and up or down then seeks to the
     * spread's first sentence.
     */
    private SentencesBean curReadBean;
    private List<LessonsBean> allLessons = new ArrayList<>();
    private List<PagesBean> allPages = new ArrayList<>();
    /**
     * Page index where the first paid lesson begins. An even value falls on a spread's left page
     * and an odd one on its right page, and the pay gates test leftIndex or rightIndex
     * accordingly.
     */
    private int freeLessonStartIndex = 0;
    private CcApi ccApi;
    /**
     * True until the first prepared callback; while true, playMp3 always reloads, changeSentence
     * uses pages 0 and 1, and getPageBean records lessonForFistSentence.
     */
    private boolean isFirstPlay = true;
    /**
     * Marks a change caused by a key press: mp3Completed then does not auto-advance, and canFlip
     * only toasts at the last spread instead of finishing.
     */
    private boolean isPressKey = false;
    /**
     * tempSentences holds both pages' sentences in page order and backs the timer's lookup;
     * sortTempSentence holds them sorted for stepping up and down.
     */
    private List<SentencesBean> tempSentences = new ArrayList<>();
    private List<SentencesBean> sortTempSentence = new ArrayList<>();
    /**
     * 0 when the neighbouring sentence is in the loaded track; getLastOrNextSentenece sets 1 to
     * switch to the right page's track and 2 to switch back to the left page's track.
     */
    int isNeedChangeMp3 = 0;
    private PageWidgetAdapter pageAdapter;
    /**
     * Page indices of the current spread, starting at 0 and 1; each flip moves both by two.
     */
    private int leftIndex = 0;
    private int rightIndex = 1;
    private PagesBean leftBean;
    private PagesBean rightBean;
    /**
     * Play position recorded when the unlock button is pressed.
     */
    private int beforePayIndex = 0;
    private String bookId;
    private DBPayBean dbPayBean;
    private LeshiPayBean leshiPayBean;
    private MiPayBean miPayBean;
    private LeshiAppPayBean leshiPayBean2;
    private String productionId;
    /**
     * Saved reading progress; when set, showData restores the spread and lesson from it and the
     * first prepared callback seeks to the left page's first sentence.
     */
    private BookDetailBean bookBeanForDB;
    private YunosPayBean yunosPayBean;
    private CooCaaPayBean cooCaaPayBean;
    private String publishingId;
    /**
     * False while the current spread lies in unpaid content; the prepared callback then loads
     * audio without starting it, and flips go only to the left.
     */
    private boolean isCanPlay = true;
    private TeachCatalogPresenter catalogPresenter;
    /**
     * Index into allLessons of the lesson whose track is loaded, derived from the audio file name
     * by getCurReadLessonIndex.
     */
    private int curPlayLessonIndex;
    /**
     * what codes for mHandler messages that launch a channel's payment UI; DB_TOPAY also serves as
     * the request code of the book detail call.
     */
    private static final int COOCAA_TOPAY = 106;
    private static final int DB_TOPAY = 103;
    private static final int LESHI_TOPAY = 104;
    private static final int YUNOS_TOPAY = 105;
    private static final int MI_TOPAY = 107;
    /**
     * Request codes for startActivityForResult, handled in onActivityResult.
     */
    private static final int PAY_CODE = 100;
    private static final int PAY_DALSARIA_CODE = 0;
    /**
     * Cleared when a flip starts and set again by imageLoadFinished; the timer does no
     * highlighting while it is false, so no sentence is drawn over a page that is still loading.
     */
    boolean imageLoadfinish = true;
    /**
     * Asks the next prepared callback to seek to 0 instead of to a sentence's begin time; cleared
     * after each prepare.
     */
    boolean isPlayZero = false;
    /**
     * 1 when the current spread has readable sentences, 0 otherwise; stored with the progress on
     * Back.
     */
    int isReadSentence = 0;
    /**
     * One-shot requests for the prepared callback to seek to the left or right page's last
     * sentence after a track switch.
     */
    boolean isReadLeftEnd;
    boolean isReadRightEnd = false;
    YunpayService yunpayService;
    private GlideImgLoader glideImgLoader;
    private ThirdPayProxy thirdPayProxy;
    /**
     * Endpoints of the current spread computed by getPageBean; when one page has no sentences, the
     * other page's endpoints fill both sides.
     */
    private SentencesBean curPageLastBean;
    private SentencesBean leftPageEndBean;
    private SentencesBean rightPageStartBean;
    private SentencesBean leftPageFirstBean;
    private SentencesBean rightPageEndBean;
    /**
     * First readable sentence of the first spread played; pressing up on it only shows a toast.
     */
    private SentencesBean lessonForFistSentence;
    /**
     * Focused view recorded by onGlobalFocusChanged and used to move focus inside the menu.
     */
    private View curView;
    private long apppId = 0L;
    /**
     * Set when up on the spread's first sentence flips back, so the new spread starts at its last
     * sentence instead of its first.
     */
    boolean isUpFlip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound by ButterKnife before init touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Reads the book ids and flags from the intent, creates the payment helpers and image loader,
     * shows the guide on first run, and starts the book detail request whose reply reaches
     * showData. The animator is replaced by a 0-to-1 animator of 100 ms that every flip reuses.
     */
    private void init() {
        // Focus changes anywhere in the window tree update curView, which onKeyDown uses for menu
        // navigation.
        menuView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        thirdPayProxy = ThirdPayProxy.instance(this);
        ccApi = new CcApi(this);
        glideImgLoader = new GlideImgLoader(this);
        rl_parent.setKeepScreenOn(true);
        bookId = getStringExtra("bookId");
        publishingId = getStringExtra("publishingId");
        productionId = getStringExtra("productionId");
        isCn = getBoolExtra("isCn");
        musicManage = LMediaPlayerManger.getInstance();
        valueAnimator = new ValueAnimator();
        valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(100);
        isMenuCnShow(isCn);
        // The guide stays up until Enter dismisses it, which also stores show_guide as true.
        boolean showGuide = (Boolean) SPUtils.getParam("show_guide", false);
        if (!showGuide) {
            openGuide(true);
        }


        Logger.e("bookDetailBean...get..." + bookBeanForDB);
        bookDetail(bookId, publishingId);
    }

    /**
     * Toggles the guide with an animation. Passing true while the guide is already visible reaches
     * the second branch and hides it; passing false while it is gone does nothing.
     * setLockStatus(true) is applied only when showing.
     */
    private void openGuide(boolean flag) {
        if (rlDialogGuide == null) return;
        if (flag && rlDialogGuide.getVisibility() == View.GONE) {
            setLockStatus(true);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_center_in);
            rlDialogGuide.setAnimation(anim);
            rlDialogGuide.setVisibility(View.VISIBLE);
            anim.startNow();
        } else if (rlDialogGuide.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_center_out);
            rlDialogGuide.setAnimation(anim);
            rlDialogGuide.setVisibility(View.GONE);
            anim.startNow();
        }
    }

    /**
     * Hiding rl_translate removes the translation row from the menu, which is why onKeyDown skips
     * vertical menu moves when isCn is true.
     */
    void isMenuCnShow(boolean flag) {
        if (flag) {
            rl_translate.setVisibility(View.GONE);
            tv_cnText.setVisibility(View.GONE);
        } else {
            rl_translate.setVisibility(View.VISIBLE);
            tv_cnText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns silently when lessons or pages are empty, leaving the reader blank. filterLesson
     * must run first, because showPages, showTeachCatalog and the free-lesson lookup all use the
     * allLessons and allPages it fills.
     */
    private void showData(BookDetailBean bookDetailBean) {
        if (bookDetailBean == null) {
            ToastUtil.showShortToast(getString(R.string.no_detail));
            return;
        }
        if (bookDetailBean.getLessons() == null || bookDetailBean.getLessons().size() == 0) return;
        if (bookDetailBean.getPages() == null || bookDetailBean.getPages().size() == 0) return;
        filterLesson(bookDetailBean);
        showPages(allPages);
        showTeachCatalog(allLessons);
        showFrameImg();
        // getFreeLessons() serves as an index into the filtered lessons, so it must be below
        // allLessons.size(); that lesson's start page becomes the gate for unpaid content.
        // Example: lessons of 3 and 4 pages with getFreeLessons() 1 give freeLessonStartIndex 3.
        LessonsBean freeLessonBean = allLessons.get(bookDetailBean.getFreeLessons());
        freeLessonStartIndex = freeLessonBean.getStartIndex();
        Logger.e("readAct...freeLessonBean..." + freeLessonBean + "===freeLessonStartIndex==" + freeLessonStartIndex + "===freeLessonIndex===" + bookDetailBean.getFreeLessons());
        // With saved progress the spread is rebuilt through changeLesson; otherwise playback
        // starts on pages 0 and 1 through resetPlay.
        if (bookBeanForDB != null) {
            leftIndex = bookBeanForDB.getLeftIndex();
            rightIndex = bookBeanForDB.getRightIndex();
            curPlayLessonIndex = bookBeanForDB.getCurLessonIndex();
            changeLesson(leftIndex, rightIndex);
        } else {
            resetPlay();
        }

    }

    /**
     * Reloads the current spread's sentences and plays the current lesson's track, asking for
     * position 0 through isPlayZero; playMp3 skips a track that is already loaded after the first
     * play. After the first play, indices come from pageAdapter and the old sentences and overlay
     * are cleared first, because getTempSentence appends to tempSentences.
     */
    private void resetPlay() {
        Logger.e("resetPlay...leftIndex.." + leftIndex + "===rightIndex==" + rightIndex + "===curPlayLessonIndex==" + curPlayLessonIndex);
        if (!isFirstPlay) {
            leftIndex = pageAdapter.getLeftIndex();
            rightIndex = pageAdapter.getRightIndex();
            tempSentences.clear();
            clearTextRemoveView();
        }
        getTempSentence(leftIndex, rightIndex);
        isPlayZero = true;
        leftPageFirstBean = getSentenceBean(leftSentence, false);
        rightPageEndBean = filterSentenceBean(true);
        // When restoring progress that recorded no readable sentence, nothing is played.
        if (isFirstPlay && bookBeanForDB != null) {
            if (bookBeanForDB.isReadSentence() == 0) {
                ToastUtil.showLongToast("当前没有可读句子");
                return;
            }
            Logger.e("bookDetailBean...curPlayLessonIndex111..." + curPlayLessonIndex + "===leftPageFirstBean==" + leftPageFirstBean);
            playMp3(allLessons.get(curPlayLessonIndex).getAudioUrl());
        } else {
            Logger.e("bookDetailBean...curPlayLessonIndex222..." + curPlayLessonIndex);
            playMp3(allLessons.get(curPlayLessonIndex).getAudioUrl());
        }

    }

    /**
     * 获取所有可读句子
     *
     * @param leftIndex
     * @param rightIndex
     */
    private void getTempSentence(int leftIndex, int rightIndex) {
        // Loads both page images and collects the spread's sentences. tempSentences is appended
        // to, not replaced, so callers clear it first. filterPage returns a blank PagesBean rather
        // than null, so both null checks pass, and a blank page leaves its side's list null.
        leftBean = filterPage(leftIndex);
        rightBean = filterPage(rightIndex);
        if (leftBean != null) {
            glideImgLoader.disPlayImage(leftBean.getPageNo(), leftBean.getImageUrl(), iv_first, fl_first);
            leftSentence = leftBean.getSentences();
        }
        if (rightBean != null) {
            glideImgLoader.disPlayImage(rightBean.getPageNo(), rightBean.getImageUrl(), iv_second, fl_second);
            rightSentence = rightBean.getSentences();
        }
        if (leftSentence != null && leftSentence.size() > 0) tempSentences.addAll(leftSentence);
        if (rightSentence != null && rightSentence.size() > 0) tempSentences.addAll(rightSentence);
        // No sentence on either page: the spread is marked unreadable and playback pauses, and
        // getPageBean's endpoints and sortTempSentence are left as they were.
        if (tempSentences == null || tempSentences.size() == 0) {
            isReadSentence = 0;
            ToastUtil.showShortToast(getString(R.string.the_page_no_read_sentence));
            clearTextRemoveView();
            if (musicManage.isPlaying())
                musicManage.pause();
            return;
        }
        isReadSentence = 1;
        // getPageBean must run before the test below, which reads leftPageFirstBean and
        // rightPageStartBean.
        getPageBean();
        sortTempSentence.clear();
        // Both endpoints exist and share one audio URL: the pages are in one track, so all
        // sentences are sorted together. Otherwise each page is sorted on its own and the left
        // page's sentences stay ahead of the right page's, keeping each track's sentences in one
        // block.
        if (!(leftPageFirstBean == null || rightPageStartBean == null || !TextUtils.equals(leftPageFirstBean.getAudioUrl(), rightPageStartBean.getAudioUrl())))
        {
            if (leftSentence != null && leftSentence.size() > 0)
                sortTempSentence.addAll(leftSentence);
            if (rightSentence != null && rightSentence.size() > 0)
                sortTempSentence.addAll(rightSentence);
            if (sortTempSentence != null)
                Collections.sort(sortTempSentence);
        } else {
            if (leftSentence != null && leftSentence.size() > 0) {
                Collections.sort(leftSentence);
                sortTempSentence.addAll(leftSentence);
            }
            if (rightSentence != null && rightSentence.size() > 0) {
                Collections.sort(rightSentence);
                sortTempSentence.addAll(rightSentence);
            }
        }
        Logger.e("xlee..sortTempSentence22..after.." + sortTempSentence);
    }

    /**
     * Picks the first sentence (smallest begin time) and the last sentence of each page with
     * getSentenceBean. When one page has no sentences, its side takes the other page's endpoints,
     * so later comparisons meet no null endpoint as long as one page has sentences.
     * curPageLastBean is the right page's last sentence when it has any, else the left page's.
     */
    private void getPageBean() {
        if (leftSentence != null && leftSentence.size() > 0) {
            Logger.e("xlee///leftSentence.is not null//");
            leftPageFirstBean = getSentenceBean(leftSentence, false);
            leftPageEndBean = getSentenceBean(leftSentence, true);
            if (rightSentence != null && rightSentence.size() > 0) {
                rightPageStartBean = getSentenceBean(rightSentence, false);
                rightPageEndBean = getSentenceBean(rightSentence, true);
                curPageLastBean = rightPageEndBean;
            } else {
                Logger.e("xlee///rightSentence.is null//");
                rightPageStartBean = getSentenceBean(leftSentence, false);
                rightPageEndBean = getSentenceBean(leftSentence, true);
                curPageLastBean = leftPageEndBean;
            }
        } else {
            Logger.e("xlee///leftSentence.is null222//");
            if (rightSentence != null && rightSentence.size() > 0) {
                leftPageFirstBean = getSentenceBean(rightSentence, false);
                leftPageEndBean = getSentenceBean(rightSentence, true);
                rightPageStartBean = getSentenceBean(rightSentence, false);
                rightPageEndBean = getSentenceBean(rightSentence, true);
                curPageLastBean = rightPageEndBean;
            }
        }
        // Only the first spread played sets the lesson's first sentence; later flips do not move
        // this marker.
        if (isFirstPlay) {
            lessonForFistSentence = (leftSentence != null && leftSentence.size() != 0) ? getSentenceBean(leftSentence, false) : rightPageStartBean;
        }
    }

    /**
     * Filters pages through filterPages, then gives each kept lesson a contiguous range of page
     * indices. Order matters: filterPages reads allLessons, and getPageCountByLessonId reads
     * allPages. Example: lessons of 3, 0 and 4 pages get ranges 0..2, 3..2 and 3..6, so a lesson
     * without pages has an end below its start.
     */
    private void filterLesson(BookDetailBean bookDetailBean) {
        // 只保留 kindId 为 1 的课程。
        for (int j = 0; j < bookDetailBean.getLessons().size(); j++) {
            if (bookDetailBean.getLessons().get(j).getKindId() == 1) {
                allLessons.add(bookDetailBean.getLessons().get(j));
            }
        }
        allPages = filterPages(bookDetailBean.getPages());
        for (int i = 0; i < allLessons.size(); i++) {
            int pageSize = getPageCountByLessonId(allLessons.get(i).getLessonId());
            if (i == 0) {
                allLessons.get(i).setStartIndex(i);
                allLessons.get(i).setEndIndex(pageSize - 1);
            } else {
                allLessons.get(i).setStartIndex(getLastLessonEndIndex(i - 1) + 1);
                allLessons.get(i).setEndIndex(pageSize + getLastLessonEndIndex(i - 1));
            }
        }
    }

    /**
     * 获取前一课的最大Index 作为下一课的开头值。
     *
     * @param i
     */
    int getLastLessonEndIndex(int i) {
        // Reads the end index already set for lesson i, so lessons must be processed in ascending
        // order.
        return allLessons.get(i).getEndIndex();
    }

    /**
     * 翻页
     *
     * @param tempIndex
     * @param isRight   滑动方向
     */
    void flip(int tempIndex, boolean isRight) {
        // The curl coordinates are refreshed from the current view size before any branch can
        // animate.
        getFlipPoint();
        // Going right from a spread whose right page is at or past freeLessonStartIndex is blocked
        // for an unpurchased book. Example: with freeLessonStartIndex 6, spread 4/5 may flip to
        // 6/7, but 6/7 may not flip further.
        if (isRight && bookDetailBean != null && !bookDetailBean.isPurchased() && rightIndex >= freeLessonStartIndex) {
            if (musicManage.isPlaying())
                musicManage.pause();
            showPayDialog(true);
            return;
        }

        // While the pay dialog is open no flip happens. While isCanPlay is false only leftward
        // flips go through; rightward ones reopen the pay dialog.
        if (isCanPlay && rlDialogpay.getVisibility() == View.GONE) {// 正常翻页。
            canFlip(tempIndex, isRight);
        } else {// 免费课之后的处理
            if (!isCanPlay && isRight && rlDialogpay.getVisibility() == View.GONE) {// 向右翻页时弹出付费对话框
                if (musicManage.isPlaying())
                    musicManage.pause();
                showPayDialog(true);
            } else if (!isCanPlay && !isRight && rlDialogpay.getVisibility() == View.GONE) {// 未付费时只能向左翻页
                canFlip(tempIndex, isRight);
            }
        }

        Logger.e("flip...tempIndex..." + tempIndex + "===leftIndex===" + leftIndex + "===isPressKey==" + isPressKey);
    }

    /**
     * Performs a flip whose target left page is tempIndex. A target above size − 2 is past the
     * end: with 10 pages, index 8 shows spread 8/9 and index 10 counts as past the end.
     */
    void canFlip(int tempIndex, boolean isRight) {
        if (tempIndex > allPages.size() - 2) {// 最后一页
            // A key press at the end only reports the last page. Automatic playback at the end
            // shows the completion toast and then goes on through the flip steps below.
            if (isPressKey) {
                ToastUtil.showShortToast(getString(R.string.the_page_is_last));
                return;
            } else {
                ToastUtil.showShortToast(getString(R.string.read_completed));
                clearTextRemoveView();
            }
        }
        if (tempIndex < 0) {// 第一页
            ToastUtil.showShortToast(getString(R.string.the_curpage_is_first));
            return;
        }
        // Order matters: highlighting is suspended until the new images finish, the curl animation
        // runs, old overlays and sentences are cleared, and only then does changeSentence read the
        // new indices from pageAdapter and load sentences.
        clearTextRemoveView();
        imageLoadfinish = false;
        showAnim(isRight);
        clearSentence();
        changeSentence(isRight);
        // Clearing the highlighted sentence makes the next up or down key seek to the new spread's
        // first sentence; resetting isPressKey lets auto-advance work again.
        curReadBean = null;
        isPressKey = false;
    }

    /**
     * 屏蔽左右键长按。
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long presses of left and right are consumed; the flip itself is done once, in onKeyUp.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            default:
                return super.onKeyLongPress(keyCode, event);
        }
    }

    /**
     * 按键按下处理：菜单焦点、上下切句、确认键播放暂停、返回键保存进度。
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Overlays take priority in this order: guide, menu, then catalog or pay dialog, then
        // normal reading. Left and right only move menu focus or set isPressKey here; the page
        // flip waits for key up.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (rlDialogGuide.getVisibility() == View.VISIBLE)
                    return true;
                // The menu is a two-by-two grid, fl_auto and fl_manual on one row and fl_open and
                // fl_close on the other; left and right move within a row.
                if (menuView.getVisibility() == View.VISIBLE) {
                    if (curView != null) {
                        if (curView.getId() == fl_manual.getId()) {
                            fl_auto.requestFocus();
                            fl_auto.requestFocusFromTouch();
                        } else if (curView.getId() == fl_close.getId()) {
                            fl_open.requestFocus();
                            fl_open.requestFocusFromTouch();
                        }
                    }
                    return true;
                }
                isPressKey = true;
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (rlDialogGuide.getVisibility() == View.VISIBLE)
                    return true;
                if (menuView.getVisibility() == View.VISIBLE) {
                    if (curView != null) {
                        if (curView.getId() == fl_auto.getId()) {
                            fl_manual.requestFocus();
                            fl_manual.requestFocusFromTouch();
                        } else if (curView.getId() == fl_open.getId()) {
                            fl_close.requestFocus();
                            fl_close.requestFocusFromTouch();
                        }
                    }
                    return true;
                }
                isPressKey = true;
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_UP:
                if (menuView.getVisibility() == View.VISIBLE) {
                    // The translation row is shown only when isCn is false, so vertical moves in
                    // the menu happen only then.
                    if (!isCn) {
                        if (curView.getId() == fl_open.getId()) {
                            fl_auto.requestFocus();
                            fl_auto.requestFocusFromTouch();
                        } else if (curView.getId() == fl_close.getId()) {
                            fl_manual.requestFocus();
                            fl_manual.requestFocusFromTouch();
                        }
                    }
                    return true;
                } else if (rlDialogGuide.getVisibility() == View.VISIBLE ||
                        rl_horcatalog.getVisibility() == View.VISIBLE) {
                    return true;
                }
                dealUpOrDown(true);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (menuView.getVisibility() == View.VISIBLE) {
                    Logger.e("xlee...curView..KEYCODE_DPAD_DOWN..." + curView.getId() + "===" + fl_auto.getId() + "===" + fl_manual.getId());
                    if (!isCn) {
                        if (curView == null) break;
                        if (curView.getId() == fl_auto.getId()) {
                            fl_open.requestFocus();
                            fl_open.requestFocusFromTouch();
                        } else if (curView.getId() == fl_manual.getId()) {
                            fl_close.requestFocus();
                            fl_close.requestFocusFromTouch();
                        }
                    }
                    return true;
                } else if (rlDialogGuide.getVisibility() == View.VISIBLE ||
                        rl_horcatalog.getVisibility() == View.VISIBLE) {
                    return true;
                }
                dealUpOrDown(false);
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Dismissing the guide stores show_guide so it does not come back, and starts the
                // audio that the prepared callback paused while the guide was up.
                if (rlDialogGuide.getVisibility() == View.VISIBLE) {
                    SPUtils.setParam("show_guide", true);
                    openGuide(false);
                    musicManage.start();
                } else if (rlDialogpay.getVisibility() == View.GONE) {
                    // iv_play visible means playback was paused by this key. The resume gate
                    // checks leftIndex when freeLessonStartIndex is even and rightIndex when it is
                    // odd. Example: with 6, spread 4/5 resumes and 6/7 does not; with 5, spread
                    // 4/5 does not, because rightIndex 5 is not below 5.
                    if (iv_play.getVisibility() == View.VISIBLE) {
                        if ((bookDetailBean == null || freeLessonStartIndex % 2 != 0 || bookDetailBean.isPurchased() || leftIndex < freeLessonStartIndex) && (bookDetailBean == null || freeLessonStartIndex % 2 == 0 || bookDetailBean.isPurchased() || rightIndex < freeLessonStartIndex)) {
                            if (musicManage != null && !musicManage.isPlaying()) {
                                musicManage.start();
                            }
                        }
                        iv_play.setVisibility(View.GONE);
                    } else {
                        // Pausing shows the play icon and the lesson catalog; resuming hides both.
                        if (musicManage.isPlaying()) {
                            musicManage.pause();
                            iv_play.setVisibility(View.VISIBLE);
                            showCateLog(true);
                        } else {
                            // After a track has ended, or on a spread without sentences, Enter
                            // only opens the catalog.
                            if (vedioCompleted || tempSentences.size() == 0) {
                                showCateLog(true);
                            } else {
                                // This gate compares leftIndex in both halves, so with
                                // freeLessonStartIndex 5 the spread 4/5 resumes here because 4 is
                                // below 5.
                                if ((freeLessonStartIndex % 2 != 0 || bookDetailBean.isPurchased() || leftIndex < freeLessonStartIndex) && (freeLessonStartIndex % 2 == 0 || bookDetailBean.isPurchased() || leftIndex < freeLessonStartIndex)) {
                                    if (musicManage != null && !musicManage.isPlaying()) {
                                        musicManage.start();
                                    }
                                }
                                iv_play.setVisibility(View.GONE);
                                showCateLog(false);
                            }
                        }
                    }
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (rlDialogGuide.getVisibility() == View.VISIBLE) {
                    return true;
                }
                // Back closes the topmost overlay first; only when none is open is progress
                // recorded and the key passed on.
                if (rlDialogpay.getVisibility() == View.VISIBLE) {
                    showPayDialog(false);
                    return true;
                } else if (menuView.getVisibility() == View.VISIBLE) {
                    showMenu(false);
                    return true;
                } else if (rl_horcatalog.getVisibility() == View.VISIBLE) {
                    showCateLog(false);
                    return true;
                } else {
                    Logger.e("saveIndex..." + leftIndex + "===" + rightIndex);
                    if (bookDetailBean == null) {
                        return super.onKeyDown(keyCode, event);
                    }
                    // Progress goes into the in-memory bookDetailBean: spread indices, whether the
                    // spread had sentences, and the lesson index read from the left page's first
                    // audio file name, or 0 when there were no sentences.
                    bookDetailBean.setLeftIndex(leftIndex);
                    bookDetailBean.setRightIndex(rightIndex);
                    bookDetailBean.setReadSentence(isReadSentence);
                    if (isReadSentence == 0) {
                        curPlayLessonIndex = 0;
                    } else {
                        if (leftPageFirstBean != null)
                            curPlayLessonIndex = getCurReadLessonIndex(leftPageFirstBean.getAudioUrl());
                    }
                    bookDetailBean.setCurLessonIndex(curPlayLessonIndex);
                    Logger.e("bookDetailBean....." + "leftPageFirstBean..." + leftPageFirstBean);
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_MENU:
                // The menu opens only when the guide and menu are both hidden; the break leads to
                // return true, so the key is consumed either way.
                if (rlDialogGuide.getVisibility() == View.GONE && menuView.getVisibility() == View.GONE) {
                    showMenu(true);
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 处理上下键逻辑。
     *
     * @param upFlag
     */
    private void dealUpOrDown(boolean upFlag) {
        // Steps the highlighted sentence up or down within the spread, flipping or switching
        // tracks at the edges. Repeats inside the 500 ms window of the double-click check are
        // dropped before any state changes.
        boolean flag = TimeCheckUtils.isFastDoubleClick(500);
        if (flag) return;
        SentencesBean upOrDownBean = new SentencesBean();
        if (tempSentences == null || tempSentences.size() == 0) {
            ToastUtil.showShortToast(getString(R.string.the_page_no_read_sentence));
            return;
        } else if (!isCanPlay) {
            ToastUtil.showLongToast("当前课程需要付费,请支付后再试");
            return;
        }
        // When paused, the key asks for the left page's track; playMp3 ignores a URL already
        // loaded after the first play, so a paused spread whose track is loaded does not restart
        // from here.
        if (musicManage.isPlaying() == false) {
            playMp3(leftPageFirstBean.getAudioUrl());
            return;
        } else {
            // No sentence highlighted yet, as right after a flip: jump to the spread's first
            // sentence.
            if (curReadBean == null) {
                musicManage.seek((int) leftPageFirstBean.getBeginTime());
                return;
            } else if (upFlag && TextUtils.equals(lessonForFistSentence.getSentenceId(), curReadBean.getSentenceId())) {
                ToastUtil.showLongToast("该句是当前课程的第一句");
                return;
            } else if (upFlag && TextUtils.equals(leftPageFirstBean.getSentenceId(), curReadBean.getSentenceId())) {
                isUpFlip = true;
                flip(leftIndex - 2, false);
                return;
            } else if (!upFlag && TextUtils.equals(curPageLastBean.getSentenceId(), curReadBean.getSentenceId())) {
                flip(leftIndex + 2, true);
                return;
            } else if (upFlag) {
                upOrDownBean = getLastOrNextSentenece(true);
            } else {
                upOrDownBean = getLastOrNextSentenece(false);
            }
        }
        Logger.e("xlee...dealUpOrDown..." + upOrDownBean + "====curReadBean==" + curReadBean);
        // A track switch sets isPressKey so that mp3Completed does not auto-advance, and leaves
        // the start point to the prepared callback: position 0 for the right page's track through
        // isPlayZero, or the left page's last sentence through isReadLeftEnd.
        if (isNeedChangeMp3 != 0) {
            isPressKey = true;
            if (isNeedChangeMp3 == 1) {
                playMp3(rightPageStartBean.getAudioUrl());
                isPlayZero = true;
            } else if (isNeedChangeMp3 == 2) {
                playMp3(leftPageFirstBean.getAudioUrl());
                isReadLeftEnd = true;
            }
        } else {
            Logger.e("xlee..isNeedChangeMp3..." + isNeedChangeMp3 + "====lastOrNextBean===" + upOrDownBean + "===curReadBean==" + curReadBean);
            // A neighbour with begin time 0, or the blank bean returned when the current sentence
            // is not in the sorted list, causes no seek.
            if (upOrDownBean.getBeginTime() > 0) {
                musicManage.seek((int) upOrDownBean.getBeginTime());
            }
        }
        // The switch request is used once.
        isNeedChangeMp3 = 0;
    }

    /**
     * 按方向翻页。
     *
     * @param isRight
     */
    void keyFlip(boolean isRight) {
        // The target is two pages to either side of the current left page; the flip runs only
        // while the menu, catalog and pay dialog are all hidden.
        int tempIndex;
        if (isRight) {
            tempIndex = leftIndex + 2;
        } else {
            tempIndex = leftIndex - 2;
        }
        isPressKey = true;
        clearTextRemoveView();
        if (TimeCheckUtils.isFastDoubleClick()) return;
        if (menuView.getVisibility() == View.GONE && rl_horcatalog.getVisibility() == View.GONE && rlDialogpay.getVisibility() == View.GONE) {
            flip(tempIndex, true);
        }
    }

    /**
     * 左右键抬起时翻页。
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Flipping on key up makes one press flip once; the guide blocks it, and the double-click
        // check drops rapid repeats.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (rlDialogGuide.getVisibility() == View.VISIBLE)
                    return true;
                if (TimeCheckUtils.isFastDoubleClick()) return true;
                if (menuView.getVisibility() == View.GONE && rl_horcatalog.getVisibility() == View.GONE && rlDialogpay.getVisibility() == View.GONE) {
                    flip(leftIndex - 2, false);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (rlDialogGuide.getVisibility() == View.VISIBLE)
                    return true;
                if (TimeCheckUtils.isFastDoubleClick()) return true;
                if (menuView.getVisibility() == View.GONE && rl_horcatalog.getVisibility() == View.GONE && rlDialogpay.getVisibility() == View.GONE) {
                    flip(leftIndex + 2, true);
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * fl_unlock records the play position and starts dealPay; fl_cancle closes the pay dialog and
     * resumes only when the spread may play. Menu options update their flags and redraw highlights
     * through setMenuStatus; the translation choice also shows or hides tv_cnText.
     */
    @OnClick({R.id.fl_manual, R.id.fl_auto, R.id.fl_close, R.id.fl_open, R.id.fl_unlock, R.id.fl_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_unlock:
                beforePayIndex = musicManage.getPlayingPosition();
                Logger.e("readAct....beforePayIndex..." + beforePayIndex);
                setLockStatus(true);
                dealPay();
                break;
            case R.id.fl_cancle:
                if (isCanPlay)
                    musicManage.start();
                Logger.e("readAct...fl_cancle...." + "isPlaying..." + musicManage.isPlaying() + "===isPlay===" + isCanPlay);
                setLockStatus(true);
                showPayDialog(false);
                break;

            case R.id.fl_auto:
                playIsAuto = true;
                setMenuStatus();
                break;

            case R.id.fl_manual:
                playIsAuto = false;
                setMenuStatus();
                break;

            case R.id.fl_open:
                translateIsOpen = true;
                setMenuStatus();
                tv_cnText.setVisibility(View.VISIBLE);
                break;

            case R.id.fl_close:
                translateIsOpen = false;
                tv_cnText.setVisibility(View.GONE);
                setMenuStatus();
                break;
        }
    }

    /**
     * Requests order data for the "coocaa" channel; request code 113 routes the reply in
     * httpListener into cooCaaPayBean and then a COOCAA_TOPAY message.
     */
    private void getCooCaaPayInfo() {
        Request<String> request = getBaseRequest("http://www.bookreader.example/pay/coocaaTvPayInfo");
        request.add("bookId", bookId);
        request.add("publishingId", publishingId);
        request.add("deviceId", DeviceUtils.getUserCode());
        request(113, request, httpListener, true, true);
    }

    /**
     * Copies the server's order fields one to one into CcApi's OrderData and starts the purchase;
     * pB receives the outcome.
     */
    void cooCaaPay(CooCaaPayBean.OrderInfoBean orderInfo) {
        OrderData orderData = new OrderData();
        orderData.setappcode(orderInfo.getAppcode());
        orderData.setProductName(orderInfo.getProductname());
        orderData.setProductsubName(orderInfo.getProductsubname());
        orderData.setProductType(orderInfo.getProducttype());
        orderData.setSpecialType(orderInfo.getSpecialtype());
        orderData.setTradeId(orderInfo.getTradeid());
        orderData.setamount(orderInfo.getAmount());
        orderData.setImgUrl(orderInfo.getImgUrl());
        ccApi.purchase(orderData, pB);

    }

    /**
     * A first argument of 0 unlocks playback; other values are ignored.
     */
    CcApi.PurchaseCallBack pB = new CcApi.PurchaseCallBack() {
        @Override
        public void pBack(int i, String s, String s1, String s2, double v, String s3, String s4) {
            if (i == 0) {
                paySuccessToPlayMp3();
            }
        }
    };

    /**
     * Requests order data for the "XiaoMi" channel; code 114 leads to miPayBean and a MI_TOPAY
     * message.
     */
    private void getMiPayInfo() {
        Request<String> request = getBaseRequest("http://www.bookreader.example/pay/xiaoMiTvPayInfo");
        request.add("bookId", bookId);
        request.add("publishingId", publishingId);
        request.add("deviceId", DeviceUtils.getUserCode());
        request(114, request, httpListener, true, true);
    }

    /**
     * Creates and pays the order through ThirdPayProxy with the server's fields; the appId string
     * must parse as a long, or Long.parseLong throws. onSuccess unlocks playback, onError only
     * logs.
     */
    private void getMiPayInfo(MiPayBean miPayBean) {

        MiPayBean.OrderInfoBean orderInfo = miPayBean.getOrderInfo();
        if (orderInfo == null) {
            ToastUtil.showShortToast("订单信息为空");
            return;
        }
        thirdPayProxy.isSupportFeature();
        thirdPayProxy.createOrderAndPay(
                Long.parseLong(orderInfo.getAppId()),
                orderInfo.getCustOrderId(),
                orderInfo.getProductionName(), //商品名称
                orderInfo.getPrice(),
                orderInfo.getPrderDesc(),
                "", //扩展字段
                new com.xiaomi.mitv.osspay.sdk.proxy.PayCallback() {
                    @Override
                    public void onSuccess(PayOrder payOrder) {
                        Log.i(TAG, "payorder:" + payOrder.getMiOrderId() + "==payOrder.toString()==" + payOrder.toString());
                        paySuccessToPlayMp3();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.i(TAG, "code:" + code + "," + "message:" + msg);
                    }
                });
    }

    /**
     * Requests order data for the "Yunos" channel; code 112 leads to yunosPayBean and a
     * YUNOS_TOPAY message.
     */
    private void getAliPayInfo() {

        Request<String> request = getBaseRequest("http://www.bookreader.example/pay/yunOsTvPayInfo");
        request.add("bookId", bookId);
        request.add("publishingId", publishingId);
        request.add("deviceId", DeviceUtils.getUserCode());
        request(112, request, httpListener, true, true);
    }

    /**
     * Looks YunpayService up from AlibabaSDK on each call; returns null with a toast when none is
     * available.
     */
    YunpayService getYunService() {
        yunpayService = AlibabaSDK.getService(YunpayService.class);
        if (null == yunpayService) {
            ToastUtil.showShortToast("插件没有初始化，无法获取 YunpayService");
            return null;
        }
        return yunpayService;
    }

    /**
     * Opens the payment page with the order string from the server; callback receives the result.
     */
    private void aliPayInfo(String orderInfo) {
        LogUtil.d("orderInfo: " + orderInfo);
        YunpayService service = getYunService();
        if (service == null) return;
        service.showPayPage(
                this,
                orderInfo, // 订单信息字符串，从服务端取得
                callback); // 用于订单执行状态回调的callback
    }

    /**
     * Reports the result with a toast; a result code of 9000 takes the success branch.
     */
    PayCallback callback = new PayCallback() {
        @Override
        public void onPay(Result result) {
            if (result.getCode() == 9000) {
                ToastUtil.showShortToast("YunOs支付成功..");
            } else {
                ToastUtil.showShortToast("YunOs支付失败.." + result);
            }
        }
    };

    /**
     * Queries an order's status and logs it; getYunService must return a service here.
     */
    void queryYunOsOrderResult(String orderId) {
        QueryOrderStatusResult result = getYunService().queryOrderStatus(this, orderId);
        Logger.e("yunos....queryOrderStatust...." + result.getOrderStatus());
        Logger.e("yunos....queryOrderCode...." + result.getCode());
    }

    /**
     * A production marked free is unlocked by a server call. Otherwise the channel name from
     * DeviceUtils.getAppMetaData selects the flow, and any other channel opens PayAct for a result
     * under PAY_CODE. The channel flows fetch order data and launch their payment UI from
     * mHandler.
     */
    private void dealPay() {
        MobclickAgent.onEvent(this, "textbook_payment");
        Logger.e("readAct..dealPay...渠道包.." + DeviceUtils.getAppMetaData(this));
        if (bookDetailBean != null && bookDetailBean.getProduction() != null && bookDetailBean.getProduction().isFree()) {
            freeUnlock(bookDetailBean.getProduction().getId());
            return;
        }
        if (TextUtils.equals("leshiapp", DeviceUtils.getAppMetaData(this))) {
            Logger.e("readAct...乐视渠道包..乐视盒子..");
            getLeshiPayInfo2();
        } else if (TextUtils.equals("DBAL", DeviceUtils.getAppMetaData(this)) ||
                TextUtils.equals("dalsaria", DeviceUtils.getAppMetaData(this))) {
            getDBPayInfo();
        } else if (TextUtils.equals("Yunos", DeviceUtils.getAppMetaData(this))) {
            getAliPayInfo();
        } else if (TextUtils.equals("coocaa", DeviceUtils.getAppMetaData(this))) {
            getCooCaaPayInfo();
        } else if (TextUtils.equals("XiaoMi", DeviceUtils.getAppMetaData(this))) {
            getMiPayInfo();
        } else {
            Intent intent = new Intent(this, PayAct.class);
            BookItemBean data = new BookItemBean();
            data.setId(bookId);
            data.setPublishingId(publishingId);
            intent.putExtra("bookItemBean", data);
            intent.putExtra("isSyncRead", true);
            startActivityForResult(intent, PAY_CODE);
        }
    }

    /**
     * Request code 122 is handled on its own in httpListener: a body code of 200 unlocks playback,
     * any other code shows the server's message.
     */
    private void freeUnlock(int id) {
        Request<String> request = getBaseRequest("http://www.bookreader.example/pay/tvFree");
        request.add("productionId", id);
        request(122, request, httpListener, true, true);
    }

    /**
     * Needs the stored lg_logined flag. Without it only login runs, and the order request is sent
     * on a later unlock press; productionId is sent only when the intent supplied one. Code 96
     * leads to leshiPayBean2 and a LESHI_TOPAY message.
     */
    private void getLeshiPayInfo2() {
        Logger.e("SPUtils.setParam(LG_LOGINED)...." + SPUtils.getParam("lg_logined", false));
        if (!(Boolean) SPUtils.getParam("lg_logined", false)) {
            lgLogin();
        } else {
            Request<String> request = getBaseRequest("http://www.bookreader.example/pay/leshiAppTvInfo");
            if (!TextUtils.isEmpty(productionId)) {
                request.add("productionId", productionId);
            }
            request.add("bookId", "" + bookId);
            request.add("publishingId", "" + publishingId);
            request.add("deviceId", DeviceUtils.getUserCode());
            request(96, request, httpListener, true, true);
        }

    }

    /**
     * 乐视登录操作。
     */
    private void lgLogin() {
        // Stores the login outcome in lg_logined, which getLeshiPayInfo2 reads before requesting
        // an order.
        LeIntermodalSdk.getInstance().login(this, new LeLoginCallback() {
            @Override
            public void onLeLoginSuccess(UserInfo userInfo) {
                Log.e("result", userInfo.toString());
                SPUtils.setParam("lg_logined", true);
            }

            @Override
            public void onLeLoginFailure(int errorCode, String errorMessage) {
                String msgShow = "登录失败, errorCode:" + errorCode + ", errorMessage:" + errorMessage;
                Toast.makeText(getApplicationContext(), "2131427448==msgShow==" + msgShow, Toast.LENGTH_SHORT).show();
                SPUtils.setParam("lg_logined", false);
                Log.e("result", msgShow);
            }
        });
    }


    /**
     * Requests order data for the "DBAL" and "dalsaria" channels, sending the channel name; code
     * 95 leads to dbPayBean and a DB_TOPAY message, which opens DalsaRiaPayActivity.
     */
    private void getDBPayInfo() {
        Request<String> request = getBaseRequest("http://www.bookreader.example/pay/dbTvInfo");
        request.add("bookId", bookId);
        request.add("publishingId", publishingId);
        request.add("channel", DeviceUtils.getAppMetaData(this));
        request.add("deviceId", DeviceUtils.getUserCode());
        request(95, request, httpListener, true, true);
    }

    /**
     * Only RESULT_OK results are handled. PayAct success unlocks directly; the activity started
     * under PAY_DALSARIA_CODE reports its outcome in the back extra, where 1 unlocks and 0, 2 and
     * 3 only show their toasts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("readAct..onActivityResult..." + "beforePayIndex..." + beforePayIndex + "===" + musicManage.getCurMusicUrl());
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PAY_CODE:// 支付页面结果回调。
                    paySuccessToPlayMp3();
                    break;
                case PAY_DALSARIA_CODE:// 当贝返回代码。
                    String out_trade_no = data.getExtras().getString("Out_trade_no");
                    int back = data.getExtras().getInt("back");
                    Logger.e("readAct...当贝支付回调...Out_trade_no.." + out_trade_no + "==back==" + back);
                    switch (back) {
                        case 0:
                            ToastUtil.showLongToast(getString(R.string.cancle_pay));
                            break;
                        case 1:
                            paySuccessToPlayMp3();
                            ToastUtil.showLongToast(getString(R.string.db_pay_success));
                            break;
                        case 2:
                            ToastUtil.showLongToast(getString(R.string.db_pay_failed));
                            break;
                        case 3:
                            ToastUtil.showLongToast(getString(R.string.db_order_not_sure));
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unlocks the current spread in memory and reloads the left page's track. Setting isFirstPlay
     * makes playMp3 skip its same-URL check, so the paused track is prepared again, and isPlayZero
     * makes the prepared callback seek to 0 unless saved progress is present.
     */
    void paySuccessToPlayMp3() {
        showPayDialog(false);
        bookDetailBean.setPurchased(true);
        isPlayZero = true;
        isCanPlay = true;
        isFirstPlay = true;
        if (leftPageFirstBean != null)
            playMp3(leftPageFirstBean.getAudioUrl());
    }


    /**
     * The overlay is removed through removeSelf but the object is kept, and mHandler reuses it for
     * the next sentence.
     */
    void clearTextRemoveView() {
        tv_cnText.setText("");
        if (curSentenceView != null)
            curSentenceView.removeSelf();

    }

    /**
     * @param flag 是否显示菜单
     */
    void showMenu(boolean flag) {
        // Highlights are refreshed before showing so they match the current flags; focus starts on
        // fl_auto, which onGlobalFocusChanged then records in curView.
        if (menuView == null)
            return;
        setMenuStatus();
        Animation anim;
        if (flag) {
            anim = AnimationUtils.loadAnimation(this, R.anim.actionsheet_dialog_in);
            menuView.setAnimation(anim);
            menuView.setVisibility(View.VISIBLE);
            fl_auto.requestFocus();
            fl_auto.requestFocusFromTouch();
        } else {
            anim = AnimationUtils.loadAnimation(this, R.anim.actionsheet_dialog_out);
            menuView.setAnimation(anim);
            menuView.setVisibility(View.GONE);
        }
        anim.startNow();
    }

    /**
     * @param flag 是否显示缴费提示图层
     */
    void showPayDialog(boolean flag) {
        // Shows or hides the pay dialog with an animation. Calling with true while it is already
        // visible reaches the second branch and hides it. Showing also highlights the unlock
        // button.
        if (rlDialogpay == null) return;
        Animation anim;
        if (flag && rlDialogpay.getVisibility() == View.GONE) {
            setLockStatus(true);
            anim = AnimationUtils.loadAnimation(this, R.anim.dialog_center_in);
            rlDialogpay.setAnimation(anim);
            rlDialogpay.setVisibility(View.VISIBLE);
            anim.startNow();
        } else if (rlDialogpay.getVisibility() == View.VISIBLE) {
            anim = AnimationUtils.loadAnimation(this, R.anim.dialog_center_out);
            rlDialogpay.setAnimation(anim);
            rlDialogpay.setVisibility(View.GONE);
            anim.startNow();
        }
    }

    /**
     * @param flag 是否显示课程目录
     */
    void showCateLog(boolean flag) {
        // Does nothing until showTeachCatalog has created the presenter. Opening scrolls to the
        // playing lesson as the animation starts and, when it ends, marks that lesson in the
        // presenter, refreshes the list and asks for it to be selected with a delay argument of
        // 10.
        if (rl_horcatalog == null || catalogPresenter == null) return;
        Animation anim;
        if (flag && rl_horcatalog.getVisibility() == View.GONE) {
            setLockStatus(true);
            anim = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_in);
            rl_horcatalog.setAnimation(anim);
            rl_horcatalog.setVisibility(View.VISIBLE);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    rvTeachcatalog.smoothScrollToPosition(curPlayLessonIndex);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (catalogPresenter == null) return;
                    catalogPresenter.setmReadLessonPosition(curPlayLessonIndex);
                    rvTeachcatalog.getAdapter().notifyDataSetChanged();
                    rvTeachcatalog.setDelayDefaultSelect(curPlayLessonIndex, 10);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            anim.startNow();
        } else if (rl_horcatalog.getVisibility() == View.VISIBLE) {
            anim = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_out);
            rl_horcatalog.setAnimation(anim);
            rl_horcatalog.setVisibility(View.GONE);
            anim.startNow();
        }
    }

    /**
     * true gives the p3_menu_bg background to the unlock button and false to the cancel button;
     * the other one becomes transparent.
     */
    void setLockStatus(boolean flag) {
        if (flag) {
            tvUnLock.setBackground(getResources().getDrawable(R.drawable.p3_menu_bg));
            tvCancle.setBackground(getResources().getDrawable(R.color.tranc));
        } else {
            tvCancle.setBackground(getResources().getDrawable(R.drawable.p3_menu_bg));
            tvUnLock.setBackground(getResources().getDrawable(R.color.tranc));
        }
    }

    /**
     * Draws the selected background on one option of each row, from playIsAuto and
     * translateIsOpen.
     */
    void setMenuStatus() {
        if (playIsAuto) {
            tv_auto.setBackground(getResources().getDrawable(R.drawable.p3_menu_bg));
            tv_manual.setBackground(getResources().getDrawable(R.color.tranc));
        } else {
            tv_manual.setBackground(getResources().getDrawable(R.drawable.p3_menu_bg));
            tv_auto.setBackground(getResources().getDrawable(R.color.tranc));
        }
        if (translateIsOpen) {
            tv_open.setBackground(getResources().getDrawable(R.drawable.p3_menu_bg));
            tv_close.setBackground(getResources().getDrawable(R.color.tranc));
        } else {
            tv_open.setBackground(getResources().getDrawable(R.color.tranc));
            tv_close.setBackground(getResources().getDrawable(R.drawable.p3_menu_bg));
        }
    }


    /**
     * The frame images are shown once book data is present.
     */
    void showFrameImg() {
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
    }

    /**
     * 切换课程.
     *
     * @param startIndex
     */
    private void changeLesson(int startIndex, int endIndex) {
        // Moves the page widget to the spread holding startIndex, then either shows the pay dialog
        // or restarts playback. startIndex / 2 is integer division, so indices 6 and 7 both give
        // widget position 3; the result is capped at the adapter count.
        int startPage = (int) Math.ceil(startIndex / 2);
        if (startPage > pageAdapter.getCount()) {
            startPage = pageAdapter.getCount();
        }
        Logger.e("changeLesson...." + "startIndex.." + startIndex + "====endIndex===" + endIndex + "==index==" + startPage);
        mainPage.resetAdapter(startPage, pageAdapter);

        mainPage.setCurPosition(startPage);
        // A lesson starting in unpaid content only shows the pay dialog; isFirstPlay is cleared so
        // later playMp3 calls apply the same-URL check.
        if (bookDetailBean != null && !bookDetailBean.isPurchased() && startIndex >= freeLessonStartIndex) {
            showPayDialog(true);
            isFirstPlay = false;
        } else {
            resetPlay();
        }
    }

    /**
     * 清除描边。
     */
    void clearSentence() {
        // A tag of -1, never a sentence index, keeps mHandler from treating the old overlay as
        // already showing the next index. tempSentences and both frames are emptied before
        // changeSentence refills them.
        if (curSentenceView != null) {
            Logger.e("handler....curSentenceView..翻页 .. 当前句子不为空.." + curSentenceView);
            curSentenceView.setTag(-1);
            curSentenceView.setBackground(null);
        }
        tempSentences.clear();
        clearTextRemoveView();
        fl_first.removeAllViews();
        fl_second.removeAllViews();
    }

    /**
     * @param isRight 控制方向
     */
    void changeSentence(boolean isRight) {
        // Loads the new spread, applies the pay gate, recomputes the endpoints and decides between
        // seeking in the loaded track and starting another one. flipCount is reset so the timer
        // can signal the end of this spread once.
        flipCount = 0;
        // The first play always starts on pages 0 and 1; later calls take the indices the page
        // widget now shows.
        if (!isFirstPlay) {
            leftIndex = pageAdapter.getLeftIndex();
            rightIndex = pageAdapter.getRightIndex();
        } else {
            leftIndex = 0;
            rightIndex = 1;
        }
        getTempSentence(leftIndex, rightIndex);

        // Rightward flips into unpaid pages stop here. With an even freeLessonStartIndex the test
        // uses leftIndex; with an odd one, a spread whose left page has sentences still plays, and
        // mp3Completed blocks when playback moves on to the right page's own track. Example: with
        // start 5, spread 4/5 with sentences on page 4 plays.
        if (!bookDetailBean.isPurchased() && isRight && freeLessonStartIndex % 2 == 0 && leftIndex >= freeLessonStartIndex) {
            setIsCanPlay(false);
        } else if (!bookDetailBean.isPurchased() && isRight && (leftSentence == null ? 0 : leftSentence.size()) == 0 && freeLessonStartIndex % 2 != 0 && rightIndex >= freeLessonStartIndex) {
            setIsCanPlay(false);
        } else {
            isCanPlay = true;
        }

        // leftBean and rightBean are never null here, since filterPage always returns a bean;
        // their lesson ids tell whether both pages belong to one lesson.
        boolean sameLesson = TextUtils.equals(leftBean.getLessonId(), rightBean.getLessonId());
        leftPageFirstBean = filterSentenceBean(false);
        rightPageEndBean = filterSentenceBean(true);
        // A spread without sentences returns here, before the manual-mode start at the end.
        if (leftPageFirstBean == null) return;

        // Same lesson with its track already loaded: only a seek is needed, to the spread's last
        // sentence after an up-key flip, else to its first sentence.
        if (sameLesson) {
            if (musicManage.isSameUrl(leftPageFirstBean.getAudioUrl())) {
                // Endpoints are narrowed to single pages: last of the right page, and first of the
                // left page, or of the right page when the left has none.
                if (rightSentence != null && rightSentence.size() > 0) {
                    rightPageEndBean = getSentenceBean(rightSentence, true);
                    if (leftSentence != null && leftSentence.size() > 0) {
                        leftPageFirstBean = getSentenceBean(leftSentence, false);
                    } else {
                        leftPageFirstBean = getSentenceBean(rightSentence, false);
                    }
                }
                if (isCanPlay && !musicManage.isPlaying())
                    musicManage.start();
                if (isUpFlip) {
                    Logger.e("changeSentence....上键翻页最后一句2222..." + "isUpFlip.." + rightPageEndBean);
                    musicManage.seek((int) rightPageEndBean.getBeginTime());
                    isUpFlip = false;
                } else {
                    musicManage.seek((int) leftPageFirstBean.getBeginTime());
                }
                Logger.e("changeSentence...." + "同一个mp3..curPlayLessonIndex..." + curPlayLessonIndex + "==leftPageFirstBean==" + leftPageFirstBean);
            } else {
                checkPlayMp3(isRight);
            }
        } else {
            // Different lessons on the two pages: the left page's track is played or resumed,
            // unless an up-key flip asks for the right page's last sentence.
            if (leftSentence != null && leftSentence.size() > 0) {
                leftPageFirstBean = getSentenceBean(leftSentence, false);
                if (rightSentence != null && rightSentence.size() > 0) {
                    rightPageEndBean = getSentenceBean(rightSentence, true);
                }
                Logger.e("changeSentence...." + "左右不同一课程...." + "左边有可读句子..." + leftPageFirstBean);
                if (isUpFlip) {
                    Logger.e("changeSentence....上键翻页最后一句..." + "isUpFlip...." + rightPageEndBean);
                    if (!sameLesson)
                        playMp3(rightPageEndBean.getAudioUrl());
                    musicManage.seek((int) rightPageEndBean.getBeginTime());
                    isUpFlip = false;
                } else {
                    if (!musicManage.isSameUrl(leftPageFirstBean.getAudioUrl())) {
                        Logger.e("changeSentence...." + "左右不同一课程...." + "左边有可读句子..左边是新课程...");
                        playMp3(leftPageFirstBean.getAudioUrl());
                    } else {
                        musicManage.start();
                        musicManage.seek((int) leftPageFirstBean.getBeginTime());
                    }
                }
            } else {
                // Left page empty: checkPlayMp3 picks the track by direction.
                checkPlayMp3(isRight);
            }
        }
        // In manual mode the track is started here if the branches above left it stopped.
        if (!playIsAuto && !musicManage.isPlaying())
            musicManage.start();
    }

    /**
     * 翻页后按方向播放对应的音频：上键翻页从右页最后一句开始，否则从左页第一句开始。
     */
    void checkPlayMp3(boolean isRight) {
        // Stops at the catalog edges: forward needs curPlayLessonIndex below allLessons.size(),
        // backward needs it above 0. For an up-key flip, isReadRightEnd makes the prepared
        // callback seek to the right page's last sentence.
        if (isRight) {
            if (curPlayLessonIndex >= allLessons.size()) {
                return;
            }
        } else {
            if (curPlayLessonIndex <= 0) {
                return;
            }
        }
        Logger.e("changeSentence...." + "checkPlayMp3...同一个mp3..curPlayLessonIndex..." + curPlayLessonIndex + "==leftPageFirstBean==" + leftPageFirstBean);
        if (isUpFlip) {
            Logger.e("changeSentence...." + "checkPlayMp3..." + "isUpFlip.." + rightPageEndBean);
            isReadRightEnd = true;
            playMp3(rightPageEndBean.getAudioUrl());
        } else {
            playMp3(leftPageFirstBean.getAudioUrl());
        }
    }


    /**
     * 从音频文件名末尾的数字解析课程序号。
     *
     * @param audioUrl
     * @return
     */
    private int getCurReadLessonIndex(String audioUrl) {
        // The file name between the last '/' and the last '.' must end in as many digits as the
        // book id has characters; those digits minus one give the index, and bookDetailBean must
        // be loaded. Example: book id "1234" and a file named abc0003.mp3 give 3 − 1 = 2. A URL
        // without those separators, or with non-digits there, makes substring or parseInt throw.
        if (TextUtils.isEmpty(audioUrl) || TextUtils.equals("", audioUrl))
            return 0;
        String mp3Name = audioUrl.substring(audioUrl.lastIndexOf("/"), audioUrl.lastIndexOf("."));
        int i = Integer.parseInt(mp3Name.substring(mp3Name.length() - bookDetailBean.getBookId().length())) - 1;
        return i;
    }


    /**
     * Pauses and opens the pay dialog before storing the flag; its callers here pass false.
     */
    void setIsCanPlay(boolean isCanPlay) {
        if (musicManage.isPlaying())
            musicManage.pause();
        showPayDialog(true);
        this.isCanPlay = isCanPlay;
    }

    /**
     * Applies getSentenceBean's rule to both pages together, in tempSentences order: isNext picks
     * the spread's end sentence, otherwise its earliest-starting sentence. Null when the spread
     * has no sentences.
     */
    private SentencesBean filterSentenceBean(boolean isNext) {
        if (tempSentences == null || tempSentences.size() == 0) return null;
        SentencesBean tempBean2 = tempSentences.get(0);
        for (SentencesBean sentencesBean : tempSentences) {
            if (isNext) {
                if (sentencesBean.isEndSentence()) {
                    return sentencesBean;
                } else if (tempBean2.getEndTime() >= sentencesBean.getEndTime()) {
                    continue;
                }
            } else {
                if (tempBean2.getBeginTime() <= sentencesBean.getBeginTime()) {
                    continue;
                }
            }
            tempBean2 = sentencesBean;
        }
        return tempBean2;
    }

    /**
     * With isNext false, returns the sentence with the smallest begin time, the earliest in list
     * order on ties. With isNext true, returns the first sentence flagged isEndSentence, or, with
     * none flagged, the one with the largest end time. Example: end times 3000, 5000 and 4000
     * without a flag give the 5000 one. Null for a null or empty list.
     */
    private SentencesBean getSentenceBean(List<SentencesBean> list, boolean isNext) {
        if (list == null || list.size() == 0) return null;
        SentencesBean tempBean2 = list.get(0);
        for (SentencesBean sentencesBean : list) {
            if (isNext) {
                if (sentencesBean.isEndSentence()) {
                    return sentencesBean;
                } else if (tempBean2.getEndTime() >= sentencesBean.getEndTime()) {
                    continue;
                }
            } else {
                if (tempBean2.getBeginTime() <= sentencesBean.getBeginTime()) {
                    continue;
                }
            }
            tempBean2 = sentencesBean;
        }
        return tempBean2;
    }

    /**
     * Finds the sentence before or after curReadBean. When the pages use different tracks and the
     * step crosses from one page's track to the other's, it returns that page's edge sentence and
     * sets isNeedChangeMp3 so that dealUpOrDown switches tracks. Otherwise it steps within
     * sortTempSentence by sentence id, returning a blank bean when curReadBean is not found.
     */
    SentencesBean getLastOrNextSentenece(boolean isLast) {
        SentencesBean lastBean = new SentencesBean();
        if (!isLast && !TextUtils.equals(leftPageFirstBean.getAudioUrl(), rightPageStartBean.getAudioUrl()) && TextUtils.equals(leftPageEndBean.getSentenceId(), curReadBean.getSentenceId()) && musicManage.isSameUrl(leftPageFirstBean.getAudioUrl())) {
            Logger.e("去右边第一句...");
            clearTextRemoveView();
            isNeedChangeMp3 = 1;
            lastBean = rightPageStartBean;
        } else if (isLast && !TextUtils.equals(leftPageFirstBean.getAudioUrl(), rightPageStartBean.getAudioUrl()) && TextUtils.equals(rightPageStartBean.getSentenceId(), curReadBean.getSentenceId()) && musicManage.isSameUrl(rightPageStartBean.getAudioUrl())) {
            Logger.e("去左边最后一句...");
            clearTextRemoveView();
            isNeedChangeMp3 = 2;
            lastBean = leftPageEndBean;
        } else {
            int after = getCurReadIndex(sortTempSentence, curReadBean);
            Logger.e("xlee..isLastSentence." + isLast);
            if (after > -1) {
                lastBean = isLast ? sortTempSentence.get(after - 1) : sortTempSentence.get(after + 1);
            }
        }
        return lastBean;
    }

    /**
     * Linear search by sentence id, -1 when absent; the parameter shadows the field of the same
     * name and is given sortTempSentence.
     */
    private int getCurReadIndex(List<SentencesBean> tempSentences, SentencesBean curReadBean) {
        int curReadIndex = -1;
        for (int i = 0; i < tempSentences.size(); i++) {
            if (TextUtils.equals(curReadBean.getSentenceId(), tempSentences.get(i).getSentenceId())) {
                curReadIndex = i;
                break;
            }
        }
        return curReadIndex;
    }

    /**
     * Returns the page whose index equals tempIndex, or a new blank PagesBean when none does, so
     * callers never get null. filterPages makes indices unique, so at most one page matches.
     */
    PagesBean filterPage(int tempIndex) {
        PagesBean filterBean = new PagesBean();
        for (int i = 0; i < allPages.size(); i++) {
            if (allPages.get(i).getIndex() == tempIndex) {
                filterBean = allPages.get(i);
            }
        }
        return filterBean;
    }

    /**
     * 播放音轨方法。
     */
    private void playMp3(String audioUrl) {
        // Loads and plays a track; the prepared callback chooses the start position from flags the
        // caller set. curPlayLessonIndex follows the URL before loading starts.
        Logger.e("playMp3...." + "audioUrl..." + audioUrl + "==curPlayMp3==" + musicManage.getCurMusicUrl() + "====" + ((!isFirstPlay && musicManage.isSameUrl(audioUrl))) + "==curPlayLessonIndex...." + curPlayLessonIndex);
        // A URL already loaded is ignored after the first play unless the previous attempt failed;
        // that failure flag is used up here.
        if (!isPlayError) {
            if (!isFirstPlay && musicManage.isSameUrl(audioUrl))
                return;
        } else {
            isPlayError = false;
        }
        curPlayLessonIndex = getCurReadLessonIndex(audioUrl);
        Logger.e("playMp3" + "curPlayLessonIndex...." + curPlayLessonIndex);
        musicManage.playMusic(0, audioUrl,
                new LMediaPlayerManger.PlayMusicCompleteListener() {
                    @Override
                    public void playMusicPrepared() {
                        Logger.e("readAct..." + "playMp3...." + "playMusicPrepared..." + "===isPlay===" + isCanPlay + "==leftPageFirstBean==" + leftPageFirstBean);
                        // The sampling timer is created by the first prepare and reused for all
                        // later tracks.
                        if (timer == null)
                            startTimer();
                        // In unpaid content the track is prepared but not started.
                        if (!isCanPlay)
                            return;
                        musicManage.start();
                        // Start position in priority order: saved progress on first play, position
                        // 0, the left page's last sentence, the right page's last sentence, then
                        // the left page's first sentence. The one-shot flags are cleared once
                        // used.
                        if (isFirstPlay && bookBeanForDB != null) {
                            if (leftPageFirstBean != null) {
                                Logger.e("bookDetailBean...." + "leftPageFirstBean...." + leftPageFirstBean.getBeginTime());
                                musicManage.seek((int) leftPageFirstBean.getBeginTime());
                            }
                        } else if (isPlayZero) {
                            Logger.e("从0开始播放....");
                            musicManage.seek(0);
                        } else if (isReadLeftEnd && leftPageEndBean != null) {
                            musicManage.seek((int) leftPageEndBean.getBeginTime());
                            isReadLeftEnd = false;
                            Logger.e("xlee..左边最后一句哪里开始播放....");
                        } else if (isReadRightEnd && rightPageEndBean != null) {
                            musicManage.seek((int) rightPageEndBean.getBeginTime());
                            isReadRightEnd = false;
                            Logger.e("xlee..右边最后一句开始播放....");
                        } else if (leftPageFirstBean != null) {
                            Logger.e("左边第一句哪里开始播放....");
                            musicManage.seek((int) leftPageFirstBean.getBeginTime());
                        } else {
                            Logger.e("xlee... 不晓得从哪里开始播放....");
                        }
                        vedioCompleted = false;
                        isFirstPlay = false;
                        isPlayZero = false;
                        // While the guide has not been dismissed, the track is paused again; Enter
                        // on the guide starts it.
                        if (!(boolean) SPUtils.getParam("show_guide", false)) {
                            musicManage.pause();
                        }
                    }

                    // Each reported error sets isPlayError and starts another attempt with the
                    // same URL, which bypasses the same-URL check.
                    @Override
                    public void playMusicError() {
                        Logger.e("readAct..playMp3..播放错误...");
                        isPlayError = true;
                        playMp3(audioUrl);
                    }

                    @Override
                    public void playMusicComplete(int flag) {
                        Logger.e("readAct...playMp3....playMusicComplete..." + flag + "===" + audioUrl);
                        if (flag == -100) {
                            return;
                        }
                        mp3Completed();
                    }
                });
    }

    /**
     * 音轨播放完成回调方法。
     */
    void mp3Completed() {
        // Advances after a track ends, unless the change came from a key action or the left page
        // has no sentences. If the right page's first sentence uses another track, that track is
        // played from 0, after the pay dialog opens when the right page is unpaid; otherwise the
        // book flips forward. With isCanPlay false the new track is prepared but not started.
        vedioCompleted = true;
        clearTextRemoveView();
        Logger.e("playMp3....mp3Completed...isPressKey...." + isPressKey);
        if (!isPressKey && leftSentence != null && leftSentence.size() > 0) {
            if (rightSentence != null && rightSentence.size() > 0) {
                rightPageEndBean = getSentenceBean(rightSentence, true);
                if (!musicManage.isSameUrl(rightSentence.get(0).getAudioUrl())) {// 判断左右不是一个url
                    if (!bookDetailBean.isPurchased() && rightIndex >= freeLessonStartIndex) {// 未购买且右页超出免费范围，提示付费。
                        isCanPlay = false;
                        if (musicManage.isPlaying())
                            musicManage.pause();
                        showPayDialog(true);
                    }
                    isPlayZero = true;
                    playMp3(rightSentence.get(0).getAudioUrl());
                    Logger.e("playMp3....NoiIsSameUrl...flip...." + curPlayLessonIndex + "===rightSentence==" + rightSentence.get(0).getAudioUrl());
                } else {
                    flip(leftIndex + 2, true);
                    Logger.e("playMp3...mp3Completed.NoiIsSameUrl...直接翻页....");
                }
            } else {
                flip(leftIndex + 2, true);
                Logger.e("playMp3...mp3Completed22.NoiIsSameUrl...直接翻页....");
            }
        }
    }

    /**
     * 句子划线及多个定时任务
     */
    private void startTimer() {
        // Runs every 500 ms on the Timer's own thread, so all view work is posted to mHandler.
        // While audio plays and images are loaded, it posts the position (200), the index of the
        // sentence that matches the position in the loaded track (0), and once per spread an end
        // signal.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (musicManage.isPlaying() && imageLoadfinish) {
                    int y = musicManage.getPlayingPosition();
                    tempBean.setBeginTime("" + y);
                    Message m = new Message();
                    m.obj = y;
                    m.what = 200;
                    mHandler.sendMessage(m);
                    int index = contains(tempSentences, tempBean);
                    if (index != -1) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = index;
                        mHandler.sendMessage(msg);
                    }
                    if (rightPageEndBean == null)
                        return;
                    // The spread ends at its last sentence's end time, or at the track's duration
                    // when that time is not positive.
                    float endTime = rightPageEndBean.getEndTime();
                    if (endTime <= 0) {
                        endTime = musicManage.getDuration();
                    }
                    Logger.d("startTimer...rightPageEndBean.." + rightPageEndBean + "===endTime===" + endTime + "===(float) currentPosition===" + ((float) y + 800) + "==flipCount==" + flipCount + "==同一个视频==" + musicManage.isSameUrl(rightPageEndBean.getAudioUrl()));
                    // The signal fires 500 ms ahead of the end. Example: end 42000 and position
                    // 41600 trigger, since 41600 + 500 ≥ 42000. flipCount keeps it to one message
                    // per spread; auto mode sends 100 to flip, manual mode 101 to pause.
                    if (flipCount == 0 && endTime <= ((float) y + 500) && musicManage.isSameUrl(rightPageEndBean.getAudioUrl())) {
                        flipCount++;
                        if (playIsAuto) {
                            mHandler.sendEmptyMessage(100);
                        } else {
                            mHandler.sendEmptyMessage(101);
                        }
                    }
                } else {
                    Logger.d("startTimer...MpPlayer......" + musicManage.isPlaying() + "===isPlay===" + isCanPlay + "====imageLoadfinish==" + imageLoadfinish);
                }
            }
        }, 0, 500);
    }


    /**
     * Created on the activity's thread, so its messages run where views may be touched. Handles
     * the timer's highlight (0), progress (200), end-of-spread flip (100) and pause (101)
     * messages, and the payment launches posted by httpListener.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                // Both frames must carry a TagBean with page number and scale ratios before a
                // sentence can be drawn; otherwise the message is dropped.
                TagBean tagFirst = (TagBean) fl_first.getTag();
                TagBean tagSecond = (TagBean) fl_second.getTag();
                int index = (int) msg.obj;
                // The overlay already shows this index, so there is nothing to redraw.
                if (curSentenceView != null && (int) curSentenceView.getTag() == index)
                    return;
                if (tagFirst == null || tagSecond == null) {
                    return;
                }
                if (index >= tempSentences.size()) return;
                curReadBean = tempSentences.get(index);
                if (curReadBean == null) {
                    return;
                }
                if (curSentenceView == null) {
                    curSentenceView = new AudioSentenceView(ReadAct.this);
                    curSentenceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    clearTextRemoveView();
                }
                float currentRatioW;
                float currentRatioH;
                Drawable currentBitmap;
                FrameLayout currentFl;
                // The sentence goes on the right frame when its page number matches that frame's
                // tag, otherwise on the left frame.
                if (curReadBean.getPageNo() == tagSecond.getPageNo()) {
                    currentRatioW = tagSecond.getwRatio();
                    currentRatioH = tagSecond.gethRatio();
                    currentFl = fl_second;
                    currentBitmap = iv_second.getClipBitmap(curReadBean.getRect());
                } else {
                    currentRatioW = tagFirst.getwRatio();
                    currentRatioH = tagFirst.gethRatio();
                    currentFl = fl_first;
                    currentBitmap = iv_first.getClipBitmap(curReadBean.getRect());
                }
                // Sentence coordinates are scaled by the frame's ratios. Example: startX2 100 with
                // a width ratio of 1.5 places the start at 150.
                curSentenceView.setStartX(curReadBean.getStartX2() * currentRatioW);
                curSentenceView.setStartY(curReadBean.getStartY2() * currentRatioH);
                curSentenceView.setEndX(curReadBean.getEndX2() * currentRatioW);
                curSentenceView.setEndY(curReadBean.getEndY2() * currentRatioH);
                tv_cnText.setText(curReadBean.getDisplayCn());
                // The background is what getClipBitmap returns for the sentence's rectangle on the
                // chosen page image.
                curSentenceView.setBackground(currentBitmap);
                // The frame is emptied and removeSelf called before addView, since a View can have
                // only one parent.
                curSentenceView.removeSelf();
                currentFl.removeAllViews();
                currentFl.addView(curSentenceView);
                // Scale factors differ between the isCn and other layouts.
                if (isCn) {
                    curSentenceView.setScaleX(1.1f);
                    curSentenceView.setScaleY(1.2f);
                } else {
                    curSentenceView.setScaleY(1.3f);
                    curSentenceView.setScaleX(1.15f);
                }
                // The index tag feeds the same-index check above; the end time is stored under
                // current_endTime on the view.
                curSentenceView.setTag(index);
                curSentenceView.setTag(R.id.current_endTime, curReadBean.getEndTime());
            } else if (msg.what == 100) {
                int tempIndex = leftIndex + 2;
                flip(tempIndex, true);
                Logger.e("mHandler..直接翻页...");
            }else if(msg.what == 101){
                musicManage.pause();
                clearTextRemoveView();
            } else if (msg.what == 200) {
                int curIntPosistion = (int) msg.obj;
                if (curSentenceView != null) {
                    curSentenceView.checkPlayStatus(curIntPosistion);
                }
                Logger.d("video..TimerTask...." + (float) curIntPosistion + "====" + tempSentences.contains(tempBean));
            } else if (msg.what == DB_TOPAY) {
                // DB_TOPAY, YUNOS_TOPAY, COOCAA_TOPAY and MI_TOPAY each use the order data parsed
                // by httpListener and return when their bean is null.
                if (dbPayBean == null) return;
                // Order fields go to DalsaRiaPayActivity as strings; its result comes back through
                // onActivityResult under PAY_DALSARIA_CODE.
                Intent intent = new Intent();
                intent.setClass(ReadAct.this, DalsaRiaPayActivity.class);
                intent.putExtra("PID", dbPayBean.getProductionId() + "");
                intent.putExtra("Pname", dbPayBean.getProductionName() + "");
                intent.putExtra("Pprice", dbPayBean.getFirstPrice() + "");
                intent.putExtra("Pdesc", dbPayBean.getDescription() + "");
                intent.putExtra("Pchannel", dbPayBean.getPchannel() + "");
                intent.putExtra("order", dbPayBean.getOrder() + "");
                intent.putExtra("extra", dbPayBean.getExtra() + "");
                startActivityForResult(intent, PAY_DALSARIA_CODE);
            } else if (msg.what == LESHI_TOPAY) {
                lgToPay2(leshiPayBean2);
            } else if (msg.what == YUNOS_TOPAY) {
                if (yunosPayBean == null) return;
                aliPayInfo(yunosPayBean.getOrderInfo());
            } else if (msg.what == COOCAA_TOPAY) {
                if (cooCaaPayBean == null) return;
                cooCaaPay(cooCaaPayBean.getOrderInfo());
            } else if (msg.what == MI_TOPAY) {
                if (miPayBean == null) return;
                getMiPayInfo(miPayBean);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Routes replies by request code: DB_TOPAY is the book detail, 122 the free unlock, and 95,
     * 96, 112, 113 and 114 the channel order data. A reply whose HTTP status is not 200 only
     * toasts the status.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            if (response.getHeaders().getResponseCode() == 200) {
                if (what != DB_TOPAY) {
                    if (what != 122) {
                        switch (what) {
                            case 95:// 当贝
                                Logger.e("当贝..." + response.get().toString());
                                try {
                                    JSONObject obj = new JSONObject(response.get().toString());
                                    JSONObject result = obj.getJSONObject("data");
                                    dbPayBean = new Gson().fromJson(result.toString(), DBPayBean.class);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Posted from finally, so the launch message follows even when
                                    // parsing throws; the same holds for the other channel cases
                                    // below.
                                    mHandler.sendEmptyMessage(DB_TOPAY);
                                }
                                break;
                            case 96:// 乐视
                                Logger.e("leshiPay..." + response.get().toString());
                                try {
                                    JSONObject obj = new JSONObject(response.get().toString());
                                    JSONObject result = obj.getJSONObject("data");
                                    leshiPayBean2 = new Gson().fromJson(result.toString(), LeshiAppPayBean.class);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    mHandler.sendEmptyMessage(LESHI_TOPAY);
                                }
                                break;
                            case 112:// 阿里云
                                Logger.e("yunos..." + response.get().toString());
                                try {
                                    JSONObject obj = new JSONObject(response.get().toString());
                                    JSONObject result = obj.getJSONObject("data");
                                    yunosPayBean = new Gson().fromJson(result.toString(), YunosPayBean.class);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    mHandler.sendEmptyMessage(YUNOS_TOPAY);
                                }
                                break;
                            case 113:
                                Logger.e("coocaa..." + response.get().toString());
                                try {
                                    JSONObject obj = new JSONObject(response.get().toString());
                                    JSONObject result = obj.getJSONObject("data");
                                    cooCaaPayBean = new Gson().fromJson(result.toString(), CooCaaPayBean.class);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    mHandler.sendEmptyMessage(COOCAA_TOPAY);
                                }
                                break;
                            case 114:
                                Logger.e("xiaomi..." + response.get().toString());
                                try {
                                    JSONObject obj = new JSONObject(response.get().toString());
                                    JSONObject result = obj.getJSONObject("data");
                                    miPayBean = new Gson().fromJson(result.toString(), MiPayBean.class);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    mHandler.sendEmptyMessage(MI_TOPAY);
                                }
                                break;
                        }
                    } else {
                        // The free unlock reply is judged by the code field in its body, not by
                        // the HTTP status.
                        try {
                            JSONObject result = new JSONObject(response.get().toString());
                            int code = result.optInt("code");
                            String message = result.optString("message");
                            if (code == 200) {
                                paySuccessToPlayMp3();
                                ToastUtil.showLongToast("免费解锁成功");
                            } else {
                                ToastUtil.showLongToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // The book detail is the data object of the reply. showData runs from finally,
                    // so a parse failure still reaches it, and a null bookDetailBean produces the
                    // no_detail toast.
                    try {
                        JSONObject obj = new JSONObject(response.get().toString());
                        JSONObject result = obj.getJSONObject("data");
                        StringReader sr = new StringReader(result.toString());
                        JsonReader reader = new JsonReader(sr);
                        bookDetailBean = new Gson().fromJson(reader, BookDetailBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        showData(bookDetailBean);
                    }
                }
            } else {
                ToastUtil.showShortToast(getString(R.string.request_failed) + response.getHeaders().getResponseCode());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            ToastUtil.showShortToast(response.getException().getMessage());
        }
    };

    /**
     * Returns the first sentence that equals the timer's probe under SentencesBean.equals and
     * belongs to the loaded track, or -1; the track test keeps sentences of the other page's track
     * from matching.
     */
    private int contains(List<SentencesBean> tempSentences, SentencesBean tempBean) {
        int containsIndex = -1;
        for (int i = 0; i < tempSentences.size(); i++) {
            if (tempBean.equals(tempSentences.get(i)) && musicManage.isSameUrl(tempSentences.get(i).getAudioUrl())) {
                containsIndex = i;
                break;
            }
        }
        return containsIndex;
    }

    /**
     * Passes the parsed order to LeIntermodalSdk.payCp; success unlocks playback, failure only
     * toasts.
     */
    private void lgToPay2(LeshiAppPayBean leshiPayBean2) {
        LeIntermodalSdk.getInstance().payCp(this, leshiPayBean2.getProductionId() + "", leshiPayBean2.getProductionName(),
                leshiPayBean2.getProductionPrice() + "", leshiPayBean2.getOrderId(),
                leshiPayBean2.getNumber(), leshiPayBean2.getCustomParams(), new OnLePayListener() {
                    @Override
                    public void onLePaySuccess() {
                        ToastUtil.showShortToast("支付成功");
                        paySuccessToPlayMp3();
                    }

                    @Override
                    public void onLePayFailure(int error, String msg) {
                        ToastUtil.showShortToast("支付失败");
                    }
                });
    }


    /**
     * 显示页面
     *
     * @param allPages
     */
    private void showPages(List<PagesBean> allPages) {
        // The adapter wraps allPages, whose indices filterPages set to their list positions.
        pageAdapter = new PageWidgetAdapter(this, allPages);
        mainPage.setAdapter(pageAdapter);
    }

    /**
     * 过滤页面
     *
     * @param pagesBeanList
     * @return
     */
    List<PagesBean> filterPages(List<PagesBean> pagesBeanList) {
        // Builds the readable page list in lesson order, then in page order within each lesson. A
        // sentence is kept only when all four coordinate strings are present and parse to non-zero
        // numbers; a value that fails to parse counts as 0 and drops the sentence. Pages left
        // without any sentence are dropped.
        List<PagesBean> tempPage = new ArrayList<>();
        for (int i = 0; i < allLessons.size(); i++) {
            for (int j = 0; j < pagesBeanList.size(); j++) {
                if (TextUtils.equals(allLessons.get(i).getLessonId(), pagesBeanList.get(j).getLessonId()) && pagesBeanList.get(j).getSentences() != null) {
                    PagesBean pageBean = pagesBeanList.get(j);
                    List<SentencesBean> setences = pageBean.getSentences();
                    List<SentencesBean> tempSentence = new ArrayList<>();
                    for (SentencesBean bean : setences) {
                        float startX = 0;
                        float startY = 0;
                        float endX = 0;
                        float endY = 0;
                        if (!TextUtils.isEmpty(bean.getStartX()) && !TextUtils.isEmpty(bean.getStartY()) && !TextUtils.isEmpty(bean.getEndX()) && !TextUtils.isEmpty(bean.getEndY())) {
                            try {
                                startX = Float.valueOf(bean.getStartX());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                startY = Float.valueOf(bean.getStartY());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                endX = Float.valueOf(bean.getEndX());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                endY = Float.valueOf(bean.getEndY());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (startX != 0 && startY != 0 && endX != 0 && endY != 0) {
                                tempSentence.add(bean);
                            }
                        }
                    }
                    if (tempSentence.size() > 0) {
                        // The page's own sentence list is replaced, so the dropped sentences are
                        // no longer reachable from allPages.
                        pageBean.setSentences(tempSentence);
                        tempPage.add(pageBean);
                    }
                }
            }
        }
        // An odd count gets a blank page so pages pair into spreads, and indices are then
        // renumbered from 0. Example: 7 readable pages become 8 with indices 0 to 7, the last one
        // blank.
        if (tempPage.size() % 2 != 0) {
            tempPage.add(new PagesBean());
        }
        for (int i = 0; i < tempPage.size(); i++) {
            tempPage.get(i).setIndex(i);
        }
        return tempPage;
    }

    /**
     * Curl start and end points for each direction, filled by getFlipPoint at the start of every
     * flip.
     */
    private float rightStartX;
    private float rightStartY;
    private float rightEndX;
    private float rightEndY;
    private float leftStartX;
    private float leftStartY;
    private float leftEndX;
    private float leftEndY;

    /**
     * 得到翻页点
     */
    void getFlipPoint() {
        // The right curl goes from the bottom-right corner to 10 px right of centre, 150 px above
        // the bottom; the left curl starts at mainPage.getLeft() and ends 10 px left of centre.
        // Example: width 1920 and height 1080 give a right curl from (1920, 1080) to (970, 930).
        leftStartX = mainPage.getLeft();
        rightStartX = mainPage.getWidth();
        leftStartY = rightStartY = mainPage.getHeight();
        leftEndX = mainPage.getWidth() / 2.0f - 10;
        rightEndX = mainPage.getWidth() / 2.0f + 10;
        leftEndY = rightEndY = rightStartY - 150;
    }

    /**
     * 得到本课程的总页数。
     *
     * @param lessonId
     * @return
     */
    int getPageCountByLessonId(String lessonId) {
        // Counts pages of the lesson in allPages that have a sentence list, so it must run after
        // allPages is assigned.
        List<PagesBean> tempList2 = new ArrayList<>();
        for (int i = 0; i < allPages.size(); i++) {
            if (TextUtils.equals(lessonId, allPages.get(i).getLessonId()) && (allPages.get(i).getSentences() != null)) {
                tempList2.add(allPages.get(i));
            }
        }
        return tempList2.size();
    }

    /**
     * 本方法控制滑动方向。
     *
     * @param isRight
     */
    private void showAnim(boolean isRight) {
        // Picks the curl path that getFlipPoint computed for the direction.
        if (isRight) {
            startAnim(rightStartX, rightEndX, rightStartY, rightEndY);
        } else {
            startAnim(leftStartX, leftEndX, leftStartY, leftEndY);
        }
    }

    /**
     * Earlier listeners are removed so only this path drives mainPage.flipDown; the shared 100 ms
     * animator moves x and y between the two points by its animated fraction.
     */
    void startAnim(final float x, final float x2, final float y, final float y2) {
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = animation.getAnimatedFraction();
                float x1 = new FloatEvaluator().evaluate(v, x, x2);
                float y1 = new FloatEvaluator().evaluate(v, y, y2);
                mainPage.flipDown(x1, y1);
            }
        });
        valueAnimator.start();
    }

    /**
     * 显示目录
     *
     * @param allLessons
     */
    private void showTeachCatalog(List<LessonsBean> allLessons) {
        // Lists lessons horizontally; creating catalogPresenter here is what lets showCateLog
        // open.
        Logger.e("showTeachCatalog..." + (allLessons == null ? 0 : allLessons.size()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTeachcatalog.setLayoutManager(linearLayoutManager);
        catalogPresenter = new TeachCatalogPresenter(this, allLessons, this);
        GeneralAdapter adapter = new GeneralAdapter(catalogPresenter);
        rvTeachcatalog.setAdapter(adapter);
    }

    /**
     * 当课程切换时，同步状态。
     */
    @Override
    public void syncItemChange(int newIndex) {
        // Compares a lesson index with getFreeLessons(), whereas the page gates elsewhere compare
        // page indices with freeLessonStartIndex. Choosing the playing lesson only resumes;
        // another lesson clears the overlay and jumps to its start page through changeLesson. The
        // play icon and catalog are hidden in every case.
        if (!bookDetailBean.isPurchased() && newIndex >= bookDetailBean.getFreeLessons()) {
            if (musicManage.isPlaying()) {
                musicManage.pause();
            }
            showPayDialog(true);
        } else {
            if (curPlayLessonIndex == newIndex) {
                musicManage.start();
            } else {
                clearTextRemoveView();
                curPlayLessonIndex = newIndex;
                LessonsBean bean = allLessons.get(curPlayLessonIndex);
                Logger.e("changeLesson...." + "lessonsBean.." + bean);
                changeLesson(bean.getStartIndex(), bean.getEndIndex());
            }
        }
        iv_play.setVisibility(View.GONE);
        showCateLog(false);
    }

    /**
     * 书本详情
     *
     * @param bookId
     * @param publishingId
     */
    void bookDetail(String bookId, String publishingId) {
        // Uses DB_TOPAY as the request code, which httpListener handles as the book detail reply.
        Request<String> request = getBaseRequest("http://www.bookreader.example/tv/bookDetail");
        request.add("bookId", bookId);
        request.add("publishingId", publishingId);
        request(DB_TOPAY, request, httpListener, true, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Audio pauses with the activity; onRestart starts it again if it is not playing.
        super.onPause();
        musicManage.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!musicManage.isPlaying()) {
            musicManage.start();
        }
    }

    @Override
    public void onDestroy() {
        // The shared player is stopped and released, then resetPlayer clears the timer and pending
        // messages so no queued flip or highlight runs afterwards.
        super.onDestroy();
        if (musicManage != null) {
            musicManage.stopMediaPlayer();
            musicManage.releaseMediaPlayer();
        }
        resetPlayer();
        if (glideImgLoader != null) {
            glideImgLoader.clear(this);
        }
    }

    /**
     * Cancelling the Timer and nulling it lets a later prepare create a new one; removing all
     * handler messages drops queued highlights, flips and payment launches.
     */
    void resetPlayer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        rl_parent.setKeepScreenOn(false);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 图片加载完成的监听回调。
     */
    @Override
    public void imageLoadFinished() {
        // Re-enables the timer highlighting that canFlip suspended.
        imageLoadfinish = true;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // A null focus is ignored, so curView keeps the last focused view.
        if (newFocus == null)
            return;
        curView = newFocus;
    }
}
