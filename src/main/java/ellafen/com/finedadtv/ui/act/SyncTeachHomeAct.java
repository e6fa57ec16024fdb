/*
 * Shows a TV screen of textbooks: a left menu of publishers, a row of seven grade filters and two
 * horizontal rows of Chinese and English books, each with a counter and arrows. onCreate binds
 * views, sends a publisher-list request (what 105) and a book-list request (what 106), then
 * records every focus change through a global listener. Choosing a publisher or grade stores
 * publishingId or gradeId and re-requests the book list with both, and the 106 response rebuilds
 * both rows. Presenter callbacks keep the focused indices in shared fields, which onKeyDown reads
 * together with curView to steer D-pad focus between areas.
 */
package ellafen.com.finedadtv.ui.act;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.base.BaseAct;
import ellafen.com.finedadtv.bean.TeachBean;
import ellafen.com.finedadtv.bean.TextBookListBean;
import ellafen.com.finedadtv.bean.TextBookPubListBean;
import ellafen.com.finedadtv.callback.PicFouceChange;
import ellafen.com.finedadtv.callback.SyncLessonChange;
import ellafen.com.finedadtv.callback.TagsFouceChangeItem;
import ellafen.com.finedadtv.callback.TearchLeftFouceChange;
import ellafen.com.finedadtv.commutils.ToastUtil;
import ellafen.com.finedadtv.nohttp.HttpListener;
import ellafen.com.finedadtv.present.CnPresenter;
import ellafen.com.finedadtv.present.EnPresenter;
import ellafen.com.finedadtv.present.SyncLeftMenuPresenter;

import android.content.Intent;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.mode.ItemListPresenter;
import com.open.androidtvwidget.leanback.mode.ListRow;
import com.open.androidtvwidget.leanback.mode.ListRowPresenter;
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 课本列表界面
*/
public class SyncTeachHomeAct extends BaseAct implements TearchLeftFouceChange, ViewTreeObserver.OnGlobalFocusChangeListener, SyncLessonChange, TagsFouceChangeItem, PicFouceChange {


    @Bind(R.id.cn_rv)
    RecyclerViewTV cn_rv;
    @Bind(R.id.en_rv)
    RecyclerViewTV en_rv;
    @Bind(R.id.btn_cnleft)
    Button cnLeft;
    @Bind(R.id.btn_cnright)
    Button cnRight;
    @Bind(R.id.btn_enleft)
    Button enLeft;
    @Bind(R.id.btn_enright)
    Button enRight;
    @Bind(R.id.tv_cnCount)
    TextView tv_cnCount;
    @Bind(R.id.tv_enCount)
    TextView tv_enCount;
    @Bind(R.id.tv_menu_search)
    TextView tv_menu_search;
    @Bind(R.id.gv_recentRead)
    GridView gv_recentRead;
    @Bind(R.id.left_menu_rv)
    RecyclerViewTV leftRv;               //左侧目录
    @Bind(R.id.ll_cnlayout)
    LinearLayout ll_cnlayout;
    @Bind(R.id.ll_enlayout)
    LinearLayout ll_enlayout;
    @Bind(R.id.ll_all)
    LinearLayout ll_all;
    @Bind(R.id.ll_grade1)
    LinearLayout ll_grade1;
    @Bind(R.id.ll_grade2)
    LinearLayout ll_grade2;
    @Bind(R.id.ll_grade3)
    LinearLayout ll_grade3;
    @Bind(R.id.ll_grade4)
    LinearLayout ll_grade4;
    @Bind(R.id.ll_grade5)
    LinearLayout ll_grade5;
    @Bind(R.id.ll_grade6)
    LinearLayout ll_grade6;
    @Bind(R.id.rl_sync_home)
    RelativeLayout rl_sync_home;
    @Bind(R.id.tv_allgrade)
    TextView tv_allgrade;
    @Bind(R.id.tv_grade1)
    TextView tv_grade1;
    @Bind(R.id.tv_grade2)
    TextView tv_grade2;
    @Bind(R.id.tv_grade3)
    TextView tv_grade3;
    @Bind(R.id.tv_grade4)
    TextView tv_grade4;
    @Bind(R.id.tv_grade5)
    TextView tv_grade5;
    @Bind(R.id.tv_grade6)
    TextView tv_grade6;
    /**
     * Item presenters for the two book rows; created in initView before any row adapter is built,
     * because loadCnData and loadEnData attach them to their rows.
     */
    private CnPresenter cnPresenter;
    private EnPresenter enPresenter;

