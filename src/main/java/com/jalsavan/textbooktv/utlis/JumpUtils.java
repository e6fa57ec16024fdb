/*
 * Opens app screens through ARouter. Each method builds a route from a RouterUtil path, attaches
 * extras that the target screen must read under the same key names, and navigates in one stateless
 * call, so a caller supplies only the Activity and the values to pass.
 */
package com.jalsavan.textbooktv.utlis;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public class JumpUtils {

    /**
     * No Activity is passed to navigation, so ARouter starts the screen from its own context.
     */
    public static void gotoMainActivity() {
        ARouter.getInstance().build(RouterUtil.APP_MAIN)
                .navigation();
    }

    /**
     * Started with a request code, so the login result comes back to the caller's
     * onActivityResult.
     */
    public static void gotoToLogin(Activity activity, int requestCode) {
        ARouter.getInstance().build(RouterUtil.USER_LOGIN).navigation(activity, requestCode);
    }

    /**
     * Copies every entry of the given Bundle into the route's extras.
     */
    public static void gotoBindPhone(Activity activity, Bundle bundle) {
        ARouter.getInstance().build(RouterUtil.PHONE_BIND).with(bundle).navigation(activity);
    }

    /**
     * Like gotoBindPhone, the caller prepares the Bundle of extras the register screen expects.
     */
    public static void gotoWxRegister(Activity activity, Bundle bundle) {
        ARouter.getInstance().build(RouterUtil.WX_REGISTER).with(bundle).navigation(activity);
    }

    public static void gotoUserInfo(Activity activity) {
        ARouter.getInstance().build(RouterUtil.USER_INFO).navigation(activity);
    }

    public static void goToMyCourse(Activity activity) {
    }

    public static void goToTextbook(Activity activity) {
        // Opens the textbook list with no extras.
        ARouter.getInstance().build(RouterUtil.TEXT_BOOK_LIST).navigation(activity);
    }

    public static void goToOutClassBook(Activity activity) {
        ARouter.getInstance().build(RouterUtil.OUT_CLASS_LIST).navigation(activity);
    }

    public static void goToOpenClass(Activity activity) {
        ARouter.getInstance().build(RouterUtil.OPEN_CLASS_LIST).navigation(activity);
    }

    /**
     * The int id is sent as a String extra, so the screen must read openClassId as a String; 42
     * becomes "42".
     */
    public static void goToCibnVideoDetail(Activity activity, int openClassId) {
        ARouter.getInstance().build(RouterUtil.CIBN_VIDEO_DETAIL)
                .withString("openClassId", "" + openClassId).navigation(activity);
    }

    public static void goToVideoDetail(Activity activity, int openClassId) {
        ARouter.getInstance().build(RouterUtil.OPEN_CLASS_VIDEO_DETAIL)
                .withString("openClassId", "" + openClassId).navigation(activity);
    }

    /**
     * bookId and publishingId are sent as String extras under exactly these keys.
     */
    public static void goToOutClassDetail(Activity activity, String bookId, String publishingId) {
        ARouter.getInstance().build(RouterUtil.OUT_CLASS_DETAIL).withString("bookId", bookId)
                .withString("publishingId", publishingId).navigation(activity);
    }

    /**
     * productionType travels as an int extra, unlike the ids elsewhere, which are Strings.
     */
    public static void gotoVipIntro(Activity activity, int productionType) {
        ARouter.getInstance().build(RouterUtil.VIP_INTRO).withInt("productionType", productionType)
                .navigation(activity);
    }

    public static void gotoOpenClassVip(Activity activity, int productionType) {
        ARouter.getInstance().build(RouterUtil.OPEN_CLASS_VIP).withInt("productionType", productionType)
                .navigation(activity);
    }

    /**
     * The cell id is passed through unchanged as a String extra.
     */
    public static void gotoOpenClassCellMore(Activity activity, String cellId) {
        ARouter.getInstance().build(RouterUtil.CELL_MORE).withString("cellId", cellId)
                .navigation(activity);
    }

    public static void gotoLearnRecord(Activity activity) {
    }

    public static void gotoOpenClassSearch(Activity activity) {
        ARouter.getInstance().build(RouterUtil.OPEN_CLASS_SEARCH).navigation(activity);
    }

    /**
     * The search screen receives the book type id as a String under "bookTypeId".
     */
    public static void gotoBookSearch(Activity activity, String bookTypeId) {
        ARouter.getInstance().build(RouterUtil.BOOK_SEARCH).withString("bookTypeId", bookTypeId)
                .navigation(activity);
    }

    public static void gotoCommonPay(Activity activity, String bookId, String publishingId,
                                     String productionId, boolean isVip) {
        // Sends the book, publishing and production ids as Strings and the VIP choice as a boolean
        // extra.
        ARouter.getInstance().build(RouterUtil.COMMON_PAY).withString("bookId", bookId)
                .withString("publishingId", publishingId).withString("productionId", productionId)
                .withBoolean("isVip", isVip).navigation(activity);
    }

    public static void gotoCourseIntro(Activity activity, String intro) {
        ARouter.getInstance().build(RouterUtil.COURSE_INTRODUCE)
                .withString("intro", intro).navigation(activity);
    }

    public static void gotoBookDetail(Activity activity,
                                      String bookId, String publishingId, String subjectId) {
        // The detail screen needs all three ids, each as a String extra.
        ARouter.getInstance().build(RouterUtil.TEXT_BOOK_DETAIL)
                .withString("bookId", bookId).withString("publishingId", publishingId)
                .withString("subjectId", subjectId).navigation(activity);
    }
}
