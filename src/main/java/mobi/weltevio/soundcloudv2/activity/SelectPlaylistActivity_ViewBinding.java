/*
 * Connects SelectPlaylistActivity's rvPlaylist and toolbar fields to their views by id, and
 * releases them again. The constructor looks up both required views in source; unbind nulls the
 * fields and then the target, so a second unbind stops at the null check.
 */
package mobi.weltevio.soundcloudv2.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soundcloud.com.soundhound.com.us.R;

public class SelectPlaylistActivity_ViewBinding<T extends SelectPlaylistActivity> implements Unbinder {
  protected T target;

  public SelectPlaylistActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rvPlaylist, "field 'rvPlaylist'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.rvPlaylist = null;
    target.toolbar = null;
    this.target = null;
  }
}
