/*
 * Adds TV-style behavior to BaseActivity. On key-up, gesture left and right keys become page
 * switches when the activity implements ContentPageInterface. A focus highlight view is bound on
 * each setContentView and shown or hidden with window focus. Resume can send a notify broadcast,
 * and saved state can drop fragment data. destroyed is false between onCreate and onDestroy.
 */
package com.letv.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.letv.core.utils.DevicesUtils;
import com.letv.core.utils.FocusViewUtil;
import com.letv.core.utils.NotifyContentUtils;
import com.letv.core.view.AbsFocusView;

import java.lang.reflect.Field;

public class LetvActivity extends BaseActivity
{
  public boolean destroyed;
  private AbsFocusView focusView;
  private View lastFocusedView;
  
  /**
   * False for non-content pages and for any other key, so onKeyUp falls through to the normal
   * handling.
   */
  private boolean handlePageKey(int keyCode, KeyEvent event) {
	    if (isContentPage()) {
	    	ContentPageInterface.PageDirect direction = null;
	    	if (DevicesUtils.isGestureLeftKeyCode(keyCode)) {
	    		direction = ContentPageInterface.PageDirect.PAGE_DIRECT_LEFT;
	    	}else if (DevicesUtils.isGestureRightKeyCode(keyCode)) {
	    		direction = ContentPageInterface.PageDirect.PAGE_DIRECT_RIGHT;
	    	}else{
	    		return false;
	    	}
	    	((ContentPageInterface)this).onPageSwitch(direction);
	    	return true;
	    }
	    return false;
	  }
	  
	  private boolean isContentPage()
	  {
	    return this instanceof ContentPageInterface;
	  }
  protected void bindFocusView()
  {
    // Replaces any earlier focus view, since each setContentView call rebinds.
    this.focusView = FocusViewUtil.bindFocusView(this);
  }
  
  public void showFocus()
  {
    // focusView stays null until setContentView binds it, so calls before that do nothing.
    if (this.focusView != null) {
      this.focusView.showFocus();
    }
  }
  
  public void hideFocus()
  {
    if (this.focusView != null) {
      this.focusView.hideFocus();
    }
  }
  

  protected boolean shouldSaveFragments()
  {
    return true;
  }
  
  /**
   * Reads the platform's private static FRAGMENTS_TAG by reflection. If that fails or the value is
   * null, it returns the literal "android:fragments".
   */
  protected String getFragmentsTag()
  {
    try
    {
      Field field = Activity.class.getDeclaredField("FRAGMENTS_TAG");
      field.setAccessible(true);
      Object object = field.get(null);
      if (object != null) {
        return String.valueOf(object);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "android:fragments";
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.destroyed = false;
  }
  
  protected void onDestroy()
  {
    this.destroyed = true;
    super.onDestroy();
  }
  
  public boolean onKeyUp(int keyCode, KeyEvent event) {
	  if (handlePageKey(keyCode, event)) {
	      return true;
	    }
	  return super.onKeyUp(keyCode,event);
  }

  protected void onResume()
  {
    super.onResume();
    if (NotifyContentUtils.isShowToast()) {
    	sendBroadcast(new Intent("com.letv.tv.receiver.Notify"));
      }
  }
  
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // The default true keeps fragments. A subclass returning false removes the fragment state, so
    // fragments are not restored after recreation.
    if (!shouldSaveFragments()) {
      outState.remove(getFragmentsTag());
    }
  }
  
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    View focusedView = getWindow().getCurrentFocus();
    // Keeps the last non-null focused view, so losing window focus still reaches the view that
    // last had focus.
    if (focusedView != null) {
      this.lastFocusedView = focusedView;
    }
    // Acts as an if: it returns when no view has ever had focus, and the focus highlight is then
    // left unchanged.
    while (this.lastFocusedView == null) {
      return;
    }
    // Passes the window focus change to the view's own listener with the window's hasFocus value.
    if (this.lastFocusedView.getOnFocusChangeListener() != null) {
      this.lastFocusedView.getOnFocusChangeListener().onFocusChange(this.lastFocusedView, hasFocus);
    }
    if (hasFocus) {
      showFocus();
    } else {
      hideFocus();
    }
  }
  
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Bound after the content is set so the new view hierarchy exists when the focus view is
    // attached.
    bindFocusView();
  }
  
  public void setContentView(View view)
  {
    super.setContentView(view);
    bindFocusView();
  }
}
