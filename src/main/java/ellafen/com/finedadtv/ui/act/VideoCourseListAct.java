/*
 * Shows a TV video-course home screen: a row of classify tags, a popular row and a newly-online
 * row, each paged from the server, plus a recently-watched grid read from the local database.
 * Requests carry a what code (116 for tags, 115 for the popular row, 119 for the new row), and one
 * listener sends each response to the matching render method. Presenter focus callbacks store the
 * focused index of each area in fields, where -1 means no focus there. onKeyDown reads those
 * fields and the last focused view to steer D-pad moves between areas. Reaching a row's last item
 * asks for its next page, and picking a tag resets both rows to page one.
 */
package ellafen.com.finedadtv.ui.act;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.adapter.RecentWatchAdapter;
import ellafen.com.finedadtv.base.BaseAct;
import ellafen.com.finedadtv.bean.BookItemBean;
import ellafen.com.finedadtv.bean.BookTagsBean;
import ellafen.com.finedadtv.bean.RefreshBean;
import ellafen.com.finedadtv.bean.openclass.Course;
import ellafen.com.finedadtv.bean.openclass.CourseList;
import ellafen.com.finedadtv.bean.openclass.CourseVideo;
import ellafen.com.finedadtv.callback.LeftFouceChangeItem;
import ellafen.com.finedadtv.callback.PicFouceChange;
import ellafen.com.finedadtv.callback.PicReadItemClick;
import ellafen.com.finedadtv.callback.SyncLessonChange;
import ellafen.com.finedadtv.callback.TagsFouceChangeItem;
import ellafen.com.finedadtv.commutils.GsonUtil;
import ellafen.com.finedadtv.commutils.ToastUtil;
import ellafen.com.finedadtv.db.BookDBHelper;
import ellafen.com.finedadtv.nohttp.HttpListener;
import ellafen.com.finedadtv.present.CourseNewPresenter;
import ellafen.com.finedadtv.present.CoursePopuPresenter;
import ellafen.com.finedadtv.present.VideoCourseTagsPresenter;
import ellafen.com.finedadtv.view.ImageAutoLoadScrollListener;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coocaa.ccapi.CcApi;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.GridViewTV;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for every focus and selection callback its presenters and adapters raise,
 * so all focus state lives in this one activity.
 */
