/*
 * Shows a paged, three-column grid of courses for one cell, whose id comes from the launching
 * intent under "cellId". initData() creates the presenter and requests page 1. The presenter
 * answers through renderCourseList(), showLoadingView() and showErrorMsg(). Reaching the end of
 * the grid makes the adapter call onLoadMoreRequested(), which bumps mPageNo and requests the next
 * page. renderCourseList() reads mPageNo to decide whether to replace or append the data.
 * Selecting an item opens a detail screen chosen by the course's type, and onDestroy()
 * unsubscribes the presenter.
 */
package com.jalsavan.textbooktv.activity;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.OpenClassRecommendAdapter;
import com.jalsavan.textbooktv.contract.OpenClassRecommendContract;
import com.jalsavan.textbooktv.data.HomeItemCourse;
import com.jalsavan.textbooktv.data.HomeItemData;
import com.jalsavan.textbooktv.presenter.OpenClassRecommendPresenter;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.utils.ThreadUtil;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

@Route(path = "/app/cell/more")
public class OpenClassRecommendActivity extends ToolbarActivity implements OpenClassRecommendContract.View,
    BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_open_class_recommend)
    TvRecyclerView rv_open_class_recommend;

    @BindView(R.id.tv_recommend_name)
    TextView tv_recommend_name;

    private OpenClassRecommendPresenter mPresenter;
    private OpenClassRecommendAdapter mAdapter;
    private String mCellId;
    /**
     * Page counter starting at 1. It is both the number sent to the presenter and the value
     * renderCourseList() checks to tell a first load from a later page.
     */
    private int mPageNo = 1;
    /**
     * First-page result; its name becomes the header text.
     */
    private HomeItemData mHomeItemData;

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // The cell id is taken from the extras as is and forwarded to every page request.
        mCellId = mIntent.getExtras().getString("cellId");
    }

    @Override
    protected void initViews() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_open_class_recommend.setLayoutManager(manager);
        // Starts with no data; the first page arrives later through setNewData().
        mAdapter = new OpenClassRecommendAdapter(null);
        // Registering with the recycler view lets the adapter notice the end of the list and call
        // onLoadMoreRequested().
        mAdapter.setOnLoadMoreListener(this, rv_open_class_recommend);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeItemCourse course = (HomeItemCourse) adapter.getData().get(position);
                // Items of type "cibn" open a different detail screen from all other types.
                if (course.type.equals("cibn")) {
                    JumpUtils.goToCibnVideoDetail(OpenClassRecommendActivity.this, course.id);
                } else {
                    JumpUtils.goToVideoDetail(OpenClassRecommendActivity.this, course.id);
                }
            }
        });
        rv_open_class_recommend.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_class_recommend;
    }

    @Override
    protected void initData() {
        mPresenter = new OpenClassRecommendPresenter(this);
        // The page number is sent as a string, for example "1" for the first request.
        mPresenter.getCellMore(mCellId, mPageNo + "");
    }

    @Override
    public void renderCourseList(HomeItemData homeItemData) {
        // loadMoreComplete() resets the footer before the data check, so an empty first page
        // leaves both the grid and the header untouched.
        if (mPageNo == 1) {
            mAdapter.loadMoreComplete();
            if (homeItemData == null || homeItemData.list == null || homeItemData.list.size() == 0) {
                return;
            }
            mHomeItemData = homeItemData;
            mAdapter.setNewData(mHomeItemData.list);
            setDefaultSelect();
        } else {
            // On later pages, a missing or empty list ends paging through loadMoreEnd(). Otherwise
            // the new items are appended, so page 2's rows follow page 1's.
            if (homeItemData == null || homeItemData.list == null || homeItemData.list.size() == 0) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.addData(homeItemData.list);
                mAdapter.loadMoreComplete();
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
    public void onLoadMoreRequested() {
        // Incremented before the request, so the value renderCourseList() sees is the page being
        // loaded.
        mPageNo++;
        if (mPresenter != null) {
            mPresenter.getCellMore(mCellId, mPageNo + "");
        }
    }

    private void setDefaultSelect() {
        tv_recommend_name.setText(mHomeItemData.name);
        // Selecting the first item is posted 500 ms later, giving the grid time to lay out the new
        // data first.
        ThreadUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rv_open_class_recommend.setSelection(0);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Runs only if initData() created a presenter.
            mPresenter.unsubscribe();
        }
    }

}
