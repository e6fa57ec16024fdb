/*
 * Abstract ad badge view: a rounded translucent box holding a label and a seconds countdown,
 * driven by a Handler that reposts one message. start() fixes an absolute stop time and, when an
 * ad list was set, a cumulative deadline per ad. Each tick updates the seconds text, advances to
 * the next ad through onSwitch once its deadline passes, and reschedules itself until onFinish.
 * cancel() halts ticking and keeps the remaining time, so a later start() resumes from there.
 * Subclasses supply onFinish and onSwitch.
 */
package cn.braletor.paysdk.advert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.paysdk.base.util.DensityUtil2;
import cn.braletor.paysdk.base.bean.AdInfoBean;

import java.util.List;

public abstract class CountDownView extends RelativeLayout {
    private static final int MSG = 1;
    private List<AdInfoBean> adInfoBeans;
    private TextView adNum;
    private long mCountdownInterval;
    private long mMillisInFuture;
    private boolean mCancelled = false;
    public boolean mStarted = false;
    private long mStopTimeInFuture;
    /**
     * Absolute elapsedRealtime deadlines, one per ad, each the running sum of ad durations;
     * rebuilt by every start().
     */
    private long[] swithTimes;
    /**
     * Index of the ad now shown; it only moves forward during a run and is set to 0 by init() and
     * reset().
     */
    private int currPos;

