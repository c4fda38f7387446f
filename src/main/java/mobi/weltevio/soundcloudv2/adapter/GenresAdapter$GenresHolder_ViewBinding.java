/*
 * Connects a genre row holder's ivBackground and fvTitle fields to their views by id. unbind nulls
 * both fields and then the target, so calling it again returns at once without touching the
 * holder.
 */
package mobi.weltevio.soundcloudv2.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.weltevio.soundcloudv2.view.FontView;

import soundcloud.com.soundhound.com.us.R;

public class GenresAdapter$GenresHolder_ViewBinding<T extends GenresAdapter.GenresHolder> implements Unbinder {
  protected T target;

  public GenresAdapter$GenresHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.fvTitle = Utils.findRequiredViewAsType(source, R.id.fvTitle, "field 'fvTitle'", FontView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.ivBackground = null;
    target.fvTitle = null;
    this.target = null;
  }
}
