/*
 * Lets the user type a search term on an on-screen TV keyboard and shows matching books in a
 * four-column grid, then opens a clicked book according to its type and the user's account. Each
 * change to input_tv posts a search 100 ms later through BookSearchPresenter, and results come
 * back through renderSearchResult. A global focus listener records the focused view in curView,
 * and onKeyDown reads it to move the D-pad between the three layout buttons, the keyboard and the
 * grid. Searches are skipped while mPresenter is null, and the EventBus registration made in
 * initViews is removed in onDestroy.
 */
package com.jalsavan.textbooktv.activity;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.BookSearchAdapter;
import com.jalsavan.textbooktv.contract.BookSearchContract;
import com.jalsavan.textbooktv.data.TextBook;
import com.jalsavan.textbooktv.event.SignInEvent;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.presenter.BookSearchPresenter;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.utils.ThreadUtil;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
import com.open.androidtvwidget.keyboard.SkbContainer;
import com.open.androidtvwidget.keyboard.SoftKey;
import com.open.androidtvwidget.keyboard.SoftKeyBoardListener;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the search View contract and listens to global focus changes, so the keyboard layout
 * and the selected key follow focus.
 */
@Route(path = "/app/book/search")
public class BookSearchActivity extends ToolbarActivity implements BookSearchContract.View,
        ViewTreeObserver.OnGlobalFocusChangeListener {

    @BindView(R.id.input_tv)
    TextView input_tv;
    @BindView(R.id.skbContainer)
    SkbContainer skbContainer;//软键键盘布局
    @BindView(R.id.english_key_btn)
    Button english_key_btn;
    @BindView(R.id.num_btn)
    Button num_btn;
    @BindView(R.id.symbol_btn)
    Button symbol_btn;
    @BindView(R.id.ll_skb)
    LinearLayout ll_skb;

    @BindView(R.id.tv_search_desc)
    TextView tv_search_desc;
    @BindView(R.id.grid_search)
    RecyclerViewTV grid_search;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    /**
     * Taken from the "bookTypeId" intent extra; if the extra is missing this is null, and
     * dealJumpLogic then handles every book as an open class.
     */
    private String mBookTypeId;//类型 1:教辅 其他:公开课
    /**
     * The last term passed to searchData, kept so that a successful sign-in can rerun the same
     * query; null until the first text change.
     */
    private String mKeyWord;

    private BookSearchAdapter mSearchAdapter;

    /**
     * Null until the first focus change; while it is null, onKeyDown leaves every key to the
     * superclass.
     */
    private View curView;// 当前最新焦点
    /**
     * The key that was highlighted when the keyboard last lost focus, restored when focus returns;
     * it is reset to null whenever the layout changes, so a key from an old layout is never
     * selected again.
     */
    private SoftKey mOldSoftKey;// 旧的焦点键
    private BookSearchPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_class_search;
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        mBookTypeId = mIntent.getStringExtra("bookTypeId");

    }

    @Override
    protected void initViews() {
        // The keyboard has to be focusable to get the focus callbacks and the key routing in
        // onKeyDown.
        skbContainer.setFocusable(true);
        skbContainer.setFocusableInTouchMode(true);
        // Movable mode is set before the default letter layout is loaded, the same order
        // onGlobalFocusChanged uses when english_key_btn gains focus.
        setSkbContainerMove();
        skbContainer.setSkbLayout(R.xml.skb_yinwen_key);
        skbContainer.setSelectSofkKeyFront(true);
        initEvent();
        tv_search_desc.setText(Html.fromHtml("<font color= '#F1F1F1'>说明：输入</font><font color= '#fa8c8e'>全拼</font><font color= '#F1F1F1'>或者</font><font color= '#fa8c8e'>拼音首字母</font><font color= '#F1F1F1'>即可开始搜索</font>"));

        // Four columns per row; the adapter starts with no data until renderSearchResult supplies
        // a list.
        V7GridLayoutManager manager = new V7GridLayoutManager(this, 4);
        mSearchAdapter = new BookSearchAdapter(null);
        mSearchAdapter.setOnTextBookClickListener(new BookSearchAdapter.TextBookClickListener() {
            @Override
            public void onTextBookClick(TextBook textBook) {
                dealJumpLogic(textBook);
            }
        });
        grid_search.setLayoutManager(manager);
        grid_search.setAdapter(mSearchAdapter);
        // The observer reports focus changes anywhere in the view tree, not only inside ll_search,
        // so the keyboard buttons and the grid are tracked too.
        ll_search.getViewTreeObserver().addOnGlobalFocusChangeListener(this);

        // Paired with the unregister call in onDestroy, so getSignInMsg receives events only while
        // the activity exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Chooses where a clicked book leads. For type "1" it opens the book detail with the book's
     * id, publisher and subject. For any other type it opens the class detail when the book is
     * free, or when a logged-in user holds either VIP flag. Otherwise a logged-in user goes to the
     * VIP intro and a guest goes to login. For example, a paid book tapped by a logged-in user
     * without VIP goes to gotoVipIntro.
     */
    private void dealJumpLogic(TextBook book) {


        if ("1".equals(mBookTypeId)) {  //教辅跳转
            JumpUtils.gotoBookDetail(this, book.getId(), book.getPublishingId(),book.getSubjectId());


        } else { //公开课跳转 需要判断是否有权限


            if (book.isFree()) {  //免费课程

                JumpUtils.goToOutClassDetail(BookSearchActivity.this, book.getId(), book.getPublishingId());

            } else if(UserManager.getInstance().isLogin()){


                if (UserManager.getInstance().isSuperVip()||UserManager.getInstance().isOpenClassVip()) {


                    JumpUtils.goToOutClassDetail(BookSearchActivity.this, book.getId(), book.getPublishingId());

                } else {

                    JumpUtils.gotoVipIntro(BookSearchActivity.this, 7);
                }


            }else {
                // After a successful sign-in, getSignInMsg reruns the current search.
                JumpUtils.gotoToLogin(BookSearchActivity.this, 10003);
            }


        }
    }

    @Override
    protected void initData() {
        // Until this runs, searchData and getSignInMsg send no queries.
        mPresenter = new BookSearchPresenter(this);
    }

    //可移动
    private void setSkbContainerMove() {
        // Clearing the saved key stops a key from the previous layout being selected again.
        mOldSoftKey = null;
        skbContainer.setMoveSoftKey(true);
        skbContainer.setMoveDuration(100);//键盘移动跟随速度
        skbContainer.setSelectSofkKeyFront(true);
    }

    @Override
    public void showLoadingView(boolean isShow) {

    }

    @Override
    public void showErrorMsg(String msg) {

    }

    //初始化按键事件
    private void initEvent() {
        //动态搜索
        input_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Each change posts its own runnable, and each one reads input_tv's current text
                // when it runs rather than s, so quick edits send repeated queries for the newest
                // text.
                ThreadUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        searchData(input_tv.getText().toString());
                    }
                }, 100);
            }
        });
        //软件键盘监听
        skbContainer.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {
            @Override
            public void onCommitText(SoftKey softKey) {
                // CLEAR empties the text, a key with a label appends it, and a key without a label
                // acts by its key code.
                int keyCode = softKey.getKeyCode();
                String keyLabel = softKey.getKeyLabel();
                if (keyCode == KeyEvent.KEYCODE_CLEAR) {
                    if (!TextUtils.isEmpty(input_tv.getText())) {//清空文字
                        // setText fires the watcher, so clearing also schedules a search with an
                        // empty term.
                        input_tv.setText("");
                    }
                    return;
                }
                if (!TextUtils.isEmpty(keyLabel)) {
                    // For example, "ab" plus the key "c" gives "abc" and schedules a search for
                    // "abc".
                    input_tv.setText(input_tv.getText() + softKey.getKeyLabel());
                } else {
                    int code = softKey.getKeyCode();
                    if (code == KeyEvent.KEYCODE_DEL) { // delete
                        String oriText = input_tv.getText().toString();
                        if (!TextUtils.isEmpty(oriText)) {
                            // Drops the last character, so "abc" becomes "ab"; empty text is left
                            // as it is.
                            input_tv.setText(oriText.substring(0, oriText.length() - 1));
                        }
                    } else if (code == KeyEvent.KEYCODE_BACK) { // back
                        finish();
                    } else if (code == KeyEvent.KEYCODE_ENTER) { // enter
                        Toast.makeText(getApplicationContext(), R.string.enter, Toast.LENGTH_LONG).show();
                    } else if (code == 250) { // 切换到数字键盘
                        // Movement is turned off before the number layout loads, and the saved key
                        // is cleared.
                        setSkbContainerOther();
                        skbContainer.setSkbLayout(R.xml.sbd_number);
                    }

                }
            }

            @Override
            public void onDelete(SoftKey softKey) {
                // Backspace reported by the keyboard listener, trimmed the same way as KEYCODE_DEL
                // in onCommitText.
                if (TextUtils.isEmpty(input_tv.getText())) {
                    return;
                }
                String oriText = input_tv.getText().toString();
                if (oriText.length() > 0) {
                    input_tv.setText(oriText.substring(0, oriText.length() - 1));
                }
            }

            @Override
            public void onBack(SoftKey softKey) {
                finish();
            }
        });
        //焦点变化监听
        skbContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus returns, the key saved on focus loss is restored, or the key at (0,
                // 0) is selected when none was saved.
                if (hasFocus) {
                    if (mOldSoftKey != null) {
                        skbContainer.setKeySelected(mOldSoftKey);
                    } else {
                        skbContainer.setDefualtSelectKey(0, 0);
                    }
                } else {
                    // The key is saved and then the selection is cleared, so no key stays
                    // highlighted while focus is elsewhere.
                    mOldSoftKey = skbContainer.getSelectKey();
                    skbContainer.setKeySelected(null);
                }
            }
        });

    }

    /**
     * Stores the term for a rerun after sign-in, then passes it to the presenter together with
     * mBookTypeId.
     */
    private void searchData(String keyWord) {

        mKeyWord = keyWord;
        if (mPresenter != null) {
            mPresenter.getSearchResult(keyWord, mBookTypeId);
        }
    }

    // 切换键盘配置，按键不可移动。
    private void setSkbContainerOther() {
        mOldSoftKey = null;
        skbContainer.setMoveSoftKey(false);
        skbContainer.setSoftKeySelectPadding(0);
        skbContainer.setSelectSofkKeyFront(false);
    }

    @Override
    public void renderSearchResult(List<TextBook> list) {


        // On a null or empty result a toast is shown and the grid keeps its previous content.
        if (list == null || list.size() == 0) {

            ToastUtil.show("未搜索到相关内容");
            return;
        }

        if (mSearchAdapter != null) {

            mSearchAdapter.setNewData(list);
        }

    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, final View newFocus) {
        // Focus can move to no view; curView then keeps the last view that was not null.
        if (newFocus == null) return;
        this.curView = newFocus;
        switch (newFocus.getId()) {
            // Each layout button swaps the keyboard layout as soon as it gains focus, without
            // being clicked.
            case R.id.english_key_btn:
                setSkbContainerMove();
                skbContainer.setSkbLayout(R.xml.skb_yinwen_key);
                break;
            case R.id.num_btn:
                setSkbContainerMove();
                skbContainer.setSkbLayout(R.xml.sbd_number);
                break;
            // Same restore rule as the keyboard's own focus listener.
            case R.id.skbContainer:
                if (mOldSoftKey != null) {
                    skbContainer.setKeySelected(mOldSoftKey);
                } else {
                    skbContainer.setDefualtSelectKey(0, 0);
                }
                break;
            case R.id.symbol_btn:
                setSkbContainerMove();
                skbContainer.setSkbLayout(R.xml.sbd_symbol);//符号
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until a focus change has been seen, every key gets the default handling.
        if (this.curView == null) {
            return super.onKeyDown(keyCode, event);
        }

        // BACK finishes the activity from any tracked view and still passes the key on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return super.onKeyDown(keyCode, event);
        }

        // On the buttons and the grid, focus is moved by hand: RIGHT steps english, then number,
        // then symbol, then the grid, and LEFT steps back. UP goes to the keyboard, and LEFT from
        // the grid also goes to the keyboard. Returning true stops the default handling for any
        // key.
        if (this.curView.getId() == R.id.english_key_btn) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                num_btn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                skbContainer.requestFocus();
                // requestFocus makes the listeners restore the saved key, and this line then
                // forces the key at (0, 0) instead.
                skbContainer.setDefualtSelectKey(0, 0);
            }
            return true;
        } else if (this.curView.getId() == R.id.num_btn) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                english_key_btn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                symbol_btn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                skbContainer.requestFocus();
                skbContainer.setDefualtSelectKey(0, 0);
            }
            return true;
        } else if (this.curView.getId() == R.id.symbol_btn) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                num_btn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                grid_search.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                skbContainer.requestFocus();
                skbContainer.setDefualtSelectKey(0, 0);
            }
            return true;
        } else if (this.curView.getId() == R.id.grid_search) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                skbContainer.requestFocus();
                skbContainer.setDefualtSelectKey(0, 0);
            }
            return true;
        } else if (this.curView.getId() == R.id.skbContainer) {
            // Keys the keyboard handles stop here, and the rest fall through to the superclass.
            if (skbContainer.onSoftKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key releases go to the keyboard first, whichever view has focus.
        if (skbContainer.onSoftKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread. After a successful sign-in it repeats the last query with mKeyWord,
     * which is still null if nothing has been typed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSignInMsg(SignInEvent signInEvent) {

        if (signInEvent == null) {
            return;
        }

        if (signInEvent.isSignIn()) {//登录成功
            if (mPresenter != null) {
                mPresenter.getSearchResult(mKeyWord, mBookTypeId);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the presenter's subscriptions, then ends the EventBus registration made in
        // initViews.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }

        EventBus.getDefault().unregister(this);
    }
}
