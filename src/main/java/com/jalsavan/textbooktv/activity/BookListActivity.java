/*
 * Shows a TV screen of textbooks in two horizontal rows, filtered by a grade tab strip and a
 * publisher side menu, and lets a logged-in user unlock a book. Adapter callbacks record the
 * selected and focused index of each list in fields. onKeyDown reads those fields to move D-pad
 * focus between the search button, the tabs, the menu and the book rows. A changed grade or
 * publisher clears the rows and asks the presenter for books matching the two filter ids, and
 * showBookList redraws the rows. An unlock runs as a chain: click, confirm dialog, checkFree,
 * optional free dialog, vipUnlock, then a success dialog that marks the clicked item as purchased.
 * EventBus messages for sign-in, VIP opening and payment refresh the user data or the clicked
 * item.
 */
package com.jalsavan.textbooktv.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.BookListAdapter;
import com.jalsavan.textbooktv.adapter.GradeAdapter;
import com.jalsavan.textbooktv.adapter.PublisherAdapter;
import com.jalsavan.textbooktv.contract.BookListContract;
import com.jalsavan.textbooktv.data.Grade;
import com.jalsavan.textbooktv.data.Publisher;
import com.jalsavan.textbooktv.data.SimpleProduction;
import com.jalsavan.textbooktv.data.TextBook;
import com.jalsavan.textbooktv.data.TextBookList;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.data.VipUnlockResult;
import com.jalsavan.textbooktv.event.PaySuccessEvent;
import com.jalsavan.textbooktv.event.SignInEvent;
import com.jalsavan.textbooktv.event.VipOpenEvent;
import com.jalsavan.textbooktv.listener.ItemFocusChangeListener;
import com.jalsavan.textbooktv.listener.ItemSelectListener;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.presenter.BookListPresenter;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.bean.Http;
import com.belnevia.base.utils.ImageUtils;
import com.belnevia.base.utils.StringUtil;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
import com.belnevia.base.view.dialog.PayDialog;
import com.belnevia.base.view.widget.CircleImageView;
import com.belnevia.base.view.widget.IdentityImageView;
import com.belnevia.network.ApiConstant;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/textbook/list")
public class BookListActivity extends ToolbarActivity implements BookListContract.View,
    ViewTreeObserver.OnGlobalFocusChangeListener {

    @BindView(R.id.tags_rv)
    RecyclerViewTV tags_rv;

    @BindView(R.id.left_menu_rv)
    RecyclerViewTV left_menu_rv;

    @BindView(R.id.en_rv)
    TvRecyclerView en_rv;

    @BindView(R.id.cn_rv)
    TvRecyclerView cn_rv;

    @BindView(R.id.iv_menu_search)
    TextView iv_menu_search;

    @BindView(R.id.tv_en_count)
    TextView tv_en_count;

    @BindView(R.id.tv_cn_count)
    TextView tv_cn_count;

    @BindView(R.id.ll_en_layout)
    LinearLayout ll_en_layout;

    @BindView(R.id.ll_cn_layout)
    LinearLayout ll_cn_layout;

    @BindView(R.id.ll_left)
    LinearLayout ll_left;

    @BindView(R.id.rl_book_home)
    RelativeLayout rl_book_home;

    /**
     * Lists from the last showBookList, each sorted, and null until the first response arrives or
     * when the response omits a language.
     */
    private List<TextBook> mCnData;
    private List<TextBook> mEnData;
    private BookListAdapter mCnAdapter;
    private BookListAdapter mEnAdapter;
    private GradeAdapter mGradeAdapter;
    private PublisherAdapter mPublisherAdapter;
    private BookListPresenter mPresenter;
    private ArrayList<Grade> mGradeList;
    private ArrayList<Publisher> mPublishList;

    private PayDialog mLockSuccessDialog;
    private PayDialog mFreeUnlockDialog;
    private PayDialog mSuperVipUnlockDialog;

    /**
     * Selected index in each book row, or -1 before any selection. Used for the "n/total" count
     * label and to restore the selection when focus comes back to a row.
     */
    private int mEnCurPosition = -1;
    private int mCnCurPosition = -1;
    /**
     * Selected grade tab. Index 0 is the placeholder entry whose id is empty.
     */
    private int mGradeCurPosition = 0;
    private int mPublishCurPosition;
    /**
     * A focused index is -1 whenever that list holds no focus. onKeyDown relies on this to tell
     * which list the D-pad event came from.
     */
    private int mGradeFocusPosition = -1;

    private int mEnFocusPosition = -1;
    private int mCnFocusPosition = -1;
    private int mPublishFocusPosition = -1;
    /**
     * Filter ids sent with every book request. They are null until a tab or menu item is first
     * selected, and empty when index 0 is chosen.
     */
    private String mCurGradeId;
    private String mCurPublishId;

    @BindView(R.id.ll_all)
    LinearLayout ll_all;

    @BindView(R.id.btn_en_left)
    Button btn_en_left;

    @BindView(R.id.btn_en_right)
    Button btn_en_right;

    @BindView(R.id.btn_cn_left)
    Button btn_cn_left;

    @BindView(R.id.btn_cn_right)
    Button btn_cn_right;

    @BindView(R.id.iv_avatar)
    IdentityImageView iv_avatar;

    /**
     * Last non-null view reported by the global focus listener. onKeyDown compares it with the
     * search button.
     */
    private View mCurView;
    private TextBook mCurBook;
    private UserData mUserData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_list;
    }

    @Override
    protected void initViews() {
        // The global listener keeps mCurView current. Focus then starts on the search button, so
        // the first D-pad key is handled by the mCurView == iv_menu_search branches.
        rl_book_home.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        iv_menu_search.requestFocus();
        // Adapters must exist before setListener, which calls methods on each of them without null
        // checks.
        setAdapter();
        setListener();
        // Paired with unregister in onDestroy. Without it the @Subscribe methods below never fire.
        EventBus.getDefault().register(this);
    }

    private void setAdapter() {
        // Grade and publisher adapters are wrapped in GeneralAdapter for the RecyclerViewTV lists.
        // All four lists start with null data and are filled later by setNewData.
        mGradeAdapter = new GradeAdapter(this, null);
        tags_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tags_rv.setAdapter(new GeneralAdapter(mGradeAdapter));

        mPublisherAdapter = new PublisherAdapter(this, null);
        left_menu_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        left_menu_rv.setAdapter(new GeneralAdapter(mPublisherAdapter));

        mCnAdapter = new BookListAdapter(null);
        cn_rv.setSelectedItemAtCentered(false);
        cn_rv.setAdapter(mCnAdapter);

        mEnAdapter = new BookListAdapter(null);
        en_rv.setSelectedItemAtCentered(false);
        en_rv.setAdapter(mEnAdapter);
    }

    private void setListener() {
        mGradeAdapter.setOnSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // The id is set before resetData runs, because resetData reads mCurGradeId.
                // Position 0 maps to an empty id; position 3 maps to mGradeList.get(3).gradeId,
                // which is "5".
                mCurGradeId = position == 0 ? "" : mGradeList.get(position).gradeId + "";
                // Reselecting the same tab does not trigger a reload.
                if (mGradeCurPosition != position) {
                    resetData();
                }
                mGradeCurPosition = position;
            }
        });

        mGradeAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener() {
            @Override
            public void onFocusChangeItem(int position, boolean hasFocus) {
                if (hasFocus) {
                    mGradeFocusPosition = position;
                } else {
                    mGradeFocusPosition = -1;
                }
            }
        });

        mPublisherAdapter.setOnItemSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // Same pattern as the grade tabs. Index 0 yields an empty id, and any other index
                // yields the publisher's id as a string.
                mCurPublishId = position == 0 ? "" : mPublishList.get(position).getId() + "";
                if (mPublishCurPosition != position) {
                    resetData();
                }
                mPublishCurPosition = position;
            }
        });

        mPublisherAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener() {
            @Override
            public void onFocusChangeItem(int position, boolean hasFocus) {
                if (hasFocus) {
                    mPublishFocusPosition = position;
                } else {
                    mPublishFocusPosition = -1;
                }
            }
        });

        mEnAdapter.setOnItemSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                mEnCurPosition = position;
            }
        });

        mEnAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener() {
            @Override
            public void onFocusChangeItem(int position, boolean hasFocus) {
                if (hasFocus) {
                    mEnFocusPosition = position;
                } else {
                    mEnFocusPosition = -1;
                }
                // Every focus change, gained or lost, updates the row's arrows and its count
                // label.
                isShowArrow(position, true);
                setTextPosition(mEnData, true);
            }
        });

        mEnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isClickPop records which row was clicked: true for English, false for Chinese.
                // mClickPosition is the index in that row. The success dialog and PaySuccessMsg
                // use both to find the item to mark as purchased.
                isClickPop = true;
                mClickPosition = position;
                final TextBook book = mEnData.get(position);
                // Only a logged-in user with an unpurchased book can get the unlock prompt.
                // Everyone else goes straight to the detail screen.
                if (UserManager.getInstance().isLogin() && !book.getRecover().isPurchased()) {
                    // there are super vip can be used
                    if (book.isSuperVip() && mUserData.superVipUnlockTextbookTimes > 0) {
                        showSuperVipUnlockDialog(book);
                    } else {
                        JumpUtils.gotoBookDetail(BookListActivity.this, book.getId(), book.getPublishingId(), book.getSubjectId());
                    }
                } else {
                    JumpUtils.gotoBookDetail(BookListActivity.this, book.getId(), book.getPublishingId(), book.getSubjectId());
                }
            }
        });

        mCnAdapter.setOnItemSelectListener(new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                mCnCurPosition = position;
            }
        });

        mCnAdapter.setOnItemFocusChangeListener(new ItemFocusChangeListener() {
            @Override
            public void onFocusChangeItem(int position, boolean hasFocus) {
                if (hasFocus) {
                    mCnFocusPosition = position;
                } else {
                    mCnFocusPosition = -1;
                }
                isShowArrow(position, false);
                setTextPosition(mCnData, false);
            }
        });

        mCnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Mirror of the English click handler, with isClickPop set to false so later
                // updates target the Chinese adapter.
                isClickPop = false;
                mClickPosition = position;
                final TextBook book = mCnData.get(position);
                if (UserManager.getInstance().isLogin() && !book.getRecover().isPurchased()) {
                    // there are super vip can be used
                    if (book.isSuperVip() && mUserData.superVipUnlockTextbookTimes > 0) {
                        showSuperVipUnlockDialog(book);
                    } else {
                        JumpUtils.gotoBookDetail(BookListActivity.this, book.getId(), book.getPublishingId(), book.getSubjectId());
                    }
                } else {
                    JumpUtils.gotoBookDetail(BookListActivity.this, book.getId(), book.getPublishingId(), book.getSubjectId());
                }
            }
        });
    }

    private void showSuperVipUnlockDialog(final TextBook book) {
        mSuperVipUnlockDialog = new PayDialog();
        // The remaining count shown in the title comes from UserManager, not from the cached
        // mUserData.
        int times = UserManager.getInstance().getUser().superVipUnlockTextbookTimes;
        mSuperVipUnlockDialog.show(this, new PayDialog.PayDialogListener() {
            @Override
            public void onGetTitleView(TextView tvTitle) {
                tvTitle.setText(String.format(getString(R.string.vip_unlock_book_tip), times, book.getBookName()));
            }

            @Override
            public void onGetConfirmBtn(TextView btnConfirm) {
                btnConfirm.setText("解锁");
                // The confirm button gets focus, so the remote's OK key starts the unlock.
                btnConfirm.requestFocus();
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the chain checkBookIsFree, then checkFree, then either the free
                        // dialog or VipUnlockBook. It also stores the book in mCurBook for the
                        // later steps.
                        checkBookIsFree(book);
                        mSuperVipUnlockDialog.dismiss();
                    }
                });
            }

            @Override
            public void onGetCancelBtn(TextView btnCancel) {
                btnCancel.setText("试读");
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel button opens the detail screen without unlocking.
                        JumpUtils.gotoBookDetail(BookListActivity.this, book.getId(), book.getPublishingId(), book.getSubjectId());
                        mSuperVipUnlockDialog.dismiss();
                    }
                });
            }
        });
    }

    private void showFreeUnlockDialog() {
        mFreeUnlockDialog = new PayDialog();
        mFreeUnlockDialog.show(this, new PayDialog.PayDialogListener() {
            @Override
            public void onGetTitleView(TextView tvTitle) {
                // Relies on mCurBook, which checkBookIsFree set before the presenter's checkFree
                // callback arrived.
                tvTitle.setText(String.format(getString(R.string.vip_unlock_free_book_tip), mCurBook.getBookName()));
            }

            @Override
            public void onGetConfirmBtn(TextView btnConfirm) {
                // The confirm button gets empty text. The focused cancel button is the one that
                // carries the unlock action.
                btnConfirm.setText("");
            }

            @Override
            public void onGetCancelBtn(TextView btnCancel) {
                btnCancel.requestFocus();
                btnCancel.setText("好的");
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acknowledging the free-book notice is what actually sends the unlock
                        // request.
                        VipUnlockBook();
                        mFreeUnlockDialog.dismiss();
                    }
                });
            }
        });
    }

    private int mClickPosition = -1;
    private boolean isClickPop;
    private void unlockSuccessDialog(final String begin, final String validity) {
        mLockSuccessDialog = new PayDialog();
        mLockSuccessDialog.show(this, new PayDialog.PayDialogListener() {
            @Override
            public void onGetTitleView(TextView tvTitle) {
                String mBegin = begin;
                String mValidity = validity;
                // An empty validity value means no end date, so a fixed literal replaces both
                // dates in the title.
                if (TextUtils.isEmpty(validity)) {
                    tvTitle.setText(String.format("《%s》解锁成功,有效期 %s", mCurBook.getBookName(), "永久"));
                    return;
                }
                try {
                    // Values longer than 10 characters keep only their first 10, and each '-'
                    // becomes '.'. For example, a 19-character value is cut to characters 0 to 9
                    // before the swap. Shorter values are shown unchanged.
                    if (begin.length() > 10) {
                        mBegin = begin.substring(0, 10);
                        mBegin = mBegin.replaceAll("-", ".");
                    }
                    if (validity.length() > 10) {
                        mValidity = validity.substring(0, 10);
                        mValidity = mValidity.replaceAll("-", ".");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvTitle.setText(String.format(getString(R.string.vip_unlock_success_tip), mCurBook.getBookName(), mBegin, mValidity));
            }

            @Override
            public void onGetConfirmBtn(TextView btnConfirm) {
                btnConfirm.setText("");
            }

            @Override
            public void onGetCancelBtn(TextView btnCancel) {
                btnCancel.requestFocus();
                btnCancel.setText("好的");
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mClickPosition stays -1 until some book is clicked. In that case only
                        // the jump to the detail screen runs.
                        if (mClickPosition > -1) {
                            if (isClickPop) {
                                // Updates the item in place and refreshes only that row, instead
                                // of reloading the whole list. The unlock method is "free" or
                                // "vip" depending on mCurBook.isFree().
                                mEnAdapter.getData().get(mClickPosition).getRecover().setPurchased(true);
                                if (mCurBook.isFree()) {
                                    mEnAdapter.getData().get(mClickPosition).getRecover().setUnlockMethod("free");
                                } else {
                                    mEnAdapter.getData().get(mClickPosition).getRecover().setUnlockMethod("vip");
                                }
                                mEnAdapter.notifyItemChanged(mClickPosition);
                            } else {
                                mCnAdapter.getData().get(mClickPosition).getRecover().setPurchased(true);
                                if (mCurBook.isFree()) {
                                    mCnAdapter.getData().get(mClickPosition).getRecover().setUnlockMethod("free");
                                } else {
                                    mCnAdapter.getData().get(mClickPosition).getRecover().setUnlockMethod("vip");
                                }
                                mCnAdapter.notifyItemChanged(mClickPosition);
                            }
                        }
                        // After the item is marked, the success dialog always ends on the unlocked
                        // book's detail screen.
                        JumpUtils.gotoBookDetail(BookListActivity.this, mCurBook.getId(), mCurBook.getPublishingId(), mCurBook.getSubjectId());
                        mLockSuccessDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * The book is stored before the request, because the checkFree callback, the dialogs and
     * VipUnlockBook all read mCurBook.
     */
    private void checkBookIsFree(TextBook book) {
        this.mCurBook = book;
        if (mPresenter != null) {
            mPresenter.checkFree(book.getProductionId());
        }
    }

    /**
     * Clears both book lists and notifies their adapters, then requests books for the current
     * grade and publisher ids. The null checks cover calls made before the first showBookList.
     */
    private void resetData() {
        if (mCnData != null) {
            mCnData.clear();
            mCnAdapter.notifyDataSetChanged();
        }
        if (mEnData != null) {
            mEnData.clear();
            mEnAdapter.notifyDataSetChanged();
        }
        getBookList(mCurGradeId, mCurPublishId);
    }

    @Override
    protected void initData() {
        // The presenter is created here, after initViews has set up adapters and listeners.
        // Methods that guard against a null mPresenter do nothing when called before this point.
        mPresenter = new BookListPresenter(this);
        mPresenter.getPublishingList();
        getGradeList();
        // The first load uses empty ids for both filters, matching the index-0 entries of the tab
        // strip and the menu.
        getBookList("", "");
        CircleImageView bigAvatarView = iv_avatar.getBigCircleImageView();
        final CircleImageView smallAvatarView = iv_avatar.getSmallCircleImageView();
        if (UserManager.getInstance().isLogin()) {
            mUserData = UserManager.getInstance().getUser();
            // For a logged-in user, the big avatar uses the user's URL, or the default drawable
            // when the URL is empty. The small avatar shows only when wxUnionId is non-empty.
            if (TextUtils.isEmpty(this.mUserData.avatarUrl)) {
                bigAvatarView.setImageResource(R.drawable.default_avatar);
            } else {
                ImageUtils.loadImage(this.mUserData.avatarUrl, R.drawable.default_avatar, bigAvatarView);
            }

            if (!TextUtils.isEmpty(this.mUserData.wxUnionId)) {
                smallAvatarView.setVisibility(View.VISIBLE);
            } else {
                smallAvatarView.setVisibility(View.GONE);
            }
        } else {
            bigAvatarView.setImageResource(R.drawable.default_avatar);
            smallAvatarView.setVisibility(View.GONE);
        }
    }

    private void getGradeList() {
        // The grade list is built locally, not fetched. It is a placeholder with an empty id
        // followed by six grades.
        mGradeList = new ArrayList<Grade>();
        Grade grade = new Grade();
        grade.gradeId = "";
        grade.gradeName = "全部";
        mGradeList.add(grade);
        for (int i = 0; i < 6; i++) {
            Grade grade2 = new Grade();
            // Grade ids are odd numbers: i from 0 to 5 gives "1", "3", "5", "7", "9" and "11".
            // Each name is StringUtil.getChinese of i + 1 plus a suffix.
            grade2.gradeId = (2 *i + 1) + "";
            grade2.gradeName = StringUtil.getChinese((i +1)  + "") + "年级";
            mGradeList.add(grade2);
        }
        mGradeAdapter.setNewData(mGradeList);
    }

    private void getBookList(String gradeId, String publishId) {
        if (mPresenter != null) {
            mPresenter.getBookList(gradeId, publishId);
        }
    }

    @Override
    public void showPublishingList(List<Publisher> datas) {
        // Returns early when the adapter was not yet created.
        if (mPublisherAdapter == null) {
            return;
        }
        mPublishList = new ArrayList<>();
        Publisher publisher = new Publisher();
        publisher.setName("全部");
        publisher.setAlias("全部版本");
        publisher.setId("");
        publisher.setSort(0);
        // Inserts a placeholder with an empty id and sort 0 into the caller's list, then sorts it
        // with Publisher's own ordering. The select listener treats index 0 as the empty id
        // whatever item ends up there.
        datas.add(0, publisher);
        Collections.sort(datas);
        mPublishList.addAll(datas);
        mPublisherAdapter.setNewData(mPublishList);
    }

    @Override
    public void showBookList(TextBookList textBookList) {
        // A null response leaves the current rows and labels unchanged.
        if (textBookList == null) {
            return;
        }
        mCnData = textBookList.getCn();
        mEnData = textBookList.getEn();
        if (mCnData != null) {
            Collections.sort(mCnData);
        }
        if (mEnData != null) {
            Collections.sort(mEnData);
        }

        // An empty or missing language hides its section with INVISIBLE, so the layout keeps its
        // space.
        if (textBookList.getCn() == null || textBookList.getCn().size() == 0) {
            ll_cn_layout.setVisibility(View.INVISIBLE);
        } else {
            ll_cn_layout.setVisibility(View.VISIBLE);
        }

        if (textBookList.getEn() == null || textBookList.getEn().size() == 0) {
            ll_en_layout.setVisibility(View.INVISIBLE);
        } else {
            ll_en_layout.setVisibility(View.VISIBLE);
        }

        loadCnData(mCnData);
        loadEnData(mEnData);

        // The count labels use the stored selected index. Right after a reload, a row with
        // mEnCurPosition -1 and 8 books reads "(0/8)".
        setTextPosition(mCnData, false);
        setTextPosition(mEnData, true);

        showRightArrow(mCnData, false);
        showRightArrow(mEnData, true);
    }

    @Override
    public void checkFree(SimpleProduction isFree) {
        // A free book first shows the notice dialog, which triggers the unlock when acknowledged.
        // Any other book is unlocked immediately.
        if (isFree.isFree()) {
            showFreeUnlockDialog();
        } else {
            VipUnlockBook();
        }
    }

    @Override
    public void vipUnlock(Http<VipUnlockResult> data) {
        // SUCCESS
        if (data.getCode() == ApiConstant.SUCCESS) {
            UserData userData = UserManager.getInstance().getUser();
            userData.superVipUnlockTextbookTimes = data.getData().getSuperVipUnlockTextbookTimes();
            UserManager.getInstance().storeUserData(userData);
            unlockSuccessDialog(data.getData().getBegin(), data.getData().getValidity());
        } else if (data.getCode() == 209) { // 超过超级vip解锁次数
            ToastUtil.show("尊敬的超级VIP会员，您当前剩余开通课本权限已用完");
        }
    }

    private void VipUnlockBook() {
        // Returns when no book has been chosen yet, or when the presenter is missing.
        if (mCurBook == null || mPresenter == null) {
            return;
        }
        mPresenter.vipUnlock(mCurBook.getId(), mCurBook.getPublishingId());
    }

    private void loadEnData(List<TextBook> data) {
        if (mEnAdapter == null) {
            return;
        }
        mEnAdapter.setNewData(data);
    }

    private void loadCnData(List<TextBook> data) {
        if (mCnAdapter == null) {
            return;
        }
        mCnAdapter.setNewData(data);
    }

    private void showRightArrow(List<TextBook> textBookDtos, boolean isEnglish) {
        if (isEnglish) {
            // The right arrow starts visible only when a row has more than 5 books. With 6 books
            // it shows, and with 5 it stays hidden.
            if (textBookDtos != null && textBookDtos.size() > 5) {
                btn_en_right.setVisibility(View.VISIBLE);
            } else {
                btn_en_right.setVisibility(View.INVISIBLE);
            }
        } else {
            if (textBookDtos != null && textBookDtos.size() > 5) {
                btn_cn_right.setVisibility(View.VISIBLE);
            } else {
                btn_cn_right.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Called on each focus change in a row. The left arrow hides on the first item and the right
     * arrow hides on the last. With 4 books, focus at 0 hides the left arrow and focus at 3 hides
     * the right.
     */
    private void isShowArrow(int position, boolean isEnglish) {
        if (isEnglish) {
            if (position == 0) {
                btn_en_left.setVisibility(View.INVISIBLE);
            } else {
                btn_en_left.setVisibility(View.VISIBLE);
            }
            if (position != mEnData.size() - 1) {
                btn_en_right.setVisibility(View.VISIBLE);
            } else {
                btn_en_right.setVisibility(View.INVISIBLE);
            }
        } else {
            if (position == 0) {
                btn_cn_left.setVisibility(View.INVISIBLE);
            } else {
                btn_cn_left.setVisibility(View.VISIBLE);
            }
            if (position != mCnData.size() - 1) {
                btn_cn_right.setVisibility(View.VISIBLE);
            } else {
                btn_cn_right.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void setTextPosition(List<TextBook> data, boolean isEnglish) {
        if (data == null) {
            return;
        }
        if (isEnglish) {
            if (tv_en_count != null) {
                // The label shows the selected index plus 1 over the row size. mEnCurPosition 2
                // with 8 books gives "(3/8)".
                tv_en_count.setText("英语" + "(" + (mEnCurPosition + 1) + "/" + data.size() + ")");
            }
        } else {
            if (tv_cn_count != null) {
                tv_cn_count.setText("语文" + "(" + (mCnCurPosition + 1) + "/" + data.size() + ")");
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
        // Null focus reports are skipped, so mCurView keeps the last focused view.
        if (newFocus != null) {
            mCurView = newFocus;
        }
    }

    @OnClick({R.id.iv_menu_search})
    public void onClick() {
        // Opens the search screen with the fixed argument "1".
        JumpUtils.gotoBookSearch(this, "1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true return consumes the key here. A false return lets the default handling move focus
        // after this method has adjusted the adapter's current position. Unmatched cases go to
        // super.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // From the search button, down selects the first publisher menu entry.
            if (mCurView == iv_menu_search) {
                mPublisherAdapter.setCurPosition(0);
                left_menu_rv.setDefaultSelect(0);
            } else if (mPublishFocusPosition > -1 &&
                    mPublishFocusPosition < (mPublishList.size() - 1)) {
                mPublisherAdapter.setCurPosition(mPublishFocusPosition + 1);
                return false;
            } else if (mGradeFocusPosition != -1) {
                mGradeAdapter.setCurSelectPosition(mGradeFocusPosition);
                tags_rv.getAdapter().notifyDataSetChanged();
                if (mEnCurPosition != -1) {
                    en_rv.setmSelectedPosition(mEnCurPosition);
                }
                en_rv.requestDefaultFocus();
            } else if (mEnFocusPosition != -1) {
                if (mCnCurPosition != -1) {
                    cn_rv.setmSelectedPosition(mCnCurPosition);
                }
                cn_rv.requestDefaultFocus();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (mCurView == iv_menu_search) {
                // Up on the search button is consumed, so focus stays there.
                return true;
            } else if (mEnFocusPosition != -1) {
                // From the English row, up returns to the currently selected grade tab after a
                // delay of 10.
                tags_rv.setDelayDefaultSelect(mGradeCurPosition, 10);
            } else if (mPublishFocusPosition > 0 &&
                    mPublishFocusPosition < mPublishList.size()) {
                mPublisherAdapter.setCurPosition(mPublishCurPosition - 1);
                return false;
            } else if (mPublishFocusPosition == 0) {
                left_menu_rv.getAdapter().notifyDataSetChanged();
                return false;
            } else if (mCnFocusPosition != -1) {
                if (mEnCurPosition != -1) {
                    en_rv.setmSelectedPosition(mEnCurPosition);
                }
                en_rv.requestDefaultFocus();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // On the first grade tab, left redraws the tabs and jumps into the publisher menu at
            // the selected publisher.
            if (mGradeFocusPosition == 0) {
                tags_rv.getAdapter().notifyDataSetChanged();
                if (mPublishCurPosition > -1) {
                    left_menu_rv.setDefaultSelect(mPublishCurPosition);
                    return true;
                }
            }
            // On a later tab, left selects mGradeCurPosition - 1 and focuses the tab before the
            // focused one after a delay of 10.
            if (mGradeFocusPosition > 0) {
                mGradeAdapter.setCurSelectPosition(mGradeCurPosition - 1);
                tags_rv.setDelayDefaultSelect(mGradeFocusPosition - 1, 10);
            } else if (mCnFocusPosition == 0 || mEnFocusPosition == 0) {
                left_menu_rv.setDefaultSelect(mPublishCurPosition);
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (mCurView == iv_menu_search) {
                en_rv.requestDefaultFocus();
            } else if (mPublishFocusPosition > -1) {
                mPublisherAdapter.setCurPosition(mPublishFocusPosition);
                left_menu_rv.getAdapter().notifyDataSetChanged();
                en_rv.requestDefaultFocus();
            } else if (mGradeList != null &&
                    mGradeFocusPosition != -1 &&
                    mGradeFocusPosition < mGradeList.size() - 1 ) {
                mGradeAdapter.setCurSelectPosition(mGradeCurPosition + 1);
                tags_rv.setDelayDefaultSelect(mGradeFocusPosition + 1, 10);
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSignInMsg(SignInEvent signInEvent) {
        // After a successful sign-in, the cached user is refreshed and the rows reload with the
        // current filters, so purchase states match the new account.
        if (signInEvent == null) {
            return;
        }
        if (signInEvent.isSignIn()) {
            if (mPresenter != null) {
                // refresh user data
                mUserData = UserManager.getInstance().getUser();
                mPresenter.getBookList(mCurGradeId, mCurPublishId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VipOpenMsg(VipOpenEvent vipOpenEvent) {
        // Same refresh as after sign-in. This keeps the super-VIP check in the click handlers
        // working from the updated user.
        if (vipOpenEvent.isOpenSuccess()) {
            if (mPresenter != null) {
                // refresh user data
                mUserData = UserManager.getInstance().getUser();
                mPresenter.getBookList(mCurGradeId, mCurPublishId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PaySuccessMsg(PaySuccessEvent paySuccessEvent) {
        // Marks the most recently clicked item as purchased without reloading. The unlock method
        // is "vip" or "pay" depending on the event, and the row is picked by isClickPop.
        if (isClickPop) {
            mEnAdapter.getData().get(mClickPosition).getRecover().setPurchased(true);
            if (paySuccessEvent.isVip()) {
                mEnAdapter.getData().get(mClickPosition).getRecover().setUnlockMethod("vip");
            } else {
                mEnAdapter.getData().get(mClickPosition).getRecover().setUnlockMethod("pay");
            }
            mEnAdapter.notifyItemChanged(mClickPosition);
        } else {
            mCnAdapter.getData().get(mClickPosition).getRecover().setPurchased(true);
            if (paySuccessEvent.isVip()) {
                mCnAdapter.getData().get(mClickPosition).getRecover().setUnlockMethod("vip");
            } else {
                mCnAdapter.getData().get(mClickPosition).getRecover().setUnlockMethod("pay");
            }
            mCnAdapter.notifyItemChanged(mClickPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops presenter work before leaving. Unregistering stops further EventBus delivery to
        // this screen.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }
}
