/*
 * Course search screen driven by the D-pad. An on-screen keyboard (SkbContainer) writes into
 * input_tv, and each text change triggers a presenter search whose results fill a two-column grid.
 * Three buttons switch the keyboard between the skb_yinwen_key, sbd_number and sbd_symbol layouts
 * just by receiving focus, which onGlobalFocusChanged() handles. onKeyDown() routes D-pad moves
 * between the buttons, grid and keyboard, and onKeyUp() offers every key release to the keyboard
 * first. mOldSoftKey remembers the highlighted key so that focus returning to the keyboard
 * restores it.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.OpenClassSearchAdapter;
import com.jalsavan.textbooktv.contract.OpenClassSearchContract;
import com.jalsavan.textbooktv.data.Course;
import com.jalsavan.textbooktv.presenter.OpenClassSearchPresenter;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.utils.ThreadUtil;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
import com.belnevia.base.view.widget.GridSpaceItemDecoration;
import com.open.androidtvwidget.keyboard.SkbContainer;
import com.open.androidtvwidget.keyboard.SoftKey;
import com.open.androidtvwidget.keyboard.SoftKeyBoardListener;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.List;

@Route(path = "/app/openClass/search")
public class OpenClassSearchActivity extends ToolbarActivity implements OpenClassSearchContract.View,
        ViewTreeObserver.OnGlobalFocusChangeListener {

    @BindView(R.id.input_tv)
    TextView input_tv;

    @BindView(R.id.skbContainer)
    SkbContainer skbContainer;

    @BindView(R.id.english_key_btn)
    Button english_key_btn;

    @BindView(R.id.num_btn)
    Button num_btn;

    @BindView(R.id.symbol_btn)
    Button symbol_btn;

    @BindView(R.id.grid_search)
    RecyclerViewTV grid_search;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.ll_skb)
    LinearLayout ll_skb;

    @BindView(R.id.tv_search_desc)
    TextView tv_search_desc;

    /**
     * Key highlighted when the keyboard last lost focus. It is reset to null whenever the layout
     * changes, so the next focus return selects the default key (0, 0) instead.
     */
    private SoftKey mOldSoftKey;
    private OpenClassSearchPresenter mPresenter;
    private OpenClassSearchAdapter mSearchAdapter;
    /**
     * Most recently focused view, set by onGlobalFocusChanged(). onKeyDown() picks its D-pad
     * routing from this view's id and leaves keys to the default handling while it is null.
     */
    private View curView;

    @Override
    protected void parseIntent() {
        super.parseIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_class_search;
    }

    @Override
    protected void initViews() {
        // Both focusable flags are set so the keyboard can take focus from the remote and its
        // focus listener fires.
        skbContainer.setFocusable(true);
        skbContainer.setFocusableInTouchMode(true);
        // Move mode is configured before the first layout loads; the same order is used when a
        // layout button gains focus.
        setSkbContainerMove();
        skbContainer.setSkbLayout(R.xml.skb_yinwen_key);
        skbContainer.setSelectSofkKeyFront(true);
        initEvent();
        // The hint is built from HTML font tags so that parts of it appear in a second colour.
        tv_search_desc.setText(Html.fromHtml("<font color= '#F1F1F1'>说明：输入</font><font color= '#fa8c8e'>全拼</font><font color= '#F1F1F1'>或者</font><font color= '#fa8c8e'>拼音首字母</font>" +
                "<font color= '#F1F1F1'>即可开始搜索</font>"));

        V7GridLayoutManager manager = new V7GridLayoutManager(this, 2);
        mSearchAdapter = new OpenClassSearchAdapter(null);
        grid_search.setLayoutManager(manager);
        // Puts 10 units of spacing on each side of every grid cell.
        grid_search.addItemDecoration(new GridSpaceItemDecoration(10, 10, 10, 10));
        grid_search.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Course course = (Course) adapter.getData().get(i);
                // Same type-based routing as the recommend screen: "cibn" items open one detail
                // screen, all others another.
                if (course.getType().equals("cibn")) {
                    JumpUtils.goToCibnVideoDetail(OpenClassSearchActivity.this, course.getId());
                } else {
                    JumpUtils.goToVideoDetail(OpenClassSearchActivity.this, course.getId());
                }
            }
        });
        // A global focus listener on ll_search's tree observer sees focus changes across the view
        // tree, which keeps curView and the keyboard layout in step.
        ll_search.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void initData() {
        // No search runs at start; the presenter is used only once the text changes.
        mPresenter = new OpenClassSearchPresenter(this);
    }

    private void setSkbContainerMove() {
        // Clearing the remembered key means that focus coming back after a layout switch selects
        // key (0, 0).
        mOldSoftKey = null;
        skbContainer.setMoveSoftKey(true);
        skbContainer.setMoveDuration(100);
        skbContainer.setSelectSofkKeyFront(true);
    }

    private void initEvent() {
        input_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //搜索
                ThreadUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The text is read when the runnable runs, 100 ms after the edit, not when
                        // it was scheduled. So quick edits each start a search with the latest
                        // text: typing two letters within 100 ms searches the two-letter text
                        // twice.
                        searchData(input_tv.getText().toString());
                    }
                }, 100);
            }
        });
        skbContainer.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {
            @Override
            public void onCommitText(SoftKey softKey) {
                int keyCode = softKey.getKeyCode();
                String keyLabel = softKey.getKeyLabel();
                // The clear key empties the field. setText is skipped when the field is already
                // empty, which also avoids a search through the text watcher.
                if (keyCode == KeyEvent.KEYCODE_CLEAR) {
                    if (!TextUtils.isEmpty(input_tv.getText())) {
                        input_tv.setText("");
                    }
                    return;
                }

                // Keys with a label append it; keys without a label are handled by key code.
                if (!TextUtils.isEmpty(keyLabel)) {
                    input_tv.setText(input_tv.getText() + softKey.getKeyLabel());
                } else {
                    int code = softKey.getKeyCode();
                    if (code == KeyEvent.KEYCODE_DEL) {
                        String inout = input_tv.getText().toString();
                        if (!TextUtils.isEmpty(inout)) {
                            // Removes the last character, so "abc" becomes "ab". The emptiness
                            // check keeps substring from getting an end of -1.
                            input_tv.setText(inout.substring(0, inout.length() - 1));
                        }
                    } else if (code == KeyEvent.KEYCODE_BACK) {
                        finish();
                    } else if (code == KeyEvent.KEYCODE_ENTER) {
                        // Enter does not submit, since searching already follows each text change;
                        // it only shows a toast.
                        Toast.makeText(getApplicationContext(), R.string.enter, Toast.LENGTH_LONG).show();
                    } else if (code == 250) {
                        // 切换到数字键盘
                        setSkbContainerOther();
                        // setSkbContainerOther() runs before the new layout loads, so the
                        // remembered key is cleared and the sbd_number layout uses fixed,
                        // non-moving selection.
                        skbContainer.setSkbLayout(R.xml.sbd_number);
                    }
                }
            }

            @Override
            public void onDelete(SoftKey softKey) {
                // Trims one character as the DEL key does, and does nothing on empty text.
                if (TextUtils.isEmpty(input_tv.getText())) {
                    return;
                }
                String temp = input_tv.getText().toString();
                if (temp.length() > 0) {
                    input_tv.setText(temp.substring(0, temp.length() - 1));
                }
            }

            @Override
            public void onBack(SoftKey softKey) {
                finish();
            }
        });

        skbContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus restores the remembered key, or else selects the default key (0,
                // 0). Losing focus saves the current key and clears the highlight, so no key looks
                // selected while another view has focus.
                if (hasFocus) {
                    if (mOldSoftKey != null) {
                        skbContainer.setKeySelected(mOldSoftKey);
                    } else {
                        skbContainer.setDefualtSelectKey(0, 0);
                    }
                } else {
                    mOldSoftKey = skbContainer.getSelectKey();
                    skbContainer.setKeySelected(null);
                }

            }
        });
    }

    private void searchData(String input) {
        if (mPresenter != null) {
            // Every input is sent, including the empty text left after clearing; the answer comes
            // back through renderSearchResult().
            mPresenter.getSearchResult(input);
        }
    }

    private void setSkbContainerOther() {
        mOldSoftKey = null;
        // Turns off key movement, selection padding and front drawing, the opposite of
        // setSkbContainerMove().
        skbContainer.setMoveSoftKey(false);
        skbContainer.setSoftKeySelectPadding(0);
        skbContainer.setSelectSofkKeyFront(false);
    }

    @Override
    public void renderSearchResult(List<Course> courseList) {
        // A null or empty result only shows a toast and keeps the previous grid contents; a
        // non-empty result replaces them.
        if (courseList == null || courseList.size() == 0) {
            ToastUtil.show("未搜索到相关内容");
        } else {
            if (mSearchAdapter != null) {
                mSearchAdapter.setNewData(courseList);
            }
        }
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
    public void showErrorMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // When focus leaves the tree the new view is null, and curView keeps its previous value.
        if (newFocus == null) {
            return;
        }
        curView = newFocus;
        // Focusing a layout button is enough to switch the keyboard layout; the button never needs
        // to be pressed.
        switch (newFocus.getId()) {
            case R.id.english_key_btn:
                setSkbContainerMove();
                skbContainer.setSkbLayout(R.xml.skb_yinwen_key);
                break;
            case R.id.num_btn:
                setSkbContainerMove();
                skbContainer.setSkbLayout(R.xml.sbd_number);
                break;
            case R.id.symbol_btn:
                setSkbContainerMove();
                skbContainer.setSkbLayout(R.xml.sbd_symbol);
                break;
            case R.id.skbContainer:
                // Same restore rule as the keyboard's own focus listener.
                if (mOldSoftKey != null) {
                    skbContainer.setKeySelected(mOldSoftKey);
                } else {
                    skbContainer.setDefualtSelectKey(0, 0);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until a focus change has been seen, every key goes to the default handling.
        if (curView == null) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return super.onKeyDown(keyCode, event);
        }

        // Each button branch reports every key as handled. UP from any button moves to the
        // keyboard and selects key (0, 0), while LEFT and RIGHT step along english_key_btn,
        // num_btn, symbol_btn.
        if (curView.getId() == R.id.english_key_btn) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                num_btn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                skbContainer.requestFocus();
                skbContainer.setDefualtSelectKey(0, 0);
            }
            return true;
        } else if (curView.getId() == R.id.num_btn) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                english_key_btn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                symbol_btn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                skbContainer.requestFocus();
                skbContainer.setDefualtSelectKey(0, 0);
            }
            return true;
        } else if (curView.getId() == R.id.symbol_btn) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                num_btn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // RIGHT from the last button jumps to the results grid.
                grid_search.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                skbContainer.requestFocus();
                skbContainer.setDefualtSelectKey(0, 0);
            }
            return true;
        } else if (curView.getId() == R.id.grid_search) {
            // In the grid only LEFT is acted on here, moving back to the keyboard; the key is
            // reported as handled in every case.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                skbContainer.requestFocus();
                skbContainer.setDefualtSelectKey(0, 0);
            }
            return true;
        } else if (curView.getId() == R.id.skbContainer) {
            // While the keyboard has focus, keys go to onSoftKeyDown() first and fall through to
            // the default handling only if it declines them.
            if (skbContainer.onSoftKeyDown(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key releases reach the keyboard whichever view has focus.
        if (skbContainer.onSoftKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
