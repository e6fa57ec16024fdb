/*
 * Shows one open-class course on a TV screen. It loads the course detail through the presenter and
 * then fills the video player, the lesson catalog, a strip of 20-lesson groups and a two-row
 * recommendation grid. D-pad navigation between these areas is handled by hand. Focus listeners
 * record which list item holds focus (-1 when none), select listeners record the last selected
 * item, and dispatchKeyEvent and onKeyDown use these fields to move focus. A catalog click checks
 * the trial flag, login, purchase and VIP state before it plays. A purchase goes through the
 * presenter, which calls back one of the platform pay methods. A successful pay, a free unlock,
 * VIP opening or sign-in all reload the detail through initData.
 */
package com.jalsavan.textbooktv.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.VideoCatalogAdapter;
import com.jalsavan.textbooktv.adapter.VideoCatalogNumAdapter;
import com.jalsavan.textbooktv.adapter.VideoRecommendAdapter;
import com.jalsavan.textbooktv.contract.OpenClassVideoPlayContract;
import com.jalsavan.textbooktv.data.CooCaaPay;
import com.jalsavan.textbooktv.data.Course;
import com.jalsavan.textbooktv.data.DbPay;
import com.jalsavan.textbooktv.data.LsAppPay;
import com.jalsavan.textbooktv.data.MiPay;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.data.VideoDetailsModel;
import com.jalsavan.textbooktv.data.VideoModel;
import com.jalsavan.textbooktv.database.BooksDbHelper;
import com.jalsavan.textbooktv.event.SignInEvent;
import com.jalsavan.textbooktv.event.VipOpenEvent;
import com.jalsavan.textbooktv.helper.CooCaaHelper;
import com.jalsavan.textbooktv.helper.DBHelper;
import com.jalsavan.textbooktv.helper.LSHelper;
import com.jalsavan.textbooktv.helper.MIHelper;
import com.jalsavan.textbooktv.helper.OfficialHelper;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.jalsavan.textbooktv.listener.PayCallback;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.presenter.OpenClassVideoPlayPresenter;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.utils.C;
import com.belnevia.base.utils.L;
import com.belnevia.base.utils.QiniuUtil;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
import com.belnevia.base.view.dialog.PayDialog;
import com.belnevia.base.view.widget.AutoScrollTextView;
import com.belnevia.base.view.widget.ReadMoreOption;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The router opens this screen by this path; parseIntent expects the course id under the extra
 * "openClassId".
 */
