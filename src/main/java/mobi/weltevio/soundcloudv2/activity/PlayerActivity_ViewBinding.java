package mobi.weltevio.soundcloudv2.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.R;

import mobi.weltevio.soundcloudv2.view.FontView;

/**
 * Binds PlayerActivity's views and click handlers onto the target, and unbind() reverses it. Each
 * instance is used once: after unbind the target is null, and a second unbind throws.
 */
public class PlayerActivity_ViewBinding<T extends PlayerActivity> implements Unbinder {
  protected T target;

  private View leftBarView;

  private View timerView;

  private View hideListView;

  private View repeatView;

  private View prevView;

  private View playView;

  private View nextView;

  private View shuffleView;

  private View backgroundView;

  private View background30View;

  /**
   * Every lookup is required, so the layout in view must contain all these ids or construction
   * throws. The quoted string only names the field and method in that error.
   */
  public PlayerActivity_ViewBinding(final T target, View view) {
    this.target = target;

    View view2;
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fvTitle = Utils.findRequiredViewAsType(view, soundcloud.com.soundhound.com.us.R.id.fvTitle, "field 'fvTitle'", FontView.class);
    target.fvLikeCount = Utils.findRequiredViewAsType(view, soundcloud.com.soundhound.com.us.R.id.fvLikeCount, "field 'fvLikeCount'", FontView.class);
    target.fvPlayCount = Utils.findRequiredViewAsType(view, soundcloud.com.soundhound.com.us.R.id.fvPlayCount, "field 'fvPlayCount'", FontView.class);
    // A view with both a field and a click handler is looked up once, cast for the field, and kept
    // in a private field so unbind can detach its listener.
    view2 = Utils.findRequiredView(view, soundcloud.com.soundhound.com.us.R.id.rlLeftBar, "field 'rlLeftBar' and method 'onLeftBarClick'");
    target.rlLeftBar = Utils.castView(view2, soundcloud.com.soundhound.com.us.R.id.rlLeftBar, "field 'rlLeftBar'", RelativeLayout.class);
    leftBarView = view2;
    // The debouncing listener drops further clicks until the current one has been dispatched, so a
    // fast double tap reaches the target once.
    leftBarView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftBarClick();
      }
    });
    view2 = Utils.findRequiredView(view, soundcloud.com.soundhound.com.us.R.id.ivTimer, "field 'ivTimer' and method 'onTimerClick'");
    target.ivTimer = Utils.castView(view2, soundcloud.com.soundhound.com.us.R.id.ivTimer, "field 'ivTimer'", ImageView.class);
    timerView = view2;
    timerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimerClick();
      }
    });
    view2 = Utils.findRequiredView(view, soundcloud.com.soundhound.com.us.R.id.ivHideList, "field 'ivHideList' and method 'hideList'");
    target.ivHideList = Utils.castView(view2, soundcloud.com.soundhound.com.us.R.id.ivHideList, "field 'ivHideList'", ImageView.class);
    hideListView = view2;
    hideListView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideList();
      }
    });
    target.vBackgroundTrack = Utils.findRequiredView(view, soundcloud.com.soundhound.com.us.R.id.vBackgroundTrack, "field 'vBackgroundTrack'");
    target.rvTracks = Utils.findRequiredViewAsType(view, soundcloud.com.soundhound.com.us.R.id.rvTracks, "field 'rvTracks'", RecyclerView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(view, soundcloud.com.soundhound.com.us.R.id.tvCurrentTime, "field 'tvCurrent'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(view, soundcloud.com.soundhound.com.us.R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.seekMusic = Utils.findRequiredViewAsType(view, soundcloud.com.soundhound.com.us.R.id.seekMusic, "field 'seekMusic'", SeekBar.class);
    view2 = Utils.findRequiredView(view, soundcloud.com.soundhound.com.us.R.id.ivRepeat, "field 'ivRepeat' and method 'onRepeat'");
    target.ivRepeat = Utils.castView(view2, soundcloud.com.soundhound.com.us.R.id.ivRepeat, "field 'ivRepeat'", ImageView.class);
    repeatView = view2;
    repeatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepeat();
      }
    });
    view2 = Utils.findRequiredView(view, soundcloud.com.soundhound.com.us.R.id.ivPrev, "field 'ivPrev' and method 'onPlayPrev'");
    target.ivPrev = Utils.castView(view2, soundcloud.com.soundhound.com.us.R.id.ivPrev, "field 'ivPrev'", ImageView.class);
    prevView = view2;
    prevView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPrev();
      }
    });
    // The id is ivPlay but the field is btnPlay, and the message string follows the field name.
    view2 = Utils.findRequiredView(view, soundcloud.com.soundhound.com.us.R.id.ivPlay, "field 'btnPlay' and method 'onPlayPause'");
    target.btnPlay = Utils.castView(view2, soundcloud.com.soundhound.com.us.R.id.ivPlay, "field 'btnPlay'", ImageView.class);
    playView = view2;
    playView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPause();
      }
    });
    view2 = Utils.findRequiredView(view, soundcloud.com.soundhound.com.us.R.id.ivNext, "field 'ivNext' and method 'onPlayNext'");
    target.ivNext = Utils.castView(view2, soundcloud.com.soundhound.com.us.R.id.ivNext, "field 'ivNext'", ImageView.class);
    nextView = view2;
    nextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayNext();
      }
    });
    view2 = Utils.findRequiredView(view, soundcloud.com.soundhound.com.us.R.id.ivShuffle, "field 'ivShuffle' and method 'onShuffleClick'");
    target.ivShuffle = Utils.castView(view2, soundcloud.com.soundhound.com.us.R.id.ivShuffle, "field 'ivShuffle'", ImageView.class);
    shuffleView = view2;
    shuffleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShuffleClick();
      }
    });
    view2 = Utils.findRequiredView(view, soundcloud.com.soundhound.com.us.R.id.ivBackground, "field 'ivBackground' and method 'onBackGroundClick'");
    target.ivBackground = Utils.castView(view2, soundcloud.com.soundhound.com.us.R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    backgroundView = view2;
    backgroundView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackGroundClick();
      }
    });
    target.rlSeekbarControl = Utils.findRequiredViewAsType(view, soundcloud.com.soundhound.com.us.R.id.rlSeekbarControl, "field 'rlSeekbarControl'", RelativeLayout.class);
    // vBackground30 is typed as a plain View, so no cast step is needed.
    view2 = Utils.findRequiredView(view, soundcloud.com.soundhound.com.us.R.id.vBackground30, "field 'vBackground30' and method 'onBackground30Click'");
    target.vBackground30 = view2;
    background30View = view2;
    background30View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackground30Click();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target field doubles as the bound flag, which is why unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Views are cleared from the target first, so the activity keeps no view references after
    // unbind.
    target.toolbar = null;
    target.fvTitle = null;
    target.fvLikeCount = null;
    target.fvPlayCount = null;
    target.rlLeftBar = null;
    target.ivTimer = null;
    target.ivHideList = null;
    target.vBackgroundTrack = null;
    target.rvTracks = null;
    target.tvCurrent = null;
    target.tvDuration = null;
    target.seekMusic = null;
    target.ivRepeat = null;
    target.ivPrev = null;
    target.btnPlay = null;
    target.ivNext = null;
    target.ivShuffle = null;
    target.ivBackground = null;
    target.rlSeekbarControl = null;
    target.vBackground30 = null;

    // Listeners are removed because each anonymous listener holds the target, and the views would
    // otherwise keep it reachable.
    leftBarView.setOnClickListener(null);
    leftBarView = null;
    timerView.setOnClickListener(null);
    timerView = null;
    hideListView.setOnClickListener(null);
    hideListView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;
    prevView.setOnClickListener(null);
    prevView = null;
    playView.setOnClickListener(null);
    playView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    shuffleView.setOnClickListener(null);
    shuffleView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    background30View.setOnClickListener(null);
    background30View = null;

    // This is cleared last, so a repeated unbind() reaches the check above.
    this.target = null;
  }
}
