/*
 * Assigns FragmentPlaylist's rvPlaylist from the inflated layout, and throws if it is missing or
 * is not a RecyclerView. unbind nulls the field and then clears target, so calling it again throws
 * IllegalStateException.
 */
package mobi.weltevio.soundcloudv2.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soundcloud.com.soundhound.com.us.R;

public class FragmentPlaylist_ViewBinding<T extends FragmentPlaylist> implements Unbinder {
  protected T target;

  public FragmentPlaylist_ViewBinding(T target, View source) {
    this.target = target;

    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rvPlaylist, "field 'rvPlaylist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvPlaylist = null;

    this.target = null;
  }
}
