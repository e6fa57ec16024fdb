/*
 * Runs a TV screen for browsing open-class courses, with a left menu that switches between an
 * "all" view (a category tab row above a popular row and a newly-online row) and a recent-watch
 * grid. The presenter fetches data and calls back into the render methods, which fill the adapters
 * and keep per-row page counters and data lists. Adapter select and focus listeners record the
 * selected and focused positions. onKeyDown uses those positions, plus the last globally focused
 * view, to steer D-pad focus between areas by hand. Sign-in and VIP events reset both rows and
 * reload them for the current category.
 */
package com.jalsavan.textbooktv.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.OpenClassClassifyAdapter;
import com.jalsavan.textbooktv.adapter.OpenClassHistoryAdapter;
import com.jalsavan.textbooktv.adapter.OpenClassListAdapter;
import com.jalsavan.textbooktv.contract.OpenClassListContract;
import com.jalsavan.textbooktv.data.Course;
import com.jalsavan.textbooktv.data.CourseList;
import com.jalsavan.textbooktv.data.CourseVideo;
import com.jalsavan.textbooktv.data.OpenClassHistory;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.event.SignInEvent;
import com.jalsavan.textbooktv.event.VipOpenEvent;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.presenter.OpenClassListPresenter;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.utils.ImageUtils;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
import com.belnevia.base.view.widget.CircleImageView;
import com.belnevia.base.view.widget.GridSpaceItemDecoration;
import com.belnevia.base.view.widget.IdentityImageView;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公开课-列表
 */
