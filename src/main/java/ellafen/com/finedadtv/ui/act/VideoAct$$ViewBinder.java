package ellafen.com.finedadtv.ui.act;

import ellafen.com.finedadtv.R;

import android.view.View;

import butterknife.ButterKnife;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

// This class is generated code.  Do not modify. Any errors will be lost on the next build.
public class VideoAct$$ViewBinder<T extends VideoAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws when bind runs if the layout has no view with this id, so mNiceVideoPlayer is never
    // left null after bind.
    view = finder.findRequiredView(source, R.id.nice_video_player, "field 'mNiceVideoPlayer'");
    target.mNiceVideoPlayer = (NiceVideoPlayer) finder.castView(view, R.id.nice_video_player, "field 'mNiceVideoPlayer'");
  }

  @Override public void unbind(T target) {
    // Drops the view reference so the activity no longer holds the player after unbind.
    target.mNiceVideoPlayer = null;
  }
}
