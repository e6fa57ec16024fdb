/*
 * A TV search screen where a focusable on-screen keyboard builds a query in a text view, and each
 * change to that text triggers a search whose JSON result fills a grid. Focus drives most
 * behaviour. Landing on one of the three tab buttons swaps the keyboard layout, and D-pad keys are
 * routed between the buttons, keyboard and grid by whichever view last took focus. The FROM_VIDEO
 * extra picks both the grid width and the endpoint queried. Clicking a result opens a screen
 * chosen by the item's type fields.
 */
package ellafen.com.finedadtv.ui.act;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.adapter.SearchAdapter;
import ellafen.com.finedadtv.base.BaseAct;
import ellafen.com.finedadtv.bean.BookItemBean;
import ellafen.com.finedadtv.bean.RefreshBean;
import ellafen.com.finedadtv.commutils.ToastUtil;
import ellafen.com.finedadtv.db.BookDBHelper;
import ellafen.com.finedadtv.nohttp.HttpListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.open.androidtvwidget.keyboard.SkbContainer;
import com.open.androidtvwidget.keyboard.SoftKey;
import com.open.androidtvwidget.keyboard.SoftKeyBoardListener;
import com.open.androidtvwidget.view.GridViewTV;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SearchAct extends BaseAct implements ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * Read from the launching intent before initView, since it decides both the column count and
     * which search searchData runs.
     */
    private boolean FROM_VIDEO;
    @Bind(R.id.ll_search)
    LinearLayout ll_search;
    @Bind(R.id.input_tv)
    TextView input_tv;
    @Bind(R.id.yingwen_key_btn)
    Button yingwen_key_btn;//英文按钮
    @Bind(R.id.num_btn)
    Button num_btn;//数字按钮
    @Bind(R.id.symbol_btn)
    Button symbol_btn;
    @Bind(R.id.gridView)
    GridViewTV gridViewTV;
    @Bind(R.id.tv_search_desc)
    TextView tv_search_desc;

    /**
     * Last view to gain focus, set by onGlobalFocusChanged and used by onKeyDown to route D-pad
     * keys. It is null until the first focus change, and then key handling falls back to the
     * default.
     */
    private View curView;
    private String bookTypeId;


    /**
     * Replaced wholesale by each successful response. Item clicks index into it, so it must stay
     * the same list that was passed to the adapter for positions to match.
     */
    private List<BookItemBean> searchDatas = new ArrayList<>();
    private SearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Must precede initView, which dereferences the bound views.
        ButterKnife.bind(this);
        FROM_VIDEO = getIntent().getBooleanExtra("FROM_VIDEO", false);
        initView();
        initEvent();
        // Runs after initEvent, so the keyboard listeners are already attached when the first
        // layout loads.
        setDefaultSkb();
    }

    /**
     * Key that was selected when the keyboard last lost focus, restored when focus returns. The
     * setSkbContainer helpers reset it to null so a newly loaded layout starts at its default key.
     */
    private SoftKey mOldSoftKey; // 与 skbContainer 配对
    @Bind(R.id.skbContainer)
    SkbContainer skbContainer;

    private void initView() {
        bookTypeId = getStringExtra("bookTypeId");
        skbContainer.setFocusable(true);
        skbContainer.setFocusableInTouchMode(true);
        setSkbContainerMove();
        skbContainer.setSelectSofkKeyFront(true);
        tv_search_desc.setText(Html.fromHtml("<font color= '#F1F1F1'>说明：输入</font><font color= '#fa8c8e'>全拼</font><font color= '#F1F1F1'>或者</font>"
                + "<font color= '#fa8c8e'>拼音首字母</font><font color= '#F1F1F1'>即可开始搜索</font>"));
        searchAdapter = new SearchAdapter(this);
        // Video results use three columns, others four.
        if (FROM_VIDEO) {
            gridViewTV.setNumColumns(3);
        } else {
            gridViewTV.setNumColumns(4);
        }
        gridViewTV.setAdapter(searchAdapter);
        gridViewTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes searchDatas, the list most recently given to the adapter.
                BookItemBean bean = searchDatas.get(position);
                if (bean == null) return;
                // Items are routed by bookTypeId "7" first, then "1", then by type for anything
                // else, including an empty or null bookTypeId.
                if (!TextUtils.isEmpty(bean.getBookTypeId()) && TextUtils.equals("7", bean.getBookTypeId())) {
                    Intent i = new Intent(SearchAct.this, VideoAct.class);
                    i.putExtra("isSearch", true);
                    i.putExtra("videoBean", bean);
                    startActivity(i);
                } else if (!TextUtils.isEmpty(bean.getBookTypeId()) && TextUtils.equals("1", bean.getBookTypeId())) {//点读课本
                    // Builds a fresh item from the result's fields and stores it locally.
                    // RefreshBean(1) is posted only when saveBook reports success, but the detail
                    // screen opens either way.
                    BookItemBean bookItem = new BookItemBean("1", "2", bean.getId(), bean.getPublishingId(), bean.getName(),
                            bean.getCoverImageUrl(), "grade" + bean.getId(), bean.getProductionId() + "");

                    Logger.e("trace.cnBook.saveBook..." + bookItem);

                    boolean result = BookDBHelper.getInstance().saveBook(bookItem);
                    if (result) {
                        EventBus.getDefault().post(new RefreshBean(1));
                    }
                    Intent it = new Intent(SearchAct.this, BookDetailActivity.class);
                    it.putExtra("bookId", bean.getId());
                    it.putExtra("publishingId", bean.getPublishingId());
                    // isCn is true only when ispopu is exactly "2".
                    it.putExtra("isCn", TextUtils.equals("2", bean.getIspopu()));
                    startActivity(it);
                } else {
                    // A "video" type, compared case-insensitively, opens the course detail screen.
                    // The toast below is shown whether or not that screen opens.
                    if ("video".equalsIgnoreCase(bean.getType())) {
                        Intent i = new Intent(SearchAct.this, VideoCourseDetailAct.class);
                        i.putExtra("bookId", bean.getId());
                        i.putExtra("publishingId", bean.getPublishingId());
                        startActivity(i);
                    }
                    ToastUtil.showLongToast("item...." + bean.getBookTypeId());
                }
            }
        });

        allFouceEvent();
    }

    private void allFouceEvent() {
        // The listener goes on ll_search's tree observer, which reports focus moves across the
        // view tree, so this activity sees focus changes between the buttons, keyboard and grid.
        ll_search.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus == null) {
            return;
        }
        // Recorded before the switch, so onKeyDown routes by the newest focus even for views with
        // no case here, such as the grid.
        curView = newFocus;
        switch (newFocus.getId()) {
            // Merely moving focus onto a tab button swaps the layout, with no click needed.
            // setSkbContainerMove first clears mOldSoftKey so the new layout starts from its
            // default key.
            case R.id.yingwen_key_btn://英文
                setSkbContainerMove();
                skbContainer.setSkbLayout(R.xml.skb_yinwen_key);
                break;
            case R.id.skbContainer://软键盘
                // Restores the key selected before focus left, or the top-left key on first entry.
                if (mOldSoftKey != null) {
                    skbContainer.setKeySelected(mOldSoftKey);
                } else {
                    skbContainer.setDefualtSelectKey(0, 0);
                }
                break;
            case R.id.num_btn://数字
                setSkbContainerMove();
                skbContainer.setSkbLayout(R.xml.sbd_number);
                break;
            case R.id.symbol_btn://符号
                setSkbContainerMove();
                skbContainer.setSkbLayout(R.xml.sbd_symbol);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Activity.onKeyDown only receives keys the focused view did not consume. It therefore
        // handles the D-pad moves the views themselves do not make, based on curView.
        if (curView == null)
            return super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        // The tvs indexes 0 to 4 map to the English, number and symbol buttons, the keyboard, then
        // the grid. On the three buttons every key is consumed, even unmapped ones. For example,
        // with focus on num_btn, DPAD_LEFT moves to yingwen_key_btn, whose focus change then loads
        // the English layout. UP always enters the keyboard at key (0,0).
        if (curView.getId() == tvs[0]) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                num_btn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                skbContainer.requestFocus();
                skbContainer.setDefualtSelectKey(0, 0);
            }
            return true;
        } else if (curView.getId() == tvs[1]) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                yingwen_key_btn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                symbol_btn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                skbContainer.requestFocus();
                skbContainer.setDefualtSelectKey(0, 0);
            }
            return true;
        } else if (curView.getId() == tvs[2]) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                num_btn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                gridViewTV.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                skbContainer.requestFocus();
                skbContainer.setDefualtSelectKey(0, 0);
            }
            return true;
        } else if (curView.getId() == tvs[4]) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                skbContainer.requestFocus();
                skbContainer.setDefualtSelectKey(0, 0);
            }
            return true;
        } else if (curView.getId() == tvs[3]) {
            // With the keyboard focused, keys go to its own handler first, and only unhandled ones
            // reach the default.
            if (skbContainer.onSoftKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Order matters, because onKeyDown refers to these ids by index.
     */
    private int[] tvs = {R.id.yingwen_key_btn, R.id.num_btn, R.id.symbol_btn, R.id.skbContainer, R.id.gridView};

    private void setDefaultSkb() {
        setSkbContainerMove();
        skbContainer.setSkbLayout(R.xml.skb_yinwen_key);
    }

    void searchData(String keyword) {
        // Both searches report to the same listener. The request id, 120 for video and 104
        // otherwise, is the only thing that tells them apart there.
        if (FROM_VIDEO) {
            searchVideoData(keyword);
        } else {
            searchReadData(keyword);
        }
    }

    /**
     * 搜索
     */
    void searchReadData(String keyword) {
        Request baseRequest = getBaseRequest("http://api.example/tv/search");
        baseRequest.add("keyword", keyword);
        // bookTypeId is the value read from the intent in initView.
        baseRequest.add("bookTypeId", bookTypeId);
        request(104, baseRequest, httpListener, true, true);
    }

    /**
     * 搜索
     */
    void searchVideoData(String keyword) {
        Request baseRequest = getBaseRequest("http://api.example/tv/videoSearch");
        baseRequest.add("keyword", keyword);
        request(120, baseRequest, httpListener, true, true);
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only an HTTP 200 is parsed. Any other status shows the request_failed text followed
            // by the numeric code.
            if (response.getHeaders().getResponseCode() == 200) {
                try {
                    JSONObject json = new JSONObject(response.get().toString());
                    // Expects a top-level object with a data array, which Gson maps into a
                    // LinkedList of BookItemBean. A missing or non-array data field throws
                    // JSONException, and the adapter is then given an empty list.
                    JSONArray jsonArray = json.getJSONArray("data");

                    Gson gson = new Gson();
                    searchDatas = gson.fromJson(jsonArray.toString(), new TypeToken<LinkedList<BookItemBean>>() {
                    }.getType());
                } catch (JSONException e) {
                    searchDatas = new ArrayList<>();
                    e.printStackTrace();
                }
                switch (what) {
                    case 104:
                    case 120:
                        searchAdapter.setDatas(searchDatas);
                        break;
                }
            } else {
                ToastUtil.showLongToast(getString(R.string.request_failed) + response.getHeaders().getResponseCode());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Shows the exception's message when the request fails outright.
            ToastUtil.showLongToast(response.getException().getMessage());
        }
    };
    /**
     * Created with the activity on the main thread, so each message is handled there after the
     * current callback returns. msg.obj is used as the keyword.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String content = (String) msg.obj;
            searchData(content);
        }
    };

    private void initEvent() {
        // 输入内容变化时触发搜索。
        input_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change posts a search, including deletions and clearing to an empty
                // string, so an empty keyword is also sent.
                Message message = new Message();
                message.obj = input_tv.getText().toString();
                mhandler.sendMessage(message);
            }
        });

        // 软键盘监听
        skbContainer.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {
            @Override
            public void onCommitText(SoftKey softKey) {
                int keyCode = softKey.getKeyCode();
                String keyLbl = softKey.getKeyLabel();
                // Checked before the label, so a clear key empties the text even if it has a
                // label. Skipping setText when the text is already empty avoids a text change and
                // therefore a search.
                if (keyCode == KeyEvent.KEYCODE_CLEAR) {
                    if (!TextUtils.isEmpty(input_tv.getText())) {
                        input_tv.setText("");
                    }
                    return;
                }
                // Keys with a label append it to the text; unlabelled keys act by key code.
                if (!TextUtils.isEmpty(keyLbl)) {
                    // 监听 SkbContainer 的 onCommitText
                    input_tv.setText(input_tv.getText() + softKey.getKeyLabel());
                } else {
                    int localCode = softKey.getKeyCode();
                    if (localCode == KeyEvent.KEYCODE_DEL) {
                        String text = input_tv.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            // Removes the last character, so "abc" becomes "ab"; empty text is
                            // left unchanged.
                            input_tv.setText(text.substring(0, text.length() - 1));
                        }
                    } else if (localCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                    } else if (localCode == KeyEvent.KEYCODE_ENTER) {
                        Toast.makeText(getApplicationContext(), R.string.enter, Toast.LENGTH_LONG).show();
                    } else if (localCode == 250) { // 切换到数字键盘
                        // Unlike the tab buttons, this switch uses the non-moving selection style
                        // with no selection padding. It also clears mOldSoftKey.
                        setSkbContainerOther();
                        skbContainer.setSkbLayout(R.xml.sbd_number);
                    }
                }
            }

            @Override
            public void onDelete(SoftKey softKey) {
                // 监听 SkbContainer 的 onDelete
                if (TextUtils.isEmpty(input_tv.getText())) {
                    return;
                }
                String content = input_tv.getText().toString();
                // After the isEmpty guard, trims one character, the same as the DEL key in
                // onCommitText.
                if (content.length() > 0) {
                    input_tv.setText(content.substring(0, content.length() - 1));
                }
            }

            @Override
            public void onBack(SoftKey softKey) {
                // 监听 SkbContainer 的 onBack
                finish();
            }
        });

        skbContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) { // 获取焦点
                    if (mOldSoftKey != null) {
                        skbContainer.setKeySelected(mOldSoftKey);
                    } else {
                        skbContainer.setDefualtSelectKey(0, 0);
                    }
                } else { // 失去焦点
                    // Saves the current key, then clears the visible selection so the keyboard
                    // shows no highlight while another view has focus. Both this listener and
                    // onGlobalFocusChanged restore the key on return.
                    mOldSoftKey = skbContainer.getSelectKey();
                    skbContainer.setKeySelected(null);
                }
            }
        });
    }

    private void setSkbContainerMove() {
        // Shared by the default layout and the three tab buttons. Selection moves animate over 100
        // ms, with the selected key drawn in front.
        mOldSoftKey = null; // 清空焦点。
        skbContainer.setMoveSoftKey(true); // 是否需要移动按键.
        skbContainer.setMoveDuration(100); // 移动速度
        skbContainer.setSelectSofkKeyFront(true); // true 表示选中按键在前景.
    }

    private void setSkbContainerOther() {
        mOldSoftKey = null; // 清空焦点。
        skbContainer.setMoveSoftKey(false);
        skbContainer.setSoftKeySelectPadding(0); // 按键选中边框外补丁.
        skbContainer.setSelectSofkKeyFront(false); // true 表示选中按键在前景.
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events go to the keyboard first, whatever has focus; unhandled ones fall through
        // to the base handling.
        if (skbContainer.onSoftKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