@Route(path = "/app/openClass/list")
public class OpenClassListActivity extends ToolbarActivity implements ViewTreeObserver.OnGlobalFocusChangeListener,
        OpenClassListContract.View {

    /**
     * Root layout that gets the global focus listener, so every focus change in the screen updates
     * mCurView.
     */
    @BindView(R.id.rl_open_class_home)
    RelativeLayout rl_open_class_home;

    @BindView(R.id.iv_avatar)
    IdentityImageView iv_avatar;

    @BindView(R.id.iv_menu_search)
    TextView iv_menu_search;

    @BindView(R.id.fl_all_video)
    FrameLayout fl_all_video;

    @BindView(R.id.tv_all_video)
    TextView tv_all_video;

    @BindView(R.id.fl_recent_video)
    FrameLayout fl_recent_video;

    @BindView(R.id.tv_recent_watch)
    TextView tv_recent_watch;

    @BindView(R.id.ll_all)
    LinearLayout ll_all;

    @BindView(R.id.ll_recent)
    LinearLayout ll_recent;

    /**
     * Horizontal category tab row; position 0 is always the prepended recommend tab once the
     * category index has been rendered.
     */
    @BindView(R.id.tags_rv)
    RecyclerViewTV tags_rv;

    @BindView(R.id.btn_pop_left)
    Button btn_pop_left;

    @BindView(R.id.btn_pop_right)
    Button btn_pop_right;

    @BindView(R.id.btn_new_left)
    Button btn_new_left;

    @BindView(R.id.btn_new_right)
    Button btn_new_right;

    @BindView(R.id.ll_pop_layout)
    LinearLayout ll_pop_layout;

    @BindView(R.id.ll_new_layout)
    LinearLayout ll_new_layout;

    @BindView(R.id.tv_pop_count)
    TextView tv_pop_count;

    @BindView(R.id.tv_new_count)
    TextView tv_new_count;

    /**
     * Popular-course row; its adapter pages through load-more requests counted by mPopPage.
     */
    @BindView(R.id.pop_rv)
    TvRecyclerView pop_rv;

    @BindView(R.id.new_online_rv)
    TvRecyclerView new_online_rv;

    /**
     * Recent-watch grid with four columns, shown only while the left menu is in its recent-watch
     * state.
     */
    @BindView(R.id.gv_recent_watch)
    RecyclerViewTV gv_recent_watch;

    @BindView(R.id.ll_left)
    LinearLayout ll_left;

    private OpenClassListPresenter mPresenter;

    private OpenClassClassifyAdapter mClassifyAdapter;

    private OpenClassListAdapter mPopCourseAdapter;

    private OpenClassListAdapter mNewCourseAdapter;

    private OpenClassHistoryAdapter mRecentAdapter;

    /**
     * Last non-null view to gain focus; onKeyDown compares it by identity with the menu and search
     * views to decide where a key press goes.
     */
    private View mCurView;

    /**
     * 1-based page counter for the popular row: incremented before each load-more request and set
     * back to 1 by resetData. setCourseListData replaces the data when it is 1 and appends when it
     * is higher.
     */
    private int mPopPage = 1;

    private int mNewPage = 1;

    /**
     * Category id sent with course requests: "" for the recommend tab, otherwise the tab's id as a
     * string. It stays null until a tab is first selected, which is why initData passes ""
     * directly.
     */
    private String mCurClassifyId;

    /**
     * Category list as returned by the server with the recommend entry inserted at index 0, so
     * list indexes match tab positions.
     */
    private List<CourseVideo.Classify> mClassifyList;

    /**
     * Popular-row items used for the counter text and the arrow checks; a first page replaces this
     * reference with the received list.
     */
    private List<Course> mPopData = new ArrayList<>();

    private List<Course> mNewData = new ArrayList<>();

    /**
     * Last selected item in the popular row, or -1 when nothing is selected. It feeds the counter
     * (shown plus one) and restores the selection when focus returns to the row.
     */
    private int mPopCurPosition = -1;

    private int mNewCurPosition = -1;

    /**
     * Focused cell in the recent grid, or -1 when none; the left key uses position 0 to jump back
     * to the menu.
     */
    private int mRecentCurFocusPosition = -1;

    /**
     * Selected tab starts at 0 (recommend); the focused tab below is -1 whenever focus is outside
     * the tab row.
     */
    private int mClassifyCurPosition = 0;
    private int mClassifyFocusPosition = -1;

    //人气排行榜焦点位置
    private int mPopFocusPosition = -1;

    //新上线焦点位置
    private int mNewFocusPosition = -1;

    //推荐
    public static final int CLASSIFY_ID_RECOMMEND = -1;

    /**
     * Registers for events, tracks global focus, and puts initial focus and the highlighted style
     * on the "all" menu item. setAdapter must run before setListener, because the listeners are
     * attached to the adapters it creates.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        rl_open_class_home.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        fl_all_video.setFocusable(true);
        fl_all_video.requestFocus();
        setLeftMenuStyle(true);
        setAdapter();

        setListener();

        // 最近观看
        fl_recent_video.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The recent list is requested each time the recent menu item gains focus, so
                    // the grid is refreshed on every visit.
                    mPresenter.getRecentWatchList();
                }
            }
        });
    }

    /**
     * Creates every adapter with null data; content arrives later through the render callbacks.
     * The tab adapter is wrapped in GeneralAdapter to suit RecyclerViewTV.
     */
    private void setAdapter() {
        mClassifyAdapter = new OpenClassClassifyAdapter(this, null);
        tags_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tags_rv.setAdapter(new GeneralAdapter(mClassifyAdapter));

        mPopCourseAdapter = new OpenClassListAdapter(null);
        // Both course rows use the same spacing decoration and turn off centering of the selected
        // item.
        pop_rv.addItemDecoration(new GridSpaceItemDecoration(0, 0, 20, 40));
        pop_rv.setSelectedItemAtCentered(false);
        pop_rv.setAdapter(mPopCourseAdapter);

        mNewCourseAdapter = new OpenClassListAdapter(null);
        new_online_rv.addItemDecoration(new GridSpaceItemDecoration(0, 0, 20, 40));
        new_online_rv.setSelectedItemAtCentered(false);
        new_online_rv.setAdapter(mNewCourseAdapter);

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        gv_recent_watch.setLayoutManager(manager);
        mRecentAdapter = new OpenClassHistoryAdapter(null);
        gv_recent_watch.setAdapter(mRecentAdapter);
    }

    /**
     * Wires paging, selection, focus and click callbacks. The focus positions stored here are what
     * onKeyDown reads to know which area currently holds focus.
     */
    private void setListener() {
        // 人气榜--加载更多
        mPopCourseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mPresenter != null) {
                    // The page is raised before the request. For example, after page 1 the next
                    // request sends "2", and the response is then appended because the page is no
                    // longer 1.
                    mPopPage++;
                    mPresenter.getPopCourseList(mCurClassifyId, mPopPage + "");
                }
            }
        }, pop_rv);

        // 新上线 -- 加载更多
        mNewCourseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mPresenter != null) {
                    mNewPage++;
                    mPresenter.getNewCourseList(mCurClassifyId, mNewPage + "");
                }
            }
        }, new_online_rv);

        //分类的选中，第一个为推荐
        mClassifyAdapter.setOnSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // Position 0 maps to the empty recommend id; any other position reads the id at
                // the same index, which lines up because recommend was prepended. Position 2, for
                // example, gives the second server category.
                mCurClassifyId = position == 0 ? ""
                        : mClassifyList.get(position).getId() + "";
                // Only a real tab change clears and reloads the rows; selecting the same tab again
                // keeps the loaded pages.
                if (mClassifyCurPosition != position) {
                    resetData();
                }
                mClassifyCurPosition = position;

            }
        });

        //分类--焦点
        mClassifyAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener() {
            @Override
            public void onFocusChangeItem(int position, boolean hasFocus) {
                if (hasFocus) {
                    mClassifyFocusPosition = position;
                } else {
                    mClassifyFocusPosition = -1;
                }
            }
        });

        //人气排行榜--选中
        mPopCourseAdapter.setOnItemSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                mPopCurPosition = position;
            }
        });
        //人气排行榜--焦点
        mPopCourseAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener() {
            @Override
            public void onFocusChangeItem(int position, boolean hasFocus) {
                if (hasFocus) {
                    mPopFocusPosition = position;
                } else {
                    mPopFocusPosition = -1;
                }
                // The counter is refreshed on every focus change, but it shows the selected
                // position, not the focused one.
                setTextPosition(mPopData, true);
                // Arrow visibility follows the focused position; on focus loss it receives the
                // position that lost focus.
                isShowArrow(position, true);
            }
        });

        //新上线--选中
        mNewCourseAdapter.setOnItemSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                mNewCurPosition = position;
            }
        });
        //新上线--焦点
        mNewCourseAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener() {
            @Override
            public void onFocusChangeItem(int position, boolean hasFocus) {
                if (hasFocus) {
                    mNewFocusPosition = position;
                } else {
                    mNewFocusPosition = -1;
                }
                setTextPosition(mNewData, false);
                isShowArrow(position, false);
            }
        });
        //最近观看--焦点
        mRecentAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener() {
            @Override
            public void onFocusChangeItem(int position, boolean hasFocus) {
                if (hasFocus) {
                    mRecentCurFocusPosition = position;
                } else {
                    mRecentCurFocusPosition = -1;
                }
            }
        });
        // 人气榜--点击
        mPopCourseAdapter.setOnCourseClickListener(new OpenClassListAdapter.CourseClickListener() {
            @Override
            public void onCourseClick(Course course) {
                gotoPlay(course);
            }
        });
        // 新上线 -- 点击
        mNewCourseAdapter.setOnCourseClickListener(new OpenClassListAdapter.CourseClickListener() {
            @Override
            public void onCourseClick(Course course) {
                gotoPlay(course);
            }
        });
        // 最近观看
        mRecentAdapter.setOnCourseClickListener(new OpenClassHistoryAdapter.CourseClickListener() {
            @Override
            public void onCourseClick(OpenClassHistory history) {
                // History entries of type "cibn" open the cibn detail screen, and all others open
                // the regular one. openClassId must be numeric, or Integer.parseInt throws
                // NumberFormatException.
                if (history.type.equals("cibn")) {
                    JumpUtils.goToCibnVideoDetail(
                            OpenClassListActivity.this,
                            Integer.parseInt(history.openClassId)
                    );
                } else {
                    JumpUtils.goToVideoDetail(
                            OpenClassListActivity.this,
                            Integer.parseInt(history.openClassId)
                    );
                }
            }
        });

    }

    /**
     * 点击课程
     */
    private void gotoPlay(Course course) {
        // Same routing rule as the history click, keyed on the course type, which must be non-null
        // here.
        if (course.getType().equals("cibn")) {
            JumpUtils.goToCibnVideoDetail(
                    OpenClassListActivity.this, course.getId());
        } else {
            JumpUtils.goToVideoDetail(
                    OpenClassListActivity.this, course.getId());
        }
    }

    /**
     * Returns both rows to page 1 with no selection, empties their data and refreshes the
     * adapters, then requests page 1 of both rows for mCurClassifyId. The selected tab is left
     * unchanged.
     */
    private void resetData() {
        mPopPage = 1;
        mNewPage = 1;
        mPopCurPosition = -1;
        mNewCurPosition = -1;

        mNewData.clear();
        mPopData.clear();
        mNewCourseAdapter.notifyDataSetChanged();
        mPopCourseAdapter.notifyDataSetChanged();
        if (mPresenter != null) {
            // Requests go out only if the presenter exists; otherwise the rows stay empty until
            // something else loads them.
            mPresenter.getPopCourseList(mCurClassifyId, mPopPage + "");
            mPresenter.getNewCourseList(mCurClassifyId, mNewPage + "");
        }
    }

    /**
     * Creates the presenter only once, then requests the category index and the first pages of
     * both rows under the recommend id "". Also fills the avatar from the logged-in user.
     */
    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new OpenClassListPresenter(this);
        }

        //分类
        mPresenter.getClassifyIndex();

        //公开课人气榜
        mPresenter.getPopCourseList("", mPopPage + "");

        //公开课新上线
        mPresenter.getNewCourseList("", mNewPage + "");

        CircleImageView bigCircleImageView = iv_avatar.getBigCircleImageView();
        CircleImageView smallCircleImageView = iv_avatar.getSmallCircleImageView();

        if (UserManager.getInstance().isLogin()) {
            UserData user = UserManager.getInstance().getUser();

            // An empty avatar URL shows the default image; otherwise the URL is loaded with the
            // default as its fallback resource.
            if (TextUtils.isEmpty(user.avatarUrl)) {
                bigCircleImageView.setImageResource(R.drawable.default_avatar);
            } else {
                ImageUtils.loadImage(user.avatarUrl, R.drawable.default_avatar, bigCircleImageView);
            }
            // The small badge image is shown only when the user has a non-empty wxUnionId;
            // logged-out users never see it.
            if (!TextUtils.isEmpty(user.wxUnionId)) {
                smallCircleImageView.setVisibility(View.VISIBLE);
            } else {
                smallCircleImageView.setVisibility(View.GONE);
            }
        } else {
            bigCircleImageView.setImageResource(R.drawable.default_avatar);
            smallCircleImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_class_list;
    }

    @OnClick(R.id.iv_menu_search)
    public void onClick() {
        JumpUtils.gotoOpenClassSearch(this);
    }

    /**
     * Ignores a null response or a null list. It inserts the recommend entry (id -1) at the front
     * of the received list itself, then selects tab 0.
     */
    @Override
    public void renderClassifyIndex(CourseVideo courseVideo) {
        if (courseVideo == null || courseVideo.getClassifyList() == null) {
            return;
        }
        mClassifyList = courseVideo.getClassifyList();

        //增加推荐栏目
        CourseVideo.Classify mRecommendClassify = new CourseVideo.Classify();
        mRecommendClassify.setId(CLASSIFY_ID_RECOMMEND);
        mRecommendClassify.setName("推荐");
        mClassifyList.add(0, mRecommendClassify);
        mClassifyAdapter.setNewData(mClassifyList);
        mClassifyAdapter.setCurSelectPosition(0);
    }

    @Override
    public void renderPopCourseList(CourseVideo video) {
        setCourseListData(video, true);
    }

    @Override
    public void renderNewCourseList(CourseVideo video) {
        setCourseListData(video, false);
    }

    @Override
    public void renderRecentHistory(List<OpenClassHistory> list) {
        if (mRecentAdapter != null) {
            mRecentAdapter.setNewData(list);
        }
    }

    /**
     * flag true means the popular row and false means the new row; both rows read their items from
     * video.getHot(). A null response only ends the loading state, so the next scroll can request
     * again.
     */
    private void setCourseListData(CourseVideo video, boolean flag) {
        if (video == null || video.getHot() == null) {
            if (flag) {
                mPopCourseAdapter.loadMoreComplete();
            } else {
                mNewCourseAdapter.loadMoreComplete();
            }
            return;
        }
        CourseList hot = video.getHot();
        if (hot != null) {
            List<Course> list = hot.getList();
            // An empty or null page means different things by page: on page 1 the row is cleared
            // and shown empty; on a later page it signals that there is no more data.
            if (list == null || list.size() == 0) {
                if (flag) {
                    if (mPopPage == 1) {
                        mPopData.clear();
                        // Scrolls back to the start so an emptied first page does not leave a
                        // stale scroll offset.
                        pop_rv.scrollToPosition(0);
                        mPopCourseAdapter.setNewData(list);
                        // With no items the right arrow is hidden, and the counter reads
                        // "人气榜(0/0)" when nothing is selected (-1 plus one gives 0).
                        showRightArrow(mPopData, flag);
                        setTextPosition(mPopData, flag);
                        mPopCourseAdapter.loadMoreComplete();
                    } else {
                        // loadMoreEnd tells the adapter to stop requesting further pages for this
                        // row until a reset.
                        mPopCourseAdapter.loadMoreEnd();
                    }
                } else {
                    if (mNewPage == 1) {
                        mNewData.clear();
                        new_online_rv.scrollToPosition(0);
                        mNewCourseAdapter.setNewData(list);
                        showRightArrow(mNewData, flag);
                        setTextPosition(mNewData, flag);
                        mNewCourseAdapter.loadMoreComplete();
                    } else {
                        mNewCourseAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (flag) {
                    if (mPopPage == 1) {
                        // A first page replaces the stored reference with the received list; later
                        // pages go only through adapter.addData.
                        mPopData = list;
                        mPopCourseAdapter.setNewData(list);
                    } else {
                        mPopCourseAdapter.addData(list);
                    }
                    // loadMoreComplete ends the loading state, so a later scroll can request the
                    // next page.
                    mPopCourseAdapter.loadMoreComplete();
                    setTextPosition(mPopData, flag);

                } else {
                    if (mNewPage == 1) {
                        mNewData = list;
                        mNewCourseAdapter.setNewData(list);
                    } else {
                        mNewCourseAdapter.addData(list);
                    }
                    mNewCourseAdapter.loadMoreComplete();
                    setTextPosition(mNewData, flag);
                }
            }
        }
    }

    /**
     * The right arrow appears only when the row has more than five items. For example, six items
     * show it and five hide it; a null list hides it.
     */
    private void showRightArrow(List<Course> list, boolean flag) {
        if (flag) {
            if (list != null && list.size() > 5) {
                btn_pop_right.setVisibility(View.VISIBLE);
            } else {
                btn_pop_right.setVisibility(View.INVISIBLE);
            }
        } else {
            if (list != null && list.size() > 5) {
                btn_new_right.setVisibility(View.VISIBLE);
            } else {
                btn_new_right.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * @param position 位置
     * @param flag     true的话 是人气箭头左右按钮的显隐，false的话 是 新上线箭头的左右按钮显隐
     */
    private void isShowArrow(int position, boolean flag) {
        if (flag) {

            if (position == 0) {
                btn_pop_left.setVisibility(View.INVISIBLE);
            } else {
                btn_pop_left.setVisibility(View.VISIBLE);
            }
            if (position == (mPopData.size() - 1)) {
                btn_pop_right.setVisibility(View.INVISIBLE);
            } else {
                btn_pop_right.setVisibility(View.VISIBLE);
            }
        } else {

            if (position == 0) {
                btn_new_left.setVisibility(View.INVISIBLE);
            } else {
                btn_new_left.setVisibility(View.VISIBLE);
            }
            if (position == (mNewData.size() - 1)) {
                btn_new_right.setVisibility(View.INVISIBLE);
            } else {
                btn_new_right.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Writes the "name(selected+1/total)" counter. For example, mPopCurPosition 2 with 12 items
     * gives "人气榜(3/12)". A null list leaves the text unchanged, and the null view checks skip
     * updates while the views are not bound.
     */
    private void setTextPosition(List<Course> list, boolean flag) {
        if (list == null) {
            return;
        }

        if (flag) {
            if (tv_pop_count != null) {
                tv_pop_count.setText("人气榜(" + (mPopCurPosition + 1) + "/" + list.size() + ")");
            }
        } else {
            if (tv_new_count != null) {
                tv_new_count.setText("新上线(" + (mNewCurPosition + 1) + "/" + list.size() + ")");
            }
        }
    }

    @Override
    public void showLoadingView(boolean loading) {
        // Maps the presenter's loading flag onto the base activity's progress dialog.
        if (loading) {
            showProgress();
        } else {
            dismissProgress();
        }
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        // Presenter errors are shown as a toast with the message unchanged.
        ToastUtil.show(errorMsg);
    }

    /**
     * Null focus is ignored, so mCurView keeps the last focused view when focus leaves the
     * hierarchy.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus != null) {
            mCurView = newFocus;
        }
    }

    /**
     * Handles D-pad keys by hand. Returning true consumes the key so no default focus search runs;
     * paths that fall through reach super and normal focus movement.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 下键
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down is swallowed on the recent menu item, so focus cannot leave the menu downward
            // there.
            if (mCurView == fl_recent_video) {
                return true;
            }
            // Moving down from "all" switches the left menu to recent-watch mode, hides the course
            // rows, and then lets the default handling move focus.
            if (mCurView == fl_all_video) {
                setLeftMenuStyle(false);
            }
            //分类
            if (mClassifyFocusPosition != -1) {
                mClassifyAdapter.setCurSelectPosition(mClassifyCurPosition);
                tags_rv.getAdapter().notifyDataSetChanged();
                // 默认选中
                if (mPopCurPosition != -1) {
                    pop_rv.setmSelectedPosition(mPopCurPosition);
                }
                pop_rv.requestDefaultFocus();
                return true;
            }
            //人气榜
            if (mPopFocusPosition != -1) {
                // 默认选中
                if (mNewCurPosition != -1) {
                    new_online_rv.setmSelectedPosition(mNewCurPosition);
                }
                new_online_rv.requestDefaultFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (mCurView == iv_menu_search) {
                return true;
            }
            // Up from the recent menu item switches back to the "all" view but still falls through
            // to default handling.
            if (mCurView == fl_recent_video) {
                setLeftMenuStyle(true);
            }
            // 人气榜
            if (mPopFocusPosition != -1) {
                tags_rv.setDelayDefaultSelect(mClassifyCurPosition, 10);
                return true;
            }
            // Up from the new row goes to the popular row, restoring its selection.
            if (mNewFocusPosition != -1) {
                //人气榜
                if (mPopCurPosition != -1) {
                    pop_rv.setmSelectedPosition(mPopCurPosition);
                }
                pop_rv.requestDefaultFocus();
                return true;
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left is swallowed on both left menu items, since nothing lies to their left.
            if (mCurView == fl_all_video || mCurView == fl_recent_video) {
                return true;
            }

            // From the first tab, left jumps to the search button.
            if (mClassifyFocusPosition == 0)//选中分类的第一个，用左键聚焦搜索
            {
                iv_menu_search.requestFocus();
                return true;
            }
            // From any later tab, left moves the selection highlight to one before the selected
            // tab and focus to one before the focused tab. For example, focus 3 goes to tab 2.
            if (mClassifyFocusPosition > 0) {
                mClassifyAdapter.setCurSelectPosition(mClassifyCurPosition - 1);
                tags_rv.getAdapter().notifyDataSetChanged();
                tags_rv.setDelayDefaultSelect(mClassifyFocusPosition - 1, 10);
                return true;
            }

            // The first item of either course row sends focus back to the "all" menu item.
            if (mNewFocusPosition == 0 || mPopFocusPosition == 0) {
                fl_all_video.requestFocus();
                return true;
            }
            // The first recent cell refocuses the recent menu item; the key is not consumed here.
            if (mRecentCurFocusPosition == 0) {
                fl_recent_video.requestFocus();
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

            // Right-key routing inside the "all" view: menu to the popular row, search to the
            // selected tab, and a tab to its right-hand neighbour.
            if (ll_all.getVisibility() == View.VISIBLE) {
                if (mCurView == fl_all_video) {
                    pop_rv.requestDefaultFocus();
                    return true;
                }
                if (mCurView == iv_menu_search) {
                    tags_rv.setDelayDefaultSelect(mClassifyCurPosition, 10);
                    return true;
                }
                // The move applies only when the focused tab is not the last one. With five tabs,
                // focus 3 moves to 4, while focus 4 falls into the next check and is swallowed.
                if ((mClassifyList != null) && (mClassifyFocusPosition != -1) && (mClassifyFocusPosition < mClassifyList.size() - 1)) {
                    mClassifyAdapter.setCurSelectPosition(mClassifyCurPosition + 1);
                    tags_rv.getAdapter().notifyDataSetChanged();
                    tags_rv.setDelayDefaultSelect(mClassifyFocusPosition + 1, 10);
                    return true;
                }
                if ((mClassifyList != null) && (mClassifyFocusPosition == mClassifyList.size() - 1)) {
                    return true;
                }
            } else if (mCurView == fl_recent_video) {
                gv_recent_watch.requestFocus();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * true highlights "all", shows the course view and hides the recent view; false does the
     * reverse. Either way, exactly one of the two layouts is visible.
     */
    private void setLeftMenuStyle(Boolean bl) {
        if (bl) {
            fl_all_video.setBackground(getResources().getDrawable(R.drawable.btn_menu_rect_selected));
            fl_recent_video.setBackground(null);

            tv_all_video.setTextColor(getResources().getColor(R.color.white));
            tv_recent_watch.setTextColor(getResources().getColor(R.color.text_color_common));

            ll_all.setVisibility(View.VISIBLE);
            ll_recent.setVisibility(View.GONE);
        } else {
            fl_recent_video.setBackground(getResources().getDrawable(R.drawable.btn_menu_rect_selected));
            fl_all_video.setBackground(null);

            tv_recent_watch.setTextColor(getResources().getColor(R.color.white));
            tv_all_video.setTextColor(getResources().getColor(R.color.text_color_common));

            ll_all.setVisibility(View.GONE);
            ll_recent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread. A successful sign-in resets and reloads both rows for the
     * current category; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSignInMsg(SignInEvent event) {
        if (event == null) {
            return;
        }
        if (event.isSignIn()) {
            resetData();
        }
    }

    /**
     * A successful VIP opening triggers the same reset and reload as sign-in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(VipOpenEvent event) {
        // 开通会员成功
        if (event.isOpenSuccess()) {
            resetData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the presenter and unregisters from EventBus, so that neither callbacks nor
        // events reach the destroyed activity.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }
}
