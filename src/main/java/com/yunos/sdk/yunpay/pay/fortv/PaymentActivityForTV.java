/*
 * Runs a TV payment screen for one order. The static launcher stores the caller's callback and
 * starts the activity with the order string. The overridden setup hooks then parse that order,
 * bind the views and start CreatePaymentTask, and onPaymentCreate turns the server reply into
 * Alipay and WeChat QR codes. Once a code is shown, a QueryPollService is started with mHandler
 * and the salt, and onQueryOrderStatus maps order statuses to a PayResult. Every outcome goes
 * through onPayResult, which notifies the stored callback at most once, swaps to the result view,
 * reports to the tracker and stops polling.
 */
package com.yunos.sdk.yunpay.pay.fortv;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.letv.coresdk.utils.StringUtils;
import com.yunos.sdk.yunpay.result.PayResult;
import com.yunos.sdk.yunpay.order.PayOrder2;
import com.yunos.sdk.yunpay.payment.callback.PaymentListener;
import com.yunos.sdk.yunpay.payment.task.CreatePaymentTask;
import com.yunos.sdk.yunpay.stat.tracker.PayTransactionTracker;
import com.yunos.sdk.yunpay.util.PayLogger;
import com.yunos.sdk.yunpay.util.PriceFormatter;
import com.yunos.sdk.yunpay.pay.PayEnvironment;
import com.yunos.sdk.yunpay.pay.trade.TradeInfo;
import com.yunos.sdk.yunpay.pay.fortv.support.QrCodeGenerator;
import com.yunos.sdk.yunpay.pay.fortv.support.QrCodeType;
import com.yunos.sdk.yunpay.pay.fortv.support.QueryPollService;
import com.yunos.upay.client.dto.QueryOrderStatusResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(11)
public class PaymentActivityForTV extends BasePaymentActivity implements
        PaymentListener {
    static final String TAG = PaymentActivityForTV.class.getSimpleName();

    private static final String KEY_ORDER = "order";
    private static final String KEY_ERROR_MESSAGE = "errorMessage";

    private ImageView img_qrCode_alipay;
    private ImageView img_qrCode_weixin;
    private View layout_bottom;
    private View dottde_vertical_line;
    /**
     * Set once a final outcome is known; it lets the center key close the screen and stops exit()
     * from reporting a cancel.
     */
    boolean isPayingFinished;
    /**
     * Set only on PAY_SUCCESS, so exit() can re-run the success path instead of reporting a
     * cancel.
     */
    boolean isPaySucceeded;

    /**
     * Static, so it is shared by every instance: a second lauch call replaces the first caller's
     * callback. It is set to null after the first result or cancel is delivered.
     */
    private static PayCallback2 mPayCallBack;

	public static final int WHAT_PAY_QUERY = 8001;
	public static final int WHAT_PAY_AUTO_CLOSE = 1005;

	private View layout_consume_bg;
	private View mPayResultView;

	private Context mContext;

	private QueryPollService mPollService;
	private PayOrder2 mOrder;
	private TradeInfo mTrade;

	private PayTransactionTracker mPayTransactionTracker;

	private TextView qrcode_alipay_icon_txt;
    private TextView alisdk_yunpay_qrcode_price;
    private View alisdk_yunpay_result_icon;
    private TextView alisdk_yunpay_result_price;

    TextView auto_close_time_txt;

    boolean isOldSystem = true;

	/**
	 * NEW_TASK is added because the given context need not be an activity, and Android requires
	 * that flag to start an activity from a non-activity context.
	 */
	public static void lauch(Context context, String order, PayCallback2 callback) {

		if (context == null) {
			throw new NullPointerException("Context cannot be null");
		}

		PaymentActivityForTV.mPayCallBack = callback;
		Intent intent = new Intent(context, PaymentActivityForTV.class);
		intent.putExtra(KEY_ORDER, order);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

    @Override
    protected void onCreate(Bundle icicle) {

        // The start time is taken before setup so the QR-code log in showQrCode measures the whole
        // creation path.
        start_time = System.currentTimeMillis();

        mContext = this;
        super.onCreate("alisdk_yunpay_payment_activity", icicle);
        setFrostedGlassBg("root_layout");
    }

    @Override
    public void setTheme(int resid) {
        // Ignores the requested theme and always applies the translucent, full-screen, no-title
        // theme.
        super.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected void onResume() {
        setCancelConsumeOnPause(true);
        super.onResume();
    }

	@Override
	public void initWindowAttrs() {
	}

	@Override
	public void initViews() {
		img_qrCode_alipay = (ImageView) findViewById(getResId("alisdk_yunpay_alipay_qr_img"));
		dottde_vertical_line = findViewById(getResId("dottde_vertical_line"));
		layout_bottom = findViewById(getResId("layout_bottom"));
		img_qrCode_weixin = (ImageView) findViewById(getResId("alisdk_yunpay_weixin_qr_img"));

		layout_consume_bg = findViewById(getResId("alisdk_yunpay_consume_bg"));
		mPayResultView = findViewById(getResId("alisdk_yunpay_result"));
		
		qrcode_alipay_icon_txt=(TextView) findViewById(getResId("qrcode_alipay_icon_txt"));
		alisdk_yunpay_qrcode_price=(TextView) findViewById(getResId("alisdk_yunpay_qrcode_price"));
		alisdk_yunpay_result_icon = findViewById(getResId("alisdk_yunpay_result_icon"));
		alisdk_yunpay_result_price=(TextView) findViewById(getResId("alisdk_yunpay_result_price"));
        auto_close_time_txt = (TextView) findViewById(getResId("auto_close_time_txt"));
		
		 // Reads mOrder, so parseIntent must have run before initViews, or this line throws.
		 String paymentPrice = PriceFormatter.format(mOrder.getAmount());
	     String priceTipStr = String.format(getResources().getString(getStringId("alisdk_yunpay_qrcode_price")), paymentPrice);
	     alisdk_yunpay_qrcode_price.setText(Html.fromHtml(priceTipStr));
		
		// The tracker is created here and used in bindData, so initViews must run first.
		mPayTransactionTracker = new PayTransactionTracker(this);
	}

	@Override
	public void registerListers() {

	}

	@Override
	public void bindData() {

		showLoadingDialog(mContext, "");

		// Fills the tracker with order id, app id and formatted amount before start(), so the
		// start record carries them.
		mPayTransactionTracker.setOrderId(mOrder.getOrderId());
		mPayTransactionTracker.setAppId(PayEnvironment.getInstance(mContext).getAppId());
		mPayTransactionTracker.setAmount(PriceFormatter.format(mOrder.getAmount()));
		mPayTransactionTracker.start();
		// From API 11 the task runs on the shared thread pool, so it does not queue behind other
		// AsyncTasks on the default serial executor. This activity is passed as its
		// PaymentListener.
		if (Build.VERSION.SDK_INT >= 11) {
			new CreatePaymentTask(mContext, mOrder, this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new CreatePaymentTask(mContext, mOrder, this).execute();
		}

	}

	/**
	 * Builds a bitmap for each non-empty QR URL. If Alipay generation throws, WeChat generation is
	 * skipped as well, because both share one try block.
	 */
	private void showQrCode(String salt) {

		Bitmap qrCodeBmp_alipay = null;
		Bitmap qrCodeBmp_weixin =  null;

		try {
			
			if(!StringUtils.isEmpty(qrCode_alipay)) {
				QrCodeGenerator generator = new QrCodeGenerator(this,
						qrCode_alipay, QrCodeType.ALIPAY);
				qrCodeBmp_alipay = generator.generate();
			}
			
			if(!StringUtils.isEmpty(qrCode_weixin)) {
				
				QrCodeGenerator generator = new QrCodeGenerator(this,
						qrCode_weixin, QrCodeType.WEIXIN);
				
				qrCodeBmp_weixin = generator.generate();
				
			}
			

		} catch (WriterException e) {
			e.printStackTrace();
		}

		// The four branches are both codes, Alipay only, WeChat only, or neither. Polling starts
		// only when at least one code is visible and a salt was given.
		if(qrCodeBmp_alipay != null && qrCodeBmp_weixin != null) {
			img_qrCode_alipay.setImageBitmap(qrCodeBmp_alipay);
			img_qrCode_weixin.setImageBitmap(qrCodeBmp_weixin);
			
			if (salt != null) {
				mPollService = new QueryPollService(mContext, mHandler, salt);
	            mPollService.start(mOrder);
			}

		} else if(qrCodeBmp_alipay != null) {
			
			img_qrCode_alipay.setImageBitmap(qrCodeBmp_alipay);
			img_qrCode_weixin.setVisibility(View.GONE);
			dottde_vertical_line.setVisibility(View.GONE);
			
			if (salt != null) {
				mPollService = new QueryPollService(mContext, mHandler, salt);
	            mPollService.start(mOrder);
			}
			
		} else if(qrCodeBmp_weixin != null) {
			
			img_qrCode_weixin.setImageBitmap(qrCodeBmp_weixin);
			img_qrCode_alipay.setVisibility(View.GONE);
			dottde_vertical_line.setVisibility(View.GONE);
			
			if (salt != null) {
				mPollService = new QueryPollService(mContext, mHandler, salt);
	            mPollService.start(mOrder);
			}
		} else {
			img_qrCode_alipay.setImageResource(getDrawableId("alisdk_yunpay_qr_payment_failed")); 
			qrcode_alipay_icon_txt.setVisibility(View.GONE);
			img_qrCode_weixin.setVisibility(View.GONE);
			dottde_vertical_line.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.GONE);	
		}

		layout_consume_bg.setVisibility(View.VISIBLE);
		
		// The dialog is hidden, not dismissed, so showLoadingDialog can show the same instance
		// again later.
		if (dialog != null && dialog.isShowing()) {
			dialog.hide();
		}
		
		PayLogger.info("show qrcode cost total time is : " + (System.currentTimeMillis() - start_time));
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

		int action = event.getAction();
		int keyCode = event.getKeyCode();
		PayLogger.debug(TAG, "dispatchKeyEvent action:"+action+" keyCode:"+keyCode);
		// Back and B exit on key-down whatever the payment state, and the event is consumed.
		if(action == KeyEvent.ACTION_DOWN) {
			if(KeyEvent.KEYCODE_B == keyCode
					|| KeyEvent.KEYCODE_BACK == keyCode) {

				exit();
				return true;
			} 
		}
		
		// This check does not filter by action, so both the down and the up of the center key
		// reach it. It exits only after a final outcome.
		if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
			if(isPayingFinished) {
				exit();
				return true;
			}
		}

        return super.dispatchKeyEvent(event);

    }

	@Override
	public void parseIntent() {

		String paymentInfo = getIntent().getStringExtra(KEY_ORDER);
		PayLogger.debug(TAG, "parseIntent paymentInfo:" + paymentInfo);
		// The whole extra string is handed to PayOrder2. TradeInfo keeps the order and later the
		// salt and data from the server.
		mOrder = new PayOrder2(paymentInfo);

		mTrade = new TradeInfo();
		mTrade.order = mOrder;
	}

	@Override
	public void onPaymentCreate(JSONObject json) {
		PayLogger.debug(TAG, "onPaymentCreate:" + json.toString());
		try {
			int code = json.getInt("code");

			// parse JSON on success
			if (code == 200) {
				// On code 200, a missing salt, data, orderNo, containerList or payParamInfo throws
				// JSONException, which is reported as FAILED.
				mTrade.salt = json.getString("salt");
				mTrade.data = json.getJSONObject("data");
				
               String salt = json.getString("salt");
                String orderNo = mTrade.data.getString("orderNo");
                mOrder.setOrderNo(orderNo);

                // Only entries with a code and a payParamInfo url count. A later entry with the
                // same code overwrites an earlier one. Example: one entry
                // {"code":"alipay_qr","payParamInfo":{"url":"u"}} sets qrCode_alipay to "u" and
                // leaves qrCode_weixin unset, so only the Alipay code is shown.
                JSONArray containerList = mTrade.data.getJSONArray("containerList");
                for (int i = 0; i < containerList.length(); i++) {
                    JSONObject container = containerList.getJSONObject(i);
                    JSONObject payParamInfo = container.getJSONObject("payParamInfo");
                    if (container.has("code") && payParamInfo.has("url")) {
                    	if ("alipay_qr".equals(container.getString("code"))) {
                            qrCode_alipay = payParamInfo.getString("url");
                        } else if ("wechat_qr".equals(container.getString("code"))) {
                        	qrCode_weixin = payParamInfo.getString("url");
                        }
                    }
                }

				showQrCode(salt);

				return;
			}

			// handle error
			String message = (json.has(KEY_ERROR_MESSAGE)) ? json
					.getString(KEY_ERROR_MESSAGE) : null;
			PayLogger.info("CreatePayment fail. Code:" + code + "; Message:"
					+ message);
			
			// Code 609 is reported as a network error. Any other code is passed through with the
			// server's errorMessage, or null when there is none.
			if(code == 609) {
				onPayResult(PayResult.CODE_NETWORK_ERROR);
			} else {
				onPayResult(code, message);
			}
			// Marking the flow finished lets the center key close the error screen.
			isPayingFinished = true;
			
		} catch (JSONException e) {
			PayLogger.info("Error when parse JSON from createPayment.", e);
			onPayResult(PayResult.FAILED);
			isPayingFinished = true;
		}
	}

    final void onQueryOrderStatus(QueryOrderStatusResult response) {
        
        // A null response is dropped without changing any state.
        if(response == null) {
        	return;
        }
        
        int resultCode = response.getCode();
        PayLogger.debug(TAG, "onQueryOrderStatus code:"+response.getCode()+" data:"+response.getData());
        if (resultCode == 200) {
        	
            String orderStatus = response.getOrderStatus();
            handleFinishedOrderStatus(orderStatus);
            
            PayLogger.debug(TAG, "onQueryOrderStatus orderStatus:" + orderStatus +" msg:"+response.getErrorMessage());
            
            // On success, trade_platform is read from the response data for the tracker. A missing
            // or non-string value is caught so the success result is still reported.
            if(orderStatus.equals("PAY_SUCCESS")) {
            	
            	PayLogger.debug(TAG, "WHAT_PAY_SUCCESS...");
            	isPayingFinished = true;
            	isPaySucceeded = true;
            	try {
            		trade_platform = (String) response.getData().get("trade_platform");
            	}catch(Exception e) {
            		 e.printStackTrace();
            	}
            	onPayResult(PayResult.SUCCESS);
            	
            } else if(orderStatus.equals("WAIT_PAY")) {
            	
              isPayingFinished = false;
            } else if(orderStatus.equals("PAY_NONE") || orderStatus.equals("PAY_CLOSED")) {
            	PayLogger.debug(TAG, "WHAT_PAY_FAILD...");
            	try {
            		trade_platform = (String) response.getData().get("trade_platform");
            	}catch(Exception e) {
            		 e.printStackTrace();
            	}
            	onPayResult(PayResult.CLOSE);
            	isPayingFinished = true;
            }
        } else {
        	PayLogger.debug(TAG, "WHAT_PAY_FAILD...");
            String orderStatus = response.getOrderStatus();
        	// On a non-200 reply, 609 means a network error. PAY_NONE and PAY_CLOSED still mean
        	// the order was closed, and anything else becomes FAILED with the server's message.
        	if(resultCode == 609) {
        		onPayResult(PayResult.CODE_NETWORK_ERROR);
        	} else if(!StringUtils.isEmpty(orderStatus) && (orderStatus.equals("PAY_NONE") || orderStatus.equals("PAY_CLOSED"))) {
                  onPayResult(PayResult.CLOSE);
        	} else {
            	onPayResult(PayResult.FAILED.code, response.getErrorMessage());
        	}
        	isPayingFinished = true;
        }
    }
    
    private void handleFinishedOrderStatus(String statusString) {
    	
    }
    
    /**
     * Unpacks the enum's code and message into the int-based overload.
     */
    private void onPayResult(PayResult resultCode) {
        onPayResult(resultCode.code, resultCode.message);
    }
    
    /**
     * The callback fires once and is then cleared, so exit() calling this again after a success or
     * a cancel only refreshes the UI and the tracker.
     */
    private void onPayResult(int code, String message) {

        if (mPayCallBack != null) {
        	mPayCallBack.onResult(code, message);
        	mPayCallBack = null;
        }
        
        try {
        	dismissLoadingDialog();
        	layout_consume_bg.setVisibility(View.GONE);
        	// On success, the result view shows the formatted price and the countdown starts. A
        	// cancel leaves the views alone, and any other code shows the fail text, with the
        	// message placed in the countdown text view.
        	if(code == PayResult.SUCCESS.code) {
        		
        		String paymentPrice = PriceFormatter.format(mOrder.getAmount());
        		String priceTipStr = String.format(getResources().getString(getStringId("alisdk_yunpay_result_success")), paymentPrice);
        	    alisdk_yunpay_result_price.setText(Html.fromHtml(priceTipStr));
                
    	        startTimer();
        		
    	        mPayResultView.setVisibility(View.VISIBLE);
    	        mPayResultView.requestFocus();
        	} else if(code == PayResult.CANCEL.code) {
        		
        	} else {
        		
        		String priceTipStr = getResources().getString(getStringId("alisdk_yunpay_string_consume_pay_fail"));
        		alisdk_yunpay_result_icon.setVisibility(View.GONE);
        		alisdk_yunpay_result_price.setText(Html.fromHtml(priceTipStr));
        		
        		if (!StringUtils.isEmpty(message)) {
        			auto_close_time_txt.setText(Html.fromHtml(message));
        		}

        		mPayResultView.setVisibility(View.VISIBLE);
        		mPayResultView.requestFocus();
        	}
        	
        	// Reporting, disabling the cancel notice and stopping polling happen for every code.
        	// They sit inside the try, so an exception thrown earlier in the UI code skips them
        	// and is only logged.
        	mPayTransactionTracker.setTradePlatform(trade_platform);
        	mPayTransactionTracker.reportResult(code, message);
        	
        	disableNotifyPayCancel();
        	stopPolling();
		} catch (Exception e) {
			PayLogger.error(TAG, e.toString());
		}
        
	}

	@Override
	public LoadingDialog showLoadingDialog(Context context, String message) {
	    
	    // The dialog is built once, with cancel and key listeners tied to this activity. Later
	    // calls re-show the same hidden instance.
	    if(dialog == null) {
	    	dialog = super.showLoadingDialog(context, message);
	    	dialog.setOnCancelListener(new PayCancelListener(this));
	    	dialog.setOnKeyListener(new PayKeyListener(this));
	    } else if(!dialog.isShowing()) {
	    	dialog.show();
	    }
		return dialog;
	}
    
    LoadingDialog dialog = null;
    long start_time = 0;
    Handler mHandler = new PaymentHandler(this);

    int auto_close_time = 0;
    
    private void startTimer() {
		// The countdown starts at 2 before the first WHAT_PAY_AUTO_CLOSE message is posted to
		// mHandler.
		auto_close_time = 2;
		mHandler.sendEmptyMessage(WHAT_PAY_AUTO_CLOSE);
	}
	
	private void stopTimer() {
		// Removing pending auto-close messages stops the countdown. Calling it with nothing queued
		// does nothing.
		mHandler.removeMessages(WHAT_PAY_AUTO_CLOSE);
	}
	

	private void stopPolling() {
		// The null check makes this safe to call repeatedly, from onPayResult, finish and
		// onDestroy.
		if(mPollService != null) {
			mPollService.stop();
			mPollService = null;
		}
		
	}

	@Override
	public void finish() {
		// Polling stops before finishing, so no status query is still running while the activity
		// closes.
		stopPolling();
		super.finish();
	}
	

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        stopPolling();
        stopTimer();
        // mHandler is null from here on, so nothing may post to it after destroy.
        mHandler = null;
    }
    
    private String trade_platform = null;
    
    @Override
    protected void notifyCancel() {
        
		// The callback receives onCancel only if no result was delivered first, since onPayResult
		// clears it.
		dismissLoadingDialog();

		if (mPayCallBack != null) {
        	mPayCallBack.onCancel();
        	mPayCallBack = null;
        }
	}
    
    /**
     * Traces: after a success, the callback is already cleared, so only the success view and
     * report run again. If the flow is unfinished, onCancel reaches the caller and then CANCEL is
     * reported to the tracker with no view change. After a failure or a close, nothing more is
     * reported.
     */
    final void exit() {
    	notifyCancel();
    	finish();
    	
    	if(isPaySucceeded) {
    		onPayResult(PayResult.SUCCESS);
    	} else if(!isPayingFinished) {
    		onPayResult(PayResult.CANCEL);
    	}
    }
    
    
    /**
     * Set by onPaymentCreate from the container list and read by showQrCode. An unset field yields
     * no QR code.
     */
    String qrCode_alipay;
	String qrCode_weixin;

}
