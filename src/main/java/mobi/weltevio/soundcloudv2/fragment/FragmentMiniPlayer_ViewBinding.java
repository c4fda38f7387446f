/*
 * Assigns the six views of FragmentMiniPlayer from the inflated layout and throws if any view is
 * missing or has the wrong type. fvInfo is read from R.id.fvPlaylistInfo, so its field name and
 * view id differ. unbind nulls all six fields and then clears target. A second unbind therefore
 * throws IllegalStateException.
 */
package mobi.weltevio.soundcloudv2.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class FragmentMiniPlayer_ViewBinding<T extends FragmentMiniPlayer> implements Unbinder {
  protected T target;

  public FragmentMiniPlayer_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTrack = Utils.findRequiredViewAsType(source, R.id.ivTrack, "field 'ivTrack'", CircleImageView.class);
    target.fvTitle = Utils.findRequiredViewAsType(source, R.id.fvTitle, "field 'fvTitle'", FontView.class);
    target.fvInfo = Utils.findRequiredViewAsType(source, R.id.fvPlaylistInfo, "field 'fvInfo'", FontView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.ivPrev = Utils.findRequiredViewAsType(source, R.id.ivPrev, "field 'ivPrev'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.ivNext, "field 'ivNext'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTrack = null;
    target.fvTitle = null;
    target.fvInfo = null;
    target.ivPlay = null;
    target.ivPrev = null;
    target.ivNext = null;

    this.target = null;
  }
}
