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
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.base.utils.AppUtils;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.event.VipOpenEvent;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import host.Loopers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /** Records the VipOpenEvents the app posts. */
    public static class VipEvents {
        final List<Boolean> opened = new ArrayList<>();

        VipEvents() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onEvent(VipOpenEvent event) {
            opened.add(event.isOpenSuccess());
        }

        void stop() {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The official pay screen as it shows the QR code of its pay URL (or a message of the server). */
    static CommonPayActivity officialPay() throws Exception {
        final String toastBefore = ShadowToast.getTextOfLatestToast();
        final CommonPayActivity pay = OpenClassSteps.next(CommonPayActivity.class).get();
        Loopers.idleUntil(() -> ((ImageView) pay.findViewById(R.id.iv_qr_code)).getDrawable() != null
                || !Objects.equals(toastBefore, ShadowToast.getTextOfLatestToast()));
        return pay;
    }

    /** What a phone scanning the pay screen's QR code reads. */
    static String scan(CommonPayActivity pay) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) pay.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The order of an H5 pay URL. */
    static String orderNo(String h5payUrl) {
        return Uri.parse(h5payUrl).getQueryParameter("orderNo");
    }

    /** Lets the official pay screen look again whether the order is paid (it looks every 3 s). */
    static void waitForNextCheck() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
