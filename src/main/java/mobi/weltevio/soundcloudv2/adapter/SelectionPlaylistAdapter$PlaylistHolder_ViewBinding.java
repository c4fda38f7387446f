/*
 * Binds a SelectionPlaylistAdapter.PlaylistHolder to its icon, date, name, info and check views by
 * id, and clears them again on unbind.
 */
package mobi.weltevio.soundcloudv2.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class SelectionPlaylistAdapter$PlaylistHolder_ViewBinding<T extends SelectionPlaylistAdapter.PlaylistHolder> implements Unbinder {
  protected T target;

  public SelectionPlaylistAdapter$PlaylistHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent from the row layout, and the field is named in the
    // message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.fvDate = Utils.findRequiredViewAsType(source, R.id.fvDate, "field 'fvDate'", FontView.class);
    target.fvPlaylistName = Utils.findRequiredViewAsType(source, R.id.fvPlaylistName, "field 'fvPlaylistName'", FontView.class);
    target.fvPlaylistInfo = Utils.findRequiredViewAsType(source, R.id.fvPlaylistInfo, "field 'fvPlaylistInfo'", FontView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
  }

  public void unbind() {
    T target = this.target;
    // Once cleared, target is null and a repeated unbind throws, so each binding is released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.fvDate = null;
    target.fvPlaylistName = null;
    target.fvPlaylistInfo = null;
    target.ivCheck = null;

    // Dropping the target last means this binding no longer holds the holder after unbind.
    this.target = null;
  }
}
