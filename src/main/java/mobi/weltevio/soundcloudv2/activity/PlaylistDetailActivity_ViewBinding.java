/*
 * Binds the views of a playlist detail screen into the fields of the activity passed in, and wires
 * the add-track button to onAddTrack. The constructor looks up each view by id in the source view
 * and throws at bind time if an id is missing or the view has another type. The button is kept in
 * viewBtnAddTrack so that unbind can detach its listener. unbind nulls each of the eight bound
 * fields and then clears target, so a second call throws.
 */
package mobi.weltevio.soundcloudv2.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.R;
import com.rey.material.widget.ProgressView;

public class PlaylistDetailActivity_ViewBinding<T extends PlaylistDetailActivity> implements Unbinder {
  /**
   * Held until unbind, which uses null here to tell that bindings were already cleared.
   */
  protected T target;

  private View viewBtnAddTrack;

  public PlaylistDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.frameMiniPlayer = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.miniplayer, "field 'frameMiniPlayer'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rvTracks = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.rvTracks, "field 'rvTracks'", RecyclerView.class);
    target.lnNoRecord = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.lnNoRecord, "field 'lnNoRecord'", LinearLayout.class);
    target.pg = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.pg, "field 'pg'", ProgressView.class);
    // The description names both the field and the click method, so a lookup failure reports both
    // uses of this id.
    view = Utils.findRequiredView(source, soundcloud.com.soundhound.com.us.R.id.btnAddTrack, "field 'fab' and method 'onAddTrack'");
    target.fab = Utils.castView(view, soundcloud.com.soundhound.com.us.R.id.btnAddTrack, "field 'fab'", FloatingActionButton.class);
    viewBtnAddTrack = view;
    // Butterknife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a quick double tap calls onAddTrack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTrack();
      }
    });
    target.rlMainContent = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.rlMainContent, "field 'rlMainContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Catches a repeated unbind before it touches the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.frameMiniPlayer = null;
    target.refreshLayout = null;
    target.rvTracks = null;
    target.lnNoRecord = null;
    target.pg = null;
    target.fab = null;
    target.rlMainContent = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the released activity.
    viewBtnAddTrack.setOnClickListener(null);
    viewBtnAddTrack = null;

    this.target = null;
  }
}
