/*
 * Binds the seven view fields of a TrackHolder to views found in an inflated row, and unbind later
 * clears them. The constructor looks up each id inside source; ButterKnife's
 * findRequiredViewAsType fails if a view is missing or of the wrong type, and the message names
 * the field. unbind nulls every field and the stored target, so a second call throws instead of
 * running again.
 */
package mobi.weltevio.soundcloudv2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class TrackAdapter$TrackHolder_ViewBinding<T extends TrackAdapter.TrackHolder> implements Unbinder {
  protected T target;

  public TrackAdapter$TrackHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", CircleImageView.class);
    target.fvTitle = Utils.findRequiredViewAsType(source, R.id.fvTitle, "field 'fvTitle'", FontView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tvPlayCount, "field 'tvPlayCount'", TextView.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
    target.ivPlaylist = Utils.findRequiredViewAsType(source, R.id.ivPlaylist, "field 'ivPlaylist'", ImageView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated unbind becomes an error that can be
    // seen.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.fvTitle = null;
    target.tvLikeCount = null;
    target.tvPlayCount = null;
    target.ivFavorite = null;
    target.ivPlaylist = null;
    target.ivCheck = null;

    this.target = null;
  }
}