    /**
     * Rebuilt on every publisher-list response; its selected position is read in onKeyDown to
     * return focus to the menu.
     */
    private SyncLeftMenuPresenter leftMenuPresenter;
    private List<TextBookPubListBean> leftTypeDatas = new ArrayList<>();

    private List<TeachBean> enDatas = new ArrayList<>();
    private List<TeachBean> cnDatas = new ArrayList<>();
    /**
     * Offsets added to the focused index when the counters are formatted; both start at 0, so item
     * index 2 shows as 3.
     */
    private int popuPosition = 0;
    private int newPosition = 0;
    /**
     * Empty string means no filter for that field; publishingId is emptied by menu entry 0 and
     * gradeId by the "all" grade button.
     */
    private String publishingId = ""; //教材版本Id
    private String gradeId = "";//	年级Id
    /**
     * Index of the focused publisher entry as reported through fouceChangeItem type 109, or -1
     * when that entry lost focus.
     */
    private int curPublistPosition = -1;
    /**
     * Publisher list behind the left menu; menu position p maps to publists.get(p - 1) because
     * entry 0 stands for all publishers.
     */
    private List<TextBookPubListBean> publists = new ArrayList<>();
    /**
     * Index of the focused grade as reported through fouceChangeItem type 110, or -1 when none.
     */
    private int curGradePosition = -1;
    /**
     * Parallel arrays indexed by gradePosition 0 to 6: grades holds the focusable containers,
     * grades2 the text views whose background marks the chosen grade.
     */
    private View[] grades;
    private View[] grades2;
    private int gradePosition = 0; //默认全部
    /**
     * Index of the focused book in the English or Chinese row, or -1 when that row has no focused
     * item; set in syncItemChange(int, boolean, boolean).
     */
    private int enCurPosition = -1;
    private int cnCurPosition = -1;
    /**
     * Last non-null focused view, so onKeyDown can tell where focus is.
     */
    private View curView;
    /**
     * Last parsed book-list payload; it keeps its old value when a later 106 response fails to
     * parse.
     */
    private TextBookListBean bookListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView and loadDatas touch them, and the grade arrays built
        // in loadDatas must exist before any click or key handling runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synctearch_home);
        ButterKnife.bind(this);
        initView();
        loadDatas();
        allFouceEvent();
    }

    /**
     * 设置全局焦点监听
     */
    private void allFouceEvent() {
        // Gives the search label initial focus, then listens on the root layout's tree so every
        // focus change in the screen updates curView.
        tv_menu_search.setFocusable(true);
        tv_menu_search.requestFocus();
        rl_sync_home.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    private void initView() {
        // The boolean passed with the callback separates the Chinese row (true) from the English
        // row (false).
        enPresenter = new EnPresenter(this);
        enPresenter.setFouceChangeItem(SyncTeachHomeAct.this, false);
        en_rv.setLayoutManager(new LinearLayoutManagerTV(this));
        cnPresenter = new CnPresenter(this);
        cnPresenter.setFouceChangeItem(SyncTeachHomeAct.this, true);
        cn_rv.setLayoutManager(new LinearLayoutManagerTV(this));
    }

    /**
     * 设置是否显示左右箭头
     */
    private void isShowArrow(int position, boolean isCn) {
        // Left arrow shows unless focus is on the first item, right arrow unless on the last; with
        // 4 Chinese books and position 3 the left arrow shows and the right one hides.
        if (isCn) {
            if (position != 0) {
                cnLeft.setVisibility(View.VISIBLE);
            } else {
                cnLeft.setVisibility(View.INVISIBLE);
            }
            if (cnDatas.size() - 1 != position) {
                cnRight.setVisibility(View.VISIBLE);
            } else {
                cnRight.setVisibility(View.INVISIBLE);
            }
        } else {
            if (position != 0) {
                enLeft.setVisibility(View.VISIBLE);
            } else {
                enLeft.setVisibility(View.INVISIBLE);
            }
            if (position == enDatas.size() - 1) {
                enRight.setVisibility(View.INVISIBLE);
            } else {
                enRight.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadDatas() {
        textbookPubList();
        textbookList(gradeId, publishingId);
        // Index order matters: position 0 is "all" and 1 to 6 are the grade buttons, matching the
        // numbers passed to resetGradeBg in onViewClicked.
        grades = new View[]{ll_all, ll_grade1, ll_grade2, ll_grade3, ll_grade4, ll_grade5, ll_grade6};
        grades2 = new View[]{tv_allgrade, tv_grade1, tv_grade2, tv_grade3, tv_grade4, tv_grade5, tv_grade6};
    }

    /**
     * 获取左侧教材列表
     */
    void textbookPubList() {
        // Sent with what 105 so the shared listener routes the response to the publisher-menu
        // branch.
        Request<String> request = getBaseRequest("http://www.textbook-host.example/tv/textbookPubList");
        request(105, request, httpListener, true, true);
    }

    /**
     * 获取课本列表
     */
    void textbookList(String grade, String publist) {
        // Sent with what 106 so the response is parsed as the Chinese and English book lists.
        Request<String> request = getBaseRequest("http://www.textbook-host.example/tv/textbookList");
        request.add("gradeId", grade);
        // Adds a second gradeId value one above the stored id; stored "3" goes out as "4" and an
        // empty id goes out as empty, so grade must be empty or numeric or parseInt throws.
        request.add("gradeId", TextUtils.equals("", grade) ? "" : Integer.parseInt(grade) + 1 + "");
        request.add("publishingId", publist);
        request(106, request, httpListener, true, false);
    }

    /**
     * 设置课程的数据
     */
    private void setBookLists(TextBookListBean textBookListBean) {
        // Returns while no book list has been parsed yet, for example when the first 106 response
        // could not be read.
        if (bookListBean == null) {
            return;
        }
        cnDatas = textBookListBean.getCn();
        enDatas = textBookListBean.getEn();
        // Sorting uses TeachBean's natural ordering, so both rows display in that order rather
        // than server order.
        Collections.sort(cnDatas);
        Collections.sort(enDatas);
        if (textBookListBean.getCn() != null && textBookListBean.getCn().size() != 0) {
            ll_cnlayout.setVisibility(View.VISIBLE);
        } else {
            ll_cnlayout.setVisibility(View.INVISIBLE);
        }
        if (textBookListBean.getEn() != null && textBookListBean.getEn().size() != 0) {
            ll_enlayout.setVisibility(View.VISIBLE);
        } else {
            ll_enlayout.setVisibility(View.INVISIBLE);
        }
        // Rows are rebuilt first, then counters reset to 0 of the new size and arrows redrawn for
        // the unfocused state.
        loadCnData(cnDatas);
        loadEnData(enDatas);
        setTextPosition(cnDatas, enDatas);
        showRightArrow(cnDatas, enDatas);
    }

    /**
     * 显示右边箭头
     */
    private void showRightArrow(List<TeachBean> cnDatas, List<TeachBean> enDatas) {
        // With six or more items the right arrow shows and the left one hides, since a freshly
        // loaded row starts at its first item.
        if (cnDatas != null && cnDatas.size() >= 6) {
            cnRight.setVisibility(View.VISIBLE);
        } else {
            cnRight.setVisibility(View.INVISIBLE);
        }
        if (enDatas != null && enDatas.size() >= 6) {
            enRight.setVisibility(View.VISIBLE);
        } else {
            enRight.setVisibility(View.INVISIBLE);
        }
        cnLeft.setVisibility(View.INVISIBLE);
        enLeft.setVisibility(View.INVISIBLE);
    }

    /**
     * 页码位置
     */
    void setTextPosition(List<TeachBean> cnDatas, List<TeachBean> enDatas) {
        // Counters read 0 until an item gains focus; a null list counts as size 0.
        tv_cnCount.setText("语文(" + 0 + "/" + (cnDatas == null ? 0 : cnDatas.size()) + ")");
        tv_enCount.setText("英语(" + 0 + "/" + (enDatas == null ? 0 : enDatas.size()) + ")");
    }


    private void loadEnData(final List<TeachBean> peopleDatas) {
        // Wraps the whole list into a single ListRow drawn by enPresenter, and a new adapter
        // replaces the previous one on every load.
        List<ListRow> list = new ArrayList<>();
        en_rv.setSelectedItemAtCentered(true);
        ListRow rowEn = new ListRow("");
        rowEn.addAll(peopleDatas);
        rowEn.setOpenPresenter(enPresenter);
        list.add(rowEn);
        ListRowPresenter listRowPresenter = new ListRowPresenter(list, null, new ItemListPresenter());
        GeneralAdapter adapter = new GeneralAdapter(listRowPresenter);
        en_rv.setAdapter(adapter);
    }

    private void loadCnData(final List<TeachBean> peopleDatas) {
        List<ListRow> list = new ArrayList<>();
        cn_rv.setSelectedItemAtCentered(true);
        ListRow rowCn = new ListRow("");
        rowCn.addAll(peopleDatas);
        rowCn.setOpenPresenter(cnPresenter);
        list.add(rowCn);
        ListRowPresenter listRowPresenter = new ListRowPresenter(list, null, new ItemListPresenter());
        GeneralAdapter adapter = new GeneralAdapter(listRowPresenter);
        cn_rv.setAdapter(adapter);
    }

    @OnClick({R.id.ll_all, R.id.ll_grade1, R.id.ll_grade2, R.id.ll_grade3, R.id.ll_grade4, R.id.ll_grade5, R.id.ll_grade6, R.id.tv_menu_search, R.id.tv_enCount})
    public void onViewClicked(View view) {
        // Grade buttons map positions 0 to 6 to gradeId values "", 1, 3, 5, 7, 9, 11, which
        // textbookList sends as the second gradeId after adding one, e.g. grade 2 stores "3" and
        // sends "4".
        switch (view.getId()) {
            case R.id.ll_all:
                resetGradeBg(0, gradePosition);
                gradeId = "";
                textbookList(gradeId, publishingId);
                break;
            case R.id.ll_grade1:
                gradeId = "1";
                textbookList(gradeId, publishingId);
                resetGradeBg(1, gradePosition);
                break;
            case R.id.ll_grade2:
                resetGradeBg(2, gradePosition);
                gradeId = "3";
                textbookList(gradeId, publishingId);
                break;
            case R.id.ll_grade3:
                resetGradeBg(3, gradePosition);
                gradeId = "5";
                textbookList(gradeId, publishingId);
                break;
            case R.id.ll_grade4:
                resetGradeBg(4, gradePosition);
                gradeId = "7";
                textbookList(gradeId, publishingId);
                break;
            case R.id.ll_grade5:
                gradeId = "9";
                resetGradeBg(5, gradePosition);
                textbookList(gradeId, publishingId);
                break;
            case R.id.ll_grade6:
                gradeId = "11";
                resetGradeBg(6, gradePosition);
                textbookList(gradeId, publishingId);
                break;
            case R.id.tv_menu_search:
                Intent intent = new Intent(this, SearchAct.class);
                intent.putExtra("bookTypeId", "1");
                startActivity(intent);
                break;
            case R.id.tv_enCount:
                // Clicking the English counter selects item index 2 in the English row.
                en_rv.setDefaultSelect(2);
                break;
        }
    }

    /**
     * 设置选中年级的背景并清除上一个年级的背景
     */
    private void resetGradeBg(int position, int positions) {
        // Moves the highlight from the previously stored grade to the new one and records the new
        // position for later clicks and for focus return in onKeyDown.
        gradePosition = position;
        grades2[position].setBackground(getResources().getDrawable(R.drawable.p3_menu_bg));
        grades2[positions].setBackground(null);
    }

    /**
     * 设置左边目录栏显示
     */
    private void setLeftMenuDatas(List<TextBookPubListBean> dataBase) {
        // Stored so syncItemChange can turn a menu position into a publisher id.
        publists = dataBase;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        leftRv.setLayoutManager(linearLayoutManager);
        leftMenuPresenter = new SyncLeftMenuPresenter();
        leftMenuPresenter.setmContext(this, dataBase);
        leftMenuPresenter.setEvent(this, this);
        GeneralAdapter mGeneralAdapter = new GeneralAdapter(leftMenuPresenter);
        leftRv.setAdapter(mGeneralAdapter);
    }

    @Override
    public void syncItemChange(int position) {
        // Stops the search label taking focus, marks the chosen entry, redraws the menu and
        // reselects it after a 10 ms delay.
        tv_menu_search.setFocusable(false);
        leftMenuPresenter.setmCurSelectPosition(position);
        leftRv.getAdapter().notifyDataSetChanged();
        leftRv.setDelayDefaultSelect(position, 10);
        if (publists == null) {
            return;
        }
        // Entry 0 means all publishers; entry 2 for example uses publists.get(1).
        publishingId = position == 0 ? "" : publists.get(position - 1).getId();
        textbookList(gradeId, publishingId);
    }

    @Override
    public void fouceChangeItem(int type, int position, boolean hasFouce) {
        // Type 109 tracks the focused publisher entry and type 110 the focused grade; both fall
        // back to -1 on focus loss so onKeyDown can test for -1.
        switch (type) {
            case 109:
                if (hasFouce) {
                    curPublistPosition = position;
                } else {
                    curPublistPosition = -1;
                }
                break;
            case 110:
                if (hasFouce) {
                    curGradePosition = position;
                } else {
                    curGradePosition = -1;
                }
                break;
        }
    }

    @Override
    public void tearchLeftFouceChange(int position, TextBookPubListBean listBean) {
        // Position -1 clears the publisher filter; otherwise the bean's id filters the book list.
        publishingId = position == -1 ? "" : listBean.getId();
        textbookList(gradeId, publishingId);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Null new focus is ignored so curView keeps the last real view.
        if (newFocus == null) {
            return;
        }
        curView = newFocus;
    }

    /**
     * 控制焦点的上下左右移动及相关跳转
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (curView == null) {
            //这里防止项目初始化的时候焦点为空的情况下,当前项目无法处理任何键盘事件,这里直接返回
            return super.onKeyDown(keyCode, event);
        }
        // Right key: search jumps to "all", the last book in either row consumes the key, and
        // inside a row the other areas are made unfocusable so the default search keeps focus in
        // that row.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (curView.getId() == tv_menu_search.getId()) {
                ll_all.requestFocus();
                return true;
            }
            // Chinese row is tested before English, so when both indices are set the Chinese rules
            // win.
            if (cnDatas != null && cnDatas.size() > 0 && cnCurPosition == cnDatas.size() - 1) {
                return true;
            }
            if (cnCurPosition != -1) {
                ll_all.setFocusable(false);
                en_rv.setFocusable(false);
                leftRv.setFocusable(false);
                tv_menu_search.setFocusable(false);
                return super.onKeyDown(keyCode, event);
            }
            if (enDatas != null && enDatas.size() > 0 && enCurPosition == enDatas.size() - 1) {
                return true;
            }
            if (enCurPosition != -1) {
                ll_all.setFocusable(false);
                tv_menu_search.setFocusable(false);
                leftRv.setFocusable(false);
                return super.onKeyDown(keyCode, event);
            }
            // The sixth grade is the right end of the grade row, so the key is consumed there.
            if (curView.getId() == ll_grade6.getId()) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left key: the first grade leads to search, the first book in either row leads back
            // to the selected menu entry, and the second grade goes to the first grade explicitly.
            if (curGradePosition == 0) {
                tv_menu_search.setFocusable(true);
                tv_menu_search.requestFocus();
                return true;
            }
            if (cnCurPosition == 0 || enCurPosition == 0) {
                leftRv.setDelayDefaultSelect(leftMenuPresenter.getmCurSelectPosition(), 10);
                return true;
            }
            if (curView.getId() == ll_grade2.getId()) {
                ll_grade1.setFocusable(true);
                ll_grade1.requestFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up key: from the first publisher to search, from a lower publisher one entry up,
            // from the English row back to the chosen grade button, and from the first Chinese
            // book to the first English book.
            if (curPublistPosition == 0) {
                tv_menu_search.setFocusable(true);
                tv_menu_search.requestFocus();
                return true;
            }
            if (curPublistPosition > 0) {
                leftRv.setDelayDefaultSelect(curPublistPosition - 1, 10);
                return true;
            }
            if (enCurPosition != -1) {
                // ll_all is made focusable again because the right-key path may have cleared it,
                // then focus moves to the grade stored in gradePosition.
                ll_all.setFocusable(true);
                ll_all.requestFocus();
                grades[gradePosition].requestFocus();
                return true;
            }
            if (cnCurPosition == 0) {
                en_rv.setDelayDefaultSelect(0, 10);
                return true;
            }
            if (curView.getId() == tv_menu_search.getId()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void syncItemChange(int position, boolean hasFouce, boolean isCn) {
        // Counter shows position plus one plus offset out of the row size; on focus loss both
        // indices reset to -1 and both counters go back to 0 of their sizes.
        if (hasFouce) {
            if (isCn) {
                cnCurPosition = position;
                tv_cnCount.setText("语文(" + (position + 1 + popuPosition) + "/" + cnDatas.size() + ")");
            } else {
                enCurPosition = position;
                tv_enCount.setText("英语(" + (position + 1 + newPosition) + "/" + enDatas.size() + ")");
            }

        } else {
            enCurPosition = -1;
            cnCurPosition = -1;
            tv_cnCount.setText("语文(" + 0 + "/" + cnDatas.size() + ")");
            tv_enCount.setText("英语(" + 0 + "/" + enDatas.size() + ")");
        }
        // Arrows are updated with the same position and row flag even on focus loss.
        isShowArrow(position, isCn);
    }


    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // Any status other than 200 shows the request_failed text with that code instead of
            // parsing.
            if (response.getHeaders().getResponseCode() == 200) {
                switch (what) {
                    case 105:
                        try {
                            JSONObject object = new JSONObject(response.get().toString());
                            JSONArray arr = object.getJSONArray("data");
                            // Parses the data array into a LinkedList of publishers; the finally
                            // block runs even after a JSONException, so a failed parse falls back
                            // to the previous list, empty at first, and then shows the no_detail
                            // toast.
                            leftTypeDatas = new Gson().fromJson(arr.toString(), new TypeToken<LinkedList<TextBookPubListBean>>() {
                            }.getType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (leftTypeDatas != null && leftTypeDatas.size() != 0) {
                                setLeftMenuDatas(leftTypeDatas);
                            } else {
                                ToastUtil.showLongToast(getString(R.string.no_detail));
                            }
                        }
                        break;
                    case 106:
                        try {
                            JSONObject object = new JSONObject(response.get().toString());
                            JSONObject obj = object.getJSONObject("data");
                            // On a JSONException bookListBean keeps its earlier value, and the
                            // finally block redraws the rows from it.
                            bookListBean = new Gson().fromJson(obj.toString(), TextBookListBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            setBookLists(bookListBean);
                        }
                        break;
                }
            } else {
                ToastUtil.showLongToast(getString(R.string.request_failed) + response.getHeaders().getResponseCode());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Transport failures show the exception's message as a long toast.
            ToastUtil.showLongToast(response.getException().getMessage());
        }
    };
}
