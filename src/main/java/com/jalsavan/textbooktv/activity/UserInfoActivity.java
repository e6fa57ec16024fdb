/*
 * Shows the signed-in user's avatar, name and VIP status, and offers VIP purchase and sign-out.
 * setUserInfo draws everything from UserManager's cached user. It runs once in initViews, again
 * when the presenter reports through renderUserInfo, and again when a VipOpenEvent reports
 * success. The activity registers with EventBus in initViews and unregisters in onDestroy, and
 * signing out posts SignInEvent(false) before finishing.
 */
package com.jalsavan.textbooktv.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.contract.UserInfoContract;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.event.SignInEvent;
import com.jalsavan.textbooktv.event.VipOpenEvent;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.presenter.UserInfoPresenter;
import com.jalsavan.textbooktv.utlis.JumpUtils;
import com.belnevia.base.utils.ImageUtils;
import com.belnevia.base.view.ToolbarActivity;
import com.belnevia.base.view.dialog.PayDialog;
import com.belnevia.base.view.widget.CircleImageView;
import com.belnevia.base.view.widget.IdentityImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/userInfo")
public class UserInfoActivity extends ToolbarActivity implements UserInfoContract.View {

    @BindView(R.id.rl_open_vip) RelativeLayout rlOpenVip;
    @BindView(R.id.rl_sign_out) RelativeLayout rlSignOut;

    @BindView(R.id.iv_app_qr_code) ImageView ivAppQrCode;
    @BindView(R.id.iv_vip_mark) ImageView ivVipMark;
    @BindView(R.id.iv_user_avatar) IdentityImageView ivUserAvatar;

    @BindView(R.id.tv_user_id) TextView tvUserId;
    @BindView(R.id.tv_open_vip) TextView tvOpenVip;
    @BindView(R.id.tv_vip_time) TextView tvVipTime;
    @BindView(R.id.tv_super_vip_time) TextView tvSuperVipTime;

    private UserInfoPresenter mPresenter;

    private UserData mUserData;

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        // Initial focus goes to the open-VIP row, so the remote starts there.
        rlOpenVip.requestFocus();
        ivAppQrCode.setImageResource(R.drawable.icon_qrcode);

        // Draws from the cached user at once, before the getUserInfo request made in initData
        // returns.
        setUserInfo();
    }

    @Override
    protected void initData() {
        mPresenter = new UserInfoPresenter(this);
        mPresenter.getUserInfo();
    }

    @OnClick({R.id.rl_open_vip, R.id.rl_sign_out, 2131230893})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_open_vip://点击了：开通vip会员
                JumpUtils.gotoVipIntro(this,7);
                break;
            case  R.id.rl_sign_out://点击了：退出登录
                showSignOutDialog();
                break;
        }
    }

    /**
     * 退出登录确认框
     */
    private void showSignOutDialog() {

        final PayDialog dialog = new PayDialog();

        // The dialog's confirm slot is labeled "Cancel", takes focus and only dismisses. Its
        // cancel slot is labeled "Confirm" and signs out, so the focused default keeps the user
        // signed in.
        dialog.show(this, new PayDialog.PayDialogListener() {
            @Override
            public void onGetTitleView(TextView titleView) {
                titleView.setText("是否退出登录?");
            }

            @Override
            public void onGetConfirmBtn(TextView confirmBtn) {

                confirmBtn.setText("取消");
                confirmBtn.requestFocus();

                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onGetCancelBtn(TextView cancelBtn) {
                cancelBtn.setText("确认");
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // signOut finishes the activity, and the dialog is dismissed after it.
                        signOut();

                        dialog.dismiss();
                    }
                });
            }
        });

    }

    private void signOut() {
        // The user data is removed before the event is posted, so any subscriber that reads
        // UserManager sees the signed-out state.
        UserManager.getInstance().removeUserData();
        SignInEvent event = new SignInEvent(false);
        EventBus.getDefault().post(event);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(VipOpenEvent event){
        // Only a successful opening redraws, and it reads whatever UserManager holds at that
        // moment.
        if (event.isOpenSuccess()){
            setUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        mPresenter.unsubscribe();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void showErrorMsg(String msg) {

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
    public void renderUserInfo() {
        setUserInfo();
    }

    public void setUserInfo(){

        mUserData = UserManager.getInstance().getUser();
        // With no cached user, every view keeps what the layout and initViews gave it.
        if (mUserData == null){
            return;
        }

        CircleImageView iv = ivUserAvatar.getBigCircleImageView();
        // An empty avatar URL shows the default avatar directly. Otherwise the URL is loaded
        // through ImageUtils, with the default avatar passed alongside it.
        if(!TextUtils.isEmpty(mUserData.avatarUrl)){
            ImageUtils.loadImage(mUserData.avatarUrl, R.drawable.default_avatar, iv);
        }else{
            iv.setImageResource(R.drawable.default_avatar);
        }
        // An empty username shows the text "Not set".
        if(TextUtils.isEmpty(mUserData.username)){
            tvUserId.setText("未设置");
        }else{
            tvUserId.setText(mUserData.username);
        }
        // The expiry text takes the first ten characters of superVipDate and swaps dashes for
        // dots, so a value in yyyy-MM-dd... form becomes yyyy.MM.dd. When superVip is true, the
        // date must be non-null and at least ten characters long.
        if (mUserData.superVip){
            String time = String.format("%s超级VIP会员到期", mUserData.superVipDate.substring(0,10).replaceAll("-","."));
            tvSuperVipTime.setText(time);
        }

        // Same rule for openClassVipDate. Each expiry text is written only when its flag is true;
        // otherwise it keeps its earlier content.
        if (mUserData.openClassVip){
            String time = String.format("%s名师课堂会员到期", mUserData.openClassVipDate.substring(0,10).replaceAll("-","."));
            tvVipTime.setText(time);
        }
        // With neither membership, the row invites the user to open VIP and shows the not-open
        // mark. With either membership, it offers renewal and shows the open mark.
        if (!mUserData.superVip && !mUserData.openClassVip){
            tvOpenVip.setText("开通VIP会员");
            ivVipMark.setImageResource(R.drawable.icon_vip_no_open);
        }else{
            ivVipMark.setImageResource(R.drawable.icon_vip_open);
            tvOpenVip.setText("VIP会员续费");
        }

    }
}
