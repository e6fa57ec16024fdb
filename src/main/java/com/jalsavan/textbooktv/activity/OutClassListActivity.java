/*
 * Shows picture books on a TV screen, with a left menu that switches between an "all" panel and a
 * "recently watched" panel, all driven by the remote's D-pad. OutClassListPresenter fetches the
 * tags, the popular and new book lists and the watch history, and returns them through the render
 * methods, which feed the four adapters. Adapter callbacks record a selected and a focused
 * position for each row, and the global focus listener records the focused view. onKeyDown reads
 * all of these to move focus between the tag row, the popular row, the new row and the menu.
 * Picking a different tag, a successful VIP-open event or a sign-in event clears both book rows
 * and asks the presenter for the current tag's lists again.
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
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.OutClassClassifyAdapter;
import com.jalsavan.textbooktv.adapter.OutClassListAdapter;
import com.jalsavan.textbooktv.adapter.OutClassRecentAdapter;
import com.jalsavan.textbooktv.contract.OutClassListContract;
import com.jalsavan.textbooktv.data.PicBookHistory;
import com.jalsavan.textbooktv.data.PictureBook;
import com.jalsavan.textbooktv.data.PictureBookList;
import com.jalsavan.textbooktv.data.PictureBookTag;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.event.SignInEvent;
import com.jalsavan.textbooktv.event.VipOpenEvent;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.presenter.OutClassListPresenter;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.utils.ImageUtils;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
import com.belnevia.base.view.widget.CircleImageView;
import com.belnevia.base.view.widget.IdentityImageView;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/outClass/list")
public class OutClassListActivity extends ToolbarActivity implements ViewTreeObserver.OnGlobalFocusChangeListener, OutClassListContract.View {

    /**
     * Id given to the synthetic "all" tag that renderClassifyIndex inserts at index 0 of the tag
     * list.
     */
    public static final int CLASSIFY_ID_RECOMMEND = -1;

    @BindView(R.id.rl_open_class_home)
    RelativeLayout rl_open_class_home;
    @BindView(R.id.pop_rv)
    TvRecyclerView pop_rv;
    @BindView(R.id.tags_rv)
    RecyclerViewTV tags_rv;
    @BindView(R.id.iv_avatar)
    IdentityImageView iv_avatar;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    @BindView(R.id.ll_left)
    LinearLayout ll_left;
    @BindView(R.id.gv_recent_watch)
    RecyclerViewTV gv_recent_watch;
    @BindView(R.id.new_online_rv)
    TvRecyclerView new_online_rv;
    @BindView(R.id.tv_new_count)
    TextView tv_new_count;
    @BindView(R.id.tv_pop_count)
    TextView tv_pop_count;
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
    @BindView(R.id.fl_all_video)
    FrameLayout fl_all_video;
    @BindView(R.id.fl_recent_video)
    FrameLayout fl_recent_video;
    @BindView(R.id.iv_menu_search)
    TextView iv_menu_search;
    @BindView(R.id.ll_recent)
    LinearLayout ll_recent;
    @BindView(R.id.tv_all_video)
    TextView tv_all_video;
    @BindView(R.id.tv_recent_watch)
    TextView tv_recent_watch;
    /**
     * Tags from the presenter with the "all" tag prepended. It stays null until
     * renderClassifyIndex runs, which is why the right-key branch checks it.
     */
    private List<PictureBookTag> mClassifyList;
    private OutClassClassifyAdapter mClassifyAdapter;
    private OutClassListAdapter mPopCourseAdapter;
    private OutClassListPresenter mPresenter;
    /**
     * Tag id sent to the presenter whenever the book lists are reloaded; an empty string requests
     * every tag.
     */
    private String mCurClassifyId;
    /**
     * Last view that gained focus anywhere under the root layout; onKeyDown compares it by
     * identity with the menu items and the search entry.
     */
    private View mCurView;
    /**
     * Replaced by the list object from each loaded result, so this field and the popular adapter
     * then hold the same list.
     */
    private List<PictureBook> mPopData = new ArrayList<>();
    private List<PictureBook> mNewData = new ArrayList<>();
    private OutClassListAdapter mNewCourseAdapter;
    /**
     * Selected index in the popular row, or -1 when nothing is selected; it is the counter's value
     * and the item focus returns to when coming back to the row.
     */
    private int mPopCurPosition = -1;
    private int mNewCurPosition = -1;
    private OutClassRecentAdapter mRecentAdapter;
    /**
     * Focused index in the recent grid, or -1 when focus is elsewhere; index 0 lets DPAD_LEFT go
     * back to the recent menu item.
     */
    private int mRecentCurFocusPosition = -1;
    /**
     * Index of the tag whose books are shown; it starts at 0, the "all" tag.
     */
    private int mClassifyCurPosition = 0;

    /** tags recycleview选中的位置 */
    private int mClassifyFocusPosition = -1;
    /**
     * Focused index in the popular row, or -1 when focus is outside it; onKeyDown uses it to tell
     * that focus is in this row.
     */
    private int mPopFocusPosition = -1;

    /**
     * Focused index in the new row, or -1 when focus is outside it, used by onKeyDown the same way
     * as the popular one.
     */
    private int mNewFocusPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_class_list;
    }

    @Override
    protected void initViews() {
        // Needed for the two @Subscribe handlers below and paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Keeps mCurView up to date for onKeyDown.
        rl_open_class_home.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        fl_all_video.setFocusable(true);
        // The screen starts with focus on the "all" menu item and its panel shown.
        fl_all_video.requestFocus();
        setLeftMenuStyle(true);

        setAdapter();
        setListener();
    }

    private void setAdapter() {
        mClassifyAdapter = new OutClassClassifyAdapter(this, null);
        // Tags form a single horizontal row; the adapter is wrapped in GeneralAdapter before it is
        // attached.
        tags_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tags_rv.setAdapter(new GeneralAdapter(mClassifyAdapter));

        mPopCourseAdapter = new OutClassListAdapter(null);
        pop_rv.setSelectedItemAtCentered(false);
        pop_rv.setAdapter(mPopCourseAdapter);

        mNewCourseAdapter = new OutClassListAdapter(null);
        new_online_rv.setSelectedItemAtCentered(false);
        new_online_rv.setAdapter(mNewCourseAdapter);


        // 最近看过
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        gv_recent_watch.setLayoutManager(manager);
        mRecentAdapter = new OutClassRecentAdapter(null);
        gv_recent_watch.setAdapter(mRecentAdapter);
        // History is fetched each time the recent menu item gains focus, not once. The null check
        // covers focus arriving before initData creates the presenter.
        fl_recent_video.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && mPresenter != null) {
                    mPresenter.getRecentWatchList();
                }
            }
        });
    }

    private void setListener() {
        mClassifyAdapter.setOnSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // Position 0 is the "all" tag, so it sends an empty id rather than
                // CLASSIFY_ID_RECOMMEND; position 2 sends the third tag's id as text. The id is
                // set before resetData so the reload uses the new tag.
                mCurClassifyId = position == 0 ? "" : mClassifyList.get(position).id + "";
                // Selecting the tag that is already current does not reload the rows.
                if (mClassifyCurPosition != position) {
                    resetData();
                }
                mClassifyCurPosition = position;
            }
        });

        mClassifyAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener() {
            @Override
            public void onFocusChangeItem(int position, boolean hasFocus) {
                // Losing focus resets the field to -1, so a value other than -1 means focus is
                // inside the tag row.
                if (hasFocus) {
                    mClassifyFocusPosition = position;
                } else {
                    mClassifyFocusPosition = -1;
                }
            }
        });

        mPopCourseAdapter.setOnItemSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                mPopCurPosition = position;
            }
        });
        mPopCourseAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener() {
            @Override
            public void onFocusChangeItem(int position, boolean hasFocus) {
                if (hasFocus) {
                    mPopFocusPosition = position;
                } else {
                    mPopFocusPosition = -1;
                }
                // The counter and arrows refresh on both gain and loss of focus. The counter uses
                // the selected index, while the arrows use this callback's position.
                setTextPosition(mPopData, true);
                isShowArrow(position, true);
            }
        });

        mPopCourseAdapter.setOnPictureBookClickListener(new OutClassListAdapter.PictureBookClickListener() {
            @Override
            public void onPictureBookClick(PictureBook book) {
                // Free books open directly. For other books, logged-in users with open-class VIP
                // or super VIP open the detail, other logged-in users go to the VIP intro, and
                // logged-out users go to login.
                if (book.isFree) {
                    JumpUtils.goToOutClassDetail(OutClassListActivity.this, book.id, book.publishingId);
                } else {
                    if (UserManager.getInstance().isLogin()) {
                        if (UserManager.getInstance().isOpenClassVip() || UserManager.getInstance().isSuperVip()) {
                            JumpUtils.goToOutClassDetail(OutClassListActivity.this, book.id, book.publishingId);
                        } else {
                            JumpUtils.gotoVipIntro(OutClassListActivity.this, 7);
                        }
                    } else {
                        JumpUtils.gotoToLogin(OutClassListActivity.this, 10003);
                    }
                }
            }
        });

        mNewCourseAdapter.setOnItemSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                mNewCurPosition = position;
            }
        });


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

        mNewCourseAdapter.setOnPictureBookClickListener(new OutClassListAdapter.PictureBookClickListener() {
            @Override
            public void onPictureBookClick(PictureBook book) {
                // Uses the same access rule as the popular row.
                if (book.isFree) {
                    JumpUtils.goToOutClassDetail(OutClassListActivity.this, book.id, book.publishingId);
                } else {
                    if (UserManager.getInstance().isLogin()) {
                        if (UserManager.getInstance().isOpenClassVip() || UserManager.getInstance().isSuperVip()) {
                            JumpUtils.goToOutClassDetail(OutClassListActivity.this, book.id, book.publishingId);
                        } else {
                            JumpUtils.gotoVipIntro(OutClassListActivity.this, 7);
                        }
                    } else {
                        JumpUtils.gotoToLogin(OutClassListActivity.this, 10003);
                    }
                }
            }
        });

        mRecentAdapter.setOnPictureBookClickListener(new OutClassRecentAdapter.PictureBookClickListener() {
            @Override
            public void onPictureBookClick(PicBookHistory picBook) {
                // History entries open the detail without the login or membership check.
                JumpUtils.goToOutClassDetail(OutClassListActivity.this, picBook.bookId, picBook.publishingId);
            }
        });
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
    }

    /**
     * Clears both lists in place and notifies, so the rows empty at once, then requests the lists
     * for mCurClassifyId. Selected indexes go back to -1, so the counters read 0 until a new
     * selection is made. With no presenter yet, it only clears.
     */
    private void resetData() {
        mPopCurPosition = -1;
        mNewCurPosition = -1;
        mNewData.clear();
        mPopData.clear();
        mNewCourseAdapter.notifyDataSetChanged();
        mPopCourseAdapter.notifyDataSetChanged();
        if (mPresenter != null) {
            mPresenter.getPictureBookList(mCurClassifyId);
        }
    }

    @Override
    protected void initData() {
        // 首先获取分类
        if (mPresenter == null) {
            // The presenter is created here, so every presenter call made earlier is skipped by
            // its null check.
            mPresenter = new OutClassListPresenter(this);
        }
        mPresenter.getClassifyIndex();

        // The first book load uses an empty id, matching the "all" tag at position 0.
        mPresenter.getPictureBookList("");

        // 判断 用户是否登录
        CircleImageView circleImageView = iv_avatar.getBigCircleImageView();
        CircleImageView smallCircleImageView = iv_avatar.getSmallCircleImageView();
        // A logged-in user gets their avatar, or the default image when the URL is empty; the
        // small badge shows only when wxUnionId is set. Logged-out users get the default image
        // with no badge.
        if (UserManager.getInstance().isLogin()) {
            UserData user = UserManager.getInstance().getUser();
            if (TextUtils.isEmpty(user.avatarUrl)) {
                circleImageView.setImageResource(R.drawable.default_avatar);
            } else {
                ImageUtils.loadImage(user.avatarUrl, R.drawable.default_avatar, circleImageView);
            }

            if (!TextUtils.isEmpty(user.wxUnionId)) {
                smallCircleImageView.setVisibility(View.VISIBLE);
            } else {
                smallCircleImageView.setVisibility(View.GONE);
            }
        } else {
            // 判断 未登录
            circleImageView.setImageResource(R.drawable.default_avatar);
            smallCircleImageView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_menu_search)
    public void onClick() {
        JumpUtils.gotoBookSearch(OutClassListActivity.this, "7");//课外绘本搜索
    }

    @Override
    public void renderClassifyIndex(List<PictureBookTag> list) {
        // A null result is ignored and the tag row stays as it was.
        if (list == null) {
            return;
        }
        // The given list itself is kept and changed: inserting "all" at 0 shifts every presenter
        // tag up one index, matching the position handling in setListener.
        this.mClassifyList = list;
        PictureBookTag tag = new PictureBookTag();
        tag.id = CLASSIFY_ID_RECOMMEND;
        tag.name = "全部";
        this.mClassifyList.add(0, tag);
        mClassifyAdapter.setNewData(this.mClassifyList);
        // Marks "all" as selected, matching the initial mClassifyCurPosition of 0.
        mClassifyAdapter.setCurSelectPosition(0);
    }

    @Override
    public void renderPictureBookList(PictureBookList bookList) {
        setCourseListData(bookList);
    }

    @Override
    public void renderRecentHistory(List<PicBookHistory> histories) {
        setRecentDataList(histories);
    }

    private void setRecentDataList(List<PicBookHistory> historys) {
        mRecentAdapter.setNewData(historys);
    }

    private void setCourseListData(PictureBookList bookList) {
        // A null result only ends the load-more state on both rows, so the books already shown
        // stay.
        if (bookList == null) {
            //上拉加载
            mPopCourseAdapter.loadMoreComplete();
            mNewCourseAdapter.loadMoreComplete();
            return;
        } else {
            // The fields now point at the new lists; isShowArrow and setTextPosition read them
            // later.
            mPopData = bookList.popularBookList;
            mNewData = bookList.newBookList;
            mPopCourseAdapter.setNewData(mPopData);
            mNewCourseAdapter.setNewData(mNewData);

            // Sets the initial right arrows and counters before any item has focus.
            showRightArrow(mPopData, true);
            setTextPosition(mPopData, true);
            showRightArrow(mNewData, false);
            setTextPosition(mNewData, false);

            mPopCourseAdapter.loadMoreComplete();
            mNewCourseAdapter.loadMoreComplete();
        }
    }

    private void showRightArrow(List<PictureBook> list, boolean isPop) {
        if (isPop) {
            // The right arrow shows only for more than five books: 6 books show it, 5 hide it. The
            // left arrows are not touched here.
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
     * Left arrow hidden on the first item, right arrow hidden on the last. With 8 books, position
     * 7 shows left and hides right; position 0 hides left and shows right.
     */
    private void isShowArrow(int position, boolean isPop) {
        if (isPop) {
            if (position == 0) {
                btn_pop_left.setVisibility(View.INVISIBLE);
            } else {
                btn_pop_left.setVisibility(View.VISIBLE);
            }
            if (position != mPopData.size() - 1) {
                btn_pop_right.setVisibility(View.VISIBLE);
            } else {
                btn_pop_right.setVisibility(View.INVISIBLE);
            }
        } else {
            if (position == 0) {
                btn_new_left.setVisibility(View.INVISIBLE);
            } else {
                btn_new_left.setVisibility(View.VISIBLE);
            }
            if (position != mNewData.size() - 1) {
                btn_new_right.setVisibility(View.VISIBLE);
            } else {
                btn_new_right.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setTextPosition(List<PictureBook> list, boolean isPop) {
        if (list == null) {
            return;
        }
        if (isPop) {
            if (tv_pop_count != null) {
                // Shows the selected index plus one over the size: selected 2 of 8 reads
                // "人气榜(3/8)", and -1 reads 0/8.
                tv_pop_count.setText("人气榜(" + (mPopCurPosition + 1) + "/" + list.size() + ")");
            }
        } else {
            if (tv_new_count != null) {
                tv_new_count.setText("新上线(" + (mNewCurPosition + 1) + "/" + list.size() + ")");
            }
        }
    }

    @Override
    public void showLoadingView(boolean isLoading) {
        if (isLoading) {
            showProgress();
        } else {
            dismissProgress();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // A null new focus keeps the previous view, so mCurView always holds the last view that
        // had focus.
        if (newFocus != null) {
            mCurView = newFocus;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down from the recent menu item is consumed. Down from the "all" item switches to the
            // recent panel, then falls through so the default handling still runs.
            if (mCurView == fl_recent_video) {
                return true;
            }
            if (mCurView == fl_all_video) {
                setLeftMenuStyle(false);
            }
            // From the tag row, the current tag is marked again, since focus may have passed over
            // other tags, and focus goes to the popular row at its remembered selection. From the
            // popular row, focus goes to the new row at its remembered selection.
            if (mClassifyFocusPosition != -1) {
                mClassifyAdapter.setCurSelectPosition(mClassifyCurPosition);
                tags_rv.getAdapter().notifyDataSetChanged();
                if (mPopCurPosition != -1) {
                    pop_rv.setmSelectedPosition(mPopCurPosition);
                }
                pop_rv.requestDefaultFocus();
                return true;
            } else if (mPopFocusPosition != -1) {
                if (mNewCurPosition != -1) {
                    new_online_rv.setmSelectedPosition(mNewCurPosition);
                }
                new_online_rv.requestDefaultFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up from the search entry is consumed. Up from the recent item switches back to the
            // "all" panel. From the popular row, focus returns to the current tag after a 10
            // delay. From the new row, it goes to the popular row at its remembered selection.
            if (mCurView == iv_menu_search) {
                return true;
            }
            if (mCurView == fl_recent_video) {
                setLeftMenuStyle(true);
            }
            if (mPopFocusPosition != -1) {
                tags_rv.setDelayDefaultSelect(mClassifyCurPosition, 10);
                return true;
            } else if (mNewFocusPosition != -1) {
                if (mPopCurPosition != -1) {
                    pop_rv.setmSelectedPosition(mPopCurPosition);
                }
                pop_rv.requestDefaultFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left on either menu item is consumed, since nothing lies to their left.
            if (mCurView == fl_all_video) {
                return true;
            }
            if (mCurView == fl_recent_video) {
                return true;
            }

            // From the first tag, focus goes to search. From a later tag, selection and focus move
            // one left: focus 3 with current 3 gives selected 2 and focus 2. From the first book
            // in either row, focus goes to the "all" item. From the first recent item, focus goes
            // to the recent item, and the key is not consumed.
            if (mClassifyFocusPosition == 0) {
                iv_menu_search.requestFocus();
                return true;
            } else if (mClassifyFocusPosition > 0) {
                mClassifyAdapter.setCurSelectPosition(mClassifyCurPosition - 1);
                tags_rv.setDelayDefaultSelect(mClassifyFocusPosition - 1, 10);
                return true;
            } else if (mNewFocusPosition == 0 || mPopFocusPosition == 0) {
                fl_all_video.requestFocus();
                return true;
            } else if (mRecentCurFocusPosition == 0) {
                fl_recent_video.requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // These branches apply only while the "all" panel is visible. Right from the "all"
            // item enters the popular row, and from search it enters the tag row at the current
            // tag.
            if (ll_all.getVisibility() == View.VISIBLE) {
                if (mCurView == fl_all_video) {
                    pop_rv.requestDefaultFocus();
                    return true;
                }
                if (mCurView == iv_menu_search) {
                    tags_rv.setDelayDefaultSelect(mClassifyCurPosition, 10);
                    return true;
                }

                // Any tag except the last moves selection and focus one right: with 5 tags
                // including "all", focus 3 goes to 4, while focus 4 skips this branch.
                if (mClassifyList != null && mClassifyFocusPosition != -1 && mClassifyFocusPosition < mClassifyList.size() - 1) {
                    mClassifyAdapter.setCurSelectPosition(mClassifyCurPosition + 1);
                    tags_rv.setDelayDefaultSelect(mClassifyFocusPosition + 1, 10);
                    return true;
                } else if (mClassifyList != null && mClassifyFocusPosition == mClassifyList.size()) {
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
     * Highlights one menu item with the selected background and white text and dims the other. It
     * shows the matching panel and hides the other with GONE.
     */
    private void setLeftMenuStyle(Boolean isAll) {
        if (isAll) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(VipOpenEvent event) {
        // Delivered on the main thread; a successful VIP open reloads the current tag's lists.
        if (event.isOpenSuccess()) {
            resetData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSignInMsg(SignInEvent event) {
        // A null event is ignored; a sign-in reloads the current tag's lists.
        if (event == null) {
            return;
        }
        if (event.isSignIn()) {
            resetData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Releases the presenter's work before the activity goes away.
            mPresenter.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }
}
