/*
 * Shows VIP membership offers on a TV screen with two focusable tabs, super VIP and open-class
 * VIP, and each tab swaps the intro images and the product list below it. Focus moving onto a tab
 * drives mCurType and showCard, while the presenter fills both lists through renderVip. Clicking a
 * product stores it and asks the presenter for order info. Each payment callback of the contract
 * lazily creates its helper, hands it this activity and starts payment. Payment results post a
 * VipOpenEvent, and onDestroy unregisters the helpers that exist and unsubscribes the presenter.
 */
package com.jalsavan.textbooktv.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.adapter.OtherVipCardAdapter;
import com.jalsavan.textbooktv.adapter.SuperVipCardAdapter;
import com.jalsavan.textbooktv.contract.VipIntroContract;
import com.jalsavan.textbooktv.data.CooCaaPay;
import com.jalsavan.textbooktv.data.DbPay;
import com.jalsavan.textbooktv.data.LsAppPay;
import com.jalsavan.textbooktv.data.MiPay;
import com.jalsavan.textbooktv.data.Production;
import com.jalsavan.textbooktv.data.VipInfoResult;
import com.jalsavan.textbooktv.event.VipOpenEvent;
import com.jalsavan.textbooktv.helper.CooCaaHelper;
import com.jalsavan.textbooktv.helper.DBHelper;
import com.jalsavan.textbooktv.helper.LSHelper;
import com.jalsavan.textbooktv.helper.MIHelper;
import com.jalsavan.textbooktv.helper.OfficialHelper;
import com.jalsavan.textbooktv.listener.MvpCallback;
import com.jalsavan.textbooktv.listener.PayCallback;
import com.jalsavan.textbooktv.manager.LoginManager;
import com.jalsavan.textbooktv.presenter.VipIntroPresenter;
import com.belnevia.base.utils.C;
import com.belnevia.base.utils.ToastUtil;
import com.belnevia.base.view.ToolbarActivity;
import com.belnevia.base.view.widget.GridSpaceItemDecoration;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened through this router path, and parseIntent reads an optional productionType extra.
 */
