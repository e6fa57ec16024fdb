package ellafen.com.finedadtv.ui.act;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.adapter.TagHomeRecentReadAdapter;
import ellafen.com.finedadtv.base.BaseAct;
import ellafen.com.finedadtv.bean.BookItemBean;
import ellafen.com.finedadtv.bean.BookListBean;
import ellafen.com.finedadtv.bean.BookTagsBean;
import ellafen.com.finedadtv.bean.CooCaaPayBean;
import ellafen.com.finedadtv.bean.DBPayBean;
import ellafen.com.finedadtv.bean.LeshiPayBean;
import ellafen.com.finedadtv.bean.RefreshBean;
import ellafen.com.finedadtv.callback.LeftFouceChangeItem;
import ellafen.com.finedadtv.callback.PicFouceChange;
import ellafen.com.finedadtv.callback.PicReadItemClick;
import ellafen.com.finedadtv.callback.SyncLessonChange;
import ellafen.com.finedadtv.callback.TagsFouceChangeItem;
import ellafen.com.finedadtv.commutils.DeviceUtils;
import ellafen.com.finedadtv.commutils.ToastUtil;
import ellafen.com.finedadtv.db.BookDBHelper;
import ellafen.com.finedadtv.nohttp.HttpListener;
import ellafen.com.finedadtv.present.PicReadTagsPresenter;
import ellafen.com.finedadtv.present.PopuPresenter2;
import ellafen.com.finedadtv.view.ImageAutoLoadScrollListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.coocaa.ccapi.OrderData;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.mode.ListRow;
import com.open.androidtvwidget.leanback.mode.ListRowPresenter;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.GridViewTV;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener interfaces are implemented so the presenters and adapters created below, which are
 * given this activity, can report focus, tag selection and clicks back to it; onGlobalFocusChanged
 * is registered on the root layout's view tree instead.
 */
public class PicBReadHomeAct extends BaseAct implements LeftFouceChangeItem, ViewTreeObserver.OnGlobalFocusChangeListener, SyncLessonChange, TagsFouceChangeItem, PicFouceChange, PicReadItemClick {