@Route(path = "/app/openClass/videoDetail")
public class OpenClassVideoPlayActivity extends ToolbarActivity implements OpenClassVideoPlayContract.View,
        ViewTreeObserver.OnGlobalFocusChangeListener, PayCallback {

    @BindView(R.id.nice_video)
    NiceVideoPlayer mNiceVideoPlayer;

    @BindView(R.id.rl_play_video)
    RelativeLayout rlPlayVideo;

    @BindView(R.id.tv_course_name)
    AutoScrollTextView tvCourseName;

    @BindView(R.id.tv_course_desc)
    TextView tvCourseDesc;

    @BindView(R.id.tv_catalog_count)
    TextView tvCatalogCount;

    @BindView(R.id.rv_catalog_group)
    RecyclerViewTV rvCatalogGroup;

    @BindView(R.id.rv_course_catalog)
    TvRecyclerView rvCourseCatalog;

    @BindView(R.id.rv_course_recommend)
    TvRecyclerView rvCourseRecommend;

    @BindView(R.id.tv_course_price)
    TextView tvCoursePrice;

    @BindView(R.id.tv_vip_free)
    TextView tvVipFree;

    @BindView(R.id.tv_single_buy)
    TextView tvSingleBuy;

    @BindView(R.id.tv_collect)
    TextView tvCollect;

    @BindView(R.id.tv_like)
    TextView tvLike;

    @BindView(R.id.ll_notice)
    LinearLayout llNotice;

    @BindView(R.id.tv_notice)
    TextView tvNotice;

    @BindView(R.id.ll_parent)
    LinearLayout ll_parent;

    /**
     * Created once in initPlayer. playVideo sets its title for each video, and in fullscreen the
     * key events not handled here are forwarded to it.
     */
    private TxVideoPlayerController mController;
    private VideoCatalogAdapter mCatalogAdapter;
    private VideoCatalogNumAdapter mCatalogNumAdapter;
    private VideoRecommendAdapter mRecommendAdapter;

    private OpenClassVideoPlayPresenter mPresenter;

    /**
     * Last selected catalog index. Moving focus down or up into the catalog restores this item.
     * The group listener sets it to the first lesson of a newly chosen group.
     */
    private int mCatalogSelectedPosition;
    /**
     * Selected index in the group strip. Group g covers catalog indexes g*20 to g*20+19.
     */
    private int mCatalogNumSelectedPosition;
    private int mRecommendSelectedPosition;

    /**
     * -1 means no catalog item has focus. The key handlers test these three focus fields to work
     * out which list currently holds focus.
     */
    private int mCatalogFocusedPosition = -1;
    private int mCatalogNumFocusedPosition = -1;
    private int mRecommendFocusedPosition = -1;

    /**
     * Null until renderOpenClassVideoDetail runs. The catalog click, setVideoCatalog, officialPay
     * and the down-key branch for the description read it without a null check.
     */
    private VideoDetailsModel mCourseDetail;
    /**
     * The video last passed to playVideo. It is kept across reloads so setVideoCatalog replays it,
     * and onBackPressed saves the study record from it.
     */
    private VideoModel mCurrVideo;
    /**
     * Last non-null focused view, reported by the global focus listener. dispatchKeyEvent compares
     * it by identity with the bound views.
     */
    private View mCurView;
    private String mOpenClassId;
    private UserData mUserData;
    private ReadMoreOption readMoreOption;
    private DBHelper dbHelper;
    private LSHelper lsHelper;
    private CooCaaHelper cooCaaHelper;
    private MIHelper miHelper;
    private OfficialHelper officialHelper;
    private boolean isStop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_class_video_play;
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // Null if the extra is absent. The same id goes to the presenter for loading, like and
        // favorite calls.
        mOpenClassId = mIntent.getStringExtra("openClassId");
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy. It delivers VipOpenEvent and SignInEvent
        // on the main thread.
        EventBus.getDefault().register(this); // 注册EventBus
        // Two spans in horizontal orientation give two rows. Adjacent positions fill a column top
        // then bottom, so an even index is the top row, which the up-key handler relies on.
        V7GridLayoutManager layoutManager = new V7GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        rvCourseRecommend.setLayoutManager(layoutManager);
        LinearLayoutManagerTV layoutManagerTV = new LinearLayoutManagerTV(this, RecyclerView.HORIZONTAL, false);
        rvCatalogGroup.setLayoutManager(layoutManagerTV);
        // The adapters start empty; renderOpenClassVideoDetail fills them with setNewData.
        mCatalogAdapter = new VideoCatalogAdapter(null);
        rvCourseCatalog.setAdapter(mCatalogAdapter);
        mCatalogNumAdapter = new VideoCatalogNumAdapter(this, null);
        // The group adapter is wrapped in GeneralAdapter because rvCatalogGroup is a
        // RecyclerViewTV from the same library.
        GeneralAdapter generalAdapter = new GeneralAdapter(mCatalogNumAdapter);
        rvCatalogGroup.setAdapter(generalAdapter);
        mRecommendAdapter = new VideoRecommendAdapter(null);
        rvCourseRecommend.setAdapter(mRecommendAdapter);
        // Feeds onGlobalFocusChanged, which keeps mCurView current for dispatchKeyEvent.
        ll_parent.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        ll_parent.requestFocus();
        ReadMoreOption.Builder builder = new ReadMoreOption.Builder(this);
        // Collapsible description with a white "更多" label and an empty collapse label. setPlayInfo
        // applies it to the course description.
        readMoreOption = builder.textLength(4, 1)
                .moreLabel("更多")
                .lessLabel("")
                .moreLabelColor(Color.WHITE)
                .lessLabelColor(Color.WHITE)
                .labelUnderLine(true)
                .expandAnimation(true)
                .build();

        initListener();
        initPlayer();
    }

    private void initPlayer() {
        mController = new TxVideoPlayerController(this);
        mNiceVideoPlayer.setController(mController);
    }

    private void initListener() {

        // Records the focused catalog index, or -1 once focus leaves an item.
        mCatalogAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener() {
            @Override
            public void onFocusChangeItem(int position, boolean isFocus) {
                if (isFocus) {
                    mCatalogFocusedPosition = position;
                } else {
                    mCatalogFocusedPosition = -1;
                }
            }
        });

        mCatalogAdapter.setOnItemSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                mCatalogSelectedPosition = position;
            }
        });

        // Trial lessons play straight away. Otherwise the user must be logged in (login request
        // code 10003). Then a purchased course plays, a VIP-free course plays for a VIP, a
        // VIP-free course shows the pay choice dialog for a non-VIP, and any other course goes to
        // single purchase. Playback starts in fullscreen.
        mCatalogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoModel model = (VideoModel) adapter.getData().get(position);
                if (model.isIsTry()) {
                    playVideo(model, true);
                } else {
                    if (UserManager.getInstance().isLogin()) {
                        if (mCourseDetail.getRecover().isPurchased()) {
                            playVideo(model, true);
                        } else {
                            if (mCourseDetail.isVipFree() && isVipCanPlay()) {
                                playVideo(model, true);
                            } else if (mCourseDetail.isVipFree() && !isVipCanPlay()) {
                                showPaySelectDialog();
                            } else {
                                dealPay();
                            }
                        }
                    } else {
                        JumpUtils.gotoToLogin(OpenClassVideoPlayActivity.this, 10003);
                    }
                }
            }
        });

        mCatalogNumAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener() {
            @Override
            public void onFocusChangeItem(int position, boolean isFocus) {
                if (isFocus) {
                    mCatalogNumFocusedPosition = position;
                } else {
                    mCatalogNumFocusedPosition = -1;
                }
            }
        });

        // Only scrolls the catalog when the strip itself has focus and the group changed. For
        // example, choosing group 2 scrolls to lesson index 40 and sets it as the catalog
        // selection. The selection is recorded in every case, so group changes driven from the
        // catalog by onKeyDown don't scroll.
        mCatalogNumAdapter.setOnSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                if (mCatalogNumFocusedPosition > -1) {
                    if (mCatalogNumSelectedPosition != position) {
                        rvCourseCatalog.scrollToPosition(position * 20);
                        mCatalogSelectedPosition = position * 20;
                    }
                }
                mCatalogNumSelectedPosition = position;
            }
        });

        mRecommendAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener() {
            @Override
            public void onFocusChangeItem(int position, boolean isFocus) {
                if (isFocus) {
                    mRecommendFocusedPosition = position;
                } else {
                    mRecommendFocusedPosition = -1;
                }
            }
        });

        mRecommendAdapter.setOnItemSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                mRecommendSelectedPosition = position;
            }
        });

        // Recommendations of type "cibn" open a separate detail route; all others open the
        // ordinary video detail.
        mRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Course course = (Course) adapter.getData().get(position);
                if ("cibn".equals(course.getType())) {
                    JumpUtils.goToCibnVideoDetail(OpenClassVideoPlayActivity.this, course.getId());
                } else {
                    JumpUtils.goToVideoDetail(OpenClassVideoPlayActivity.this, course.getId());
                }
            }
        });
    }

    /**
     * The confirm button goes to single purchase and the cancel button goes to the VIP page. Each
     * dismisses the dialog after starting its action.
     */
    private void showPaySelectDialog() {
        final PayDialog dialog = new PayDialog();
        dialog.show(this, new PayDialog.PayDialogListener() {
            @Override
            public void onGetTitleView(TextView title) {
                title.setText("试看结束,解锁所有内容");
            }

            @Override
            public void onGetConfirmBtn(TextView confirmBtn) {
                confirmBtn.setText("单独购买");
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dealPay();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onGetCancelBtn(TextView cancelBtn) {
                cancelBtn.setText("会员免费");
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dealVipPay();
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // Called again after a free unlock, a successful pay, a VIP event and sign-in. Each call
        // builds a new presenter and fetches the detail again, so purchase and VIP state refresh.
        mPresenter = new OpenClassVideoPlayPresenter(this);
        mPresenter.getOpenClassVideoDetail(mOpenClassId);
    }

    @Override
    public void renderOpenClassVideoDetail(VideoDetailsModel model) {
        // A null result leaves the page as it was.
        if (model == null)
            return;
        // Must be stored before setVideoCatalog, which reads the purchase and VIP-free flags from
        // mCourseDetail.
        mCourseDetail = model;
        setPlayInfo(model);
        setVideoCatalog(model.getCatalog());
        setCatalogGroup(model.getCatalogCount());
        setRecommendData(model.getRecommend());
    }

    @Override
    public void miPay(MiPay miPay) {
        if (miPay == null)
            return;
        MiPay.OrderInfoBean orderInfoBean = miPay.getOrderInfo();
        // A response without order info shows a toast and starts no payment.
        if (null == orderInfoBean) {
            ToastUtil.showShortToast("订单信息为空");
            return;
        }
        // A new helper is made on every call. The other pay methods below reuse the helper they
        // created earlier.
        miHelper = new MIHelper(this);
        miHelper.begin(this);
        miHelper.MiPay(orderInfoBean.getAppId(), orderInfoBean.getCustOrderId(), orderInfoBean.getProductionName(),
                orderInfoBean.getPrice(), orderInfoBean.getPrderDesc());

    }

    @Override
    public void cooCaaPay(CooCaaPay cooCaaPay) {
        if (cooCaaPay == null)
            return;
        if (cooCaaHelper == null)
            cooCaaHelper = new CooCaaHelper(this);
        // The activity is passed to begin; it implements PayCallback, whose success, fail and
        // cancel methods are below.
        cooCaaHelper.begin(this);
        cooCaaHelper.cooCaaPay(cooCaaPay.getOrderInfo());

    }

    @Override
    public void dbPay(DbPay dbPay) {
        if (dbPay == null)
            return;
        if (dbHelper == null)
            dbHelper = new DBHelper(this);
        dbHelper.begin(this);
        // Numeric id and price become strings by concatenation with an empty string.
        dbHelper.dbPay("" + dbPay.getProductionId(), dbPay.getProductionName(), "" + dbPay.getFirstPrice(),
                dbPay.getDescription(), dbPay.getPchannel(), dbPay.getOrder(), dbPay.getExtra());
    }

    @Override
    public void lsPAY(LsAppPay appPay) {
        if (appPay == null)
            return;
        if (lsHelper == null)
            lsHelper = new LSHelper(this);
        lsHelper.begin(this);
        lsHelper.lsPay("" + appPay.getProductionId(), appPay.getProductionName(), "" + appPay.getProductionPrice(),
                appPay.getNumber(), appPay.getOrderId(), appPay.getCustomParams());
    }

    @Override
    public void officialPay() {
        if (officialHelper == null)
            officialHelper = new OfficialHelper(this);
        officialHelper.begin(this);
        // Uses the production id of the loaded course, so the detail must already be rendered.
        officialHelper.pay(null, null, "" + mCourseDetail.getProduction().getProductionId(), false);
    }

    @Override
    public void freeUnlock(int errorCode, String message) {
        // Code 200 counts as success and reloads the detail so the lessons unlock. Any other code
        // shows the server message.
        if (errorCode == 200) {
            initData();
            ToastUtil.showLongToast("免费解锁成功");
        } else
            ToastUtil.showShortToast(message);
    }

    @Override
    public void renderLike(boolean like) {
        if (mCourseDetail == null)
            return;
        // Stores the new state in the model so the next giveLike picks cancel or give correctly.
        mCourseDetail.getInfo().setLike(like);
        if (like)
            tvLike.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                            .getDrawable(R.drawable.icon_liked), null,
                    null);
        else
            tvLike.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                            .getDrawable(R.drawable.icon_like), null,
                    null);
    }

    @Override
    public void renderFavorite(boolean favorite) {
        if (favorite) {
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                            .getDrawable(R.drawable.icon_collected), null,
                    null);
        } else {
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                            .getDrawable(R.drawable.icon_collect), null,
                    null);
        }
    }

    @Override
    public void lsLogin() {
        LeIntermodalSdk.getInstance().login(this, new LeLoginCallback() {
            @Override
            public void onLeLoginSuccess(UserInfo userInfo) {
                // The result of this login is kept only as the boolean preference "lg_login".
                C.setPreference("lg_login", true);

            }

            @Override
            public void onLeLoginFailure(int i, String s) {
                C.setPreference("lg_login", false);
            }
        });

    }

    private void setRecommendData(List<Course> recommend) {
        mRecommendAdapter.setNewData(recommend);
    }

    /**
     * Builds labels for groups of 20 lessons, with at most five full groups and then one tail
     * group from 101. Total 45 gives "1-20", "21-40", "41-45". Total 40 gives two groups. Total 7
     * gives "1 -7". Total 130 gives five groups plus "101 -130". Total 0 gives an empty list.
     */
    private void setCatalogGroup(int totalCount) {
        if (tvCatalogCount != null)
            tvCatalogCount.setText("课程目录(共" + totalCount + "课时)");
        List<String> list = new ArrayList<>();
        int groupNum = totalCount / 20;
        int residueNum = totalCount % 20;
        if (residueNum == 0) {
            if (groupNum > 5) {
                for (int i = 0; i < 5; i++) {
                    list.add(20 * i + 1 + "-" + 20 * (i + 1));
                }
                list.add("101 -" + totalCount);
            } else {
                for (int i = 0; i < groupNum; i++) {
                    list.add(20 * i + 1 + "-" + 20 * (i + 1));
                }
            }
        } else {
            if (groupNum == 0) {
                list.add("1 -" + totalCount);
            } else {
                if (groupNum > 5) {
                    for (int i = 0; i < 5; i++) {
                        list.add(20 * i + 1 + "-" + 20 * (i + 1));
                    }
                    list.add("101 -" + totalCount);
                } else {
                    for (int i = 0; i < groupNum; i++) {
                        list.add(20 * i + 1 + "-" + 20 * (i + 1));
                    }
                    list.add(groupNum * 20 + 1 + "-" + totalCount);
                }
            }
        }
        mCatalogNumAdapter.setNewData(list);
    }

    private void setVideoCatalog(List<VideoModel> catalogList) {
        mCatalogAdapter.setNewData(catalogList);
        // The adapter's purchase flag is true for a purchased course, or for a VIP-free course
        // when the user is a VIP.
        if (mCourseDetail.getRecover().isPurchased())
            mCatalogAdapter.setPurchase(true);
        else {
            if (mCourseDetail.isVipFree() && isVipCanPlay())
                mCatalogAdapter.setPurchase(true);
            else
                mCatalogAdapter.setPurchase(false);
        }
        // After a reload, replays the lesson that was playing instead of jumping back to the
        // first. Neither case enters fullscreen.
        if (mCurrVideo != null)
            playVideo(mCurrVideo, false);
        else if (catalogList != null && !catalogList.isEmpty())
            playVideo(catalogList.get(0), false);
    }

    /**
     * Either VIP kind counts.
     */
    private boolean isVipCanPlay() {
        if (UserManager.getInstance().isSuperVip()) {
            return true;
        } else if (UserManager.getInstance().isOpenClassVip()) {
            return true;
        }
        return false;
    }

    private void playVideo(VideoModel video, boolean isFullScreen) {
        mCurrVideo = video;
        // onBackPressed derives the URL the same way to look up the saved play position, so both
        // must stay in step.
        String url = QiniuUtil.getUrl(video.isOtherCDN(), video.getResUrl());
        // The previous stream is released before setUp loads the new URL.
        mNiceVideoPlayer.release();
        mController.setTitle(video.getName());
        mNiceVideoPlayer.setUp(url, null);
        mNiceVideoPlayer.start();
        if (isFullScreen) {
            mNiceVideoPlayer.enterFullScreen();
        }
    }

    private void setPlayInfo(VideoDetailsModel model) {
        if (tvCourseName != null) {
            tvCourseName.setText(model.getName());
            tvCourseName.startScroll();
        }
        if (tvCourseDesc != null) {
            //课程简介
            if (!TextUtils.isEmpty(model.getInfo().getDescription()) && !"null".equalsIgnoreCase(model.getInfo().getDescription())) {
                readMoreOption.addReadMoreTo(tvCourseDesc, Html.fromHtml(model.getInfo().getDescription()));
                tvCourseDesc.setVisibility(View.VISIBLE);
            } else
                tvCourseDesc.setVisibility(View.GONE);
        }
        // 订单
        if (tvCoursePrice != null && model.getProduction() != null && !model.getRecover().isPurchased())
            tvCoursePrice.setText("¥ " + model.getProduction().getFirstPrice());
        // Purchased courses hide both buy buttons. VIP-free courses show both, and all others show
        // only single buy.
        if (model.getRecover().isPurchased()) {
            tvSingleBuy.setVisibility(View.GONE);
            tvVipFree.setVisibility(View.GONE);
        } else {
            if (model.isVipFree()) {
                tvVipFree.setVisibility(View.VISIBLE);
                tvSingleBuy.setVisibility(View.VISIBLE);
            } else {
                tvSingleBuy.setVisibility(View.VISIBLE);
                tvVipFree.setVisibility(View.GONE);
            }
        }
        // 收藏
        tvCollect.setVisibility(View.VISIBLE);
        // Collect is always shown. Like is hidden, but its icon is still kept in sync for
        // renderLike.
        if (model.getInfo().isFavorite()) {
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                            .getDrawable(R.drawable.icon_collected), null,
                    null);
        } else {
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                            .getDrawable(R.drawable.icon_collect), null,
                    null);
        }
        //喜欢
        tvLike.setVisibility(View.GONE);
        if (model.getInfo().isLike()) {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                            .getDrawable(R.drawable.icon_liked), null,
                    null);
        } else {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                            .getDrawable(R.drawable.icon_like), null,
                    null);
        }
        //notice
        if (!TextUtils.isEmpty(model.getPurchasedNotes())) {
            llNotice.setVisibility(View.VISIBLE);
            tvNotice.setText(Html.fromHtml(model.getPurchasedNotes()));
        } else {
            llNotice.setVisibility(View.GONE);
        }

    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Null is ignored, so mCurView keeps the last focused view when focus leaves the window.
        if (newFocus != null) {
            mCurView = newFocus;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs only outside fullscreen, for keys that dispatchKeyEvent passed on. Returning true
        // swallows the key. Falling through leaves the usual focus movement to happen.
        if (!mNiceVideoPlayer.isFullScreen()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // With the group strip focused and not on its first item, selects the previous
                // group and delays selecting it in the strip.
                if (mCatalogNumFocusedPosition > 0) {
                    mCatalogNumAdapter.setCurSelectPosition(mCatalogNumSelectedPosition - 1);
                    rvCatalogGroup.setDelayDefaultSelect(mCatalogNumFocusedPosition - 1, 100);
                    return true;
                } else if (mCatalogFocusedPosition > 0 && mCatalogFocusedPosition % 20 == 0) {
                    mCatalogNumAdapter.setCurSelectPosition(mCatalogNumSelectedPosition - 1);
                    rvCatalogGroup.getAdapter().notifyDataSetChanged();
                } else if (mCatalogFocusedPosition == 0) {
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Mirrors LEFT: the strip advances one group. On the last group RIGHT is
                // swallowed.
                if (mCatalogNumFocusedPosition > -1 && mCatalogNumFocusedPosition < mCatalogNumAdapter.getItemCount() - 1) {
                    mCatalogNumAdapter.setCurSelectPosition(mCatalogNumSelectedPosition + 1);
                    rvCatalogGroup.setDelayDefaultSelect(mCatalogNumFocusedPosition + 1, 100);
                    return true;
                } else if (mCatalogNumFocusedPosition == mCatalogNumAdapter.getItemCount() - 1) {
                    return true;
                } else if (mCatalogFocusedPosition > -1 &&
                        mCatalogFocusedPosition + 1 != mCatalogAdapter.getData().size() && (mCatalogFocusedPosition + 1) % 20 == 0) {
                    mCatalogNumAdapter.setCurSelectPosition(mCatalogNumSelectedPosition + 1);
                    rvCatalogGroup.getAdapter().notifyDataSetChanged();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Outside fullscreen only key-down is handled. Down goes from the player or buttons to the
     * catalog. From the description it goes to the catalog only when purchased, since the buy
     * buttons are hidden then. From the catalog it goes to the group strip, and from the strip to
     * the recommendations.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!mNiceVideoPlayer.isFullScreen()) {
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return super.dispatchKeyEvent(event);
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // down
                if (mCurView == rlPlayVideo || mCurView == tvVipFree || mCurView == tvSingleBuy || mCurView == tvLike || mCurView == tvCollect) {
                    rvCourseCatalog.setSelection(mCatalogSelectedPosition);
                    return true;
                } else if (mCurView == tvCourseDesc && mCourseDetail.getRecover().isPurchased()) {
                    rvCourseCatalog.setSelection(mCatalogSelectedPosition);
                    return true;
                } else if (mCatalogFocusedPosition != -1) {
                    rvCatalogGroup.setDelayDefaultSelect(mCatalogNumSelectedPosition, 100);
                    return true;
                } else if (mCatalogNumFocusedPosition != -1) {
                    rvCourseRecommend.setSelection(mRecommendSelectedPosition);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // up
                if (mCurView == tvVipFree || mCurView == tvSingleBuy || mCurView == tvLike || mCurView == tvCollect) {
                    tvCourseDesc.requestFocus();
                    return true;
                } else if (mRecommendFocusedPosition != -1 && mRecommendFocusedPosition % 2 == 0) {
                    rvCatalogGroup.setDelayDefaultSelect(mCatalogNumSelectedPosition, 100);
                    return true;
                } else if (mCatalogNumFocusedPosition != -1) {
                    rvCourseCatalog.setSelection(mCatalogSelectedPosition);
                    return true;
                } else if (mCatalogFocusedPosition != -1) {
                    rlPlayVideo.requestFocus();
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mNiceVideoPlayer.isPlaying()) {
                        mNiceVideoPlayer.pause();
                    } else if (mNiceVideoPlayer.isPaused()) {
                        mNiceVideoPlayer.restart();
                    } else if (mNiceVideoPlayer.isCompleted()) {
                        mNiceVideoPlayer.restart();
                    } else if (mNiceVideoPlayer.isError()) {
                        mNiceVideoPlayer.restart();
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                mNiceVideoPlayer.exitFullScreen();
                return true;
            }
            return mController.dispatchKeyEvent(event);
        }
    }

    @Override
    public void showLoadingView(boolean isShow) {
        if (isShow)
            showProgress();
        else
            dismissProgress();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * The player area opens fullscreen. Buy and VIP buttons need login first and otherwise open
     * login with request code 10003.
     */
    @OnClick({R.id.rl_play_video, R.id.tv_course_desc, R.id.tv_single_buy, R.id.tv_collect, R.id.tv_vip_free, R.id.tv_like})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_play_video:
                mNiceVideoPlayer.enterFullScreen();
                break;
            case R.id.tv_course_desc:
                if (mCourseDetail == null || mCourseDetail.getInfo() == null)
                    return;
                JumpUtils.gotoCourseIntro(this, mCourseDetail.getInfo().getDescription());
                break;
            case R.id.tv_like:
                giveLike();
                break;
            case R.id.tv_collect:
                giveFavorite();
                break;
            case R.id.tv_single_buy:
                if (UserManager.getInstance().isLogin())
                    dealPay();
                else
                    JumpUtils.gotoToLogin(OpenClassVideoPlayActivity.this, 10003);
                break;
            case R.id.tv_vip_free:
                if (UserManager.getInstance().isLogin())
                    dealVipPay();
                else
                    JumpUtils.gotoToLogin(OpenClassVideoPlayActivity.this, 10003);
                break;
        }
    }

    /**
     * The presenter sends the new state back through renderFavorite.
     */
    private void giveFavorite() {
        if (UserManager.getInstance().isLogin()) {
            if (mPresenter != null) {
                mPresenter.favoriteCourse(mOpenClassId);
            }
        } else {
            JumpUtils.gotoToLogin(this, 10003);
        }
    }

    /**
     * Chooses cancel or give from the stored like state, and does nothing until the detail has
     * loaded.
     */
    private void giveLike() {
        if (UserManager.getInstance().isLogin()) {
            if (mPresenter != null && mCourseDetail != null && mCourseDetail.getInfo() != null) {
                if (mCourseDetail.getInfo().isLike()) {
                    mPresenter.cancelLike(mOpenClassId);
                } else {
                    mPresenter.giveLike(mOpenClassId);
                }
            }
        } else {
            JumpUtils.gotoToLogin(this, 10003);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.e("onResume", "onResume");
    }

    @Override
    protected void onPause() {
        L.e("onPause", "onPause");
        super.onPause();
        // Pauses in both the playing and the buffering-while-playing states, so playback doesn't
        // continue behind another screen.
        if (mNiceVideoPlayer != null && (mNiceVideoPlayer.isPlaying() ||
                mNiceVideoPlayer.isBufferingPlaying())) {
            mNiceVideoPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.e("onStop", "onStop");
        isStop = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.e("onRestart", "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        L.e("onStart", "onStart");
    }

    /**
     * Saves a study record only when a course and a video are present. It stores the user name, or
     * "unknown" when logged out, the course and video ids, and the player position saved under the
     * video URL.
     */
    @Override
    public void onBackPressed() {
        UserData userData = null;
        if (UserManager.getInstance().isLogin()) {
            userData = UserManager.getInstance().getUser();
        }
        String userName = userData == null ? "unknown" : userData.username;
        if (mCourseDetail != null && mCurrVideo != null) {
            String url = QiniuUtil.getUrl(mCurrVideo.isOtherCDN(), mCurrVideo.getResUrl());
            BooksDbHelper.getInstance(this).saveCourseStudyRecord(userName,
                    mCourseDetail.getOpenClassId(), mCourseDetail.getName(), mCourseDetail.getType(),
                    mCourseDetail.getCoverImage(), mCurrVideo.getId(), mCurrVideo.getName(),
                    NiceUtil.getSavedPlayPosition(this, url));
        }
        super.onBackPressed();
    }

    /**
     * Opening VIP reloads the detail so VIP-free lessons unlock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(VipOpenEvent event) {
        if (event == null)
            return;
        if (event.isOpenSuccess()) {
            initData();
        }
    }

    /**
     * Signing in reloads the detail with that user's purchase state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSignInMsg(SignInEvent event) {
        if (event == null)
            return;
        if (event.isSignIn()) {
            initData();
        }
    }

    /**
     * Free products are unlocked through the presenter, with the reply in freeUnlock(int, String).
     * Others request order info, and the presenter answers with one of the pay methods above.
     */
    private void dealPay() {
        if (mCourseDetail == null || mCourseDetail.getProduction() == null)
            return;
        if (mCourseDetail.getProduction().isFree()) {
            //免费解锁
            freeUnlock(mCourseDetail.getProduction().getProductionId());
            return;
        }
        if (mPresenter != null)
            mPresenter.getOrderInfo(null, null, "" + mCourseDetail.getProduction().getProductionId());
    }

    private void dealVipPay() {
        JumpUtils.gotoVipIntro(this, 7);
    }


    private void freeUnlock(int id) {
        mPresenter.freeUnlock(id);
    }

    @Override
    public void onPaySuccess() {
        ToastUtil.showShortToast("支付成功");
        // Reloads the detail so the newly bought lessons become playable.
        initData();
    }

    @Override
    public void onPayFail() {
        ToastUtil.showShortToast("支付失败");
    }

    @Override
    public void onPayCancel() {
        ToastUtil.showShortToast("支付取消");
    }

    /**
     * Releases the player and undoes the EventBus registration from initViews. It also unregisters
     * each pay helper that was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e("onDestroy", "onDestroy");
        if (mNiceVideoPlayer != null)
            mNiceVideoPlayer.release();
        EventBus.getDefault().unregister(this);
        if (dbHelper != null)
            dbHelper.unregisterListener();
        if (lsHelper != null)
            lsHelper.unregisterListener();
        if (miHelper != null)
            miHelper.unregisterListener();
        if (cooCaaHelper != null)
            cooCaaHelper.unregisterListener();
        if (officialHelper != null)
            officialHelper.unregisterListener();
    }
}