    /**
     * Tick loop run on the thread whose Looper the Handler was created on; each posted message has
     * what code 1, which cancel() removes.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Locks the view itself, the same monitor as the synchronized cancel() and start(), so
            // a tick never interleaves with them.
            synchronized (CountDownView.this) {
                if (CountDownView.this.mCancelled) {
                } else {
                    // Measured against the absolute stop time, so delayed ticks do not add drift
                    // to the total.
                    long millisLeft = CountDownView.this.mStopTimeInFuture - SystemClock.elapsedRealtime();
                    if (millisLeft <= 0) {
                        CountDownView.this.onFinish();
                    } else if (millisLeft < CountDownView.this.mCountdownInterval) {
                        // Last partial interval: shows what is left and waits exactly that long,
                        // so the next message sees millisLeft <= 0 and calls onFinish.
                        CountDownView.this.onTick(millisLeft);
                        sendMessageDelayed(obtainMessage(1), millisLeft);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        CountDownView.this.onTick(millisLeft);
                        // move on to the next ad once the current one's slot has elapsed
                        if (!(CountDownView.this.swithTimes == null || CountDownView.this.adInfoBeans == null || CountDownView.this.swithTimes.length - 1 <= CountDownView.this.currPos || CountDownView.this.currPos >= CountDownView.this.adInfoBeans.size() - 1 || CountDownView.this.swithTimes[CountDownView.this.currPos] > lastTickStart)) {
                            // Reached only when both lists exist, currPos is below the last index
                            // of each, and the current deadline has passed; e.g. ads of 5 s and 10
                            // s started at T give deadlines T+5000 and T+15000, so the first tick
                            // at or after T+5000 moves 0 to 1 and calls onSwitch(1), after which
                            // no further switch happens.
                            CountDownView.this.currPos = CountDownView.this.currPos + 1;
                            CountDownView.this.onSwitch(CountDownView.this.currPos);
                        }
                        // Aligns the next tick to one interval after this tick began, minus time
                        // spent in onTick and onSwitch; the loop skips whole missed intervals,
                        // e.g. interval 1000 with 2300 ms spent gives -1300, then -300, then 700.
                        long delay = ((CountDownView.this.mCountdownInterval + lastTickStart) - SystemClock.elapsedRealtime());
                        while (delay < 0) {
                            delay += CountDownView.this.mCountdownInterval;
                        }
                        sendMessageDelayed(obtainMessage(1), delay);
                    }
                }
            }
        }
    };

    public abstract void onFinish();

    public abstract void onSwitch(int i);

    public CountDownView(Context context, long millisInFuture, long countDownInterval) {
        super(context);
        this.mMillisInFuture = millisInFuture;
        this.mCountdownInterval = countDownInterval;
        init();
    }

    /**
     * Layout-inflation path leaves duration and interval at 0, so start() calls onFinish at once
     * unless reset() is called first.
     */
    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"ResourceType"})
    private void init() {
        this.currPos = 0;
        int radius = DensityUtil2.dip2px(5);
        int strokeColor = Color.parseColor("#00000000");
        int solid = Color.parseColor("#cc000000");
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(solid);
        bg.setCornerRadius(radius);
        bg.setStroke(0, strokeColor);
        setBackgroundDrawable(bg);
        // Horizontal padding 18 dp, vertical 3 dp around the two texts.
        setPadding(DensityUtil2.dip2px(getContext(), 18.0f), DensityUtil2.dip2px(getContext(), 3.0f), DensityUtil2.dip2px(getContext(), 18.0f), DensityUtil2.dip2px(getContext(), 3.0f));
        TextView adTxt = new TextView(getContext());
        // -2 is WRAP_CONTENT for both dimensions.
        LayoutParams lp = new LayoutParams(-2, -2);
        if (Build.VERSION.SDK_INT >= 17) {
            // The label needs an id because the seconds text is positioned to its right by id;
            // below API 17 a fixed id is used.
            adTxt.setId(View.generateViewId());
        } else {
            adTxt.setId(88758);
        }
        adTxt.setTextColor(-1);
        // Unit 0 means pixels, so the size is the px value returned by dip2px.
        adTxt.setTextSize(0, DensityUtil2.dip2px(28));
        adTxt.setText("广告 ");
        addView(adTxt, lp);
        this.adNum = new TextView(getContext());
        LayoutParams lp1 = new LayoutParams(-2, -2);
        // Rule 1 is RIGHT_OF, placing the seconds text after the label.
        lp1.addRule(1, adTxt.getId());
        this.adNum.setTextColor(Color.parseColor("#fd6c40"));
        this.adNum.setTextSize(0, DensityUtil2.dip2px(28));
        addView(this.adNum, lp1);
    }

    /**
     * Saves the remaining time and clears mStarted, so start() can run again and continue from
     * where it stopped; if the stop time already passed, the next start() calls onFinish.
     */
    public final synchronized void cancel() {
        this.mStarted = false;
        this.mCancelled = true;
        this.mMillisInFuture = this.mStopTimeInFuture - SystemClock.elapsedRealtime();
        this.mHandler.removeMessages(1);
    }

    /**
     * Does not touch mStarted or pending messages, so it only takes effect on a start() after
     * cancel() or before the first start().
     */
    public final synchronized void reset(long millisInFuture, long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mCountdownInterval = countDownInterval;
        this.currPos = 0;
    }

    /**
     * Does nothing while already started; the ad list must be set before this call, because switch
     * deadlines are computed only here, with getTimeLen taken as seconds.
     */
    public final synchronized void start() {
        if (!this.mStarted) {
            this.mStarted = true;
            this.mCancelled = false;
            this.swithTimes = null;
            if (this.mMillisInFuture <= 0) {
                onFinish();
            } else {
                this.mStopTimeInFuture = SystemClock.elapsedRealtime() + this.mMillisInFuture;
                if (this.adInfoBeans != null && this.adInfoBeans.size() > 0) {
                    this.swithTimes = new long[this.adInfoBeans.size()];
                    for (int i = 0; i < this.adInfoBeans.size(); i++) {
                        if (i == 0) {
                            this.swithTimes[i] = SystemClock.elapsedRealtime() + (this.adInfoBeans.get(i).getTimeLen() * 1000);
                        } else {
                            this.swithTimes[i] = this.swithTimes[i - 1] + (this.adInfoBeans.get(i).getTimeLen() * 1000);
                        }
                    }
                }
                // First tick is sent at once so the seconds text appears without waiting an
                // interval.
                this.mHandler.sendMessage(this.mHandler.obtainMessage(1));
            }
        }
    }

    /**
     * Whole seconds, truncated: 4999 ms shows "4s".
     */
    public void onTick(long millisUntilFinished) {
        if (this.adNum != null) {
            this.adNum.setText((millisUntilFinished / 1000) + "s");
        }
    }

    /**
     * Read by start() to build deadlines and by every tick for its size; replacing it mid-run does
     * not rebuild the deadlines.
     */
    public void setAdList(List<AdInfoBean> beanList) {
        this.adInfoBeans = beanList;
    }
}
