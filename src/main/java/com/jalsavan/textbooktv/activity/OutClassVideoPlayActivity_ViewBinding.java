/*
 * Finds the NiceVideoPlayer with id nice_video in an OutClassVideoPlayActivity layout and stores
 * it in mNiceVideoPlayer, throwing if it is missing or of another type. unbind clears the field
 * and throws if it is called a second time.
 */
package com.jalsavan.textbooktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsavan.textbooktv.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class OutClassVideoPlayActivity_ViewBinding implements Unbinder {
  private OutClassVideoPlayActivity target;

  /**
   * Searches the window decor view, so the content view must be set first.
   */
  @UiThread
  public OutClassVideoPlayActivity_ViewBinding(OutClassVideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutClassVideoPlayActivity_ViewBinding(OutClassVideoPlayActivity target, View source) {
    this.target = target;

    target.mNiceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video, "field 'mNiceVideoPlayer'", NiceVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutClassVideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNiceVideoPlayer = null;
  }
}
