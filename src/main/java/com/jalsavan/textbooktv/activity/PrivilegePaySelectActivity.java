/*
 * Shows the buyable VIP products of one production type in a two-column TV grid and opens payment
 * for the chosen card. parseIntent reads the type, initData asks PrivilegePaySelectPresenter for
 * its products, and showPrivilegeLevel fills the adapter and focuses the first card. mVipList is
 * the same list handed to the adapter, so a click position indexes it directly.
 */
package com.jalsavan.textbooktv.activity;

import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.OpenClassVipCardAdapter;
import com.jalsavan.textbooktv.contract.PrivilegePaySelectContract;
import com.jalsavan.textbooktv.data.Production;
import com.jalsavan.textbooktv.data.ProductionDetail;
import com.jalsavan.textbooktv.presenter.PrivilegePaySelectPresenter;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.utils.ThreadUtil;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
import com.belnevia.base.view.widget.GridSpaceItemDecoration;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.List;

@Route(path = "/app/openClass/vip")
public class PrivilegePaySelectActivity extends ToolbarActivity implements PrivilegePaySelectContract.View {

    @BindView(R.id.rv_vip) TvRecyclerView rv_vip;

    private int mProductionType;

    //列表
    private OpenClassVipCardAdapter mAdapter;

    private PrivilegePaySelectPresenter mPresenter;

    /**
     * Set only by showPrivilegeLevel. Item clicks read it, so they depend on the product data
     * having arrived.
     */
    private List<Production> mVipList;

    @Override
    protected void initViews() {

        // The second argument sets two columns per row.
        V7GridLayoutManager layoutManager = new V7GridLayoutManager(mContext, 2);

        rv_vip.setLayoutManager(layoutManager);

        rv_vip.addItemDecoration(new GridSpaceItemDecoration(0, 20, 20, 20));

        mAdapter = new OpenClassVipCardAdapter(null);

        rv_vip.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position matches mVipList because that list was passed to setNewData. The
                // product id becomes a String by concatenation with "" and is passed after two
                // null arguments.
                Production production = mVipList.get(position);
                JumpUtils.gotoCommonPay(PrivilegePaySelectActivity.this,null,null,production.getProductionId() + "",true);
            }
        });
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();

        if(mIntent != null){
            // Without the extra, the type defaults to 10.
            mProductionType = mIntent.getIntExtra("productionType",10);
        }
    }

    @Override
    protected void initData() {
        mPresenter = new PrivilegePaySelectPresenter(this);
        mPresenter.getPrivilegeLevelInfo(mProductionType);
    }

    @Override
    public void showPrivilegeLevel(ProductionDetail productionDetail) {

        // A null detail or a null product list leaves the grid unchanged.
        if(productionDetail == null || productionDetail.getProductionList() == null){
            return;
        }

        mVipList = productionDetail.getProductionList();

        if(mAdapter != null){
            mAdapter.setNewData(mVipList);

            // Selecting the first card waits 200 ms after setNewData and checks again that the
            // list is non-empty, so an empty result selects nothing.
            ThreadUtil.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mVipList != null && mVipList.size() > 0){
                        rv_vip.setSelection(0);
                    }
                }
            },200);
        }

    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showLoadingView(boolean show) {
        if(show){
            showProgress();
        }else{
            dismissProgress();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_class_privilege_pay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter stays null if initData never ran, hence the check.
        if(mPresenter != null){
            mPresenter.unsubscribe();
        }
    }
}