    @Bind(R.id.rl_picread_home)
    RelativeLayout rl_picread_home;
    @Bind(R.id.tv_menu_search)
    TextView tv_menu_search;
    @Bind(R.id.ll_all)
    LinearLayout ll_all;
    @Bind(R.id.ll_recent)
    LinearLayout ll_recent;
    @Bind(R.id.tv_recentread)
    TextView tv_recentread;
    @Bind(R.id.tv_allversion)
    TextView tv_allversion;
    @Bind(R.id.ll_recentread)
    LinearLayout ll_recentread;
    @Bind(R.id.ll_allversion)
    LinearLayout ll_allversion;
    @Bind(R.id.gv_recentRead)
    GridViewTV gv_recentRead;
    /**
     * Horizontal tag row; index 0 is the "all" entry and index p > 0 maps to mBookTags.get(p - 1),
     * as syncItemChange shows.
     */
    @Bind(R.id.tags_rv)
    RecyclerViewTV tagsRv;
    // 人气榜的RecycleView
    @Bind(R.id.popu_rv)
    TvRecyclerView popuRv;
    // 新书榜的RecycleView
    @Bind(R.id.newbook_rv)
    TvRecyclerView newBookRv;
    private ListRowPresenter mPopuListRowPresenter;
    private ListRowPresenter mNewBListRowPresenter;
    private GeneralAdapter generalAdapter;
    private GeneralAdapter generalAdapter2;
    private PopuPresenter2 popuPresenter;
    private PopuPresenter2 newBookPresenter;
    private PicReadTagsPresenter tagsPresenter;
    /**
     * Offsets added to the focused index when syncItemChange builds the "n/total" counter labels.
     */
    private int popuPosition = 0;
    private int newPosition = 0;
    /**
     * Both book rows as displayed, free books first; setListData rebuilds them in place, and
     * itemClickToPay, onKeyDown and the arrow logic index into them by row position.
     */
    private List<BookItemBean> popuDatas = new ArrayList<>();
    private List<BookItemBean> newBookDatas = new ArrayList<>();
    private BookListBean bookListBean = new BookListBean();
    private List<BookTagsBean> mBookTags = new ArrayList<>();
    private List<BookItemBean> recentReadBooks = new ArrayList<>();
    /**
     * Tag id sent with the current list request; it is empty when tag position 0 is chosen, and
     * every post-payment refresh reuses it so the list stays on the same tag.
     */
    private String curTagsIsAll = "";
    /**
     * Focused index in each list, or -1 when that list has no focus; the focus callbacks write
     * these and onKeyDown reads them.
     */
    private int popuCurPosition = -1;
    private int newBookCurPosition = -1;
    private int gridCurPosition = -1;
    private int curTagsPosition = -1;
    private List<ListRow> mPopuListRows = new ArrayList<>();
    private List<ListRow> mNewBListRows = new ArrayList<>();
    /**
     * Last view to gain focus anywhere under the root layout; onKeyDown compares its id with the
     * left-menu and search views.
     */
    private View curView;
    @Bind(R.id.tv_popuCount)
    TextView tv_popuCount;
    @Bind(R.id.tv_newBookCount)
    TextView tv_newBookCount;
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
    private TagHomeRecentReadAdapter recentAdapter;
    // -----------===支付相关
    // =====当贝相关
    private static final int PAY_DALSARIA_CODE = 0;
    /**
     * Request code for PayAct; PAY_DALSARIA_CODE above is used for DalsaRiaPayActivity, and
     * onActivityResult matches both.
     */
    private static final int PAY_CODE = 100;
    /**
     * Message codes for mHandler, each sent once a payment-info reply has been parsed.
     */
    private static final int DB_TOPAY = 103;
    private static final int LESHI_TOPAY = 104;
    private static final int COOCAA_TOPAY = 106;
    /**
     * Created in initView and used by cooCaaPay to start a purchase.
     */
    private CcApi ccApi;
    /**
     * Moves the payment step out of the HTTP callback into a message on the looper of the thread
     * that built the activity; each branch returns early when no bean has been parsed yet.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == DB_TOPAY) {
                if (dbPayBean == null) return;
                Intent extent = new Intent();
                extent.setClass(PicBReadHomeAct.this, DalsaRiaPayActivity.class);
                // The "" + prefix turns every value into a String extra, so a null field arrives
                // as the text "null".
                extent.putExtra("PID", "" + dbPayBean.getProductionId());
                extent.putExtra("Pname", "" + dbPayBean.getProductionName());
                extent.putExtra("Pprice", "" + dbPayBean.getFirstPrice());
                extent.putExtra("Pdesc", "" + dbPayBean.getDescription());
                extent.putExtra("Pchannel", "" + dbPayBean.getPchannel());
                extent.putExtra("order", "" + dbPayBean.getOrder());
                extent.putExtra("extra", "" + dbPayBean.getExtra());
                // The outcome comes back in onActivityResult under PAY_DALSARIA_CODE.
                startActivityForResult(extent, PAY_DALSARIA_CODE);
            } else if (msg.what == LESHI_TOPAY) {
                if (leshiPayBean == null) return;
            } else if (msg.what == COOCAA_TOPAY) {
                if (cooCaaPayBean == null) return;
                // The purchase outcome arrives later through purchaseCallBack.
                cooCaaPay(cooCaaPayBean.getOrderInfo());
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Payment replies parsed by httpListener (whats 95, 96 and 113) and read by mHandler.
     */
    private DBPayBean dbPayBean;
    private LeshiPayBean leshiPayBean;
    private CooCaaPayBean cooCaaPayBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picbread_home);
        // Views must be bound before initView and allFouceEvent touch them.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy so RefreshBean events reach onEventMainThread
        // only while the screen exists.
        EventBus.getDefault().register(this);
        initView();
        // The two HTTP requests are asynchronous; their replies are handled in httpListener in
        // whatever order they arrive.
        loadData();
        allFouceEvent();
    }

    // 初始化页面
    private void initView() {
        ccApi=new CcApi(this);
        // Starts with the all-books entry highlighted.
        setLeftSelect(true);
        // 左侧默认选中全部后台
        // popuPresenter
        popuPresenter = new PopuPresenter2(this);
        // The third argument is true here and false for newBookPresenter, the only setup
        // difference between the two rows apart from the scroll listener.
        popuPresenter.setFouceChangeItem(this, this, true);
        generalAdapter = new GeneralAdapter(popuPresenter);
        popuRv.setAdapter(generalAdapter);
        popuRv.setSpacingWithMargins(0, 15);
        // Only the popular row gets the image auto-load scroll listener.
        popuRv.addOnScrollListener(new ImageAutoLoadScrollListener(this));
        // newBook
        newBookPresenter = new PopuPresenter2(this);
        newBookPresenter.setFouceChangeItem(this, this, false);
        generalAdapter2 = new GeneralAdapter(newBookPresenter);
        newBookRv.setAdapter(generalAdapter2);
        newBookRv.setSpacingWithMargins(0, 15);
        recentAdapter = new TagHomeRecentReadAdapter(this, this);
        gv_recentRead.setAdapter(recentAdapter);
    }

    // 给页面的主要布局添加焦点变化监听
    private void allFouceEvent() {
        tv_menu_search.setFocusable(true);
        // The search entry takes initial focus; the global listener added next records later moves
        // into curView.
        tv_menu_search.requestFocus();
        rl_picread_home.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshBean bean) {
        // 1 reloads only the recent-reading grid, 3 also refetches the list for the current tag,
        // and other values are ignored; delivery is on the main thread, so views can be updated
        // directly.
        if (bean.isRefresh() == 1) {
            loadRecentRead();
        }else if(bean.isRefresh()==3){
            // 当前分类下的列表数据
            queryPictureBookList(curTagsIsAll);
            loadRecentRead();
        }
    }

    /**
     * The tags and list go out as separate requests with curTagsIsAll still empty, so the first
     * list covers every tag; the recent grid is filled synchronously from the database.
     */
    private void loadData() {
        // 分类
        pictureTags();
        // 列表
        queryPictureBookList(curTagsIsAll);
        // 最近阅读
        loadRecentRead();
    }

    /**
     * Replaces the list reference instead of mutating it, then hands the new list to the adapter.
     */
    private void loadRecentRead() {
        // 最近阅读加载
        recentReadBooks = BookDBHelper.getInstance().queryTagsBooks();
        recentAdapter.setDatas(recentReadBooks);
    }

    /**
     * 左侧我的书籍各科书籍切换
     */
    @Override
    public void leftFouceChangeItem(int position, boolean isSelect) {
        // Both presenters learn whether the recent-reading side is selected before the panels
        // swap.
        popuPresenter.setRecent(isSelect);
        newBookPresenter.setRecent(isSelect);
        // This swaps ll_recent with ll_allversion, while the click handler below swaps ll_recent
        // with ll_all.
        if (isSelect) {
            ll_recent.setVisibility(View.VISIBLE);
            ll_allversion.setVisibility(View.GONE);
        } else {
            ll_recent.setVisibility(View.GONE);
            ll_allversion.setVisibility(View.VISIBLE);
        }
    }

    // 给我的书籍添加初始化点击事件
    @OnClick({R.id.ll_allversion, R.id.tv_menu_search, R.id.ll_recentread})
    public void onViewClicked(View view) {
        // The two left entries swap panels and move the highlight; the search entry opens
        // SearchAct with bookTypeId "7".
        switch (view.getId()) {
            case R.id.ll_allversion:
                ll_recent.setVisibility(View.GONE);
                ll_all.setVisibility(View.VISIBLE);
                setLeftSelect(true);
                break;
            case R.id.ll_recentread:
                ll_recent.setVisibility(View.VISIBLE);
                ll_all.setVisibility(View.GONE);
                setLeftSelect(false);
                break;
            case R.id.tv_menu_search:
                Intent searchIntent = new Intent(PicBReadHomeAct.this, SearchAct.class);
                searchIntent.putExtra("bookTypeId", "7");
                startActivity(searchIntent);
                break;
        }
    }

    /**
     * Resets both rows' selection to index 0 before the reply replaces their items, then requests
     * books for tagId; the reply returns as what 101 and goes through setListData.
     */
    void queryPictureBookList(String tagId) {
        popuRv.setmSelectedPosition(0);
        newBookRv.setmSelectedPosition(0);
        Request<String> request = getBaseRequest("http://api.tvapp.example/tv/pictureBookList");
        request.add("tagId", tagId);
        request(101, request, httpListener, true, true);
    }

    // 查询绘本id
    void pictureTags() {
        // The reply returns as what 102 and setTagsRv turns it into the tag row.
        Request<String> request = getBaseRequest("http://api.tvapp.example/tv/pictureTags");
        request.add("classifyId", 5);
        request(102, request, httpListener, true, true);
    }

    /**
     * Builds both rows from one reply: each list is sorted by its natural order, then split into
     * free and paid books with free first, keeping the sorted order within each group, e.g. sorted
     * [A paid, B free, C paid, D free] becomes [B, D, A, C]. Afterwards the arrows and counter
     * labels are reset for the new sizes.
     */
    private void setListData(BookListBean bookListBean) {
        if (bookListBean == null)
            return;
        List<BookItemBean> newBookList = bookListBean.getNewBookList();
        // 获得人气书籍
        List<BookItemBean> popularBookList = bookListBean.getPopularBookList();
        // 处理排序问题
        if (newBookList != null)
            Collections.sort(newBookList);
        if (popularBookList != null)
            Collections.sort(popularBookList);
        // Cleared even when the reply has no popular books, so a tag without books leaves the row
        // empty.
        popuDatas.clear();
        if (popularBookList != null && popularBookList.size() != 0) {
            List<BookItemBean> bookItemBeans = new ArrayList<>();
            List<BookItemBean> bookItemBeans2 = new ArrayList<>();
            for (int i = 0; i < popularBookList.size(); i++) {
                if (popularBookList.get(i).isFree()){
                    bookItemBeans.add(popularBookList.get(i));
                }else {
                    bookItemBeans2.add(popularBookList.get(i));
                }
            }
            popuDatas.addAll(bookItemBeans);
            popuDatas.addAll(bookItemBeans2);
        }
        loadPopuData(popuDatas);
        newBookDatas.clear();
        if (newBookList != null && newBookList.size() != 0) {
            List<BookItemBean> bookItemBeans = new ArrayList<>();
            List<BookItemBean> bookItemBeans2 = new ArrayList<>();
            for (int i = 0; i < newBookList.size(); i++) {
                if (newBookList.get(i).isFree()){
                    bookItemBeans.add(newBookList.get(i));
                }else {
                    bookItemBeans2.add(newBookList.get(i));
                }
            }
            newBookDatas.addAll(bookItemBeans);
            newBookDatas.addAll(bookItemBeans2);
        }
        loadNewData(newBookDatas);
        // Runs after both rows are filled so the visibility checks see the new sizes.
        showRightArrow(popuDatas, newBookDatas);
        setTextPosition(popuDatas, newBookDatas);

    }

    // 放置右箭头，左箭头无焦点不显示
    private void showRightArrow(List<BookItemBean> popuDatas, List<BookItemBean> newBookDatas) {
        // A right arrow shows only with 6 or more books, e.g. 5 books hide it and 6 show it; both
        // left arrows start hidden as the selection was reset to index 0.
        if (popuDatas == null || popuDatas.size() < 6) {
            popuRight.setVisibility(View.INVISIBLE);
        } else {
            popuRight.setVisibility(View.VISIBLE);
        }

        if (newBookDatas == null || newBookDatas.size() < 6) {
            newRight.setVisibility(View.INVISIBLE);
        } else {
            newRight.setVisibility(View.VISIBLE);
        }
        popuLeft.setVisibility(View.INVISIBLE);
        newLeft.setVisibility(View.INVISIBLE);
    }

    /**
     * Updates one row's arrows for the focused index: left is hidden at 0 and right at the last
     * index, e.g. with 8 popular books position 7 hides the right arrow; isPupu picks the popular
     * row, otherwise the new-book row.
     */
    private void isShowPopuArrow(int position, boolean isPupu) {
        if (isPupu) {
            if (position == 0) {
                popuLeft.setVisibility(View.INVISIBLE);
            } else {
                popuLeft.setVisibility(View.VISIBLE);
            }
            if (position == popuDatas.size() - 1) {
                popuRight.setVisibility(View.INVISIBLE);
            } else {
                popuRight.setVisibility(View.VISIBLE);
            }
        } else {
            if (position == 0) {
                newLeft.setVisibility(View.INVISIBLE);
            } else {
                newLeft.setVisibility(View.VISIBLE);
            }
            if (newBookDatas.size() - 1 == position) {
                newRight.setVisibility(View.INVISIBLE);
            } else {
                newRight.setVisibility(View.VISIBLE);
            }
        }
    }

    // 我的书籍左侧的切换缩放效果
    void setLeftSelect(boolean isAll) {
        // isAll true highlights the all-books entry and clears the recent entry; false does the
        // mirror image.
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

    // 加载人气榜数据
    private void loadPopuData(List<BookItemBean> popuDatas) {
        popuPresenter.setItems(popuDatas);
    }

    // 加载新书榜数据
    private void loadNewData(List<BookItemBean> newBookDatas) {
        newBookPresenter.setItems(newBookDatas);
    }

    // 绘本的分类设置列表
    private void setTagsRv(List<BookTagsBean> bookTags) {
        // A new layout manager, presenter and adapter are made on every tags reply, replacing the
        // previous tagsPresenter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagsRv.setLayoutManager(linearLayoutManager);
        tagsPresenter = new PicReadTagsPresenter(this, bookTags);
        GeneralAdapter generalAdapter = new GeneralAdapter(tagsPresenter);
        tagsRv.setAdapter(generalAdapter);
        // Hands this activity to the new presenter as the target of its tag events.
        tagsPresenter.setTagsEvent(PicBReadHomeAct.this, this);
    }

    /**
     * 绘本Tags选择处理
     */
    @Override
    public void syncItemChange(int position) {
        // Marks the chosen tag, redraws the row and re-selects it with the delay argument 10;
        // position 0 sends an empty tagId and position p sends mBookTags.get(p - 1).getId(), e.g.
        // p = 2 uses the second tag.
        tagsPresenter.setmCurSelectPosition(position);
        tagsRv.getAdapter().notifyDataSetChanged();
        tagsRv.setDelayDefaultSelect(position,10);
        // Checked only after the row is redrawn, so a null tag list still moves the highlight but
        // skips the request.
        if (mBookTags == null)
            return;
        curTagsIsAll = (position == 0) ? "" : mBookTags.get(position - 1).getId();
        // 当前分类下的列表数据
        queryPictureBookList(curTagsIsAll);
    }

    void setTextPosition(List<BookItemBean> popuDatas, List<BookItemBean> newBookDatas) {
        // Resets both counters to "0/total", e.g. 12 popular books show 人气榜(0/12); a null list
        // counts as 0.
        tv_popuCount.setText("人气榜(" + "0/" + (popuDatas == null ? 0 + "" : popuDatas.size() + "") + ")");
        tv_newBookCount.setText("新书榜(" + "0/" + (newBookDatas == null ? 0 + "" : newBookDatas.size() + "") + ")");
    }


    // 获取视图焦点指向
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {

        // A null newFocus leaves curView at the last real focus.
        if (newFocus == null) return;
        curView = newFocus;
    }

    // 处理遥控器事件
    // 20-下，19-上
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until a focus change has been recorded, every key goes to the default handler; returning
        // true below consumes the key and stops the framework's own focus search, and falling
        // through lets it run.
        if (curView == null) return super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down from the tag row jumps to the popular row; down from the recent entry is
            // blocked; down from the popular row is blocked when the new-book row is empty, as
            // nothing lies below.
            if (curTagsPosition != -1) {
                popuRv.requestDefaultFocus();
                return true;
            } else if (curView.getId() == ll_recentread.getId()) {
                return true;
            } else if (popuCurPosition != -1) {
                if (newBookDatas.size() == 0) {
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up from the popular row re-selects the current tag instead of leaving it to default
            // focus search; up from the search entry is blocked.
            if (popuCurPosition != -1) {
                if (tagsPresenter != null)
                    tagsRv.setDelayDefaultSelect(tagsPresenter.getmCurSelectPosition(),10);
                return true;
            } else if (curView.getId() == tv_menu_search.getId()) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left from the first item of either book row goes to the all-books entry; left on
            // either left-menu entry is blocked; in the tag row it steps one tag left, and from
            // the first tag goes to search; from the first grid item it goes to the recent entry.
            if (newBookCurPosition == 0 || popuCurPosition == 0) {
                ll_allversion.requestFocus();
                return true;
            } else if (curView.getId() == ll_allversion.getId()) {
                return true;
            } else if (curView.getId() == ll_recentread.getId()) {
                return true;
            } else if (curTagsPosition > 0) {
                tagsRv.setDelayDefaultSelect(curTagsPosition-1,10);
                return true;
            } else if (curTagsPosition == 0) {
                tv_menu_search.requestFocus();
                return true;
            }
            else if(gridCurPosition==0){
                ll_recentread.requestFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right from search selects the first tag, and from the all-books entry focuses the
            // popular row. The tag row has mBookTags.size() + 1 entries, so index mBookTags.size()
            // is the last, e.g. 4 tags give indices 0 to 4; right there, or on the last book of
            // either row, is blocked.
            if (curView.getId() == tv_menu_search.getId()) {
                tagsRv.setDelayDefaultSelect(0,10);
                return true;
            } else if (curView.getId() == ll_allversion.getId()) {
                popuRv.requestDefaultFocus();
                return true;
            } else if (curTagsPosition == mBookTags.size()) {
                return true;
            } else if (newBookDatas != null && newBookDatas.size() > 0 && newBookCurPosition == newBookDatas.size() - 1) {
                return true;
            } else if (popuDatas != null && popuDatas.size() > 0 && popuCurPosition == popuDatas.size() - 1) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 记录绘本tags与最近阅读列表的焦点位置
    @Override
    public void fouceChangeItem(int fouceWhat, int position, boolean hasFouce) {
        // Code 107 tracks the tag row and 108 the recent grid; -1 on focus loss tells onKeyDown
        // that the list is no longer focused.
        switch (fouceWhat) {
            case 107:
                if (hasFouce)
                    curTagsPosition = position;
                else curTagsPosition = -1;
                break;
            case 108:
                if (hasFouce)
                    gridCurPosition = position;
                else gridCurPosition = -1;
                break;
        }
    }

    // 处理recycleView的焦点问题
    @Override
    public void syncItemChange(int position, boolean isSelect, boolean isPopu) {
        // On focus, records the index and updates the counter, e.g. index 2 of 10 popular books
        // with popuPosition 0 shows 人气榜(3/10). On focus loss both row indexes go to -1 and the
        // counters reset to 0/total. The arrows are updated in both cases for the given position.
        if (isSelect) {
            if (isPopu) {
                popuRv.setmSelectedPosition(position);
                popuCurPosition = position;
                tv_popuCount.setText("人气榜(" + (position + 1 + popuPosition) + "/" + popuDatas.size() + ")");
            } else {
                newBookRv.setmSelectedPosition(position);
                newBookCurPosition = position;
                tv_newBookCount.setText("新书榜(" + (position + 1 + newPosition) + "/" + newBookDatas.size() + ")");
            }
        } else {
            newBookCurPosition = -1;
            popuCurPosition = -1;
            setTextPosition(popuDatas, newBookDatas);
        }
        isShowPopuArrow(position, isPopu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 跳转支付
     */
    @Override
    public void itemClickToPay(int position, boolean isPopu) {
        // Logs an analytics event for every click, before the bean lookup.
        MobclickAgent.onEvent(this, "picture_book_payment");
        // Replaced before use by a list entry; position indexes the reordered list, free books
        // first, as built in setListData.
        BookItemBean bookItemBean = new BookItemBean();
        if (isPopu) {
            if (popuDatas == null) return;
            bookItemBean = popuDatas.get(position);
        } else {
            if (newBookDatas == null) return;
            bookItemBean = newBookDatas.get(position);
        }
        dealPay(bookItemBean);

    }

    /**
     * 按渠道包选择支付方式
     */
    private void dealPay(BookItemBean bookItemBean) {
        // Reads the app's channel metadata; each branch below compares it with a fixed string.
        Logger.e("picBReadHomeAct..dealPay..." + "渠道包.." + DeviceUtils.getAppMetaData(this));
        // leshiapp does nothing here; DBAL or dalsaria fetches order info (what 95) and then opens
        // DalsaRiaPayActivity; coocaa fetches order info (what 113) and then calls CcApi; any
        // other value, including null, opens PayAct for a result under PAY_CODE.
        if (TextUtils.equals("leshiapp", DeviceUtils.getAppMetaData(this))) {
            // 乐视渠道不处理
        } else if (TextUtils.equals("DBAL", DeviceUtils.getAppMetaData(this)) ||
                TextUtils.equals("dalsaria", DeviceUtils.getAppMetaData(this))) {
            getDBPayInfo(bookItemBean);
        } else if(TextUtils.equals("coocaa", DeviceUtils.getAppMetaData(this))){
            getCooCaaPayInfo(bookItemBean);
        }else {
            Intent intent = new Intent(this, PayAct.class);
            intent.putExtra("bookItemBean", bookItemBean);
            startActivityForResult(intent, PAY_CODE);
        }
    }

    /**
     * coocaa支付所需要的相关信息
     */
    private void getCooCaaPayInfo(BookItemBean bookItemBean) {
        // The reply returns as what 113; httpListener parses it and mHandler then calls cooCaaPay.
        Request<String> request = getBaseRequest("http://api.tvapp.example/pay/coocaaTvPayInfo");
        request.add("bookId", bookItemBean.getId());
        request.add("publishingId", bookItemBean.getPublishingId());
        request.add("deviceId", DeviceUtils.getUserCode());
        request(113, request, httpListener, true, true);
    }
    CcApi.PurchaseCallBack purchaseCallBack= new CcApi.PurchaseCallBack() {
        @Override
        public void pBack(int cmd, String tardeId, String prodcutname, String productsubname, double amount, String paytime, String extra) {
            // cmd 0 is treated as success and reloads the list for the current tag; other values
            // are ignored.
            if(cmd==0) {
                ToastUtil.showShortToast("酷开支付成功");
                queryPictureBookList(curTagsIsAll);
            }
        }
    };

    /**
     * Copies each order field from the server reply into an OrderData and hands it to ccApi;
     * purchaseCallBack receives the outcome.
     */
    void cooCaaPay(CooCaaPayBean.OrderInfoBean orderInfoBean){
        OrderData orderData=new OrderData();
        orderData.setappcode(orderInfoBean.getAppcode());
        orderData.setProductName(orderInfoBean.getProductname());
        orderData.setProductsubName(orderInfoBean.getProductsubname());
        orderData.setProductType(orderInfoBean.getProducttype());
        orderData.setSpecialType(orderInfoBean.getSpecialtype());
        orderData.setTradeId(orderInfoBean.getTradeid());
        orderData.setamount(orderInfoBean.getAmount());
        orderData.setImgUrl(orderInfoBean.getImgUrl());
        ccApi.purchase(orderData,purchaseCallBack);
}

    /**
     * 向当贝申请支付内容
     */
    private void getDBPayInfo(BookItemBean bookItemBean) {
        // Sends the book, publisher, channel string and device code; the reply returns as what 95
        // and leads to DalsaRiaPayActivity through mHandler.
        Request<String> payInfoRequest = null;
        payInfoRequest = getBaseRequest("http://api.tvapp.example/pay/dbTvInfo");
        payInfoRequest.add("bookId", bookItemBean.getId());
        payInfoRequest.add("publishingId", bookItemBean.getPublishingId());
        payInfoRequest.add("channel", DeviceUtils.getAppMetaData(this));
        payInfoRequest.add("deviceId", DeviceUtils.getUserCode());
        request(95, payInfoRequest, httpListener, true, true);
    }

    /**
     * One listener serves every request on this screen, and what tells the replies apart (101
     * list, 102 tags, 95, 96 and 113 payment info); only HTTP 200 replies are parsed, each case
     * reading the top-level "data" field.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {
            int responseCode = response.getHeaders().getResponseCode();//服务器相应码
            JSONObject jsonObject;
            if (responseCode == 200) {//成功
                switch (what) {
                    case 102:
                        try {
                            JSONObject jsonObject1 = new JSONObject(response.get().toString());
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            // Gson builds a LinkedList of tags from the array text.
                            mBookTags = new Gson().fromJson(jsonArray.toString(),
                                    new TypeToken<LinkedList<BookTagsBean>>() {
                                    }.getType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even after a JSONException, then with the previous mBookTags,
                            // so the tag row is rebuilt on every 200 reply.
                            setTagsRv(mBookTags);
                        }
                        Logger.e("tvlog..bookTags..." + mBookTags.toString());
                        break;
                    case 101:
                        try {
                            JSONObject jsonObject2 = new JSONObject(response.get().toString());
                            JSONObject jsonObject3 = jsonObject2.getJSONObject("data");
                            StringReader sr = new StringReader(jsonObject3.toString());
                            JsonReader jr = new JsonReader(sr);
                            // Reads the "data" object through a JsonReader into a new
                            // BookListBean; after a JSONException the finally block redraws the
                            // previous one.
                            bookListBean = new Gson().fromJson(jr, BookListBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            setListData(bookListBean);
                        }
                        break;
                    case 95:
                        Logger.e("当贝..." + response.get().toString());
                        try {
                            JSONObject jsonObject4 = new JSONObject(response.get().toString());
                            jsonObject = jsonObject4.getJSONObject("data");
                            dbPayBean = new Gson().fromJson(jsonObject.toString(), DBPayBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Queued after every 200 reply for this request; the handler returns
                            // early if dbPayBean is still null.
                            mHandler.sendEmptyMessage(DB_TOPAY);
                        }
                        break;
                    case 96:
                        Logger.e("leshiPay..." + response.get().toString());
                        try {
                            JSONObject jsonObject5 = new JSONObject(response.get().toString());
                            jsonObject = jsonObject5.getJSONObject("data");
                            leshiPayBean = new Gson().fromJson(jsonObject.toString(), LeshiPayBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            mHandler.sendEmptyMessage(LESHI_TOPAY);
                        }
                        break;
                    case 113:
                        Logger.e("coocaa..." + response.get().toString());
                        try {
                            JSONObject jsonObject6 = new JSONObject(response.get().toString());
                            jsonObject = jsonObject6.getJSONObject("data");
                            cooCaaPayBean = new Gson().fromJson(jsonObject.toString(), CooCaaPayBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            mHandler.sendEmptyMessage(COOCAA_TOPAY);
                        }
                        break;

                }

            } else {  //失败
                // A non-200 reply only shows a toast with the status code; nothing is redrawn.
                ToastUtil.showLongToast(getString(R.string.request_failed) + response.getHeaders().getResponseCode());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Transport failures show the exception message.
            ToastUtil.showLongToast(response.getException().getMessage());
        }
    };

    // 接收当贝支付结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e("readAct..onActivityResult..." + requestCode + "===" + resultCode);
        // Only RESULT_OK results are handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PAY_DALSARIA_CODE:
                    // DalsaRiaPayActivity returns a trade number and a back code: 0 cancelled, 1
                    // paid with the list reloaded, 2 failed, 3 order not confirmed, each shown
                    // through its string resource.
                    Bundle extras = data.getExtras();
                    String out_trade_no = extras.getString("Out_trade_no");
                    int back = extras.getInt("back");
                    Logger.e("readAct...当贝支付回调..." + "Out_trade_no.." + out_trade_no + "==back==" + back);
                    switch (back) {
                        case 0:
                            ToastUtil.showLongToast(getString(R.string.cancle_pay));
                            break;
                        case 1:
                            // 当贝支付成功，刷新界面
                            Logger.e("picRead..curTagsIsAll...dalsaria..." + curTagsIsAll);
                            queryPictureBookList(curTagsIsAll);
                            ToastUtil.showLongToast(getString(R.string.db_pay_success));
                            break;
                        case 3:
                            ToastUtil.showLongToast(getString(R.string.db_order_not_sure));
                            break;
                        case 2:
                            ToastUtil.showLongToast(getString(R.string.db_pay_failed));
                            break;

                    }
                    break;
                // A PayAct success only reloads the list for the current tag.
                case PAY_CODE:
                    // 支付码界面支付成功
                    queryPictureBookList(curTagsIsAll);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
