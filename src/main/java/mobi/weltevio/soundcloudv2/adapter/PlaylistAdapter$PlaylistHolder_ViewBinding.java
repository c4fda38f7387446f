/*
 * Connects a playlist row holder's five fields, the icon, date, name, info text and check mark, to
 * their views by id. Each lookup uses findRequiredViewAsType, so the row layout must contain all
 * five ids with matching view types. unbind nulls all five fields and then the target, so a second
 * call returns early.
 */
package mobi.weltevio.soundcloudv2.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class PlaylistAdapter$PlaylistHolder_ViewBinding<T extends PlaylistAdapter.PlaylistHolder> implements Unbinder {
  protected T target;

  public PlaylistAdapter$PlaylistHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.fvDate = Utils.findRequiredViewAsType(source, R.id.fvDate, "field 'fvDate'", FontView.class);
    target.fvPlaylistName = Utils.findRequiredViewAsType(source, R.id.fvPlaylistName, "field 'fvPlaylistName'", FontView.class);
    target.fvPlaylistInfo = Utils.findRequiredViewAsType(source, R.id.fvPlaylistInfo, "field 'fvPlaylistInfo'", FontView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.ivIcon = null;
    target.fvDate = null;
    target.fvPlaylistName = null;
    target.fvPlaylistInfo = null;
    target.ivCheck = null;
    this.target = null;
  }
}
