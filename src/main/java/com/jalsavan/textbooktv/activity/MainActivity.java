/*
 * Home screen that fetches server-configured sections through HomePresenter, shows them in a TV
 * recycler view via HomeCellAdapter and routes clicks to other screens. The adapter starts empty
 * and is filled by renderHomeData. Each of the three click callbacks indexes the adapter data by
 * section position, then by item position within that section's list. A user label opens either
 * the profile or the login screen. It is refreshed whenever a SignInEvent arrives on the main
 * thread, which is why the screen registers with EventBus in initViews and unregisters in
 * onDestroy.
 */
package com.jalsavan.textbooktv.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.HomeCellAdapter;
import com.jalsavan.textbooktv.constants.CourseType;
import com.jalsavan.textbooktv.constants.LoginConstant;
import com.jalsavan.textbooktv.constants.ModuleJumpType;
import com.jalsavan.textbooktv.constants.ProductionType;
import com.jalsavan.textbooktv.contract.HomeContract;
import com.jalsavan.textbooktv.data.HomeItemCourse;
import com.jalsavan.textbooktv.data.HomeItemData;
import com.jalsavan.textbooktv.data.OpenClassCourseList;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.event.SignInEvent;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.presenter.HomePresenter;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Iterator;

/**
 * 首页：服务器配置的各个栏目，点击进入对应模块
 */
@Route(path = "/app/main")
public class MainActivity extends ToolbarActivity implements HomeContract.View,
        HomeCellAdapter.HomeAdapterClickListener {

    private TextView tv_user;
    private TvRecyclerView rv_home;

    private HomePresenter mPresenter;
    private HomeCellAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        tv_user = (TextView) findViewById(R.id.tv_user);
        rv_home = (TvRecyclerView) findViewById(R.id.rv_home);

        // Starts with no data; renderHomeData supplies the sections once the presenter answers.
        mAdapter = new HomeCellAdapter(null);
        mAdapter.setHomeAdapterClickListener(this);
        rv_home.setAdapter(mAdapter);

        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    JumpUtils.gotoUserInfo(MainActivity.this);
                } else {
                    // The request code lets the login result be matched; a successful sign-in also
                    // reaches this screen as a SignInEvent.
                    JumpUtils.gotoToLogin(MainActivity.this, LoginConstant.REQUEST_PICK_LOGIN);
                }
            }
        });
        showUser();
    }

    @Override
    protected void initData() {
        mPresenter = new HomePresenter(this);
        mPresenter.getHomeCellData();
    }

    private void showUser() {
        if (UserManager.getInstance().isLogin()) {
            UserData user = UserManager.getInstance().getUser();
            // Falls back to the phone number when the user has no nickname.
            tv_user.setText(TextUtils.isEmpty(user.nickName) ? user.phoneNumber : user.nickName);
        } else {
            tv_user.setText(R.string.home_login);
        }
    }

    @Override
    public void renderHomeData(OpenClassCourseList data) {
        if (data == null || data.list == null) {
            return;
        }
        // Sections with a null cellType are removed in place through the iterator, which changes
        // the list object received from the presenter before the adapter gets it.
        for (Iterator<HomeItemData> it = data.list.iterator(); it.hasNext(); ) {
            if (it.next().cellType == null) {
                it.remove();
            }
        }
        mAdapter.setNewData(data.list);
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
    public void onNavigationItemClick(View view, int parentPosition, int itemPosition) {
        // parentPosition must index the adapter's current data, and itemPosition must index that
        // section's list.
        HomeItemCourse item = mAdapter.getData().get(parentPosition).list.get(itemPosition);
        switch (item.clickMode) {
            case ModuleJumpType.TEXTBOOK_MODULE:
                JumpUtils.goToTextbook(this);
                break;
            case ModuleJumpType.OUT_CLASS_MODULE:
            case ModuleJumpType.SERIES_OUT_CLASS:
            case ModuleJumpType.OUTCLASS_LIST:
                JumpUtils.goToOutClassBook(this);
                break;
            case ModuleJumpType.OPEN_CLASS_MODULE:
            case ModuleJumpType.OPEN_CLASS_CLASSIFY:
            case ModuleJumpType.OPEN_ALL_CLASSIFY:
            case ModuleJumpType.SERIES_OPEN_CLASS:
                JumpUtils.goToOpenClass(this);
                break;
            case ModuleJumpType.OPEN_CLASS_VIP:
                // An empty navParam falls back to ProductionType.OPEN_CLASS_VIP; otherwise it must
                // parse as an integer, so "12" passes 12.
                JumpUtils.gotoOpenClassVip(this, TextUtils.isEmpty(item.navParam)
                        ? ProductionType.OPEN_CLASS_VIP : Integer.parseInt(item.navParam));
                break;
            default:
                // Unrecognised click modes do nothing.
                break;
        }
    }

    @Override
    public void onGridItemClick(int parentPosition, int itemPosition) {
        goToCourse(mAdapter.getData().get(parentPosition).list.get(itemPosition));
    }

    @Override
    public void onListItemClick(int parentPosition, int itemPosition) {
        // List sections mix real courses with a placeholder item, and the type field tells them
        // apart.
        HomeItemData cell = mAdapter.getData().get(parentPosition);
        HomeItemCourse item = cell.list.get(itemPosition);
        if (TextUtils.isEmpty(item.type)) {
            // 最后一个占位的“更多”
            JumpUtils.gotoOpenClassCellMore(this, cell.cellId + "");
        } else {
            goToCourse(item);
        }
    }

    private void goToCourse(HomeItemCourse course) {
        // The constant comes first in equals, so a null type takes the regular video-detail path.
        if (CourseType.COURSE_TYPE_CIBN.equals(course.type)) {
            JumpUtils.goToCibnVideoDetail(this, course.id);
        } else {
            JumpUtils.goToVideoDetail(this, course.id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSignInMsg(SignInEvent event) {
        showUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null if initData never ran, hence the check.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }
}
