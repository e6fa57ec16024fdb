/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss text, trims such text to its date part, and
 * builds a 60-second resend countdown for a verification-code view. The shared formatter is used
 * only inside a synchronized method because SimpleDateFormat keeps mutable state.
 */
package com.belnevia.base.utils;

import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

import com.belnevia.base.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间相关工具类
 */
public class TimeUtil {
    /**
     * 验证码有效时长
     */
    private static final int VERIFY_NUMBER_TIMEOUT = 60 * 1000;

    /**
     * 日期格式
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 将long转换为日期格式
     */
    public synchronized static String getTimeStamp(long timeVal) {
        // Errors are printed, and "" is returned in place of a date.
        String result = "";
        try {
            Date dt = new Date(timeVal);
            result = dateFormat.format(dt);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 获取验证码重新发送的倒计时
     */
    public static CountDownTimer getCountDownTimer(final TextView tvVerification) {
        // Ticks every 1000 ms over 60000 ms, and the caller must call start(). Each tick shows the
        // remaining whole seconds and keeps the view disabled. onFinish restores the resource text
        // and enables the view again.
        return new CountDownTimer(VERIFY_NUMBER_TIMEOUT, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvVerification != null) {
                    tvVerification.setText(Html.fromHtml("<font color='#f1f1f1'>" + millisUntilFinished / 1000 + "s重新发送</font>"));
                    tvVerification.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                if (tvVerification != null) {
                    tvVerification.setText(R.string.verification);
                    tvVerification.setEnabled(true);
                }
            }
        };

    }

    //从 yyyy-MM-dd HH:mm:ss 转换成 yyyy-MM-dd
    public static String formatTime(String startTime) {
        // parse(String) reads only the leading date and ignores the rest, so "yyyy-MM-dd HH:mm:ss"
        // input comes back as its yyyy-MM-dd part. Unparsable input returns null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String ret = null;
        try {
            Date dt = formatter.parse(startTime);
            ret = formatter.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
