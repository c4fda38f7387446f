/*
 * Assigns FragmentGenres' rvGenres from the inflated layout, and throws if that view is absent or
 * is not a RecyclerView. unbind nulls the field and then clears target, so calling it a second
 * time throws IllegalStateException.
 */
package mobi.weltevio.soundcloudv2.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soundcloud.com.soundhound.com.us.R;

public class FragmentGenres_ViewBinding<T extends FragmentGenres> implements Unbinder {
  protected T target;

  public FragmentGenres_ViewBinding(T target, View source) {
    this.target = target;

    target.rvGenres = Utils.findRequiredViewAsType(source, R.id.rvGenres, "field 'rvGenres'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvGenres = null;

    this.target = null;
  }
}
