/*
 * Shows one course on a TV screen, driven by the remote: an embedded video player, course info and
 * buttons, a lesson catalog with group tabs of 20 lessons each, and a two-row list of recommended
 * courses. The course id from the intent goes to a presenter, which calls back
 * renderOpenClassVideoDetail to fill the views and autoplay the first lesson; like and favorite
 * results return through renderLike and renderFavorite. Adapter callbacks keep focused and
 * selected positions for each row, and these positions plus the last focused view drive
 * dispatchKeyEvent and onKeyDown, which move focus between rows and keep the group tabs in step
 * with the catalog. Lifecycle methods pause, save and reset the player when the screen leaves and
 * start it again on return. VIP and sign-in events rerun initData, and a logged-in user's pay
 * credentials are refreshed when missing or expired.
 */
package com.jalsavan.textbooktv.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.braletor.paysdk.CibnPaySdk;
import cn.braletor.paysdk.base.jni.HttpResponseListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.VideoCatalogAdapter;
import com.jalsavan.textbooktv.adapter.VideoCatalogNumAdapter;
import com.jalsavan.textbooktv.adapter.VideoRecommendAdapter;
import com.jalsavan.textbooktv.contract.OpenClassVideoPlayContract;
import com.jalsavan.textbooktv.data.CIBNData;
import com.jalsavan.textbooktv.data.CooCaaPay;
import com.jalsavan.textbooktv.data.Course;
import com.jalsavan.textbooktv.data.DbPay;
import com.jalsavan.textbooktv.data.LsAppPay;
import com.jalsavan.textbooktv.data.MiPay;
import com.jalsavan.textbooktv.data.Production;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.data.VideoDetailsModel;
import com.jalsavan.textbooktv.data.VideoModel;
import com.jalsavan.textbooktv.event.SignInEvent;
import com.jalsavan.textbooktv.event.VipOpenEvent;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.jalsavan.textbooktv.listener.MvpCallback;
import com.jalsavan.textbooktv.manager.LoginManager;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.player.CIBNVideoPlayer;
import com.jalsavan.textbooktv.player.CIBNVideoPlayerController;
import com.jalsavan.textbooktv.presenter.OpenClassVideoPlayPresenter;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.utils.C;
import com.belnevia.base.utils.ImageUtils;
import com.belnevia.base.utils.L;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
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
import com.owen.widget.TvVerticalScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 职业课程课程播放界面
 **/
