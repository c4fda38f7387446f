/*
 * Copies each view of the activity's layout into the matching GenresDetail field by id, and nulls
 * those fields again on unbind. A second unbind throws IllegalStateException.
 */
package mobi.weltevio.soundcloudv2.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.R;
import com.rey.material.widget.ProgressView;

public class GenresDetail_ViewBinding<T extends GenresDetail> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is absent from the source view or the view has a different type;
   * the description string names the field in that error.
   */
  public GenresDetail_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pg = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.pg, "field 'pg'", ProgressView.class);
    target.lnNoRecord = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.lnNoRecord, "field 'lnNoRecord'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rvTracks = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.rvTracks, "field 'rvTracks'", RecyclerView.class);
    target.frameMiniPlayer = Utils.findRequiredViewAsType(source, soundcloud.com.soundhound.com.us.R.id.miniplayer, "field 'frameMiniPlayer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end of unbind marks this binding as used, so this check rejects a
    // second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.pg = null;
    target.lnNoRecord = null;
    target.refreshLayout = null;
    target.rvTracks = null;
    target.frameMiniPlayer = null;

    this.target = null;
  }
}
