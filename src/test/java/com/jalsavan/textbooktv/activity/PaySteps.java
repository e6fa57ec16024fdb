package com.jalsavan.textbooktv.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.base.utils.AppUtils;
import com.belnevia.base.utils.C;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.event.PaySuccessEvent;
import com.jalsavan.textbooktv.event.VipOpenEvent;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.config.SdkConfig;
import com.letv.tvos.intermodal.login.activity.LeLoginActivity;
import com.letv.tvos.intermodal.pay.activity.PayActivity;
import com.letv.tvos.intermodal.pay.util.HeartbeatTimer;
import com.letv.tvos.intermodal.resource.ResourceUtils;
import com.quadatec.accountauthsdk.TvSystem;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import host.Loopers;
import host.Remote;

import stubs.backend.AppBackend;
import stubs.server.LetvPayServer;
import stubs.server.LetvSsoServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the TV and its user do around buying: the store the app is built for, the screen one starts from. */
public class PaySteps {

    /** The app as built for a store's channel (the manifest's channel meta-data). */
    static void channel(String name) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData.putString(AppUtils.CHANNEL_META_DATA, name);
    }

    /** A screen of the app from which the user goes on. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The texts of a list's items, in the order they are shown. */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The actions of the broadcasts the app has sent. */
    static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /** Records the VipOpenEvents and PaySuccessEvents the app posts. */
    public static class PayEvents {
        final List<Boolean> opened = new ArrayList<>();
        final List<Boolean> paid = new ArrayList<>();

        PayEvents() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onEvent(VipOpenEvent event) {
            opened.add(event.isOpenSuccess());
        }

        @Subscribe
        public void onEvent(PaySuccessEvent event) {
            paid.add(event.isVip());
        }

        void stop() {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The official pay screen as it shows the product and the QR code of its pay URL (or a message of the server). */
    static CommonPayActivity officialPay() throws Exception {
        final String toastBefore = ShadowToast.getTextOfLatestToast();
        final CommonPayActivity pay = OpenClassSteps.next(CommonPayActivity.class).get();
        Loopers.idleUntil(() -> ((TextView) pay.findViewById(R.id.tv_production_name)).getText().length() > 0
                && (((ImageView) pay.findViewById(R.id.iv_qr_code)).getDrawable() != null
                || !Objects.equals(toastBefore, ShadowToast.getTextOfLatestToast())));
        return pay;
    }

    /** What a phone scanning the pay screen's QR code reads. */
    static String scan(CommonPayActivity pay) throws Exception {
        return scan((ImageView) pay.findViewById(R.id.iv_qr_code));
    }

    /** What a phone scanning a QR code on the screen reads. */
    public static String scan(ImageView qrCode) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // the bitmap is the code itself with its margin, not a camera's picture of it
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The order of an H5 pay URL. */
    static String orderNo(String h5payUrl) {
        return Uri.parse(h5payUrl).getQueryParameter("orderNo");
    }

    /** Lets the official pay screen look again whether the order is paid (it looks every 3 s). */
    static void waitForNextCheck() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The Dangbei store's pay page, which the app's bridge (DBHelperActivity) has just opened for its result. */
    static class DangbeiPayment {
        final DBHelperActivity bridge;
        final Intent intent;
        private final DalsaRiaPayActivity store;

        DangbeiPayment() throws Exception {
            bridge = OpenClassSteps.next(DBHelperActivity.class).get();
            intent = shadowOf(bridge).getNextStartedActivityForResult().intent;
            store = Robolectric.buildActivity(DalsaRiaPayActivity.class, intent).setup().get();
        }

        /** The user leaves the store's page unpaid; the bridge gets the store's answer. */
        void leave() {
            store.onBackPressed();
            answer();
        }

        /** A test's own call: the order is paid (at the app's backend and in the store); the bridge gets the answer. */
        void pay(AppBackend backend) throws Exception {
            backend.pay(intent.getStringExtra("order"));
            store.pay();
            answer();
        }

        private void answer() {
            shadowOf(bridge).receiveResult(intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        }
    }

    /**
     * A Letv TV for the app built for channel leshiapp: the Letv SSO and pay servers, the Letv SDK started as
     * the app's start does on this channel (signed out: the SDK keeps its sign-in across starts), and the TV's
     * system account (Tom).
     */
    static class LetvTv {
        final LetvSsoServer sso = new LetvSsoServer();
        final LetvPayServer pay = new LetvPayServer();

        LetvTv() throws Exception {
            channel("leshiapp");
            LeIntermodalSdk.getInstance().init(RuntimeEnvironment.getApplication());
            SharedPreferencesManager.putBoolean("login_status", false);
            pay.addMerchant(SdkConfig.getAppKey(), SdkConfig.getEncryptionKey());
            TvSystem.accountApp("10086", "Tom");
        }

        /**
         * The app's first buy opens Letv's sign-in, which signs in with the TV's account; the next buy finds
         * the sign-in and remembers it (lg_login). The buy after that goes to the cashier.
         */
        void signIn(Runnable buy) throws Exception {
            buy.run();
            final Activity login = OpenClassSteps.next(LeLoginActivity.class).get();
            TvSystem.runUntil(() -> login.isFinishing());
            buy.run();
            TvSystem.runUntil(() -> C.getPreference("lg_login", false));
        }

        /** The cashier that the buy opened, with its order made and its first look at the order's state done. */
        ActivityController<PayActivity> cashier() throws Exception {
            TvSystem.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            ActivityController<PayActivity> controller = OpenClassSteps.next(PayActivity.class);
            final PayActivity cashier = controller.get();
            final TextView orderNumber = (TextView) cashier.findViewById(ResourceUtils.getIdId("orderNumber"));
            TvSystem.runUntil(() -> orderNumber.getText().length() > 0);
            TvSystem.runUntil(() -> pay.statusQueries(orderNo(cashier)) > 0);
            // the answer comes back to the main looper
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            return controller;
        }

        /** The user leaves the cashier unpaid and confirms it; once the app has its answer, the system ends the cashier. */
        void leave(ActivityController<PayActivity> cashier, Callable<Boolean> answered) throws Exception {
            cashier.get().onBackPressed();
            dialogButton("quitConfirm").performClick();
            TvSystem.runUntil(answered);
            cashier.pause().stop().destroy();
        }

        /** A test's own call: the order is paid (at Letv and, by its notice, at the app's backend); the user
         *  leaves the cashier, which finds the order paid, and confirms the success. */
        void pay(ActivityController<PayActivity> cashier, AppBackend backend) throws Exception {
            backend.pay(pay.pay(orderNo(cashier.get())));
            cashier.get().onBackPressed();
            dialogButton("successConfirm").performClick();
        }

        private static String orderNo(PayActivity cashier) {
            return ((TextView) cashier.findViewById(ResourceUtils.getIdId("orderNumber"))).getText().toString()
                    .substring("订单号：".length());
        }

        /** A button of the dialog the cashier shows. */
        private static View dialogButton(String id) throws Exception {
            final int resId = ResourceUtils.getIdId(id);
            TvSystem.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(resId) != null);
            return ShadowDialog.getLatestDialog().findViewById(resId);
        }

        void stop() {
            HeartbeatTimer.destroy();
            pay.stop();
            sso.stop();
        }
    }

    /**
     * The reader of the shelf's first English book (英语 三年级上册), with its guide closed, asked by the catalog
     * for the second lesson, which the signed-in user has not bought: the reader shows its offer.
     */
    static BookDetailActivity lockedLesson() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true"); // the reader binds its audio service
        BookListTest.shelf(BookListTest.openList(), R.id.en_rv).getChildAt(0).performClick();
        final BookDetailActivity reader = OpenClassSteps.next(BookDetailActivity.class).get();
        BookSteps.waitUntil(() -> Integer.valueOf(1).equals(reader.findViewById(R.id.fl_first).getTag()));
        Remote.press(reader, KeyEvent.KEYCODE_ENTER); // closes the guide
        Remote.press(reader, KeyEvent.KEYCODE_ENTER); // the catalog
        BookSteps.layout(reader);
        ((RecyclerView) reader.findViewById(R.id.rv_catalog)).getChildAt(1).performClick();
        return reader;
    }
}