@Route(path = "/app/cibn/videoDetail")
public class CIBNVideoPlayActivity extends ToolbarActivity
        implements OpenClassVideoPlayContract.View,
                   ViewTreeObserver.OnGlobalFocusChangeListener
{

    /**
     * Outer scroll container; it is scrolled back to the top before playing or entering fullscreen
     * so that the player stays in view.
     */
    @BindView(R.id.parent_scroll)
    TvVerticalScrollView parent_scroll;
    @BindView(R.id.ll_parent)
    LinearLayout         ll_parent;
    @BindView(R.id.cibn_player)
    CIBNVideoPlayer      mCIBNVideoPlayer;
    @BindView(R.id.iv_course_cover)
    ImageView            iv_course_cover;
    @BindView(R.id.tv_course_name)
    AutoScrollTextView   tvCourseName;
    @BindView(R.id.tv_course_desc)
    TextView             tvCourseDesc;
    @BindView(R.id.tv_course_price)
    TextView             tvCoursePrice;
    @BindView(R.id.tv_single_buy)
    TextView             tvSingleBuy;
    @BindView(R.id.tv_vip_free)
    TextView             tvVipFree;
    @BindView(R.id.tv_collect)
    TextView             tvCollect;
    @BindView(R.id.tv_like)
    TextView             tvLike;
    @BindView(R.id.tv_catalog_count)
    TextView             tvCatalogCount;
    @BindView(R.id.rv_course_catalog)
    TvRecyclerView       rvCourseCatalog;
    @BindView(R.id.rv_catalog_group)
    RecyclerViewTV       rvCatalogGroup;
    @BindView(R.id.rv_course_recommend)
    TvRecyclerView       rvCourseRecommend;
    @BindView(R.id.ll_notice)
    LinearLayout         llNotice;
    @BindView(R.id.tv_notice)
    TextView             tvNotice;
    /**
     * Created in initPlayer and used by playVideo and by the key handlers in fullscreen, so it
     * must exist before the first detail render.
     */
    private CIBNVideoPlayerController mController;
    private VideoCatalogAdapter       mCatalogAdapter;
    private VideoCatalogNumAdapter    mCatalogNumAdapter;
    private VideoRecommendAdapter     mRecommendAdapter;
    private OpenClassVideoPlayPresenter mPresenter;
    /**
     * Index of the catalog item that has focus, or -1 when no catalog item is focused; the key
     * handlers use it to tell that the catalog row is active.
     */
    private int                         mCatalogFocusedPosition    = -1;
    /**
     * Index of the focused group tab, or -1 when no tab has focus; a value above -1 also gates the
     * group select listener.
     */
    private int                         mCatalogNumFocusedPosition = -1;
    /**
     * Index of the focused recommendation, or -1; dispatchKeyEvent checks whether it is even
     * before leaving the row upward.
     */
    private int                         mRecommendFocusedPosition  = -1;
    /**
     * Last loaded detail. It stays null until the presenter first renders, so the like,
     * description and like-render paths check it before use.
     */
    private VideoDetailsModel mCourseDetail;
    private String            mOpenClassId;
    /**
     * Logged-in user, read in initCiBNData and read again after a pay login so that its cibnData
     * is current.
     */
    private UserData mUserData;

    /**
     * 当前获得焦点的View
     */
    private View mCurView;

    /**
     * 简介展开更多
     */
    private ReadMoreOption readMoreOption;

    /**
     * 当前选中的目录
     */
    private int mCatalogSelectedPosition;

    /**
     * 当前选中的课程组
     */
    private int mCatalogNumSelectedPosition;

    /**
     * 当前选中的推荐课程
     */
    private int mRecommendSelectedPosition;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cibn_video_play;
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // Id of the course to show; it is passed unchanged to the presenter for the detail, like
        // and favorite requests.
        mOpenClassId = mIntent.getStringExtra("openClassId");
    }

    @Override
    protected void initViews() {
        //硬件加速
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Registered here and unregistered in onDestroy; the VipOpenEvent and SignInEvent
        // subscribers below need this registration.
        EventBus.getDefault().register(this);

        // 左右两列
        V7GridLayoutManager layoutManager =
                new V7GridLayoutManager(CIBNVideoPlayActivity.this, 2,
                        RecyclerView.HORIZONTAL, false);

        // Two spans laid out horizontally, so recommendations fill two rows and scroll sideways;
        // the Up handling in dispatchKeyEvent relies on even positions falling in the first span.
        rvCourseRecommend.setLayoutManager(layoutManager);

        // 目录组横向排列
        LinearLayoutManagerTV groupLayoutManager =
                new LinearLayoutManagerTV(CIBNVideoPlayActivity.this,
                        RecyclerView.HORIZONTAL, false);
        rvCatalogGroup.setLayoutManager(groupLayoutManager);


        // 目录
        mCatalogAdapter = new VideoCatalogAdapter(null);
        // All three adapters start with no data; renderOpenClassVideoDetail fills them later
        // through setNewData.
        rvCourseCatalog.setAdapter(mCatalogAdapter);

        // 目录组
        mCatalogNumAdapter = new VideoCatalogNumAdapter(CIBNVideoPlayActivity.this, null);
        GeneralAdapter catalogGroupGeneralAdapter = new GeneralAdapter(mCatalogNumAdapter);
        // rvCatalogGroup is a RecyclerViewTV, so the group adapter reaches it through a
        // GeneralAdapter wrapper rather than being set directly.
        rvCatalogGroup.setAdapter(catalogGroupGeneralAdapter);

        // 推荐
        mRecommendAdapter = new VideoRecommendAdapter(null);
        rvCourseRecommend.setAdapter(mRecommendAdapter);

        // 在 ll_parent 上注册GlobalFocusChangeListener，获取当前获得焦点的View
        ll_parent.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        // Focus starts on the container. The listener registered just above stores each newly
        // focused view in mCurView, which dispatchKeyEvent compares against the player and the
        // button views.
        ll_parent.requestFocus();

        readMoreOption = new ReadMoreOption.Builder(CIBNVideoPlayActivity.this)
                .textLength(4, 1)
                .moreLabel("更多")
                .lessLabel("")
                .moreLabelColor(Color.WHITE)
                .lessLabelColor(Color.WHITE)
                .labelUnderLine(true)
                .expandAnimation(true)
                .build();


        // Listeners are attached only after all three adapters exist; the player controller is
        // created last.
        initListener();
        initPlayer();
    }


    /**
     * 初始化播放器
     */
    private void initPlayer() {
        mController = new CIBNVideoPlayerController(this);
        mCIBNVideoPlayer.setController(mController);
    }


    private void initListener() {
        mCatalogAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener()
        {
            @Override
            public void onFocusChangeItem(int position, boolean hasFocus) {
                if (hasFocus) {
                    // Focus loss resets the index to -1, so the key handlers do not act as if the
                    // catalog row still had focus.
                    mCatalogFocusedPosition = position;
                } else {
                    mCatalogFocusedPosition = -1;
                }
            }
        });
        // 记录目录当前选中的位置
        mCatalogAdapter.setOnItemSelectListener(new ItemSelectListener()
        {
            @Override
            public void onItemSelect(int position) {
                // Remembered so that moving focus back into the catalog with setSelection returns
                // to this lesson.
                mCatalogSelectedPosition = position;
            }
        });
        // 进行播放
        mCatalogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoModel item = (VideoModel)adapter.getData().get(position);

                // Trial lessons play at once in fullscreen. Other lessons need a logged-in user
                // with super or open-class VIP; a logged-in user without VIP is sent to the VIP
                // intro, and a logged-out user is sent to login.
                if (item.isIsTry()) {
                    // 试看，直接播放
                    playVideo(item, true);
                } else {
                    // 如果是vip，直接播放
                    if (UserManager.getInstance().isLogin()) {
                        if (isVipCanPlay()) {
                            playVideo(item, true);
                        } else {
                            dealVipPay();
                        }
                    } else {
                        JumpUtils.gotoToLogin(CIBNVideoPlayActivity.this,
                                10003);
                    }
                }
            }
        });


        mCatalogNumAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener()
        {
            @Override
            public void onFocusChangeItem(int position, boolean hasFocus) {
                if (hasFocus) {
                    mCatalogNumFocusedPosition = position;
                } else {
                    mCatalogNumFocusedPosition = -1;
                }
            }
        });

        mCatalogNumAdapter.setOnSelectListener(new ItemSelectListener()
        {
            @Override
            public void onItemSelect(int position) {
                // Acts only while a group tab holds focus and the selection has changed: the
                // catalog scrolls to the first lesson of that group and records it as selected, so
                // choosing group 2 selects lesson 40. The selected group index is stored in every
                // case.
                if (mCatalogNumFocusedPosition > -1) {
                    if (mCatalogNumSelectedPosition != position) {
                        rvCourseCatalog.scrollToPosition(position * 20);
                        mCatalogSelectedPosition = position * 20;
                    }
                }
                mCatalogNumSelectedPosition = position;
            }
        });


        // Same focus tracking as the catalog row, used to spot a focused recommendation when Up is
        // pressed.
        mRecommendAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener()
        {
            @Override
            public void onFocusChangeItem(int position, boolean hasFocus) {
                if (hasFocus) {
                    mRecommendFocusedPosition = position;
                } else {
                    mRecommendFocusedPosition = -1;
                }
            }
        });

        mRecommendAdapter.setOnItemSelectListener(new ItemSelectListener()
        {
            @Override
            public void onItemSelect(int position) {
                // Remembered so that Down from the group tabs restores this recommendation through
                // setSelection.
                mRecommendSelectedPosition = position;
            }
        });


        mRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Course item = (Course)adapter.getData().get(position);
                // Recommendations of type cibn open another page of this kind for the course id;
                // every other type opens the general video detail page.
                if ("cibn".equals(item.getType())) {
                    JumpUtils.goToCibnVideoDetail(CIBNVideoPlayActivity.this, item.getId());
                } else {
                    JumpUtils.goToVideoDetail(CIBNVideoPlayActivity.this, item.getId());
                }
            }
        });


    }

    /**
     * vip 超级vip 都可以播放
     * @return
     */
    private boolean isVipCanPlay() {
        // True for either VIP kind. It is used both to play locked lessons and to mark a VIP-free
        // course as fully playable.
        return UserManager.getInstance().isSuperVip() ||
                UserManager.getInstance().isOpenClassVip();
    }


    @Override
    protected void initData() {
        // A new presenter is created on each call, because initData runs again on VIP and sign-in
        // events; the detail result arrives in renderOpenClassVideoDetail.
        mPresenter = new OpenClassVideoPlayPresenter(this);
        mPresenter.getOpenClassVideoDetail(mOpenClassId);

        initCiBNData();
    }

    private void initCiBNData() {
        // Does nothing for a logged-out user. Stored pay credentials are reused only when they
        // exist and have not expired: expireIn is compared with the current epoch milliseconds, so
        // any expireIn earlier than now triggers a fresh pay login.
        if (UserManager.getInstance().isLogin()) {
            mUserData = UserManager.getInstance().getUser();
            CIBNData cibnData = mUserData.cibnData;

            if (cibnData == null) {
                getCIBNUidAndToken();
            } else {
                Date date = new Date();
                long dateTime = date.getTime();
                if (dateTime - cibnData.expireIn > 0) {
                    getCIBNUidAndToken();
                } else {
                    setCIBNUidAndToken(cibnData);
                }
            }
        }
    }

    private void getCIBNUidAndToken() {
        // On success the user is read again from UserManager and its cibnData is passed to the pay
        // SDK. The no-data and error paths only log, so the SDK gets no credentials from this
        // call.
        LoginManager.getInstance().cibnLogin(mUserData, new MvpCallback()
        {
            @Override
            public void onDataBack(Object data) {
                L.d("cibn login success");
                mUserData = UserManager.getInstance().getUser();
                setCIBNUidAndToken(mUserData.cibnData);
            }

            @Override
            public void onNoData(String message) {
                L.d("cibn login no return");
            }

            @Override
            public void onError(String message) {
                L.d("cibn " + message);
            }
        });
    }

    private void setCIBNUidAndToken(CIBNData cibnData) {
        // Hands the uid and access token to the pay SDK; a success is only logged and an error is
        // ignored.
        CibnPaySdk.getInstance()
                  .setUidAndToken(cibnData.uid, cibnData.accessToken, new HttpResponseListener() {
                      @Override
                      public void onSuccess(String result) {
                          L.d("CIBN_SET UID",result);
                      }

                      @Override
                      public void onError(String error) {
                      }
                  });
    }


    @Override
    public void renderOpenClassVideoDetail(VideoDetailsModel detailsModel) {
        // A null detail leaves the screen unchanged.
        if (detailsModel == null) {
            return;
        }


        // Must be stored before setVideoCatalog runs, because that method reads its purchase and
        // VIP-free flags.
        mCourseDetail = detailsModel;

        // UI 展示
        setPlayInfo(detailsModel);

        // 设置目录
        setVideoCatalog(detailsModel.getCatalog());

        // 选集
        setCatalogGroup(detailsModel.getCatalogCount());

        // 设置推荐
        setRecommendData(detailsModel.getRecommend());
    }

    @Override
    public void renderLike(boolean isLiked) {
        // Ignored before the detail loads. The model's like flag is updated so that the next
        // giveLike call correctly chooses between like and cancel.
        if (mCourseDetail == null) {
            return;
        }
        mCourseDetail.getInfo().setLike(isLiked);
        if (isLiked) {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                    R.drawable.icon_liked), null, null);
        } else {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                    R.drawable.icon_like), null, null);
        }
    }

    @Override
    public void renderFavorite(boolean isFavorite) {
        // Only the icon changes; the favorite flag inside mCourseDetail keeps its loaded value.
        if (isFavorite) {
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                    R.drawable.icon_collected), null, null);
        } else {
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                    R.drawable.icon_collect), null, null);
        }
    }

    @Override
    public void officialPay() {

    }

    @Override
    public void cooCaaPay(CooCaaPay payData) {

    }

    @Override
    public void freeUnlock(int code, String msg) {

    }

    @Override
    public void miPay(MiPay payData) {

    }

    @Override
    public void lsPAY(LsAppPay payData) {

    }

    @Override
    public void dbPay(DbPay payData) {

    }

    @Override
    public void lsLogin() {

        // The result of the LeIntermodalSdk login is kept only as the boolean preference lg_login.
        LeIntermodalSdk.getInstance().login(this, new LeLoginCallback()
        {
            /**
             * 登录成功回调
             *
             * @param info 乐视账号信息实体
             */
            @Override
            public void onLeLoginSuccess(UserInfo info) {
                C.setPreference("lg_login", true);
            }

            /**
             * 登录失败回调
             *
             * @param errorCode 登录失败错误码
             * @param errorMsg  登录失败原因
             */
            @Override
            public void onLeLoginFailure(int errorCode, String errorMsg) {
                C.setPreference("lg_login", false);
            }
        });
    }

    /**
     * 设置推荐列表数据
     * @param recommendList
     */
    private void setRecommendData(List<Course> recommendList) {
        // Replaces the whole recommendation list; the focus and selection positions are not reset
        // here.
        mRecommendAdapter.setNewData(recommendList);
    }


    private void setCatalogGroup(int catalogCount) {
        if(tvCatalogCount!=null){
            tvCatalogCount.setText("课程目录(共" + catalogCount + "课时)");
        }

        // Builds tab labels for groups of 20 lessons, matching the position*20 scroll in the group
        // select listener. Only the first five groups get their own tab, and past 100 lessons the
        // rest share one tab from 101. For example, 45 lessons give groupNum 2 and remainder 5, so
        // the tabs are 1-20, 21-40 and 41-45. 140 lessons give five tabs and then 101 -140, 7
        // lessons give the single tab 1 -7, and 0 lessons leave the list empty.
        List<String> groupList = new ArrayList<>();
        int groupNum = catalogCount / 20;
        int remainder = catalogCount % 20;
        if (remainder == 0) {
            if (groupNum > 5) {  //课程组超过5个时，前5组显示成1-20，21-40， 41-60，61-80，81-100，其余显示成101-xx
                for (int i = 0; i < 5; i++) {
                    groupList.add(i * 20 + 1 + "-" + (i + 1) * 20);
                }
                groupList.add(100 + 1 + " -" + catalogCount);
            } else {
                for (int i = 0; i < groupNum; i++) {
                    int start = i * 20 + 1;
                    int end = (i + 1) * 20;
                    groupList.add(start + "-" + end);
                }
            }
        } else {
            if (groupNum == 0) {
                groupList.add(1 + " -" + catalogCount);
            } else {
                if (groupNum > 5) {  //课程组超过5个时，前5组显示成1-20，21-40， 41-60，61-80，81-100，其余显示成101-xx
                    for (int i = 0; i < 5; i++) {
                        groupList.add(i * 20 + 1 + "-" + (i + 1) * 20);
                    }
                    groupList.add(100 + 1 + " -" + catalogCount);
                } else {
                    for (int i = 0; i < groupNum; i++) {
                        int start = i * 20 + 1;
                        int end = (i + 1) * 20;
                        groupList.add(start + "-" + end);
                    }
                    // Partial last group: with 45 lessons, groupNum*20+1 is 41, which gives 41-45.
                    groupList.add((groupNum * 20 + 1) + "-" + catalogCount);
                }
            }
        }
        mCatalogNumAdapter.setNewData(groupList);
    }


    /**
     * 设置目录数据
     * @param videoList
     */
    private void setVideoCatalog(List<VideoModel> videoList) {

        mCatalogAdapter.setNewData(videoList);

        // 已经购买，免费观看
        if (mCourseDetail.getRecover().isPurchased()) {
            mCatalogAdapter.setPurchase(true);
        } else { // 没有购买，且该课程为会员免费，则设置目录都免费观看
            if (mCourseDetail.isVipFree() && isVipCanPlay()) {
                mCatalogAdapter.setPurchase(true);
            } else {
                mCatalogAdapter.setPurchase(false);
            }
        }

        mCatalogAdapter.setNewData(videoList);

        // 默认播放第一节，不全屏
        if (videoList != null && !videoList.isEmpty()) {
            // The first lesson starts in the embedded player, not in fullscreen; a null or empty
            // list starts nothing.
            playVideo(videoList.get(0), false);
        }
    }

    /**
     * 播放视频
     * @param video
     * @param isFullScreen
     */
    private void playVideo(VideoModel video, boolean isFullScreen) {
        // Scrolls to the top and focuses the player so the video is visible and the remote acts on
        // it; the controller is reset before the new source is set up.
        parent_scroll.scrollTo(0, 0);
        //得到焦点
        mCIBNVideoPlayer.requestFocus();
        mController.reset();
        if (isFullScreen) {
            mCIBNVideoPlayer.enterFullScreen(); // 铺满全屏播放
        }
        mController.setTitle(video.getName());     // 当前视频标题
        // The source is identified by the lesson's parent and child ids.
        mCIBNVideoPlayer.setUp(video.getParentId(), video.getChildId());
        mCIBNVideoPlayer.startPlay();
    }


    private void setPlayInfo(VideoDetailsModel data) {
        if (tvCourseName != null) {
            tvCourseName.setText(data.getName());
            tvCourseName.startScroll();
        }
        if (iv_course_cover != null) {
            ImageUtils.loadCornerImage(data.getCoverImage(), iv_course_cover, 10);
        }

        // 课程详情简介
        if (tvCourseDesc != null) {
            String desc = data.getInfo().getDescription();
            // A description that is empty or the literal text null hides the view; otherwise the
            // HTML is rendered with a more label through readMoreOption.
            if (TextUtils.isEmpty(desc) || "null".equalsIgnoreCase(desc)) {
                tvCourseDesc.setVisibility(View.GONE);
            } else {
                readMoreOption.addReadMoreTo(tvCourseDesc, Html.fromHtml(
                        data.getInfo().getDescription()));
                tvCourseDesc.setVisibility(View.VISIBLE);
            }
        }

        if (tvCoursePrice != null) {
            Production production = data.getProduction();
            // The price appears only when a product exists and the course has not been bought;
            // otherwise the text keeps whatever it held before.
            if (production != null && !data.getRecover().isPurchased()) {
                tvCoursePrice.setText("¥ " + production.getFirstPrice());
            }
        }


        // 单独购买
        tvSingleBuy.setVisibility(View.GONE);
        // Single purchase is always hidden, and the VIP button shows only to users who hold
        // neither VIP kind.
        if (!UserManager.getInstance().isSuperVip() && !UserManager.getInstance().isOpenClassVip()) {
            tvVipFree.setVisibility(View.VISIBLE);
        } else {
            tvVipFree.setVisibility(View.GONE);
        }

        // 收藏
        tvCollect.setVisibility(View.VISIBLE);
        // The favorite and like icons are taken from the loaded model; later changes come through
        // renderFavorite and renderLike.
        if (data.getInfo().isFavorite()) {
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_collected), null, null);
        } else {
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.icon_collect), null, null);
        }

        // 喜欢
        if (data.getInfo().isLike()) {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                    R.drawable.icon_liked), null, null);
        } else {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                    R.drawable.icon_like), null, null);
        }

        // Purchase notes are rendered as HTML in the notice bar, which is hidden when the notes
        // are null or empty.
        if (!TextUtils.isEmpty(data.getPurchasedNotes())) {
            llNotice.setVisibility(View.VISIBLE);
            tvNotice.setText(Html.fromHtml(data.getPurchasedNotes()));
        } else {
            llNotice.setVisibility(View.GONE);
        }

    }


    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // A null newFocus is skipped, so mCurView keeps the last real focus when focus leaves the
        // window.
        if (newFocus != null) {
            mCurView = newFocus;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, Back only leaves fullscreen and scrolls the page to the top; every other
        // key goes to the controller.
        if (mCIBNVideoPlayer != null && mCIBNVideoPlayer.isFullScreen()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mCIBNVideoPlayer.exitFullScreen(); // 返回键退出全屏播放模式
                if (parent_scroll != null) {
                    parent_scroll.scrollTo(0, 0);
                }
                return true;
            }

            return mController.onKeyDown(keyCode, event);
        } else {
            // Outside fullscreen, Left keeps the group tabs in step with the catalog. With a tab
            // focused, the previous tab is selected and then focused after a delay, and the key is
            // consumed. With a catalog lesson focused at a multiple of 20 above 0, such as 40
            // moving to 39, focus crosses into the previous group, so the selected group drops by
            // one and the tabs redraw while super still moves focus.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (mCatalogNumFocusedPosition > -1) {
                    mCatalogNumAdapter.setCurSelectPosition(mCatalogNumSelectedPosition - 1);
                    rvCatalogGroup.setDelayDefaultSelect((mCatalogNumFocusedPosition - 1), 100);
                    return true;
                } else if (mCatalogFocusedPosition > 0 && mCatalogFocusedPosition % 20 == 0) {
                    mCatalogNumAdapter.setCurSelectPosition(mCatalogNumSelectedPosition - 1);
                    rvCatalogGroup.getAdapter().notifyDataSetChanged();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right mirrors Left. A focused tab that is not the last moves to the next tab,
                // and the last tab consumes the key so focus stays put. A lesson whose next index
                // starts a new group, such as 19 moving to 20, raises the selected group by one
                // unless it is the final lesson.
                if (mCatalogNumFocusedPosition > -1 && mCatalogNumFocusedPosition < mCatalogNumAdapter.getItemCount() - 1) {
                    mCatalogNumAdapter.setCurSelectPosition(mCatalogNumSelectedPosition + 1);
                    rvCatalogGroup.setDelayDefaultSelect((mCatalogNumFocusedPosition + 1), 100);
                    return true;
                } else if (mCatalogNumFocusedPosition == mCatalogNumAdapter.getItemCount() - 1) {
                    return true;
                } else if (mCatalogFocusedPosition > -1 && mCatalogFocusedPosition + 1 != mCatalogAdapter
                        .getData()
                        .size() && (mCatalogFocusedPosition + 1) % 20 == 0) {
                    mCatalogNumAdapter.setCurSelectPosition(mCatalogNumSelectedPosition + 1);
                    rvCatalogGroup.getAdapter().notifyDataSetChanged();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mCIBNVideoPlayer != null && mCIBNVideoPlayer.isFullScreen()) {
            // In fullscreen, key releases also go to the controller.
            return mController.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * 处理遥控器事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key presses are routed here; releases go straight to the default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        // Down moves focus one row lower: from the player or any button to the remembered lesson,
        // from the catalog to the selected group tab, and from the tabs to the remembered
        // recommendation. In fullscreen the controller gets the key instead.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            // 全屏时播放器处理的事件
            if (mCIBNVideoPlayer.isFullScreen()) {
                return mController.dispatchKeyEvent(event);
            }

            // 处理非全屏时响应的事件
            if (mCurView == mCIBNVideoPlayer || mCurView == tvVipFree || mCurView == tvSingleBuy || mCurView == tvLike || mCurView == tvCollect) {
                rvCourseCatalog.setSelection(mCatalogSelectedPosition);
                return true;
            } else if (mCatalogFocusedPosition != -1) {

                rvCatalogGroup.setDelayDefaultSelect(mCatalogNumSelectedPosition, 100);
                return true;
            } else if (mCatalogNumFocusedPosition != -1) {
                // Moving down to the recommendations pauses and removes the player and shows the
                // cover image in its place; Up from the first span undoes this.
                if (mCIBNVideoPlayer.isPlaying()) {
                    mCIBNVideoPlayer.pausePlay(); // 切换到下面时停止播放
                }
                mCIBNVideoPlayer.removePlayer(); // 切换到下面时隐藏播放器
                iv_course_cover.setVisibility(View.VISIBLE);

                rvCourseRecommend.setSelection(mRecommendSelectedPosition);
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (mCIBNVideoPlayer.isFullScreen()) {
                return mController.dispatchKeyEvent(event);
            }

            // 处理非全屏时响应的事件
            if (mCurView == tvVipFree || mCurView == tvSingleBuy || mCurView == tvLike || mCurView == tvCollect) {
                tvCourseDesc.requestFocus();
                return true;
            } else if (mRecommendFocusedPosition != -1 && mRecommendFocusedPosition % 2 == 0) {
                // Even positions sit in the first span of the two-span grid, so only they leave
                // the recommendation row. The player is added back and restarted, the cover is
                // hidden, and focus goes to the selected tab.
                parent_scroll.scrollTo(0, 0);
                mCIBNVideoPlayer.setVisibility(View.VISIBLE);
                mCIBNVideoPlayer.addPlayer();
                mCIBNVideoPlayer.restart();
                iv_course_cover.setVisibility(View.GONE);
                rvCatalogGroup.setDelayDefaultSelect(mCatalogNumSelectedPosition, 100);
                return true;
            } else if (mCatalogNumFocusedPosition != -1) {
                rvCourseCatalog.setSelection(mCatalogSelectedPosition);
                return true;
            } else if (mCatalogFocusedPosition != -1) {
                mCIBNVideoPlayer.requestFocus();
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            // In fullscreen, Center pauses a playing video and restarts a paused, completed or
            // failed one; the key is consumed in every fullscreen state.
            if (mCIBNVideoPlayer.isFullScreen()) {
                if (mCIBNVideoPlayer.isPlaying()) {
                    mCIBNVideoPlayer.pausePlay();
                } else if (mCIBNVideoPlayer.isPaused()) {
                    mCIBNVideoPlayer.restart();
                } else if (mCIBNVideoPlayer.isCompleted()) {
                    mCIBNVideoPlayer.restart();
                } else if (mCIBNVideoPlayer.isError()) {
                    mCIBNVideoPlayer.restart();
                }
                return true;
            } else {
                // Outside fullscreen, Center on the player enters fullscreen; on any other view it
                // falls through to normal dispatch.
                if (mCurView == mCIBNVideoPlayer) { // 焦点在播放器上时进入全屏
                    parent_scroll.scrollTo(0, 0);
                    mCIBNVideoPlayer.enterFullScreen();
                    return true;
                }

            }
        }

        return super.dispatchKeyEvent(event);
    }


    @Override
    public void showLoadingView(boolean isShow) {
        if (isShow) {
            showProgress();
        } else {
            dismissProgress();
        }
    }

    @Override
    public void showErrorMsg(String error) {
        ToastUtil.show(error);
    }

    @OnClick({R.id.cibn_player, R.id.tv_single_buy, R.id.tv_vip_free, R.id.tv_collect,
            R.id.tv_like, R.id.tv_course_desc})
    public void onClick(View view) {
        // tv_single_buy has no action, and setPlayInfo keeps it hidden.
        switch (view.getId()) {

            // 单独购买
            case R.id.tv_single_buy:
                break;
            // vip 购买
            case R.id.tv_vip_free:
                // VIP, favorite and like all need a login; a logged-out user is sent to the login
                // screen with the same request code used by the catalog click.
                if (UserManager.getInstance().isLogin()) {
                    dealVipPay();
                } else {
                    JumpUtils.gotoToLogin(CIBNVideoPlayActivity.this, 10003);
                }
                break;
            //收藏
            case R.id.tv_collect:
                giveFavorite();
                break;
            // 喜欢
            case R.id.tv_like:

                giveLike();
                break;

            // 播放器本身
            case R.id.cibn_player:
                // Clicking the player enters fullscreen, as Center does in dispatchKeyEvent.
                if (!mCIBNVideoPlayer.isFullScreen()) {
                    parent_scroll.scrollTo(0, 0);
                    mCIBNVideoPlayer.enterFullScreen();
                }

                break;

            case R.id.tv_course_desc:
                // Opens the full description page, guarded because the detail may not have loaded
                // yet.
                if (mCourseDetail != null && mCourseDetail.getInfo() != null) {
                    JumpUtils.gotoCourseIntro(this, mCourseDetail.getInfo().getDescription());
                }
                break;
        }
    }


    /**
     * 处理收藏
     */
    private void giveFavorite() {
        // The favorite request goes to the presenter, and its result returns through
        // renderFavorite.
        if (UserManager.getInstance().isLogin()) {
            if (mPresenter != null) {
                mPresenter.favoriteCourse(mOpenClassId);
            }
        } else {
            JumpUtils.gotoToLogin(CIBNVideoPlayActivity.this, 10003);
        }
    }

    /**
     * 处理喜欢
     */
    private void giveLike() {
        if (UserManager.getInstance().isLogin()) { // 登录了才可以点赞
            if (mPresenter != null && mCourseDetail != null && mCourseDetail.getInfo() != null) {
                // Chooses like or cancel from the model's current flag, which renderLike keeps up
                // to date.
                if (mCourseDetail.getInfo().isLike()) {
                    mPresenter.cancelLike(mOpenClassId);
                } else {
                    mPresenter.giveLike(mOpenClassId);
                }
            }
        } else {
            JumpUtils.gotoToLogin(CIBNVideoPlayActivity.this, 10003);
        }
    }


    private void dealVipPay() {
        // Every VIP purchase path in this class, both from the catalog click and from the VIP
        // button, ends here at the VIP intro page.
        JumpUtils.gotoVipIntro(this,7);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isHome is set by onStop and onRestart. Because onStop stopped and reset the underlying
        // player, startPlay is called again and the flag is cleared.
        if (isHome) {
            mCIBNVideoPlayer.startPlay();
            L.e("home", "home 返回播放视频");
            isHome = false;
        } else {
            // Otherwise the controller bars are hidden and the playback state is toggled: a
            // playing video pauses, and a paused, completed or failed one restarts.
            mController.setTopBottomVisible(false);
            if (mCIBNVideoPlayer.isPlaying()) {
                mCIBNVideoPlayer.pausePlay();
            } else if (mCIBNVideoPlayer.isPaused()) {
                mCIBNVideoPlayer.restart();
            } else if (mCIBNVideoPlayer.isCompleted()) {
                mCIBNVideoPlayer.restart();
            } else if (mCIBNVideoPlayer.isError()) {
                mCIBNVideoPlayer.restart();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCIBNVideoPlayer != null) {
            // Buffering playback is paused as well, so nothing plays while the activity is not in
            // front.
            if (mCIBNVideoPlayer.isPlaying() || mCIBNVideoPlayer.isBufferingPlaying()) {
                mCIBNVideoPlayer.pausePlay();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks a return from the background for onResume, then pauses, saves the play position,
        // and stops and resets the underlying player.
        isHome = true;
        L.e("home", " 返回主页了");
        if (mCIBNVideoPlayer.isPlaying()) {
            mCIBNVideoPlayer.pausePlay();
        }
        mCIBNVideoPlayer.savePlayPosition();
        mCIBNVideoPlayer.getPlayer().stop();
        mCIBNVideoPlayer.getPlayer().reset();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sets the same flag before onStart and onResume run.
        isHome = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player, unregistering from EventBus and unsubscribing the presenter end
        // what initViews and initData started.
        if (mCIBNVideoPlayer != null) {
            mCIBNVideoPlayer.releasePlayer();
        }
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }


    /**
     * 事件更新用户VIP状态
     * @param mBusVideo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(VipOpenEvent mBusVideo) {
        // A successful VIP opening reruns initData, so the detail, purchase flags and pay
        // credentials are fetched again.
        if (mBusVideo == null) {
            return;
        }
        if (mBusVideo.isOpenSuccess()) {
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSignInMsg(SignInEvent mSignInEvent) {
        if (mSignInEvent == null) {
            return;
        }
        // A sign-in reloads the same way, so lesson access and pay credentials follow the newly
        // signed-in user.
        if (mSignInEvent.isSignIn()) {
            initData();
        }
    }




    //是否从后台返回
    private boolean isHome;

}