public class VideoCourseListAct extends BaseAct implements LeftFouceChangeItem,
        ViewTreeObserver.OnGlobalFocusChangeListener,
        SyncLessonChange,
        TagsFouceChangeItem,
        PicFouceChange,
        PicReadItemClick {
    /**
     * Id given to the synthetic first tag that renderClassifyList inserts; picking that tag sends
     * an empty classifyId instead of this value.
     */
    public static final int CLASSIFY_ID_RECOMMEND = -1;

    @Bind(R.id.tags_rv)
    RecyclerViewTV tagsRv;
    @Bind(R.id.ll_recent)
    LinearLayout ll_recent;
    @Bind(R.id.ll_all)
    LinearLayout ll_all;
    @Bind(R.id.tv_menu_search)
    TextView tv_menu_search;
    @Bind(R.id.rl_picread_home)
    RelativeLayout rl_picread_home;

    @Bind(R.id.newbook_rv)
    TvRecyclerView newBookRv;
    @Bind(R.id.tv_newBookCount)
    TextView tv_newBookCount;
    @Bind(R.id.popu_rv)
    TvRecyclerView popuRv;
    @Bind(R.id.tv_popuCount)
    TextView tv_popuCount;
    @Bind(R.id.ll_allversion)
    LinearLayout ll_allversion;
    @Bind(R.id.ll_recentread)
    LinearLayout ll_recentread;
    @Bind(R.id.gv_recentRead)
    GridViewTV gv_recentRead;
    @Bind(R.id.tv_allversion)
    TextView tv_allversion;
    @Bind(R.id.tv_recentread)
    TextView tv_recentread;

    @Bind(R.id.tags_gv)
    GridView tags_gv;
    @Bind(R.id.btn_populeft)
    Button popuLeft;
    @Bind(R.id.btn_popuright)
    Button popuRight;
    @Bind(R.id.btn_newleft)
    Button newLeft;
    @Bind(R.id.btn_newright)
    Button newRight;

    private VideoCourseTagsPresenter tagsPresenter;
    /**
     * Classify list from the tags response; syncItemChange reads the id at the chosen position and
     * onKeyDown uses its size as the right edge of the tag row.
     */
    private List<CourseVideo.Classify> mCourseTags;

    private int popuPosition = 0;// 默认选中首行
    private int newPosition = 0;// 默认选中首行
    private List<Course> popuDatas = new ArrayList<>();// 人气榜数据自己保留
    private List<Course> newBookDatas = new ArrayList<>();// 新上线数据自己保留

    private GeneralAdapter generalAdapter;
    private GeneralAdapter generalAdapter2;

    private List<BookTagsBean> mBookTags = new ArrayList<>();
    private List<BookItemBean> recentReadBooks = new ArrayList<>();
    private RecentWatchAdapter recentAdapter;
    /**
     * Classify id sent with every popular and new-row request: an empty string when the first tag
     * is chosen, otherwise the chosen tag's id as text, so paging and refreshes stay on the
     * current tag.
     */
    private String curTagsIsAll = "";
    private CourseVideo courseVideoTags;
    private CourseVideo courseVideo, newCourseVideo;
    private CoursePopuPresenter popuPresenter;
    private CourseNewPresenter newBookPresenter;
    /**
     * Last view to gain focus anywhere under the root layout; stays null until the first focus
     * change, and while it is null onKeyDown leaves keys to default handling.
     */
    private View curView;
    /**
     * Focused index in each area, or -1 when that area does not hold focus; onKeyDown relies on -1
     * to tell which area the user is in.
     */
    private int popuCurPosition = -1;
    private int newBookCurPosition = -1;
    private int gridCurPosition = -1;
    private int curTagsPosition = -1;
    /**
     * Next page to request for the popular and new rows; both start at 1, and a value of 1 tells
     * the render methods to replace their list rather than append to it.
     */
    private int mPage = 1, mNewPage = 1;
    private CcApi ccApi;
    /**
     * Set false when a response returns no items, which stops syncItemChange from asking for
     * another page when focus reaches the last item.
     */
    private boolean hasMore = true, hasNewMore = true;

    // 新上线、人气榜
    private HttpListener<String> httpListener = new HttpListener<String>() {
        // Handles all three request codes; a body is parsed only on HTTP 200, any other code shows
        // a toast with the status appended.
        @Override
        public void onSucceed(int what, Response<String> response) {
            if (response.getHeaders().getResponseCode() == 200) {
                switch (what) {
                    case 119:
                        try {
                            JSONObject json = new JSONObject(response.get().toString());
                            String data = json.getJSONObject("data").toString();
                            // Parsing runs only inside this try, so a JSON error leaves
                            // newCourseVideo as it was and the row is not re-rendered.
                            newCourseVideo = GsonUtil.getObj(data, CourseVideo.class);
                            if (newCourseVideo != null) {
                                setNewCourseListData(newCourseVideo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 115:
                        try {
                            JSONObject json = new JSONObject(response.get().toString());
                            String data = json.getJSONObject("data").toString();
                            courseVideo = GsonUtil.getObj(data, CourseVideo.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Rendering sits in finally, so it runs whether or not parsing
                            // succeeded; with a null courseVideo setCourseListData just marks the
                            // row as having no more pages.
                            setCourseListData(courseVideo);
                        }
                        break;
                    case 116:
                        try {
                            JSONObject json = new JSONObject(response.get().toString());
                            String data = json.getJSONObject("data").toString();
                            courseVideoTags = GsonUtil.getObj(data, CourseVideo.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (courseVideoTags != null) {
                                // Tags are stored before rendering because later key handling and
                                // tag selection index into mCourseTags.
                                mCourseTags = courseVideoTags.getClassifyList();
                                renderClassifyList(courseVideoTags.getClassifyList());
                            }
                        }
                        break;
                }
            } else {
                ToastUtil.showLongToast(getString(R.string.request_failed) + response.getHeaders().getResponseCode());//请求失败,返回码
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Transport-level failures land here instead of onSucceed, and the exception message
            // is shown as it is.
            ToastUtil.showLongToast(response.getException().getMessage());//请求错误
        }
    };

    /**
     * The two left-menu entries swap between the recent grid and the all-videos panel and move the
     * highlight; the search entry opens SearchAct with FROM_VIDEO set to true.
     */
    @OnClick({R.id.ll_recentread, R.id.ll_allversion, R.id.tv_menu_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_recentread:
                ll_recent.setVisibility(View.VISIBLE);
                ll_all.setVisibility(View.GONE);
                setLeftSelect(false);
                break;
            case R.id.ll_allversion:
                ll_recent.setVisibility(View.GONE);
                ll_all.setVisibility(View.VISIBLE);
                setLeftSelect(true);
                break;
            case R.id.tv_menu_search:
                Intent intent = new Intent(this, SearchAct.class);
                intent.putExtra("FROM_VIDEO", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_home);
        // Binding must come before initView, which uses the bound views at once; registering with
        // EventBus here is matched by the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initView();
        loadData();
        // Runs after loadData so the search entry takes first focus, and the global listener
        // begins filling curView for onKeyDown.
        allFouceEvent();
    }

    private void initView() {
        // Highlights the all-videos entry at start, then wires each row to its own presenter and
        // adapter; the last argument of setFouceChangeItem (true for popular, false for new) comes
        // back as the popu flag in syncItemChange.
        ccApi = new CcApi(this);

        tv_allversion.setText("全部视频");
        tv_recentread.setText("最近观看");
        setLeftSelect(true);

        popuPresenter = new CoursePopuPresenter(this);
        popuPresenter.setFouceChangeItem(this, this, true);
        generalAdapter = new GeneralAdapter(popuPresenter);
        popuRv.addOnScrollListener(new ImageAutoLoadScrollListener(this));
        popuRv.setAdapter(generalAdapter);
        popuRv.setSelectFirstVisiblePosition(false);
        popuRv.setTag(R.id.tag_popup, "tag_popup");
        popuRv.setSpacingWithMargins(0, 5);

        newBookPresenter = new CourseNewPresenter(this);
        newBookPresenter.setFouceChangeItem(this, this, false);
        generalAdapter2 = new GeneralAdapter(newBookPresenter);
        newBookRv.setAdapter(generalAdapter2);
        newBookRv.setSelectFirstVisiblePosition(false);
        newBookRv.setTag(R.id.tag_new, "tag_new");
        newBookRv.setSpacingWithMargins(0, 5);

        recentAdapter = new RecentWatchAdapter(this, this);
        // The recent grid uses four columns, and this activity serves as both callbacks of its
        // adapter.
        gv_recentRead.setNumColumns(4);
        gv_recentRead.setAdapter(recentAdapter);
    }

    private void allFouceEvent() {
        tv_menu_search.setFocusable(true);
        tv_menu_search.requestFocus();

        rl_picread_home.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshBean bean) {
        if (bean.isRefresh() == 1) {// 刷新最近观看
            loadRecentRead();
        } else if (bean.isRefresh() == 3) {
            mPage = 1;
            mNewPage = 1;
            getVideoCourse(115, curTagsIsAll, "1");
            getNewVideoCourse(119, curTagsIsAll, "1");
            loadRecentRead();

        }
    }

    private void loadData() {
        // The tags request sends empty classifyId and pageNo; the two row requests start at page 1
        // with no tag chosen.
        getVideoCourse(116, "", "");// 全部标签
        getVideoCourse(115, "", "1");// 人气榜
        getNewVideoCourse(119, "", "1");// 新上线

        loadRecentRead();// 最近观看
    }

    /**
     * Both fetchers post type=video with the given classify id and page number; the what code
     * decides which branch of httpListener handles the reply.
     */
    private void getVideoCourse(int what, String tagsId, String pageNo) {
        Request<String> request = getBaseRequest("http://www.course-host.example/openClass/list");
        request.add("type", "video");
        request.add("classifyId", tagsId);
        request.add("pageNo", pageNo);
        request(what, request, httpListener, true, true);
    }

    private void getNewVideoCourse(int what, String tagsId, String pageNo) {
        Request<String> request = getBaseRequest("http://www.course-host.example/openClass/newOnline");
        request.add("type", "video");
        request.add("classifyId", tagsId);
        request.add("pageNo", pageNo);
        request(what, request, httpListener, true, false);
    }

    /**
     * 最近观看
     */
    private void loadRecentRead() {
        // Replaces the whole recent list with a fresh database query each time, so repeated calls
        // never duplicate items.
        recentReadBooks = BookDBHelper.getInstance().queryTagsVideos();
        recentAdapter.setDatas(recentReadBooks);
    }

    // 标签左侧的切换
    @Override
    public void leftFouceChangeItem(int type, boolean hasFocus) {
        // Gaining focus shows the recent panel and hides the all-videos entry; losing it restores
        // the entry and hides the panel.
        if (hasFocus) {
            ll_recent.setVisibility(View.VISIBLE);
            ll_allversion.setVisibility(View.GONE);
        } else {
            ll_recent.setVisibility(View.GONE);
            ll_allversion.setVisibility(View.VISIBLE);
        }
    }

    public void renderClassifyList(List<CourseVideo.Classify> classifyList) {
        // An empty or null list leaves the tag row unbuilt, so mCourseTags has no usable tags and
        // key handling skips the tag branches.
        if (classifyList == null || classifyList.isEmpty()) {
            return;
        }

        CourseVideo.Classify classify = new CourseVideo.Classify();
        classify.setId(CLASSIFY_ID_RECOMMEND);
        classify.setName("推荐");
        // Inserting at index 0 shifts every real tag one place right; syncItemChange treats
        // position 0 as the all-classify case and sends an empty id.
        classifyList.add(0, classify);

        setCourseTags(classifyList);
    }

    /**
     * 新上线数据
     *
     * @param courseVideo
     */
    private void setNewCourseListData(CourseVideo courseVideo) {
        // A missing response or missing list container ends paging for the new row without
        // touching what is already shown.
        if (courseVideo == null || courseVideo.getHot() == null) {
            hasNewMore = false;
            return;
        }

        CourseList hot = courseVideo.getHot();
        if (hot != null) {
            List<Course> list = hot.getList();
            // An empty page stops further paging; only on page one does it also clear the row,
            // reset arrows and counts, so an empty later page keeps the items already shown.
            if (list == null || list.size() == 0) {
                hasNewMore = false;
                if (mNewPage == 1) {
                    newBookDatas.clear();
                    loadNewOnlineData(newBookDatas);
                    showRightArrow(popuDatas, newBookDatas);
                    setTextPosition(popuDatas, newBookDatas);
                }
                return;
            }

            hasNewMore = true;
            if (mNewPage == 1) {
                // On page one the response list itself becomes the row's backing list, so later
                // pages are appended to it; on later pages only the new items are passed to
                // loadNewOnlineData, which appends them.
                this.newBookDatas = list;
            } else {
                this.newBookDatas.addAll(list);
            }

            loadNewOnlineData(list);
            showRightArrow(popuDatas, newBookDatas);
            setTextPosition(popuDatas, newBookDatas);
        } else {
            if (mNewPage == 1) {
                newBookDatas.clear();
                loadNewOnlineData(newBookDatas);
            }
        }
    }

    /**
     * 人气榜
     *
     * @param courseVideo
     */
    private void setCourseListData(CourseVideo courseVideo) {
        // Same flow as the new row, driven by mPage and hasMore: page one replaces, later pages
        // append, and an empty page stops paging.
        if (courseVideo == null || courseVideo.getHot() == null) {
            hasMore = false;
            return;
        }

        CourseList hot = courseVideo.getHot();
        if (hot != null) {
            List<Course> list = hot.getList();
            if (list == null || list.size() == 0) {
                hasMore = false;
                if (mPage == 1) {
                    popuDatas.clear();
                    loadPopuData(popuDatas);
                    showRightArrow(popuDatas, newBookDatas);
                    setTextPosition(popuDatas, newBookDatas);
                }

                return;
            }

            hasMore = true;
            if (mPage == 1) {
                // Example: page one with 10 items makes popuDatas that list; focusing index 9 asks
                // for page 2, and its 10 items are added here, giving 20, while loadPopuData
                // receives only those 10.
                this.popuDatas = list;
            } else {
                this.popuDatas.addAll(list);
            }

            loadPopuData(list);
            showRightArrow(popuDatas, newBookDatas);
            setTextPosition(popuDatas, newBookDatas);
        } else {
            if (mPage == 1) {
                popuDatas.clear();
                loadPopuData(popuDatas);
            }
        }
    }

    /**
     * 每个初次加载都去显示最右边的箭头
     */
    private void showRightArrow(List<Course> popuDatas, List<Course> newBookDatas) {
        // A row with six or more items shows its right arrow; both left arrows are hidden because
        // a fresh load starts at the first item.
        if (popuDatas != null && popuDatas.size() >= 6) {
            popuRight.setVisibility(View.VISIBLE);
        } else {
            popuRight.setVisibility(View.INVISIBLE);
        }
        if (newBookDatas != null && newBookDatas.size() >= 6) {
            newRight.setVisibility(View.VISIBLE);
        } else {
            newRight.setVisibility(View.INVISIBLE);
        }

        popuLeft.setVisibility(View.INVISIBLE);
        newLeft.setVisibility(View.INVISIBLE);
    }

    /**
     * 过滤掉第一个和最后一个左右箭头显示
     *
     * @param position
     */
    private void isShowPopuArrow(int position, boolean from) {
        // from is true for the popular row. Example with 8 items: position 0 hides left and shows
        // right, 3 shows both, 7 shows left and hides right.
        if (from) {
            if (position == 0) {
                popuLeft.setVisibility(View.INVISIBLE);
            } else {
                popuLeft.setVisibility(View.VISIBLE);
            }
            if (position != popuDatas.size() - 1) {
                popuRight.setVisibility(View.VISIBLE);
            } else {
                popuRight.setVisibility(View.INVISIBLE);
            }
        } else {
            if (position == 0) {
                newLeft.setVisibility(View.INVISIBLE);
            } else {
                newLeft.setVisibility(View.VISIBLE);
            }
            if (newBookDatas.size() - 1 != position) {
                newRight.setVisibility(View.VISIBLE);
            } else {
                newRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 左侧全部视频/最近观看选中显示
    void setLeftSelect(boolean isAll) {
        // The chosen entry gets white text on the category background, and the other entry goes
        // back to black text with no background.
        if (isAll) {
            tv_allversion.setTextColor(getResources().getColor(R.color.white));
            tv_allversion.setBackground(getResources().getDrawable(R.drawable.p2_category_bg));

            tv_recentread.setTextColor(getResources().getColor(R.color.black));
            tv_recentread.setBackground(null);
        } else {
            tv_recentread.setTextColor(getResources().getColor(R.color.white));
            tv_recentread.setBackground(getResources().getDrawable(R.drawable.p2_category_bg));

            tv_allversion.setTextColor(getResources().getColor(R.color.black));
            tv_allversion.setBackground(null);
        }
    }

    /**
     * 加载人气榜数据
     */
    private void loadPopuData(List<Course> datas) {
        // Page one swaps the same adapter back in and resets the presenter's items; later pages
        // only append, so the current scroll position is kept.
        if (mPage == 1) {
            popuRv.swapAdapter(generalAdapter, false);
            popuPresenter.setItems(datas);
        } else {
            popuPresenter.addItems(datas);
        }
    }

    /**
     * 动态加载新上线数据
     */
    private void loadNewOnlineData(List<Course> datas) {
        if (mNewPage == 1) {
            newBookRv.swapAdapter(generalAdapter2, false);
            newBookPresenter.setItems(datas);
        } else {
            newBookPresenter.addItems(datas);
        }
    }

    /**
     * 给每个标签赋值
     */
    private void setCourseTags(List<CourseVideo.Classify> list) {
        // Each call builds a new horizontal layout manager, presenter and adapter, so the tag row
        // is fully rebuilt from the given list.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagsRv.setLayoutManager(manager);
        tagsPresenter = new VideoCourseTagsPresenter(this, list);
        GeneralAdapter adapter = new GeneralAdapter(tagsPresenter);
        tagsRv.setAdapter(adapter);
        // Registers this activity for tag focus and selection events, which arrive at
        // fouceChangeItem and syncItemChange(int).
        tagsPresenter.setTagsEvent(this, this);
    }

    // 标签切换，重新加载人气榜和新上线
    @Override
    public void syncItemChange(int position) {
        // Marks the chosen tag in the presenter, redraws the row and moves selection to it after a
        // 10 ms delay.
        tagsPresenter.setmCurSelectPosition(position);
        tagsRv.getAdapter().notifyDataSetChanged();
        tagsRv.setDelayDefaultSelect(position, 10);

        if (mBookTags == null) {
            return;
        }

        // Both rows restart at page one and index 0, so responses for the new tag replace the old
        // items instead of being appended.
        mPage = 1;
        mNewPage = 1;// 切换标签要重新分页计算
        popuRv.setmSelectedPosition(0);
        newBookRv.setmSelectedPosition(0);
        /**
         * 选中具体分类id
         */
        curTagsIsAll = position == 0 ? "" : mCourseTags.get(position).getId() + "";
        getVideoCourse(115, curTagsIsAll, mPage + "");// 人气榜
        getNewVideoCourse(119, curTagsIsAll, mNewPage + "");// 新上线
    }

    void setTextPosition(List<Course> popuDatas, List<Course> newBookDatas) {
        // Counts start as 0/total; a focused index above zero then shows a one-based position,
        // e.g. index 4 of 20 gives 人气榜(5/20).
        tv_popuCount.setText("人气榜(0/" + (popuDatas == null ? 0 : popuDatas.size()) + ")");
        tv_newBookCount.setText("新上线(0/" + (newBookDatas == null ? 0 : newBookDatas.size()) + ")");

        if (popuCurPosition > 0) {
            tv_popuCount.setText("人气榜(" + (popuCurPosition + 1) + "/" + popuDatas.size() + ")");
        }
        if (newBookCurPosition > 0) {
            tv_newBookCount.setText("新上线(" + (newBookCurPosition + 1) + "/" + newBookDatas.size() + ")");
        }
    }

    /**
     * 记录当前获得焦点的View
     *
     * @param oldView
     * @param newView
     */
    @Override
    public void onGlobalFocusChanged(View oldView, View newView) {
        // A null newView is ignored, so curView keeps the last real focus target.
        if (newView == null) return;
        this.curView = newView;
    }

    /**
     * 首页主动处理左右焦点获取的之间过程-最左最右无法再移动
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key; falling through to super lets the framework move focus
        // normally. Checks run in order and the first match wins.
        if (curView == null) return super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT://22
                // From search, right selects the first tag; from the all-videos entry it focuses
                // the popular row.
                if (curView.getId() == tv_menu_search.getId()) {
                    tagsRv.setDelayDefaultSelect(0, 10);
                    return true;
                }
                if (curView.getId() == ll_allversion.getId()) {
                    popuRv.requestDefaultFocus();
                    return true;
                }
                // On a tag, right moves to the next tag by index; a position equal to the tag
                // count is consumed so focus stays put.
                if (mCourseTags != null && curTagsPosition != -1) {
                    if (curTagsPosition < mCourseTags.size()) {
                        tagsRv.setDelayDefaultSelect((curTagsPosition + 1), 10);
                        return true;
                    } else if (curTagsPosition == mCourseTags.size()) {
                        return true;// 滚动到顶了
                    }
                }
                // At the last item of either row the key is consumed, so focus cannot leave the
                // row on the right.
                if (newBookDatas != null && newBookDatas.size() > 0) {
                    if (newBookCurPosition == newBookDatas.size() - 1) {
                        return true;
                    }
                }
                if (popuDatas != null && popuDatas.size() > 0) {
                    if (popuCurPosition == popuDatas.size() - 1) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT://21
                // At the first item of either row, left returns to the all-videos entry; both
                // indexes are -1 whenever neither row has focus.
                if (newBookCurPosition == 0 || popuCurPosition == 0) {
                    ll_allversion.requestFocus();
                    return true;
                }
                if (curView.getId() == ll_allversion.getId()
                        || curView.getId() == ll_recentread.getId()) {
                    return true;
                }
                // On the first tag left goes to search, and on any later tag it moves one tag
                // back; the recent grid's first cell leads to the recent entry.
                if (curTagsPosition == 0) {
                    tv_menu_search.requestFocus();
                    return true;
                } else if (curTagsPosition > 0) {
                    tagsRv.setDelayDefaultSelect((curTagsPosition - 1), 10);
                    return true;
                }
                if (gridCurPosition == 0) {
                    ll_recentread.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN://20
                // From any tag, down goes to the popular row; from the popular row it is consumed
                // when the new row has no items, so focus never lands on an empty row.
                if (curTagsPosition != -1) {
                    popuRv.requestDefaultFocus();
                    return true;
                }
                if (curView.getId() == ll_recentread.getId()) {
                    return true;
                }
                if (popuCurPosition != -1) {
                    if (newBookDatas.size() == 0) {// 防止新上线没有数据一直起焦空
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP://19
                // Up from the popular row re-selects the tag the presenter marks as current rather
                // than the nearest view, and is consumed even with no tag presenter.
                if (popuCurPosition != -1) {
                    if (tagsPresenter != null) {
                        tagsRv.setDelayDefaultSelect(tagsPresenter.getmCurSelectPosition(), 10);
                    }
                    return true;
                }
                if (curView.getId() == tv_menu_search.getId()) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void fouceChangeItem(int type, int position, boolean hasFoucse) {
        // Type 107 reports tag focus and 108 reports recent-grid focus; losing focus stores -1 so
        // onKeyDown treats the area as inactive.
        switch (type) {
            case 107:
                if (hasFoucse) {
                    curTagsPosition = position;
                } else {
                    curTagsPosition = -1;
                }
                break;
            case 108:
                if (hasFoucse) {
                    gridCurPosition = position;
                } else {
                    gridCurPosition = -1;
                }
                break;
        }
    }

    @Override
    public void syncItemChange(int position, boolean hasFocus, boolean popu) {
        // popu picks the row. Focus records the index, updates that row's counter and, at the last
        // item with more pages left, asks for the next page; losing focus resets both indexes to
        // -1 and restores the counters.
        if (hasFocus) {
            if (popu) {
                popuRv.setmSelectedPosition(position);
                popuCurPosition = position;
                tv_popuCount.setText("人气榜(" + (position + 1) + "/" + popuDatas.size() + ")");

                if (position == popuDatas.size() - 1 && hasMore) {// 到最后一项加载下一页
                    mPage += 1;
                    getVideoCourse(115, curTagsIsAll, mPage + "");
                }
            } else {
                newBookCurPosition = position;
                newBookRv.setmSelectedPosition(position);
                tv_newBookCount.setText("新上线(" + (position + 1) + "/" + newBookDatas.size() + ")");

                if (position == newBookDatas.size() - 1 && hasNewMore) {// 到最后一项加载下一页
                    mNewPage += 1;
                    getNewVideoCourse(119, curTagsIsAll, mNewPage + "");
                }
            }
        } else {
            newBookCurPosition = -1;
            popuCurPosition = -1;
            setTextPosition(popuDatas, newBookDatas);
        }
        // Runs on focus loss too, so arrows are set from the last position reported.
        isShowPopuArrow(position, popu);
    }

    @Override
    public void itemClickToPay(int position, boolean linearOrIcon) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so events stop reaching this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles a result only when it is RESULT_OK; other results are dropped
        // here.
        if (resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
