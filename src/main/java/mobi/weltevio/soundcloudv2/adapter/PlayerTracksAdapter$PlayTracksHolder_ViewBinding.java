/*
 * Connects a player track row holder's single fvTitle field to its view by id. unbind nulls the
 * field and then the target, so a repeated call returns at the null check.
 */
package mobi.weltevio.soundcloudv2.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class PlayerTracksAdapter$PlayTracksHolder_ViewBinding<T extends PlayerTracksAdapter.PlayTracksHolder> implements Unbinder {
  protected T target;

  public PlayerTracksAdapter$PlayTracksHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.fvTitle = Utils.findRequiredViewAsType(source, R.id.fvTitle, "field 'fvTitle'", FontView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.fvTitle = null;
    this.target = null;
  }
}