@Route(path = "/app/vip/intro")
public class VipIntroActivity extends ToolbarActivity implements View
    .OnFocusChangeListener, ViewTreeObserver.OnGlobalFocusChangeListener, VipIntroContract.View,
        PayCallback {

  @BindView(R.id.iv_super_vip)
  ImageView ivSuperVip;

  @BindView(R.id.iv_open_class_vip)
  ImageView ivOpenClassVip;

  @BindView(R.id.iv_intro_01)
  ImageView ivIntro01;
  @BindView(R.id.iv_intro_02)
  ImageView ivIntro02;
  @BindView(R.id.iv_intro_03)
  ImageView ivIntro03;
  @BindView(R.id.iv_intro_04)
  ImageView ivIntro04;

  @BindView(R.id.rv_super_vip_list)
  TvRecyclerView rv_super_vip_list;

  @BindView(R.id.rv_other_vip_list)
  TvRecyclerView rv_other_vip_list;

  /**
   * 0 -- super vip ;
   */
  private int mCurType;
  private SuperVipCardAdapter mSuperVipAdapter;
  private OtherVipCardAdapter mOtherVipAdapter;

  private VipIntroPresenter mPresenter;
  /**
   * This is the last non-null view to receive focus anywhere in the window. onGlobalFocusChanged
   * keeps it current, and onKeyDown reads it.
   */
  private View mCurView;

  /**
   * gotoPay sets this product, and officialPay reads its id, so a product must be chosen before
   * that callback runs.
   */
  private Production mProduction;
  /**
   * Each payment helper is created on first use and reused afterwards. onDestroy unregisters
   * whichever helpers exist.
   */
  private DBHelper dbHelper;
  private LSHelper lsHelper;
  private MIHelper miHelper;
  private CooCaaHelper cooCaaHelper;
  private OfficialHelper officialHelper;
  //会员
  private int mProductionType;

  @Override
  protected void parseIntent() {
    super.parseIntent();
    if (mIntent != null) {
      // Defaults to 10 when the extra is absent, and initViews hides the open-class tab when the
      // value is 10.
      mProductionType = mIntent.getIntExtra("productionType", 10);
    }
  }

  @Override
  protected void initViews() {

    // A global focus listener on the view tree sees focus moves across the whole window, not just
    // this image, which is what keeps mCurView current.
    ivSuperVip.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    ivSuperVip.setOnFocusChangeListener(this);
    ivOpenClassVip.setOnFocusChangeListener(this);

    ivSuperVip.setFocusable(true);
    // Focus starts on the super tab, which matches mCurType 0 set next.
    ivSuperVip.requestFocus();
    mCurType = 0;

    // Both adapters start with no data and are filled later by renderVip.
    mSuperVipAdapter = new SuperVipCardAdapter(null);
    mOtherVipAdapter = new OtherVipCardAdapter(null);
    // Both lists share one flow: the tapped Production goes to gotoPay.
    mSuperVipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Production production = (Production) adapter.getData().get(position);
        gotoPay(production);
      }
    });
    mOtherVipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Production production = (Production) adapter.getData().get(position);
        gotoPay(production);
      }
    });

    // Both grids get the same spacing, taken from the w_98 dimension.
    rv_super_vip_list.addItemDecoration(new GridSpaceItemDecoration(0, (int) getResources().getDimension(R.dimen.w_98), 0, 0, false, true));
    rv_other_vip_list.addItemDecoration(new GridSpaceItemDecoration(0, (int) getResources().getDimension(R.dimen.w_98), 0, 0, false, true));

    rv_super_vip_list.setAdapter(mSuperVipAdapter);
    rv_other_vip_list.setAdapter(mOtherVipAdapter);

    if (mProductionType == 10) {
      ivOpenClassVip.setVisibility(View.GONE);
    }

  }

  private void gotoPay(Production production) {
    this.mProduction = production;
    if (mPresenter != null) {
      // The numeric id is passed as a string. The order info comes back through the contract's pay
      // methods below.
      mPresenter.getOrderInfo(mProduction.getProductionId() + "");
    }
  }

  @Override
  protected void initData() {

    // Matches the card to mCurType before the presenter starts loading data.
    if (mCurType == 0) {
      showCard(true);
    } else {
      showCard(false);
    }

    mPresenter = new VipIntroPresenter(this);
    // Requests offers for mProductionType, and the results arrive in renderVip.
    mPresenter.getVipInfo(mProductionType);

  }

  /**
   * true shows all four super-VIP intro images and the super list. false hides the fourth image,
   * switches the other three to open-class images and shows the other list. Only one list is
   * visible at a time.
   */
  private void showCard(boolean ture) {
    if (ture) {
      ivIntro04.setVisibility(View.VISIBLE);
      ivIntro01.setImageResource(R.drawable.img_super_vip_intro_01);
      ivIntro02.setImageResource(R.drawable.img_super_vip_intro_02);
      ivIntro03.setImageResource(R.drawable.img_super_vip_intro_03);
      ivIntro04.setImageResource(R.drawable.img_super_vip_intro_04);
      rv_super_vip_list.setVisibility(View.VISIBLE);
      rv_other_vip_list.setVisibility(View.GONE);
    } else {
      ivIntro04.setVisibility(View.GONE);
      ivIntro01.setImageResource(R.drawable.img_open_class_vip_intro_01);
      ivIntro02.setImageResource(R.drawable.img_open_class_vip_intro_02);
      ivIntro03.setImageResource(R.drawable.img_open_class_vip_intro_03);
      rv_super_vip_list.setVisibility(View.GONE);
      rv_other_vip_list.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_vip_intro;
  }


  @Override
  public void onFocusChange(View view, boolean b) {
    // Only the two tabs are handled here. Gaining focus switches mCurType and the card. Losing
    // focus only restores the unfocused tab image, so the card stays on whichever tab last had
    // focus.
    if (view == ivSuperVip) {
      if (b) {
        mCurType = 0;
        ivSuperVip.setImageResource(R.drawable.img_super_vip_tab_focused);
        showCard(true);
      } else {
        ivSuperVip.setImageResource(R.drawable.img_super_vip_tab);
      }
    } else if (view == ivOpenClassVip) {
      if (b) {
        mCurType = 1;
        showCard(false);
        ivOpenClassVip.setImageResource(R.drawable.img_open_class_vip_tab_focused);
      } else {
        ivOpenClassVip.setImageResource(R.drawable.img_open_class_vip_tab);
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
    case KeyEvent.KEYCODE_DPAD_DOWN:
      // From the open-class tab, Down moves focus into its product list explicitly and consumes
      // the key. Every other key and position falls back to default handling.
      if (mCurView == ivOpenClassVip) {
        rv_other_vip_list.requestDefaultFocus();
        return true;
      }
      break;
    default:
      break;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onGlobalFocusChanged(View oldFocus, View newFocus) {
    // A null new focus is ignored, so mCurView keeps the last real view.
    if (null != newFocus) {
      mCurView = newFocus;
    }
  }

  @Override
  public void renderVip(List<VipInfoResult> data) {
    // Null or empty results leave both lists unchanged.
    if (data == null || data.size() == 0) {
      return;
    }
    // With two or more groups, index 0 fills the open-class list and index 1 the super list, so
    // [A, B] puts B's products on the super tab. A single group goes to the super list, and groups
    // past index 1 are not shown.
    if (data.size() > 1) {
      mOtherVipAdapter.setNewData(data.get(0).productionList);
      mSuperVipAdapter.setNewData(data.get(1).productionList);
    } else {
      mSuperVipAdapter.setNewData(data.get(0).productionList);
    }
  }

  @Override
  public void miPay(MiPay pay) {
    if (pay == null) {
      return;
    }
    // Stops with a toast when the order info is missing, before any helper is created.
    MiPay.OrderInfoBean bean = pay.getOrderInfo();
    if (bean == null) {
      ToastUtil.showShortToast("订单信息为空");
      return;
    }
    if (miHelper == null) {
      miHelper = new MIHelper(this);
    }
    // begin receives this activity, which implements PayCallback, and it is called before each
    // payment starts.
    miHelper.begin(this);
    miHelper.MiPay(bean.getAppId(), bean.getCustOrderId(), bean.getProductionName(),
        bean.getPrice(), bean.getPrderDesc());
  }

  @Override
  public void cooCaaPay(CooCaaPay cooCaaPay) {
    if (cooCaaPay == null) {
      return;
    }
    if (cooCaaHelper == null) {
      cooCaaHelper = new CooCaaHelper(this);
    }
    cooCaaHelper.begin(this);
    cooCaaHelper.cooCaaPay(cooCaaPay.getOrderInfo());
  }

  @Override
  public void dbPay(DbPay dbPay) {
    if (dbPay == null) {
      return;
    }
    if (dbHelper == null) {
      dbHelper = new DBHelper(this);
    }
    dbHelper.begin(this);
    // The numeric id and first price become strings by concatenation.
    dbHelper.dbPay(dbPay.getProductionId() + "", dbPay.getProductionName(),
        dbPay.getFirstPrice() + "",
        dbPay.getDescription(), dbPay.getPchannel(), dbPay.getOrder(), dbPay.getExtra());
  }

  @Override
  public void lsPAY(LsAppPay lsPay) {
    if (lsPay == null) {
      return;
    }
    if (lsHelper == null) {
      lsHelper = new LSHelper(this);
    }
    lsHelper.begin(this);
    // The id and price are passed as strings, while the remaining order fields pass through
    // unchanged.
    lsHelper.lsPay(lsPay.getProductionId() + "", lsPay.getProductionName(),
        lsPay.getProductionPrice() + "", lsPay.getNumber(), lsPay.getOrderId(),
        lsPay.getCustomParams());
  }

  @Override
  public void officialPay() {
    if (officialHelper == null) {
      officialHelper = new OfficialHelper(this);
    }
    officialHelper.begin(this);
    // Unlike the other payments, no order object comes in here; the id comes from the mProduction
    // stored by gotoPay.
    officialHelper.pay(null, null, mProduction.getProductionId() + "", true);
  }

  @Override
  public void lsLogin() {
    // The login result only records the boolean lg_login preference and changes nothing on screen.
    LeIntermodalSdk.getInstance().login(this, new LeLoginCallback() {
      @Override
      public void onLeLoginSuccess(UserInfo user) {
        C.setPreference("lg_login", true);
      }

      @Override
      public void onLeLoginFailure(int errorCode, String errorMsg) {
        C.setPreference("lg_login", false);
      }
    });
  }

  @Override
  public void showLoadingView(boolean run) {
    if (run) {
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
  protected void onDestroy() {
    // A helper is unregistered only if it was created. The presenter is unsubscribed before the
    // base class tears down.
    if (dbHelper != null) {
      dbHelper.unregisterListener();
    }
    if (lsHelper != null) {
      lsHelper.unregisterListener();
    }
    if (miHelper != null) {
      miHelper.unregisterListener();
    }
    if (cooCaaHelper != null) {
      cooCaaHelper.unregisterListener();
    }
    if (officialHelper != null) {
      officialHelper.unregisterListener();
    }
    if (mPresenter != null) {
      mPresenter.unsubscribe();
    }

    super.onDestroy();
  }

  /**
   * 支付成功
   */
  @Override
  public void onPaySuccess() {
    // Refreshes user info before closing. VipOpenEvent(true) is posted only when data comes back,
    // and every outcome dismisses progress and finishes the activity.
    ToastUtil.show("支付成功");
    showProgress();
    LoginManager.getInstance().getUserInfo(new MvpCallback() {
      @Override
      public void onDataBack(Object data) {
        dismissProgress();
        EventBus.getDefault().post(new VipOpenEvent(true));
        finish();
      }

      @Override
      public void onNoData(String msg) {
        EventBus.getDefault().post(new VipOpenEvent(false));
        dismissProgress();
        finish();
      }

      @Override
      public void onError(String info) {
        EventBus.getDefault().post(new VipOpenEvent(false));
        dismissProgress();
        finish();
      }
    });
  }

  /**
   * 支付失败
   */
  @Override
  public void onPayFail() {
    ToastUtil.show("支付失败");
    // Failure and cancel post VipOpenEvent(false) but leave the screen open.
    EventBus.getDefault().post(new VipOpenEvent(false));
  }

  /**
   * 支付取消
   */
  @Override
  public void onPayCancel() {
    ToastUtil.show("支付取消");
    EventBus.getDefault().post(new VipOpenEvent(false));
  }
}
