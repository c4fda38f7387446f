/*
 * Binds the four @BindView fields of FragmentRecent. The constructor finds each required view by
 * ID in the given root and assigns it. unbind nulls the fields and the target.
 */
package mobi.weltevio.soundcloudv2.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rey.material.widget.ProgressView;

import soundcloud.com.soundhound.com.us.R;

public class FragmentRecent_ViewBinding<T extends FragmentRecent> implements Unbinder {
  protected T target;

  public FragmentRecent_ViewBinding(T target, View source) {
    this.target = target;

    target.lnNoRecord = Utils.findRequiredViewAsType(source, R.id.lnNoRecord, "field 'lnNoRecord'", LinearLayout.class);
    target.rvTracks = Utils.findRequiredViewAsType(source, R.id.rvTracks, "field 'rvTracks'", RecyclerView.class);
    target.pg = Utils.findRequiredViewAsType(source, R.id.pg, "field 'pg'", ProgressView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lnNoRecord = null;
    target.rvTracks = null;
    target.pg = null;
    target.refreshLayout = null;

    // A null target is what marks this binding as released for the check above.
    this.target = null;
  }
}
